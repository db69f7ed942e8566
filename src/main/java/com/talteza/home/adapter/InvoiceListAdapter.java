/*
 * Lists InvoiceModel titles and marks selected entries with a highlight text color and a visible
 * check icon. setData swaps in a new list and refreshes the view; while the list is null the
 * adapter shows no rows.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.InvoiceModel;

import java.util.List;

public class InvoiceListAdapter extends BaseAdapter {
	private List<InvoiceModel> data;
	private Context mContext;

	public void setData(List<InvoiceModel> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	public InvoiceListAdapter(Context mContext) {
		this.mContext = mContext;
	}
	public InvoiceListAdapter(Context mContext,List<InvoiceModel> data) {
		this.mContext = mContext;
		this.data=data;
	}
	

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * This returns null, so callers must look up the clicked model in their own list.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.invoice_item_layout, null);
			mHolder = new Holder();
			mHolder.tv_textv1 = (TextView) convertView
					.findViewById(R.id.tv_textv1);
			mHolder.iv_condition1 = (ImageView) convertView
					.findViewById(R.id.iv_condition1);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		// Both branches set the text color and the icon visibility, so a recycled row does not
		// keep the selection look of the model it showed before.
		InvoiceModel model = data.get(position);
		if (model.isSelected()) {
			mHolder.tv_textv1.setTextColor(mContext.getResources().getColor(
					R.color.text_main_pre_text));
			mHolder.iv_condition1.setBackgroundResource(R.drawable.found_ic_right_nor);
			mHolder.iv_condition1.setVisibility(View.VISIBLE);
		} else{
			mHolder.tv_textv1.setTextColor(mContext.getResources().getColor(
					R.color.text_gray));
			mHolder.iv_condition1.setVisibility(View.GONE);
		}
		
		mHolder.tv_textv1.setText(model.getTitle());
		
		

		return convertView;
	}

	class Holder {
		TextView tv_textv1;
		ImageView iv_condition1;
	}

}
