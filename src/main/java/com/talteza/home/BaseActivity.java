/*
 * Base for the app's screens. onCreate registers the instance with AppManager, runs the subclass's
 * initWidget, which must set the layout, and then creates the gesture detector; onDestroy removes
 * the instance again. Every click is forwarded to widgetClick, the back key becomes a click on
 * btn_back, and a rightward swipe closes the screen. Lifecycle hooks update activityState and the
 * shared isActive flag and report resume and pause to the analytics agent, while the title bar
 * helpers look up their view by id on each call.
 */
package com.talteza.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talteza.home.application.AppManager;
import com.talteza.home.db.HXSDKHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseActivity extends Activity implements OnClickListener,
		OnTouchListener, OnGestureListener {

	// 初始化组件方法
	public abstract void initWidget();

	// 响应组件点击事件
	public abstract void widgetClick(View v);

	/**
	 * Shared by all instances: set on any resume and cleared in onStop only when isAppOnForeground
	 * no longer finds the app in the foreground, so moving between the app's own screens keeps it
	 * true.
	 */
	public static boolean isActive = false;// 记录应用当前状态是否处于激活状态
	/**
	 * 标题栏Layout
	 */
	private RelativeLayout rl_title;
	/**
	 * 标题文本
	 */
	public TextView tv_title;
	/**
	 * 左按钮
	 */
	public Button btn_left;
	/**
	 * 右按钮
	 */
	public ImageView btn_right;
	private TextView tv_right;

	private GestureDetector mGestureDetector;
	/**
	 * Used in onFling as the minimum X travel in pixels; horizontalMinDistance is used as the
	 * upper bound on upward Y travel.
	 */
	private int verticalMinDistance = 250;
	private int horizontalMinDistance = 100;
	/**
	 * The velocity test is strictly greater, so with zero any nonzero horizontal speed qualifies.
	 */
	private int minVelocity = 0;
	/**
	 * When false, dispatchTouchEvent skips the detector, so swipe-to-close stops working for that
	 * screen.
	 */
	private boolean gestureEnabled = true;// 滑动

	private static final int ACTIVITY_RESUME = 0;
	private static final int ACTIVITY_STOP = 1;
	private static final int ACTIVITY_PAUSE = 2;
	private static final int ACTIVITY_DESTROY = 3;

	/**
	 * Holds one of the four ACTIVITY_* constants, updated in the matching lifecycle callbacks.
	 */
	public int activityState;// Activity状态

	@Override
	public void onClick(View v) {
		// All views that register this activity as listener land here, so subclasses handle clicks
		// with a switch on the view id.
		widgetClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is why it comes before initWidget; Android rejects
		// window features requested after content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 保存一个Activity实例
		AppManager.getAppManager().addActivity(this);
		initWidget();
		initGesture();

	}

	public void setGestureEnabled(boolean enabled) {
		gestureEnabled = enabled;
	}

	private void initGesture() {
		mGestureDetector = new GestureDetector(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		if (!BaseActivity.isActive) {
			isActive = true;
		}
		super.onResume();
		HXSDKHelper.getInstance().getNotifier().reset();
		activityState = ACTIVITY_RESUME;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityState = ACTIVITY_STOP;
		if (!isAppOnForeground(this)) {
			isActive = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityState = ACTIVITY_PAUSE;
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityState = ACTIVITY_DESTROY;
		// 结束一个Activity实例
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 设置标题
	 * 
	 * @param titleText
	 */
	protected void setTitle(String titleText) {
		// Title bar helpers find their view on every call, so they work only after initWidget has
		// set a layout containing the matching id; otherwise findViewById returns null and the
		// call throws.
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(titleText);
	}

	/**
	 * 设置标题字体颜色
	 * 
	 * @param color
	 */
	protected void setTitleColorn(int color) {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextColor(color);
	}

	/**
	 * 设置标题字体大小
	 * 
	 * @param size
	 */
	protected void setTitleSize(float size) {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextSize(size);
	}

	/**
	 * 隐藏右侧图片按钮
	 * 
	 */
	protected void setRightButtonGone() {
		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
	}

	/**
	 * 显示右侧图片按钮
	 * 
	 */
	protected void setRightButtonVisible() {
		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示右侧文字按钮
	 * 
	 */
	protected void setRightTextVisible() {
		tv_right = (TextView) findViewById(R.id.btn_right_tv);
		tv_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏右侧文字按钮
	 * 
	 */
	protected void setRightTextGone() {
		tv_right = (TextView) findViewById(R.id.btn_right_tv);
		tv_right.setVisibility(View.GONE);
	}

	/**
	 * 设置右侧文字按钮文字
	 * 
	 * @param rightText
	 */
	protected void setRightText(String rightText) {
		tv_right = (TextView) findViewById(R.id.btn_right_tv);
		tv_right.setText(rightText);
	}

	/**
	 * 设置右侧文字按钮文字颜色
	 * 
	 * @param color
	 */
	protected void setRightTextColor(int color) {
		tv_right = (TextView) findViewById(R.id.btn_right_tv);
		tv_right.setTextColor(color);
	}

	/**
	 * 设置右侧文字按钮文字大小
	 * 
	 * @param size
	 */
	protected void setRightTextSize(float size) {
		tv_right = (TextView) findViewById(R.id.btn_right_tv);
		tv_right.setTextSize(size);
	}

	/**
	 * 设置标题背景图片
	 * 
	 * @param resId
	 */
	protected void setRelativeLayoutDrawable(int resId) {
		rl_title = (RelativeLayout) findViewById(R.id.rl_title_color);
		rl_title.setBackgroundResource(resId);
	}

	/**
	 * 设置右侧图片按钮图片
	 * 
	 * @param resId
	 */
	protected void setRightButtonDrawable(int resId) {
		btn_right = (ImageView) findViewById(R.id.btn_right);
		btn_right.setBackgroundResource(resId);
	}

	/**
	 * 设置左侧按钮文字
	 * 
	 * @param text
	 */
	protected void setLeftButtonText(String text) {
		btn_left = (Button) findViewById(R.id.btn_back);
		btn_left.setText(text);
	}

	/**
	 * 设置左侧按钮文字颜色
	 * 
	 * @param color
	 */
	protected void setLeftButtonTextColor(int color) {
		btn_left = (Button) findViewById(R.id.btn_back);
		btn_left.setTextColor(color);
	}

	/**
	 * Scans running processes for one named like the package with foreground importance; a null
	 * process list or no match gives false.
	 */
	public static boolean isAppOnForeground(Activity activity) {
		// Returns a list of application processes that are running on the
		// device
		boolean result = false;

		ActivityManager activityManager = (ActivityManager) activity
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = activity.getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return result;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe from x=100 to x=400 with less than 100 px of upward travel moves right by 300,
		// which is over 250, and closes the screen; the same swipe leftward matches the first
		// branch, which does nothing. Downward travel makes the Y difference negative, so it never
		// blocks either branch.
		if (e1.getX() - e2.getX() > verticalMinDistance
				&& Math.abs(velocityX) > minVelocity
				&& (e1.getY() - e2.getY()) < horizontalMinDistance) {

		} else if (e2.getX() - e1.getX() > verticalMinDistance
				&& Math.abs(velocityX) > minVelocity
				&& (e1.getY() - e2.getY()) < horizontalMinDistance
				&& this != null) {
			finish();
		}
		// dispatchTouchEvent ignores this result and always passes the event on.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureEnabled ? mGestureDetector.onTouchEvent(event) : super
				.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the detector before any child view handles it, so swipes are seen
		// even over clickable views, while the super call still delivers the event normally.
		if (gestureEnabled) {
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		super.finish();
		// The pop animation has to be set right after finish to apply to this transition;
		// finish(false) closes without it.
		overridePendingTransition(R.anim.move_pop_in, R.anim.move_pop_out);
	}

	public void finish(boolean anim) {
		super.finish();
		if (anim) {
			overridePendingTransition(R.anim.move_pop_in, R.anim.move_pop_out);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every start from a subclass gets the push animation, and startActivityForResult below
		// does the same.
		overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
	}

	@Override
	public void onBackPressed() {
		// Routes the back key through btn_back's click so the subclass's widgetClick decides what
		// back does; screens without that id get the default behaviour.
		if (findViewById(R.id.btn_back) != null) {
			findViewById(R.id.btn_back).performClick();
		} else {
			super.onBackPressed();
		}
	}
}
