/*
 * Pays an order from the 嗨家宝 balance with a payment password; a first payment also needs an SMS
 * code and the password entered twice. initWidget reads the amount, prepay_sn and is_pwd from the
 * Intent and hides the first-payment fields when is_pwd is 2. widgetClick validates the input and
 * calls haijiabaoPay, or calls getVerifycode to request a code. The SMS button is driven by
 * verifyHandler, which counts down in the shared second field. A successful payment posts an
 * EventBus event chosen by the application's pay target and closes the screen.
 */
package com.talteza.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.event.CrowdfundingPay;
import com.talteza.home.entity.event.PayEvent;
import com.talteza.home.entity.event.PayTourEvent;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HaijiabaoPayActivity extends BaseActivity {
	private String haijiabao_money, prepay_sn,phone;
	private TextView tv_balance,tv_verify_code_info;
	private LinearLayout ll_first_pay,ll_pay_psd_again;
	private Button bt_verify_code,bt_pay;
	private EditText et_verify_code,et_pay_pwd,et_pay_pwd_again;
	private int is_pwd; // 是否是第一次支付 1是 2不是

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_haijiabao_pay);
		setTitle("嗨家宝");
		setRightButtonGone();
		haijiabao_money = getIntent().getStringExtra("haijiabao_money");
		prepay_sn = getIntent().getStringExtra("prepay_sn");
		// Defaults to 1 when the extra is missing, so the screen then asks for the SMS code and
		// the repeated password.
		is_pwd = getIntent().getIntExtra("is_pwd", 1);
		findViewById(R.id.btn_back).setOnClickListener(this);
		tv_balance = (TextView) findViewById(R.id.tv_account_balance);
		tv_balance.setText("￥" + haijiabao_money);

		ll_first_pay = (LinearLayout) findViewById(R.id.ll_first_pay);
		tv_verify_code_info=(TextView)findViewById(R.id.tv_verify_code_info);
		phone=CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE);
		// Keeps the first three and last four characters of the stored phone, e.g. 12345678901
		// becomes 123****8901.
		String replaceStarNum=phone.substring(0, 3)+"****"+phone.substring(phone.length()-4, phone.length());
		tv_verify_code_info.setText(replaceStarNum+"将接收验证码，请查收");
		et_verify_code=(EditText)findViewById(R.id.et_verify_code);
		bt_verify_code=(Button)findViewById(R.id.bt_verify_code);
		bt_verify_code.setOnClickListener(this);
		
		et_pay_pwd=(EditText)findViewById(R.id.et_pay_psd);
		et_pay_pwd_again=(EditText)findViewById(R.id.et_pay_psd_again);
		ll_pay_psd_again=(LinearLayout)findViewById(R.id.ll_pay_psd_again);
		findViewById(R.id.iv_empty).setOnClickListener(this);
		findViewById(R.id.iv_empty_again).setOnClickListener(this);
		// With is_pwd 2 the hidden fields are also skipped in validation, and the code is left out
		// of the request.
		if (is_pwd==2) {
			//不是第一次时，验证码、再次输入密码不显示
			ll_first_pay.setVisibility(View.GONE);
			ll_pay_psd_again.setVisibility(View.GONE);
		}
		
		
		bt_pay=(Button)findViewById(R.id.bt_pay);
		bt_pay.setOnClickListener(this);
	}

	private void haijiabaoPay() {
		PromptUtil.createDialog(HaijiabaoPayActivity.this).show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("prepay_sn", prepay_sn);
		params.put("spbill_create_ip", "192.168.1.1");
		params.put("pay_pwd", et_pay_pwd.getText().toString().trim());
		// The code is sent only on a first payment; is_pwd itself is always sent so the server can
		// tell which case applies.
		if (is_pwd==1) {
			params.put("code", et_verify_code.getText().toString().trim());
		}
		params.put("is_pwd", String.valueOf(is_pwd));
		params.put("version", "V2");
		// 日志中不输出密码和验证码
		HashMap<String, String> logParams = new HashMap<String, String>(params);
		logParams.remove("pay_pwd");
		logParams.remove("code");
		LogUtil.d("haijiabao_pay", logParams.toString());

		NormalPostRequest postRequest = new NormalPostRequest("https://api.shop-service.example/services/haijiabaov2",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject ret) {
						LogUtil.d("hiajiabao_pay", ret.toString());
						PromptUtil.closeProgressDialog();
						// Re-enabled in both callbacks because widgetClick disables it before
						// sending, which blocks repeat taps while a payment request is pending.
						bt_pay.setEnabled(true);
						if (ret.optInt("status") == 1) {
							// Pay target 3 posts PayTourEvent and target 2 posts CrowdfundingPay,
							// each resetting the target to -1; any other value posts PayEvent and
							// leaves the target unchanged.
							if (MyApplication.getInstance().getPayTarget() == 3) {
								//支付参与旅游支付
								MyApplication.getInstance().setPayTarget(-1);
								EventBus.getDefault().post(new PayTourEvent());
							}else if (MyApplication.getInstance().getPayTarget() == 2) {
								//支付参与众筹支付
								MyApplication.getInstance().setPayTarget(-1);
								EventBus.getDefault().post(new CrowdfundingPay());
							} else {
								//支付参与普通支付
								EventBus.getDefault().post(new PayEvent());
							}
							PromptUtil.showToast(HaijiabaoPayActivity.this, "支付成功");
							finish();
						} else {
							PromptUtil.showToast(HaijiabaoPayActivity.this, ret.optString("message"));

						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						bt_pay.setEnabled(true);
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(HaijiabaoPayActivity.this, R.string.Network_error);
					}
				}, params, 1);
		MyApplication.getmQueue().add(postRequest);
	}
	/**
	 * Seconds left in the resend countdown; it is reset to 60 when the countdown ends, so the next
	 * request starts again from 60.
	 */
	private int second=60;
	private Handler verifyHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(second>0){
				bt_verify_code.setText(second+"秒后重发");
				second--;
				verifyHandler.sendEmptyMessageDelayed(0, 1000);
			}else{
				bt_verify_code.setEnabled(true);
				bt_verify_code.setText("获取短信验证码");
				second=60;
			}
			
		}
	};
	private void getVerifycode() {
		PromptUtil.createDialog(HaijiabaoPayActivity.this).show();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mobile", CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE));
		param.put("act", "sendSMS");
		param.put("code_type", "5");
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://api.shop-service.example/services/ownInfo", param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.d("hiajiabao_pay_verify_code", obj.toString());
						PromptUtil.closeProgressDialog();
						try {
							// getInt throws when status is missing; the exception is caught and
							// only printed.
							if (obj.getInt("status") == 1) {
								bt_verify_code.setEnabled(false);
								verifyHandler.sendEmptyMessage(0);
								PromptUtil.showToast(HaijiabaoPayActivity.this, "验证码发送成功");
								
							} else {
								PromptUtil.closeProgressDialog();
								// Setting second to -1 and sending one message sends the handler
								// straight to its else branch, which re-enables the button and
								// resets the counter; removeMessages first stops any countdown
								// still running.
								verifyHandler.removeMessages(0);
								second=-1;
								verifyHandler.sendEmptyMessage(0);
								PromptUtil.showToast(HaijiabaoPayActivity.this, "获取验证码失败，请稍后再试");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						// Uses the same reset as a non-1 status, so a network error also frees the
						// button at once.
						verifyHandler.removeMessages(0);
						second=-1;
						verifyHandler.sendEmptyMessage(0);
						PromptUtil.showToast(HaijiabaoPayActivity.this, "获取验证码失败，请稍后再试");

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
		case R.id.bt_verify_code:
			getVerifycode();
			// Disabled right away so the button cannot be tapped again while the request is
			// pending; the failure paths re-enable it through verifyHandler.
			bt_verify_code.setEnabled(false);
			break;
		case R.id.iv_empty:
			et_pay_pwd.setText("");
			break;
		case R.id.iv_empty_again:
			et_pay_pwd_again.setText("");
			break;
		case R.id.bt_pay:
			//嗨家宝支付时对验证码和输入密码做检验
			if("".equals(et_pay_pwd.getText().toString().trim())){
				PromptUtil.showToast(HaijiabaoPayActivity.this, "请填写支付密码");
				return;
			}
			if (is_pwd==1) {
				
				if("".equals(et_verify_code.getText().toString().trim())){
					PromptUtil.showToast(HaijiabaoPayActivity.this, "请填写验证码");
					return;
				}
				if("".equals(et_pay_pwd_again.getText().toString().trim())){
					PromptUtil.showToast(HaijiabaoPayActivity.this, "请再次填写支付密码");
					return;
				}
				if(!et_pay_pwd.getText().toString().trim().equals(et_pay_pwd_again.getText().toString().trim())){
					PromptUtil.showToast(HaijiabaoPayActivity.this, "两次密码输入不一致");
					return;
				}
			}
			bt_pay.setEnabled(false);
			haijiabaoPay();
			break;
		default:
			break;
		}

	}

}
