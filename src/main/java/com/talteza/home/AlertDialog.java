package com.talteza.home;

import android.view.View;
import android.widget.TextView;

/**
 * A screen shown as a dialog (dialog theme in the manifest): the message passed as extra "msg"
 * and an OK button that closes it.
 */
public class AlertDialog extends BaseActivity {

	@Override
	public void initWidget() {
		setContentView(R.layout.alert_dialog);
		TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_msg.setText(getIntent().getStringExtra("msg"));
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			finish();
			break;

		default:
			break;
		}
	}

}
