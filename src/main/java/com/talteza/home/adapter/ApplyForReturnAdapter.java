/*
 * Shows an order's goods for return handling: each OrderGoods row shows the name, quantity, real
 * price and main image. The row's order detail status decides whether it gets a return-in-progress
 * label, a return-result button, a return button, or no return area. Button taps are forwarded to
 * OnItemButtonClickListener with code 1 for return or 2 for return result, plus the row position.
 * Data comes from the constructor or from setData.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.OrderGoods;
import com.talteza.home.net.RequestManager;

import java.util.List;

public class ApplyForReturnAdapter extends BaseAdapter {

	private Context mContext;
	private OnItemButtonClickListener onItemButtonClickListener;
	private List<OrderGoods> data;

	/**
	 * Leaves data null, so getCount reports zero rows until setData supplies a list.
	 */
	public ApplyForReturnAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public ApplyForReturnAdapter(Context mContext, List<OrderGoods> data) {
		this(mContext);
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
		Holder holder;
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.apply_for_return_list_item, null);
			holder = new Holder();
			holder.tv_goodsName = (TextView) conView.findViewById(R.id.tv_title);
			holder.iv_goodsImage = (ImageView) conView.findViewById(R.id.iv_goods_image);
			holder.tv_price = (TextView) conView.findViewById(R.id.tv_price);
			holder.tv_amount = (TextView) conView.findViewById(R.id.tv_amount);
			holder.btn_filtrate = (Button) conView.findViewById(R.id.btn_return);
			holder.tv_state = (TextView) conView.findViewById(R.id.tv_state);
			holder.rl_return = (RelativeLayout) conView.findViewById(R.id.rl_return);
			conView.setTag(holder);
		} else {
			holder = (Holder) conView.getTag();
		}
		
		final OrderGoods g = data.get(position);
		// The return area is shown again first because the last branch may have hidden it on this
		// recycled row for an earlier item.
		holder.rl_return.setVisibility(View.VISIBLE);
		// Statuses 71 and 73 show only the label 退货处理中 (return in progress), with no button.
		if("71".equals(g.getOrder_detail_status()) || "73".equals(g.getOrder_detail_status())){
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.btn_filtrate.setVisibility(View.GONE);
			holder.tv_state.setText("退货处理中");
		}else if("62".equals(g.getOrder_detail_status()) || "72".equals(g.getOrder_detail_status()) || "63".equals(g.getOrder_detail_status()) || "74".equals(g.getOrder_detail_status()) ||"31".equals(g.getOrder_detail_status()) || "21".equals(g.getOrder_detail_status()) || "22".equals(g.getOrder_detail_status())){
			holder.tv_state.setVisibility(View.GONE);
			holder.btn_filtrate.setVisibility(View.VISIBLE);
			holder.btn_filtrate.setText("退货处理结果");
			// Set anew on each bind so the captured position matches the item now shown in this
			// row.
			holder.btn_filtrate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemButtonClickListener.onClick(2, position);
				}
			});
		}else if(g.getGoods_change()==2){
			holder.tv_state.setVisibility(View.GONE);
			holder.btn_filtrate.setVisibility(View.VISIBLE);
			holder.btn_filtrate.setText("退货");
			holder.btn_filtrate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemButtonClickListener.onClick(1, position);
				}
			});
		}else{
			holder.rl_return.setVisibility(View.GONE);
		}
		
 		holder.tv_goodsName.setText(g.getGoods_name());
		// For example, goods_number 3 and real_price 19.9 display as x3 and ￥19.9.
		holder.tv_amount.setText("x"+g.getGoods_number());
		holder.tv_price.setText("￥"+g.getReal_price());
		// Cancels any image still loading for this recycled row's earlier item.
		if (holder.con != null) {
			holder.con.cancelRequest();
		}
		holder.con = RequestManager.loadImage(g.getMain_image(),
				ImageLoader.getImageListener(holder.iv_goodsImage, R.drawable.img_load_186x186,
						R.drawable.img_load_186x186));
		return conView;
	}

	class Holder {
		TextView tv_price;
		TextView tv_goodsName;
		TextView tv_amount;
		TextView tv_state;
		ImageView iv_goodsImage;
		Button btn_filtrate;
		RelativeLayout rl_return;
		ImageLoader.ImageContainer con;
	}

	public interface OnItemButtonClickListener {
		/**
		 * 
		 * @param status - 1 退货 2 退货处理结果 
		 * @param position
		 */
		void onClick(int status,int position);
	}

	public OnItemButtonClickListener getOnItemButtonClickListener() {
		return onItemButtonClickListener;
	}

	/**
	 * Must be set before a return button is tapped, since the click handlers call it directly.
	 */
	public void setOnItemButtonClickListener(
			OnItemButtonClickListener onItemButtonClickListener) {
		this.onItemButtonClickListener = onItemButtonClickListener;
	}

	public List<OrderGoods> getData() {
		return data;
	}

	/**
	 * Keeps the given list by reference and notifies the list so it calls getCount and getView
	 * again.
	 */
	public void setData(List<OrderGoods> data) {
		this.data = data;
		notifyDataSetChanged();
	}
}
