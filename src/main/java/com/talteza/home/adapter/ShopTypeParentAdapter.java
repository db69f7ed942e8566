/*
 * Backs a list of ShopThirdMenu category names in which one position is marked as selected.
 * getView gives the selected row the main text color, a white background and a visible marker.
 * Other rows get gray text and a hidden marker. The selection starts from the constructor argument
 * and changes through setSelectedPos, which redraws the list.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.ShopThirdMenu;

import java.util.ArrayList;

public class ShopTypeParentAdapter  extends BaseAdapter{
	
	private Context mContext;
	private ArrayList<ShopThirdMenu> parentList;
	private LayoutInflater mInflater;
	/**
	 * Index of the highlighted row. It is not range-checked, so a value outside 0 to count-1
	 * highlights no row.
	 */
	private int mSelectedPos = 0;
	
	public ShopTypeParentAdapter(Context context, ArrayList<ShopThirdMenu> parent, int selectedPos) {
		this.mContext = context;
		this.parentList = parent;
		this.mInflater = LayoutInflater.from(context);
		this.mSelectedPos = selectedPos;
	}

	@Override
	public int getCount() {
		return parentList == null ? 0 : parentList.size();
	}

	@Override
	public ShopThirdMenu getItem(int position) {
		return parentList == null ? null : parentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retView = null;
		// Binds only when a context and a non-empty list exist and the position is inside the
		// list; otherwise getView returns null.
		if(mContext != null && parentList != null && parentList.size() != 0 && parentList.size() > position){
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating against the parent with attachToRoot false applies the parent's layout
				// params without adding the row to it; the list view adds the row itself.
				convertView = mInflater.inflate(R.layout.cate_list_item, parent, false);
				holder.cateCheckedTextView = (TextView) convertView.findViewById(R.id.cate_tv);
				holder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.cateCheckedTextView.setText(parentList.get(position).getName());
			
			// The row is compared by index, so exactly one row matches while mSelectedPos is in
			// range.
			if (mSelectedPos == position) {
				holder.cateCheckedTextView.setTextColor(
						mContext.getResources().getColor(R.color.text_main_pre_text));
				holder.cateCheckedTextView.setBackgroundColor(mContext.getResources().getColor(R.color.white));

				holder.tv_select.setVisibility(View.VISIBLE);
			} else {
				holder.cateCheckedTextView.setTextColor(
						mContext.getResources().getColor(R.color.text_gray));
				holder.tv_select.setVisibility(View.GONE);
			}
			
			retView = convertView;

		}
		return retView;
	}

	class ViewHolder {
		TextView cateCheckedTextView;
		TextView tv_select;
	}
	
	/**
	 * Moving the selection, for example from 0 to 2, redraws the list so that row 0 turns gray and
	 * row 2 shows the highlight and marker.
	 */
	public void setSelectedPos(int pos) {
		mSelectedPos = pos;
		notifyDataSetChanged();
	}
}
