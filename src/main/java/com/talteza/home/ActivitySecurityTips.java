/*
 * Shows the safety notice screen; tapping the phone text opens a confirmation dialog, and
 * confirming calls the number stored in the string_contact resource.
 */
package com.talteza.home;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talteza.home.utils.MyAlertDialog;

/**
 * 介绍界面（安全须知）
 */

public class ActivitySecurityTips extends BaseActivity {
	private MyAlertDialog CallAlertDal;
	private TextView tv_call;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_securitytips_introduce);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("安全须知");
		setRightButtonGone();

		tv_call = (TextView) findViewById(R.id.call_telephone_tv);
		tv_call.setOnClickListener(this);


	}

	@Override
	public void widgetClick(View v) {

		switch (v.getId()) {

			case R.id.btn_back:
				finish();
				break;
			case R.id.call_telephone_tv:
				CallAlertDialog();
				break;
		}

	}

	/**
	 * The dialog is created once and kept, but its message, button text and listener are set again
	 * each time it opens.
	 */
	private void CallAlertDialog() {
		if (CallAlertDal == null) {
			CallAlertDal = new MyAlertDialog(this);
		}

		CallAlertDal.setMessage(R.string.string_contact_title, 16, R.color.black, Gravity.CENTER).setConfirmButtonText
				("呼叫").setOnConfirmListener(new
				View
				.OnClickListener() {
			@Override
			public void onClick(View view) {
				CallAlertDal.dismiss();

				// ACTION_CALL dials straight away instead of opening the dialer, so the app needs
				// the CALL_PHONE permission.
				Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + getResources()
						.getString(R.string.string_contact)));
				startActivity(phoneIntent);
				overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			}
		}).show();
	}
}
