package com.talteza.home;

import android.view.View;

/**
 * 0元购活动协议
 */
public class FreeBuyAgreementActivity extends BaseActivity {

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_free_buy_agreement);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("0元购活动协议");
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
