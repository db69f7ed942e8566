/*
 * Second step of quick registration. It requests an SMS code for the phone number passed in, runs
 * a 60-second resend countdown, then registers with that phone and a password. backHandler drives
 * the countdown. getVerifycode stores the code the server returns in codeServer, and InputOK
 * compares the typed code with it before the registration POST. On success, the new user is stored
 * in UserController and shared preferences, and both registration screens close.
 */
package com.talteza.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talteza.home.application.AppManager;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.application.User;
import com.talteza.home.application.UserController;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickRegisterPsdActivity extends BaseActivity {

	private TextView tv_phonenum,tv_resend;
	private EditText et_verifycode,et_psd;
	private String phone_num;
	/**
	 * Seconds left in the countdown. It is set to 60 for each round and forced to -1 to end the
	 * countdown at once.
	 */
	private int seconds = 60;
	/**
	 * The code returned by the server. It stays null until a successful response arrives, so
	 * InputOK rejects every typed code before then.
	 */
	private String codeServer;
	private MyAlertDialog CallAlertDal;

	/**
	 * Each message shows the remaining seconds, decrements them and posts itself again one second
	 * later. From 60 it shows 60 down to 1, and on the next message it sees 0, re-enables resend,
	 * resets to 60 and stops posting.
	 */
	private Handler backHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (seconds>0) {
				tv_resend.setText(seconds+getResources().getString(R.string.miao_hou_chong_fa));
				seconds--;
				backHandler.sendEmptyMessageDelayed(0, 1000);
			} else {
				tv_resend.setEnabled(true);
				tv_resend.setClickable(true);
				seconds = 60;
				tv_resend.setText(getResources().getString(R.string.huo_qu_duan_xin_yan_zheng_ma));
			}
		}
	};
	@Override
	public void initWidget() {
		// Must run first, because phone_num feeds the prompt text and the code request.
		getIntentParam();
		setContentView(R.layout.activity_registerpsd);
		setRightButtonGone();
		setTitle("快速注册");
		tv_phonenum = (TextView) findViewById(R.id.tv_arpsd_phonenum);
		if (phone_num != null) {
			tv_phonenum.setText(getResources().getString(R.string.shu_ru_duan_xin_yanzhengma).replace("phonenum", phone_num));
		}
		
		et_verifycode = (EditText) findViewById(R.id.et_arpsd_verifycode);
		et_psd = (EditText) findViewById(R.id.et_arpsd_psd);
		tv_resend = (TextView) findViewById(R.id.tv_arpsd_resend);
		// Resend stays disabled until the first countdown ends.
		tv_resend.setEnabled(false);
		tv_resend.setClickable(false);
		tv_resend.setOnClickListener(this);
		findViewById(R.id.bt_arpsd_next).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.tv_service).setOnClickListener(this);
		findViewById(R.id.iv_empty).setOnClickListener(this);
		getVerifycode();
		backHandler.sendEmptyMessage(0);
	}
	
	private void getVerifycode() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "user_ses");
		param.put("mob_phone", phone_num);
		param.put("type", "1"); //发送验证码类型，1为登录注册
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://api.homeapp-service.example/services/userinfo", param), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject obj) {
				// 不记录响应内容，其中含有验证码
				LogUtil.i("verify code status: " + obj.optBoolean("status"));
				// A missing status makes getBoolean throw; the exception is only printed and the
				// countdown keeps running.
				try {
					Boolean status = obj.getBoolean("status");
					if (status) {
						codeServer = obj.optString("YZM");
					} else {
						// Clearing queued messages and then sending one with seconds at -1 ends
						// the countdown at once and re-enables resend.
						PromptUtil.closeProgressDialog();
						backHandler.removeMessages(0);
						seconds = -1;
						backHandler.sendEmptyMessage(0);
						PromptUtil.showToast(QuickRegisterPsdActivity.this, "获取验证码失败，请稍后再试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.closeProgressDialog();
				backHandler.removeMessages(0);
				seconds = -1;
				backHandler.sendEmptyMessage(0);
				PromptUtil.showToast(QuickRegisterPsdActivity.this, "获取验证码失败，请稍后再试");
			}
		});

		MyApplication.getmQueue().add(getRequest);
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.tv_arpsd_resend:
				LogUtil.i("resend click");
				// Resend can only be clicked after a countdown has finished, so restarting it here
				// never runs two countdowns at the same time.
				tv_resend.setEnabled(false);
				tv_resend.setClickable(false);
				getVerifycode();
				seconds = 60;
				backHandler.sendEmptyMessage(0);
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.iv_empty:
				et_psd.setText("");
				break;
			case R.id.tv_service://拔打客服电话
				CallAlertDialog();
				break;
			case R.id.bt_arpsd_next:
				if (InputOK(et_psd.getText().toString().trim())) {
					//输入验证码和密码等验证通过，向服务器请求注册
					PromptUtil.createDialog(this).show();
					Map<String, String> params = new HashMap<String, String>();
					params.put("act", "item_add");
					params.put("phone", phone_num);
					params.put("password", et_psd.getText().toString().trim());
					Request<JSONObject> request = new NormalPostRequest("http://api.homeapp-service.example/services/userinfo",
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									LogUtil.i(response.toString());
									PromptUtil.closeProgressDialog();
									try {

										// Registration status is read as an int, while the code
										// request reads its status as a boolean.
										if (response.getInt("status") == 1) {
											Gson gson = new Gson();
											// The whole response is mapped onto User; its id and
											// portrait are then copied into shared preferences.
											User user = gson.fromJson(response.toString(),
													User.class);
											UserController.getInstance().setData(user);
											CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, user.getUser_id());
											CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
											CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE,phone_num);
											CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD, et_psd.getText().toString().trim());
											CommonUtils.putString2SP(SharedPreferenceConstant.USER_PORTRAIT, user.getFace_image());
											PromptUtil.showToast(getApplicationContext(), "恭喜您，注册成功！");
											// Closes the earlier RegistActivity as well, so going
											// back does not return to the registration flow.
											AppManager.getAppManager().finishActivity(RegistActivity.class);
											QuickRegisterPsdActivity.this.finish();
										} else {
											PromptUtil.showToast(QuickRegisterPsdActivity.this, response.optString("message"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									PromptUtil.closeProgressDialog();
									PromptUtil.showToast(QuickRegisterPsdActivity.this, R.string.Network_error);
								}
							}, params, 1);
					MyApplication.getmQueue().add(request);
				}
				break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: code match, non-empty, length, emoji.
	 * Only the first failure's toast is shown.
	 */
	private boolean InputOK(String psd) {
		// 验证输入的验证码与密码等是否合法
		if (!et_verifycode.getText().toString().trim().equals(codeServer)) {
			PromptUtil.showToast(getApplicationContext(), "验证码错误");
			return false;
		} else if (TextUtils.isEmpty(psd)) {
			PromptUtil.showToast(getApplicationContext(), "密码不能为空");
			return false;
		} else if (psd.length() < 6 || psd.length() > 12) {
			PromptUtil.showToast(getApplicationContext(), "密码长度6—12位");
			return false;
		} else if (Utils.containsEmoji(psd)) {
			PromptUtil.showToast(getApplicationContext(), "密码含有非法字符");
			return false;
		} else {
			return true;
		}
	}

	private void getIntentParam(){
		Intent intent = getIntent();
		// Without the extra, phone_num stays null; initWidget then skips the prompt text.
		if(intent != null  &&  intent.hasExtra("phonenum"))
			phone_num = intent.getStringExtra("phonenum");
	}

	private void CallAlertDialog() {
		// The dialog is created once and reused. Each call sets its message and confirm listener
		// again before showing it.
		if (CallAlertDal == null)
			CallAlertDal = new MyAlertDialog(this);
		CallAlertDal
				.setMessage(R.string.string_contact_title, 16, R.color.black,
						Gravity.CENTER).setConfirmButtonText("呼叫")
				.setOnConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CallAlertDal.dismiss();
						// ACTION_CALL dials the number from R.string.string_contact directly
						// instead of opening the dialer.
						Intent phoneIntent = new Intent(
								"android.intent.action.CALL", Uri
										.parse("tel:"
												+ getResources().getString(
														R.string.string_contact)));
						startActivity(phoneIntent);
						overridePendingTransition(R.anim.move_push_in,
								R.anim.move_push_out);
					}
				}).show();
	}
}
