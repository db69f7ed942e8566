/*
 * Hosts ContactListFragment on a title-less screen and closes the screen on a rightward swipe.
 * dispatchTouchEvent passes every touch to the GestureDetector before normal dispatch, so a fling
 * is seen even over child views that consume touches. onFling finishes the activity when the
 * finger travels more than 250px to the right without rising more than 100px. The activity also
 * registers itself with AppManager.
 */
package com.talteza.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talteza.home.application.AppManager;
import com.talteza.home.fragment.master.ContactListFragment;

public class ContactListActivity extends FragmentActivity implements
		View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {
	private GestureDetector mGestureDetector;
	/**
	 * These limits are used by name as they stand: verticalMinDistance is the horizontal travel
	 * needed, and horizontalMinDistance caps how far the finger may rise.
	 */
	private int verticalMinDistance = 250;
	private int horizontalMinDistance = 100;
	private int minVelocity = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, which is why it comes first.
		this.requestWindowFeature(1);
		setContentView(R.layout.activity_contact_list);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.content, new ContactListFragment()).commit();
		AppManager.getAppManager().addActivity(this);
		initGesture();
	}

	@Override
	public void onClick(View arg0) {

	}

	private void initGesture() {
		// The activity is its own gesture listener, so detected flings go to onFling below.
		mGestureDetector = new GestureDetector(this);
	}
	
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Worked example: going from x=50 to x=400 is 350px to the right, which passes the 250
		// limit. A rise from y=300 to y=250 is 50px, which is under 100, so the activity finishes.
		// Moving downward by any amount also passes the second test.
		if (e1.getX() - e2.getX() > verticalMinDistance
				&& Math.abs(velocityX) > minVelocity) {// 向左滑
			if (e1.getY() - e2.getY() < horizontalMinDistance) {

			}
		} else if (e2.getX() - e1.getX() > verticalMinDistance
				&& Math.abs(velocityX) > minVelocity) { // 向右滑
			if (e1.getY() - e2.getY() < horizontalMinDistance) {
				if (this != null) {
					this.finish();
				}
			}
		}
		// Returns false in every case, so the gesture never claims the event.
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
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The result of super is returned, so child views still receive every touch after the
		// detector has seen it.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
