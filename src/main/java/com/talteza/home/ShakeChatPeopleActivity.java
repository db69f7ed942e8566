/*
 * Shows a paged list of users from the newFriend service (act greet_list) in a pull-to-refresh
 * list. initWidget opens a progress dialog and loads the first page. onRefresh restarts from page
 * 0 and onLoadMore asks for the next page, both through getShakeChatList. isFresh and page are
 * shared between these calls and the response callbacks. isFresh decides whether data is cleared,
 * and page is rolled back when a load-more fails.
 */
package com.talteza.home;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ShakechatAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.SeekNearFreindsBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShakeChatPeopleActivity extends BaseActivity implements SimpleXListView.IXListViewListener{
	private SimpleXListView lv_shakechatpeople;
	/**
	 * Shared by reference with the adapter, so clearing and appending here, then calling
	 * notifyDataSetChanged, updates the list.
	 */
	private List<SeekNearFreindsBean> data = new ArrayList<SeekNearFreindsBean>();
	private ShakechatAdapter adapter;
	
	/**
	 * true for the initial load and for refreshes, which replace data; false for load-more, which
	 * appends.
	 */
	private boolean isFresh=true;
	/**
	 * Sent as f, with c=10 items per request; 0 is the first page.
	 */
	private int page=0;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_shake_chatpeople_1);
		setTitle("新的朋友");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		initViews();
		PromptUtil.createDialog(ShakeChatPeopleActivity.this).show();
		getShakeChatList();
	}

	private void initViews() {
		lv_shakechatpeople=(SimpleXListView)findViewById(R.id.lv_shake_cahtpeople);
		lv_shakechatpeople.setPullRefreshEnable(true);
		lv_shakechatpeople.setXListViewListener(this);
		lv_shakechatpeople.setPullLoadEnable(true);
	}
	
	private void getShakeChatList(){
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "greet_list");
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("f", page+"");
		param.put("c", "10");
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://service-host.example/services/newFriend", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						System.out.println("obj--"+obj.toString());
						// Clearing happens before the status check, so a refresh answered with
						// another status empties data; the failure branch then notifies the
						// adapter.
						if(isFresh){
	 						data.clear();
	 					}
						PromptUtil.closeProgressDialog();
	 					lv_shakechatpeople.stopLoadMore();
						
						if (obj.optInt("status") == 1) {
							lv_shakechatpeople.stopRefresh(true);
							
							Gson gson = new Gson();
							ArrayList<SeekNearFreindsBean> arrayList = gson.fromJson(
									obj.optJSONArray("cert_list").toString(),
									new TypeToken<ArrayList<SeekNearFreindsBean>>() {
									}.getType());
							data.addAll(arrayList);
							// The adapter is created on the first successful response; later
							// responses only notify it.
							if(adapter == null){
								adapter = new ShakechatAdapter(getApplicationContext(), data);
								lv_shakechatpeople.setAdapter(adapter);
							}else{
								adapter.notifyDataSetChanged();
							}	
							
							// Fewer than the 10 requested items means no more pages, so load-more
							// is switched off with the 木有拉~ label; a full page turns it back on.
							if (arrayList.size()<10) {
								lv_shakechatpeople.setPullLoadEnableWithKey(false,"木有拉~");
							}else{
								lv_shakechatpeople.setPullLoadEnable(true);
							}
							
							
							
						} else {// 请求失败
							lv_shakechatpeople.stopRefresh(false);
							if(adapter != null){
								adapter.notifyDataSetChanged();
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
						PromptUtil.closeProgressDialog();
						lv_shakechatpeople.stopLoadMore();
						lv_shakechatpeople.stopRefresh(false);
						// A failed load-more undoes onLoadMore's increment, so the next pull asks
						// for the same page. Example: loading page 2 fails, page drops back to 1,
						// and the next load-more asks for 2 again.
						if(!isFresh){
							page--;
						}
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

		default:
			break;
		}
		
	}

	@Override
	public void onRefresh() {
		isFresh=true;
		page=0;
		getShakeChatList();
	}

	@Override
	public void onLoadMore() {
		isFresh=false;
		page++;
		getShakeChatList();
	}
	
}
