/*
 * Lists the deposit records of the logged-in worker or designer. initWidget reads the "identity"
 * extra (default 1), sets the role title and turns off both pull gestures on the list. getData
 * then sends one GET request with act=findPremium to the role's endpoint. Its success callback
 * refills the shared data list from premiumList, creating PremiumAdapter on the first success and
 * notifying it afterwards. LoadUtils shows the loading, empty and error states, and its error
 * retry calls getData again.
 */
package com.talteza.home;

import android.view.View;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.PremiumAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.premiumListBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstructerMoneyActivity extends BaseActivity implements
		SimpleXListView.IXListViewListener {
	private static final int CONSTRUCTER = 1;
	private static final int DESIGNER = 2;
	/**
	 * One list shared with the adapter; it is cleared and refilled in place, so the adapter always
	 * holds the same object.
	 */
	private List<premiumListBean> data=new ArrayList<premiumListBean>();
	private PremiumAdapter adapter;
	private SimpleXListView lv_money;
	private LoadUtils loadUtils;
	private int type;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_constructermoney);
		setRightButtonGone();
		// Replaced below when identity is 1 or 2. Any other value keeps this title, and getData
		// then starts the loading state but sends no request.
		setTitle("保证金");
		findViewById(R.id.btn_back).setOnClickListener(this);
		type = getIntent().getIntExtra("identity", 1);
		loadUtils=LoadUtils.getInstance(this);
		if (type == CONSTRUCTER) {
			setTitle("施工长保障金");
		} else if (type == DESIGNER) {
			setTitle("设计师保障金");
		}
		IntitViews();
		getData();
	}

	private void getData(){
		loadUtils.load("加载保证金数据...");
		switch (type) {
		case CONSTRUCTER:

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("act", "findPremium");
			param.put("worker_id", UserController.getInstance().getUser()
					.getId());
			JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
					URL.getUrl("http://api.backend.example/services/userWork", param), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("保证金",obj.toString());
							System.out.println("保障金"+obj.toString());
							PromptUtil.closeProgressDialog();
							// Cleared before the status check, so a retried load replaces the
							// earlier entries instead of appending to them.
							data.clear();
							try {
								// Both status 1 and a premiumList key are needed. Status 1 without
								// the key, or a status other than 0 or 1, calls neither success
								// nor dataNull.
								if (obj.getInt("status") == 1&&obj.has("premiumList")) {
									loadUtils.success();
									Gson gson = new Gson();
									ArrayList<premiumListBean> pBeans = gson.fromJson(
											obj.optJSONArray("premiumList").toString(),
											new TypeToken<ArrayList<premiumListBean>>() {}.getType());
								
									data.addAll(pBeans);
									// The adapter is built on the first successful response and
									// reused on later ones.
									if(adapter==null){
										adapter=new PremiumAdapter(ConstructerMoneyActivity.this, data);
										lv_money.setAdapter(adapter);
									}else{
										adapter.notifyDataSetChanged();
									}
									
									// An empty array still calls success first and then switches
									// to the empty-data view. Fewer than 10 rows, for example 7,
									// sets pull-to-load off. With 10 or more rows the list keeps
									// the off state set in IntitViews.
									if(pBeans.size()==0){
										loadUtils.dataNull("sorry，暂无保证金数据", null, null);
									}else if(pBeans.size()<10){
										lv_money.setPullLoadEnable(false);
									}
								} else if (obj.getInt("status") == 0) {
									loadUtils.dataNull("sorry，暂无保证金数据",null, null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// The retry listener reruns getData, which shows the loading state
							// again and sends a new request.
							loadUtils.netError(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									getData();
								}
							});

						}
					});
			MyApplication.getmQueue().add(getRequest);
			break;
		case DESIGNER:

			HashMap<String, String> param_1 = new HashMap<String, String>();
			param_1.put("act", "findPremium");
			param_1.put("designer_id", UserController.getInstance().getUser()
					.getId());
			JsonUTF8Request getRequest_1 = new JsonUTF8Request(Method.GET,
					URL.getUrl("http://api.backend.example/services/userDesigner", param_1), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("保证金",obj.toString());
							PromptUtil.closeProgressDialog();
							data.clear();
							try {
								// Same handling as the worker branch, using the designer endpoint
								// and the designer_id parameter.
								if (obj.getInt("status") == 1&&obj.has("premiumList")) {
									loadUtils.success();
									Gson gson = new Gson();
									ArrayList<premiumListBean> pBeans = gson.fromJson(
											obj.optJSONArray("premiumList").toString(),
											new TypeToken<ArrayList<premiumListBean>>() {}.getType());
								
									data.addAll(pBeans);
									if(adapter==null){
										adapter=new PremiumAdapter(ConstructerMoneyActivity.this, data);
										lv_money.setAdapter(adapter);
									}else{
										adapter.notifyDataSetChanged();
									}
									
									if(pBeans.size()==0){
										loadUtils.dataNull("sorry，暂无保证金数据", null, null);
									}else if(pBeans.size()<10){
										lv_money.setPullLoadEnable(false);
									}
								} else if (obj.getInt("status") == 0) {
									loadUtils.dataNull("sorry，暂无保证金数据",null, null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							loadUtils.netError(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									getData();
								}
							});

						}
					});
			MyApplication.getmQueue().add(getRequest_1);
			break;
		default:
			break;
		}
	}

	/**
	 * Both pull gestures start disabled, while this activity is still registered as the list's
	 * listener.
	 */
	private void IntitViews() {
		lv_money = (SimpleXListView) findViewById(R.id.lv_money);
		lv_money.setPullRefreshEnable(false);
		lv_money.setXListViewListener(this);
		lv_money.setPullLoadEnable(false);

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

	}

	@Override
	public void onLoadMore() {

	}
}
