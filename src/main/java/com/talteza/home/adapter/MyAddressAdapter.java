/*
 * Binds a list of Architect entries into address rows for a list view, each row with an edit
 * control and a delete control. getView inflates a row or reuses one and fills three text views
 * from the entry. The edit control opens AddAndEditAddressActivity. The delete control opens a
 * confirmation dialog that the adapter creates once and keeps in a field.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talteza.home.AddAndEditAddressActivity;
import com.talteza.home.R;
import com.talteza.home.entity.Architect;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {

	private Context mContext;
	private List<Architect> data;
	/**
	 * Created on the first delete click and reused after that; its message, button text and
	 * confirm listener are set again on every click.
	 */
	private MyAlertDialog DeleteAddressAlertDal;

	public MyAddressAdapter(Context mContext, List<Architect> data) {
		super();
		this.mContext = mContext;
		this.data = data;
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
		// No holder is stored as the tag, so every bind looks the views up with findViewById; a
		// recycled view is reused, not inflated again.
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.my_address_item, null);
		}

		TextView addressName = (TextView) conView
				.findViewById(R.id.my_address_name_tv);
		TextView addressPhone = (TextView) conView
				.findViewById(R.id.my_address_phone_tv);
		TextView addressDetail = (TextView) conView
				.findViewById(R.id.my_address_detail_tv);
		LinearLayout editAddressll = (LinearLayout) conView
				.findViewById(R.id.my_address_edit_ll);
		LinearLayout deleteAddressll = (LinearLayout) conView
				.findViewById(R.id.my_address_delete_ll);

		Architect architect = (Architect) getItem(position);
		// The phone view is filled from getMerName and the detail view from getTime, not from
		// fields named after a phone or an address.
		addressName.setText(architect.getName());
		addressPhone.setText(architect.getMerName());
		addressDetail.setText(architect.getTime());

		// 编辑收货地址
		editAddressll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent carries no extras, so nothing tells the opened activity which row was
				// tapped.
				Intent intent = new Intent(mContext,
						AddAndEditAddressActivity.class);
				mContext.startActivity(intent);
			}
		});

		// 删除收货地址
		deleteAddressll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteAddressAlertDialog();
			}
		});
		return conView;
	}

	private void DeleteAddressAlertDialog() {
		if (DeleteAddressAlertDal == null) {
			DeleteAddressAlertDal = new MyAlertDialog(mContext);
		}
		DeleteAddressAlertDal
				.setMessage("确认要删除收货人的地址吗？", 16, R.color.black,
						Gravity.CENTER)
				.setConfirmButtonText("确定")
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming first closes the dialog, then shows a toast on mContext.
						DeleteAddressAlertDal.cancel();
						PromptUtil.showToast(mContext, "删除成功");
					}
				}).show();
	}

}
