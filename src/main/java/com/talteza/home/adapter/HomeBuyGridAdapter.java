/*
 * A grid adapter that shows image URLs as square cells, each a quarter of the screen wide. Every
 * bind loads the cell's URL into its ImageView after cancelling the cell's previous request. The
 * URL list is replaced through setFindBeans, which also redraws. A click listener can be stored
 * and read back, but no method in this class calls it.
 */
package com.talteza.home.adapter;

import android.annotation.SuppressLint;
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

public class HomeBuyGridAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list so getCount works before any URLs are supplied.
	 */
	private ArrayList<String> image = new ArrayList<String>();
	private Context mContext;
	private MyHomeBuyOnClickListener myHomeBuyOnClickListener;
	/**
	 * Cell side length in pixels, computed once at construction from the screen width.
	 */
	int width;

	public HomeBuyGridAdapter(Context context) {
		mContext = context;
		width = Utils.SCREEN_WIDTH(mContext) / 4;
	}

	public HomeBuyGridAdapter(Context context, int[] images) {
		// Delegates to the single-argument constructor; the array is not stored.
		this(context);
	}

	public MyHomeBuyOnClickListener getMyHomeBuyOnClickListener() {
		return myHomeBuyOnClickListener;
	}

	public void setMyHomeBuyOnClickListener(
			MyHomeBuyOnClickListener myHomeBuyOnClickListener) {
		this.myHomeBuyOnClickListener = myHomeBuyOnClickListener;
	}

	@Override
	public int getCount() {
		// Both branches yield the list size.
		return image.size() == 0 ? 0 : image.size();
	}

	public ArrayList<String> getFindBeans() {
		return image;
	}

	public void setFindBeans(ArrayList<String> image) {
		this.image = image;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return image.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.images_demo, null);
			// Refers to this class's own inner Holder, which shadows the package-level Holder of
			// the same name.
			Holder holder = new Holder();
			holder.iv_grid_image = (ImageView) convertView
					.findViewById(R.id.iv_grid_image);
			// The width is used for both dimensions, so each cell is square.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width,
					width);
			convertView.setLayoutParams(lp);
			if (holder.con != null) {
				holder.con.cancelRequest();
			}
			holder.con = RequestManager.loadImage(image.get(position),
					ImageLoader.getImageListener(holder.iv_grid_image,
							R.drawable.img_load_186x186,
							R.drawable.img_load_186x186));
			convertView.setTag(holder);
		} else {
			// For a recycled cell, the old request is cancelled so an image for the previous URL
			// cannot land after the new one.
			Holder tag = (Holder) convertView.getTag();
			if (tag.con != null) {
				tag.con.cancelRequest();
			}
			tag.con = RequestManager.loadImage(image.get(position),
					ImageLoader.getImageListener(tag.iv_grid_image,
							R.drawable.img_load_186x186,
							R.drawable.img_load_186x186));
		}
		return convertView;
	}

	/**
	 * Inner row holder used instead of the package-level Holder within this adapter.
	 */
	class Holder {
		ImageLoader.ImageContainer con;
		ImageView iv_grid_image;
	}

	/**
	 * Callback type for a grid cell click, keyed by position.
	 */
	interface MyHomeBuyOnClickListener {
		public void HomeBuyOnClick(int position);
	}
}
