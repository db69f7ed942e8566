/*
 * Shows the contribution records of one crowdfunding project, taken from the "found_id" extra, in
 * a paged pull-to-refresh list fed by POST requests. LoadUtils covers the screen-level states of
 * the initial load: loading, success, empty and network error with retry. loadMode (0 initial, 1
 * load more, 2 refresh) tells the shared callbacks what to stop or clear. page and pageSize go to
 * the server as f and c.
 */
package com.talteza.home;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.CrowdfundingRecordAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.CrowdfundingRecordBean;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CrowdfundingRecodActivity extends BaseActivity implements SimpleXListView.IXListViewListener {

	private SimpleXListView lv_crowdfunding;
	private ArrayList<CrowdfundingRecordBean> crowdfundingRecordBeans = new ArrayList<CrowdfundingRecordBean>();
	private CrowdfundingRecordAdapter adapter;
	private int pageSize = 10;// 每页数目
	/**
	 * 0 for the initial load or a retry, 1 for load more, 2 for pull refresh.
	 */
	private int loadMode = 0;
	private int page = 0;
	private String found_id;
	private LoadUtils loadUtils;

	@Override
	public void initWidget() {
		setContentView(R.layout.pop_crowdfunding_record);
		found_id = getIntent().getStringExtra("found_id");
		findViewById(R.id.tv_record_cancel).setOnClickListener(this);
		lv_crowdfunding = (SimpleXListView) findViewById(R.id.lv_crowdfunding);
		lv_crowdfunding.setPullRefreshEnable(true);// 允许下拉
		lv_crowdfunding.setXListViewListener(this);
		lv_crowdfunding.setPullLoadEnable(true);
		loadUtils = LoadUtils.getInstance(this);
		getCrowdfundingRecord();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_record_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	private void getCrowdfundingRecord() {
		// Only the initial load and its retry show the loading overlay; refresh and load-more rely
		// on the list's own indicators.
		if (loadMode == 0)
			loadUtils.load("加载众筹记录...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "corwdfunding_record");
		params.put("f", page + "");
		params.put("c", pageSize + "");
		params.put("found_id", found_id);
		Request<JSONObject> request = new NormalPostRequest("http://api.example/services/userDetail", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i("yx8.crowdfunding.", response.toString());
				try {
					if (response.getInt("status") == 1 && response.has("crowd_list")) {
						// A refresh replaces the list only once a valid reply arrives, so a failed
						// refresh keeps the old records.
						if (loadMode == 2) {
							crowdfundingRecordBeans.clear();
							lv_crowdfunding.stopRefresh(true);
						}
						if (loadMode == 1) {
							lv_crowdfunding.stopLoadMore();
						}
						Gson gson = new Gson();
						ArrayList<CrowdfundingRecordBean> arrayList = gson.fromJson(response.optJSONArray("crowd_list").toString(), new TypeToken<ArrayList<CrowdfundingRecordBean>>() {
						}.getType());
						loadUtils.success();
						crowdfundingRecordBeans.addAll(arrayList);
						// The no-data view is shown only when the whole list is empty.
						if (crowdfundingRecordBeans.size() == 0) {
							loadUtils.dataNull("sorry，当前没有众筹记录", null, null);
						}
						// A short page means the end has been reached: with pageSize 10, a reply
						// of 4 records turns load-more off with "木有啦~".
						if (arrayList.size() < pageSize) {
							lv_crowdfunding.setPullLoadEnableWithKey(false, "木有啦~");
						} else {
							lv_crowdfunding.setPullLoadEnable(true);
						}
					} else {
						// On a non-success status, the initial load shows the empty view,
						// load-more stops and turns itself off, and refresh just stops.
						if (loadMode == 0) {
							loadUtils.dataNull("sorry，当前没有众筹记录", null, null);
						}
						if (loadMode == 1) {
							lv_crowdfunding.stopLoadMore();
							lv_crowdfunding.setPullLoadEnableWithKey(false, "木有啦~");
						}
						if (loadMode == 2) {
							lv_crowdfunding.stopRefresh(false);
						}
					}
					if (getApplicationContext() != null) {
						// The adapter is built over the full list on the first response and
						// notified of changes after every later response, success or failure.
						if (adapter == null) {
							adapter = new CrowdfundingRecordAdapter(CrowdfundingRecodActivity.this, crowdfundingRecordBeans);
							lv_crowdfunding.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (loadMode == 2) {
					lv_crowdfunding.stopRefresh(false);
				}
				if (loadMode == 1) {
					lv_crowdfunding.stopLoadMore();
				}
				// Only the initial load offers a retry. The retry calls again with the same page
				// and loadMode 0.
				if (loadMode == 0) {
					loadUtils.netError(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getCrowdfundingRecord();
						}
					});
				}
			}
		}, params, 1);
		MyApplication.getmQueue().add(request);
	}

	@Override
	public void onRefresh() {
		// Starts again from page 0; the old records are cleared when the reply succeeds.
		loadMode = 2;
		page = 0;
		getCrowdfundingRecord();
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page; the new records are appended to the existing ones.
		loadMode = 1;
		page++;
		getCrowdfundingRecord();
	}

}
