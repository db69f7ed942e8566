/*
 * Collects a new mobile number and an SMS code, then submits the number to the server. Tapping the
 * code button checks the number, disables the button, requests a code by GET and starts a
 * once-per-second countdown on verifyHandler that re-enables the button when it runs out. A
 * successful code response stores the server's value in codeServer. The submit button compares the
 * typed code with that value before modifyPhone posts the number. On success the screen opens
 * ChangeLoginPsSbumitActivity and finishes.
 */
package com.talteza.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerifyStep2Activity extends BaseActivity {

	private EditText et_new_phone, et_verify_code;
	private Button bt_verify_code;
	/**
	 * Countdown counter shared by verifyHandler and the code request's error listener; it rests at
	 * 60 and is reset to 60 whenever the countdown ends or the request fails.
	 */
	private int second = 60;
	/**
	 * Stays null until a code response reports status true, so before that no typed code can match
	 * it.
	 */
	private String codeServer;

	/**
	 * Routes clicks on the code button, back button and submit button to widgetClick through this
	 * activity.
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_change_phone_verfication_submit);
		et_new_phone = (EditText) findViewById(R.id.et_new_phone);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		bt_verify_code = (Button) findViewById(R.id.bt_verify_code);
		bt_verify_code.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.phone_verify_step2_btn).setOnClickListener(this);
		setTitle("手机验证");
		setRightButtonGone();
	}

	/**
	 * The member id comes from shared preferences rather than the intent. Both callbacks close the
	 * progress dialog, and a malformed response is only printed, leaving the user on this screen.
	 */
	private void modifyPhone(String phone) {
		String url = "http://php.appservice.example/index.php/member_safe";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("member_mobile", phone);
		NormalPostRequest request = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						PromptUtil.closeProgressDialog();
						boolean status;
						try {
							// getBoolean throws if status is missing, which skips both the
							// navigation and the error toast.
							status = response.getBoolean("status");
							if (status) {
								Intent i = new Intent(PhoneVerifyStep2Activity.this, ChangeLoginPsSbumitActivity.class);
								startActivity(i);
								finish();
							} else {
								PromptUtil.showToast(PhoneVerifyStep2Activity.this, response.getString("error"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(PhoneVerifyStep2Activity.this, R.string.Network_error);
					}
				}, params, 2);
		MyApplication.getmQueue().add(request);
	}

	// 将倒计时的时间每隔一秒进行一次修改
	private Handler verifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message shows the current count, decrements it and schedules the next message
			// one second later, so the text reads 60, 59 … 1. The message after the one that shows
			// 1 finds second at 0, re-enables the button and restores 60.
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

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.bt_verify_code:
			// 1.判断当前获取按钮的状态是否可用，按钮不可用表示还在计时中，所以按钮就不能被点击了。
			if (bt_verify_code.isEnabled()) {
				// 2.获取手机号，判断手机号格式是否正确
				String str_phone = et_new_phone.getText().toString().trim();
				if (StrUtil.isEmpty(str_phone) || !StrUtil.isMobile(str_phone)) {
					PromptUtil.showToast(this, "请填写正确的手机号");
					bt_verify_code.setEnabled(true);
				} else {
					// 3.禁用按钮，让用户不能点击该按钮
					bt_verify_code.setEnabled(false);
					// 4.获取短信验证码
					getVerifycode();
					// 5.调用短信验证码的handler，开始计时
					verifyHandler.sendEmptyMessage(0);
				}
			}
			break;

		// Checks run in order: phone format, then empty code, then a match against codeServer.
		// Only the first failure is reported.
		case R.id.phone_verify_step2_btn:
			// 1.获取手机号
			String str_phone = et_new_phone.getText().toString().trim();
			// 获取输入的验证码
			String verify_code = et_verify_code.getText().toString().trim();
			// 2.判断手机号格式是否正确
			if (StrUtil.isEmpty(str_phone) || !StrUtil.isMobile(str_phone)) {
				PromptUtil.showToast(PhoneVerifyStep2Activity.this, "请填写正确的手机号");
			} else if (StrUtil.isEmpty(verify_code)) {
				// 3.判断验证码是否为空
				PromptUtil.showToast(this, "请填写验证码");
			} else {
				// 4.验证验证码是否匹配
				if (!verify_code.equals(codeServer)) {
					PromptUtil.showToast(PhoneVerifyStep2Activity.this, "验证码不正确");
				} else {
					// 5.修改手机号
					modifyPhone(str_phone);
				}
			}
			break;
		}
	}

	/**
	 * Reads the phone field again when the request is sent, and URL.getUrl builds the query from
	 * act and mob_phone.
	 */
	private void getVerifycode() {
		String url = "http://java.appservice.example/services/userinfo";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "user_ses");
		param.put("mob_phone", et_new_phone.getText().toString().trim());
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl(url, param), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject obj) {
				LogUtil.i(obj.toString());
				boolean status;
				try {
					status = obj.getBoolean("status");
					if (status) {
						// optString does not throw when the YZM field is absent.
						codeServer = obj.optString("YZM");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Re-enables the button, restores its label and resets the counter so the user can
				// request a code again.
				bt_verify_code.setEnabled(true);
				bt_verify_code.setText("获取短信验证码");
				second = 60;
				PromptUtil.showToast(PhoneVerifyStep2Activity.this, "获取验证码失败，请稍后再试");
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(getRequest);
	}
}
