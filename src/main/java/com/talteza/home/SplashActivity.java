/*
 * Launch screen that waits briefly, then sends first-time users to the guide and everyone else to
 * MainActivity. init reads IS_FIRST from shared preferences and posts a delayed message, which the
 * handler acts on. For a stored login, Login first re-submits the saved phone and password. It
 * records the result in IS_LOGIN, counts successful logins in LOGIN_TIME, then opens MainActivity.
 * Each path that leaves the screen also finishes it, so back does not return to the splash.
 */
package com.talteza.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class SplashActivity extends BaseActivity {

	/**
	 * Message codes for the handler; the guide opens after 1500 ms and home after 1000 ms.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	private static final long GUIDE_DELAY_MILLIS = 1500;
	private static final long MAIN_DELAY_MILLIS = 1000;
	/**
	 * IS_FIRST defaults to true when it is absent, so a fresh install goes to the guide; nothing
	 * in this class writes it.
	 */
	private boolean isFirstUse;

	private SharedPreferences mSharedPreference;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				// Logged-in users are signed in again with the stored credentials first
				if (CommonUtils.isLogin()) {
					Login();
				} else {
					startActivity(new Intent(SplashActivity.this,
							MainActivity.class));
					overridePendingTransition(R.anim.move_alpha_in,
							R.anim.move_alpha_out);
					finish(false);
				}
				break;
			case GO_GUIDE:
				startActivity(new Intent(SplashActivity.this,
						GuideActivity.class));
				// The guide path uses plain finish and the push animation, unlike the home path.
				SplashActivity.this.finish();
				overridePendingTransition(R.anim.move_push_in,
						R.anim.move_push_out);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void init() {
		isFirstUse = mSharedPreference.getBoolean(
				SharedPreferenceConstant.IS_FIRST, true);
		if (isFirstUse) {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, GUIDE_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_HOME, MAIN_DELAY_MILLIS);
		}
	}

	/**
	 * Posts the stored phone and password. On a readable response or on a network error,
	 * MainActivity always opens, and only IS_LOGIN changes, so a failed login never keeps the user
	 * on the splash.
	 */
	private void Login() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "user_login");
		params.put("mob_phone",
				CommonUtils
						.getStringFromSP(SharedPreferenceConstant.USER_PHONE));
		params.put("user_pwd",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PSD));
		Request<JSONObject> request = new NormalPostRequest("http://java.service.example/services/userinfo",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						PromptUtil.closeProgressDialog();
						LogUtil.i("login.response" + response.toString());
						try {
							if (response.getBoolean("status")) {
								CommonUtils
										.putBoolean2SP(
												SharedPreferenceConstant.IS_LOGIN,
												true);
								// Counts successful logins; for example, a stored 4 becomes 5.
								int time = CommonUtils
										.getIntFromSP(SharedPreferenceConstant.LOGIN_TIME);
								time++;
								CommonUtils.putInteger2SP(
										SharedPreferenceConstant.LOGIN_TIME,
										time);
							} else {
								CommonUtils
										.putBoolean2SP(
												SharedPreferenceConstant.IS_LOGIN,
												false);
							}
							startActivity(new Intent(SplashActivity.this,
									MainActivity.class));
							overridePendingTransition(R.anim.move_alpha_in,
									R.anim.move_alpha_out);
							finish(false);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure is treated as logged out before moving on.
						CommonUtils.putBoolean2SP(
								SharedPreferenceConstant.IS_LOGIN, false);
						startActivity(new Intent(SplashActivity.this,
								MainActivity.class));
						overridePendingTransition(R.anim.move_alpha_in,
								R.anim.move_alpha_out);
						finish(false);
					}

				}, params, 1);
		MyApplication.getmQueue().add(request);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initWidget() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_welcome);

		// This must be set before init reads IS_FIRST from it.
		mSharedPreference = MyApplication.getmSharedPreference();
		init();

	}

	@Override
	public void widgetClick(View v) {

	}

}
