/*
 * Shows whether a deposit is refunded by displaying the deposit_back text passed in the Intent;
 * the back button closes the screen.
 */
package com.talteza.home;

import android.view.View;
import android.widget.TextView;

public class HandselRefundActivity extends BaseActivity {

	private TextView tv_msg;
	private String msg;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_handsel_refund);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("定金是否会退");
		setRightButtonGone();
		tv_msg=(TextView)findViewById(R.id.tv_msg);
		// Without this extra, tv_msg keeps whatever text the layout gives it.
		if(getIntent().getStringExtra("deposit_back")!=null){
			msg=getIntent().getStringExtra("deposit_back");
			tv_msg.setText(msg);
		}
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
