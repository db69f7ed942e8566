/*
 * Supplies full-width image pages to a Gallery banner from a list of image URLs. With two or more
 * URLs, getCount reports Integer.MAX_VALUE and getView folds each position back into the list with
 * modulo, so the banner seems to scroll without end. The constructor picks the placeholder
 * drawable once, from how the requested height relates to the screen width. setmLists swaps the
 * list and redraws.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.Utils;

import java.util.List;

public class HomeTopGalleryAdapter extends BaseAdapter {

		private List<String> mLists;

		public List<String> getmLists() {
		return mLists;
	}

	public void setmLists(List<String> mLists) {
		this.mLists = mLists;
		notifyDataSetChanged();
	}

		private Context mContext;
		private LayoutInflater mLayoutInflater;

		private int width;

		private int height;

		private int res;

		public HomeTopGalleryAdapter(Context pContext, int height) {
			this.mContext = pContext;
			this.mLayoutInflater = LayoutInflater.from(mContext);

			this.width = Utils.SCREEN_WIDTH(pContext);
			this.height = height;
		
			// Integer division here must match how the caller derived the height; e.g. a width of
			// 1080 gives 401 for 238/640 and 617 for 366/640, so a height of 401 picks the 640x238
			// placeholder and any unmatched height falls back to the square one.
			if(height == ((width*238)/640))
				res = R.drawable.img_load_640x238;
			else if( height  == ((width*366)/640)){
				res = R.drawable.img_load_640x366;
			}else{
				res = R.drawable.img_load_640x640;
			}

		}

		@Override
		public int getCount() {
			// more than one image: report a huge count so the gallery scrolls endlessly
			int count = (mLists == null || mLists.size() == 0 ) ? 0 : (mLists.size() == 1 ? 1: Integer.MAX_VALUE) ;
			return count;
		}

		@Override
		public Object getItem(int position) {
			return mLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hondler _Hondler;
			if (convertView == null) {
				_Hondler = new Hondler();
				convertView = mLayoutInflater.inflate(
						R.layout.goods_desc_image_item_layout, null);
				// Each page is sized to the full screen width and the requested height, so every
				// image fills one Gallery slot.
				convertView.setLayoutParams(new Gallery.LayoutParams(width, height));
				_Hondler.headline_gallery_imageview = (ImageView) convertView
						.findViewById(R.id.iv_image);
				convertView.setTag(_Hondler);
			} else {
				_Hondler = (Hondler) convertView.getTag();
			}

			// Modulo maps the virtual position onto a real index; e.g. with 3 URLs, position 7
			// shows index 1. The list is non-empty here because an empty list reports zero pages.
			final int mPosition = position % mLists.size();
			// The same placeholder is shown while loading and on error.
			RequestManager.loadImage(mLists.get(mPosition),
					ImageLoader.getImageListener(_Hondler.headline_gallery_imageview,res,res));

			return convertView;
		}

		static final class Hondler {
			ImageView headline_gallery_imageview;
		}

	}
