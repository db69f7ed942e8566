/*
 * Hub screen that reads an "index" int from its launching intent and passes it on unchanged to one
 * of three order-list screens, chosen by which row the user taps; the back button just closes it.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public class AllOrderListActivity extends BaseActivity {
	private TextView tv_package_num;
	private TextView tv_sale_num;
	private TextView tv_common;
	/**
	 * Copied from the launching intent's "index" extra in initWidget, defaulting to 0 when absent,
	 * and sent on under the same key by every row in widgetClick.
	 */
	private int type;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_allorder_list);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.bag_order_list_rl).setOnClickListener(this);
		findViewById(R.id.coupon_bag_order_list_rl).setOnClickListener(this);
		findViewById(R.id.merchandise_order_list_rl).setOnClickListener(this);
		tv_package_num = (TextView) findViewById(R.id.tv_package);
		tv_sale_num = (TextView) findViewById(R.id.tv_sale);
		tv_common = (TextView) findViewById(R.id.tv_common);
		setTitle("订单列表");
		setRightButtonGone();
		type = getIntent().getIntExtra("index", 0);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.bag_order_list_rl:
			// Every row opens its list with the same push animation; the Intent variable i
			// declared here is reused by the later cases, which works because all cases share one
			// switch block scope.
			Intent i = new Intent(this, BagOrderListActivity.class);
			i.putExtra("index", type);
			startActivity(i);
			overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;
		case R.id.coupon_bag_order_list_rl:
			 i = new Intent(this, DiscountPackageOrderListActivity.class);
			i.putExtra("index", type);
			startActivity(i);
			overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;
		case R.id.merchandise_order_list_rl:
			 i = new Intent(this, OrderListActivity.class);
			i.putExtra("index", type);
			startActivity(i);
			overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;
			

		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
