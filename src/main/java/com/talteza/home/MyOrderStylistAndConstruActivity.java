/*
 * Shows a fixed layout and ignores all clicks.
 */
package com.talteza.home;

import android.view.View;

/**
 *我的家装和设计
 */
public class MyOrderStylistAndConstruActivity extends BaseActivity {

	@Override
	public void initWidget() {
		setContentView(R.layout.my_order_stylistandconstru_activity);
	}

	@Override
	public void widgetClick(View v) {
		
	}

}
