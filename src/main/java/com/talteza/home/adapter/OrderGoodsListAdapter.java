/*
 * Lists an order's goods as rows showing product image, name, unit price, quantity and a
 * delivery-speed label. Views are cached in a Holder tagged on each row. A recycled row cancels
 * its previous image request before loading the new one. setData swaps the list and triggers a
 * refresh.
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
import com.talteza.home.entity.OrderGoods;
import com.talteza.home.net.RequestManager;

import java.util.List;

public class OrderGoodsListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<OrderGoods> data;

	public OrderGoodsListAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Delegates to the one-argument constructor so the inflater is created from the same context.
	 */
	public OrderGoodsListAdapter(Context mContext, List<OrderGoods> data) {
		this(mContext);
		this.mContext = mContext;
		this.data = data;

	}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	public List<OrderGoods> getData() {
		return data;
	}

	public void setData(List<OrderGoods> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	class Holder {
		ImageView iv_product;
		TextView tv_name;
		TextView tv_weight;
		TextView tv_color;
		TextView tv_price;
		TextView tv_amount;
		TextView tv_fast_speed;
		TextView tv_speed_msg;
		ImageLoader.ImageContainer con;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before the view is prepared, so position must be inside the list.
		// getCount only guards against a null list.
		OrderGoods goods = data.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.order_goods_list_item_layout, null);
			holder = new Holder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_order_name);
			holder.tv_weight = (TextView) convertView
					.findViewById(R.id.tv_order_weight);
			holder.tv_color = (TextView) convertView
					.findViewById(R.id.tv_order_color);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			holder.tv_amount = (TextView) convertView
					.findViewById(R.id.tv_order_amount);
			holder.iv_product = (ImageView) convertView
					.findViewById(R.id.iv_order_product);
			holder.tv_fast_speed = (TextView) convertView
					.findViewById(R.id.tv_fast_speed);
			holder.tv_speed_msg = (TextView) convertView
					.findViewById(R.id.tv_speed_msg);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A null goods name shows the unknown-goods text instead.
		holder.tv_name.setText(goods.getGoods_name() == null ? "未知商品" : goods
				.getGoods_name());
		holder.tv_price.setText("￥" + goods.getReal_price());
		holder.tv_amount.setText(goods.getGoods_number());

		// Stops a pending image for the row's previous item so it cannot overwrite this row's
		// product image.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}

		holder.con = RequestManager.loadImage(
				goods.getMain_image(),
				ImageLoader.getImageListener(holder.iv_product,
						R.drawable.img_load_186x186,
						R.drawable.img_load_186x186));

		// Reset to visible first because a recycled row may have hidden it. Delivery time 1 also
		// shows the fast tag with a 30-minute message, 2 a two-hour message, and 3 next-day. Any
		// other value hides the message.
		holder.tv_speed_msg.setVisibility(View.VISIBLE);
		if (goods.getDelivery_time() == 1) {
			holder.tv_fast_speed.setVisibility(View.VISIBLE);
			holder.tv_speed_msg.setText("30分钟送达");
		} else {
			holder.tv_fast_speed.setVisibility(View.GONE);
			if (goods.getDelivery_time() == 2) {
				holder.tv_speed_msg.setText("2小时送达");

			} else if (goods.getDelivery_time() == 3) {
				holder.tv_speed_msg.setText("次日送达");
			} else {
				holder.tv_speed_msg.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
