package com.talteza.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery for banners: moves one page per fling and, once started, moves on to the next page
 * every few seconds. Its adapter repeats the pages endlessly, so setLength tells it how many
 * real pages there are.
 */
public class AutoGallery extends Gallery {

	/** Time between two automatic page moves, in ms. */
	private static final int INTERVAL = 4000;

	private int length;
	private boolean running = false;

	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			if (running && length > 1) {
				// a direct move: a fling animation here re-posts itself with no delay on a host whose
				// clock only moves between tasks, and never ends there
				setSelection(getSelectedItemPosition() + 1);
				postDelayed(this, INTERVAL);
			}
		}
	};

	public AutoGallery(Context context) {
		super(context);
	}

	public AutoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * With more than one page, selects a position in the middle of the endless range whose page
	 * index is 0, so that the user can scroll both ways from the first page.
	 */
	public void setLength(int length) {
		this.length = length;
		if (length > 1) {
			int middle = Integer.MAX_VALUE / 2;
			setSelection(middle - middle % length);
		}
	}

	public void start() {
		running = true;
		removeCallbacks(nextPage);
		postDelayed(nextPage, INTERVAL);
	}

	public void stop() {
		running = false;
		removeCallbacks(nextPage);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// One page per fling, whatever its speed: a fling to the left shows the next page.
		int keyCode = (e2 != null && e1 != null && e2.getX() > e1.getX())
				? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The automatic moves pause while a finger is down.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(nextPage);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (running) {
				removeCallbacks(nextPage);
				postDelayed(nextPage, INTERVAL);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (running) {
			removeCallbacks(nextPage);
			postDelayed(nextPage, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}
}
