/*
 * Shows a grid of image URLs as square cells a quarter of the screen wide, loading each through
 * RequestManager. Each Holder remembers its pending image request. A recycled cell can then cancel
 * that request before loading the new URL.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;

public class MyShareGridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> image;
	int width;

	public MyShareGridAdapter(Context con,ArrayList<String> images) {
		mContext = con;
		this.image = images;
		// A quarter of the screen width in pixels with integer division; a 1080 px screen gives
		// 270 px cells.
		width = Utils.SCREEN_WIDTH(mContext) / 4;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid can be attached before any images are supplied.
		return image == null ? 0 : image.size();
	}

	@Override
	public Object getItem(int position) {
		return image.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		/**
		 * Handle of the last load into this cell; null until the cell's first bind.
		 */
		ImageLoader.ImageContainer con;
		ImageView iv_myshare_image;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup parent) {
		Holder holder;
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.myshare_image_item, null);
			holder = new Holder();
			holder.iv_myshare_image = (ImageView) conView
					.findViewById(R.id.my_share_image_iv);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width,
					width);
			conView.setLayoutParams(lp);
			conView.setTag(holder);
		} else {
			holder = (Holder) conView.getTag();
		}
		String cont = image.get(position);
		// Cancelling the earlier request stops a slow load for the old position from landing in a
		// cell that now shows a different URL.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		holder.con = RequestManager
				.loadImage(
						cont,
						ImageLoader
								.getImageListener(
										holder.iv_myshare_image,
										R.drawable.img_load_186x186,
										R.drawable.img_load_186x186));
		return conView;
	}
}
