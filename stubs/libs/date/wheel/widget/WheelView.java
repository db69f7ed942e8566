// Stand-in for android-wheel's WheelView: a vertical column of its adapter's item views, five
// rows centred on the current item. Dragging moves to the next or previous items a row at a
// time, and a tap above or below the centre row moves one item back or forward; every change of
// the current item is told to the changing listeners.
package date.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import date.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter viewAdapter;

	private int currentItem = 0;

	private boolean isCyclic = false;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/** The item count the rows were last made from. */
	private int shownCount = -1;

	private final int touchSlop;

	private final Paint linePaint = new Paint();

	private float touchStartY;

	private float lastStepY;

	private boolean dragging;

	/** Where the centre row was at the last layout; rows are remade on every change. */
	private int centerTop;

	private int centerBottom;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showItems(false);
		}

		@Override
		public void onInvalidated() {
			showItems(false);
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		showItems(false);
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		showItems(false);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to the item at index (wrapped round when cyclic, kept within the items otherwise) and
	 * tells the listeners if it changed. Does nothing while the adapter has no items.
	 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems(false);
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemsCount() {
		return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
	}

	/** Makes the rows again from the adapter: the current item in the middle, blanks past the ends. */
	private void showItems(boolean inLayout) {
		if (inLayout) {
			removeAllViewsInLayout();
		} else {
			removeAllViews();
		}
		int count = itemsCount();
		shownCount = count;
		if (viewAdapter == null) {
			return;
		}
		int half = VISIBLE_ITEMS / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this)
					: viewAdapter.getEmptyItem(null, this);
			ViewGroup.LayoutParams params = item.getLayoutParams();
			if (params == null) {
				params = generateDefaultLayoutParams();
			}
			if (inLayout) {
				addViewInLayout(item, -1, params);
			} else {
				addView(item, -1, params);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Adapters may fill their lists later without telling the wheel; show what is there now.
		if (viewAdapter != null && itemsCount() != shownCount) {
			showItems(true);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		View center = getChildAt(VISIBLE_ITEMS / 2);
		if (center != null) {
			centerTop = center.getTop();
			centerBottom = center.getBottom();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View center = getChildAt(VISIBLE_ITEMS / 2);
		if (center != null) {
			canvas.drawLine(0, center.getTop(), getWidth(), center.getTop(), linePaint);
			canvas.drawLine(0, center.getBottom(), getWidth(), center.getBottom(), linePaint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The rows only show items; every touch turns the wheel.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = y;
				lastStepY = y;
				dragging = false;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(y - touchStartY) > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					int rowHeight = rowHeight();
					int steps = (int) ((lastStepY - y) / rowHeight);
					if (steps != 0) {
						lastStepY -= steps * rowHeight;
						setCurrentItem(currentItem + steps);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (!dragging && centerBottom > centerTop) {
					if (y < centerTop) {
						setCurrentItem(currentItem - 1);
					} else if (y > centerBottom) {
						setCurrentItem(currentItem + 1);
					}
				}
				dragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				return true;
		}
		return false;
	}

	private int rowHeight() {
		int height = centerBottom > centerTop ? centerBottom - centerTop : getHeight() / VISIBLE_ITEMS;
		return Math.max(1, height);
	}
}
