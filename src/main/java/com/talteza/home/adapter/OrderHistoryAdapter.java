/*
 * Binds a list of WorkExpre records to list rows. Each row shows the order amount with a currency
 * sign, the order date, and the average score as a star rating. Rows are recycled through a Holder
 * kept in the view tag, so the three child views are looked up only once per inflated row.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.WorkExpre;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<WorkExpre> workexpre;
	public OrderHistoryAdapter(Context mContext,ArrayList<WorkExpre> workexpre){
		this.mContext = mContext;
		this.workexpre = workexpre;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		return workexpre == null ? 0 : workexpre.size();
	}

	@Override
	public Object getItem(int position) {
		return workexpre.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
        Holder mHolder;
		if(conView == null){
        	conView = LayoutInflater.from(mContext).inflate(R.layout.stylist_and_constr_jieorder_item, null);
        	mHolder = new Holder();
        	mHolder.tv_price = (TextView) conView.findViewById(R.id.tv_price);
        	mHolder.tv_date = (TextView) conView.findViewById(R.id.tv_date);
        	mHolder.rb_star = (RatingBar) conView.findViewById(R.id.rb_star);
        	conView.setTag(mHolder);
        }else{
        	mHolder = (Holder) conView.getTag();
        }
		mHolder.tv_price.setText("￥"+workexpre.get(position).getOrder_amount());
		mHolder.tv_date.setText(workexpre.get(position).getOrder_data());
		// getAvg_score must be a numeric string such as "4.5"; anything Float.parseFloat cannot
		// read throws NumberFormatException while the row is drawn.
		mHolder.rb_star.setRating(Float.parseFloat(workexpre.get(position).getAvg_score()));
		return conView;
	}
	
    class Holder{
    	TextView tv_price;//金额
    	TextView tv_date;//日期
    	RatingBar rb_star;//评分
    }
}
