/*
 * Shows the comments for one order log entry of the current user, page by page, in a
 * pull-to-refresh list. getData asks for one page by offset and count. loadMode, set by onRefresh
 * and onLoadMore, decides whether the reply replaces or extends the shared data list, and which
 * loading indicator is stopped. Tapping a comment image opens ViewPagerActivity on that comment's
 * image list at the tapped index.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.OrderConstructerEvaAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.OrderCommenListBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstructerEvaActivity extends BaseActivity implements
		SimpleXListView.IXListViewListener {
	private SimpleXListView lv_money;
	private OrderConstructerEvaAdapter adapter;
	private LoadUtils loadUtils;
	private String order_logidStr;
	/**
	 * Zero-based page index; onLoadMore advances it before the request and the error listener
	 * steps it back if that request fails.
	 */
	private int page = 0;
	private int pageSize = 10;
	private List<OrderCommenListBean> data = new ArrayList<OrderCommenListBean>();
	/**
	 * 加载方式，0：默认，1：SimpleXListView底部加载更多 2：SimpleXListView刷新
	 */
	private int loadMode = 0;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_constructer_eva_1);
		setRightButtonGone();
		setTitle("评论");
		findViewById(R.id.btn_back).setOnClickListener(this);
		loadUtils = LoadUtils.getInstance(this);
		order_logidStr = getIntent().getStringExtra("order_log_id");
		InitViews();
		getData();
	}

	/**
	 * loadMode stays 0 until the first pull gesture, so a retry after a failed first load shows
	 * the full-screen loading, empty and error states again.
	 */
	private void getData() {
		if (loadMode == 0) {
			// 首次加载时显示加载状态
			loadUtils.load("加载评论列表...");
		}
		HashMap<String, String> param = new HashMap<String, String>();
		// Offset is pageSize * page; with pageSize 10, page 0 gives f=0, page 1 gives f=10
		// and page 2 gives f=20, each asking for c=10.
		param.put("f", String.valueOf(pageSize * page));
		param.put("c", String.valueOf(pageSize));
		param.put("act", "findComment");
		param.put("worker_id", UserController.getInstance().getUser().getId());
		param.put("order_log_id", order_logidStr);
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://app.example/services/userWork", param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("EVA_LIST评价列表" + obj.toString());
						// Called on every response, so the footer stops whatever the status is.
						lv_money.stopLoadMore();
						try {
							if (obj.getInt("status") == 1
									&& obj.has("commenList")) {
								// On refresh the old list is cleared only after a successful
								// reply, so a failed refresh keeps what was already shown.
								if (loadMode == 2) {
									data.clear();
									lv_money.stopRefresh(true);
								}
								loadUtils.success();
								Gson gson = new Gson();
								ArrayList<OrderCommenListBean> arrayList = gson
										.fromJson(obj.optJSONArray("commenList")
												.toString(),
												new TypeToken<ArrayList<OrderCommenListBean>>() {
												}.getType());
								data.addAll(arrayList);
								if (adapter == null) {
									adapter = new OrderConstructerEvaAdapter(
											ConstructerEvaActivity.this, data);
									adapter.setOnImageItemClickListener(new OrderConstructerEvaAdapter.OnImageItemClickListener() {
										
										@Override
										public void onImageClick(int position, int index) {
											Intent intent = new Intent(
													ConstructerEvaActivity.this,
													ViewPagerActivity.class);
											intent.putExtra("showType", 2);
											// 当前需要显示的图片
											intent.putExtra("currIndex", index);
											intent.putStringArrayListExtra(
													"images_array",
													data.get(position).getImg());
											startActivity(intent);
										}
									});
									lv_money.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								// A short page ends paging: with pageSize 10, a reply of 7
								// comments turns load-more off until the next refresh turns it
								// back on.
								if (arrayList.size() < pageSize) {
									lv_money.setPullLoadEnable(false);
								}
							} else if (obj.getInt("status") == 0) {
								if (loadMode == 2) {
									lv_money.stopRefresh(true);
								}
								if (loadMode == 0) {
									loadUtils.dataNull("sorry，当前没有评论", null,
											null);
								}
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
							// Undoes the increment from onLoadMore so the next attempt asks for
							// the same offset: going from page 1 to 2 and failing leaves page at
							// 1, and the next pull requests f=20 again.
							page--;
							lv_money.stopLoadMore();
						}
						if (loadMode == 2) {
							lv_money.stopRefresh(false);
						}
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	private void InitViews() {
		lv_money = (SimpleXListView) findViewById(R.id.lv_conmment_1);
		lv_money.setPullRefreshEnable(true);
		lv_money.setXListViewListener(this);
		lv_money.setPullLoadEnable(true);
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
		// Restarts from offset 0; the shown list is replaced only when the reply arrives.
		page = 0;
		lv_money.setPullLoadEnable(true);
		getData();
	}

	@Override
	public void onLoadMore() {
		loadMode = 1;
		page++;
		getData();
	}
}
