package com.talteza.home;

import android.content.Intent;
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
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 找回密码第二步: sends an SMS code to the phone passed as extra "phone" and checks the code typed
 * in; a right code goes on to PasswordRecoveryResetActivity for that phone.
 */
public class PasswordRecoveryVerifyActivity extends BaseActivity {

	private TextView tv_phone;
	private EditText et_verify_code;
	private Button bt_verify_code;
	private String phone;
	private String codeServer;
	private int second = 60;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_password_recovery_verify);
		setTitle("找回密码");
		setRightButtonGone();
		phone = getIntent().getStringExtra("phone");
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setText(phone);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		bt_verify_code = (Button) findViewById(R.id.bt_verify_code);
		bt_verify_code.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	// 将倒计时的时间每隔一秒进行一次修改
	private Handler verifyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
	 * Stops the countdown so that the code can be asked for again.
	 */
	private void stopCountdown() {
		verifyHandler.removeMessages(0);
		second = -1;
		verifyHandler.sendEmptyMessage(0);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.bt_verify_code:
			// The button stays disabled while the countdown runs.
			if (bt_verify_code.isEnabled()) {
				bt_verify_code.setEnabled(false);
				getVerifycode();
				verifyHandler.sendEmptyMessage(0);
			}
			break;

		case R.id.btn_next:
			String verify_code = et_verify_code.getText().toString().trim();
			if (StrUtil.isEmpty(verify_code)) {
				PromptUtil.showToast(this, "请填写验证码");
			} else if (!verify_code.equals(codeServer)) {
				PromptUtil.showToast(this, "验证码不正确");
			} else {
				Intent intent = new Intent(this, PasswordRecoveryResetActivity.class);
				intent.putExtra("phone", phone);
				startActivity(intent);
				finish(false);
			}
			break;
		}
	}

	/**
	 * Asks the server to text a code to the phone (type 2: login password); the answer holds the
	 * code sent, kept to check the one typed in.
	 */
	private void getVerifycode() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "user_ses");
		param.put("mob_phone", phone);
		param.put("type", "2");
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://api-one.example/services/userinfo", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						if (obj.optBoolean("status")) {
							codeServer = obj.optString("YZM");
						} else {
							stopCountdown();
							PromptUtil.showToast(PasswordRecoveryVerifyActivity.this, "获取验证码失败，请稍后再试");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						stopCountdown();
						PromptUtil.showToast(PasswordRecoveryVerifyActivity.this, "获取验证码失败，请稍后再试");
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
}
