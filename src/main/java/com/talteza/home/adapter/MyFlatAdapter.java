/*
 * Shows MyFlatBean records as rows of my_flat_info_item and keeps each row's TextViews in a Holder
 * stored as the view tag, so recycled rows skip findViewById. Address, type and layout are copied
 * as they are, the floor area gets a unit suffix, and the adornment code picks both a label and a
 * text color.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.MyFlatBean;

import java.util.List;

public class MyFlatAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<MyFlatBean> data;
	
	public MyFlatAdapter(Context context,List<MyFlatBean> data) {
		mContext = context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return  data.size();
	}
	
	@Override
	public Object getItem(int position) {
		return  data.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		
		Holder mHolder;
		
		// A row is inflated only when nothing was recycled. The Holder is attached here so that
		// the else branch can get it back with getTag.
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(R.layout.my_flat_info_item, null);
			
			mHolder = new Holder();
			mHolder.tv_type = (TextView) conView.findViewById(R.id.my_flat_type_tv);
			mHolder.tv_contactaddress = (TextView) conView.findViewById(R.id.my_flat_contact_address_tv);
			mHolder.tv_floorarea = (TextView) conView.findViewById(R.id.my_flat_floor_area_tv);
			mHolder.tv_layout = (TextView) conView.findViewById(R.id.my_flat_house_layout_tv);
			mHolder.tv_isadronment = (TextView) conView.findViewById(R.id.my_flat_isadornment_tv);
			
			conView.setTag(mHolder);
		}else {
			mHolder = (Holder) conView.getTag();
		}
		
		MyFlatBean bean = (MyFlatBean) getItem(position);
		mHolder.tv_contactaddress.setText(bean.getContact_address());
		// String concatenation appends the unit, so a value of 85 is shown as "85平米".
		mHolder.tv_floorarea.setText(bean.getFloor_area() + "平米");
		mHolder.tv_type.setText(bean.getHouse_type());
		mHolder.tv_layout.setText(bean.getHouse_layout());
		
		
		String isadornmentStr = bean.getIs_adornment();
		// Code "2" and code "1" each set their own text and color. Any other value, including
		// null, leaves the view as a recycled row last set it.
		if ("2".equals(isadornmentStr)) {
			mHolder.tv_isadronment.setText("未装修");
			mHolder.tv_isadronment.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
		}
		else if("1".equals(isadornmentStr)) {
			mHolder.tv_isadronment.setText("已装修");
			mHolder.tv_isadronment.setTextColor(mContext.getResources().getColor(R.color.is_adornment));
		}
		
		return conView;
	}
	
	class Holder {
		TextView tv_type;
		TextView tv_bookingtime;
		TextView tv_contactaddress;
		TextView tv_floorarea;
		TextView tv_layout;
		TextView tv_isadronment; 
		
	}

}
