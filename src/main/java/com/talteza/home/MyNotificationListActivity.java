/*
 * Shows the unread counts for normal and order notifications, taken from the NoticeCountBean
 * passed in the "model" extra, and opens the matching list screen for each. When a child screen
 * returns RESULT_OK, its badge is hidden and its count in the bean is set to "0". The back button
 * hands the updated bean back to the caller.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talteza.home.entity.NoticeCountBean;

public class MyNotificationListActivity extends BaseActivity{
	private Intent jumpIntent;
	NoticeCountBean countBean;
	private TextView tv_bag_count;
	private TextView tv_order_count;
	/**
	 * Request codes that tell the two child screens apart in onActivityResult.
	 */
	private static final int NORMAl = 0;
	private static final int ORDER = 1;
	@Override
	public void initWidget() {
		setContentView(R.layout.my_notification_list_activity);
		setTitle("通知");
		InitViews();
		setRightButtonGone();
		countBean = (NoticeCountBean) getIntent().getSerializableExtra("model");
		setData();
	}
	private void InitViews(){
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.notification_normal_rl).setOnClickListener(this);
		findViewById(R.id.notification_order_rl).setOnClickListener(this);
		tv_bag_count = (TextView)findViewById(R.id.tv_bag_count);
		tv_order_count = (TextView)findViewById(R.id.tv_order_count);
	}
	private void setData(){
		int bagcount = 0;
		int ordercount = 0;
		try {
			// A count that does not parse stays 0, so the badge ends up hidden below.
			bagcount = Integer.parseInt(countBean.getNoticeCount());
		} catch (NumberFormatException e) {
			tv_bag_count.setVisibility(View.GONE);
		}
		try {
			ordercount = Integer.parseInt(countBean.getOrderNoticeCount());
		} catch (NumberFormatException e) {
			tv_order_count.setVisibility(View.GONE);
		}
		// Visibility is reset here because a catch above may have hidden the badge; the range
		// checks then decide it again.
		tv_bag_count.setVisibility(View.VISIBLE);
		// Badge rule: 1 to 99 shows the number, 100 or more shows "99+" (for example "150"), and 0
		// or negative hides it.
		if(bagcount >0&& bagcount<100){
			tv_bag_count.setText(countBean.getNoticeCount());
		}else if(bagcount >= 100){
			tv_bag_count.setText("99+");
		}else{
			tv_bag_count.setVisibility(View.GONE);
		}
		
		tv_order_count.setVisibility(View.VISIBLE);
		if(ordercount >0&& ordercount<100){
			tv_order_count.setText(countBean.getOrderNoticeCount());
		}else if(ordercount >= 100){
			tv_order_count.setText("99+");
		}else{
			tv_order_count.setVisibility(View.GONE);
		}

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_back: //返回上一级
			Intent intent = new Intent();
			// The bean goes back with any counts zeroed in onActivityResult, so the caller can
			// update its own badge.
			intent.putExtra("model", countBean);
			setResult(RESULT_OK, intent);
			finish();
			break;
			
			case R.id.notification_normal_rl:// 普通通知
				jumpIntent = new Intent(this, MyNotificationActivity.class);
				startActivityForResult(jumpIntent, NORMAl);
				break;
			case R.id.notification_order_rl:// 订单通知
				jumpIntent = new Intent(this, MyOrderNotificationActivity.class);
				startActivityForResult(jumpIntent, ORDER);
				break;
				default:
					break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The child screens set RESULT_OK only after a successful load, so a failed or empty visit
		// keeps the badge.
		if(resultCode==RESULT_OK){
			if(requestCode==NORMAl){
				tv_bag_count.setText("");
				tv_bag_count.setVisibility(View.GONE);
				countBean.setNoticeCount("0");
			}else if(requestCode==ORDER){
				tv_order_count.setText("");
				tv_order_count.setVisibility(View.GONE);
				countBean.setOrderNoticeCount("0");
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
