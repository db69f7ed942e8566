/*
 * Shows a paged list of comments for one order log entry, fetched from the userDesigner service
 * for the signed-in designer. initWidget reads the order log id from the intent, starts the first
 * request and then binds the pull-to-refresh list. onRefresh and onLoadMore set loadMode and page
 * before calling getData again. The response handler replaces or appends to the shared data list,
 * creates the adapter on the first success and afterwards only notifies it, so the adapter always
 * shows that same list.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;

import com.android.volley.Request.Method;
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
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDesignerCommentActivity extends BaseActivity implements
		SimpleXListView.IXListViewListener {
	/**
	 * Zero-based page index that getData turns into a row offset; onRefresh resets it to 0.
	 */
	private int page = 0;// 请求的页面
	private int pageSize = 10;// 每页请求的数目
	private List<OrderCommenListBean> data = new ArrayList<OrderCommenListBean>();// 评价表
	private OrderConstructerEvaAdapter adapter;
	private int loadMode = 0;// 刷新模式，0初始化加载,1上拉加载更多,2下拉刷新
	private SimpleXListView lv_money;
	private String order_logidStr;// 上个页面传来的，进行列表网络请求的

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_constructer_eva_1);
		setRightButtonGone();
		setTitle("评论");
		findViewById(R.id.btn_back).setOnClickListener(this);
		try {
			// If the extra is missing this is null, and getData still sends that value as
			// order_log_id.
			order_logidStr = getIntent().getStringExtra("orderlog_id");
		} catch (Exception e) {
			PromptUtil.showToast(OrderDesignerCommentActivity.this, "没有数据");
		}
		getData();
		InitViews();

	}

	/**
	 * 从网络请求数据存至data
	 */
	private void getData() {
		PromptUtil.createDialog(this).show();
		HashMap<String, String> param = new HashMap<String, String>();

		// Offset of the first row: page 0 gives f=0, and page 2 gives f=20 with the page size of
		// 10.
		param.put("f", pageSize * page + "");
		param.put("c", pageSize + "");
		param.put("act", "findComment");
		param.put("designer_id", UserController.getInstance().getUser().getId());
		param.put("order_log_id", order_logidStr);

		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://java.backend.example/services/userDesigner", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("EVA_LIST" + "评价列表" + obj.toString());
						PromptUtil.closeProgressDialog();
						// Only load-more (mode 1) keeps the existing rows. Initial load and
						// pull-down refresh replace them, and this clearing also happens when the
						// status is not 1.
						if (loadMode != 1) {
							data.clear();
						}
						lv_money.stopLoadMore();
						try {
							if (obj.getInt("status") == 1
									&& obj.has("commenList")) {

								// The refresh header is stopped only when the request came from
								// onRefresh.
								if (loadMode == 2) {
									lv_money.stopRefresh(true);
								}
								Gson gson = new Gson();
								ArrayList<OrderCommenListBean> arrayList = gson
										.fromJson(
												obj.optJSONArray("commenList")
														.toString(),
												new TypeToken<ArrayList<OrderCommenListBean>>() {
												}.getType());
								// Appends into the same list the adapter was given, so
								// notifyDataSetChanged on later pages is enough to show the new
								// rows.
								data.addAll(arrayList);

								if (adapter == null) {
									adapter = new OrderConstructerEvaAdapter(
											OrderDesignerCommentActivity.this,
											data);
									// Opens the image viewer for one comment: position picks the
									// comment in data, and index picks the tapped image within its
									// getImg list.
									adapter.setOnImageItemClickListener(new OrderConstructerEvaAdapter.OnImageItemClickListener() {

										@Override
										public void onImageClick(int position,
												int index) {
											Intent intent = new Intent(
													OrderDesignerCommentActivity.this,
													ViewPagerActivity.class);
											intent.putExtra("showType", 2);
											intent.putExtra("currIndex", index);
											intent.putStringArrayListExtra(
													"images_array", data.get(
															position)
															.getImg());

											startActivity(intent);
										}

									});
									lv_money.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								// A page shorter than pageSize means no more rows, so pull-up
								// loading is switched off. For example, 7 rows with a size of 10
								// disables it, and nothing in this class enables it again.
								if (arrayList.size() < pageSize) {
									lv_money.setPullLoadEnable(false);
								}
							} else {
								// Reached when status is not 1 or commenList is absent. Rows were
								// already cleared unless this was a load-more, and the adapter is
								// notified so the list reflects that.
								if (loadMode == 2) {
									lv_money.stopRefresh(true);
								}
								if (loadMode == 1) {
									lv_money.stopLoadMore();
								}
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								PromptUtil.showToast(getApplicationContext(),
										"亲暂无评论");
							}
						} catch (JSONException e) {
							// getInt throws when status is missing or not a number; the exception
							// is only printed.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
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
			this.finish();
			break;

		default:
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
		// Advances the offset before requesting, so from page 0 the next request asks with f=10.
		page++;
		getData();
	}

}
