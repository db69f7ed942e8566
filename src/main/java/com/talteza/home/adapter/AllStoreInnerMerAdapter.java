/*
 * Turns a list of ShopDetail items into list rows that show the name, a struck-through base price,
 * the sale price, the sold count and the rating, plus a main image fetched through RequestManager.
 * Rows are recycled through a Holder kept in the view's tag. Tapping a row opens
 * ShopDetailActivity for that row's item.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.ShopDetailActivity;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;

public class AllStoreInnerMerAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied; getCount calls size on it, so it must not be null.
	 */
	private ArrayList<ShopDetail> data;
	private LayoutInflater inflater;

	public AllStoreInnerMerAdapter(Context c, final ArrayList<ShopDetail> arrays) {
		mContext = c;
		data = arrays;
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
	public View getView(int position, View conView, ViewGroup parent) {
		Holder mHolder;
		// Only a new row is inflated and has its child views looked up; a recycled row reuses the
		// Holder stored in its tag.
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_all_store_inner_mer_item, null);
			mHolder = new Holder();
			mHolder.tv_eva = (TextView) conView.findViewById(R.id.tv_eva);
			mHolder.tv_title = (TextView) conView.findViewById(R.id.tv_title);
			mHolder.tv_sale_price = (TextView) conView
					.findViewById(R.id.tv_sale_price);
			mHolder.tv_sold = (TextView) conView.findViewById(R.id.tv_sold);
			mHolder.tv_old_price = (TextView) conView
					.findViewById(R.id.tv_old_price);
			mHolder.iv_image = (ImageView) conView.findViewById(R.id.iv_image);
			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}
		final ShopDetail shopBean = data.get(position);
		mHolder.tv_title.setText(shopBean.getName());
		mHolder.tv_old_price.setText("￥" + shopBean.getBase_price());
		mHolder.tv_sale_price.setText("￥" + shopBean.getSale_price());
		// For goods_rate 98 the rating reads 好评98%, meaning 98% positive reviews.
		mHolder.tv_sold.setText("已售" + shopBean.getSaled_amout());
		mHolder.tv_eva.setText("好评" + shopBean.getGoods_rate() + "%");
		// setFlags replaces all of the paint's flags, so the base price is drawn struck through
		// and anti-aliased on every bind, recycled rows included.
		mHolder.tv_old_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// A recycled row may still be loading its previous item's image; cancelling that request
		// stops the old image from replacing this one.
		if (mHolder.con != null) {
			mHolder.con.cancelRequest();
		}
		mHolder.con = RequestManager.loadImage(shopBean.getMain_image(),
				ImageLoader.getImageListener(mHolder.iv_image,
						R.drawable.img_load_640x366,
						R.drawable.img_load_640x366));
		// The listener is replaced on every bind so the captured shopBean is this row's current
		// item, not an earlier one.
		conView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, ShopDetailActivity.class);
				i.putExtra("good_id", shopBean.getGoods_id());
				i.putExtra("good_name", shopBean.getName());
				mContext.startActivity(i);
			}
		});
		return conView;
	}

	class Holder {
		TextView tv_title;
		TextView tv_old_price;
		TextView tv_sale_price;
		TextView tv_sold;
		TextView tv_eva;
		ImageView iv_image;
		ImageLoader.ImageContainer con;
	}
}
