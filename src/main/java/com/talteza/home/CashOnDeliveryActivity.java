/*
 * Shows the result of a cash-on-delivery order from the PaySN, total and is_bill Intent extras and
 * offers two exits. One opens MainActivity with index 2, and the other opens OrderListActivity
 * with index 0; each also closes this screen.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public class CashOnDeliveryActivity extends BaseActivity {
	private TextView tv_order_no, tv_pay, tv_bill;
	private String paySN, total;
	private boolean is_bill;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_cash_on_delivery);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("货到付款");
		setRightButtonGone();
		tv_order_no= (TextView) findViewById(R.id.tv_order_no);
		tv_pay= (TextView) findViewById(R.id.tv_pay);
		tv_bill= (TextView) findViewById(R.id.tv_bill);
		paySN= getIntent().getStringExtra("PaySN");
		total= getIntent().getStringExtra("total");
		is_bill= getIntent().getBooleanExtra("is_bill", false);
		tv_order_no.setText(paySN);
		// The total extra is shown as given, only prefixed with the currency sign; no number
		// formatting is done here.
		tv_pay.setText("￥"+total);
		tv_bill.setText(is_bill?"是":"否");
		findViewById(R.id.tv_home).setOnClickListener(this);			//返回首页
		findViewById(R.id.tv_check_orders).setOnClickListener(this);	//查看订单
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_home:
			Intent intent = new Intent(this,MainActivity.class);
			intent.putExtra("index", 2);
			startActivity(intent);
			finish(false);
			break;
		case R.id.tv_check_orders:
			intent= new Intent(this, OrderListActivity.class);
			intent.putExtra("index", 0);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
