/*
 * Shows goodsList items as square image cells in a grid and opens ShopDetailActivity for a tapped
 * item. The constructor fixes the cell size once as a quarter of Utils.SCREEN_WIDTH. Each newly
 * inflated cell gets that size as its width and height.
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
import com.talteza.home.ShopDetailActivity;
import com.talteza.home.entity.goodsList;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;

public class MyContactsRaisonGridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<goodsList> data;
	/**
	 * Side of each square cell, e.g. 1080 / 4 gives 270; integer division means 1081 also gives
	 * 270, and the value is never computed again after construction.
	 */
	int width;

	public MyContactsRaisonGridAdapter(Context context,
			ArrayList<goodsList> list) {
		mContext = context;
		this.data = list;

		width = Utils.SCREEN_WIDTH(mContext) / 4;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View conView, ViewGroup parent) {
		Holder holder;
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.myshare_image_item, null);
			holder = new Holder();
			holder.iv_myshare_image = (ImageView) conView
					.findViewById(R.id.my_share_image_iv);
			// Layout params are set only when a cell is inflated; recycled cells keep the square
			// size they got then.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
			conView.setLayoutParams(lp);// 控制view的宽高
			conView.setTag(holder);
		} else {
			holder = (Holder) conView.getTag();
		}

		goodsList goods = data.get(position);
		// Cancels the image request from the item this cell showed last so it can't replace the
		// current item's picture.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		holder.con = RequestManager.loadImage(goods.getImg(),ImageLoader.getImageListener(holder.iv_myshare_image,
						R.drawable.img_load_186x186, R.drawable.img_load_186x186));

		conView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is read from data again when the tap happens, and its id and name
				// travel as the good_id and good_name extras.
				goodsList goods = data.get(position);
				Intent intent = new Intent(mContext, ShopDetailActivity.class);
				intent.putExtra("good_id", goods.getGoods_id());
				intent.putExtra("good_name", goods.getName());
				mContext.startActivity(intent);
			}
		});
		return conView;
	}

	class Holder {
		ImageView iv_myshare_image;
		ImageLoader.ImageContainer con;
	}
}
