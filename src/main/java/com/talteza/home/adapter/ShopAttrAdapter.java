/*
 * Shows one name and value pair per row for a list of ShopServiceModel entries, keeping the two
 * TextViews in a holder tagged on each cell so recycled rows skip the view lookups.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.ShopServiceModel;

import java.util.List;

public class ShopAttrAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShopServiceModel> data;

	public ShopAttrAdapter(Context mContext,
			List<ShopServiceModel> data) {
		super();
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The list must be non-null; there is no null guard here.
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
			conView = LayoutInflater.from(mContext).inflate(R.layout.lv_shop_attr, null);
			mHolder = new Holder();
			mHolder.tv_name = (TextView) conView.findViewById(R.id.tv_name);
			mHolder.tv_value = (TextView) conView.findViewById(R.id.tv_value);
			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}
		// Both texts are reset on every bind, so a recycled row never keeps its previous pair.
		mHolder.tv_name.setText(data.get(position).getName());
		mHolder.tv_value.setText(data.get(position).getValue());
		return conView;
	}

	class Holder {
		TextView tv_name, tv_value;
	}

}
