/*
 * Feeds a grid-like list from a generic item list, and binds only items that are DemoListModel
 * instances: each row shows a remote image, a name and a number. The constructor computes one cell
 * width from the screen width, and getView applies it to the row and to both sides of the image.
 * setShareBeans swaps in a new list and triggers a redraw. getCount reports zero until that first
 * call. Rows are recycled through a Holder that also keeps the pending image request, so the
 * request can be cancelled before the row is reused.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.DemoListModel;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;

import java.util.ArrayList;

public class DemoListAdapter<T> extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Held by reference and replaced only through setShareBeans. It stays null until that call.
	 */
	private ArrayList<T> shareBeans;
	/**
	 * Cell width in pixels, fixed at construction and shared by every row.
	 */
	private int size;

	public DemoListAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
		// Half of the screen width minus StrUtil.dp2px of 36, using integer division. For example,
		// if the width is 1080 and the conversion gives 108, size is (1080 - 108) / 2 = 486.
		this.size = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(
				mContext.getResources(), 36)) / 2;
	}

	public void setShareBeans(ArrayList<T> shareBeans) {
		this.shareBeans = shareBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached to its view before any data
		// arrives.
		return shareBeans == null ? 0 : shareBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return shareBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.demo_list_item_layout, null);
			// The row is set to size wide and the image below to size by size, so every cell has
			// the same width and a square picture.
			convertView.setLayoutParams(new AbsListView.LayoutParams(size, AbsListView.LayoutParams.WRAP_CONTENT));
			holder = new Holder();
			holder.iv_demo_image = (ImageView) convertView
					.findViewById(R.id.iv_demo);
			holder.iv_demo_image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			holder.tv_demo_intro = (TextView) convertView
					.findViewById(R.id.tv_demo_name);
			holder.tv_demo_prebook = (TextView) convertView
					.findViewById(R.id.tv_demo_prebook);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A recycled row may still be waiting for the image of its previous item. Cancelling that
		// request keeps a late response from painting the wrong picture into this row.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		T shareBean = shareBeans.get(position);
		if (shareBean instanceof DemoListModel) {
			DemoListModel caseShareBean = (DemoListModel) shareBean;
			holder.con = RequestManager.loadImage(caseShareBean.getImages(),ImageLoader.getImageListener(holder.iv_demo_image,
				R.drawable.img_load_186x186, R.drawable.img_load_186x186));
			holder.tv_demo_intro.setText(caseShareBean.getCase_ext_name());
			// Appending "" turns the value into a String, so the text overload of setText is used.
			holder.tv_demo_prebook.setText(caseShareBean.getExt_num() + "");
		} 
		return convertView;
	}


	class Holder {
		ImageView iv_demo_image;
		TextView tv_demo_intro;
		TextView tv_demo_prebook;
		/**
		 * The image request started for the item currently bound, kept so the next bind can cancel
		 * it.
		 */
		ImageLoader.ImageContainer con;
	}
}
