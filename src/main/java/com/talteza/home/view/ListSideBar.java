package com.talteza.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A-Z index bar bound to a ListView whose items each carry a header letter (the first letter of
 * their name's pinyin): a touched letter scrolls the list to its first item with that header.
 * "#" stands for every header that is not a letter A-Z. Subclasses read the header of their item
 * type.
 */
abstract class ListSideBar extends MySideBar {

	private ListView mListView;

	ListSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListView(ListView listView) {
		this.mListView = listView;
	}

	/** The header letter of one list item, or null when the item is not of the bar's type. */
	abstract String headerOf(Object item);

	@Override
	protected void onLetterChosen(String letter) {
		super.onLetterChosen(letter);
		// Nothing to scroll before a list with data is bound.
		if (mListView == null || mListView.getAdapter() == null) {
			return;
		}
		ListAdapter adapter = mListView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item != null && matches(letter, headerOf(item))) {
				mListView.setSelection(i);
				return;
			}
		}
	}

	private static boolean matches(String letter, String header) {
		if ("#".equals(letter)) {
			return header == null || header.length() != 1 || header.charAt(0) < 'A' || header.charAt(0) > 'Z';
		}
		return letter.equals(header);
	}
}
