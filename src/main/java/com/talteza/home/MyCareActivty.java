/*
 * Shows the user's followed items in a pull-to-refresh list, ten at a time. getData builds a GET
 * request from the stored member id and the page counter. loadMode tells the shared response
 * handlers which action started the request: 0 for the first load (full-screen states from
 * LoadUtils), 1 for load more, 2 for pull to refresh. onRefresh and onLoadMore set loadMode and
 * page before calling getData, and a failed load-more undoes its page increment.
 */
package com.talteza.home;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.MyCareAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.MyCareBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注
 */
public class MyCareActivty extends BaseActivity implements
		SimpleXListView.IXListViewListener {

	private SimpleXListView lv_my_care;
	/**
	 * Incremented by onLoadMore and reset by onRefresh; sent in the limit parameter after the
	 * fixed 10.
	 */
	private int page = 0;
	private List<MyCareBean> data = new ArrayList<MyCareBean>();
	private MyCareAdapter adapter;
	/**
	 * 0 means the first load, 1 load more, 2 refresh; it keeps the last gesture's value for
	 * retries.
	 */
	private int loadMode = 0;
	private LoadUtils loadUtils;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_my_care);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("我的关注");
		setRightButtonGone();
		loadUtils = LoadUtils.getInstance(this);
		// When there is no network at start, a retry view is shown that calls getData again.
		if (CommonUtils.isNetWorkConnected(this)) {
			getData();
		} else {
			loadUtils.netError(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getData();
				}
			});
			PromptUtil
					.showToast(MyCareActivty.this, R.string.network_isnot_available);
		}

		InitList();
	}

	private void InitList() {
		lv_my_care = (SimpleXListView) findViewById(R.id.lv_my_care);
		lv_my_care.setPullRefreshEnable(true);
		lv_my_care.setXListViewListener(this);
		lv_my_care.setPullLoadEnable(true);
	}

	private void getData() {
		if (loadMode == 0) {
			loadUtils.load("正在加载关注列表...");
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		// For example, the second load-more sends "10,2".
		param.put("limit", "10," + page);

		String url = URL.getUrl("http://php.appserver.example/index.php/member_watch", param);

		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("MyCare.list" + obj.toString());
						PromptUtil.closeProgressDialog();
						try {
							if (obj.getBoolean("status") && obj.has("items")) {
								loadUtils.success();
								// A refresh clears the old rows only after new data has arrived,
								// so a failed refresh keeps the current list.
								if (loadMode == 2) {
									data.clear();
									lv_my_care.stopRefresh(true);
								}
								lv_my_care.stopLoadMore();
								Gson gson = new Gson();
								ArrayList<MyCareBean> arrayList = gson.fromJson(obj
										.optJSONArray("items").toString(),
										new TypeToken<ArrayList<MyCareBean>>() {
										}.getType());
								data.addAll(arrayList);

								if (adapter == null) {
									adapter = new MyCareAdapter(MyCareActivty.this,
											data);
									lv_my_care.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}

								// Compares the whole accumulated list, so a refresh that returns 7
								// rows switches load-more off, while 10 or more keeps it on.
								if (data.size() < 10)// 不足一页时关闭加载更多
								{
									lv_my_care.setPullLoadEnableWithKey(false,
											"木有啦~");
								} else {
									lv_my_care.setPullLoadEnable(true);
									adapter.setList(data);
								}
							} else {
								// A false status or a missing items array lands here. The
								// empty-state view appears only for the first load; refresh and
								// load-more just stop their indicators and turn load-more off.
								if (loadMode == 0) {
									loadUtils.dataNull("sorry，您还没有添加任何关注",
											null, null);
								}
								if (loadMode == 2)
									lv_my_care.stopRefresh(false);
								if (loadMode == 1)
									lv_my_care.stopLoadMore();

								lv_my_care.stopRefresh(false);
								lv_my_care.stopLoadMore();
								lv_my_care.setPullLoadEnableWithKey(false, "木有啦~");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (loadMode == 0) {
							loadUtils.netError(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									getData();
								}
							});
						}
						if (loadMode == 1) {
							// Undoes onLoadMore's increment so the next attempt asks for the same
							// page again.
							page--;
							lv_my_care.stopLoadMore();
						}
						if (loadMode == 2)
							lv_my_care.stopRefresh(false);
					}
				});

		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		loadMode = 2;
		page = 0;
		getData();
	}

	@Override
	public void onLoadMore() {
		loadMode = 1;
		page++;
		getData();
	}
}
