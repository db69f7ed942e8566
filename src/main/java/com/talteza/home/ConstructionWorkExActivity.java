/*
 * Shows the work-experience list for a construction lead or a designer in a single request with no
 * paging. The "identity" intent extra chooses the title, the endpoint, the id parameter name and
 * the act value. initWidget shows a progress dialog and queues the request before InitViews runs.
 * The listener closes the dialog, appends the parsed expList entries to data and attaches or
 * refreshes the adapter. Pull-to-refresh and load-more are both turned off, so the empty listener
 * methods are never used.
 */
package com.talteza.home;

import android.view.View;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.MyCompanyAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.expList;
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

/**
 * 施工长/设计师 工作经历 列表
 */
public class ConstructionWorkExActivity extends BaseActivity implements SimpleXListView.IXListViewListener{

	/**
	 * Values expected in the "identity" extra. They select both the screen title and which branch
	 * of getData runs.
	 */
	private static final int CONSTRUCTION = 1;
	private static final int DESIGNER = 2;
	private List<expList> data = new ArrayList<expList>();

	private SimpleXListView lv_workex;
	private MyCompanyAdapter adapter;
	private int type;
	private String user_id;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_construction_workex);

		findViewById(R.id.btn_back).setOnClickListener(this);//返回
		// A missing extra defaults to construction. Any value other than 1 or 2 leaves user_id
		// null and matches no branch in getData, so no request is sent.
		type = getIntent().getIntExtra("identity", 1);//默认施工
		if(type == CONSTRUCTION){
			setTitle("施工长工作经历");
			user_id = getIntent().getStringExtra("user_id");
		}else if(type == DESIGNER){
			setTitle("设计师工作经历");
			user_id = getIntent().getStringExtra("user_id");
		}
		setRightButtonGone();//右边按钮隐藏
		// Both response listeners close this dialog.
		PromptUtil.createDialog(ConstructionWorkExActivity.this).show();//进度条显示
		// The request is only queued here. Its listener runs later on the main thread, after
		// InitViews has assigned lv_workex.
		getData();
		InitViews();
	}
	/**
	 * 控件初始
	 */
	private void InitViews() {
		lv_workex = (SimpleXListView) findViewById(R.id.lv_workex);
		// With refresh and load-more disabled, the empty onRefresh and onLoadMore methods are
		// never triggered.
		lv_workex.setPullRefreshEnable(false);
		lv_workex.setXListViewListener(this);
		lv_workex.setPullLoadEnable(false);
	}
	/**
	 * 列表取数据
	 */
	private void getData() {
		// The two branches differ only in the endpoint path, the id key (worker_id or designer_id)
		// and the act value; the response handling is the same.
		switch (type) {//根据属性 方便对应地址切换
		case CONSTRUCTION:
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("worker_id", user_id);
			param.put("act", "getWorkerExp");
			JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.example/services/userWork", param), null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject obj) {
					LogUtil.i("MyCare.list"+obj.toString());
					PromptUtil.closeProgressDialog();
					try {
						// Only status 1 fills the list. Any other status just leaves it empty with
						// the dialog closed.
						if(obj.getInt("status")==1){
							Gson gson = new Gson();
							List<expList> cache = gson.fromJson(obj.optJSONArray("expList").toString(),new TypeToken<ArrayList<expList>>() {
							}.getType());
							// The list is loaded once, so after this call it holds exactly the
							// server's expList.
							data.addAll(cache);
							if(adapter==null){
								adapter = new MyCompanyAdapter(ConstructionWorkExActivity.this, data);
								lv_workex.setAdapter(adapter);
							}else{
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
					PromptUtil.closeProgressDialog();
					// A network failure closes the dialog and shows a toast, and the list stays
					// empty.
					PromptUtil.showToast(ConstructionWorkExActivity.this, R.string.Network_error);
				}
			});
			MyApplication.getmQueue().add(getRequest);
			break;
		case DESIGNER:
			HashMap<String, String> param1 = new HashMap<String, String>();
			param1.put("designer_id", user_id);
			param1.put("act", "getDesignerExp");
			JsonUTF8Request getRequest1 = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.example/services/userDesigner", param1), null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject obj) {
					LogUtil.i("MyCare.list"+obj.toString());
					PromptUtil.closeProgressDialog();
					try {
						if(obj.getInt("status")==1){
							Gson gson = new Gson();
							List<expList> cache = gson.fromJson(obj.optJSONArray("expList").toString(),new TypeToken<ArrayList<expList>>() {
							}.getType());
							data.addAll(cache);
							if(adapter==null){
								adapter = new MyCompanyAdapter(ConstructionWorkExActivity.this, data);
								lv_workex.setAdapter(adapter);
							}else{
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
					PromptUtil.closeProgressDialog();
					PromptUtil.showToast(ConstructionWorkExActivity.this, R.string.Network_error);
				}
			});
			MyApplication.getmQueue().add(getRequest1);
			break;
		}
	}
	/**
	 * 点击事件
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {}

	@Override
	public void onLoadMore() {}


}
