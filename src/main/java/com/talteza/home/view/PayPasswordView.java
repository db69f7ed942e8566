package com.talteza.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pay password entry: the amount, six boxes that fill with a dot per digit, and a number pad with
 * a delete key. The sixth digit hands the password to OnPayListener.onSurePay; "取消" calls
 * onCancelPay. getView gives the view to put in a dialog.
 */
public class PayPasswordView implements View.OnClickListener {

	private static final int PASSWORD_LENGTH = 6;
	private static final String DELETE = "删除";

	private final Context mContext;
	private final OnPayListener listener;
	private final View mView;
	private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
	private final StringBuilder password = new StringBuilder();
	private final float density;

	private PayPasswordView(String money, Context context, OnPayListener listener) {
		this.mContext = context;
		this.listener = listener;
		this.density = context.getResources().getDisplayMetrics().density;
		mView = build(money);
	}

	public static PayPasswordView getInstance(String money, Context context, OnPayListener listener) {
		return new PayPasswordView(money, context, listener);
	}

	public View getView() {
		return mView;
	}

	private int dp(int value) {
		return (int) (value * density);
	}

	private View build(String money) {
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout top = new LinearLayout(mContext);
		top.setGravity(Gravity.CENTER_VERTICAL);
		top.setPadding(dp(10), dp(10), dp(10), dp(10));
		TextView cancel = new TextView(mContext);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancelPay();
			}
		});
		top.addView(cancel);
		TextView title = new TextView(mContext);
		title.setText("请输入支付密码");
		title.setGravity(Gravity.CENTER);
		top.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(top);

		TextView tvMoney = new TextView(mContext);
		tvMoney.setText("￥" + money);
		tvMoney.setTextSize(22);
		tvMoney.setGravity(Gravity.CENTER);
		root.addView(tvMoney);

		LinearLayout boxRow = new LinearLayout(mContext);
		boxRow.setPadding(dp(20), dp(15), dp(20), dp(15));
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			boxes[i] = new TextView(mContext);
			boxes[i].setGravity(Gravity.CENTER);
			GradientDrawable border = new GradientDrawable();
			border.setColor(Color.WHITE);
			border.setStroke(Math.max(1, dp(1)), Color.parseColor("#cccccc"));
			boxes[i].setBackgroundDrawable(border);
			boxRow.addView(boxes[i], new LinearLayout.LayoutParams(0, dp(45), 1));
		}
		root.addView(boxRow);

		String[][] keys = { { "1", "2", "3" }, { "4", "5", "6" }, { "7", "8", "9" }, { "", "0", DELETE } };
		for (String[] row : keys) {
			LinearLayout keyRow = new LinearLayout(mContext);
			for (String key : row) {
				Button button = new Button(mContext);
				button.setText(key);
				button.setTag(key);
				button.setEnabled(key.length() > 0);
				button.setOnClickListener(this);
				keyRow.addView(button, new LinearLayout.LayoutParams(0, dp(50), 1));
			}
			root.addView(keyRow);
		}
		return root;
	}

	@Override
	public void onClick(View v) {
		String key = (String) v.getTag();
		boolean completed = false;
		if (DELETE.equals(key)) {
			if (password.length() > 0) {
				password.deleteCharAt(password.length() - 1);
			}
		} else if (password.length() < PASSWORD_LENGTH) {
			password.append(key);
			completed = password.length() == PASSWORD_LENGTH;
		}
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			boxes[i].setText(i < password.length() ? "●" : "");
		}
		if (completed) {
			listener.onSurePay(password.toString());
		}
	}

	public interface OnPayListener {
		void onSurePay(String password);

		void onCancelPay();
	}
}
