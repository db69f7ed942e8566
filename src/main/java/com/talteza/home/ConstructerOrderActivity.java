/*
 * Shows the logged-in worker's orders as a paged list with five filter tabs. Tapping a tab slides
 * a cursor image, highlights that tab's text, resets paging and reloads. Pull-to-refresh and
 * load-more set loadMode and page, then call getData, which sends a Volley GET with the page
 * number, page size and, for tabs 1–4, a status filter. The response listener merges rows into
 * evaList, which the adapter shares, and uses loadMode to decide whether to clear the list and
 * which indicator to stop. initWidget must wire the views and create loadUtils before the first
 * getData, because getData and its callbacks use both.
 */
package com.talteza.home;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ConstructerOrderAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.OrderListBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.WindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstructerOrderActivity extends BaseActivity implements SimpleXListView.IXListViewListener{

	/**
	 * The adapter is given this same list instance, so clearing or adding here changes what the
	 * list shows once notifyDataSetChanged runs.
	 */
	private List<OrderListBean> evaList = new ArrayList<OrderListBean>();
	private SimpleXListView lv_eva;
	private ConstructerOrderAdapter adapter;
	private LoadUtils loadUtils;

	/**
	 * Zero-based page index sent as "f". onLoadMore increments it, refresh and tab clicks reset it
	 * to 0, and a failed load-more decrements it again.
	 */
	private int page=0;
	private int pageSize=10;
	private ImageView imageView;  //游标
	private LinearLayout ll_eva1,ll_eva2,ll_eva3,ll_eva4,ll_eva5;
	private TextView textView1,textView2,textView3,textView4,textView5;
	/**
	 * Computed on the first tab click as the window width divided by 5, e.g. a 1080px-wide window
	 * gives 216px per tab.
	 */
	private int textViewW=0; //游标宽度
	/**
	 * Holds the selected tab index 0–4, which is used both as the cursor position multiplier and
	 * as the status filter in getData.
	 */
	private int currIndex =0;//游标偏移量

	/**
	 * Every entry point sets this before calling getData, and the callbacks read it when the
	 * response arrives, so they see the mode of the most recent call.
	 */
	private int loadMode = 0;  //0表示初次加载或点击重新加载，1表示上拉加载更,2表示下拉刷新


	@Override
	public void initWidget() {
		setContentView(R.layout.activity_constructerorder);

		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("订单");
		setRightButtonGone();
		setGestureEnabled(false);

		initControl();
		InitTextView();
		InitImageView();

		// Must exist before getData(1), because loadMode 0 makes getData call loadUtils.load.
		loadUtils = LoadUtils.getInstance(this);

		// The first load runs with loadMode 0 and currIndex 0, so it shows the full-screen loader
		// and sends no status filter.
		getData(1);
	}

	/**
	 * 控件
	 */
	private void initControl() {
		imageView=(ImageView) findViewById(R.id.iv_cursor_mer);
		lv_eva=(SimpleXListView) findViewById(R.id.lv_eva);
		lv_eva.setPullRefreshEnable(true);
		lv_eva.setXListViewListener(this);
		lv_eva.setPullLoadEnable(true);
	}

	/**
	 * 标题控件
	 */
	private void InitTextView() {
		textView1 = (TextView)findViewById(R.id.merchadise_all_value_tv);
		textView2 = (TextView) findViewById(R.id.merchadise_good_value_tv);
		textView3 = (TextView) findViewById(R.id.merchadise_middle_value_tv);
		textView4 = (TextView) findViewById(R.id.merchadise_little_value_tv);
		textView5 = (TextView) findViewById(R.id.merchadise_picture_value_tv);

		ll_eva1 = (LinearLayout) findViewById(R.id.ll_eva1);
		ll_eva2 = (LinearLayout) findViewById(R.id.ll_eva2);
		ll_eva3 = (LinearLayout) findViewById(R.id.ll_eva3);
		ll_eva4 = (LinearLayout) findViewById(R.id.ll_eva4);
		ll_eva5 = (LinearLayout) findViewById(R.id.ll_eva5);

		// Each listener keeps its fixed position, which becomes currIndex and therefore the status
		// sent by getData.
		ll_eva1.setOnClickListener(new MyOnClickListener(0));
		ll_eva2.setOnClickListener(new MyOnClickListener(1));
		ll_eva3.setOnClickListener(new MyOnClickListener(2));
		ll_eva4.setOnClickListener(new MyOnClickListener(3));
		ll_eva5.setOnClickListener(new MyOnClickListener(4));
	}

	/**
	 * Handles a tab tap by moving the cursor from the old tab to the new one, recolouring the
	 * titles and reloading the first page for that tab.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		private int index=0;
		public MyOnClickListener(int position){
			index=position;
		}

		@Override
		public void onClick(View v) {
			if(textViewW==0){
				textViewW=WindowUtil.getWindowWidth(ConstructerOrderActivity.this)/5;
			}
			// The animation starts at the old tab's offset because fillAfter leaves the cursor at
			// its last end point; e.g. going from tab 1 to tab 3 with 216px tabs moves it from 216
			// to 648px. currIndex is updated only after the animation is built so that the start
			// offset is still correct.
			Animation animation = new TranslateAnimation(
					textViewW*currIndex, textViewW*index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			setTextTitleSelectedColor(index);
			/**
			 * 初始化页面刷新
			 */
			loadMode=0;
			// Clearing first removes the previous tab's rows right away. loadMode 0 then shows the
			// full-screen loader until the new tab's data arrives.
			page=0;
			evaList.clear();
			getData(0);
		}
	}
	/**
	 * 初始化游标
	 */
	private void InitImageView() {
		// Starts the cursor at offset 0, matching the initial currIndex of 0.
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	private void getData(int flag) {
		// Only loadMode 0 uses the full-screen loader; refresh and load-more rely on the list's
		// own header and footer indicators.
		if(loadMode==0){
			loadUtils.load("拼命加载订单列表...");
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("f", String.valueOf(page));
		param.put("c", String.valueOf(pageSize));
		param.put("act", "findOrder");

		// Tab 0 sends no status and so asks for all orders; tabs 1–4 send a status equal to their
		// index.
		switch (currIndex) {
		case 1:
			param.put("status", "1");
			break;
		case 2:
			param.put("status", "2");
			break;
		case 3:
			param.put("status", "3");
			break;
		case 4:
			param.put("status", "4");
			break;

		}
		// Requires a logged-in user from UserController.
		param.put("worker_id", UserController.getInstance().getUser().getId());
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.example/services/userWork", param), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject obj) {

				LogUtil.i("EVA_LIST评价列表"+obj.toString());
				// Every response except load-more replaces the list contents with the page it returns.
				if(loadMode!=1){
					evaList.clear();
				}
				// The load-more footer is stopped whatever the response contains.
				lv_eva.stopLoadMore();
				try {
					// Success needs status 1 and an orderList key. A status of 1 without orderList
					// is neither 1-with-list nor 0, so it falls to the last branch.
					if(obj.getInt("status")==1&&obj.has("orderList")){
						loadUtils.success();
						if(loadMode==2){
							lv_eva.stopRefresh(true);
							evaList.clear();
						}
						lv_eva.stopLoadMore();
						Gson gson = new Gson();
						// Parses the page with Gson and appends it. Because earlier rows are kept
						// only in loadMode 1, the pages build up only through load-more.
						List<OrderListBean> cache = gson.fromJson(obj.optJSONArray("orderList").toString(),new TypeToken<ArrayList<OrderListBean>>() {}.getType());
						evaList.addAll(cache);
						// The adapter is created on the first successful response and is bound to
						// evaList from then on.
						if(adapter==null){
							adapter = new ConstructerOrderAdapter(ConstructerOrderActivity.this, evaList);
							lv_eva.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
						// A page shorter than pageSize is taken as the last page.
						if(cache.size()<pageSize){
							// For example, with pageSize 10 a page of 7 rows turns load-more off
							// and shows the end-of-list text.
							lv_eva.setPullLoadEnableWithKey(false,"木有啦~");
						}else{
							// A full page turns load-more back on, which is needed after a refresh
							// or tab switch if an earlier short page had turned it off.
							lv_eva.setPullLoadEnable(true);
							adapter.setList(evaList);
						}

					}else if(obj.getInt("status")==0){
						// Status 0 shows the server's message in the empty view in every load
						// mode.
						loadUtils.dataNull(obj.getString("message"), null, null);
					}else{
						if(loadMode==2){
							lv_eva.stopRefresh(true);
						}
						if(loadMode==0){
							/**
							 * 木有数据，或者加载错误，哎~
							 */
							loadUtils.dataNull("呜呜~当前没有订单", null,null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed load-more rolls page back so that the next pull asks for the same page
				// again; e.g. page 2 becomes 3 in onLoadMore, then returns to 2.
				if(loadMode==1){
					page--;
					lv_eva.stopLoadMore();
				}else if(loadMode==2){
					lv_eva.stopRefresh(false);
				}
				if(loadMode==0){
					// Only initial loads and tab loads offer a retry view. Retrying keeps the
					// current page and tab and reloads with loadMode 0.
					loadUtils.netError(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadMode=0;
							getData(1);
						}
					});
				}
			}
		});

		// Requests go on the app-wide Volley queue, which delivers both listeners on the main
		// thread.
		MyApplication.getmQueue().add(getRequest);

	}



	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回
			finish();
			break;

		}
	}
	/**
	 * Maps a tab index to the argument order of setTextColor, which highlights whichever view
	 * comes first.
	 */
	private void setTextTitleSelectedColor(int index){
		switch (index) {
		case 0:
			setTextColor(textView1, textView2, textView3, textView4,textView5);
			break;
		case 1:
			setTextColor(textView2, textView1, textView3, textView4,textView5);
			break;
		case 2:
			setTextColor(textView3, textView1, textView2, textView4,textView5);
			break;
		case 3:
			setTextColor(textView4, textView1, textView2, textView3,textView5);
			break;
		case 4:
			setTextColor(textView5, textView1, textView2, textView3,textView4);
			break;

		default:
			break;
		}
	}
	/**
	 * 设置颜色
	 * @param textView1
	 * @param textView2
	 * @param textView3
	 * @param textView4
	 */
	private void setTextColor(TextView textView1, TextView textView2,TextView textView3, TextView textView4,TextView textView5) {
		// The parameters shadow the fields of the same names: the first is highlighted and the
		// other four are set to black.
		textView1.setTextColor(getResources().getColor(R.color.text_main_pre_text));
		textView2.setTextColor(getResources().getColor(R.color.black));
		textView3.setTextColor(getResources().getColor(R.color.black));
		textView4.setTextColor(getResources().getColor(R.color.black));
		textView5.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Resets to page 0. Because loadMode is 2, the response clears the old rows and stops the
		// refresh header.
		loadMode = 2;
		page = 0;
		getData(0);
	}
	/**
	 * 上拉更多
	 */
	@Override
	public void onLoadMore() {
		// The page is incremented before the request, and loadMode 1 makes the response append
		// rather than replace.
		loadMode = 1;
		page ++;
		getData(0);
	}



}
