/*
 * Binds HomeRecommendShop entries to list rows that show a title, a content line and an image, and
 * styles each row by its position. Rows 0 to 3 each get their own title colour, and rows 1 and 3
 * also have the left margin of their text container set. A ViewHolder kept in the row tag caches
 * the child views and the last image request, and that request is cancelled before a new one
 * starts.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.HomeRecommendShop;
import com.talteza.home.net.RequestManager;

import java.util.List;

public class HomeRecommendShopAdapter extends BaseAdapter {
	private Context mContext;
	private List<HomeRecommendShop> data;

	public HomeRecommendShopAdapter(Context context, List<HomeRecommendShop> data) {
		mContext = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The list is not null-checked here, so the list given to the constructor must be
		// non-null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_home_recommend_shop_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_disc = (TextView) convertView.findViewById(R.id.tv_disc);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.ll_tv = (LinearLayout) convertView.findViewById(R.id.ll_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(data.get(position).getTitle());
		holder.tv_disc.setText(data.get(position).getContent());
		// Styling depends on the absolute row position, not on the item; positions 4 and above
		// match no case, so no colour or margin is set for them here.
		switch (position) {
		case 0:
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
			break;
		case 1:
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.blue));
			// The row's existing LayoutParams object is changed in place, and the value 50 is in
			// pixels, not dp.
			LinearLayout.LayoutParams paramTest = (LinearLayout.LayoutParams) holder.ll_tv
					.getLayoutParams();
			paramTest.leftMargin = 50;
			break;
		case 2:
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.zi));
			break;
		case 3:
			holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.green));
			LinearLayout.LayoutParams paramTest1 = (LinearLayout.LayoutParams) holder.ll_tv
					.getLayoutParams();
			paramTest1.leftMargin = 50;
			break;
		}
		// Cancelling the image request left from this row's previous item keeps that image from
		// overwriting the new one.
		if (holder.con != null)
			holder.con.cancelRequest();
		holder.con = RequestManager.loadImage(data.get(position).getImage(),
				ImageLoader.getImageListener(holder.iv_image,
						R.drawable.img_load_120x120,
						R.drawable.img_load_120x120));
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_disc;
		public TextView tv_name;
		public ImageView iv_image;
		public LinearLayout ll_tv;
		/**
		 * The pending image request for this row, which the next bind cancels.
		 */
		ImageLoader.ImageContainer con;
	}
}
