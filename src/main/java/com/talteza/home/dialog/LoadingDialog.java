package com.talteza.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small waiting dialog: a spinning progress circle above a line of text (setText).
 */
public class LoadingDialog extends Dialog {

	private final TextView tv_text;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (20 * density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(0xCC000000);
		layout.addView(new ProgressBar(context));
		tv_text = new TextView(context);
		tv_text.setTextColor(Color.WHITE);
		tv_text.setPadding(0, (int) (10 * density), 0, 0);
		layout.addView(tv_text);
		setContentView(layout);
	}

	public void setText(String text) {
		tv_text.setText(text);
	}
}
