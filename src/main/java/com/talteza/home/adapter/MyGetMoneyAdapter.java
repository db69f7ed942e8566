/*
 * Lists GetMoneyListBean records in lv_my_getmoney_item rows, with a Holder cached on each row.
 * Name and time are copied directly, and the in/out code decides whether the amount gets "+" or
 * "-" and which color it gets. setList swaps in a new list and notifies the view.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.GetMoneyListBean;

import java.util.ArrayList;
import java.util.List;

public class MyGetMoneyAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<GetMoneyListBean> data;
	
	/**
	 * The list is stored as given and must be non-null, because getCount and getView read it
	 * without a check.
	 */
	public MyGetMoneyAdapter(Context context, ArrayList<GetMoneyListBean> list) {
		mContext = context;
		data = list;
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
		if (conView == null)  {
			conView = LayoutInflater.from(mContext).inflate(R.layout.lv_my_getmoney_item, null);
			
			mHolder = new Holder();
			mHolder.tv_fee = (TextView) conView.findViewById(R.id.myget_money_fee_tv);
			mHolder.tv_name = (TextView) conView.findViewById(R.id.myget_money_name_tv);
			mHolder.tv_time = (TextView) conView.findViewById(R.id.myget_money_time_tv);
			
			conView.setTag(mHolder);
			
		}else {
			mHolder = (Holder) conView.getTag();
		}
		
		GetMoneyListBean bean = data.get(position);
		
		mHolder.tv_name.setText(bean.getUser_name());
		mHolder.tv_time.setText(bean.getCreatetime());
		
		String out_in =  bean.getMoney_in_out();
		// Code "1" shows the amount as incoming and "2" as outgoing; for example, "1" with an
		// amount of 20 shows "+20". Other codes leave the fee view untouched.
		if ("1".equals(out_in)) {
			mHolder.tv_fee.setText("+" + bean.getPay_money_amount());
			mHolder.tv_fee.setTextColor(mContext.getResources().getColor(R.drawable.register_page_resent_verificationcode_enable));
		}else if ("2".equals(out_in)) {
			mHolder.tv_fee.setText("-" + bean.getPay_money_amount());
			mHolder.tv_fee.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
		}
		
		return conView;
	}
	
	class Holder {
		TextView tv_name;
		TextView tv_fee;
		TextView tv_time;
	}

	public void setList(ArrayList<GetMoneyListBean> list) {
		data = list; 
		// Without this notify, the attached list view would keep drawing from the old count and
		// rows.
		this.notifyDataSetChanged();
	}
}
