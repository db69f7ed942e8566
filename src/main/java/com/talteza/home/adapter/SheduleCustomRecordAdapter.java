/*
 * Lists the records of a crowd payment: for each crowdDetail it shows the receiver's nickname, the
 * amount paid after a currency sign, the payment time and the receiver's avatar. Rows are
 * recycled, but their child views are looked up again on every bind rather than kept in a holder.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.entity.crowdDetail;
import com.talteza.home.net.RequestManager;

import java.util.List;

public class SheduleCustomRecordAdapter extends BaseAdapter {

	private Context mContext;
	private List<crowdDetail> data;

	public SheduleCustomRecordAdapter(Context mContext, List<crowdDetail> data) {
		super();
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {

		// A null list shows as empty; getItem and getView still need a real list.
		return data == null?0:data.size();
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

		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.shedule_custom_item, null);
		}
		TextView customName = (TextView) conView
				.findViewById(R.id.custom_Name_tv);
		TextView customRmb = (TextView) conView
				.findViewById(R.id.custom_Rmb_tv);
		TextView customTime = (TextView) conView
				.findViewById(R.id.custom_time_Tv);
		ImageView customPic = (ImageView) conView
				.findViewById(R.id.custom_pic_iv);
		crowdDetail m = (crowdDetail) getItem(position);
		customName.setText(m.getReceive_nick_name());
		// The amount is appended exactly as getPayed_money returns it, with no number formatting.
		customRmb.setText("￥" + m.getPayed_money());
		customTime.setText(m.getPay_time());
		// Loads the avatar into customPic with the 120x120 placeholder used both while loading and
		// on error; the returned container is discarded.
		RequestManager.loadImage(m.getReceive_face_image(),ImageLoader.getImageListener(customPic,R.drawable.img_load_120x120,R.drawable.img_load_120x120));
		return conView;
	}

}
