/*
 * A list adapter for ordered goods that shows each item's name, quantity, price and image, plus
 * one button per row. The button reports its row position to a listener set through
 * setOnItemButtonClickListener, which must be set before any click because the click calls it
 * directly. Rows are recycled through a Holder kept in the view tag. Before loading a new image,
 * the Holder's pending request is cancelled.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.OrderGoods;
import com.talteza.home.net.RequestManager;

import java.util.List;

public class GoodsEvaCheckListAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderGoods> data;
	/**
	 * Receives the position of the row whose button was pressed; the click handler calls it
	 * without a null check.
	 */
	private OnItemButtonClickListener onItemButtonClickListener;

	public interface OnItemButtonClickListener {
		public void onClick(int position);
	}

	public GoodsEvaCheckListAdapter(Context context) {
		mContext = context;
	}

	public GoodsEvaCheckListAdapter(Context context, List<OrderGoods> data) {
		this(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
	public View getView(final int position, View conView, ViewGroup parent) {
		Holder holder = null;
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.apply_for_return_list_item, null);
			holder = new Holder();
			holder.tv_goodsName = (TextView) conView.findViewById(R.id.tv_title);
			holder.iv_goodsImage = (ImageView) conView.findViewById(R.id.iv_goods_image);
			holder.tv_price = (TextView) conView.findViewById(R.id.tv_price);
			holder.tv_amount = (TextView) conView.findViewById(R.id.tv_amount);
			holder.btn_filtrate = (Button) conView.findViewById(R.id.btn_return);
			// The label is set once at inflation because every row carries the same fixed text.
			holder.btn_filtrate.setText("查看评论");
			holder.tv_state = (TextView)conView.findViewById(R.id.tv_state);
			conView.setTag(holder);
		} else {
			holder = (Holder) conView.getTag();
		}
		final OrderGoods g = data.get(position);
		// A fresh listener is attached on every bind so the captured position is the row's current
		// one, not the position the view was first created for.
		holder.btn_filtrate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onItemButtonClickListener.onClick(position);
			}
		});

		holder.tv_goodsName.setText(g.getGoods_name());
		// Quantity is prefixed with "x", so a goods_number of 3 shows as "x3".
		holder.tv_amount.setText("x" + g.getGoods_number());
		holder.tv_price.setText("￥" + g.getReal_price());
		// Cancelling the previous request stops an image meant for the row's earlier item from
		// landing in this reused ImageView.
		if (holder.con != null) holder.con.cancelRequest();
		holder.con = RequestManager.loadImage(g.getMain_image(),
				ImageLoader.getImageListener(holder.iv_goodsImage,
						R.drawable.img_load_186x186,
						R.drawable.img_load_186x186));
		return conView;
	}

	public OnItemButtonClickListener getOnItemButtonClickListener() {
		return onItemButtonClickListener;
	}

	public void setOnItemButtonClickListener(
			OnItemButtonClickListener onItemButtonClickListener) {
		this.onItemButtonClickListener = onItemButtonClickListener;
	}

	public List<OrderGoods> getData() {
		return data;
	}

	public void setData(List<OrderGoods> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	class Holder {
		ImageView iv_goodsImage;
		TextView tv_goodsName;
		TextView tv_state;
		TextView tv_amount;
		TextView tv_price;
		Button btn_filtrate;
		/**
		 * Container from the last loadImage call for this row, kept so the next bind can cancel
		 * it.
		 */
		ImageLoader.ImageContainer con;
	}

}
