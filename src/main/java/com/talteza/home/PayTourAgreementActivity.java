package com.talteza.home;

import android.view.View;

/**
 * 打赏协议
 */
public class PayTourAgreementActivity extends BaseActivity {

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_pay_tour_agreement);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("打赏协议");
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
