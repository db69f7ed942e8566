/*
 * Fills a grid of icon-and-label cells from two parallel arrays, images holding drawable resource
 * ids and names holding labels at the same index. The flag given to the constructor picks the cell
 * layout, 0 for one and 1 for another, and applies to every cell. A new cell gets its holder
 * tagged on it, while a recycled cell has its holder read back and refilled for the current
 * position.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talteza.home.R;

public class ShareItemGridAdapter extends BaseAdapter {

	private Context mContext;
	private int[] images;
	private String[] names;
	private int flag;

	public ShareItemGridAdapter(Context mContext, int[] images, String[] names,
			int flag) {
		super();
		this.mContext = mContext;
		this.images = images;
		this.names = names;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		// The count comes from images alone, so names needs at least as many entries or getView
		// throws on the last positions.
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is provided; callers work from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			// Only flag values 0 and 1 inflate a layout.
			switch (flag) {
			case 0:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.gv_share_item, null);
				mHolder = new Holder();
				mHolder.iv_share_item = (ImageView) convertView
						.findViewById(R.id.iv_share_item);
				mHolder.tv_share_item = (TextView) convertView
						.findViewById(R.id.tv_share_item);
				// Icon and label are set when the cell is first inflated, and again for the
				// current item when the cell is recycled.
				mHolder.iv_share_item.setBackgroundResource(images[position]);
				mHolder.tv_share_item.setText(names[position]);
				convertView.setTag(mHolder);

				break;
			case 1:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.gv_find_share, null);
				mHolder = new Holder();
				mHolder.iv_share_item = (ImageView) convertView
						.findViewById(R.id.iv_share_item);
				mHolder.tv_share_item = (TextView) convertView
						.findViewById(R.id.tv_share_item);
				mHolder.iv_share_item.setBackgroundResource(images[position]);
				mHolder.tv_share_item.setText(names[position]);
				convertView.setTag(mHolder);
				break;
			default:
				break;
			}

		} else {
			// A recycled cell keeps the layout it was first inflated with, which matches because
			// flag is fixed at construction.
			mHolder = (Holder) convertView.getTag();
			mHolder.iv_share_item.setBackgroundResource(images[position]);
			mHolder.tv_share_item.setText(names[position]);
		}
		return convertView;
	}

	class Holder {
		ImageView iv_share_item;
		TextView tv_share_item;
	}

}
