/*
 * Lists a designer's orders under five status tabs with a sliding cursor, loading pages into a
 * pull-to-refresh list from the userDesigner service. A tab tap in MyOnClickListener slides the
 * cursor, recolours the titles, stores the tab in currIndex, resets paging and clears evaList
 * before reloading, and getData turns currIndex into an optional status filter. onRefresh and
 * onLoadMore set loadMode to 2 and 1 and adjust page. The response handlers read loadMode to
 * decide whether to clear evaList, stop the list's refresh or load-more footer, or show loadUtils
 * overlays. evaList is shared with the adapter, which is created on the first successful response.
 */
package com.talteza.home;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.DesignerOrderAdapter;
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

public class DesignerOrderActivity extends BaseActivity implements
		SimpleXListView.IXListViewListener {
	private ImageView imageView;
	private TextView textView1, textView2, textView3, textView4, textView5;
	private SimpleXListView lv_eva;
	private DesignerOrderAdapter adapter;
	private LinearLayout ll_eva1, ll_eva2, ll_eva3, ll_eva4, ll_eva5;
	private int pageSize = 10;
	/**
	 * Shared with DesignerOrderAdapter once it exists, so it is cleared and appended in place and
	 * the adapter is then notified.
	 */
	private List<OrderListBean> evaList = new ArrayList<OrderListBean>();
	private int page = 0;
	/**
	 * Width of one tab in pixels, computed on the first tap as one fifth of the window width.
	 */
	private int textViewW = 0;
	/**
	 * Selected tab from 0 to 4; it sets both the cursor animation's start point and the status
	 * filter in getData.
	 */
	private int currIndex = 0;
	private int loadMode = 0;
	private LoadUtils loadUtils;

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
		loadUtils = LoadUtils.getInstance(this);
			// loadUtils must be assigned before this call, because getData shows its loading
			// overlay when loadMode is 0.
			getData(1);
	}

	private void initControl() {

		imageView = (ImageView) findViewById(R.id.iv_cursor_mer);
		lv_eva = (SimpleXListView) findViewById(R.id.lv_eva);
		lv_eva.setPullRefreshEnable(true);
		lv_eva.setXListViewListener(this);
		lv_eva.setPullLoadEnable(true);
	}

	private void InitTextView() {

		textView1 = (TextView) findViewById(R.id.merchadise_all_value_tv);
		textView2 = (TextView) findViewById(R.id.merchadise_good_value_tv);
		textView3 = (TextView) findViewById(R.id.merchadise_middle_value_tv);
		textView4 = (TextView) findViewById(R.id.merchadise_little_value_tv);
		textView5 = (TextView) findViewById(R.id.merchadise_picture_value_tv);
		ll_eva1 = (LinearLayout) findViewById(R.id.ll_eva1);
		ll_eva2 = (LinearLayout) findViewById(R.id.ll_eva2);
		ll_eva3 = (LinearLayout) findViewById(R.id.ll_eva3);
		ll_eva4 = (LinearLayout) findViewById(R.id.ll_eva4);
		ll_eva5 = (LinearLayout) findViewById(R.id.ll_eva5);
		ll_eva1.setOnClickListener(new MyOnClickListener(0));
		ll_eva2.setOnClickListener(new MyOnClickListener(1));
		ll_eva3.setOnClickListener(new MyOnClickListener(2));
		ll_eva4.setOnClickListener(new MyOnClickListener(3));
		ll_eva5.setOnClickListener(new MyOnClickListener(4));
	}

	/**
	 * 初始化游标图片位置
	 */
	private void InitImageView() {
		Matrix matrix = new Matrix();
		// Places the cursor at the left edge under the first tab, matching the initial currIndex
		// of 0.
		matrix.postTranslate(0, 0);
		imageView.setImageMatrix(matrix);
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int value) {
			index = value;
		}

		public void onClick(View v) {
			if (textViewW == 0) {
				// On a 1080-pixel-wide window each tab is 216 pixels, so a move from tab 1 to tab
				// 3 animates x from 216 to 648.
				textViewW = WindowUtil.getWindowWidth(DesignerOrderActivity.this) / 5;
			}
			Animation animation = new TranslateAnimation(textViewW * currIndex,
					textViewW * index, 0, 0);
			// Updated right after the animation is built so the next tap starts from this tab.
			currIndex = index;
			// Keeps the cursor at its end offset once the animation finishes, since the view's
			// layout position itself is not moved.
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			setTextTitleSelectedColor(index);
			// Switching tabs restarts as a first load: page 0, full-screen loading overlay, and an
			// emptied list shown at once.
			loadMode = 0;
			page = 0;
			evaList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
				getData(0);
		}
	}

	/**
	 * 获取页面数据
	 */
	private void getData(int flag) {
		if (loadMode == 0) {
			loadUtils.load("拼命加载订单列表...");
		}
		HashMap<String, String> param = new HashMap<String, String>();
		// f carries the page counter and c the page size, so the second load-more on the first tab
		// sends f=2 and c=10 with no status.
		param.put("f", String.valueOf(page));
		param.put("c", String.valueOf(pageSize));
		// Tab 0 adds no status parameter, so no status filter is applied; tabs 1 to 4 send their
		// own index as the status.
		switch (currIndex) {
		case 0:
			break;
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
		// Reads the current user's id from UserController and sends it as designer_id.
		param.put("designer_id", UserController.getInstance().getUser().getId());
		param.put("act", "findOrder");
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://api.service.example/services/userDesigner", param), null,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject obj) {
						LogUtil.i("EVA_LIST评价列表" + obj.toString());
						lv_eva.stopLoadMore();
						try {
							if (obj.getInt("status") == 1
									&& obj.has("orderList")) {
								loadUtils.success();
								// On refresh the old rows are dropped only after new data has
								// arrived, so they stay visible while the request is pending.
								if (loadMode == 2) {
									evaList.clear();
									lv_eva.stopRefresh(true);
								}
								lv_eva.stopLoadMore();
								Gson gson = new Gson();
								ArrayList<OrderListBean> arrayList = gson
										.fromJson(
												obj.optJSONArray("orderList")
														.toString(),
												new TypeToken<ArrayList<OrderListBean>>() {
												}.getType());
								evaList.addAll(arrayList);
								// The adapter is built around evaList on the first successful page
								// and reused afterwards.
								if (adapter == null) {
									adapter = new DesignerOrderAdapter(
											DesignerOrderActivity.this, evaList);
									lv_eva.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								// Fewer than pageSize rows marks the last page, so load-more is
								// disabled with an end label.
								if (arrayList.size() < pageSize) {
									lv_eva.setPullLoadEnableWithKey(false,
											"木有啦~");
								} else {
									lv_eva.setPullLoadEnable(true);
									adapter.setList(evaList);
								}
							} else if(obj.getInt("status") == 0)
							{
								if (loadMode == 2) {
									lv_eva.stopRefresh(false);
								}
								loadUtils.dataNull(obj.getString("message"), null, null);
							}
							else 
							{
								if (loadMode == 1) {
									lv_eva.stopRefresh(true);
								}
								if (loadMode == 0) {
									loadUtils
											.dataNull(
													"呜呜~当前没有订单", null, null);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// A first-load failure shows a retry overlay, and the retry resets
						// loadMode to 0 so the overlay is used again.
						if (loadMode == 0) {
							loadUtils.netError(new View.OnClickListener() {
								public void onClick(View v) {
									loadMode = 0;
									getData(1);
								}
							});
						} else if (loadMode == 1) {
							// Rolls back the page++ from onLoadMore so the same page is requested
							// next time.
							page--;
							lv_eva.stopLoadMore();
						} else if (loadMode == 2) {
							lv_eva.stopRefresh(false);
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
		}
	}

	/**
	 * 去掉所有字体颜色然后设置新的颜色
	 */
	private void setTextTitleSelectedColor(int index) {
		switch (index) {
		case 0:
			setTextColor(textView1, textView2, textView3, textView4, textView5);
			break;
		case 1:
			setTextColor(textView2, textView1, textView3, textView4, textView5);
			break;
		case 2:
			setTextColor(textView3, textView1, textView2, textView4, textView5);
			break;
		case 3:
			setTextColor(textView4, textView1, textView2, textView3, textView5);
			break;
		case 4:
			setTextColor(textView5, textView1, textView2, textView3, textView4);
			break;
		}
	}

	/**
	 * 第一个设为选中颜色，其余设为黑色
	 */
	private void setTextColor(TextView textView1, TextView textView2,
			TextView textView3, TextView textView4, TextView textView5) {
		textView1.setTextColor(getResources().getColor(
				R.color.text_main_pre_text));
		textView2.setTextColor(getResources().getColor(R.color.black));
		textView3.setTextColor(getResources().getColor(R.color.black));
		textView4.setTextColor(getResources().getColor(R.color.black));
		textView5.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * 刷新
	 */
	public void onRefresh() {
		loadMode = 2;
		// Refresh restarts at page 0 and keeps the current tab's status filter.
		page = 0;
			getData(0);
	}

	/**
	 * 加载更多
	 */
	public void onLoadMore() {
		loadMode = 1;
		page++;
			getData(0);
	}
}
