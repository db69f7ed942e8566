package com.talteza.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom popup that offers to share a text. showShareWindow sets up the window, show puts it at
 * the bottom of the activity. "分享" hands the text to the apps that take shared text (the
 * system's share sheet) and closes the popup; "取消", a tap outside or back close it.
 */
public class SharePopupWindow extends PopupWindow {

	private final Context context;
	private final String content;

	public SharePopupWindow(Context context, String content) {
		super(context);
		this.context = context;
		this.content = content;
	}

	public void showShareWindow() {
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (15 * density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(padding, padding, padding, padding);

		TextView title = new TextView(context);
		title.setText("分享到");
		title.setGravity(Gravity.CENTER);
		layout.addView(title);

		TextView text = new TextView(context);
		text.setText(content);
		text.setPadding(0, padding, 0, padding);
		layout.addView(text);

		Button share = new Button(context);
		share.setText("分享");
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, content);
				context.startActivity(Intent.createChooser(send, "分享到"));
				dismiss();
			}
		});
		layout.addView(share);

		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(cancel);

		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus, outside touches and a background let a tap outside or back close the popup.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void show() {
		showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
