/*
 * Supplies a wheel picker with the strings of an array, one per wheel_text_item row, and colours
 * the stored selected index black and every other row gray.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talteza.home.R;

import date.wheel.widget.adapters.AbstractWheelTextAdapter;

public class BirthAdapter extends AbstractWheelTextAdapter {

	private String[] birthpalces;
	private Context	context;
	private int position;// 当前选中的项

	// Constructors
	public BirthAdapter(Context context, String[] birthpalces) {
		super(context, R.layout.wheel_text_item, NO_RESOURCE);
		this.context=context;
		this.birthpalces = birthpalces;
		setItemTextResource(R.id.text);
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Fires a data-change event so the wheel redraws its rows with the new highlight.
	 */
	public void setPosition(int position) {
		this.position = position;
		notifyDataChangedEvent();
		}
	@Override
	public int getItemsCount() {
		return birthpalces.length;
	}

	@Override
	public CharSequence getItemText(int index) {
	return birthpalces[index];
		
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = super.getItem(index, convertView, parent);
		TextView birth = (TextView) view.findViewById(R.id.text);
		birth.setText(getItemText(index));
		// The index is compared with the stored position, not with the wheel's own current item,
		// so setPosition must be called whenever the selection moves.
		if(position==index)
			birth.setTextColor(context.getResources().getColor(R.color.black));
		else
			birth.setTextColor(context.getResources().getColor(R.color.text_pay_gray_text));
		return view;
	}
}
