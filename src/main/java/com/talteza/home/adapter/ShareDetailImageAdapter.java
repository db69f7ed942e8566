/*
 * Shows a list of image URLs as square thumbnails, each a quarter of the screen width, and opens a
 * full-screen pager at the tapped image. getView inflates or recycles a cell, cancels any image
 * request still pending on it, starts a new load through RequestManager and rebinds the tap
 * handler to the current position.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.ViewPagerActivity;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;

public class ShareDetailImageAdapter extends BaseAdapter {
	private ArrayList<String> content;
	private Context mContext;
	int width;

	public ShareDetailImageAdapter(Context mContext,
			ArrayList<String> myshare_images) {
		super();
		this.mContext = mContext;
		this.content = myshare_images;
		// Computed once in the constructor; on a 1080-pixel-wide screen each cell is 270 by 270
		// pixels.
		width = Utils.SCREEN_WIDTH(mContext) / 4;
	}

	@Override
	public int getCount() {
		return content == null ? 0 : content.size();
	}

	@Override
	public Object getItem(int position) {
		return content.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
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
			// The layout is inflated with a null root, so its own size attributes are not applied;
			// these fixed params set the square size the list or grid parent will use.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
			conView.setLayoutParams(lp);
			conView.setTag(holder);
			conView.setTag(holder);
		} else {
			holder = (Holder) conView.getTag();
		}
		String cont = content.get(position);
		// A recycled cell may still be loading the URL of the row it showed before; cancelling
		// keeps that image from landing on this row.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		holder.con = RequestManager.loadImage(cont,
				ImageLoader.getImageListener(holder.iv_myshare_image,
						R.drawable.img_load_186x186,
						R.drawable.img_load_186x186));
		holder.iv_myshare_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, ViewPagerActivity.class);
				// The whole URL list goes along with the tapped index, so the pager can open at
				// that image and still reach the others.
				i.putExtra("images_array", content);
				i.putExtra("type", 2);
				i.putExtra("currIndex", position);
				mContext.startActivity(i);
			}
		});
		return conView;
	}

	class Holder {
		ImageView iv_myshare_image;
		ImageLoader.ImageContainer con;
	}

}
