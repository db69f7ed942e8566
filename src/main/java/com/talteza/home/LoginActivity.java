/*
 * Logs a user in with phone number and password, records the session in shared preferences and
 * signs in to the chat service. widgetClick validates through InputOk before Login posts the
 * credentials. On success the callback stores the member id, phone, password and login count,
 * calls DoHuanXinLogin, and then leaves according to the "source" extra. DoHuanXinLogin reads the
 * member id and password back from preferences, so it must run after they are stored.
 */
package com.talteza.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private EditText et_num;// 手机号
	private EditText et_psd;// 密码
	private String phone;
	private String psd;
	private Intent i;
	/**
	 * Read from the "source" extra, it decides where to go after a successful login; it stays null
	 * when the extra is absent.
	 */
	private String source;
	private CheckBox cb_pwd;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		et_num = (EditText) findViewById(R.id.et_num);
		et_psd = (EditText) findViewById(R.id.et_psd);
		// Prefills the phone number that Login stored after the last successful login.
		et_num.setText(CommonUtils
				.getStringFromSP(SharedPreferenceConstant.USER_PHONE));
		findViewById(R.id.btn_cancle).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_regist).setOnClickListener(this);
		findViewById(R.id.btn_psd).setOnClickListener(this);
		findViewById(R.id.iv_empty).setOnClickListener(this);
		cb_pwd = (CheckBox) findViewById(R.id.cb_pwd);
		cb_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					et_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					et_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Keeps the cursor at the end of the password after switching its visibility.
				et_psd.setSelection(et_psd.getText().toString().length());
			}
		});
		
		
		if (getIntent().getStringExtra("source") != null) {
			source = getIntent().getStringExtra("source");
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			finish();
			break;
		case R.id.iv_empty:
			et_num.setText("");
			break;
		case R.id.btn_login:
			// Both inputs are trimmed before they are validated and sent.
			phone = et_num.getText().toString().trim();
			psd = et_psd.getText().toString().trim();
			if (InputOk(phone, psd))
				Login();
			break;
		case R.id.btn_regist:
			i = new Intent(this, RegistActivity.class);
			startActivity(i);
			finish(false);
			break;

		case R.id.btn_psd:
			i = new Intent(this, PasswordRecoveryActivity.class);
			startActivity(i);
			finish(false);
			break;
		default:
			break;
		}

	}

	/**
	 * 登陆
	 */
	private void Login() {

		PromptUtil.createDialog(this).show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "user_login");
		params.put("mob_phone", phone);
		params.put("user_pwd", psd);
		LogUtil.d("login", "http://app.example/services/userinfo");
		// 日志中不输出密码
		LogUtil.d("login", "act=user_login, mob_phone=" + phone);
		/**
		 * 登陆请求
		 */
		Request<JSONObject> request = new NormalPostRequest(
				"http://app.example/services/userinfo", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				PromptUtil.closeProgressDialog();
				LogUtil.i("login.response" + response.toString());
				try {
					if (response.getBoolean("status")) {
						String mob_phone = response.optString("mob_phone");
						// When the entered phone differs from the mob_phone in the response, the
						// gesture-password flags and timer are reset, so one account's gesture
						// state does not carry over to another.
						if (!phone.equals(mob_phone)) {
							CommonUtils
									.putBoolean2SP(
											SharedPreferenceConstant.GESTURE_NOT_DRAWABLE,
											false);
							// false表示未设置过手势密码
							CommonUtils.putBoolean2SP(
									SharedPreferenceConstant.GESTURE_SWITCH,
									false);
							// 设置是否设置过手势密码的倒计时
							CommonUtils.putLong2SP(
									SharedPreferenceConstant.GESTURE_TIME, 0);
						}
						// Increments the stored login count; for example, a stored 2 becomes 3.
						int time = CommonUtils
								.getIntFromSP(SharedPreferenceConstant.LOGIN_TIME);
						time++;
						CommonUtils.putInteger2SP(
								SharedPreferenceConstant.LOGIN_TIME, time);
						CommonUtils.putBoolean2SP(
								SharedPreferenceConstant.IS_LOGIN, true);
						// The member id is taken from items.user_id in the response, and the chat
						// login and order requests both depend on it.
						CommonUtils.putString2SP(
								SharedPreferenceConstant.MEMBER_ID, response
										.optJSONObject("items").optString(
												"user_id"));
						CommonUtils.putString2SP(
								SharedPreferenceConstant.USER_PHONE, phone);
						CommonUtils.putString2SP(
								SharedPreferenceConstant.USER_PSD, psd);
						DoHuanXinLogin();
						PromptUtil.showToast(LoginActivity.this, "登录成功");
						// With source "other", RESULT_OK is returned to the caller; "main" opens
						// MainActivity; any other value, including null, just finishes.
						if ("other".equals(source)) {
							setResult(Activity.RESULT_OK);
							finish();
						} else if ("main".equals(source)) {
							startActivity(new Intent(LoginActivity.this,
									MainActivity.class));
							finish(false);
						} else {
							finish();
						}
					} else {
						PromptUtil.showToast(LoginActivity.this,
								response.optString("error"));
					}
				} catch (JSONException e) {
					// Only getBoolean can throw here, when status is missing or not a boolean; the
					// progress dialog is already closed, and no toast is shown.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.closeProgressDialog();
				PromptUtil
						.showToast(LoginActivity.this, R.string.Network_error);
			}
		}, params, 1);
		MyApplication.getmQueue().add(request);

	}

	/**
	 * 环信聊天登陆与手动登陆一样
	 */
	private void DoHuanXinLogin() {
		// Runs only while CommonUtils.isLogin() is true. The chat account uses the member id as
		// its user name and the stored password as its password.
		if (CommonUtils.isLogin()) {
			EMChatManager.getInstance().login(
					CommonUtils
							.getStringFromSP(SharedPreferenceConstant.MEMBER_ID),
					CommonUtils
							.getStringFromSP(SharedPreferenceConstant.USER_PSD),
					new EMCallBack() {

						@Override
						public void onSuccess() {
							// ** 第一次登录或者之前logout后，加载所有本地群和回话
							// ** manually load all local groups and
							// conversations in case we are auto login
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							// 处理好友和群组
							MyApplication
									.setUserName(CommonUtils
											.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
							MyApplication
									.setPassword(CommonUtils
											.getStringFromSP(SharedPreferenceConstant.USER_PSD));
							LogUtil.d("main.huanxin.login", "登陆聊天服务器成功！用户名："
									+ MyApplication.getUserName());
							CommonUtils
									.putBoolean2SP(
											SharedPreferenceConstant.IS_HX_LOGIN,
											true);
							MainActivity.asyncFetchContactsFromServer();
							MainActivity.asyncFetchBlackListFromServer();
							MainActivity.asyncFetchGroupsFromServer();
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(int code, String message) {
							// A chat login failure is only logged; IS_HX_LOGIN is left as it was,
							// and the app login still counts as successful.
							Log.d("main", "登陆聊天服务器失败！");
						}
					});

			// Auto-login is turned on right after the login call is started, without waiting for
			// its result.
			EMChat.getInstance().setAutoLogin(true);
		}

	}

	/**
	 * 判断输入正确
	 * 
	 * @param phone
	 * @param psd
	 * @return
	 */
	private boolean InputOk(String phone, String psd) {
		boolean flag = false;
		// The phone must be non-empty and exactly 11 characters long, while the password only has
		// to be non-empty.
		if (TextUtils.isEmpty(phone) || phone.length() != 11) {
			PromptUtil.showToast(this, R.string.qing_shu_ru_shou_ji_hao);
		} else if (TextUtils.isEmpty(psd)) {
			PromptUtil.showToast(this, R.string.Password_cannot_be_empty);
		} else {
			flag = true;
		}
		return flag;
	}

}
