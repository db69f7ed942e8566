/*
 * Shows one text row per decoration-style entry, using each bean's goods class name. Rows are
 * recycled through a holder kept on the view tag.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.StyandconStylenBean;

import java.util.List;

/**
 * 装修风格
 */
public class StyandConStyleAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Left null by the one-argument constructor; getCount and getItem read it directly, so it must
	 * be set, through the other constructor or setData_1, before the list asks for rows.
	 */
	private List<StyandconStylenBean> data_1;

	public StyandConStyleAdapter(Context context) {
		this.mContext = context;
	}

	public StyandConStyleAdapter(Context context, List<StyandconStylenBean> list) {
		this.mContext = context;
		this.data_1 = list;
	}

	@Override
	public int getCount() {
		return data_1.size();
	}

	@Override
	public Object getItem(int position) {
		return data_1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		Holder mHolder;
		if (conView == null) {
			// Inflated without a parent, so the row's root layout parameters from the XML are not
			// applied.
			conView = LayoutInflater.from(mContext).inflate(R.layout.choose_construction_style_item, null);
			mHolder = new Holder();
			mHolder.tv_style = (TextView) conView.findViewById(R.id.tv_styandcon_style);
			// Storing the holder on the tag lets recycled rows skip the view lookup.
			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}
		StyandconStylenBean dataL = (StyandconStylenBean) getItem(position);
		mHolder.tv_style.setText(dataL.getGoods_class_name());
		return conView;
	}

	public List<StyandconStylenBean> getData_1() {
		return data_1;
	}

	/**
	 * Replaces the list and redraws immediately, so callers need no separate notify call.
	 */
	public void setData_1(List<StyandconStylenBean> data_1) {
		this.data_1 = data_1;
		notifyDataSetChanged();
	}

	class Holder {
		TextView tv_style;
	}
}
