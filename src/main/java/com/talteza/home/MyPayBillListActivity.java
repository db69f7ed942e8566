/*
 * Loads the member's list of pay bills page by page into a pull-to-refresh list, starting only
 * when a network connection is present. onRefresh, onLoadMore and onRestart set page and loadMode
 * and call getData. The response handler appends to one list shared with the adapter and, from the
 * total list size, decides whether to show an empty view or keep load-more enabled. loadMode also
 * selects which animation to stop and whether failures use the full-screen views.
 */
package com.talteza.home;

import android.view.View;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.PayBillListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.PayBillList;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	代买单列表
 */
public class MyPayBillListActivity extends BaseActivity implements SimpleXListView.IXListViewListener{

	private SimpleXListView payBillList;
	
	private int page =0;
	private int pageSize = 10;
	private List<PayBillList> data = new ArrayList<>();
	/**
	 * 0 is the first load, 1 is load-more and 2 is refresh, as in the callbacks below; it is never
	 * set back to 0.
	 */
	private int loadMode = 0;
	private LoadUtils loadUtils;
	private PayBillListAdapter adapter;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_paybill_list);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("代买单");
		setRightButtonGone();
		InitList();
		loadUtils = LoadUtils.getInstance(this);
		// Without a connection only a toast appears and no request is made, so the list stays
		// empty until a pull or onRestart.
		if(CommonUtils.isNetWorkConnected(this)){
			getData();
		}else{
			PromptUtil.showToast(this, R.string.network_isnot_available);
		}
	}
	
	private void InitList(){
		payBillList = (SimpleXListView) findViewById(R.id.paybill_listview);
		payBillList.setPullRefreshEnable(true);
		payBillList.setXListViewListener(this);
		payBillList.setPullLoadEnable(true);
	}
	
	private void getData() {
		if (loadMode == 0)
			loadUtils.load("加载代买单列表...");
		
		HashMap<String,String> param = new HashMap<>();
		// Page index sent as "f", with pageSize as "c".
		param.put("f", new StringBuilder(String.valueOf(page)).toString());
		param.put("c", String.valueOf(pageSize));
		param.put("act", "replace_list");
		param.put("user_id",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			
 			JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
					URL.getUrl("http://java.backend.example/services/weixinpay", param),
					null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("shoplistactivtiy.list" +obj.toString());
							try {
								if(1==obj.getInt("status") && obj.has("itemlist")){
									// Runs for every accepted response, not only the first load.
									loadUtils.success();
									if(loadMode == 2)// 清除数据
									 data.clear();
									
									if (loadMode == 2)// 从首页开始刷新
										payBillList.stopRefresh(true);
									payBillList.stopLoadMore();
									Gson gson = new Gson();
									ArrayList<PayBillList> arrayList = gson.fromJson(
											obj.optJSONArray("itemlist").toString(),
											new TypeToken<ArrayList<PayBillList>>() {
									}.getType());

								data.addAll(arrayList);
								if(adapter == null){
									adapter = new PayBillListAdapter(MyPayBillListActivity.this,
											data);
									payBillList.setAdapter(adapter);
								}else{
									adapter.notifyDataSetChanged();
								}
								
								// The check uses the whole list, not the page just received: with
								// 10 items already shown, a following page of 3 gives 13, so
								// load-more stays enabled.
								if(data.size() == 0 && loadMode == 0){
									// An empty result shows the empty view only on the first load;
									// after a pull the list just stays empty.
									loadUtils.dataNull("sorry，您还没有收到代买单", null, null);
								}else if(data.size() < 10){
									payBillList.setPullLoadEnable(false);// 没有更多数据
								}else{
									payBillList.setPullLoadEnable(true);
								}
							}else{
								if (loadMode == 0)
									loadUtils.dataNull("sorry，"+obj.optString("message"), null, null);

								if (loadMode == 2)
									payBillList.stopRefresh(false);

								if (loadMode == 1){
									payBillList.stopLoadMore();
									payBillList.setPullLoadEnable(false);// 没有更多数据
								}
							}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if(loadMode == 0){// 加载失败
								loadUtils.netError(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										getData();
									}
								});}
							if(loadMode == 1){// 加载更多
								// Undoes the increment from onLoadMore so the next pull asks for
								// the same page again.
								page--;
								payBillList.stopLoadMore();
							}
							if (loadMode == 2){// 刷新
								payBillList.stopRefresh(false);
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
		page++;
		getData();
	}

	/**
	 * Coming back to this screen reloads from the first page, so changes made elsewhere appear.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(data != null){
			// The list is cleared and the adapter notified before the request, so the old rows
			// disappear at once.
			data.clear();
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
		page = 0;
		// Uses whatever loadMode the last action left: with 0 the loading view shows again, and
		// with 1 a failure lowers page below 0.
		getData();
	}
}
