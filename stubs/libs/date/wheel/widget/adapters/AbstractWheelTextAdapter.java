// Stand-in for android-wheel's text adapter: makes a WheelView's item views from an item layout
// and puts getItemText(index) in its text view. Subclasses give the items and their count.
package date.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelTextAdapter {

	/** No layout or no text view id: the item view itself is the text view. */
	public static final int NO_RESOURCE = 0;

	protected Context context;

	protected LayoutInflater inflater;

	protected int itemResourceId;

	protected int itemTextResourceId;

	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public abstract int getItemsCount();

	/** The text shown for the item at index. */
	protected abstract CharSequence getItemText(int index);

	/** The id of the text view inside the item layout. */
	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * The view of the item at index, with its text set; convertView is reused when given.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : newItemView(parent);
		TextView textView = getTextView(view);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text != null ? text : "");
		}
		return view;
	}

	/** A blank item, shown by the wheel where no item is (before the first, after the last). */
	public View getEmptyItem(View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : newItemView(parent);
		TextView textView = getTextView(view);
		if (textView != null) {
			textView.setText("");
		}
		return view;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	/** Tells the wheels showing this adapter to show its items again. */
	protected void notifyDataChangedEvent() {
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
			observer.onChanged();
		}
	}

	private View newItemView(ViewGroup parent) {
		if (itemResourceId == NO_RESOURCE) {
			return new TextView(context);
		}
		return inflater.inflate(itemResourceId, parent, false);
	}

	private TextView getTextView(View view) {
		if (itemTextResourceId == NO_RESOURCE) {
			return view instanceof TextView ? (TextView) view : null;
		}
		return (TextView) view.findViewById(itemTextResourceId);
	}
}
