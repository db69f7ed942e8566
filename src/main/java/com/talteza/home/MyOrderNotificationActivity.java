/*
 * Loads the member's order-progress notifications page by page into a pull-to-refresh list.
 * initWidget starts the first load, and onRefresh and onLoadMore set loadMode and page before
 * calling getData again. The callbacks use loadMode to choose between clearing the list, stopping
 * the refresh or load-more animation, and showing full-screen empty or retry views. All pages
 * collect in one list shared with the adapter, and a flag set on any accepted response makes the
 * back button report RESULT_OK.
 */
package com.talteza.home;

import android.view.View;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.MyOrderNotifyAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.MyOrderNotificationBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单通知
 * 
 */
public class MyOrderNotificationActivity extends BaseActivity implements SimpleXListView.IXListViewListener {
	
	private SimpleXListView lv_notification;
	/**
	 * The adapter holds this same list, so changes here followed by notifyDataSetChanged update
	 * the screen.
	 */
	private List<MyOrderNotificationBean> data=new ArrayList<>();
	private MyOrderNotifyAdapter adapter;
	private int page=0;
	/**
	 * Sent as the "c" parameter and reused to detect the last page.
	 */
	private int pageSize=10;
	/**
	 * 0 is the first load and stays in force until the user pulls; only mode 0 uses the
	 * full-screen loading, empty and retry views.
	 */
	private int loadMode=0;   //1为加载更多 2为刷新
	private LoadUtils loadUtils;
	private boolean checked;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_my_notification);
		setTitle("订单通知");
		InitViews();
		setRightButtonGone();
		loadUtils=LoadUtils.getInstance(this);
		getData();
	}

	
	/**
	 * 获取订单通知列表
	 */
	private void getData(){
		if(loadMode==0){
			loadUtils.load("加载通知列表...");
		}
		HashMap<String, String> param=new HashMap<>();
		param.put("act", "orderProgress");
		// Page index sent as "f"; refresh resets it to 0 and load-more raises it by one.
		param.put("f", String.valueOf(page));
		param.put("c", String.valueOf(pageSize));
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		JsonUTF8Request getRequest=new JsonUTF8Request(Method.GET,
				URL.getUrl("http://java.backend.example/services/function", param),
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("MyCare.list"+obj.toString());
						try {
							// A response counts as accepted only when status is 1 and an "items"
							// key is present.
							if (obj.getInt("status")==1&&obj.has("items")) {
								checked = true;
								if (loadMode == 0) // 动画加载
									loadUtils.success();
								
								// Clearing waits for a good response, so a failed refresh keeps
								// the old items.
								if (loadMode == 2) // 清除数据
									data.clear();
								
								if (loadMode == 2) // 刷新
									lv_notification.stopRefresh(true);
								
								lv_notification.stopLoadMore();
								Gson gson = new Gson();
								ArrayList<MyOrderNotificationBean> arrayList = gson
										.fromJson(obj.optJSONArray("items").toString(),
												new TypeToken<ArrayList<MyOrderNotificationBean>>() {
												}.getType());
								// Fewer rows than pageSize, for example 4 against 10, means
								// nothing follows, so pull-to-load is turned off with a hint.
								if(arrayList.size()<pageSize){
									lv_notification.setPullLoadEnableWithKey(false,"木有啦~");
								}
								else{
									lv_notification.setPullLoadEnable(true);
								}
								data.addAll(arrayList);
								// The adapter is created once; later pages only notify it because
								// it already wraps data.
								if (adapter == null) {
									adapter = new MyOrderNotifyAdapter(MyOrderNotificationActivity.this, data);
									lv_notification.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								if (loadMode == 0)
									loadUtils.dataNull("sorry，暂时没有通知", null, null);

								if (loadMode == 2)
									lv_notification.stopRefresh(false);
								
								if (loadMode == 1){
									lv_notification.stopLoadMore();
									lv_notification.setPullLoadEnableWithKey(false,"木有啦~");
								}
							}
						} catch (JSONException e) {
							// A JSON error is only printed; loading views and list animations are
							// left unchanged.
							e.printStackTrace();
						}}},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The retry view calls getData again with loadMode still 0.
						if(loadMode==0){// 加载失败
							loadUtils.netError(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
							        getData();
								}
							});}
						if(loadMode==2)
							lv_notification.stopRefresh(false);
						if(loadMode==1){
							// Reverses the increment from onLoadMore so the same page is requested
							// on the next pull.
							page--;
							lv_notification.stopLoadMore();
						}
					
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
	
	private void InitViews(){
		lv_notification=(SimpleXListView)findViewById(R.id.lv_my_notification);
		lv_notification.setPullRefreshEnable(true);
		lv_notification.setXListViewListener(this);
		lv_notification.setPullLoadEnable(true);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// RESULT_OK only after some data was accepted; the notification list screen then
			// clears its order badge.
			if (checked) {
				setResult(RESULT_OK);
			}
			finish();
			break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		loadMode=2;
		page=0;
		getData();
	}

	@Override
	public void onLoadMore() {
		loadMode=1;
		page++;
		getData();
	}

}
