/*
 * Lists the reviews left for the logged-in user as a construction leader or a designer, paging
 * through the userWork findComment endpoint with Volley. initWidget reads the role, wires the list
 * and starts the first load. onRefresh and onLoadMore set loadMode and page before calling
 * getData, and the shared response listener reads loadMode to decide whether to replace or append
 * to data. The adapter wraps that same data list, so it is created once and afterwards only
 * notified.
 */
package com.talteza.home;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ConstructerEvaAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.OrderCommenListBean;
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

/**
 * 施工长/设计师评价列表
 */
@SuppressWarnings("rawtypes")
public class ConstructerEvaActivity_1 extends BaseActivity implements
		SimpleXListView.IXListViewListener {

	private SimpleXListView			lv_money;
	private ConstructerEvaAdapter	adapter;
	private LoadUtils				loadUtils;
	/**
	 * Values of the identity intent extra; they pick the title and which id parameter the request
	 * sends.
	 */
	private static final int		CONSTRUCTER		= 1;
	private static final int		DESIGNER		= 2;
	private int						type;
	/**
	 * Zero-based page index; getData turns it into a row offset of pageSize * page.
	 */
	private int						page			= 0;
	private int						pageSize		= 10;
	private List<OrderCommenListBean>		data			= new ArrayList<OrderCommenListBean>();
	// 请求的方式：0 首次加载，1 加载更多，2 下拉刷新
	private int						loadMode		= 0;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_constructer_eva);
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		try {
			// A missing identity extra defaults to 1, so the screen then acts as the
			// construction-leader list; any other value leaves the title unset and sends no id
			// parameter.
			type = getIntent().getIntExtra("identity", 1);
			if (type == CONSTRUCTER) {
				setTitle("施工长的评论");
			} else if (type == DESIGNER) {
				setTitle("设计师的评论");
			}
		} catch (Exception e) {
			PromptUtil.showToast(this, "没有数据");
		}
		loadUtils = LoadUtils.getInstance(this);
		InitViews();
		getData();
	}

	private void getData() {
		// The blocking loader is shown only for the first load; load-more and pull-to-refresh show
		// none here.
		if (loadMode == 0) {
			loadUtils.load("加载评论列表");
		}
		HashMap<String, String> param = new HashMap<String, String>();
		// f carries the row offset and c the row count; for page 2 with pageSize 10 that is f=20,
		// c=10.
		param.put("f", String.valueOf(pageSize * page));
		param.put("c", String.valueOf(pageSize));
		param.put("act", "findComment");
		switch (type) {
		case CONSTRUCTER:
			param.put("worker_id", UserController.getInstance().getUser()
					.getId());
			break;
		case DESIGNER:
			param.put("designer_id", UserController.getInstance().getUser()
					.getId());
			break;
		}
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://api.example/services/userWork", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("EVA_LIST评价列表" + obj.toString());
						PromptUtil.closeProgressDialog();
						// Load-more (mode 1) appends to the existing rows; first load and refresh
						// replace them, so a refresh that restarts at page 0 does not duplicate
						// rows.
						if (loadMode != 1) {
							data.clear();
						}
						lv_money.stopLoadMore();
						if (loadMode == 2) {
							lv_money.stopRefresh(true);
						}
						try {
							if (obj.getInt("status") == 1) {
								if (obj.has("commenList")) {
									loadUtils.success();
									Gson gson = new Gson();
									/**
									 * 评价列表
									 */
									ArrayList<OrderCommenListBean> arrayList = gson.fromJson(
											obj.optJSONArray("commenList").toString(),
											new TypeToken<ArrayList<OrderCommenListBean>>() {}.getType());
									// An empty first page shows the empty-state view; a page
									// shorter than 10 rows, say 7, is taken as the last one and
									// turns off pull-to-load until onRefresh re-enables it.
									if (arrayList.size() == 0 && data.isEmpty()) {
										loadUtils.dataNull(
												"sorry，评价列表为空",
												null, null);
									} else if (arrayList.size() < 10) {
										lv_money.setPullLoadEnable(false);
									}
									data.addAll(arrayList);
									if (adapter == null) {
										adapter = new ConstructerEvaAdapter(
												ConstructerEvaActivity_1.this, data);
										lv_money.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

								} else {
									loadUtils.dataNull(
											"sorry，评价列表为空",
											null, null);
								}


							} else {
								loadUtils.dataNull(
										"sorry，评价列表为空",
										null, null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure a first load shows a retry view whose click reruns getData
						// with the same mode and page; a failed load-more steps page back so the
						// next pull asks for the same page again.
						if (loadMode == 0) {
							loadUtils.netError(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getData();
								}
							});
						}
						if (loadMode == 1) {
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
		lv_money = (SimpleXListView) findViewById(R.id.lv_conmment);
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
		// Resetting page and re-enabling pull-to-load undoes the end-of-list state left by an
		// earlier short page.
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
