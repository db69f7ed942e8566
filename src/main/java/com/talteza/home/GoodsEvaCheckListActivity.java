/*
 * Shows a list of ordered goods whose reviews can be viewed, taking the list from the launching
 * Intent or, if none was passed, fetching it from the server by order_detail_id. Either way the
 * list ends up in the data field and is handed to GoodsEvaCheckListAdapter. Tapping an item's
 * button opens MerchandiseValuelistActivity for that item's goods_id. The back button closes the
 * screen through widgetClick.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.GoodsEvaCheckListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.OrderGoods;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GoodsEvaCheckListActivity extends BaseActivity{
	private ListView lv_return;
	private GoodsEvaCheckListAdapter evaCheckListAdapter;
	private List<OrderGoods> data;
	private String order_detail_id;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_apply_for_return_list);
		setTitle("查看评价");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		order_detail_id=getIntent().getStringExtra("order_detail_id");
		// Stays null when the caller passes no "list" extra, and that null is what triggers the
		// network fetch below.
		data=(List<OrderGoods>)getIntent().getSerializableExtra("list");
		lv_return=(ListView)findViewById(R.id.lv_return);
		lv_return.setOverScrollMode(View.OVER_SCROLL_NEVER);
		evaCheckListAdapter=new GoodsEvaCheckListAdapter(GoodsEvaCheckListActivity.this);
		lv_return.setAdapter(evaCheckListAdapter);
		evaCheckListAdapter.setOnItemButtonClickListener(new GoodsEvaCheckListAdapter.OnItemButtonClickListener() {
			
			@Override
			public void onClick(int position) {
				Intent intent=new Intent(GoodsEvaCheckListActivity.this, MerchandiseValuelistActivity.class);
				// Reads the data field at click time, so it sees the list whether it came from the
				// Intent or from the later fetch response.
				intent.putExtra("goods_id", data.get(position).getGoods_id());
				startActivity(intent);
			}
		});
		if(data==null){
			getData();//根据连接请求数据
		}else{
			evaCheckListAdapter.setData(data);
		}
	}
	/**
	 * Shows a progress dialog and sends a GET with order_detail_id and act=getBoxGoodsList; the
	 * dialog is closed in both the success and error callbacks.
	 */
	private void getData() {
		PromptUtil.createDialog(GoodsEvaCheckListActivity.this).show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_detail_id", order_detail_id);
		params.put("act", "getBoxGoodsList");
		JsonUTF8Request jsonUTF8Request = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://api.shop-service.example/services/preferenBox", params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject ret) {
						LogUtil.d("lxf_goodslisheva_list", ret.toString());
						PromptUtil.closeProgressDialog();
						// Only status 1 counts as success; any other value, including a missing
						// status (optInt gives 0), shows the server's message instead.
						if (ret.optInt("status") == 1) {
							Gson gson = new Gson();
							// Parses the goodsList JSON array into OrderGoods objects and replaces
							// the data field, so item clicks use the new list.
							data=gson.fromJson(ret.optString("goodsList"), new TypeToken<List<OrderGoods>>(){}.getType());
							evaCheckListAdapter.setData(data);
							
						}else{
							PromptUtil.showToast(GoodsEvaCheckListActivity.this, ret.optString("message"));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(GoodsEvaCheckListActivity.this,R.string.Network_error);
					}
				});
		
		MyApplication.getmQueue().add(jsonUTF8Request);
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

	
}
