/*
 * Fills the my_notification_item layout with MyOrderNotificationBean records and caches the views
 * in a Holder tag. The status label comes straight from the bean's message name. The tv_money view
 * is hidden on every bind.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.MyOrderNotificationBean;

import java.util.List;

public class MyOrderNotifyAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<MyOrderNotificationBean> data;
	
	public MyOrderNotifyAdapter(Context context,List<MyOrderNotificationBean> data) {
		mContext = context;
		this.data = data;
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
		
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(R.layout.my_notification_item, null);
			
			mHolder = new Holder();
			mHolder.tv_time = (TextView) conView.findViewById(R.id.notify_time_tv);
			mHolder.tv_state = (TextView) conView.findViewById(R.id.notify_state_tv);
			mHolder.tv_price = (TextView) conView.findViewById(R.id.notify_price_tv);
			mHolder.tv_des = (TextView) conView.findViewById(R.id.notify_des_tv);
			// tv_money is part of the same layout and is kept in the holder so that getView can
			// hide it.
			mHolder.tv_destime = (TextView) conView.findViewById(R.id.tv_money);
			
			conView.setTag(mHolder);
		}else {
			mHolder = (Holder) conView.getTag();
		}
		
		MyOrderNotificationBean bean = (MyOrderNotificationBean) getItem(position);
		
		mHolder.tv_time.setText(bean.getCreatetime());
		mHolder.tv_des.setText(bean.getMsg());
		mHolder.tv_state.setText(bean.getMsg_name());
		// INVISIBLE keeps the view's space in the layout, so the row's other views keep their
		// positions.
		mHolder.tv_destime.setVisibility(View.INVISIBLE);
		return conView;
	}
	
	class Holder {
		TextView tv_time;
		TextView tv_state;
		TextView tv_price;
		TextView tv_des;
		TextView tv_destime;
		
	}

}
