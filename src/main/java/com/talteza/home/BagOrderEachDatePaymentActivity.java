/*
 * Lists the paid installments of one order and offers payment of the next one due. initWidget
 * reads the BagOrderList extra and calls getData, which sends a GET getPayHistory query for that
 * order and user. The reply fills the header with the due installment, stores pay_sn and
 * shouldPay, and replaces the contents of payhistorys shown by the adapter. The pay button passes
 * those two stored values to PayWayActivity, and onRestart clears the list and reloads so the
 * screen reflects a payment made elsewhere.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.PayHistoryAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.BagOrderList;
import com.talteza.home.entity.PayHistory;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 包工包料 分期付款记录
 *
 */
public class BagOrderEachDatePaymentActivity extends BaseActivity {
	private TextView tv_should_pay, tv_num, tv_total;
	private ListView lv_pay_history;
	private Button btn_pay;
	/**
	 * This one list instance is shared with the adapter and is only changed in place (clear and
	 * addAll), so notifyDataSetChanged is enough to refresh the view.
	 */
	private ArrayList<PayHistory> payhistorys = new ArrayList<PayHistory>();
	private LoadUtils loadUtils;
	private PayHistoryAdapter adapter;
	private BagOrderList order;
	private LinearLayout ll_shouldpay;
	/**
	 * pay_sn and shouldPay stay null until a reply with status 1 arrives; shouldPay is set only
	 * when the reply contains a canPay entry.
	 */
	private String pay_sn;
	private String shouldPay;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_bag_ordereachdate_payment);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("分期付款");
		setRightButtonGone();

		order = (BagOrderList) getIntent().getSerializableExtra("order");

		initView();
		getData();
	}

	private void initView() {
		ll_shouldpay = (LinearLayout) findViewById(R.id.ll_head);
		lv_pay_history = (ListView) findViewById(R.id.lv_pay_history);
		tv_should_pay = (TextView) findViewById(R.id.tv_should_pay);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_total = (TextView) findViewById(R.id.tv_total);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);

		loadUtils = LoadUtils.getInstance(this);

	}

	private void getData() {
		loadUtils.load("加载分期付款记录...");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "getPayHistory");
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("order_detail_id", order.getOrder_detail_id());
		param.put("order_id", order.getOrder_id());
		param.put("case_id", order.getCase_id());
		// The parameters are encoded into the URL by URL.getUrl, and the request sends no body.
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://shop.example/services/case", param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						loadUtils.success();
						// A status other than 1 leaves the list and header untouched after the
						// loading view is cleared.
						if (obj.optInt("status") == 1) {
							// Whether the shouldPay object contains a canPay key decides between
							// filling the header and hiding it entirely.
							if (obj.optJSONObject("shouldPay").has("canPay")) {
								tv_num.setText("第" + obj.optJSONObject("shouldPay").optString("case_devide_code") + "期");
								tv_total.setText(obj.optJSONObject("shouldPay").optString("total_devide"));
								shouldPay = obj.optJSONObject("shouldPay").optString("money");
								tv_should_pay.setText(shouldPay);
							} else {
								ll_shouldpay.setVisibility(View.GONE);
							}

							pay_sn = obj.optString("pay_sn");
							Gson gson = new Gson();
							// The hadPay array is re-serialised and parsed by Gson into PayHistory
							// items through a TypeToken, because the generic list type is not
							// available at runtime otherwise.
							ArrayList<PayHistory> arrayList = gson.fromJson(obj.optJSONArray("hadPay").toString(),
									new TypeToken<ArrayList<PayHistory>>() {
									}.getType());
							payhistorys.clear();
							payhistorys.addAll(arrayList);

							// The adapter is created on the first reply; later replies, such as
							// the reload from onRestart, only notify it.
							if (adapter == null) {
								adapter = new PayHistoryAdapter(BagOrderEachDatePaymentActivity.this, payhistorys);
								lv_pay_history.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}

							// A canPay value of 2 disables the pay button; other values leave its
							// enabled state unchanged.
							if (obj.optJSONObject("shouldPay").optInt("canPay") == 2) {
								btn_pay.setEnabled(false);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadUtils.netError(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								getData();
							}
						});
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:// 点击付款
			// Passes the shouldPay amount and pay_sn stored by the last successful getData reply
			// to the payment screen.
			Intent i = new Intent(BagOrderEachDatePaymentActivity.this, PayWayActivity.class);
			i.putExtra("deposit", true);
			i.putExtra("total", shouldPay);
			i.putExtra("PaySN", pay_sn);
			i.putExtra("ptacid", "8");
			startActivity(i);
			overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clearing first removes the old rows while the reload runs, so the list never shows stale
		// history next to the new header.
		if (payhistorys != null) {
			payhistorys.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		getData();
	}
}
