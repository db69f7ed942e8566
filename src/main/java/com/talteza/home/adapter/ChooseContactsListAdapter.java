package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.SortModel;

import java.util.List;

/**
 * Friends sorted by the first letter of their nickname, the letter shown above the first friend
 * that has it. With a button listener set each row has a check box (choose contacts); with an item
 * button listener each row has a button (ask a friend to pay); with neither, plain rows.
 */
public class ChooseContactsListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SortModel> list;
	private OnMyButtonClickListener buttonClickListener;
	private OnItemButtonClickListener onItemButtonClickListener;

	public ChooseContactsListAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Shows the given list, e.g. the friends that match a filter.
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setButtonClickListener(OnMyButtonClickListener buttonClickListener) {
		this.buttonClickListener = buttonClickListener;
	}

	public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
		this.onItemButtonClickListener = onItemButtonClickListener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_choose_contacts_item, null);
			holder = new Holder();
			holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
			holder.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SortModel model = list.get(position);
		String letters = model.getSortLetters();
		if (letters != null && position == getPositionForSection(letters.charAt(0))) {
			holder.tv_letter.setText(letters);
			holder.tv_letter.setVisibility(View.VISIBLE);
		} else {
			holder.tv_letter.setVisibility(View.GONE);
		}
		holder.tv_name.setText(model.getNick_name());

		if (buttonClickListener != null) {
			holder.cb_choose.setVisibility(View.VISIBLE);
			holder.cb_choose.setChecked(model.isFlag());
			// The check box has already toggled when the click arrives.
			holder.cb_choose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buttonClickListener.onButtonClick(position, holder.cb_choose);
				}
			});
		} else {
			holder.cb_choose.setVisibility(View.GONE);
		}

		if (onItemButtonClickListener != null) {
			holder.btn_pay.setVisibility(View.VISIBLE);
			holder.btn_pay.setText("请他买单");
			holder.btn_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemButtonClickListener.onButtonClick(position);
				}
			});
		} else {
			holder.btn_pay.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * The first row whose sort letter is the given one, or -1 when no friend has it.
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < list.size(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters != null && letters.length() > 0
					&& Character.toUpperCase(letters.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	class Holder {
		TextView tv_letter;
		TextView tv_name;
		CheckBox cb_choose;
		Button btn_pay;
	}

	/**
	 * A row's check box was clicked; the box shows the new state.
	 */
	public interface OnMyButtonClickListener {
		void onButtonClick(int position, CheckBox v);
	}

	/**
	 * A row's button was clicked.
	 */
	public interface OnItemButtonClickListener {
		void onButtonClick(int position);
	}
}
