/*
 * Feeds a gift-voucher list where null entries become section title rows and each CouponModel
 * becomes a voucher row showing its name, amount, valid time and status. getViewTypeCount and
 * getItemViewType keep the two layouts in separate recycle pools, so a recycled view's tag always
 * matches its type's holder. The list is only read here.
 */
package com.talteza.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.CouponModel;

import java.util.List;

public class GiftVoucherListAdapter extends BaseAdapter {

	private Context mContext;

	private List<CouponModel> data ;

	private static final int TITLE = 0;
	private static final int COUPON = 1;

	public GiftVoucherListAdapter(Context mContext,
			List<CouponModel> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Must match the two values that getItemViewType can return.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// null entries are section titles
		return data.get(position) == null ? TITLE : COUPON;
	}
	
	/**
	 * setBackground needs API level 16, so the lint warning for it is suppressed.
	 */
	@SuppressLint("NewApi") 
	@Override
	public View getView(int position, View conView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		ViewHolder holder;
		ViewHolder_title holder_title;

		switch (viewType) {
		case TITLE:

			// Title rows only inflate a static layout; the empty holder exists so recycled views
			// still carry a tag.
			if (conView == null) {
				holder_title = new ViewHolder_title();
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				conView = mInflater.inflate(R.layout.lv_coupon_title_item, null);
				conView.setTag(holder_title);

			} else {
				holder_title = (ViewHolder_title) conView.getTag();
			}
			break;
		case COUPON:
			if (conView == null) {
				holder = new ViewHolder();
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				conView = mInflater.inflate(R.layout.my_giftvoucher_item, null);
				holder.ll_giftVoucherll = (LinearLayout) conView
						.findViewById(R.id.gift_voucher_ll);
				holder.tv_giftvoucherDes = (TextView) conView
						.findViewById(R.id.giftvoucher_des_tv);
				holder.tv_giftvoucherRmb = (TextView) conView
						.findViewById(R.id.giftvoucher_rmb_tv);
				holder.tv_giftvoucherTime = (TextView) conView
						.findViewById(R.id.giftvoucher_time_tv);
				holder.tv_giftvoucherState = (TextView) conView
						.findViewById(R.id.giftvoucher_state_tv);
				conView.setTag(holder);
			} else {
				holder = (ViewHolder) conView.getTag();
			}
			// Entries that reach this branch are non-null, because null entries take the TITLE
			// branch.
			CouponModel couponModel = (CouponModel) getItem(position);
			holder.tv_giftvoucherDes.setText(couponModel.getCoupon_name());
			holder.tv_giftvoucherRmb.setText("¥" + couponModel.getGift_coupon());
			holder.tv_giftvoucherTime.setText(couponModel.getValid_time());
			// Status 1 gets the unused background and label. Status 2 (used) and 3 (expired) share
			// the used background. Any other value is labelled invalid with that same background.
			if(couponModel.getIs_valid() == 1){
				holder.ll_giftVoucherll.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_unused));
				holder.tv_giftvoucherState.setText("未使用");
			}else if (couponModel.getIs_valid() == 2){
				holder.ll_giftVoucherll.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_used));
				holder.tv_giftvoucherState.setText("已使用");
			}else if (couponModel.getIs_valid() == 3){
				holder.ll_giftVoucherll.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_used));
				holder.tv_giftvoucherState.setText("已过期");
			}else{
				holder.ll_giftVoucherll.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_used));
				holder.tv_giftvoucherState.setText("已失效");
			}
			break;
		}
		return conView;
	}

	class ViewHolder {
		LinearLayout ll_giftVoucherll;
		TextView tv_giftvoucherDes;
		TextView tv_giftvoucherRmb;
		TextView tv_giftvoucherTime;
		TextView tv_giftvoucherState;
	}

	class ViewHolder_title {

	}

}
