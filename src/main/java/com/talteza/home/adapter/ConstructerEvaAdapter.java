/*
 * Binds a list of order comments to list rows, showing each comment's text, date, order number,
 * user name and avatar. getView creates a row's child views once, keeps them in a Holder stored as
 * the row's tag, and on later reuse takes the Holder back from the tag. Avatar loads go through
 * RequestManager, and the Holder keeps the pending load so it can be cancelled when the row is
 * rebound.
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
import com.talteza.home.entity.OrderCommenListBean;
import com.talteza.home.net.RequestManager;

import java.util.List;

/**
 * 施工人员评价适配器
 */
public class ConstructerEvaAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * The caller's list is held by reference, so its size and items are read again on every count
	 * and bind.
	 */
	private List<OrderCommenListBean> data;
	public ConstructerEvaAdapter(Context context,List<OrderCommenListBean> data){
		this.mContext=context;
		this.data=data;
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
		// The row id is just the position, so ids change when items are inserted or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if(convertView ==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.lv_constructer_eva_item,null);
			mHolder=new Holder();
			//评价内容
			mHolder.tv_content=(TextView) convertView.findViewById(R.id.constr_coment_content_tv);
			//日期
			mHolder.tv_date=(TextView) convertView.findViewById(R.id.constr_coment_date_tv);
			//订单编号
			mHolder.tv_ordersn=(TextView) convertView.findViewById(R.id.constr_coment_ordersn_tv);
			//用户名称
			mHolder.tv_name=(TextView) convertView.findViewById(R.id.constr_coment_name_tv);
			//用户头像
			mHolder.iv_image=(ImageView) convertView.findViewById(R.id.constr_coment_image_iv);
			
			convertView.setTag(mHolder);
			
		}else{
			// A recycled row already carries its Holder, so no findViewById lookups repeat.
			mHolder=(Holder) convertView.getTag();
		}
		// Text fields are overwritten on every bind; the order number gets a fixed prefix, e.g.
		// order_sn "20931" shows as "NO20931".
		OrderCommenListBean bean=data.get(position);
		//评价内容
		mHolder.tv_content.setText(bean.getComment_content());
		//评价日期
		mHolder.tv_date.setText(bean.getComment_date());
		//用户名
		mHolder.tv_name.setText(bean.getUser_name());
		//订单编号
		mHolder.tv_ordersn.setText("NO"+bean.getOrder_sn());
		//用户头像
		if (mHolder.con != null) {
			// A reused row may still be waiting on the previous item's avatar; cancelling stops
			// that image from landing in this row.
			mHolder.con.cancelRequest();
		}
		// The same placeholder serves as both the loading image and the error image.
		mHolder.con = RequestManager.loadImage(bean.getUser_img(), ImageLoader.getImageListener(mHolder.iv_image, R.drawable.img_load_160x160, R.drawable.img_load_160x160));
		return convertView;
	}
	class Holder{
		/**
		 * 评价内容
		 */
		TextView tv_content;
		/**
		 * 日期
		 */
		TextView tv_date;
		/**
		 * 订单编号
		 */
		TextView tv_ordersn;
		/**
		 * 用户名称
		 */
		TextView tv_name;
		/**
		 * 用户头像
		 */
		ImageView iv_image;
		
		/**
		 * Pending avatar load for the item this row shows now; null until the first bind.
		 */
		ImageLoader.ImageContainer con;
	}
}
