/*
 * Lists the goods of one order, received as a serialized "list" extra, and routes each row's
 * button to one of three actions by flag: open the return form for a result, view the application
 * result, or confirm receipt through a GET request. A returned form result and a successful
 * confirmation both change the affected entry in the shared list, then hand the whole list back to
 * the adapter to redraw. Leaving through the back button posts a DiscountPackageOrderEvent before
 * finishing.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.adapter.ApplyForReturnAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.OrderGoods;
import com.talteza.home.entity.event.DiscountPackageOrderEvent;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ApplyForReturnListActivity extends BaseActivity {
	private ListView lv_return;
	private ApplyForReturnAdapter returnAdapter;
	private List<OrderGoods> data;
	private final String refund_type = "1";
	private boolean isCommonGoods;
	/**
	 * Row index of the item sent to the return form; onActivityResult writes the returned item
	 * back at this index, so it is stored before startActivityForResult is called.
	 */
	private int position;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_apply_for_return_list);
		setTitle("退货");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		// Unchecked raw cast of the extra; the adapter, the confirm request and onActivityResult
		// all read and change this same list object.
		data = (List) getIntent().getSerializableExtra("list");
		isCommonGoods = getIntent().getBooleanExtra("isCommonGoods", false);
		lv_return = (ListView) findViewById(R.id.lv_return);
		returnAdapter = new ApplyForReturnAdapter(this);
		lv_return.setAdapter(returnAdapter);
		returnAdapter.setOnItemButtonClickListener(new ApplyForReturnAdapter.OnItemButtonClickListener() {
			public void onClick(int flag, int position) {
				if (flag == 1) {// 申请退货
					ApplyForReturnListActivity.this.position = position;
					Intent intent = new Intent(ApplyForReturnListActivity.this, ApplyForReturnShopActivity.class);
					intent.putExtra("model", (Serializable) data.get(position));
					intent.putExtra("refund_type", refund_type);
					// Request code 0 is the code onActivityResult checks before it accepts the
					// edited item.
					startActivityForResult(intent, 0);
				}
				if (flag == 2) {// 申请结果
					Intent intent = new Intent(ApplyForReturnListActivity.this, ApplyResultActivity.class);
					intent.putExtra("isCommonGoods", isCommonGoods);
					intent.putExtra("model", (Serializable) data.get(position));
					startActivity(intent);
				}
				if (flag == 3) {// 确定收货
					orderConfirm(position);
				}
			}
		});
		returnAdapter.setData(data);
	}

	/**
	 * Marks one item as received: user id, act "item_finish" and the item's detail id go out as
	 * query parameters built by URL.getUrl. On status 1 the entry's status is set to "40" locally
	 * and the list is redrawn; any other status only shows a retry toast. The progress dialog
	 * opened first is closed in both the response and the error callback.
	 */
	private void orderConfirm(final int position) {
		PromptUtil.createDialog(this).show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("act", "item_finish");
		params.put("order_detail_id", data.get(position).getDetail_id());
		JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://api.shop.example/services/weixinpay", params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d("lxf_publisheva", response.toString());
						PromptUtil.closeProgressDialog();
						if (response.optInt("status") == 1) {
							PromptUtil.showToast(ApplyForReturnListActivity.this, "确认成功");
							data.get(position).setOrder_detail_status("40");
							returnAdapter.setData(data);
						} else {
							PromptUtil.showToast(ApplyForReturnListActivity.this, "确认收货失败，请重试");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(ApplyForReturnListActivity.this, R.string.networkerror);
					}
				});
		MyApplication.getmQueue().add(request);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Posted before finishing so subscribers to DiscountPackageOrderEvent can react to
			// changes made on this screen.
			EventBus.getDefault().post(new DiscountPackageOrderEvent());
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 0 is applied; the returned "model" replaces the entry at
		// the saved position. The Intent parameter shadows the data field, hence the explicit
		// this.data.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			OrderGoods goods = (OrderGoods) data.getSerializableExtra("model");
			this.data.set(position, goods);
			returnAdapter.setData(this.data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
