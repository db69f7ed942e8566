/*
 * Shows a static bank card service agreement page with a title and a back button that closes it.
 */
package com.talteza.home;

import android.view.View;

/**
 * 银行卡使用服务协议
 */
public class BankServiceAgreementActivity extends BaseActivity {

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_use_bank_agreement);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("银行卡使用服务协议");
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
