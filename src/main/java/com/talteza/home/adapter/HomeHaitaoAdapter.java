/*
 * Binds a list of goods to list rows that show the name, the sale price, a struck-through base
 * price prefixed with a yuan sign, and a main image fetched through RequestManager. Rows are
 * recycled: each inflated row keeps a Holder in its tag, and that Holder also keeps the row's
 * pending image request so it can be cancelled when the row is rebound. setHaitaoList swaps the
 * backing list and asks the view to redraw, and a null list shows no rows.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.goodsList;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;

public class HomeHaitaoAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<goodsList> haitaoList;

	public HomeHaitaoAdapter(Context context) {
		mContext = context;
	}

	public HomeHaitaoAdapter(Context context,ArrayList<goodsList> packageBean) {
		mContext = context;
		this.haitaoList = packageBean;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the one-argument constructor can be used before any
		// data has arrived.
		return haitaoList == null ? 0 : haitaoList.size();
	}
 public ArrayList<goodsList> getHaitaoList() {
	return haitaoList;
}
/**
 * Stores the given list reference itself, then notifies the view so that it requeries getCount and
 * rebinds the visible rows.
 */
public void setHaitaoList(ArrayList<goodsList> packageBean) {
	this.haitaoList = packageBean;
	notifyDataSetChanged();
}
	@Override
	public Object getItem(int position) {
		return haitaoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// Only a freshly inflated row looks up its child views; a recycled row gets them back from
		// the Holder kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_home_haitao_item, null);
			mHolder = new Holder();
			mHolder.iv_image = ((ImageView) convertView
					.findViewById(R.id.iv_image));
			mHolder.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
			mHolder.tv_price = ((TextView) convertView.findViewById(R.id.tv_price));
			mHolder.tv_old_price = ((TextView) convertView.findViewById(R.id.tv_old_price));
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		goodsList bean = haitaoList.get(position);
		mHolder.tv_name.setText(bean.getName());
		mHolder.tv_price.setText(bean.getSale_price());
		mHolder.tv_old_price.setText("￥" + bean.getBase_price());
		// setFlags replaces every flag on this paint with these two, giving anti-aliased
		// strike-through text on each bind.
		mHolder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// A recycled row may still be loading the image for the item it showed before, and
		// cancelling that request keeps the old image from landing on this row later.
		if (mHolder.con != null)
			mHolder.con.cancelRequest();
		mHolder.con = RequestManager.loadImage(bean.getMain_image(),
				ImageLoader.getImageListener(mHolder.iv_image,
						R.drawable.img_load_160x160,
						R.drawable.img_load_160x160));
		return convertView;
	}

	class Holder {
		ImageView iv_image;
		TextView tv_name;
		TextView tv_price;
		TextView tv_old_price;
		/**
		 * The request most recently started for this row, kept so the next bind can cancel it.
		 */
		ImageLoader.ImageContainer con;
	}
}
