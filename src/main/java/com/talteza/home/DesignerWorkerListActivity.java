/*
 * Shows a paged, pull-to-refresh list of designers or construction workers, chosen by the
 * goods_class_type extra: "2" means designers and any other value means workers. initWidget sets
 * the title and the loading view, wires up the list, and sends the first request. onRefresh and
 * onLoadMore set the shared page and loadMode fields before calling getWorkerDesignerList. The
 * Volley callbacks read those same fields to decide whether to clear the list, append to it, or
 * roll back the page. Fetched rows pile up in userDetails, which the adapter holds by reference.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.WorkerDesignerAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.UserDetails;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignerWorkerListActivity extends BaseActivity implements com.talteza.home.pulltorefresh.SimpleXListView.IXListViewListener  {

	private String goods_class_type,goods_class_id;
	private SimpleXListView lv_worker_designer;
	private WorkerDesignerAdapter adapter;
	private LoadUtils loadUtils;
	/**
	 * Backing list shared with the adapter; a successful refresh clears it, and every successful
	 * page is appended to it.
	 */
	private ArrayList<UserDetails> userDetails = new ArrayList<UserDetails>();

	private int pageSize = 10;
	/**
	 * Page index sent in the limit parameter; onLoadMore raises it first, and a failed or empty
	 * load-more lowers it again.
	 */
	private int page = 0;
	private int loadMode = 0;// 0 首次加载，1下拉刷新，2上拉加载
	
	@Override
	public void initWidget() {

		setContentView(R.layout.activity_worker_designer_list);
		Intent intent = getIntent();
		goods_class_type = intent.getStringExtra("goods_class_type");
		goods_class_id = intent.getStringExtra("goods_class_id");
		
		loadUtils = LoadUtils.getInstance(this);
		if("2".equals(goods_class_type))
		{
			setTitle("设计师列表");
			loadUtils.load("加载设计师列表...");
		} else
		{
			setTitle("施工长列表");
			loadUtils.load("加载施工长列表...");
		}

		findViewById(R.id.btn_back).setOnClickListener(this);
		
		initListView();
		getWorkerDesignerList();
	}

	private void initListView() {

		lv_worker_designer = (SimpleXListView) findViewById(R.id.lv_worker_designer);
		lv_worker_designer.setPullRefreshEnable(true);
		lv_worker_designer.setXListViewListener(this);
		lv_worker_designer.setPullLoadEnable(true);


		lv_worker_designer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				Intent i = new Intent(DesignerWorkerListActivity.this, ConstructionDetailsActivity.class);
				// position is offset by the list header
				i.putExtra("user_id", userDetails.get(arg2 -1).getUser_id());
				// identity and my_attention_type follow goods_class_type: 2 for the designer list,
				// 3 for the worker list.
				if ("2".equals(goods_class_type)) {
					i.putExtra("identity", 2);
					i.putExtra("my_attention_type","2");
				} else
				{
					i.putExtra("identity",3);
					i.putExtra("my_attention_type","3");
				}
				startActivity(i);
			}
		});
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

	private void getWorkerDesignerList() {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act","get_class_goods");
		// limit is pageSize, a comma, then page, so the first load-more sends "10,1".
		param.put("limit",pageSize + "," + page);
		param.put("goods_class_type", goods_class_type);
		param.put("goods_class_id", goods_class_id);

		String url = "http://api.backend.example/services/goods";
			JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(url, param), null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject obj) {
					LogUtil.i("workerdesigner.list" + obj.toString());
					// The load-more footer is stopped before parsing, so it ends even when the
					// response reports no data.
					if (loadMode == 2) {
						lv_worker_designer.stopLoadMore();
					}

					try {
						// Success needs status to be true and an items key to be present;
						// getBoolean throws JSONException when status is missing, and the catch
						// only prints it.
						if (obj.getBoolean("status") && obj.has("items")) {
							// A refresh clears the old rows only here, after a good response, so a
							// failed refresh leaves the current list on screen.
							if (loadMode == 1) {
								userDetails.clear();
								lv_worker_designer.stopRefresh(true);
							}
							loadUtils.success();
							Gson gson = new Gson();
							ArrayList<UserDetails> arrayList = gson.fromJson(
									obj.optJSONArray("items").toString(),
									new TypeToken<ArrayList<UserDetails>>() {
									}.getType());
							// A short page, e.g. 7 rows with pageSize 10, is taken as the last one
							// and disables load-more with a label.
							if (arrayList.size() < pageSize) {
								lv_worker_designer.setPullLoadEnableWithKey(false, "暂无更多");
							} else {

								lv_worker_designer.setPullLoadEnable(true);
							}
							userDetails.addAll(arrayList);
							// The adapter is built once around userDetails; later pages only
							// notify it, since it wraps that same list.
							if (null == adapter) {
								adapter = new WorkerDesignerAdapter(DesignerWorkerListActivity.this, userDetails,goods_class_type);
								lv_worker_designer.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {

							if (loadMode == 0) {
								loadUtils.dataNull("数据列表为空", null, null);
							}
							if (loadMode == 1) {
								lv_worker_designer.stopRefresh(true);
							}
							if (loadMode == 2) {
								// Undo onLoadMore's increment so the next pull asks for the same
								// page again.
								page--;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

					if (loadMode == 1) {
						lv_worker_designer.stopRefresh(false);
					}
					if (loadMode == 2) {
						lv_worker_designer.stopLoadMore();
						page--;
					}
					if (loadMode == 0) {
						// Only the first load shows the network-error view; its retry sends the
						// request again with loadMode still 0.
						loadUtils.netError(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								getWorkerDesignerList();
							}
						});
					}
				}
			});
			MyApplication.getmQueue().add(getRequest);

		}

	@Override
	public void onRefresh() {
		loadMode = 1;
		page = 0;
		getWorkerDesignerList();
	}

	@Override
	public void onLoadMore() {

		loadMode = 2;
		page++;
		getWorkerDesignerList();
	}
	
}
