package com.talteza.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

import com.talteza.home.entity.Tag;

/**
 * One checkable tag of a SingleTagView: a boxed label, filled and white-lettered while checked,
 * greyed while disabled. When it holds a Tag (as its view tag), the Tag's checked flag follows
 * the view.
 */
public class TagView extends TextView implements Checkable {

	private static final int COLOR_CHECKED = Color.parseColor("#ff5000");
	private static final int COLOR_BORDER = Color.parseColor("#cccccc");
	private static final int COLOR_DISABLED = Color.parseColor("#f2f2f2");

	private boolean mChecked;
	private final GradientDrawable background = new GradientDrawable();
	private final float density;

	public TagView(Context context) {
		this(context, null);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		setGravity(Gravity.CENTER);
		setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
		background.setCornerRadius(3 * density);
		setBackgroundDrawable(background);
		updateLook();
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		if (getTag() instanceof Tag) {
			((Tag) getTag()).setChecked(checked);
		}
		updateLook();
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateLook();
	}

	private void updateLook() {
		// TextView's constructor may call setEnabled before this class's fields are set.
		if (background == null) {
			return;
		}
		int stroke = (int) Math.max(1, density);
		if (!isEnabled()) {
			background.setColor(COLOR_DISABLED);
			background.setStroke(stroke, COLOR_DISABLED);
			setTextColor(COLOR_BORDER);
		} else if (mChecked) {
			background.setColor(COLOR_CHECKED);
			background.setStroke(stroke, COLOR_CHECKED);
			setTextColor(Color.WHITE);
		} else {
			background.setColor(Color.WHITE);
			background.setStroke(stroke, COLOR_BORDER);
			setTextColor(Color.BLACK);
		}
	}
}
