/*
 * Collects a new password twice, checks it, and submits it to one of two services chosen by the
 * "tag" extra from the previous step. initWidget reads the tag and, for "pay", limits both fields
 * to six characters. widgetClick runs the checks, shows a progress dialog and calls modifyPwd,
 * whose Volley callbacks close that dialog. On success the same extras bundle goes on to the
 * result screen so it shows the matching message. The tag is compared directly with equals, so it
 * has to be set before submit.
 */
package com.talteza.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入新密码界面
 */
public class ChangeLoginPsStep2Activity extends BaseActivity {

	private EditText et_pwd;
	private EditText et_repeat_pwd;
	//传递过来的参数
	private String tag;
	/**
	 * Kept so that the same extras, tag included, can be handed on to the result screen unchanged.
	 */
	private Bundle bundle;

	@SuppressLint("InlinedApi")
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_login_password_submit);
		setRightButtonGone();
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_repeat_pwd = (EditText) findViewById(R.id.et_repeat_pwd);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.ps_login_submit).setOnClickListener(this);
		findViewById(R.id.ps_login_cancel).setOnClickListener(this);
		findViewById(R.id.iv_empty_new).setOnClickListener(this);
		findViewById(R.id.iv_empty_again).setOnClickListener(this);
		if (getIntent().getExtras() != null) {
			bundle = getIntent().getExtras();
			tag = bundle.getString("tag");
			if (tag.equals("pay")) {
				setTitle("支付密码");
				// DigitsKeyListener(false, true) accepts digits and a decimal point but no sign.
				// The length filter caps entry at six characters, which matches the six-character
				// check in widgetClick.
				et_pwd.setKeyListener(new DigitsKeyListener(false, true));
				et_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
				et_repeat_pwd
						.setKeyListener(new DigitsKeyListener(false, true));
				et_repeat_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			} else if (tag.equals("login")) {
				setTitle("修改密码");
			}
		}

	}

	/**
	 * Builds the parameters for the current tag and posts them, with the user id taken from shared
	 * preferences. A login change sends the password with item_edit parameters to the user-info
	 * service. A pay change sends pay_pwd to the member service. Each branch passes its own method
	 * value to NormalPostRequest as given.
	 */
	private void modifyPwd(String pwd) {
		HashMap<String, String> params = new HashMap<>();
		params.put("user_id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		// If the tag is neither "login" nor "pay", url stays null and method stays 0.
		String url = null;
		int method = 0;
		if (tag.equals("login")) {
			params.put("act", "item_edit");
			params.put("pcatid", "1");
			url = "http://java.backend.example/services/userinfo";
			method = 1;
			params.put("password", pwd);
		} else if (tag.equals("pay")) {
			url = "http://php.backend.example/index.php/member";
			params.put("pay_pwd", pwd);
			method = 2;
		}
		LogUtil.d("change_pwd", params.toString());
		NormalPostRequest request = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						PromptUtil.closeProgressDialog();
						LogUtil.d("changeLoginPs", response.toString());
						try {
							// The two services report results differently. Pay success is a
							// boolean "state" and login success is an integer "status" of 1. Their
							// failure texts come from "error" and "message" respectively.
							if ("pay".equals(tag) && response.getBoolean("state")) {
								Intent i = new Intent(
										ChangeLoginPsStep2Activity.this,
										ChangeLoginPsSbumitActivity.class);
								i.putExtras(bundle);
								startActivity(i);
								// Finishing removes this form, so going back from the result
								// screen does not return to it.
								finish();
							} else if ("login".equals(tag)
									&& response.getInt("status") == 1) {
								// Stores the user_pwd value from the login reply in shared
								// preferences before moving on.
								CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD,response.optString("user_pwd"));
								Intent i = new Intent(
										ChangeLoginPsStep2Activity.this,
										ChangeLoginPsSbumitActivity.class);
								i.putExtras(bundle);
								startActivity(i);
								finish();
							} else {
								if ("login".equals(tag)) {
									PromptUtil
											.showToast(
													ChangeLoginPsStep2Activity.this,
													response.getString("message"));
								}
								if ("pay".equals(tag)) {
									PromptUtil
											.showToast(
													ChangeLoginPsStep2Activity.this,
													response.getString("error"));
								}
							}
						} catch (JSONException e) {
							// A reply missing the expected key ends here. The progress dialog is
							// already closed and no message is shown.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures close the dialog opened in widgetClick and show a
						// generic error.
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(ChangeLoginPsStep2Activity.this,
								R.string.Network_error);
					}
				}, params, method);
		MyApplication.getmQueue().add(request);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ps_login_submit:
			String str_pwd = et_pwd.getText().toString();
			String str_repeat_pwd = et_repeat_pwd.getText().toString();

			// The checks run in order: new password present and without emoji, repeat present,
			// both equal, then exactly six characters for pay. The first failure shows a toast and
			// returns without sending anything.
			if (StrUtil.isEmpty(str_pwd)) {
				PromptUtil.showToast(this, "请填写新密码");
				return;
			} else if (Utils.containsEmoji(str_pwd)) {
				PromptUtil.showToast(this, "密码中含有非法字符");
				return;
			}
			if (StrUtil.isEmpty(str_repeat_pwd)) {
				PromptUtil.showToast(this, "请填写重复密码");
				return;
			}
			if (!str_pwd.equals(str_repeat_pwd)) {
				PromptUtil.showToast(this, "两次密码不一致");
				return;
			}
			if (tag.equals("pay")) {
				if (str_pwd.length() != 6) {
					PromptUtil.showToast(this, "请输入一个6位密码");
					return;
				}
			}
			// Either callback in modifyPwd closes the dialog opened here.
			PromptUtil.createDialog(this).show();
			modifyPwd(str_pwd);
			break;
		case R.id.ps_login_cancel:
			finish();
			break;
		// Each clear icon empties only its own field.
		case R.id.iv_empty_new:
			et_pwd.setText("");
			break;
		case R.id.iv_empty_again:
			et_repeat_pwd.setText("");
			break;	
		default:
			break;
		}

	}
}
