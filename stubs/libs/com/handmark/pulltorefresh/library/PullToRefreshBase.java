// Stand-in for handmark's Android-PullToRefresh base widget: a vertical LinearLayout that holds a
// refreshable view between a header and a footer progress indicator. Dragging down while the
// view is at its top (or up while it is at its bottom, in Mode.BOTH) by more than a threshold and
// releasing starts a refresh and tells the OnRefreshListener2; onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls start a refresh: only down from the top, or also up from the bottom. */
	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final T refreshableView;
	private final ProgressBar headerView;
	private final ProgressBar footerView;
	private final int touchSlop;
	private final int pullThreshold;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	private float startY;
	private int pullDirection = PULL_NONE;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);

		headerView = newIndicator(context);
		refreshableView = createRefreshableView(context, attrs);
		footerView = newIndicator(context);
		super.addView(headerView, -1, indicatorParams());
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footerView, -1, indicatorParams());
	}

	/** Makes the view that this widget wraps. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.onRefreshListener2 = listener;
	}

	/** Ends the refresh in progress and hides its indicator. */
	public final void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(GONE);
		footerView.setVisibility(GONE);
	}

	/** Children declared inside the widget in XML go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				pullDirection = PULL_NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				pullDirection = detectPull(event.getY() - startY);
				return pullDirection != PULL_NONE;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = event.getY();
				pullDirection = PULL_NONE;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (pullDirection == PULL_NONE) {
					pullDirection = detectPull(event.getY() - startY);
				}
				return true;
			case MotionEvent.ACTION_UP:
				float distance = event.getY() - startY;
				if (pullDirection == PULL_DOWN && distance >= pullThreshold) {
					startRefresh(PULL_DOWN);
				} else if (pullDirection == PULL_UP && -distance >= pullThreshold) {
					startRefresh(PULL_UP);
				}
				pullDirection = PULL_NONE;
				return true;
			case MotionEvent.ACTION_CANCEL:
				pullDirection = PULL_NONE;
				return true;
		}
		return false;
	}

	private int detectPull(float dy) {
		if (refreshing) {
			return PULL_NONE;
		}
		if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
			return PULL_DOWN;
		}
		if (dy < -touchSlop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) {
			return PULL_UP;
		}
		return PULL_NONE;
	}

	private void startRefresh(int direction) {
		refreshing = true;
		if (direction == PULL_DOWN) {
			headerView.setVisibility(VISIBLE);
		} else {
			footerView.setVisibility(VISIBLE);
		}
		if (onRefreshListener2 != null) {
			if (direction == PULL_DOWN) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private static ProgressBar newIndicator(Context context) {
		ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		bar.setIndeterminate(true);
		bar.setVisibility(GONE);
		return bar;
	}

	private static LinearLayout.LayoutParams indicatorParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		return params;
	}
}
