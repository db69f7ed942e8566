/*
 * Shows a result screen after a password change or phone verification, picking its title and
 * message from the optional "tag" extra. A "login" tag also clears the stored login flag. Leaving
 * from that case opens the login screen and closes the account security screen; any other case
 * just finishes.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talteza.home.application.AppManager;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.utils.CommonUtils;

/**
 * 密码修改或手机验证成功界面
 */
public class ChangeLoginPsSbumitActivity extends BaseActivity {
	private String tag;
	private TextView tv_result;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_login_password_submit_finish);
		tv_result = (TextView) findViewById(R.id.tv_result);
		if (getIntent().getExtras() != null) {
			tag = getIntent().getExtras().getString("tag");
			// Tags other than "pay" and "login" leave the title and result text as the layout
			// defines them.
			if (tag.equals("pay")) {
				setTitle("支付密码");
				tv_result.setText("支付密码修改成功");
			} else if (tag.equals("login")) {
				setTitle("登录密码");
				tv_result.setText("登录密码修改成功");
				// The login flag is cleared here so that the user must sign in again with the new
				// password.
				CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN,
						false);
			}
		} else {
			setTitle("手机验证");
			tv_result.setText("手机验证成功");
		}
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.login_ps_step_btn).setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		case R.id.login_ps_step_btn:
			// Putting the constant first keeps this comparison working when no extras arrived and
			// tag is still null.
			if ("login".equals(tag)) {
				Intent intent = new Intent(ChangeLoginPsSbumitActivity.this,
						LoginActivity.class);
				startActivity(intent);
				AppManager.getAppManager().finishActivity(
						MyAccountSecurityActivity.class);
				finish(false);
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

}
