/*
 * Shows a list of case entries, each as a caption and a remote image, recycling row views through
 * a Holder stored in the view's tag. Image loads go through RequestManager, and a recycled row
 * cancels its earlier load before it starts a new one. This stops a late image from landing in a
 * row that now shows another entry.
 */
package com.talteza.home.alipay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.StyandconcaseList;
import com.talteza.home.net.RequestManager;

import java.util.List;

public class StyAndConCaseAdapter extends BaseAdapter {

	/**
	 * Backing list, read directly by getCount, getItem and getView; it is never copied.
	 */
	private List<StyandconcaseList> dataList;
	private Context mContext;

	public StyAndConCaseAdapter(Context context, List<StyandconcaseList> caselist) {
		this.dataList = caselist;
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across a setList swap.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		// A null convertView means there is no recycled row, so the row is inflated and its child
		// views are looked up once and cached in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_styandconcase_item, null);
			mHolder = new Holder();
			mHolder.iv_image = (ImageView) convertView.findViewById(R.id.styandcon_img_iv_item);
			mHolder.tv_des = (TextView) convertView.findViewById(R.id.styandcon_des_tv_item);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		StyandconcaseList bean = dataList.get(position);
		mHolder.tv_des.setText(bean.getCase_ext_name());
		// The holder still keeps the previous row's image request, so it is cancelled before it
		// can bind an old picture to this reused ImageView.
		if (mHolder.con != null) {
			mHolder.con.cancelRequest();
		}
		// The same placeholder drawable is used both while loading and on error.
		mHolder.con = RequestManager.loadImage(bean.getMainImg(), ImageLoader.getImageListener(mHolder.iv_image,
				R.drawable.img_load_596x342, R.drawable.img_load_596x342));
		return convertView;
	}
	
	class Holder{
		ImageView iv_image;
		TextView tv_des;
		TextView tv_areasize;
		ImageLoader.ImageContainer con;
	}

	/**
	 * Swaps the backing list by reference; the next getCount and getView read the new list.
	 */
	public void setList(List<StyandconcaseList> caselist) {
		dataList = caselist;
	}
	
}
