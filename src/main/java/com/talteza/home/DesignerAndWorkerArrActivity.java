/*
 * Shows the application process and service notes for either a construction lead or a designer,
 * picking the layout and title from the "identity" intent extra, which defaults to CONSTRUCTER
 * when absent. Values 1 and 3 share the worker layout and title, 2 and 4 share the designer ones,
 * and any other value sets no content view.
 */
package com.talteza.home;

import android.view.View;

public class DesignerAndWorkerArrActivity extends BaseActivity
{
	// 设计师
	private static final int DESIGNER = 2;
	// 施工长
	private static final int CONSTRUCTER = 1;
	private static final int DONE_CONSTRUCTER = 3;
	private static final int DONE_DESINGER = 4;
	private int type;
	@Override
	public void initWidget() {
		type = getIntent().getIntExtra("identity",CONSTRUCTER);
		if(type == CONSTRUCTER)
		{
			setContentView(R.layout.activity_worker_agreement);
			setTitle("申请施工长流程及服务说明");
			setRightButtonGone();
		}else if(type == DESIGNER)
		{
			setContentView(R.layout.activity_designer_agreement);
			setTitle("申请设计师流程及服务说明");
			setRightButtonGone();
		}else if(type == DONE_CONSTRUCTER)
		{
			setContentView(R.layout.activity_worker_agreement);
			setTitle("申请施工长流程及服务说明");
			setRightButtonGone();
		}else if(type == DONE_DESINGER)
		{
			setContentView(R.layout.activity_designer_agreement);
			setTitle("申请设计师流程及服务说明");
			setRightButtonGone();
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_back:
				finish();
				break;
		}
	}
}
