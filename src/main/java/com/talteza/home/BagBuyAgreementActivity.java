package com.talteza.home;

import android.view.View;

/**
 * 家装包购买协议
 */
public class BagBuyAgreementActivity extends BaseActivity {

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_bag_buy_agreement);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("家装包购买协议");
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
