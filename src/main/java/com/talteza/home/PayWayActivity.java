/*
 * Shows the payment-method screen for one order and sends the user to the matching payment or
 * sharing flow. initWidget reads the order data from the launching Intent, hides the tiles the
 * caller turned off, and registers with EventBus. widgetClick builds the next Intent in the shared
 * field i and starts it at once, after a confirm dialog, or after a server round-trip. getPrePayID
 * and inventoryLock call the backend through the Volley queue and start the next screen from their
 * callbacks. The type field records which tile was chosen, so onEventMainThread can pick the
 * landing screen when a PayEvent arrives, then close this one.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.WXValue;
import com.talteza.home.entity.event.PayEvent;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class PayWayActivity extends BaseActivity {

	/**
	 * Holds the pending Intent. widgetClick and the request callbacks set it, and payConfirm and
	 * inventoryLock start whatever it holds at that moment, so it must be set before either of
	 * them runs.
	 */
	private Intent i;
	private LinearLayout raisonP_ll;
	private LinearLayout paybillP_ll;
	/**
	 * Set to 1 by the raisonP_ll tile, 2 by paybillP_ll, and 0 once a PayEvent for those is
	 * handled. It sets the payConfirm wording and the onEventMainThread target. getPrePayID has a
	 * parameter with the same name, so it never changes this field.
	 */
	private int type;
	/**
	 * Created on first use and shared by close and payConfirm; each call sets its message, buttons
	 * and listener again.
	 */
	private MyAlertDialog dialog;
	private boolean isDeposit = false;
	private TextView tv_total;
	private String order_id;
	private String paySN;
	/**
	 * total is the amount shown; totalPay, when present, is compared with it in widgetClick to
	 * decide whether a confirm dialog comes first.
	 */
	private String total;
	private String totalPay;
	private String pcatid;

	private boolean isCrowdRaise = true;// 是否可以捐赠
	private boolean isPayBill = true;// 是否可以付账单

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_payway);
		raisonP_ll = (LinearLayout) findViewById(R.id.raisonP_ll);
		paybillP_ll = (LinearLayout) findViewById(R.id.paybillP_ll);
		raisonP_ll.setOnClickListener(this);
		paybillP_ll.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.haijiabao_ll).setOnClickListener(this);
		findViewById(R.id.onlineP_ll).setOnClickListener(this);
		findViewById(R.id.weixinP_ll).setOnClickListener(this);
		findViewById(R.id.zhifubaoP_ll).setOnClickListener(this);
		tv_total = (TextView) findViewById(R.id.tv_total);
		setTitle("待支付");
		setRightButtonGone();
		order_id = getIntent().getStringExtra("order_id");
		paySN = getIntent().getStringExtra("PaySN");
		total = getIntent().getStringExtra("total");
		totalPay = getIntent().getStringExtra("totalPay");
		pcatid = getIntent().getStringExtra("pcatid");
		tv_total.setText(total);
		// Deposit mode hides both raisonP_ll and paybillP_ll with their divider lines. The two
		// flags below can each hide one tile alone, and any one condition is enough to hide a
		// tile.
		isDeposit = getIntent().getBooleanExtra("deposit", false);
		isCrowdRaise = getIntent().getBooleanExtra("isCrowdRaise", true);
		isPayBill = getIntent().getBooleanExtra("isPayBill", true);
		if (isDeposit) {
			paybillP_ll.setVisibility(View.GONE);
			raisonP_ll.setVisibility(View.GONE);
			findViewById(R.id.line1).setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
		}
		if(!isCrowdRaise){
			raisonP_ll.setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
		}
		if(!isPayBill){
			paybillP_ll.setVisibility(View.GONE);
			findViewById(R.id.line1).setVisibility(View.GONE);
		}

		// Paired with unregister in onDestroy; without this registration onEventMainThread never
		// receives PayEvent.
		EventBus.getDefault().register(this);
	}

	/**
	 * The cancel button carries the "是" (give up) label, so its listener performs the exit, while
	 * the "否" button has no listener set here.
	 */
	private void close() {
		if (dialog == null)
			dialog = new MyAlertDialog(this);
		dialog.setMessage("是否放弃付款？", 16, R.color.black, Gravity.CENTER)
				.setCancelButtonText("是").setConfirmButtonText("否")
				.setOnCancelListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (isDeposit) {
							finish();
						} else {// 普通商品放弃付款时跳到待付款
							// Only when pcatid is "2" is the order list opened at index 1 before
							// finishing; any other value just finishes.
							if ("2".equals(pcatid)) {
								i = new Intent(PayWayActivity.this,
										OrderListActivity.class);
								i.putExtra("index", 1);// 1跳待付款
								startActivity(i);
							}
							finish();
						}
					}
				}).show();
	}

	private void payConfirm() {
		if (dialog == null)
			dialog = new MyAlertDialog(this);
		// The question's ending depends on type: 1 gives the 众筹 wording, and any other value gives
		// the 代买单 wording.
		dialog.setMessage(
				"此订单包含多个店铺的商品，总价" + totalPay + "元，确定发布"
						+ (type == 1 ? "众筹吗？" : "代买单？"), 16, R.color.black,
				Gravity.CENTER).setCancelButtonText("取消")
				.setConfirmButtonText("确定")
				.setOnConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Starts the Intent that widgetClick stored in i just before calling
						// payConfirm.
						startActivity(i);
					}
				}).show();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.raisonP_ll:
			type = 1;
			i = new Intent(this, OrderRaisonActivity.class);
			i.putExtra("order_id", order_id);
			// A null totalPay, or a totalPay numerically equal to total, skips the dialog. For
			// example, "12.50" and "12.5" parse to the same double and go straight through, while
			// "12.50" against "30.00" shows payConfirm first.
			if (null == totalPay || (Double.parseDouble(total) == Double.parseDouble(totalPay))) { // 分单
				// 直接跳转
				startActivity(i);
			} else {
				payConfirm();
			}
			break;
		case R.id.paybillP_ll:
			type = 2;
			i = new Intent(this, PayBillPaymentListActivity.class);
			i.putExtra("order_id", order_id);
			if (null == totalPay || (Double.parseDouble(total) == Double.parseDouble(totalPay))) { // 分单
				// 直接跳转
				startActivity(i);
			} else {
				payConfirm();
			}
			break;
		case R.id.haijiabao_ll:// 海加宝支付
			// The three server-backed tiles pass codes 6, 1 and 3; getPrePayID's callback branches
			// on the same code.
			getPrePayID(6);
			break;
		case R.id.onlineP_ll:
			getPrePayID(1);
			break;
		case R.id.weixinP_ll:// 微信支付
			// Returns before any request or dialog if the package checked by hasInstallApp is not
			// installed.
			if (!CommonUtils.hasInstallApp(this, "com.tencent.mm")) {
				PromptUtil.showToast(this, "您的手机未安装此应用，无法支付");
				return;
			}
			getPrePayID(3);
			break;
		case R.id.zhifubaoP_ll:// 支付宝支付
			// This tile needs no prepay request: the Intent carries type 2, the amount and paySN
			// directly.
			i = new Intent(this, PayActivity.class);
			i.putExtra("type", 2);
			i.putExtra("total", total);
			i.putExtra("OrderNum", paySN);
			// 支付宝等普通商品支付前先判断库存、锁定库存
			if ("2".equals(pcatid) || "4".equals(pcatid) || "11".equals(pcatid)
					|| "9".equals(pcatid)) {
				inventoryLock();
			} else {
				startActivity(i);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Requests payment parameters for the given method code and shows a progress dialog that both
	 * callbacks close. The code is sent as the type parameter and also picks the branch when
	 * status is 1: code 1 passes tn to PayActivity, code 3 packs noncestr, prepayid, timestamp and
	 * sign into a WXValue, and code 6 shows the message when is_pay is 1 or else opens
	 * HaijiabaoPayActivity. Any other status shows the server message.
	 */
	private void getPrePayID(final int type) {
		PromptUtil.createDialog(PayWayActivity.this).show();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "haijiabao_commit");
		param.put("user_id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("PaySN", paySN);
		param.put("spbill_create_ip", "192.168.1.1");
		param.put("type", String.valueOf(type));
		param.put("version", "V2");
		param.put("pcatid", pcatid);
		String url = URL.getUrl("http://api.shop-service.example/services/userDetail", param);
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("paywayactivity.yan.unionpay", obj.toString());
						PromptUtil.closeProgressDialog();
						if (obj.optInt("status") == 1) {
							if (type == 1) {// 银联支付
								i = new Intent(PayWayActivity.this,
										PayActivity.class);
								i.putExtra("type", type);
								i.putExtra("tn", obj.optString("tn"));
								startActivity(i);
							} else if (type == 3) {// 微信支付
								WXValue value = new WXValue();
								value.setNoncestr(obj.optString("noncestr"));
								value.setPrepayid(obj.optString("prepayid"));
								value.setTimestamp(obj.optString("timestamp"));
								value.setSign(obj.optString("sign"));
								i = new Intent(PayWayActivity.this,
										PayActivity.class);
								i.putExtra("wxValue", value);
								i.putExtra("type", type);
								startActivity(i);
							} else if (type == 6) {// 海加宝支付
								if (1 == obj.optInt("is_pay")) {
									PromptUtil.showToast(PayWayActivity.this,
											obj.optString("message"));
								} else {
									i = new Intent(PayWayActivity.this,
											HaijiabaoPayActivity.class);
									i.putExtra("is_pwd", obj.optInt("is_pwd"));
									i.putExtra("haijiabao_money",
											obj.optString("haijiabao_money"));
									i.putExtra("prepay_sn",
											obj.optString("prepay_sn"));
									startActivity(i);
								}
							}
						} else {
							PromptUtil.showToast(PayWayActivity.this,
									obj.optString("message"));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
					}
				});
		// This only queues the request; the result arrives later in a callback.
		MyApplication.getmQueue().add(getRequest);
	}

	/*********************************************************************************************
	 * 支付宝等普通商品订单付款前先判断库存和锁定库存
	 *********************************************************************************************/
	private void inventoryLock() {
		
		// Relies on i, which widgetClick set to the PayActivity Intent before calling here. A
		// status of 0 shows the server message and stops; any other status starts i.
		PromptUtil.createDialog(PayWayActivity.this).show();
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("act", "order_inventory");
		params.put("user_id",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("PaySN", paySN);
		params.put("pcatid",pcatid);
		params.put("version","V2");
		
		JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,URL.getUrl("http://api.shop-service.example/services/weixinpay", params), null, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d("payway", response.toString());
						PromptUtil.closeProgressDialog();
						if(response.optInt("status") == 0){
							PromptUtil.showToast(PayWayActivity.this, response.optString("message"));
						}else {
							startActivity(i);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(PayWayActivity.this, R.string.Network_error);						
					}
				});
		
		MyApplication.getmQueue().add(request);
	}

	/**
	 * EventBus calls this on the main thread for each PayEvent. Types 1 and 2 are checked first
	 * and reset to 0; otherwise pcatid "2", "4", "1" or "9" opens the order list at index 2. Every
	 * path then finishes this screen, including when no branch matched.
	 */
	public void onEventMainThread(PayEvent eventOne) {
		if (type == 1) {// 众筹
			LogUtil.d("paywayActivity", "众筹成功");
			type = 0;
			i = new Intent(this, MainActivity.class);
			i.putExtra("index", 3);// 3是众筹
			startActivity(i);
		} else if (type == 2) {// 订单支付
			type = 0;
			i = new Intent(this, OrderListActivity.class);
			i.putExtra("index", 1);
			startActivity(i);
		} else if ("2".equals(pcatid) || "4".equals(pcatid)
				|| "1".equals(pcatid) || "9".equals(pcatid)) {// 普通商品支付成功跳转到已付款
			LogUtil.d("paywayActivity", "普通商品支付成功");
			i = new Intent(this, OrderListActivity.class);
			i.putExtra("index", 2);// 1代付款 2已付款
			startActivity(i);
		}
		finish(false);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
