/*
 * Sets a new password for the phone number passed from the previous step in the "phone" extra. The
 * submit click checks the two fields in order: new password present, 6 to 12 characters, no emoji,
 * repeat present, both equal. It stops at the first failure with a toast. Only then is a progress
 * dialog shown and modifyPwd posts the phone and password with the item_edit action. A status of 1
 * opens LoginActivity and finishes this screen; any other status shows the server's error text.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 重设密码（密码找回） */
public class PasswordRecoveryResetActivity extends BaseActivity {


	private EditText et_pwd;
	private EditText et_repeat_pwd;
	/**
	 * Read once in initWidget and sent unchanged with the reset request. It is not checked here.
	 */
	private String phone;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_password_reset);
		setTitle("找回密码");
		setRightButtonGone();
		phone = getIntent().getStringExtra("phone");
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_repeat_pwd = (EditText) findViewById(R.id.et_repeat_pwd);
		findViewById(R.id.iv_empty_new).setOnClickListener(this);
		findViewById(R.id.iv_empty_again).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.ps_login_submit).setOnClickListener(this);
	}



	/**
	 * 重设密码
	 */
	private void modifyPwd(String pwd) {
		// The password is posted exactly as typed, with no trimming, alongside a fixed pcatid of
		// "2".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("password", pwd);
		params.put("pcatid", "2");
		params.put("act", "item_edit");
		Request<JSONObject> request = new NormalPostRequest(
				"http://api-one.example/services/userinfo",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						PromptUtil.closeProgressDialog();
						LogUtil.d("changeLoginPs", response.toString());
						try {
							// getInt and getString throw when their key is missing, and the
							// JSONException is only printed. The dialog is already closed above,
							// so the screen simply stays.
							if (response.getInt("status") == 1) {
								Intent i = new Intent(
										PasswordRecoveryResetActivity.this,
										LoginActivity.class);
								startActivity(i);
								PromptUtil.showToast(
										PasswordRecoveryResetActivity.this,
										"密码设置成功");
								finish(false);
							} else {
								PromptUtil.showToast(
										PasswordRecoveryResetActivity.this,
										response.getString("error"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(
								PasswordRecoveryResetActivity.this,
								R.string.Network_error);
					}
				}, params, 1);
		MyApplication.getmQueue().add(request);
	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.ps_login_submit:
			String str_pwd = et_pwd.getText().toString();
			String str_repeat_pwd = et_repeat_pwd.getText().toString();
			if (StrUtil.isEmpty(str_pwd)) {
				PromptUtil.showToast(PasswordRecoveryResetActivity.this, "请填写新密码");
				return;
			}
			// Counts the characters of the untrimmed text, so spaces count: 5 characters are
			// rejected, 6 and 12 pass, and 13 are rejected.
			if (str_pwd.length() < 6 || str_pwd.length() > 12) {
				PromptUtil.showToast(PasswordRecoveryResetActivity.this, "密码长度6—12位");
				return;
			}
			if (Utils.containsEmoji(str_pwd)) {
				PromptUtil.showToast(PasswordRecoveryResetActivity.this, "密码含有非法字符");
				return;
			}
			if (StrUtil.isEmpty(str_repeat_pwd)) {
				PromptUtil.showToast(PasswordRecoveryResetActivity.this, "请填写重复密码");
				return;
			}
			// Compared exactly, including case and any spaces.
			if (!str_pwd.equals(str_repeat_pwd)) {
				PromptUtil.showToast(PasswordRecoveryResetActivity.this, "两次密码不一致");
				return;
			}
			// The dialog opens only after every check has passed, and both callbacks in modifyPwd
			// close it.
			PromptUtil.createDialog(PasswordRecoveryResetActivity.this).show();
			modifyPwd(str_pwd);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_empty_new:
			et_pwd.setText("");
			break;
		case R.id.iv_empty_again:
			et_repeat_pwd.setText("");
			break;
		}
	}
}
