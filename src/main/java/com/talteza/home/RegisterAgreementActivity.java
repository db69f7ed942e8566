package com.talteza.home;

import android.view.View;

/**
 * 用户注册协议
 */
public class RegisterAgreementActivity extends BaseActivity {

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_register_agreement);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("用户注册协议");
		setRightButtonGone();

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
