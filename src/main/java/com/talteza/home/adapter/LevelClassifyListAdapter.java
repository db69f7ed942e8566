/*
 * Shows a list of category names and highlights the row at selectedIndex. The row layout and the
 * colors depend on whether the item is a FirstLevelModel or a ShopThirdMenu. setData and
 * setSelectedIndex replace the state and call notifyDataSetChanged, so all visible rows redraw.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.FirstLevelModel;
import com.talteza.home.entity.ShopThirdMenu;

import java.util.List;

public class LevelClassifyListAdapter<T> extends BaseAdapter {
	private List<T> data;
	private Context mContext;
	private int selectedIndex;

	/**
	 * With this constructor, data stays null, so getCount returns 0 until setData is called, and
	 * selectedIndex starts at 0.
	 */
	public LevelClassifyListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public LevelClassifyListAdapter(Context mContext, List<T> data,
			int selectedIndex) {
		this.mContext = mContext;
		this.data = data;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// An item of neither type skips both branches, and convertView is returned unchanged.
		Object item = data.get(position);

		if (item instanceof FirstLevelModel) {
			FirstLevelModel model = (FirstLevelModel) item;
			Holder mHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.first_level_item_layout, null);
				mHolder = new Holder();
				mHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_first_title);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			// For example, with selectedIndex 2, row 2 gets the highlight text on white, and every
			// other first-level row gets black text on the title background. A negative index
			// highlights no row.
			if (selectedIndex == position) {
				mHolder.tv_title.setTextColor(mContext.getResources().getColor(
						R.color.text_main_pre_text));
				convertView.setBackgroundResource(R.color.white);
			} else {
				mHolder.tv_title.setTextColor(mContext.getResources().getColor(
						R.color.black));
				convertView.setBackgroundResource(R.color.home_title_bg);
			}
			mHolder.tv_title.setText(model.getName());
		}

		if (item instanceof ShopThirdMenu) {
			ShopThirdMenu model = (ShopThirdMenu) item;
			Holder mHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.second_level_item_layout, null);
				mHolder = new Holder();
				mHolder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_second_title);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			// Second-level rows change only the text color, not the background.
			if (selectedIndex == position) {
				mHolder.tv_title.setTextColor(mContext.getResources().getColor(
						R.color.text_main_pre_text));
			} else {
				mHolder.tv_title.setTextColor(mContext.getResources().getColor(
						R.color.text_gray));
			}
			mHolder.tv_title.setText(model.getName());
		}

		return convertView;
	}

	class Holder {
		TextView tv_title;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	public void setData(List<T> data, int selectedIndex) {
		this.data = data;
		this.selectedIndex = selectedIndex;
		this.notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Redrawing every row clears the old highlight, so the previous index does not need to be
	 * tracked.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.notifyDataSetChanged();
	}

}
