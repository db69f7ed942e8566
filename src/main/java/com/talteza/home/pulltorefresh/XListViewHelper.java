package com.talteza.home.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pull-to-refresh header and load-more footer shared by SimpleXListView and
 * SimpleXExpandableListView. The header is hidden (0 high) until the list, at its top, is pulled
 * down; released after more than 60 dp it stays open and calls onRefresh until stopRefresh. The
 * footer reads "查看更多" while loading more is enabled: a tap on it, or pulling up by more than
 * 60 dp at the end of the list, calls onLoadMore until stopLoadMore. While loading more is
 * disabled the footer shows the key text given with it, or nothing.
 */
final class XListViewHelper implements View.OnClickListener {

	/** Pulling moves the header by the finger's distance divided by this. */
	private static final float OFFSET_RADIO = 1.8f;

	private final ListView listView;
	private final LinearLayout headerContent;
	private final TextView headerText;
	private final TextView footerText;
	private final int triggerHeight;

	private SimpleXListView.IXListViewListener listener;
	private boolean enablePullRefresh = true;
	private boolean enablePullLoad = false;
	private boolean pullRefreshing = false;
	private boolean pullLoading = false;
	private String noMoreText;
	private String refreshTime;
	private float headerHeight = 0;
	private float lastY = -1;
	private float pullUpDistance = 0;

	XListViewHelper(ListView listView) {
		this.listView = listView;
		Context context = listView.getContext();
		float density = context.getResources().getDisplayMetrics().density;
		triggerHeight = (int) (60 * density);

		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setTextColor(Color.GRAY);
		headerText.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
		headerContent.addView(headerText);
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		listView.addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setTextColor(Color.GRAY);
		footerText.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		footerText.setOnClickListener(this);
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		listView.addFooterView(footer, null, false);
		updateFooter();
	}

	void setXListViewListener(SimpleXListView.IXListViewListener listener) {
		this.listener = listener;
	}

	void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
	}

	void setPullLoadEnable(boolean enable, String key) {
		enablePullLoad = enable;
		noMoreText = key;
		updateFooter();
	}

	/**
	 * Closes the header after a refresh; a successful one becomes the "最后更新" time.
	 */
	void stopRefresh(boolean success) {
		if (success) {
			refreshTime = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
		}
		if (pullRefreshing) {
			pullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			updateFooter();
		}
	}

	@Override
	public void onClick(View v) {
		if (enablePullLoad && !pullLoading) {
			startLoadMore();
		}
	}

	/**
	 * Follows a touch on the list; true when the move went to the header instead of scrolling.
	 */
	boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && !pullRefreshing && listView.getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight + deltaY / OFFSET_RADIO);
				return true;
			}
			if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
				pullUpDistance -= deltaY;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!pullRefreshing && headerHeight > 0) {
				if (enablePullRefresh && headerHeight > triggerHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (enablePullLoad && !pullLoading && pullUpDistance > triggerHeight
					&& listView.getLastVisiblePosition() == listView.getCount() - 1) {
				startLoadMore();
			}
			pullUpDistance = 0;
			break;
		}
		return false;
	}

	private void startRefresh() {
		pullRefreshing = true;
		setHeaderHeight(triggerHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		pullLoading = true;
		updateFooter();
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(float height) {
		headerHeight = Math.max(0, height);
		String state;
		if (pullRefreshing) {
			state = "正在刷新...";
		} else if (headerHeight > triggerHeight) {
			state = "松开刷新数据";
		} else {
			state = "下拉刷新";
		}
		headerText.setText(refreshTime == null ? state : state + "\n最后更新：" + refreshTime);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		params.height = (int) headerHeight;
		headerContent.setLayoutParams(params);
	}

	private void updateFooter() {
		if (pullLoading) {
			footerText.setText("正在加载...");
		} else if (enablePullLoad) {
			footerText.setText("查看更多");
		} else if (noMoreText != null) {
			footerText.setText(noMoreText);
		}
		footerText.setVisibility(pullLoading || enablePullLoad || noMoreText != null ? View.VISIBLE : View.GONE);
	}
}
