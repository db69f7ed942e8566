package com.talteza.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two pages stacked vertically, each as tall as the container: its first child (normally a
 * ScrollView) and its second child below it. Pulling up at the bottom of the first page by more
 * than a fifth of the height slides the second page in; pulling down at the top of the second page
 * by more than a fifth slides back. Shorter pulls spring back.
 */
public class ScrollViewContainer extends ViewGroup {

	/** Hint when the first page shows: pull up to see the second. */
	private static final int HINT_PULL_UP = 0;
	/** Hint when the second page shows: pull down to go back. */
	private static final int HINT_PULL_DOWN = 1;

	private static final int DURATION = 300;

	private View topView;
	private View bottomView;
	private int mViewHeight;
	/** Offset of both pages: 0 shows the first page, -mViewHeight the second. */
	private float mMoveLen = 0;
	/** 0 while the first page shows, 1 while the second does. */
	private int mCurrentViewIndex = 0;
	private float mLastY;
	private boolean mDragging;
	private ValueAnimator mAnimator;

	private OnUpPullHintListener onUpPullHintListener;
	private OnSecondViewShowListener onSecondViewShowListener;

	public ScrollViewContainer(Context context) {
		super(context);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnUpPullHintListener(OnUpPullHintListener onUpPullHintListener) {
		this.onUpPullHintListener = onUpPullHintListener;
	}

	public void setOnSecondViewShowListener(OnSecondViewShowListener onSecondViewShowListener) {
		this.onSecondViewShowListener = onSecondViewShowListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Each page is measured to the container's size (when the container is unbounded, to the
		// size the spec carries).
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		topView = getChildAt(0);
		bottomView = getChildAt(1);
		mViewHeight = b - t;
		int width = r - l;
		if (topView != null) {
			topView.layout(0, 0, width, mViewHeight);
		}
		if (bottomView != null) {
			bottomView.layout(0, mViewHeight, width, 2 * mViewHeight);
		}
		// Keeps the current page in place when the size changes, unless a pull or slide is on.
		if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) {
			mMoveLen = mCurrentViewIndex == 0 ? 0 : -mViewHeight;
		}
		applyOffset();
	}

	private void applyOffset() {
		if (topView != null) {
			topView.setTranslationY(mMoveLen);
		}
		if (bottomView != null) {
			bottomView.setTranslationY(mMoveLen);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (topView == null || bottomView == null || mViewHeight == 0) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			mDragging = false;
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			mLastY = ev.getY();
			boolean pulling;
			if (mCurrentViewIndex == 0) {
				// At the bottom of the first page, pulling up (or back down while pulled).
				pulling = !topView.canScrollVertically(1) && (dy < 0 || mMoveLen < 0);
			} else {
				// At the top of the second page, pulling down (or back up while pulled).
				pulling = !bottomView.canScrollVertically(-1) && (dy > 0 || mMoveLen > -mViewHeight);
			}
			if (pulling) {
				mMoveLen = Math.max(-mViewHeight, Math.min(0, mMoveLen + dy));
				applyOffset();
				if (!mDragging) {
					// The pages stop seeing this gesture once it moves them.
					mDragging = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				return true;
			}
			if (mDragging) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				settle();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Slides to the page the pull has chosen. For example, with a height of 1000 a pull of more
	 * than 200 moves to the other page.
	 */
	private void settle() {
		int target;
		if (mCurrentViewIndex == 0) {
			target = mMoveLen < -mViewHeight / 5f ? 1 : 0;
		} else {
			target = mMoveLen > -mViewHeight * 4 / 5f ? 0 : 1;
		}
		final int newIndex = target;
		float end = newIndex == 0 ? 0 : -mViewHeight;
		mAnimator = ValueAnimator.ofFloat(mMoveLen, end);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mMoveLen = (Float) animation.getAnimatedValue();
				applyOffset();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				showPage(newIndex);
			}
		});
		mAnimator.start();
	}

	private void showPage(int index) {
		mMoveLen = index == 0 ? 0 : -mViewHeight;
		applyOffset();
		if (index == mCurrentViewIndex) {
			return;
		}
		mCurrentViewIndex = index;
		if (onUpPullHintListener != null) {
			onUpPullHintListener.onUpPullHintListener(index == 1 ? HINT_PULL_DOWN : HINT_PULL_UP);
		}
		if (index == 1 && onSecondViewShowListener != null) {
			onSecondViewShowListener.onSecondViewShow();
		}
	}

	public interface OnUpPullHintListener {
		void onUpPullHintListener(int hintType);
	}

	public interface OnSecondViewShowListener {
		void onSecondViewShow();
	}
}
