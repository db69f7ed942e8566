package com.talteza.home;

import android.view.View;

/**
 * 众筹协议
 */
public class RaisonAgreementActivity extends BaseActivity {

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_raison_agreement);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("众筹协议");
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
