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
import com.talteza.home.entity.ShopBean;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;

/**
 * Shops (店铺) found by a search: picture, name and address of each.
 */
public class SearchResultDainAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ShopBean> shops;

	public SearchResultDainAdapter(Context mContext, ArrayList<ShopBean> shops) {
		this.mContext = mContext;
		this.shops = shops;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_search_result_shop_item, null);
			holder = new Holder();
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ShopBean shop = shops.get(position);
		holder.tv_name.setText(shop.getStore_name());
		holder.tv_address.setText(shop.getAddress());
		// A recycled row may still be loading the previous shop's picture.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		holder.con = RequestManager.loadImage(shop.getFaceimage(),
				ImageLoader.getImageListener(holder.iv_image,
						R.drawable.img_load_120x120, R.drawable.img_load_120x120));
		return convertView;
	}

	class Holder {
		ImageView iv_image;
		TextView tv_name;
		TextView tv_address;
		ImageLoader.ImageContainer con;
	}
}
