/*
 * Shows a paged, pull-to-refresh list of home-package orders, filtered by five status tabs.
 * Tapping a tab, pulling down, or coming back to the screen resets to page 0 and reloads, while
 * pulling up requests the next page. Each fetch sends a GET with the current page, a count of 10
 * and the status for the selected tab. The response either replaces or extends the shared orders
 * list that the adapter displays. The fields page, isRefresh and currIndex are shared between the
 * listeners and the response callback.
 */
package com.talteza.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.BagOrderListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.BagOrderList;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 *	功能：家装包订单列表
 */
public class BagOrderListActivity extends BaseActivity implements SimpleXListView.IXListViewListener{
	private SimpleXListView lv_order_package_list;
	private ImageView [] imageView = new ImageView[5];
	private TextView [] textView = new TextView[5];
	private ArrayList<BagOrderList> orders = new ArrayList<BagOrderList>();
	private BagOrderListAdapter adapter;
	private LoadUtils loadUtils;
	private String type = "0";
	private int page = 0;
	/**
	 * The index matches the tab order in textView, and the empty entry at 0 means no status
	 * parameter is sent.
	 */
	private String []orderTypes = {"","10","20","50","60"};
	private int currIndex = 0;	//活动页卡编号
	/**
	 * Decides whether a successful response clears orders first, and whether a failed request
	 * rolls page back.
	 */
	private boolean isRefresh = true;	//是否刷新
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_order_package_list);
		setTitle("家装包订单");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		loadUtils = LoadUtils.getInstance(this);
		initControl();
		InitTextView();
		setGestureEnabled(false);
		// The index extra picks the starting tab, and it must be 0 to 4 or the array lookups below
		// fail.
		currIndex = getIntent().getIntExtra("index", 0);
		loadUtils.load("加载家装包订单...");
		// The click runs MyOnClickListener, which highlights the tab and starts the first load, so
		// the views must be bound before this line.
		textView[currIndex].performClick();
	}
	
	/**
	 * The request is built from page and currIndex as they are when this is called, not from the
	 * argument.
	 */
	private void getData(String status) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "caseOrderList");
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("f", String.valueOf(page));
		param.put("c", "10");
		if(!"".equals(orderTypes[currIndex])){
			param.put("status", orderTypes[currIndex]);
		}
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, 
				URL.getUrl("http://backend.example/services/case",param),
				null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("BagOrderListActivity.yan.order.package.list"+obj.toString());
						loadUtils.success();
						lv_order_package_list.stopLoadMore();
						// The list is cleared only once a response arrives, so on a network error
						// the old rows stay visible.
						if(isRefresh){
							orders.clear();
							lv_order_package_list.stopRefresh(true);
						}
						int status = obj.optInt("status");
						if(status==1&&obj.has("orderList")){
							Gson gson = new Gson();
							ArrayList<BagOrderList> list = gson.fromJson(obj.optJSONArray("orderList").toString(),new TypeToken<ArrayList<BagOrderList>>(){}.getType());
							orders.addAll(list);
							// The adapter is created on the first successful response and holds
							// the same orders list, so later responses only need to notify it.
							if(adapter==null){
								adapter = new BagOrderListAdapter(BagOrderListActivity.this,orders);
								lv_order_package_list.setAdapter(adapter);
							}else{
								adapter.notifyDataSetChanged();
							}
							//不足十条不能加载更多
							if(list.size()<10){
								lv_order_package_list.setPullLoadEnable(false);
							}
						}else{
							lv_order_package_list.stopRefresh(false);
							loadUtils.dataNull("sorry，您当前没有订单", null, null);
							//适用于返回后刷新订单集合
							if(adapter!=null){
								adapter.notifyDataSetChanged();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
						loadUtils.dataNull("网络错误，请稍后再试", null, null);
						lv_order_package_list.stopLoadMore();
						if(isRefresh){
							lv_order_package_list.stopRefresh(false);
						}else if(page>0){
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

	private void initControl() {
		imageView[0]=(ImageView) findViewById(R.id.cursor0);
		imageView[1]=(ImageView) findViewById(R.id.cursor1);
		imageView[2]=(ImageView) findViewById(R.id.cursor2);
		imageView[3]=(ImageView) findViewById(R.id.cursor3);
		imageView[4]=(ImageView) findViewById(R.id.cursor4);
		
		lv_order_package_list = (SimpleXListView) findViewById(R.id.lv_order_package_list);
		lv_order_package_list.setPullRefreshEnable(true);
		lv_order_package_list.setXListViewListener(this);
		lv_order_package_list.setPullLoadEnable(true);
	}
	
	private void InitTextView() {
		textView[0] = (TextView) findViewById(R.id.order_all_tv);
		textView[1] = (TextView) findViewById(R.id.order_to_pay_tv);
		textView[2] = (TextView) findViewById(R.id.order_payed_tv);
		textView[3] = (TextView) findViewById(R.id.order_done_finished_tv);
		textView[4] = (TextView) findViewById(R.id.order_cancel_tv);
		
		textView[0].setOnClickListener(new MyOnClickListener(0));
		textView[1].setOnClickListener(new MyOnClickListener(1));
		textView[2].setOnClickListener(new MyOnClickListener(2));
		textView[3].setOnClickListener(new MyOnClickListener(3));
		textView[4].setOnClickListener(new MyOnClickListener(4));
	}
	
	
	/**
	 * Gives the chosen tab the highlight color and a visible cursor, and resets all others. It
	 * also records currIndex, which the next getData uses as its status filter.
	 */
	private void setTextTitleSelectedColor(int arg0) {
	    int size = textView.length;
		for (int i = 0; i < size; i++) {
			if (i == arg0) {
				textView[arg0].setTextColor(getResources().getColor(R.color.text_main_pre_text));
				imageView[arg0].setVisibility(View.VISIBLE);
			}
			else {
				textView[i].setTextColor(getResources().getColor(R.color.black));
				imageView[i].setVisibility(View.INVISIBLE);
			}
		}
		currIndex = arg0;
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		page = 0;
		lv_order_package_list.setPullLoadEnable(true);
		getData(type);
	}
	@Override
	public void onLoadMore() {
		isRefresh = false;
		// The page number is incremented before the request, and only a failure undoes it.
		page++;
		getData(type);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from page 0 whenever the activity comes back to the foreground, so the list
		// shows any changes made on other screens.
		isRefresh = true;
		page = 0;
		lv_order_package_list.setPullLoadEnable(true);
		getData(type);
	}
	
	/**
	 * Each tab gets its own instance with a fixed index, and a click resets paging before it
	 * fetches.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			setTextTitleSelectedColor(index);
			loadUtils.load("加载家装包订单...");
			isRefresh = true;
			page = 0;
			lv_order_package_list.setPullLoadEnable(true);
			getData(type);
		}
	};
}
