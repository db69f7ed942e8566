/*
 * Rights-report screen whose back button closes it and whose upload row and upload icon both open
 * ChatRecordActivity.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;

/**
 * 我要维权
 *
 */
public class ReportActivity extends BaseActivity{

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_report);
		this.setTitle("嗨家宝");
		this.setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.iv_upload).setOnClickListener(this);
		findViewById(R.id.rl_upload).setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		// Only the rl_upload branch assigns this variable; the icon branch builds its own intent
		// inline.
		Intent i=null;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_upload://上传聊天记录
			i=new Intent(ReportActivity.this, ChatRecordActivity.class);
			startActivity(i);
			break;
		// The upload icon opens the chat record upload like the rl_upload row.
		case R.id.iv_upload:
			startActivity(new Intent(ReportActivity.this, ChatRecordActivity.class));
			break;
		default:
			break;
		}
	}

	

}
