/*
 * Fills a grid with one cell per ShopThirdMenu entry, showing its name and an icon loaded by URL
 * through RequestManager. Cells are recycled through a Holder kept in the view's tag. The Holder
 * also keeps the last image request, so it can be cancelled before the cell is bound to another
 * entry.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.ShopThirdMenu;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;

public class ShopTypeGridAdapter extends BaseAdapter {

	/**
	 * Set once in the constructor and never replaced; a null list gives an empty grid.
	 */
	private ArrayList<ShopThirdMenu> text;
	private Context mContext;

	public ShopTypeGridAdapter(Context context, ArrayList<ShopThirdMenu> text) {
		mContext = context;
		this.text = text;
	}

	@Override
	public int getCount() {
		return text == null ? 0 : text.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no list; otherwise an out-of-range position throws from
		// ArrayList.get.
		return text == null ? null : text.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A cell is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gv_shop_screen_item, null);
			holder = new Holder();
			holder.tv_screen_type = (TextView) convertView
					.findViewById(R.id.tv_screen_type);
			holder.iv_screen_type = (ImageView) convertView
					.findViewById(R.id.iv_screen_type);
			holder.iv_screen_type_icon = (ImageView) convertView
					.findViewById(R.id.iv_screen_type_icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		String tag = text.get(position).getGoods_class_type();
		holder.tv_screen_type.setText(text.get(position).getName());

		// Stops a load still running for the entry this recycled cell showed before, so its icon
		// cannot overwrite the new one.
		if (holder.con != null) {
			holder.con.cancelRequest();

		}
		// The same placeholder is shown both while the icon loads and if the load fails.
		holder.con = RequestManager.loadImage(text.get(position).getIcon(),
				ImageLoader.getImageListener(holder.iv_screen_type,
						R.drawable.img_load_160x160,
						R.drawable.img_load_160x160));

		return convertView;
	}

	class Holder {
		TextView tv_screen_type;
		ImageView iv_screen_type;
		ImageView iv_screen_type_icon;

		ImageLoader.ImageContainer con;
	}
}
