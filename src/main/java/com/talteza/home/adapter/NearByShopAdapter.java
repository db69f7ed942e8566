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
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;

/**
 * List adapter for nearby shops. Each row shows the store name, the fan count and the store image.
 */
public class NearByShopAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ShopDetail> shopdetails;

	public NearByShopAdapter(Context mContext, ArrayList<ShopDetail> shopList) {
		super();
		this.mContext = mContext;
		this.shopdetails = shopList;
	}

	@Override
	public int getCount() {
		return shopdetails.size();
	}

	@Override
	public Object getItem(int position) {
		return shopdetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id names a different shop once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View conView, final ViewGroup parent) {
		Holder mHolder;
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_nearby_shop, null);
			mHolder = new Holder();
			mHolder.tv_name = (TextView) conView.findViewById(R.id.tv_name);
			mHolder.tv_fans_num = (TextView) conView.findViewById(R.id.tv_fans_num);
			mHolder.iv_image = (ImageView) conView.findViewById(R.id.iv_image);
			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}
		mHolder.tv_name.setText(shopdetails.get(position).getStore_name());
		// The fan count goes straight into setText, so it is shown exactly as the bean holds it.
		mHolder.tv_fans_num.setText(shopdetails.get(position).getStore_fans());

		// The same placeholder is used while the image loads and when loading fails.
		RequestManager.loadImage(shopdetails.get(position).getStore_image(),
				ImageLoader.getImageListener(mHolder.iv_image,
						R.drawable.img_load_120x120,
						R.drawable.img_load_120x120));
		return conView;
	}

	class Holder {
		TextView tv_name;
		TextView tv_fans_num;
		ImageView iv_image;
	}

}
