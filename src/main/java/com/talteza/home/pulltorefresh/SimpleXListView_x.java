package com.talteza.home.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SimpleXListView whose stopRefresh takes no result: a refresh it ends counts as successful.
 * Its IXListViewListener is SimpleXListView's.
 */
public class SimpleXListView_x extends SimpleXListView {

	public SimpleXListView_x(Context context) {
		super(context);
	}

	public SimpleXListView_x(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void stopRefresh() {
		stopRefresh(true);
	}
}
