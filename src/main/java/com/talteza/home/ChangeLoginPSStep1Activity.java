/*
 * First step of changing the login or payment password, chosen by the "tag" extra. It shows the
 * stored phone number masked, asks the server for an SMS code and keeps the code from the reply.
 * The next button compares the typed code with the kept one and, on a match, opens
 * ChangeLoginPsStep2Activity with the same extras. A Handler posting message 0 once a second
 * drives the resend countdown on the code button, and both failure paths of the request cut it
 * short.
 */
package com.talteza.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLoginPSStep1Activity extends BaseActivity {
	private TextView tv_done_phone;
	private EditText et_verify_code;// 验证码1
	private Button bt_verify_code;
	private Bundle bundle;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_login_password_one);
			// The tag picks the title here, picks the type parameter in getVerifycode, and is
			// forwarded to step two inside the bundle.
			if (getIntent().getExtras() != null) {
				bundle = getIntent().getExtras();
				if (bundle.getString("tag").equals("pay")) {
					setTitle("支付密码");
				} else if (bundle.getString("tag").equals("login")){
					setTitle("修改密码");
				}
			}
		
		
		setRightButtonGone();
		tv_done_phone = (TextView) findViewById(R.id.tv_done_phone);
		String phone_num = CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE);
		// Keeps the first three and last four characters; for example 12345678901 becomes
		// 123****8901.
		String replaceStarNum = phone_num.substring(0, 3) +"****" +phone_num.substring(phone_num.length()-4, phone_num.length());
		tv_done_phone.setText(replaceStarNum);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		bt_verify_code = (Button) findViewById(R.id.bt_verify_code);
		bt_verify_code.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.login_ps_step_btn).setOnClickListener(this);

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.bt_verify_code:
			// The button is disabled at once, so further taps start no second request or countdown
			// until the handler enables it again.
			if (bt_verify_code.isEnabled()) {
				bt_verify_code.setEnabled(false);
				getVerifycode();
				verifyHandler.sendEmptyMessage(0);
			}
			break;
		case R.id.login_ps_step_btn:
			String str_verify_code = et_verify_code.getText().toString().trim();

			// Checks run in order: no code received yet, empty input, then mismatch with the
			// received code.
			if (StrUtil.isEmpty(codeServer)) {
				PromptUtil.showToast(ChangeLoginPSStep1Activity.this, "请获取验证码");
				return;
			}

			if (StrUtil.isEmpty(str_verify_code)) {
				PromptUtil.showToast(ChangeLoginPSStep1Activity.this, "请填写验证码");
				return;
			}
			if (codeServer != null && !codeServer.equals(str_verify_code)) {
				PromptUtil.showToast(ChangeLoginPSStep1Activity.this, "验证码不正确");
				return;
			}

			Intent i = new Intent(this , ChangeLoginPsStep2Activity.class);
			i.putExtras(bundle);
			startActivity(i);
			finish(false);
		default:
			break;
		}
	}

	/**
	 * Null until a successful reply; each later successful reply replaces it.
	 */
	private String codeServer;// 服务器返回的验证码

	/**
	 * Countdown value shown on the button; reset to 60 when the countdown ends.
	 */
	private int second = 60;

	private Handler verifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick shows the remaining seconds and schedules the next one 1000 ms later; from
			// 60 the button counts down to 1, and the next tick re-enables it and restores its
			// text.
			if (second > 0) {
				bt_verify_code.setText(second + "秒后重发");
				second--;
				verifyHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				bt_verify_code.setEnabled(true);
				bt_verify_code.setText("获取短信验证码");
				second = 60;
			}
		}
	};

	/**
	 * 获取验证码
	 */
	private void getVerifycode() {
		// 使用Volley请求数据
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mob_phone", CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE));
		param.put("act", "user_ses");
		// Sends type "3" for the pay tag and "2" for any other tag.
		if (bundle.getString("tag").equals("pay")) {
			param.put("type", "3");
		} else {
			param.put("type", "2");
		}
		// ajax请求
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://java.backend.example/services/userinfo", param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						try {
							
							if (obj.getBoolean("status")) {
								codeServer = obj.optString("YZM");
							} else {
								PromptUtil.closeProgressDialog();
								// The pending tick is dropped before second is forced to -1, so
								// the one message sent next takes the else branch and restores the
								// button at once.
								verifyHandler.removeMessages(0);
								second = -1;
								verifyHandler.sendEmptyMessage(0);
								PromptUtil.showToast(ChangeLoginPSStep1Activity.this, "获取验证码失败，请稍后再试");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						PromptUtil.closeProgressDialog();
						verifyHandler.removeMessages(0);
						second = -1;
						verifyHandler.sendEmptyMessage(0);
						PromptUtil.showToast(ChangeLoginPSStep1Activity.this, "获取验证码失败，请稍后再试");
					}
				});
		// 将请求加入到请求队列中
		MyApplication.getmQueue().add(getRequest);
	}
}
