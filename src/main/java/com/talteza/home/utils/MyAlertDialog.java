/*
 * Builds a centred custom alert dialog from the customalertdialog layout, with cancel and confirm
 * buttons, an optional message and a slot for extra views. Both buttons dismiss by default. Each
 * setter returns the dialog so calls can be chained, and touching outside does not cancel it.
 */
package com.talteza.home.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talteza.home.R;

/**
 * 自定义提醒对话框<br>
 * 点击按钮事件只设置了取消对话框，事件监听需要调用下列方法进行重新实现：<br>
 * setOnCancelListener<br>
 * setOnConfirmListener<br>
 * 重新设置监听后需要手动dismiss掉对话框<br>
 * {内容见customalertdialog.xml}<br>
 */
public class MyAlertDialog extends Dialog {
	
	/**
	 * Kept to resolve color resources in setMessage.
	 */
	private Context context;
	
	public MyAlertDialog(Context context) {
		super(context, R.style.CustomAlertDialog);
		this.context=context;
		setContentView(R.layout.customalertdialog);
		findViewById(R.id.tv_cancel).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyAlertDialog.this.dismiss();
			}
		});
		findViewById(R.id.tv_confirm).setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyAlertDialog.this.dismiss();
			}
		});
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCanceledOnTouchOutside(false);
	}
	/**
	 * 给弹窗添加自定义布局，将隐藏提示消息TextView<br>
	 * 如果需要添加多个布局，请重新构造传进来的内容View<br>
	 * @param view 需要添加到弹窗的View
	 */
	public MyAlertDialog addContentView(View view){
		// A null view is ignored and tv_msg stays visible. Otherwise each call appends the view to
		// the content LinearLayout, so repeated calls stack views. This single-argument method
		// overloads Dialog's addContentView(View, LayoutParams) rather than overriding it.
		if(view!=null){
			findViewById(R.id.tv_msg).setVisibility(View.GONE);
			LinearLayout content=(LinearLayout) findViewById(R.id.content);
			content.addView(view);
		}
		return this;
	}

	/**
	 * 设置取消按钮的监听
	 */
	public MyAlertDialog setOnCancelListener(
			android.view.View.OnClickListener onClickListener) {
		TextView tv_cancel=(TextView)findViewById(R.id.tv_cancel);
		// A null listener leaves the default dismissing listener in place.
		if (onClickListener != null&&tv_cancel!=null) {
			tv_cancel.setOnClickListener(onClickListener);
		}
		return this;
	}
	/**
	 * 设置取消按钮文字内容
	 * @param str 需要显示的字符串
	 */
	public MyAlertDialog setCancelButtonText(String str){
		TextView tv_cancel=(TextView)findViewById(R.id.tv_cancel);
		// null keeps the layout's default button text.
		if(str!=null){
			tv_cancel.setText(str);
		}
		return this;
	}
	/**
	 * 设置确定按钮文字内容
	 * @param str 需要显示的字符串
	 */
	public MyAlertDialog setConfirmButtonText(String str){
		TextView tv_confirm=(TextView)findViewById(R.id.tv_confirm);
		if(str!=null){
			tv_confirm.setText(str);
		}
		return this;
	}
	public MyAlertDialog setOnConfirmListener(
			android.view.View.OnClickListener onClickListener) {
		TextView tv_confirm=(TextView)findViewById(R.id.tv_confirm);
		// As with cancel, a non-null listener replaces the default that dismisses the dialog.
		if (onClickListener != null&&tv_confirm!=null) {
			tv_confirm.setOnClickListener(onClickListener);
		}
		return this;
	}
	/**
	 * 设置提示信息
	 * @param strMessage 字符串
	 * @param textSize 字体大小
	 * @param color 字体颜色
	 * @param gravity 位置,居左还是居右
	 */
	@SuppressLint("ResourceAsColor")
	public MyAlertDialog setMessage(String strMessage, int textSize,int color, int gravity) {
		TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
			// Zero selects a default for each argument: size 16 sp, R.color.black and
			// Gravity.CENTER. color is a color resource id resolved through getResources, not an
			// ARGB value. For example, setMessage("Hi", 0, 0, 0) shows black, 16 sp, centred text.
			tvMsg.setTextSize(textSize==0? 16:textSize);
			tvMsg.setTextColor(context.getResources().getColor(color==0 ? R.color.black:color));
			tvMsg.setGravity(gravity==0 ? Gravity.CENTER:gravity);
		}
		return this;
	}
	/**
	 * 设置提示信息
	 * @param res 字符串资源
	 * @param textSize 字体大小
	 * @param color 字体颜色
	 * @param gravity 位置,居左还是居右
	 */
	@SuppressLint("ResourceAsColor")
	public MyAlertDialog setMessage(int res, int textSize,int color, int gravity) {
		TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
		if (tvMsg != null) {
			// res is a string resource id; the other arguments follow the same zero-means-default
			// rule.
			tvMsg.setText(res);
			tvMsg.setTextSize(textSize==0? 16:textSize);
			tvMsg.setTextColor(context.getResources().getColor(color==0 ? R.color.black:color));
			tvMsg.setGravity(gravity==0 ? Gravity.CENTER:gravity);
		}
		return this;
	}
}
