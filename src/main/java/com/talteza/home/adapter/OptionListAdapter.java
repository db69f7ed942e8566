/*
 * Renders delivery options (DispatchModel) or payment options (PayWayModel) in one shared row
 * layout, marking the row at selectedIndex with a highlighted title and a check icon. getView
 * picks a branch by the runtime type of each entry. Both branches share one Holder because they
 * inflate the same layout. setOptions and setSelectedIndex store their values and call
 * notifyDataSetChanged, so the list redraws with the new highlight.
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
import com.talteza.home.entity.DispatchModel;
import com.talteza.home.entity.PayWayModel;

import java.util.List;

/**
 * 派送方式/支付方式
 *
 * @param <T>
 */
public class OptionListAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> options;
	/**
	 * The row to highlight; a value matching no position, such as -1, leaves every row
	 * unhighlighted. It stays 0 when the one-argument constructor is used.
	 */
	private int selectedIndex;

	public OptionListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	public OptionListAdapter(Context mContext, List<T> options, int selectedIndex) {
		super();
		this.mContext = mContext;
		this.options = options;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		// A null option list, as the one-argument constructor leaves it, counts as empty until
		// setOptions is called.
		return options == null ? 0 : options.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; entries are reachable through getOptions() instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		T model = options.get(position);

		if (model instanceof DispatchModel) {
			DispatchModel dispatch = (DispatchModel)model;
			Holder mHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.option_item_layout, null);
				mHolder = new Holder();
				mHolder.tv_title = (TextView)convertView.findViewById(R.id.tv_textv1);
				mHolder.tv_content = (TextView)convertView.findViewById(R.id.tv_desc);
				mHolder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_image);
				mHolder.iv_check = (ImageView)convertView.findViewById(R.id.iv_condition1);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			
			// Every delivery option gets the same icon and logistics description, so only the
			// title tells them apart.
			mHolder.iv_icon.setImageResource(R.drawable.icon_psy_kd);
			mHolder.tv_content.setText(R.string.string_logistic_desc);
			
			// INVISIBLE rather than GONE keeps the check's space, so titles line up whether or not
			// a row is selected.
			if (selectedIndex == position) {
				mHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
				mHolder.iv_check.setBackgroundResource(R.drawable.found_ic_right_nor);
				mHolder.iv_check.setVisibility(View.VISIBLE);
			} else {
				mHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.text_gray));
				mHolder.iv_check.setVisibility(View.INVISIBLE);
			}
			mHolder.tv_title.setText(dispatch.getDipatch_type());
		} else if (model instanceof PayWayModel) {
			PayWayModel payWay = (PayWayModel)model;
			Holder mHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.option_item_layout, null);
				mHolder = new Holder();
				mHolder.tv_title = (TextView)convertView.findViewById(R.id.tv_textv1);
				mHolder.iv_check = (ImageView)convertView.findViewById(R.id.iv_condition1);
				mHolder.tv_content = (TextView)convertView.findViewById(R.id.tv_desc);
				mHolder.iv_icon = (ImageView)convertView.findViewById(R.id.iv_image);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			
			// Id "1" uses icon_pay_zx with string_payway_online, and "2" uses icon_pay_fs with
			// string_payway_cod.
			if ("1".equals(payWay.getPayway_id())) {
				mHolder.iv_icon.setImageResource(R.drawable.icon_pay_zx);
				mHolder.tv_content.setText(R.string.string_payway_online);
			} else if ("2".equals(payWay.getPayway_id())) {
				mHolder.iv_icon.setImageResource(R.drawable.icon_pay_fs);
				mHolder.tv_content.setText(R.string.string_payway_cod);
			}
			
			// The selected row gets the highlight colour and a visible check, and the others get
			// gray text with the check hidden.
			if (selectedIndex == position) {
				mHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.text_main_pre_text));
				mHolder.iv_check.setBackgroundResource(R.drawable.found_ic_right_nor);
				mHolder.iv_check.setVisibility(View.VISIBLE);
			} else {
				mHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.text_gray));
				mHolder.iv_check.setVisibility(View.INVISIBLE);
			}
			mHolder.tv_title.setText(payWay.getPayway_type());
		}
		
		return convertView;
	}
	
	public List<T> getOptions() {
		return options;
	}
	
	/**
	 * Sets the list and the highlight together, so one redraw shows both.
	 */
	public void setOptions(List<T> options, int selectedIndex) {
		this.options = options;
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Changing only the highlight still redraws every visible row, so the old check is cleared.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	class Holder {
		ImageView iv_icon;
		ImageView iv_check;
		TextView tv_title;
		TextView tv_content;
	}
}
