/*
 * A list adapter for cases held as DemoBeans that shows each case's first image and its extension
 * name. Rows are recycled through a Holder in the view tag, and any pending image request is
 * cancelled before a new one. getItem returns null, so callers must read items from their own copy
 * of the list.
 */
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
import com.talteza.home.entity.DemoBean;
import com.talteza.home.entity.ImagesBean;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;

/**
 * 幸福购物列表
 */
public class HappyShoppingListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Null until setShareBeans is called, which also triggers a redraw; the count is 0 while null.
	 */
	private ArrayList<DemoBean> shareBeans;

	public HappyShoppingListAdapter(Context context) {
		mContext = context;
	}

	public void setShareBeans(ArrayList<DemoBean> shareBeans) {
		this.shareBeans = shareBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shareBeans == null ? 0 : shareBeans.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_happy_shopping_item, null);
			holder = new Holder();
			holder.iv_case_image = (ImageView) convertView.findViewById(R.id.iv_case_image);
			holder.tv_case_intro = (TextView)convertView.findViewById(R.id.tv_case_intro);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ArrayList<ImagesBean> images = shareBeans.get(position).getImages();
		// A case with a null or empty image list starts no image request.
		if(images!=null&&images.size()>0){
			if (holder.con != null) {
				holder.con.cancelRequest();
			}
			holder.con = RequestManager.loadImage(images.get(0).getImg(),
					ImageLoader.getImageListener(holder.iv_case_image, R.drawable.img_load_596x342, R.drawable.img_load_596x342));
		}
		// The caption is set on every bind, whether or not an image was found.
		holder.tv_case_intro.setText(shareBeans.get(position).getCase_ext_name());
		return convertView;
	}

	class Holder {
		ImageView iv_case_image;
		TextView tv_case_intro;
		ImageLoader.ImageContainer con;
	}

}
