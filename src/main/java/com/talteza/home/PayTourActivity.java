/*
 * Takes an amount for a crowdfunding or tip payment and sends it through the payment channel the
 * user picks. The confirm button stays disabled until the agreement box is checked; confirming
 * checks the amount, and for share_type "2" caps it at lackMoney, then opens the channel popup.
 * Each channel calls getOrderPay, which first gets a PaySN from the server. Channel 2 then goes
 * straight to PayActivity, and the others go through goCompletePay for channel data before
 * PayActivity or HaijiabaoPayActivity starts. The screen closes itself when a PayTourEvent or
 * CrowdfundingPay is posted, and class_type picks the pay target stored in MyApplication before
 * any payment screen opens.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.WXValue;
import com.talteza.home.entity.event.CrowdfundingPay;
import com.talteza.home.entity.event.PayTourEvent;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class PayTourActivity extends BaseActivity {
	private CheckBox cb_agree;// 打赏协议
	private TextView tv_dashangArr;
	private EditText et_cost;// 打赏金额
	/**
	 * "2" leads to setPayTarget(2); any other value leads to setPayTarget(3) in both response
	 * handlers.
	 */
	private String class_type;// 1 浏览 2 录音
	private Button btn_affirm_pay;// 支付按钮
	/**
	 * Reused for every screen this activity starts.
	 */
	private Intent i;
	private MyDialog dialog;
	private InputMethodManager imm;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_pay_tour);
		// Pairs with unregister in onDestroy; the onEventMainThread methods are only called while
		// registered.
		EventBus.getDefault().register(this);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		setRightButtonGone();
		setTitle("支付");
		findViewById(R.id.btn_back).setOnClickListener(this);

		tv_dashangArr = (TextView) findViewById(R.id.tv_bag_agreement);
		cb_agree = (CheckBox) findViewById(R.id.cb_arp_agreement);
		tv_dashangArr.setOnClickListener(this);

		tv_dashangArr.setText("《嗨家打赏协议》");

		btn_affirm_pay = (Button) findViewById(R.id.btn_affirm_pay);

		class_type = getIntent().getStringExtra("class_type");
		et_cost = (EditText) findViewById(R.id.et_cost);

		btn_affirm_pay.setOnClickListener(this);
		// Starts disabled; the listener below mirrors the checkbox, so unchecking it disables the
		// button again.
		btn_affirm_pay.setEnabled(false);
		cb_agree
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						btn_affirm_pay.setEnabled(arg1);
					}
				});
	}
	public void onEventMainThread(PayTourEvent event) {
		finish(false);

	}

	public void onEventMainThread(CrowdfundingPay event) {
		finish(false);
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_bag_agreement://打赏协议
			i = new Intent(this, PayTourAgreementActivity.class);
			startActivity(i);
			break;
		case R.id.btn_affirm_pay://确认支付
			// Blank input is rejected before any parsing; a non-numeric amount is caught by the
			// parse only on the share_type "2" path.
			if ("".equals(et_cost.getText().toString())) {
				PromptUtil.showToast(this, "请输入打赏金额");
			} else {
				if (getIntent().getStringExtra("share_type").equals("2")) {
					double cost;
					try {
						cost = Double.parseDouble(et_cost.getText()
								.toString());
					} catch (NumberFormatException e) {
						PromptUtil.showToast(this, "请输入打赏金额");
						break;
					}
					// For example, lackMoney "50" with input "60" shows the over-limit toast and
					// opens no popup, while "50" itself is accepted because only cost > lackMoney
					// is refused.
					double lackMoney = Double.parseDouble(getIntent()
							.getStringExtra("lackMoney"));
					if (cost > lackMoney) {
						PromptUtil.showToast(this, "超出众筹所需金额，请重新输入金额");
					} else {
						initPopuptWindow();
					}
				} else {
					initPopuptWindow();
				}
				// Runs after either branch, so the keyboard hides even when the amount is refused
				// for going over lackMoney.
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			break;
		}

	}
	/*
	 * 
	 * 支付方式弹出显示
	 */
	protected void initPopuptWindow() {
		View pop_view = getLayoutInflater().inflate(R.layout.pop_pay_way, null,
				false);
		// The field always holds the newest popup, which both the channel listener and getOrderPay
		// dismiss.
		dialog = new MyDialog(this);
		dialog.addContentView(pop_view).setDialogGravity(Gravity.CENTER)
				.setDialogSize(-1, -2)
				.setDialogAnimationStyle(R.style.popupAnimation).show();

		LinearLayout ll_weix_pay = (LinearLayout) pop_view
				.findViewById(R.id.ll_weix_pay);
		LinearLayout ll_zhifb_pay = (LinearLayout) pop_view
				.findViewById(R.id.ll_zhifb_pay);
		LinearLayout ll_online_payment = (LinearLayout) pop_view
				.findViewById(R.id.ll_online_payment);
		LinearLayout ll_haijiabao=(LinearLayout) pop_view
				.findViewById(R.id.ll_haijiabao);

		ll_weix_pay.setOnClickListener(new MyOnClickListener());
		ll_zhifb_pay.setOnClickListener(new MyOnClickListener());
		ll_online_payment.setOnClickListener(new MyOnClickListener());
		ll_haijiabao.setOnClickListener(new MyOnClickListener());
	}

	/**
	 * Maps each popup row to the channel code passed as type: ll_haijiabao 6, ll_weix_pay 3,
	 * ll_zhifb_pay 2, ll_online_payment 1. These codes choose the branches in getOrderPay and
	 * goCompletePay.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_haijiabao:
				getOrderPay(6);
				dialog.dismiss();
				break;
			case R.id.ll_weix_pay://微信方式订单提交通知
				// Code 3 goes ahead only if the com.tencent.mm package is installed; otherwise the
				// popup stays open for another choice.
				if (!CommonUtils.hasInstallApp(PayTourActivity.this,
						"com.tencent.mm")) {
					PromptUtil.showToast(PayTourActivity.this, "您的手机未安装此应用，无法支付");
				} else {
					getOrderPay(3);
					dialog.dismiss();
				}
				break;
			case R.id.ll_zhifb_pay://阿里支付
				getOrderPay(2);
				dialog.dismiss();
				break;
			case R.id.ll_online_payment://银联支付
				getOrderPay(1);
				dialog.dismiss();
				break;
			}
		}
	}

	/**
	 * 获取订单编号
	 */
	private void getOrderPay(final int type) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "crowdfunding_commit");
		param.put("user_id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("found_id", getIntent().getStringExtra("found_id"));
		// The amount is sent as the raw text typed, not the parsed double.
		param.put("money", et_cost.getText().toString());
		// is_crowd is "1" only when share_type is exactly "1"; any other value sends "2".
		if ("1".equals(getIntent().getStringExtra("share_type"))) {// 1代表众筹
			param.put("is_crowd", "1");
		} else {// 2代表打赏
			param.put("is_crowd", "2");
		}
		/* 获取众筹，打赏订单编号 */
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://api.example/services/userDetail", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("alex.found.pay", obj.toString());
						// Only a message of "OK" goes on; any other response, even one with a
						// PaySN, is dropped without a prompt.
						if ("OK".equals(obj.optString("message"))) {
							// Code 2 skips goCompletePay and passes the PaySN and typed amount
							// straight to PayActivity.
							if (type == 2) {// 支付宝
								if (class_type.equals("2")) {// 2录音
									MyApplication.getInstance()
											.setPayTarget(2);
								} else {// 1浏览量
									MyApplication.getInstance()
											.setPayTarget(3);
								}
								i = new Intent(PayTourActivity.this,
										PayActivity.class);
								i.putExtra("type", 2);
								i.putExtra("OrderNum", obj.optString("PaySN"));
								i.putExtra("total", et_cost.getText().toString());
								startActivity(i);
							} else {// 其他支付方式
								// Codes 1, 3 and 6 need a second request with this PaySN to get
								// channel data.
								goCompletePay(obj.optString("PaySN"), type);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
					}
				});
		MyApplication.getmQueue().add(getRequest);
		// The popup is closed as soon as the request is queued, not when the response arrives.
		dialog.dismiss();
	}
	/**
	 * 根据订单号和支付渠道生成待支付流水
	 * 
	 * @param paySN
	 * @param type
	 */
	private void goCompletePay(String paySN, final int type) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "haijiabao_commit");
		param.put("user_id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("PaySN", paySN);
		param.put("spbill_create_ip",StrUtil.getLocalIpAddress(this));
		param.put("type", String.valueOf(type));
		// Fixed at "3" for every request from this screen.
		param.put("pcatid", "3");

		/* 生成待支付流水 */
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://api.example/services/userDetail", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("sam.weixinpay", obj.toString());

						// The pay target is set before the channel branch, so it is recorded
						// whichever channel follows.
						if (obj.optInt("status") == 1) {
							if (class_type.equals("2")) {//2录音
								MyApplication.getInstance().setPayTarget(2);
							} else {//1浏览量
								MyApplication.getInstance().setPayTarget(3);
							}
							if (type == 3) {// 微信
								// Carries the four signing fields from the response to PayActivity
								// together with type 3.
								WXValue value = new WXValue();
								value.setNoncestr(obj.optString("noncestr"));
								value.setPrepayid(obj.optString("prepayid"));
								value.setTimestamp(obj.optString("timestamp"));
								value.setSign(obj.optString("sign"));
								i = new Intent(PayTourActivity.this,
										PayActivity.class);
								i.putExtra("wxValue", value);
								i.putExtra("type", type);
								startActivity(i);
							} else if (type == 1) {// 银联
								i = new Intent(PayTourActivity.this,
										PayActivity.class);
								i.putExtra("type", type);
								i.putExtra("tn", obj.optString("tn"));
								startActivity(i);
							}else if(type==6){//嗨家宝支付
								// When is_pay is 1, only the server message is shown and nothing
								// opens; otherwise HaijiabaoPayActivity gets is_pwd,
								// haijiabao_money and prepay_sn.
								if(1==obj.optInt("is_pay")){
									PromptUtil.showToast(PayTourActivity.this,obj.optString("message"));
								}else{
									i = new Intent(PayTourActivity.this,
											HaijiabaoPayActivity.class);
									i.putExtra("is_pwd", obj.optInt("is_pwd"));
									i.putExtra("haijiabao_money", obj.optString("haijiabao_money"));
									i.putExtra("prepay_sn", obj.optString("prepay_sn"));
									startActivity(i);
								}
							}
							
						} else {
							PromptUtil.showToast(PayTourActivity.this,
									obj.optString("message"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
	// 解绑事件
	protected void onDestroy() {
		// Closes any channel popup still open before the activity is torn down.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
