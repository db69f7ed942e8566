package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talteza.home.R;

/**
 * Home page menu grid: one icon (a drawable) with its name per cell.
 */
public class HomeTypeGridAdapter extends BaseAdapter {
	private Context mContext;
	private int[] images;
	private String[] names;

	public HomeTypeGridAdapter(Context context, int[] images, String[] names) {
		this.mContext = context;
		this.images = images;
		this.names = names;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_home_type_item, null);
			holder = new Holder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.iv_icon.setImageResource(images[position]);
		holder.tv_name.setText(names[position]);
		return convertView;
	}

	class Holder {
		ImageView iv_icon;
		TextView tv_name;
	}
}
