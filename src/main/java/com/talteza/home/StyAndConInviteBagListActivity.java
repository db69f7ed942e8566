/*
 * Shows a paged, pull-to-refresh list of invitation packages for the logged-in user. The list is
 * filtered by an optional "status" extra and fetched as construction (user_type "2") or designer
 * (user_type "1") according to the "identity" extra. initWidget picks a title from identity and
 * status, builds the list, shows a progress dialog and requests the first page. onRefresh and
 * onLoadMore set isRefresh and page, then call getData, whose Volley handlers clear or extend the
 * shared data list behind the adapter. isRefresh starts true, so the first response is handled
 * like a refresh.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.InviteBagListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.InviteBagListBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StyAndConInviteBagListActivity extends BaseActivity  implements
SimpleXListView.IXListViewListener{


	/**
	 * Identity codes from the "identity" extra. Other values set no title and make getData send
	 * nothing.
	 */
	private static final int CONSTRUCTER = 0x001;
	private static final int DESIGNER = 0x002;

	private SimpleXListView lv_invite;
	private Intent i;

	private int type;
	private List<InviteBagListBean> data = new ArrayList<InviteBagListBean>();
	private InviteBagListAdapter adapter;
	/**
	 * Page counter sent as "f", with a fixed page size of 10 sent as "c".
	 */
	private int page = 0;
	/**
	 * True for the first load and for refreshes, false after onLoadMore. It decides whether a
	 * response replaces or extends data, and which list gesture the error handler ends.
	 */
	private boolean isRefresh = true;
	/**
	 * Filter taken from the launching Intent. "1", "2" and "3" each get their own title; null
	 * leaves the filter out of the query.
	 */
	private String status;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_styandcon_invitebag_list);

		// Defaults to CONSTRUCTER when the extra is missing.
		type = getIntent().getIntExtra("identity", CONSTRUCTER);
		status = getIntent().getStringExtra("status");
		switch (type) {
		case CONSTRUCTER:
			if("1".equals(status)){
				setTitle("已接受邀约家装包");
			}else if ("3".equals(status)) {
				setTitle("邀约中家装包");
			}else if ("2".equals(status)) {
				setTitle("未接受邀约家装包");
			}
			break;

		case DESIGNER:
			if("1".equals(status)){
				setTitle("已接受邀约家装包");
			}else if ("3".equals(status)) {
				setTitle("邀约中家装包");
			}else if ("2".equals(status)) {
				setTitle("未接受邀约家装包");
			}
			break;

		default:
			break;
		}
		setRightButtonGone();
		initView();
		PromptUtil.createDialog(this).show();
		getData();
		
	}

	private void getData() {
		switch (type) {
		case CONSTRUCTER:
			HashMap<String, String> param = new HashMap<String, String>();
			// Needs a logged-in user held by UserController.
			param.put("user_id", UserController.getInstance().getUser().getId());
			param.put("user_type", "2");
			param.put("act", "askInfo");
			if(status!=null){
				param.put("status", status);
			}
			param.put("f",  String.valueOf(page));
			// For example, page 3 sends f=3, c=10.
			param.put("c", "10");
			JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
					URL.getUrl("http://api.homeapp.example/services/case", param), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("shoplistactivtiy.list" + obj.toString());
							PromptUtil.closeProgressDialog();

							try {
								
								// The load-more footer is stopped for every response, whatever its
								// status.
								lv_invite.stopLoadMore();
								
								// The list is cleared before the status is checked. A refresh that
								// returns status 0, or no "list" key, therefore leaves an empty
								// list.
								if (isRefresh) {
									data.clear();
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									lv_invite.stopRefresh(true);
								}

								// Parsing runs only when status is 1 and a "list" key is present,
								// so optJSONArray finds an array.
								if (obj.getInt("status") == 1 && obj.has("list")) {
									Gson gson = new Gson();
									ArrayList<InviteBagListBean> list = (ArrayList<InviteBagListBean>) gson
											.fromJson(obj.optJSONArray("list")
													.toString(),
													new TypeToken<ArrayList<InviteBagListBean>>() {
													}.getType());

									data.addAll(list);

									if (adapter == null) {
										// The adapter gets flag 1 here and 2 in the designer
										// branch.
										adapter = new InviteBagListAdapter(StyAndConInviteBagListActivity.this, data,1);
										lv_invite.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

									// This counts all loaded rows, so fewer than 10 in total turns
									// load-more off. onRefresh turns it back on.
									if (data.size() < 10) {
										lv_invite.setPullLoadEnable(false);
									}
								}else if(obj.getInt("status") == 0){
									PromptUtil.showToast(StyAndConInviteBagListActivity.this, "亲暂无数据");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							 PromptUtil.showToast(StyAndConInviteBagListActivity.this,R.string.Network_error);
							PromptUtil.closeProgressDialog();
							lv_invite.stopLoadMore();
							// A failed refresh only ends the refresh header. A failed load-more
							// steps page back, never below 0, so the next attempt repeats that
							// page.
							if (isRefresh) {
								lv_invite.stopRefresh(false);
							} else if (page > 0) {
								page--;
							}

						}
					});
			MyApplication.getmQueue().add(getRequest);
	
		
			break;
		case DESIGNER:
			HashMap<String, String> param1 = new HashMap<String, String>();
			param1.put("user_id", UserController.getInstance().getUser().getId());
			// This branch matches the construction one except for user_type "1" and adapter flag
			// 2.
			param1.put("user_type", "1");
			param1.put("act", "askInfo");
			if(status!=null){
				param1.put("status", status);
			}
			param1.put("f",  String.valueOf(page));
			param1.put("c", "10");
			JsonUTF8Request getRequest1 = new JsonUTF8Request(Request.Method.GET,
					URL.getUrl("http://api.homeapp.example/services/case", param1), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("shoplistactivtiy.list" + obj.toString());
							PromptUtil.closeProgressDialog();

							try {
								
								lv_invite.stopLoadMore();
								
								if (isRefresh) {
									data.clear();
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									lv_invite.stopRefresh(true);
								}

								if (obj.getInt("status") == 1 && obj.has("list")) {
									Gson gson = new Gson();
									ArrayList<InviteBagListBean> list = (ArrayList<InviteBagListBean>) gson
											.fromJson(obj.optJSONArray("list")
													.toString(),
													new TypeToken<ArrayList<InviteBagListBean>>() {
													}.getType());

									data.addAll(list);

									if (adapter == null) {
										adapter = new InviteBagListAdapter(StyAndConInviteBagListActivity.this, data,2);
										lv_invite.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

									if (data.size() < 10) {
										lv_invite.setPullLoadEnable(false);
									}
								}else if(obj.getInt("status") == 0){
									PromptUtil.showToast(StyAndConInviteBagListActivity.this, "亲暂无数据");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							 PromptUtil.showToast(StyAndConInviteBagListActivity.this,R.string.Network_error);
							PromptUtil.closeProgressDialog();
							lv_invite.stopLoadMore();
							if (isRefresh) {
								lv_invite.stopRefresh(false);
							} else if (page > 0) {
								page--;
							}

						}
					});
			MyApplication.getmQueue().add(getRequest1);
		
		
			break;

		default:
			break;
		}

	}

	private void initView(){
		findViewById(R.id.btn_back).setOnClickListener(this);
		lv_invite = (SimpleXListView) findViewById(R.id.styandcon_invite_list_view);
		lv_invite.setPullRefreshEnable(true);
		lv_invite.setXListViewListener(this);
		lv_invite.setPullLoadEnable(true);
    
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
		isRefresh = true;
		page = 0;
		// Re-enables load-more, which an earlier response with fewer than 10 rows in total may
		// have turned off.
		lv_invite.setPullLoadEnable(true);
		getData();
		
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// Incremented before the request, so getData sends the next page.
		page++;
		getData();
	}

}
