package com.talteza.home.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView with a pull-to-refresh header and a load-more footer, which call the
 * IXListViewListener. The header is the list's first row, so data rows start at position 1.
 * Loading more starts disabled; setPullLoadEnableWithKey(false, text) disables it and shows the
 * text (e.g. "no more") in the footer.
 */
public class SimpleXListView extends ListView {

	private XListViewHelper mHelper;

	public SimpleXListView(Context context) {
		super(context);
		mHelper = new XListViewHelper(this);
	}

	public SimpleXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHelper = new XListViewHelper(this);
	}

	public SimpleXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHelper = new XListViewHelper(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		mHelper.setXListViewListener(l);
	}

	public void setPullRefreshEnable(boolean enable) {
		mHelper.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mHelper.setPullLoadEnable(enable, null);
	}

	/**
	 * Like setPullLoadEnable; the footer shows key while loading more is disabled.
	 */
	public void setPullLoadEnableWithKey(boolean enable, String key) {
		mHelper.setPullLoadEnable(enable, key);
	}

	/**
	 * Ends a refresh; success records the time shown as the last update.
	 */
	public void stopRefresh(boolean success) {
		mHelper.stopRefresh(success);
	}

	public void stopLoadMore() {
		mHelper.stopLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHelper.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
