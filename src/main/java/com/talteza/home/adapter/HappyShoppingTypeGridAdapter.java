/*
 * A grid adapter that shows one page of up to eight menu entries taken from a longer list.
 * setText(list, index) chooses the list and the page together and redraws. getCount sizes the
 * current page, and getView shifts each grid position by the page offset to reach the right entry.
 * Each cell is a quarter of the screen wide, and the cell's pending icon request is cancelled
 * before a new one.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.ShopFirstMenu;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;

public class HappyShoppingTypeGridAdapter extends BaseAdapter {
	private ArrayList<ShopFirstMenu> text;
	private Context mContext;
	/**
	 * Entries per page; getCount and getView both depend on it.
	 */
	private int PAGE_SIZE = 8;
	/**
	 * Zero-based page shown by this adapter.
	 */
	private int currentPageIndex;

	public HappyShoppingTypeGridAdapter(Context context) {
		mContext = context;
	}

	public void setText(ArrayList<ShopFirstMenu> text,
			int currentPageIndex) {
		this.text = text;
		this.currentPageIndex = currentPageIndex;
		notifyDataSetChanged();
	}

	public ArrayList<ShopFirstMenu> getText() {
		return text;
	}

	/**
	 * Unlike the two-argument form, this neither changes the page nor triggers a redraw.
	 */
	public void setText(ArrayList<ShopFirstMenu> text) {
		this.text = text;
	}

	@Override
	public int getCount() {
		// Full pages return 8 and the page after them returns the remainder; text must be
		// non-null. With 19 entries, 19 / 8 = 2 full pages, so pages 0 and 1 give 8 and page 2
		// gives 19 % 8 = 3.
		return currentPageIndex < (text.size()/PAGE_SIZE)?PAGE_SIZE:text.size()%PAGE_SIZE;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Converts the grid slot to a list index; on page 2, slot 1 maps to 1 + 8 * 2 = 17.
		int position = pos + PAGE_SIZE * currentPageIndex;
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_home_type_item, null);
			// The quarter-screen width is applied only at inflation; recycled cells keep it.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(Utils.SCREEN_WIDTH(mContext)/4, AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(lp);
			holder = new Holder();
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.iv_type = (ImageView)convertView.findViewById(R.id.iv_type);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_type.setText(text.get(position).getName());
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		holder.con = RequestManager.loadImage(text.get(position).getIcon(),
				ImageLoader.getImageListener(holder.iv_type , R.drawable.img_load_120x120,  R.drawable.img_load_120x120));
		return convertView;
	}

	class Holder {
		TextView tv_type;
		Button btn_type;
		ImageLoader.ImageContainer con;
		ImageView iv_type;
	}

}
