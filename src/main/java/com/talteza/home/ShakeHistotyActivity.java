/*
 * Shows the current user's shake history in a pull-to-refresh list, fetched from the newFriend
 * service ten items per request. onRefresh resets to page 0 and sets isFresh, so the response
 * replaces the list; onLoadMore moves to the next page, so the response is appended. The one data
 * list is handed to the adapter once and then changed in place, and notifyDataSetChanged makes
 * those changes visible. initWidget shows a progress dialog before the first load, and both
 * request callbacks close it.
 */
package com.talteza.home;

import android.view.View;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ShakeHistoryAdapter;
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

public class ShakeHistotyActivity extends BaseActivity implements
		SimpleXListView.IXListViewListener {
	private SimpleXListView lv_shakehistory;
	/**
	 * The list backing the adapter; it is only cleared or appended to and never replaced, because
	 * the adapter keeps a reference to this exact list.
	 */
	private List<SeekNearFreindsBean> data = new ArrayList<SeekNearFreindsBean>();
	private ShakeHistoryAdapter adapter;
	/**
	 * True when the next response should replace data rather than extend it; it starts true so the
	 * first load from initWidget acts as a refresh.
	 */
	private boolean isFresh = true;
	/**
	 * Page index sent as "f": 0 for the first page, raised by onLoadMore and lowered again when a
	 * load-more request fails.
	 */
	private int page = 0;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_shake_history);
		setTitle("摇一摇的历史记录");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		initViews();
		PromptUtil.createDialog(this).show();
		getShakeHistoryList();
	}

	private void initViews() {
		lv_shakehistory = (SimpleXListView) findViewById(R.id.lv_shake_history);
		lv_shakehistory.setPullRefreshEnable(true);
		lv_shakehistory.setXListViewListener(this);
		lv_shakehistory.setPullLoadEnable(true);
	}

	/**
	 * Builds the GET query from the stored member id, the current page and a fixed count of 10,
	 * then queues it; the response listener merges the results into data according to isFresh.
	 */
	private void getShakeHistoryList() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "item_history");
		param.put("user_id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("f", new StringBuilder(String.valueOf(page)).toString());
		// Page size; it must match the 10 used below to detect the last page.
		param.put("c", "10");

		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://java.service.example/services/newFriend", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						System.out.println("obj--"+obj.toString());
						// The clear happens before the status check, so a refresh whose status is
						// not 1 also empties the list; the else branch then notifies the adapter
						// so the empty list is shown.
						if (isFresh) {
							data.clear();
						}
						PromptUtil.closeProgressDialog();
						lv_shakehistory.stopLoadMore();
						if (obj.optInt("status") == 1) {
							lv_shakehistory.stopRefresh(true);

							Gson gson = new Gson();
							ArrayList<SeekNearFreindsBean> arrayList = gson
									.fromJson(
											obj.optJSONArray("itemlist")
													.toString(),
											new TypeToken<ArrayList<SeekNearFreindsBean>>() {
											}.getType());
							data.addAll(arrayList);
							// The adapter is created on the first successful response and bound to
							// data; later responses only notify it.
							if (adapter == null) {
								adapter = new ShakeHistoryAdapter(
										getApplicationContext(), data);
								lv_shakehistory.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							// A short page means there is nothing more to load
							if (arrayList.size() < 10) {
								// For example, 7 items returned turns load-more off with the
								// message; exactly 10 keeps it on.
								lv_shakehistory.setPullLoadEnableWithKey(false,
										"木有拉~");
							} else {
								lv_shakehistory.setPullLoadEnable(true);
							}

						} else {
							lv_shakehistory.stopRefresh(false);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
						lv_shakehistory.stopLoadMore();
						lv_shakehistory.stopRefresh(false);
						// A failed load-more steps page back so the next pull asks for the same
						// page again; a failed refresh leaves page at 0.
						if (!isFresh) {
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
		}
	}

	@Override
	public void onRefresh() {
		isFresh = true;
		page = 0;
		getShakeHistoryList();
	}

	@Override
	public void onLoadMore() {
		isFresh = false;
		page++;
		getShakeHistoryList();
	}

}
