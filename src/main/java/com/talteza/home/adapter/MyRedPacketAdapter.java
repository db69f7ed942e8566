/*
 * Binds each MyRedPacketListBean to a row showing its bonus time and payment amount. The list is
 * held by reference. setList swaps it and redraws through notifyDataSetChanged, and getList
 * returns the same list the adapter reads from.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.MyRedPacketListBean;

import java.util.ArrayList;

public class MyRedPacketAdapter extends BaseAdapter {
	private ArrayList<MyRedPacketListBean> list;
	private Context mContext;
	public MyRedPacketAdapter(Context con,ArrayList<MyRedPacketListBean> data){
		mContext=con;
		list=data;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
        // A fresh holder is filled on every call by looking the views up again, so a reused row is
        // rebound without relying on a view tag.
        ViewHolder holder = new ViewHolder();
        if (conView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            conView = inflater.inflate(R.layout.my_redpacket_item, null);
        }
        holder.tv_time= (TextView) conView.findViewById(R.id.red_time_tv);
        holder.tv_payment_amount = (TextView) conView.findViewById(R.id.red_paymentamount_tv);
        MyRedPacketListBean b = (MyRedPacketListBean)getItem(position);
        holder.tv_time.setText(b.getBonus_time());
        // The amount is shown with the 元 currency suffix appended.
        holder.tv_payment_amount.setText(b.getPayment_amount()+"元");
        return conView;
	}

	
	public ArrayList<MyRedPacketListBean> getList() {
		return list;
	}

	public void setList(ArrayList<MyRedPacketListBean> list) {
		// Only the reference is replaced, not the contents; the caller's list becomes the one
		// getCount and getView read from.
		this.list = list;
        notifyDataSetChanged();
	}

	private class ViewHolder {
        public TextView tv_time;
        public TextView tv_name;
		public TextView tv_payment_amount;
    }
}
