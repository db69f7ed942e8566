/*
 * Lists order comments. Each row shows the comment text, its date, the commenter's name, the order
 * number prefixed with "NO", and the commenter's image loaded over the network. The list passed to
 * the constructor is kept by reference and read directly by getCount and getView, so it must not
 * be null. The adapter has no setter for it, so any change goes through that same list, followed
 * by a notifyDataSetChanged call from the caller.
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

public class DesignerEvaAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderCommenListBean> data;

	public DesignerEvaAdapter(Context mContext,List<OrderCommenListBean> data){
		this.mContext = mContext;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// No null check here, so a null list passed to the constructor fails as soon as the view
		// asks for the count.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			// Inflating happens only when there is no view to reuse. Recycled rows come back with
			// their Holder in the tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_constructer_eva_item, null);
			mHolder = new Holder();
			mHolder.tv_content = (TextView) convertView.findViewById(R.id.constr_coment_content_tv);
			mHolder.tv_date = (TextView) convertView.findViewById(R.id.constr_coment_date_tv);
			mHolder.tv_ordersn = (TextView) convertView.findViewById(R.id.constr_coment_ordersn_tv);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.constr_coment_name_tv);
			mHolder.iv_image = (ImageView) convertView.findViewById(R.id.constr_coment_image_iv);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		OrderCommenListBean b = data.get(position);
		mHolder.tv_content.setText(b.getComment_content());
		mHolder.tv_date.setText(b.getComment_date());
		mHolder.tv_name.setText(b.getUser_name());
		mHolder.tv_ordersn.setText("NO"+b.getOrder_sn());
		// The reused row may still have a request pending for the item it showed before.
		// Cancelling it first means only the current user's image can land in this ImageView.
		if (mHolder.con != null) {
			mHolder.con.cancelRequest();
		}
		mHolder.con = RequestManager.loadImage(b.getUser_img(),ImageLoader.getImageListener(mHolder.iv_image, R.drawable.img_load_160x160, R.drawable.img_load_160x160));
		
		return convertView;
	}
	
	
	class Holder {
		TextView tv_ordersn,tv_name,tv_date,tv_content;
		ImageView iv_image;
		/**
		 * The request for the row's current image, kept so that the next bind can cancel it.
		 */
		ImageLoader.ImageContainer con;
	}

}
