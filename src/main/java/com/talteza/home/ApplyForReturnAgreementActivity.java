package com.talteza.home;

import android.view.View;

/**
 * 退货服务协议
 */
public class ApplyForReturnAgreementActivity extends BaseActivity {

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_apply_for_return_agreement);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("退货服务协议");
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
