/*
 * Shows a paged, pull-to-refresh list of work cases for one user. The user id and the identity
 * (construction 0x01 or designer 0x02) come from the launching Intent. initWidget reads those
 * extras, sets up the list, shows a progress dialog and calls getData for the first page.
 * onRefresh and onLoadMore then set loadMode and page before calling getData again. getData sends
 * a Volley GET to one of two endpoints chosen by identity, and each response handler parses
 * "caseList" with Gson into the shared data list behind the adapter. Tapping a row opens the
 * detail screen with that item and an identity number.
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
import com.talteza.home.alipay.StyAndConCaseAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.StyandconcaseList;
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

public class StyAndConCaseListActivty extends BaseActivity implements SimpleXListView.IXListViewListener {

	/**
	 * Identity codes read from the "identity" extra. Any other value leaves the title and user_id
	 * unset, and makes both getData and row taps do nothing.
	 */
	private final static int CONSTRUCTION = 0X01;
	private final static int DESIGNER = 0X02;

	private int type;

	private SimpleXListView lv_workcase;
	private List<StyandconcaseList> data = new ArrayList<StyandconcaseList>();
	private Intent i;
	/**
	 * Page counter sent as "f". onRefresh resets it to 0, onLoadMore raises it, and a failed
	 * load-more lowers it again.
	 */
	private int page = 0;
	private int pageSize = 10;
	/**
	 * Stays 0 until the first pull gesture, becomes 2 after onRefresh and 1 after onLoadMore. The
	 * response handlers read it to decide whether to clear data before appending.
	 */
	private int loadMode;
	private String user_id;
	private StyAndConCaseAdapter adapter;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_styandcase_list);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// Defaults to CONSTRUCTION when the extra is missing.
		type = getIntent().getIntExtra("identity", CONSTRUCTION);
		if (type == CONSTRUCTION) {
			setTitle("施工长设计案例");
			user_id = getIntent().getStringExtra("user_id");
		} else if (type == DESIGNER) {
			setTitle("设计师设计案例");
			user_id = getIntent().getStringExtra("user_id");
		}
		setRightButtonGone();
		// The views must exist before getData runs, because its callbacks call methods on
		// lv_workcase.
		InitViews();
		PromptUtil.createDialog(this).show();
		getData();
	}

	/**
	 * Both identities send the same query (act, f, c, user_id); only the endpoint and the way a
	 * response is merged differ. With page 2 and pageSize 10 the query carries f=2, c=10.
	 */
	private void getData() {
		switch (type) {
		case CONSTRUCTION:
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("act", "getCasList");
			param.put("f", String.valueOf(page));
			param.put("c", String.valueOf(pageSize));
			param.put("user_id", user_id);
			JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
					URL.getUrl("http://api.homeapp.example/services/userWork", param), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("MyCare.list" + obj.toString());
							PromptUtil.closeProgressDialog();

							try {

								if (obj.getInt("status") == 1) {

									// The first load (loadMode 0) and a refresh (2) replace the
									// rows; a load-more (1) keeps the earlier rows and appends.
									if (loadMode != 1) {
										data.clear();
										lv_workcase.stopRefresh(true);

									}

									lv_workcase.stopLoadMore();
									Gson gson = new Gson();
									ArrayList<StyandconcaseList> plans = (ArrayList<StyandconcaseList>) gson
											.fromJson(obj.optJSONArray("caseList")
													.toString(),
													new TypeToken<ArrayList<StyandconcaseList>>() {
													}.getType());

									data.addAll(plans);

									// The adapter is built once over the data list itself, so
									// later changes to that list only need notifyDataSetChanged.
									if (adapter == null) {
										adapter = new StyAndConCaseAdapter(
												StyAndConCaseListActivty.this,
												data);
										lv_workcase.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

									// This counts all loaded rows, not just the page received.
									// Once 10 or more rows have loaded, load-more stays on and the
									// adapter is handed the list again.
									if (data.size() < 10) {
										lv_workcase.setPullLoadEnableWithKey(false,
												"木有啦~");
									} else {
										lv_workcase.setPullLoadEnable(true);
										adapter.setList(data);
									}
								} else {
									// On a status other than 1, only the initial load (loadMode 0)
									// empties the list. After a refresh or load-more the rows
									// already shown stay, and load-more is turned off.
									if (loadMode == 0) {
										data.clear();
										lv_workcase.stopRefresh(true);

									}

									lv_workcase.stopRefresh(false);
									lv_workcase.stopLoadMore();
									lv_workcase.setPullLoadEnableWithKey(false,
											"木有啦~");
									PromptUtil.showToast(
											StyAndConCaseListActivty.this,
											"亲暂无数据");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							// Undoes the increment from onLoadMore, so the next load-more asks for
							// the same page again.
							if (loadMode == 1) {
								page--;
							}
							lv_workcase.stopRefresh(false);
							lv_workcase.stopLoadMore();
							PromptUtil.showToast(StyAndConCaseListActivty.this, "网络异常");
						}
					});
			MyApplication.getmQueue().add(getRequest);
			break;
		case DESIGNER:
			HashMap<String, String> param1 = new HashMap<String, String>();
			param1.put("act", "getCasList");
			param1.put("f", String.valueOf(page));
			param1.put("c", String.valueOf(pageSize));
			param1.put("user_id", user_id);
			JsonUTF8Request getRequest1 = new JsonUTF8Request(Request.Method.GET,
					URL.getUrl("http://api.homeapp.example/services/userDesigner", param1), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("MyCare.list" + obj.toString());
							PromptUtil.closeProgressDialog();

							try {

								if (obj.getInt("status") == 1) {
									// This branch clears only on refresh (loadMode 2); the initial
									// load appends to data, which is still empty at that point.
									if (loadMode == 2) {
										data.clear();
										lv_workcase.stopRefresh(true);

									}

									lv_workcase.stopLoadMore();
									Gson gson = new Gson();
									ArrayList<StyandconcaseList> plans = (ArrayList<StyandconcaseList>) gson
											.fromJson(obj.optJSONArray("caseList")
													.toString(),
													new TypeToken<ArrayList<StyandconcaseList>>() {
													}.getType());

									data.addAll(plans);

									if (adapter == null) {
										adapter = new StyAndConCaseAdapter(
												StyAndConCaseListActivty.this,
												data);
										lv_workcase.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

									if (data.size() < 10) {
										lv_workcase.setPullLoadEnableWithKey(false,
												"木有啦~");
									} else {
										lv_workcase.setPullLoadEnable(true);
										adapter.setList(data);
									}
								} else if (obj.getInt("status") == 0) {
											if (loadMode == 2) {			
									lv_workcase.stopRefresh(true);
									}

									if (loadMode == 1) {
									lv_workcase.stopLoadMore();
									}
								} else {

									lv_workcase.stopRefresh(false);
									lv_workcase.stopLoadMore();
									lv_workcase.setPullLoadEnableWithKey(false,
											"木有啦~");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							if (loadMode == 1) {
								page--;
							}
							lv_workcase.stopRefresh(false);
							lv_workcase.stopLoadMore();
							PromptUtil.showToast(StyAndConCaseListActivty.this, "网络异常");
						}
					});
			MyApplication.getmQueue().add(getRequest1);
	
			break;
		default:
			break;
		}
	}

	private void InitViews() {
		lv_workcase = (SimpleXListView) findViewById(R.id.lv_styandcon_list);
		lv_workcase.setPullRefreshEnable(true);
		lv_workcase.setXListViewListener(this);
		lv_workcase.setPullLoadEnable(true);
		// Each tapped row's item comes from getItemAtPosition and is passed as the
		// "StyandconcaseList" extra. The identity sent is 1 for construction and 2 for designer,
		// matching the CONSTRUCTION and DESIGNER values.
		lv_workcase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				switch (type) {
				case CONSTRUCTION:
					StyandconcaseList data = (StyandconcaseList) parent
							.getItemAtPosition(pos);
					i = new Intent(StyAndConCaseListActivty.this,
							StyAndConCaseDetailsActivity.class);
					i.putExtra("StyandconcaseList", data);
					i.putExtra("identity", 1);
					startActivity(i);
					break;
					
				case DESIGNER:
					
					StyandconcaseList data2 = (StyandconcaseList) parent
							.getItemAtPosition(pos);
					i = new Intent(StyAndConCaseListActivty.this,
							StyAndConCaseDetailsActivity.class);
					i.putExtra("StyandconcaseList", data2);
					i.putExtra("identity", 2);
					startActivity(i);

					break;

				default:
					break;
				}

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

	@Override
	public void onRefresh() {
		// The mode is set before getData so the designer response handler clears the list instead
		// of appending.
		loadMode = 2;
		page = 0;
		getData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced first, so the request built in getData asks for the next page.
		loadMode = 1;
		page++;
		getData();
	}
}
