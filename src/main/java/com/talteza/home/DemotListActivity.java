/*
 * Shows a two-way pull-to-refresh grid of shared cases, fetched page by page from the goods
 * service, and opens a detail screen for a tapped case. initWidget builds the views and starts the
 * first load. The pull callbacks set loadMode (0 first load, 1 load more, 2 refresh) and page,
 * then call getDiscountList. Its Volley callbacks read loadMode to decide whether to clear the
 * list, end the pull gesture or show the full-screen loading states. shareBeans is the one backing
 * list, appended to on each success and handed to the adapter, and position remembers the tapped
 * item so onActivityResult can bump its counter.
 */
package com.talteza.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.DemoListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.DemoListModel;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DemotListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>
{
	private PullToRefreshGridView gv_demo;
	private ImageView img_top;
	private DemoListAdapter<DemoListModel> mAdapter;
	/**
	 * Backing list for the grid; it grows with each successful page and is cleared only when a
	 * pull-down refresh response arrives, and grid item ids are used as indexes into it.
	 */
	private ArrayList<DemoListModel> shareBeans = new ArrayList<DemoListModel>();
	// 错误提示
	private LoadUtils loadUtils;
	// 每页获取个数
	private int pageSize = 10;
	// 加载模式
	private int loadMode = 0;
	// 检索数据的起始位置
	private int page = 0;
	/**
	 * Index of the last tapped item, kept so the result handler knows which entry to update.
	 */
	private int position;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_demolist);
		loadUtils = LoadUtils.getInstance(this);
		setRightButtonGone();
		setTitle("案例分享");
		initView();
		getDiscountList();
	}
	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		initList();
		img_top = (ImageView) findViewById(R.id.img_go_top);
		img_top.setOnClickListener(this);
	}
	private void initList() {
		gv_demo = (PullToRefreshGridView) findViewById(R.id.gv_demo);
		gv_demo.setOnRefreshListener(this);
		gv_demo.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置适配器
		mAdapter = new DemoListAdapter<DemoListModel>(this);
		gv_demo.setAdapter(mAdapter);
		gv_demo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The row id, not the position argument, is cast and used as the index into
				// shareBeans.
				DemotListActivity.this.position = (int)id;
				Intent i = new Intent(DemotListActivity.this,CaseShareDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", shareBeans.get((int)id).getCase_ext_id());
				i.putExtras(bundle);
				// Request code 0 is what onActivityResult checks before bumping the counter of the
				// remembered item.
				startActivityForResult(i, 0);
			}
		});
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 0 && resultCode == Activity.RESULT_OK)
		{
			//详情页返回成功后计数加一
            int num = shareBeans.get(position).getExt_num();
            shareBeans.get(position).setExt_num(num + 1);
            mAdapter.setShareBeans(shareBeans);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 获取案例分享
	 */
	private void getDiscountList()
	{
		HashMap<String, String> param = new HashMap<String, String>();
		if (loadMode == 0)
		{
			loadUtils.load("加载案例列表...");
		}
		param.put("act", "case_list");
		// Sends pageSize and page joined by a comma, so the first load sends limit=10,0 and the
		// first pull-up sends limit=10,1.
		param.put("limit", pageSize + "," + page);
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://api.service.example/services/goods",param), null,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject obj) {
						LogUtil.i("yan.demo.list(案例列表)", obj.toString());
						PromptUtil.closeProgressDialog();
						// A refresh response replaces the list, so old items are dropped before
						// the new page is appended below.
						if (loadMode == 2 && shareBeans != null) {
							shareBeans.clear();
							mAdapter.setShareBeans(shareBeans);
						}
						// Only pull gestures have a refresh indicator to stop; the first load uses
						// the loadUtils overlay instead.
						if (loadMode == 2 || loadMode == 1) {
							gv_demo.onRefreshComplete();
						}
						try {
							if (obj.getInt("status") == 1
									&& obj.has("items")) {
								loadUtils.success();
								Gson gson = new Gson();
								ArrayList<DemoListModel> arrayList = gson
										.fromJson(
												obj.optJSONArray("items")
														.toString(),
												new TypeToken<ArrayList<DemoListModel>>() {
												}.getType());
								shareBeans.addAll(arrayList);
								// A short page means there is nothing more to fetch, so pull-up is
								// turned off; 7 items with pageSize 10 leaves only pull-down,
								// while a full 10 keeps both directions.
								if (arrayList.size() < pageSize) {
									gv_demo.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								} else {
									gv_demo.setMode(PullToRefreshBase.Mode.BOTH);
								}
								mAdapter.setShareBeans(shareBeans);
							} else
							{
								// On a non-success status the full-screen empty message appears
								// only on the first load, and a failed load-more turns off further
								// pull-up.
								if (loadMode == 0) {
									loadUtils
											.dataNull("sorry，暂无案例",
													null, null);
								}
								if (loadMode == 1) {
									gv_demo
											.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
						if (loadMode == 0) {
							loadUtils.netError(new View.OnClickListener() {
								public void onClick(View v) {
									// Retry reuses the current loadMode and page, which still hold
									// their first-load values.
									getDiscountList();
								}
							});
						}
						if (loadMode == 1) {
							// Undoes the page++ from onPullUpToRefresh so the next pull-up asks
							// for the same page again.
							page--;
							gv_demo.onRefreshComplete();
						}
						if (loadMode == 2) {
							gv_demo.onRefreshComplete();
						}
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_back:
				finish();
				break;
			case R.id.img_go_top:
				img_top.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
	{
		loadMode = 2;
		// The list is cleared in the response handler rather than here, so the old items stay
		// visible until new data arrives.
		page = 0;
		getDiscountList();
	}
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
	{
		loadMode = 1;
		page++;
		getDiscountList();
	}
}
