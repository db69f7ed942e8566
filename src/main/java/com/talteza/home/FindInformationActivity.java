/*
 * Shows a paged list of messages from the foundHandle service, with pull-to-refresh and load-more.
 * The single request method getInformationList is shared by all three entry points. The loadMode
 * field tells its response handler whether to clear the list, stop the refresh indicator or stop
 * the load-more indicator. page is reset by refresh and incremented by load-more. Tapping a row
 * opens the share detail for that message's user and found id.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.InformationAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.Information;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 消息
 * 
 */
public class FindInformationActivity extends BaseActivity implements SimpleXListView.IXListViewListener {

	private InformationAdapter adapter;
	private SimpleXListView lv_news_list;
	private ArrayList<Information> informations = new ArrayList<Information>();
	private int page = 0;
	private int pageSize = 10;
	/**
	 * Set before each request so the shared listeners know which indicator to stop and whether to
	 * replace the list.
	 */
	private int loadMode = 0;//0:加载，1：刷新，2:加载更多
	/* (non-Javadoc)
	 * @see com.talteza.home.BaseActivity#initWidget()
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_information);
		setTitle("消息");
		setRightTextColor(getResources().getColor(R.color.text_main_pre_text));
		lv_news_list = (SimpleXListView) findViewById(R.id.lv_news_list);
		lv_news_list.setPullRefreshEnable(true);
		lv_news_list.setXListViewListener(this);
		lv_news_list.setPullLoadEnable(true);
		adapter = new InformationAdapter(this);
		lv_news_list.setAdapter(adapter);
		// btnBack
		findViewById(R.id.btn_back).setOnClickListener(this);
		getInformationList();
	}

	/* (non-Javadoc)
	 * @see com.talteza.home.BaseActivity#widgetClick(android.view.View)
	 */
	@Override
	public void widgetClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void getInformationList() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "foundmsg_list");
		String user_id = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
		// user_id is sent only when a non-empty member id is stored.
		if (user_id != null && !"".equals(user_id)) {
			param.put("user_id", user_id);
		}
		// For example, page 1 with pageSize 10 sends "10,1"; page is not multiplied by the page
		// size.
		param.put("limit", pageSize + "," + page);
		JsonUTF8Request getRequest = new JsonUTF8Request(0, URL.getUrl("http://api.example/services/foundHandle", param), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i("yx8.find.infor", response.toString());
				if(loadMode == 2){
					lv_news_list.stopLoadMore();
				}
				// 列表信息
				if (response.optInt("status") == 1 && response.has("items")) {
						// The list is cleared only on a successful refresh, so a failed refresh
						// keeps the old rows.
						if(loadMode==1){
							informations.clear();
							lv_news_list.stopRefresh(true);
						}
						Gson gson = new Gson();
						ArrayList<Information> tmps = gson.fromJson(response.optJSONArray("items").toString(),
								new TypeToken<ArrayList<Information>>() {
								}.getType());

						// A short page, for example 4 rows when pageSize is 10, shows "暂无更多" and
						// disables load-more. A full page keeps it enabled.
						if (tmps.size() < pageSize) {
							lv_news_list.setPullLoadEnableWithKey(false, "暂无更多");
						} else {
							lv_news_list.setPullLoadEnable(true);
						}

						informations.addAll(tmps);
						adapter.setData(informations);
						// The listener is set again on every successful response. It subtracts one
						// from the view position, so position 1 maps to informations index 0.
						lv_news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								 Intent intent = new Intent(FindInformationActivity.this,
								 MySharDetailsActivity.class);
								 intent.putExtra("user_id",
								 informations.get(arg2 - 1).getUser_id());
								 intent.putExtra("find_id",
								 informations.get(arg2 - 1).getFound_id());
								 startActivity(intent);
							}
						});

				} else {
					if(loadMode == 1){
						lv_news_list.stopRefresh(false);
					}
					// A status other than 1, or no items, disables load-more even on the first
					// load.
					lv_news_list.setPullLoadEnableWithKey(false, "暂无更多");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(FindInformationActivity.this, R.string.Network_error);
				PromptUtil.closeProgressDialog();
				if(loadMode == 1){
					lv_news_list.stopRefresh(false);
				}
				if(loadMode == 2){
					// Rolls page back so a failed load-more retries the same page next time.
					page--;
					lv_news_list.stopLoadMore();
				}
			}
		});
		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	public void onRefresh() {
		loadMode = 1;
		// Resets paging; the response then clears informations before adding page 0.
		page = 0;
		getInformationList();
	}

	@Override
	public void onLoadMore() {
		loadMode = 2;
		page = page + 1;
		getInformationList();
	}

}
