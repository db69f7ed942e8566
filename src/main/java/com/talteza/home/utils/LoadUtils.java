/*
 * Switches a screen between three overlay states (loading, network error and empty data) and hides
 * all of them on success. One shared instance holds the views. Each getInstance call looks them up
 * again in the given Activity or View, so it must be called for the current screen before any
 * state method, and the last caller's views are the ones changed. The drawable field tracks the
 * running frame animation so that netError, dataNull and success can stop it before switching.
 */
package com.talteza.home.utils;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talteza.home.R;

public class LoadUtils {
	private static LoadUtils instance;
	private RelativeLayout rl_neterror;
	private Button bt_refresh;
	private ImageView iv_neterror;
	private Button bt_do;
	/**
	 * 正在加载
	 */
	private RelativeLayout rl_loading;
	private TextView tv_loading;
	private ImageView iv_loading;
	
	/**
	 * 数据空白
	 */
	private RelativeLayout rl_null;
	private ImageView iv_null;
	private TextView tv_null;
	/**
	 * Used only for the network-error toast.
	 */
	private Activity context;
	
	private AnimationDrawable drawable;
	
	private LoadUtils(){
		
	}
	
	public static LoadUtils getInstance(Activity context) {
		if (instance == null) {
			instance = new LoadUtils();
		}
		instance.context = context;
		// Every id is expected in the activity's layout, since the state methods use these views
		// without null checks.
		instance.rl_loading = (RelativeLayout) context.findViewById(R.id.rl_loading);
		instance.tv_loading = (TextView) context.findViewById(R.id.tv_loading);
		instance.iv_loading = (ImageView) context.findViewById(R.id.iv_loading);
		instance.rl_neterror = (RelativeLayout) context.findViewById(R.id.rl_neterror);
		instance.bt_refresh = (Button) context.findViewById(R.id.bt_refresh);
		instance.iv_neterror = (ImageView) context.findViewById(R.id.iv_neterror);
		instance.rl_null = (RelativeLayout) context.findViewById(R.id.rl_null);
		instance.iv_null = (ImageView) context.findViewById(R.id.iv_null);
		instance.tv_null = (TextView) context.findViewById(R.id.tv_null);
		instance.bt_do = (Button) context.findViewById(R.id.bt_do);
		return instance;
	}
	public static LoadUtils getInstance(Activity context,View view) {
		if (instance == null) {
			instance = new LoadUtils();
		}
		instance.context = context;
		// Same lookup, scoped to the given view instead of the activity.
		instance.rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
		instance.tv_loading = (TextView) view.findViewById(R.id.tv_loading);
		instance.iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		instance.rl_neterror = (RelativeLayout) view.findViewById(R.id.rl_neterror);
		instance.bt_refresh = (Button) view.findViewById(R.id.bt_refresh);
		instance.iv_neterror = (ImageView) view.findViewById(R.id.iv_neterror);
		instance.rl_null = (RelativeLayout) view.findViewById(R.id.rl_null);
		instance.iv_null = (ImageView) view.findViewById(R.id.iv_null);
		instance.tv_null = (TextView) view.findViewById(R.id.tv_null);
		instance.bt_do = (Button) view.findViewById(R.id.bt_do);
		return instance;
	}
	
	public void load(String notice){
		// The loading image's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		drawable = (AnimationDrawable) iv_loading.getBackground();
		drawable.start();
		tv_loading.setText(notice);
		rl_loading.setVisibility(View.VISIBLE);
		rl_neterror.setVisibility(View.GONE);
		rl_null.setVisibility(View.GONE);
	}
	public void load(int resId){
		drawable = (AnimationDrawable) iv_loading.getBackground();
		drawable.start();
		tv_loading.setText(resId);
		rl_loading.setVisibility(View.VISIBLE);
		rl_neterror.setVisibility(View.GONE);
		rl_null.setVisibility(View.GONE);
	}
	public void netError(View.OnClickListener refreshListener){
		// Stops the previous animation before drawable is reassigned to the error image's
		// animation.
		if(drawable != null){
			drawable.stop();
		}
		rl_loading.setVisibility(View.GONE);
		rl_neterror.setVisibility(View.VISIBLE);
		rl_null.setVisibility(View.GONE);
		drawable = (AnimationDrawable) iv_neterror.getBackground();
		drawable.start();
		// The refresh listener replaces any earlier one on bt_refresh, and a toast is shown on
		// every call.
		bt_refresh.setOnClickListener(refreshListener);
		PromptUtil.showToast(context, "网络开小差,请检查网络设置");
	}
	/**
	 * 数据为空
	 * @param btnStr 按钮文字
	 * @param refreshListener 点击监听
	 */
	public void dataNull(String notice,String btnStr,View.OnClickListener refreshListener){
		if(drawable != null){
			drawable.stop();
		}
		rl_loading.setVisibility(View.GONE);
		rl_null.setVisibility(View.VISIBLE);
		rl_neterror.setVisibility(View.GONE);
		drawable = (AnimationDrawable) iv_null.getBackground();
		drawable.start();
		tv_null.setText(notice);
		// A null btnStr keeps the button's current text.
		if(btnStr != null){
			bt_do.setText(btnStr);
		}
		// With no listener the action button is hidden; with one, it replaces the earlier
		// listener.
		if(refreshListener != null){
			bt_do.setOnClickListener(refreshListener);
		}else{
			bt_do.setVisibility(View.GONE);
		}
	}
	/**
	 * Hides all three overlays and stops the animation; texts and listeners stay for the next
	 * state call.
	 */
	public void success(){
		rl_loading.setVisibility(View.GONE);
		rl_neterror.setVisibility(View.GONE);
		rl_null.setVisibility(View.GONE);
		if(drawable != null){
			drawable.stop();
		}
	}
}
