/*
 * Lists Architect booking records in booked_architect_record_item rows, filling three text views
 * from each record.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.Architect;

import java.util.List;

public class YuyueArchitectAdapter extends BaseAdapter {

	private List<Architect> data;
	private Context mContext;

	public YuyueArchitectAdapter(Context context, List<Architect> data) {
		mContext = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// data is never null-checked, so a null list throws on the first count.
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
	public View getView(int position, View conView, ViewGroup view) {
		// Rows are recycled, but their child views are looked up again on every call because no
		// holder is stored.
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.booked_architect_record_item, null);
		}
		TextView bookedAr_nametv = (TextView) conView
				.findViewById(R.id.booked_ar_name_tv);
		TextView bookedAr_Timetv = (TextView) conView
				.findViewById(R.id.booked_ar_time_tv);
		TextView bookedState_tv = (TextView) conView.findViewById(R.id.booked_yuyue_state_tv);
		// getItem returns the list element itself, so this is the record at position.
		Architect architect = (Architect) getItem(position);
		bookedAr_nametv.setText(architect.getBooked());
		bookedAr_Timetv.setText(architect.getName());
		bookedState_tv.setText(architect.getState());

		return conView;
	}

}
