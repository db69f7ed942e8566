package com.talteza.home;

import android.view.View;
import android.widget.TextView;

/**
 * Hands a payment to the payment app of extra "type": 1 UnionPay (extra "tn"), 2 Alipay (extras
 * "OrderNum" and "total"), 3 WeChat Pay (extra "wxValue"). No payment app can be reached here, so
 * the payment is never made: the screen shows the order as unpaid and closes with
 * RESULT_CANCELED. No PayEvent is posted, since the callers take a PayEvent as a payment made.
 */
public class PayActivity extends BaseActivity {

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_pay);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("支付");
		setRightButtonGone();
		int type = getIntent().getIntExtra("type", 0);
		TextView tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
		TextView tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		TextView tv_total = (TextView) findViewById(R.id.tv_total);
		TextView tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
		switch (type) {
		case 1:
			tv_pay_way.setText("银联支付");
			tv_order_num.setText(getIntent().getStringExtra("tn"));
			break;
		case 2:
			tv_pay_way.setText("支付宝支付");
			tv_order_num.setText(getIntent().getStringExtra("OrderNum"));
			tv_total.setText("￥" + getIntent().getStringExtra("total"));
			break;
		case 3:
			tv_pay_way.setText("微信支付");
			break;
		}
		tv_pay_state.setText("支付未完成，订单未付款");
		setResult(RESULT_CANCELED);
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
