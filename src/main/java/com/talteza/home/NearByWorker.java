/*
 * Lists workers fetched from a remote service in pages of ten, filterable by area and by two
 * wheel-picked criteria. getData sends a GET request, and its callbacks clear or extend the shared
 * workers list that the adapter displays. Filter changes and pull-to-refresh set isFresh and reset
 * page to 0 before calling getData; load-more clears isFresh and advances page, so the callback
 * knows whether to replace or append.
 */
package com.talteza.home;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.NearByWorkerAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.WorkerInfoBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NearByWorker extends BaseActivity implements SimpleXListView.IXListViewListener{
	
	
	private ChooseAreaDialog areaDialog;
	private SelectWorkerWheelDialog wheelDialog;
	private SimpleXListView lv_list;
	private LinearLayout btn_area;
	private LinearLayout btn_select;
	/**
	 * Handed to the adapter by reference, so callbacks modify it in place and then notify the
	 * adapter.
	 */
	private ArrayList<WorkerInfoBean> workers = new ArrayList<WorkerInfoBean>();
	/**
	 * Zero-based page index sent as "f".
	 */
	private int page = 0;
	private String curStar = "";
	private String curMale = "";
	/**
	 * True when the next response replaces the list; false when it is appended on load more.
	 */
	private boolean isFresh = true;
	
	private String provinceStr = "";
	private String cityStr = "";
	
	private NearByWorkerAdapter adapter;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_nearby_worker_designer);
		setTitle("施工长");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		initView();
		PromptUtil.createDialog(this).show();
		// All filter fields start as empty strings, so the first request sends blank criteria.
		getData(curStar, curMale, provinceStr, cityStr);
	}
	
	/*
	 * 获取数据
	 * 
	 * */
	private void getData(String star, String sex, String province, String city){
		HashMap<String, String>param = new HashMap<String, String>();
		param.put("act", "item_worker");
		param.put("user_id",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		// The first wheel value is sent under the "pcatid" key; no level parameter is sent in this
		// request.
		param.put("pcatid", star);
		param.put("sex", sex);
		param.put("province", province);
		param.put("city", city);
		param.put("f", new StringBuilder(String.valueOf(page)).toString());
		param.put("c", "10");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://service.example/services/newFriend", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("worker---"+obj.toString());
						// The list is cleared inside the callback, so the old rows stay until the
						// new page arrives.
						if (isFresh) {
							workers.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						PromptUtil.closeProgressDialog();
						lv_list.stopLoadMore();
						if (obj.optInt("status")==1) {
							lv_list.stopRefresh(true);
							Gson gson = new Gson();
							ArrayList<WorkerInfoBean> mWorkerInfoBeans = gson.fromJson(obj.optJSONArray("item_list").toString(), new TypeToken<ArrayList<WorkerInfoBean>>() {
							}.getType());
							workers.addAll(mWorkerInfoBeans);
							if (adapter == null) {
								// The adapter is built once, on the first successful response;
								// later responses only notify it.
								adapter = new NearByWorkerAdapter(getApplicationContext(), workers);
								lv_list.setAdapter(adapter);
							}else {
								adapter.notifyDataSetChanged();
							}
							// A page shorter than 10 is treated as the last one. For example, 4
							// results turn load-more off.
							if (mWorkerInfoBeans.size() < 10) {
								lv_list.setPullLoadEnable(false);
							} else {
								lv_list.setPullLoadEnable(true);
							}
						}else {
							lv_list.stopRefresh(false);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(NearByWorker.this.getApplicationContext(), R.string.Network_error);
						PromptUtil.closeProgressDialog();
						lv_list.stopLoadMore();
						lv_list.stopRefresh(false);
						// On failure, undoes the increment made in onLoadMore without going below
						// 0, so the same page is retried.
						if (!isFresh && page > 0) {
							page--;
						}
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	private void initView(){
		lv_list = (SimpleXListView) findViewById(R.id.lv_list);
		lv_list.setPullRefreshEnable(true);
		lv_list.setXListViewListener(this);
		lv_list.setPullLoadEnable(true);
		
		btn_area = (LinearLayout) findViewById(R.id.btn_area);
		btn_select = (LinearLayout) findViewById(R.id.btn_select);
		btn_area.setOnClickListener(this);
		btn_select.setOnClickListener(this);
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_area:
			areaDialog = new ChooseAreaDialog(this, this);
			areaDialog.showAddressWindow();
			areaDialog.show();
			areaDialog.setMyOnClickListener(new ChooseAreaDialog.MyOnClickListener() {	
				@Override
				public void ChooseOnClick(Button btn_confirm, String mCurrentProviceName, String mCurrentCityName,
						String mCurrentDistrictName) {
					
					// Stored for later refresh and load-more calls; the district name is dropped.
					provinceStr = mCurrentProviceName;
					cityStr = mCurrentCityName;
					isFresh = true;
					page = 0;
					PromptUtil.createDialog(NearByWorker.this).show();
					getData(curStar, curMale, provinceStr, cityStr);
				}
			});
			break;
		case R.id.btn_select:
			wheelDialog = new SelectWorkerWheelDialog(this);
			wheelDialog.setArrayId(R.array.designer_star,
					R.array.male);
			wheelDialog.showWheelDialog();
			wheelDialog.show();
			wheelDialog.setMyDialogClick(new SelectWorkerWheelDialog.MyDialogClick() {
				
				@Override
				public void chooseClick(String star, String male) {
					// Kept so that later area changes, refreshes and load-more requests resend
					// these criteria.
					curStar = star;
					curMale = male;
					isFresh = true;
					page = 0;
					PromptUtil.createDialog(NearByWorker.this).show();
					getData(star, male, provinceStr, cityStr);
				}
			});
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		isFresh = true;
		page = 0;
		getData(curStar, curMale, provinceStr, cityStr);
	}

	@Override
	public void onLoadMore() {
		isFresh = false;
		// The page is advanced before the request and stepped back by the error callback if the
		// request fails.
		page ++;
		getData(curStar, curMale, provinceStr, cityStr);
	}
}
