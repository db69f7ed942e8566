package com.talteza.home;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.WXValue;
import com.talteza.home.entity.event.CrowdfundingPay;
import com.talteza.home.entity.event.PayEvent;
import com.talteza.home.entity.event.PayTourEvent;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;
import com.ypy.eventbus.EventBus;

/**
 * Shows the payment of extra "type": 1 UnionPay (extra "tn"), 2 Alipay (extras "OrderNum" and
 * "total"), 3 WeChat Pay (extra "wxValue"); the pay button hands it to that payment app (again
 * after an unpaid answer) and shows what it answers. Only a paid
 * answer posts, by the pay target its caller set, PayTourEvent (3, a gift), CrowdfundingPay (2, a
 * crowdfunding) or PayEvent (the callers take it as the payment made) and closes the screen with
 * RESULT_OK; otherwise the screen says the order is still unpaid and closes with RESULT_CANCELED.
 */
public class PayActivity extends BaseActivity {
	private TextView tv_pay_state;
	private Button btn_pay;
	private int type;
	private String orderNum, total, tn;
	private WXValue wxValue;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_pay);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("支付");
		setRightButtonGone();
		type = getIntent().getIntExtra("type", 0);
		TextView tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
		TextView tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		TextView tv_total = (TextView) findViewById(R.id.tv_total);
		tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		orderNum = getIntent().getStringExtra("OrderNum");
		total = getIntent().getStringExtra("total");
		tn = getIntent().getStringExtra("tn");
		wxValue = (WXValue) getIntent().getSerializableExtra("wxValue");
		switch (type) {
		case 1:
			tv_pay_way.setText("银联支付");
			tv_order_num.setText(tn);
			break;
		case 2:
			tv_pay_way.setText("支付宝支付");
			tv_order_num.setText(orderNum);
			tv_total.setText("￥" + total);
			break;
		case 3:
			tv_pay_way.setText("微信支付");
			break;
		}
		tv_pay_state.setText("待支付");
		setResult(RESULT_CANCELED);
	}

	/** Hands the payment to the payment app off the main thread, then shows its answer. */
	private void pay() {
		btn_pay.setEnabled(false);
		tv_pay_state.setText("正在支付...");
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final boolean paid;
				switch (type) {
				case 1:
					paid = "success".equals(UPPayAssistEx.pay(PayActivity.this, tn));
					break;
				case 2:
					String result = new PayTask(PayActivity.this).pay("out_trade_no=\"" + orderNum
							+ "\"&total_fee=\"" + total + "\"", true);
					paid = result.startsWith("resultStatus={9000}");
					break;
				case 3:
					PayReq req = new PayReq();
					if (wxValue != null) {
						req.prepayId = wxValue.getPrepayid();
						req.nonceStr = wxValue.getNoncestr();
						req.timeStamp = wxValue.getTimestamp();
						req.sign = wxValue.getSign();
					}
					paid = req.send() == 0;
					break;
				default:
					paid = false;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (paid) {
							tv_pay_state.setText("支付成功");
							setResult(RESULT_OK);
							if (MyApplication.getInstance().getPayTarget() == 3) {
								MyApplication.getInstance().setPayTarget(-1);
								EventBus.getDefault().post(new PayTourEvent());
							} else if (MyApplication.getInstance().getPayTarget() == 2) {
								MyApplication.getInstance().setPayTarget(-1);
								EventBus.getDefault().post(new CrowdfundingPay());
							} else {
								EventBus.getDefault().post(new PayEvent());
							}
							finish();
						} else {
							tv_pay_state.setText("支付未完成，订单未付款");
							btn_pay.setEnabled(true);
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_pay:
			pay();
			break;

		default:
			break;
		}
	}

}
