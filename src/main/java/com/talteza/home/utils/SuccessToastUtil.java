/*
 * Keeps one process-wide centered Toast that shows an inflated successtoast layout, and its
 * message text and image are changed through chainable setters. A nonzero duration schedules a
 * handler message that cancels the toast after that many milliseconds and then runs the optional
 * cancel callback.
 */
package com.talteza.home.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talteza.home.R;

public class SuccessToastUtil extends Toast{
	private static SuccessToastUtil toastUtil;
	private static View contentView;
	private OnToastCancelCallback onToastCancelCallback; 
	public interface OnToastCancelCallback{
		public void onCancel();
	}
	
	private SuccessToastUtil(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	public static SuccessToastUtil getToast(Context context){
		// Only the first call builds the toast and inflates the view with its Context. Later calls
		// return that same instance, whatever Context they pass.
		if(toastUtil == null){
			toastUtil = new SuccessToastUtil(context);
			toastUtil.setGravity(Gravity.CENTER, 0, 0);

			contentView = LayoutInflater.from(context).inflate(R.layout.successtoast, null);
			toastUtil.setView(contentView);
		}
		return toastUtil;
	}
	
	public SuccessToastUtil setToastMessage(String msg){
		TextView tv_msg = (TextView) contentView.findViewById(R.id.tv_toast_msg);
		if(tv_msg != null){
			tv_msg.setText(msg);
		}
		return toastUtil;
	}
	
	public SuccessToastUtil setToastDuration(int time){
		if(time == 0){
			toastUtil.setDuration(Toast.LENGTH_SHORT);
		}else{
			// Clearing pending message 0 first makes a repeated call restart the delay instead of
			// stacking cancels. E.g. 3000 means cancel and callback three seconds after the latest
			// call.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, time);
		}
		
		return toastUtil;
	}
	

	public OnToastCancelCallback getOnToastCancelCallback() {
		return onToastCancelCallback;
	}

	public SuccessToastUtil setOnToastCancelCallback(
			OnToastCancelCallback onToastCancelCallback) {
		toastUtil.onToastCancelCallback = onToastCancelCallback;
		return toastUtil;
	}

	public SuccessToastUtil setToastImage(int image){
		ImageView img = (ImageView) contentView.findViewById(R.id.img_toast);
		if(img != null){
			img.setImageResource(image);
		}
		
		return toastUtil;
	}

	/**
	 * Built while the singleton is constructed, bound to that thread's looper, so cancel messages
	 * run on the thread that first called getToast.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			 toastUtil.cancel();
			 if(toastUtil.onToastCancelCallback != null){
				 toastUtil.onToastCancelCallback.onCancel();
			 }
			 super.handleMessage(msg);
		}
	};
}
