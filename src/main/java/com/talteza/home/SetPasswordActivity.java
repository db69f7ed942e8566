/*
 * Shows a gesture-lock screen that either records a new gesture or checks the saved one.
 * initWidget reads the saved gesture and the launch extras. It picks verify mode (flag 1) when the
 * tag extra is "login" or "main", and set mode (flag 0) otherwise. Every finished drawing is
 * routed to verify or set. A correct gesture calls Login, which re-sends the stored phone and
 * password to the user-info service. The lockout state lives in shared preferences
 * (GESTURE_NOT_DRAWABLE, GESTURE_TIME), so a lock survives closing and reopening the screen.
 */
package com.talteza.home;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.CircleImageView;
import com.talteza.home.view.GestureLockView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPasswordActivity extends BaseActivity {
	/**
	 * 手势锁定时长（毫秒）
	 */
	private static final int GESTURE_LOCK_TIME = 10 * 60 * 1000;
	private String tag;
	private TextView tv_login_tips;
	private CircleImageView img_avatar;
	private RelativeLayout rl_user, rl_other_login;
	private MyAlertDialog alertDialog;
	private FrameLayout fl_gesture_container;
	/**
	 * 0 means set mode, the default when no matching tag is passed; 1 means verify mode. The
	 * gesture listener reads it each time a drawing completes.
	 */
	private int flag;
	private View view_title;
	/**
	 * Gesture saved by an earlier set; verify compares drawn codes to it with equals.
	 */
	private String pwd;
	/** 设置时第一次绘制的手势 */
	private String first;
	/** 验证时还可以输入的次数 */
	private int count = 5;

	@Override
	public void initWidget() {
		setContentView(R.layout.setpassword_activity);
		view_title = findViewById(R.id.view_title);
		setRightButtonGone();
		setGestureEnabled(false);
		findViewById(R.id.btn_back).setOnClickListener(this);
		fl_gesture_container = (FrameLayout) findViewById(R.id.fl_gesture_container);

		img_avatar = (CircleImageView) findViewById(R.id.iv_avatar);
		rl_user = (RelativeLayout) findViewById(R.id.rl_user);
		tv_login_tips = (TextView) findViewById(R.id.tv_login_tips);
		rl_other_login = (RelativeLayout) findViewById(R.id.rl_other_login);
		findViewById(R.id.tv_other_way_login).setOnClickListener(this);
		findViewById(R.id.tv_other_account_login).setOnClickListener(this);

		// Read once at start-up; verify always compares against this copy.
		pwd = CommonUtils.getStringFromSP(SharedPreferenceConstant.GESTURE_PWD);
		if (getIntent().getExtras() != null) {
			tag = getIntent().getExtras().getString("tag");

			if (tag.equals("login") || tag.equals("main")) {
				view_title.setVisibility(View.GONE);
				rl_user.setVisibility(View.VISIBLE);
				rl_other_login.setVisibility(View.VISIBLE);

				flag = 1;

				// When a lock is stored, the tip shows the minutes left, computed from the saved
				// lock time, instead of the normal prompt; the lock itself is enforced in verify.
				if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.GESTURE_NOT_DRAWABLE)) {
					tv_login_tips.setText(Html.fromHtml("<font color='#ff6200'>多次输入错误，请"+getTimeInterval(CommonUtils.getLongFromSP(SharedPreferenceConstant.GESTURE_TIME))+"分钟后尝试</font>"));
				} else {
					tv_login_tips.setText("请输入手势密码");
				}

				// Loads the saved portrait into the avatar, with default_portrait used both while
				// loading and on error.
				RequestManager.loadImage(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PORTRAIT),
						ImageLoader.getImageListener(img_avatar, R.drawable.default_portrait, R.drawable.default_portrait));

			}
		}

		// flag still 0 here means set mode: there were no extras, or the tag was neither login nor
		// main.
		if (flag == 0) {
			tv_login_tips.setText("请绘制手势密码");
		}
		// The view reports each finished drawing as a string code; one listener serves both modes
		// by checking flag at completion time.
		GestureLockView gestureView = new GestureLockView(this);
		gestureView.setOnCompleteListener(new GestureLockView.OnCompleteListener() {
			@Override
			public void onComplete(String code) {
				if (flag == 1) {
					verify(code);
				} else {
					set(code);
				}
			}
		});
		fl_gesture_container.addView(gestureView);
	}

	/** 验证手势：对了重新登录，错了提示剩余次数，次数用完锁定 GESTURE_LOCK_TIME */
	private void verify(String code) {
		// A stored lock blocks input until GESTURE_LOCK_TIME has passed since GESTURE_TIME. Once
		// it has expired, the flag is cleared and this drawing is checked normally.
		if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.GESTURE_NOT_DRAWABLE)) {
			if (new Date().getTime() - CommonUtils.getLongFromSP(SharedPreferenceConstant.GESTURE_TIME) < GESTURE_LOCK_TIME) {
				setTips(tv_login_tips, -1);
				return;
			}
			CommonUtils.putBoolean2SP(SharedPreferenceConstant.GESTURE_NOT_DRAWABLE, false);
		}
		// On a match a progress dialog opens before Login; both Login callbacks close it.
		if (code.equals(pwd)) {
			PromptUtil.createDialog(this).show();
			Login();
		} else if (--count > 0) {
			setTips(tv_login_tips, count);
		} else {
			setTips(tv_login_tips, -1);
			// Storing the flag and the current time in shared preferences keeps the lock across
			// restarts of the screen.
			CommonUtils.putBoolean2SP(SharedPreferenceConstant.GESTURE_NOT_DRAWABLE, true);
			CommonUtils.putLong2SP(SharedPreferenceConstant.GESTURE_TIME, new Date().getTime());
		}
	}

	/** 设置手势：至少 4 个点，两次一致才保存 */
	private void set(String code) {
		// Codes shorter than 4 characters are rejected without touching first, so a pending first
		// drawing is kept.
		if (code.length() < 4) {
			tv_login_tips.setText("至少连接4个点，请重新绘制");
		} else if (first == null) {
			first = code;
			tv_login_tips.setText("请再次绘制手势密码");
		} else if (first.equals(code)) {
			CommonUtils.putString2SP(SharedPreferenceConstant.GESTURE_PWD, code);
			// RESULT_OK tells the caller that a gesture was saved.
			setResult(RESULT_OK);
			finish();
		} else {
			// A mismatch discards the first drawing, so the user must draw twice again.
			first = null;
			tv_login_tips.setText("两次绘制不一致，请重新绘制");
		}
	}

	/**
	 * Logs in again with the phone and password kept in shared preferences. On success it marks
	 * the user logged in and stores items.user_id as MEMBER_ID.
	 */
	private void Login() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("act", "user_login");
		params.put("mob_phone", CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE));
		params.put("user_pwd", CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PSD));

		Request<JSONObject> request = new NormalPostRequest("http://service-host.example/services/userinfo", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				PromptUtil.closeProgressDialog();
				LogUtil.i("login.response" + response.toString());
				try {
					if (response.getBoolean("status")) {
						CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
						CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, response.optJSONObject("items")
								.optString("user_id"));
						
						// When launched with tag main, it opens MainActivity and closes through
						// finish(false); otherwise it just finishes back to the caller.
						if ("main".equals(tag)) {
							startActivity(new Intent(SetPasswordActivity.this, MainActivity.class));
							finish(false);
						} else {
							finish();
						}

					} else {
						// A false status keeps the user on this screen and shows the server's
						// error text.
						PromptUtil.showToast(SetPasswordActivity.this, response.optString("error"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(SetPasswordActivity.this, R.string.Network_error);
			}
		}, params, Request.Method.POST);
		MyApplication.getmQueue().add(request);
	}
	
	/**
	 * @func 返回手势锁定剩余的分钟数（至少为1）
	 * @param old --手势被锁定的时间
	 * @return 剩余分钟数
	 */
	public int getTimeInterval(long old) {
		// Remaining seconds = (600000 − (now − old)) / 1000, shown in whole minutes rounded down.
		// Example: locked 210 s ago gives tmp = 390, which shows 6 minutes. Under a minute left,
		// or a lock time not in the past, gives 1.
		long now = new Date().getTime();
		
		int result = 1;
		
		if(now > old){
			long tmp = (GESTURE_LOCK_TIME-now+old)/1000;
			
			LogUtil.d("now="+now+"--old="+old+"--tmp="+tmp);
			
			if(tmp > 0 && tmp < 60){
				result = 1;
			}else if(tmp > 60){
				result = (int)(tmp/60);
			}
		}
		return result;
	}
	
	private void setTips(TextView tv,int count){
		// -1 means locked and shows a fixed ten-minute message without the shake. Any other value
		// is the number of tries left, shown with the shake animation.
		if(count==-1){
			tv.setText(Html.fromHtml("<font color='#ff6200'>多次输入错误，请10分钟后尝试</font>"));
		}else{
			tv.setText(Html.fromHtml("<font color='#ff6200'>密码错误，你还可以输入"+count+"次</font>"));
			Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
			tv.startAnimation(shakeAnimation);
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_cancel:
			alertDialog.dismiss();
			finish();
			break;
		case R.id.tv_confirm:
			alertDialog.dismiss();
			break;
		// Both alternative-login links open LoginActivity with source main and close this screen.
		case R.id.tv_other_way_login:
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("source", "main");
			startActivity(intent);
			finish();
			break;
		case R.id.tv_other_account_login:
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("source", "main");

			startActivity(loginIntent);
			finish();
			break;

		default:
			break;
		}
	}

}
