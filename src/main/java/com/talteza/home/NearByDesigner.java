/*
 * Lists designers fetched from a remote service in pages of ten, and lets the user narrow them by
 * area and by three wheel-picked criteria. initWidget builds the list, and getData sends a GET
 * request whose callbacks either replace or extend the shared designers list that the adapter
 * displays. The filter fields, page and isFresh are shared state. Each filter change or
 * pull-to-refresh sets isFresh and resets page to 0 before calling getData, while load-more clears
 * isFresh and advances page, so the callback knows whether to clear the list first.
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
import com.talteza.home.adapter.NearByDesignerAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.Designer;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NearByDesigner extends BaseActivity implements SimpleXListView.IXListViewListener{
	
	private ChooseAreaDialog areaDialog;
	private SelectDesignerWheelDialog wheelDialog;
	private SimpleXListView lv_list;
	private LinearLayout btn_area;
	private LinearLayout btn_select;
	/**
	 * Handed to the adapter by reference, so callbacks change it in place and then notify the
	 * adapter rather than replacing it.
	 */
	private ArrayList<Designer> designers = new ArrayList<Designer>();
	/**
	 * Zero-based page index sent as "f"; with ten items per page, page 2 asks for the third batch.
	 */
	private int page = 0;
	private String curStar = "";
	private String curMale = "";
	private String curLevel = "";
	/**
	 * True when the next response should replace the list (first load, filter change, refresh);
	 * false when it should be appended (load more).
	 */
	private boolean isFresh = true;
	
	private String provinceStr = "";
	private String cityStr = "";
	private NearByDesignerAdapter adapter;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_nearby_worker_designer);
		setTitle("设计师");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		initView();
		PromptUtil.createDialog(this).show();
		// The first load passes empty strings for every filter, so every criterion is sent blank.
		getData("", "", "","", "");
	}

	/*
	 * 获取数据
	 * 
	 * */
	private void getData(String star, String sex, String level, String province, String city){
		HashMap<String, String>param = new HashMap<String, String>();
		param.put("act", "item_designer");
		param.put("user_id",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("pcatid", star);
		param.put("sex", sex);
		param.put("level", level);
		param.put("province", province);
		param.put("city", city);
		// Sends the page index with a fixed page size of 10; the less-than-10 check in the
		// callback relies on this same size.
		param.put("f", new StringBuilder(String.valueOf(page)).toString());
		param.put("c", "10");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://service.example/services/newFriend", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("designer---"+obj.toString());
						// The list is cleared here, inside the callback, so the old rows stay
						// visible until the new page arrives; notifying at once keeps the adapter
						// in step with the emptied list.
						if (isFresh) {
							designers.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						PromptUtil.closeProgressDialog();
						lv_list.stopLoadMore();
						if (obj.optInt("status")==1) {
							lv_list.stopRefresh(true);
							Gson gson = new Gson();
							// Gson maps the "item_list" array into Designer objects; the anonymous
							// TypeToken subclass keeps the generic element type.
							ArrayList<Designer> mDesigners = gson.fromJson(obj.optJSONArray("item_list").toString(), new TypeToken<ArrayList<Designer>>() {
							}.getType());
							designers.addAll(mDesigners);
							// The adapter is created once, on the first successful response, and
							// is only notified afterwards.
							if (adapter == null) {
								adapter = new NearByDesignerAdapter(NearByDesigner.this, designers);
								lv_list.setAdapter(adapter);
							}else {
								adapter.notifyDataSetChanged();
							}
							// A short page is taken as the last one, so load-more is switched off.
							// For example, 7 items on page 3 ends paging, while exactly 10 keeps
							// it on.
							if (mDesigners.size() < 10) {
								lv_list.setPullLoadEnable(false);
							}else {
								lv_list.setPullLoadEnable(true);
							}
						}else {
							lv_list.stopRefresh(false);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(NearByDesigner.this.getApplicationContext(), R.string.Network_error);
						PromptUtil.closeProgressDialog();
						lv_list.stopLoadMore();
						lv_list.stopRefresh(false);
						// A failed load-more undoes the increment made in onLoadMore, so the next
						// attempt asks for the same page; the page > 0 check keeps the index from
						// going negative.
						if (!isFresh && page > 0) {
							page --;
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
					
					// The chosen area is stored for later refresh and load-more calls; the
					// district name is not used.
					provinceStr = mCurrentProviceName;
					cityStr = mCurrentCityName;
					isFresh = true;
					page = 0;
					PromptUtil.createDialog(NearByDesigner.this).show();
					// Passes the stored wheel criteria, so choosing an area keeps the current
					// wheel filter.
					getData(curStar, curMale, curLevel, provinceStr, cityStr);
				}
			});
			break;
		case R.id.btn_select:
			wheelDialog = new SelectDesignerWheelDialog(this);
			wheelDialog.setArrayId(R.array.designer_star,
					R.array.male, R.array.designer_position);
			wheelDialog.showWheelDialog();
			wheelDialog.show();
			wheelDialog.setMyDialogClick(new SelectDesignerWheelDialog.MyDialogClick() {
				
				@Override
				public void chooseClick(String star, String male, String level) {
					// Stored so that refresh, load-more and area changes resend these criteria.
					curStar = star;
					curMale = male;
					curLevel = level;
					isFresh = true;
					page = 0;
					PromptUtil.createDialog(NearByDesigner.this).show();
					getData(star, male, level, provinceStr, cityStr);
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
		getData(curStar, curMale, curLevel, provinceStr, cityStr);
	}

	@Override
	public void onLoadMore() {
		isFresh = false;
		// The page is advanced before the request; the error callback steps it back if the request
		// fails.
		page ++;
		getData(curStar, curMale, curLevel, provinceStr, cityStr);
	}

}
