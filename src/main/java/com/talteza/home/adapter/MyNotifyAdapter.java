/*
 * Renders MyNotificationBean records into my_notification_item rows, with the four TextViews held
 * in a Holder kept as the row tag. Every row gets the time, the message and an amount with a yen
 * sign. An integer message type picks the status label.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.MyNotificationBean;

import java.util.List;

public class MyNotifyAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<MyNotificationBean> data;
	
	public MyNotifyAdapter(Context context,List<MyNotificationBean> data) {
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
		
		// Inflation and lookups happen once per row view, and later calls reuse the Holder from
		// the tag.
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(R.layout.my_notification_item, null);
			
			mHolder = new Holder();
			mHolder.tv_time = (TextView) conView.findViewById(R.id.notify_time_tv);
			mHolder.tv_state = (TextView) conView.findViewById(R.id.notify_state_tv);
			mHolder.tv_price = (TextView) conView.findViewById(R.id.notify_price_tv);
			mHolder.tv_des = (TextView) conView.findViewById(R.id.notify_des_tv);
			
			conView.setTag(mHolder);
		}else {
			mHolder = (Holder) conView.getTag();
		}
		
		MyNotificationBean bean = (MyNotificationBean) getItem(position);
		
		mHolder.tv_time.setText(bean.getCreatetime());
		mHolder.tv_des.setText(bean.getMsg());
		// The sign is put in front of whatever getAmount returns, so 12.5 is shown as "¥12.5".
		mHolder.tv_price.setText("¥" + bean.getAmount());
		
		switch (bean.getMsg_type()) {
		//催款
		case 1:
			mHolder.tv_state.setText("催款");
			break;
		//发货通知
		case 2:
			mHolder.tv_state.setText("发货通知");
			break;
		//退款成功
		case 3:
			mHolder.tv_state.setText("退款成功");
			break;
		// Types other than 1, 2 and 3 leave tv_state unchanged, so it keeps any label from the
		// recycled row.
		default:
			break;
		}
		return conView;
	}
	
	class Holder {
		TextView tv_time;
		TextView tv_state;
		TextView tv_price;
		TextView tv_des;
		
	}

}
