/*
 * Lists the products of an order, one row per CartItem, with name, unit price with a currency
 * sign, quantity, and a thumbnail loaded through RequestManager. The list is supplied through
 * setData, which redraws the view. Two helpers map between flat row positions and section indexes,
 * given a list of per-section sizes.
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
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.talteza.home.R;
import com.talteza.home.entity.CartItem;
import com.talteza.home.net.RequestManager;

import java.util.List;

/**
 * @category 订单商品列表Adapter
 *
 */
public class OrderProListAdapter extends BaseAdapter {

	private List<CartItem> data;
	private Context mContext;
	public OrderProListAdapter(Context mContext){
		this.mContext = mContext;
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
	public long getItemId(int positon) {
		return positon;
	}
    
	
	public List<CartItem> getData() {
		return data;
	}

	public void setData(List<CartItem> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CartItem data_item = data.get(position);
		Holder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_single_item_layout, null);
			holder = new Holder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_order_item_name);
			holder.tv_weight = (TextView) convertView.findViewById(R.id.tv_order_item_weight);
			holder.tv_color = (TextView) convertView.findViewById(R.id.tv_order_item_color);
		    holder.tv_price = (TextView) convertView.findViewById(R.id.tv_order_item_price);
		    holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_order_item_amount);
		    holder.iv_product = (ImageView) convertView.findViewById(R.id.iv_order_item_product);
		    convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		} 
		holder.tv_name.setText(data_item.getGoodsname());
		holder.tv_price.setText("￥"+data_item.getRealPrice());
		holder.tv_amount.setText(data_item.getAmount());
		//取消请求重用
		if(holder.con != null){
			// Cancels the image load still pending for the item this recycled row showed before,
			// so a late response cannot overwrite the new item's image.
			holder.con.cancelRequest();
		}
		//图片请求
		holder.con = RequestManager.loadImage(data.get(position).getMainImage(),
                ImageLoader.getImageListener(holder.iv_product, R.drawable.img_load_186x186,R.drawable.img_load_186x186));
		return convertView;
	}
	
	/**
	 * Finds the section holding a position by adding up section sizes until the running total
	 * reaches position+1. With sizes [2,3] and position 2, the totals are 2 then 5, so section 1
	 * is returned. A position past the end returns the last index, and an empty list returns -1.
	 */
	public int getSectionForPosition(List<Integer> list,int position) {
		position += 1;
		int num = 0;
		for (int i = 0; i < list.size(); i++) {
			num += list.get(i);
			if (num >= position)
				return i;
		}
		return list.size() - 1;
	}

	/**
	 * Returns the first flat position of a section, counting each earlier section as its size plus
	 * one row. With sizes [2,3], section 2 gives 3+4=7, and section 0 is always 0.
	 */
	public int getPositionForSection(List<Integer> list,int section) {
		int num = 0;
		if(section != 0){
			for (int i = 0; i < section; i++)
				num += list.get(i) + 1;
		}
		return num;
	}

	class Holder{
		TextView tv_name;// 商品名称
		TextView tv_weight;//重量
		TextView tv_color;//颜色
		TextView tv_price;//价格
		TextView tv_amount;//数量
		ImageView iv_product;//产品图片
		ImageContainer con;
	}
	
}
