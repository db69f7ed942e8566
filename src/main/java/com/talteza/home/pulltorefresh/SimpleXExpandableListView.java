package com.talteza.home.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with the same pull-to-refresh header and load-more footer as
 * SimpleXListView, calling an IXExpandableListViewListener.
 */
public class SimpleXExpandableListView extends ExpandableListView {

	private XListViewHelper mHelper;

	public SimpleXExpandableListView(Context context) {
		super(context);
		mHelper = new XListViewHelper(this);
	}

	public SimpleXExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHelper = new XListViewHelper(this);
	}

	public SimpleXExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHelper = new XListViewHelper(this);
	}

	public void setXListViewListener(IXExpandableListViewListener l) {
		mHelper.setXListViewListener(l);
	}

	public void setPullRefreshEnable(boolean enable) {
		mHelper.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mHelper.setPullLoadEnable(enable, null);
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

	public interface IXExpandableListViewListener extends SimpleXListView.IXListViewListener {
	}
}
