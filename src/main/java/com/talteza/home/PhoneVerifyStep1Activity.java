/*
 * Checks a phone verification code before the change-phone flow continues. It shows the stored
 * phone with its middle digits masked, asks the server to send an SMS code, and opens
 * PhoneVerifyStep2Activity when the typed code matches. Tapping the send button disables it, fires
 * getVerifycode and starts verifyHandler, which counts second down once per second on the button
 * label and re-enables the button at zero. codeServer and second are shared by the click handler,
 * the request callbacks and the handler; failure paths set second to -1, so the next message ends
 * the countdown at once.
 */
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
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 输入验证码
public class PhoneVerifyStep1Activity extends BaseActivity {
	private Button bt_verify_code;
	private TextView tv_done_phone;
	private EditText et_verify_code;
	/**
	 * Countdown shown on the button: 60 at rest, and set back to 60 by the handler when a
	 * countdown ends.
	 */
	private int second = 60;
	/**
	 * Null until a successful response; submit refuses to continue while it is empty.
	 */
	private String codeServer;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_change_phone_verfication_one);

		setTitle("手机验证");
		setRightButtonGone();
		tv_done_phone = (TextView) findViewById(R.id.tv_done_phone);
		String phoneNum = CommonUtils
				.getStringFromSP(SharedPreferenceConstant.USER_PHONE);
		// Keeps the first three and last four characters, so 13800001111 becomes 138****1111; a
		// stored value shorter than four characters makes substring throw.
		String replaceStarNum = phoneNum.substring(0, 3) + "****"
				+ phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
		tv_done_phone.setText(replaceStarNum);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		bt_verify_code = (Button) findViewById(R.id.bt_verify_code);
		bt_verify_code.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.phone_verify_step1_btn).setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.bt_verify_code:// 获取短信验证码
			// While a countdown runs the button is disabled, so only one request and one handler
			// chain exist at a time.
			if (bt_verify_code.isEnabled()) {
				bt_verify_code.setEnabled(false);
				getVerifycode();
				// Message 0 starts the countdown right away; handleMessage then reschedules
				// itself.
				verifyHandler.sendEmptyMessage(0);
			}
			break;
		case R.id.phone_verify_step1_btn:// 提交
			String str_verify_code = et_verify_code.getText().toString()
					.trim();
			if (StrUtil.isEmpty(codeServer)) {
				PromptUtil.showToast(this, "请获取验证码");
				return;
			}
			if (StrUtil.isEmpty(str_verify_code)) {
				PromptUtil.showToast(this, "请填写验证码");
				return;
			} else if (codeServer != null && !codeServer.equals(str_verify_code)) {
				PromptUtil.showToast(this, "验证码不正确");
				return;
			}

			Intent i = new Intent(this, PhoneVerifyStep2Activity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void getVerifycode() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "user_ses");
		param.put("mob_phone",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE));
		param.put("type", "4");
		String url = URL.getUrl("http://api.shop-service.example/services/userinfo", param);
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						// 响应中含验证码，只记录状态
						LogUtil.i("status=" + obj.opt("status"));
						try {
							// JSONObject.getBoolean throws when status is missing or not a boolean
							// or "true"/"false" string. The exception is only printed, and the
							// countdown keeps running.
							Boolean success = obj.getBoolean("status");
							if (success) {
								codeServer = obj.optString("YZM");
							} else {
								PromptUtil.closeProgressDialog();
								// Dropping pending messages and forcing second to -1 makes the
								// next message take the else branch, which resets the button and
								// second to 60 at once.
								verifyHandler.removeMessages(0);
								second = -1;
								verifyHandler.sendEmptyMessage(0);
								PromptUtil
										.showToast(PhoneVerifyStep1Activity.this,
												"获取验证码失败，请稍后再试");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						verifyHandler.removeMessages(0);
						second = -1;
						verifyHandler.sendEmptyMessage(0);
						PromptUtil
								.showToast(PhoneVerifyStep1Activity.this,
										"获取验证码失败，请稍后再试");
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * A no-argument Handler binds to the creating thread's Looper, which is the main thread here,
	 * so handleMessage may update the button.
	 */
	private Handler verifyHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Starting from 60, the label shows 60, 59, down to 1, one per second; the message
			// after 1 finds 0 and restores the button.
			if (second > 0) {
				bt_verify_code.setText(new StringBuilder().append(second)
						.append("秒后重发").toString());
				second--;
				verifyHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				bt_verify_code.setEnabled(true);
				bt_verify_code.setText("获取短信验证码");
				second = 60;
			}
		};
	};

}
