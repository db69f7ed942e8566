package com.talteza.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talteza.home.entity.ShopRule;
import com.talteza.home.entity.Tag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tags of one goods attribute (colours, type 1, or sizes, type 2) laid out in rows that wrap.
 * A tap toggles a tag (in single mode checking one unchecks the others) and tells the
 * OnTagCheckedChangedListener. The rule keys are "colour+size", or the lone value when the goods
 * have one attribute only; a tag whose combination with the chosen value of the other attribute
 * has no rule is disabled.
 */
public class SingleTagView extends ViewGroup {

	private final int spacing;
	private boolean isSingle = false;
	private OnTagCheckedChangedListener onTagCheckedChangedListener;

	private final View.OnClickListener tagClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TagView tagView = (TagView) v;
			changeTag(tagView, !tagView.isChecked());
		}
	};

	public SingleTagView(Context context) {
		this(context, null);
	}

	public SingleTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (10 * getResources().getDisplayMetrics().density);
	}

	public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener onTagCheckedChangedListener) {
		this.onTagCheckedChangedListener = onTagCheckedChangedListener;
	}

	public void setIsSingle(boolean isSingle) {
		this.isSingle = isSingle;
	}

	/**
	 * Replaces the shown tags, each checked as its Tag says and enabled.
	 */
	public void setTags(ArrayList<Tag> tags) {
		removeAllViews();
		for (Tag tag : tags) {
			TagView tagView = new TagView(getContext());
			tagView.setTag(tag);
			tagView.setText(tag.getValue());
			tagView.setChecked(tag.isChecked());
			tagView.setOnClickListener(tagClick);
			addView(tagView);
		}
	}

	/** Unchecks every tag. */
	public void changeAll() {
		for (int i = 0; i < getChildCount(); i++) {
			((TagView) getChildAt(i)).setChecked(false);
		}
	}

	/** Enables every tag again. */
	public void SetAllClickable() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(true);
		}
	}

	/**
	 * After a colour is chosen: enables the sizes that exist with it ("colour+size" has a rule).
	 */
	public void RefreshSizeTags(String color, ArrayList<String> sizes, HashMap<String, ShopRule> keys) {
		for (int i = 0; i < getChildCount(); i++) {
			String size = tagOf(getChildAt(i)).getValue();
			getChildAt(i).setEnabled(sizes.contains(size) && keys.containsKey(color + "+" + size));
		}
	}

	/**
	 * After a size is chosen: enables the colours that exist with it ("colour+size" has a rule).
	 */
	public void RefreshColorTags(String size, ArrayList<String> colors, HashMap<String, ShopRule> keys) {
		for (int i = 0; i < getChildCount(); i++) {
			String color = tagOf(getChildAt(i)).getValue();
			getChildAt(i).setEnabled(colors.contains(color) && keys.containsKey(color + "+" + size));
		}
	}

	/** Goods with sizes only: checks the size with this value if it has a rule. */
	public void SetSizeDefaultChecked(String value, HashMap<String, ShopRule> keys) {
		checkValue(value, keys);
	}

	/** Goods with colours only: checks the colour with this value if it has a rule. */
	public void SetColorDefaultChecked(String value, HashMap<String, ShopRule> keys) {
		checkValue(value, keys);
	}

	/**
	 * Goods with both attributes: when "colour+size" has a rule, checks this view's tag that is
	 * part of it (the colour for a colour tag, the size for a size tag).
	 */
	public void SetAllDefaultChecked(String key, HashMap<String, ShopRule> keys) {
		if (!keys.containsKey(key)) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			Tag tag = tagOf(getChildAt(i));
			boolean part = tag.getType() == 1 ? key.startsWith(tag.getValue() + "+")
					: key.endsWith("+" + tag.getValue());
			if (part) {
				changeTag((TagView) getChildAt(i), true);
				return;
			}
		}
	}

	private void checkValue(String value, HashMap<String, ShopRule> keys) {
		if (!keys.containsKey(value)) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			if (value.equals(tagOf(getChildAt(i)).getValue())) {
				changeTag((TagView) getChildAt(i), true);
				return;
			}
		}
	}

	private static Tag tagOf(View child) {
		return (Tag) child.getTag();
	}

	private void changeTag(TagView tagView, boolean isCheck) {
		if (isSingle && isCheck) {
			changeAll();
		}
		tagView.setChecked(isCheck);
		if (onTagCheckedChangedListener != null) {
			onTagCheckedChangedListener.onTagCheckedChanged(tagView, tagOf(tagView), isCheck);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		int innerWidth = maxWidth == Integer.MAX_VALUE ? maxWidth : maxWidth - getPaddingLeft() - getPaddingRight();
		int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int x = 0;
		int rowHeight = 0;
		int height = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(childSpec, childSpec);
			int w = child.getMeasuredWidth();
			if (x > 0 && x + w > innerWidth) {
				// Next row.
				height += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			x += w;
			usedWidth = Math.max(usedWidth, x);
			x += spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		int width = widthMode == MeasureSpec.EXACTLY ? maxWidth
				: Math.min(maxWidth, usedWidth + getPaddingLeft() + getPaddingRight());
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > right) {
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}

	public interface OnTagCheckedChangedListener {
		void onTagCheckedChanged(TagView tagView, Tag tag, boolean isCheck);
	}
}
