/*
 * Shows goods SKU main images as square thumbnails sized so five fit across the screen after 60 dp
 * is taken off the width. The list can be given at construction or later through setData, which
 * redraws. Each bind cancels the image load still pending on a recycled cell before starting the
 * new one through RequestManager.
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
import com.talteza.home.entity.GoodsSkuModel;
import com.talteza.home.net.RequestManager;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;

import java.util.List;

//商品种类适配器
public class ShopDetailTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<GoodsSkuModel> data;
	private int width;

	public ShopDetailTypeAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// Example: on a 1080-pixel screen, if dp2px gives 180 for 60 dp, each side is (1080 - 180)
		// / 5 = 180 pixels.
		width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(mContext.getResources(), 60))/5;
	}

	public ShopDetailTypeAdapter(Context mContext,
			List<GoodsSkuModel> data) {
		// Delegates so the cell width is computed in one place for both constructors.
		this(mContext);
		this.data = data;
	}

	@Override
	public int getCount() {
		// Without a list, as after the one-argument constructor, the grid is empty.
		return data == null?0:data.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_more_image_layout, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
			convertView.setLayoutParams(lp);
			holder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_order_pro_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Keeps a late response for the cell's old SKU from replacing the image bound for this
		// position.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		holder.con = RequestManager.loadImage(data.get(position).getMain_image(),ImageLoader.getImageListener(holder.iv_image,R.drawable.img_load_120x120, R.drawable.img_load_120x120));
		return convertView;
	}

	class Holder {
		ImageView iv_image;
		ImageLoader.ImageContainer con;
	}

	/**
	 * Returns the held list itself, so changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public List<GoodsSkuModel> getData() {
		return data;
	}

	public void setData(List<GoodsSkuModel> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

}
