/*
 * Payment screen where the pay button shows a full-screen popup for choosing how to pay. The popup
 * is built once and reused until a touch on its content dismisses it and drops the reference; the
 * next click then builds a new one.
 */
package com.talteza.home;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/***
 * 支付
 *
 */
public class RaisonPaymentActivity extends BaseActivity {

	private PopupWindow popupWindow;
	private View pop_view;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_raison_payment);
		setTitle("支付");
		setRightButtonGone();
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.raison_payment_btn).setOnClickListener(this);

	}
	
	@Override
	public void widgetClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.raison_payment_btn:
			getPopupWindow();
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;

		default:
			break;
		}
	}
	
	private void getPopupWindow() {
		// An existing popup is dismissed and kept, and the caller shows it again; a missing one is
		// created here.
		if (null != popupWindow) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}
	
	@SuppressWarnings("deprecation")
	protected void initPopuptWindow() {
		
		pop_view = getLayoutInflater().inflate(R.layout.pop_pay_way,
				null, false);
		
		popupWindow = new PopupWindow(pop_view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		
		popupWindow.setAnimationStyle(R.style.popupAnimation); // 设置动画
		// Returning false lets the touch continue to the popup's own views after the dismissal.
		pop_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

	}
}
