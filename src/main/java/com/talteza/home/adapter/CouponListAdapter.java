/*
 * Shows coupons grouped by store in an expandable list, hiding stores that have no coupons.
 * getGroupCount rebuilds the index list that maps each visible group position to a store's
 * position in data. The other group and child methods read that index, so getGroupCount must run
 * before them after any data change. Each child row shows the coupon amount and name and a check
 * mark on the store's selected coupon. When flag is set, coupons of type 2 are dimmed unless they
 * sit at platCouponGroupIndex and selectedChildIndex.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talteza.home.R;
import com.talteza.home.entity.CouponModel;
import com.talteza.home.entity.CouponStoreModel;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseExpandableListAdapter {

	private List<CouponStoreModel> data;
	/**
	 * Visible group position to position in data; e.g. stores [A(2 coupons), B(empty), C(1)] give
	 * [0, 2].
	 */
	private List<Integer> index;
	private LayoutInflater inflater;
	/**
	 * Child position of the one enabled type-2 coupon inside the platCouponGroupIndex group when
	 * flag is set.
	 */
	private int selectedChildIndex;
	/**平台卷组索引
	 * 
	 */
	private int platCouponGroupIndex=-1;
	/**是否是购物车优惠券
	 * 
	 */
	private boolean flag;
	
	public CouponListAdapter(Context context) {
		super();
		inflater=LayoutInflater.from(context);
	}
	
	public CouponListAdapter(Context context, List<CouponStoreModel> list){
		this(context);
		this.data = list;
	}

	
	
	public CouponListAdapter(Context context, List<CouponStoreModel> list,
			boolean flag, int platCouponGroupIndex,int selectedChildIndex) {
		this(context,list);
		this.flag = flag;
		this.platCouponGroupIndex=platCouponGroupIndex;
		this.selectedChildIndex=selectedChildIndex;
	}

	@Override
	public int getGroupCount() {
		// Rebuilt on every call, so a store that gains or loses coupons shows up or disappears at
		// the next count; stores with a null or empty coupon list are skipped.
		if(data!=null){
			index=new ArrayList<Integer>();
			for(int i=0;i<data.size();i++){
				if(data.get(i).getCoupon_list()!=null&&data.get(i).getCoupon_list().size()>0){
					index.add(i);
				}
			}
			return index.size();
		}else{
			return 0;
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Translates through index first, so groupPosition counts only the non-empty stores.
		return data.get(index.get(groupPosition)).getCoupon_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data==null?null:data.get(index.get(groupPosition));
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return data!=null&&data.get(index.get(groupPosition)).getCoupon_list()!=null?
				data.get(index.get(groupPosition)).getCoupon_list().get(childPosition):null;

	}

	@Override
	public long getGroupId(int groupPosition) {
		// Returns the store's position in data, not the visible position; hasStableIds is false,
		// so the list does not rely on these ids staying fixed.
		return index.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHoder_g holder_g;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.title_layout, null);
			holder_g=new ViewHoder_g();
			holder_g.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder_g);
		}else{
			holder_g=(ViewHoder_g)convertView.getTag();
		}
		
		CouponStoreModel storeModel=data.get(index.get(groupPosition));
		
		holder_g.tv_title.setText(storeModel.getCoupon_store_name());
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		
		ViewHolder_c holder_c;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.order_options_item, null);
			holder_c=new ViewHolder_c();
			holder_c.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			holder_c.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			holder_c.iv_check=(ImageView) convertView.findViewById(R.id.iv_check);
			holder_c.iv_talteza=(ImageView)convertView.findViewById(R.id.iv_talteza);
			convertView.setTag(holder_c);
		}else{
			holder_c=(ViewHolder_c) convertView.getTag();
		}
		
		CouponStoreModel storeModel=data.get(index.get(groupPosition));
		
		holder_c.iv_check.setVisibility(View.VISIBLE);
		// The check mark follows each store's own selected index, independent of
		// selectedChildIndex.
		if(storeModel.getSelectedIndex()==childPosition){
			holder_c.iv_check.setImageResource(R.drawable.bnt_mine_settings_cart_pressed);
		}else{
			holder_c.iv_check.setImageResource(R.drawable.icon_coupon_normal);
		}
		
		CouponModel couponModel=(CouponModel) storeModel.getCoupon_list().get(childPosition);

		// Type 1 coupons hide the extra image view; every other type shows it.
		if(couponModel.getCoupon_type()==1){
			holder_c.iv_talteza.setVisibility(View.GONE);
		}else{
			holder_c.iv_talteza.setVisibility(View.VISIBLE);
		}

		
		if(!flag&&couponModel.getCoupon_type()==2){//不是从购物车确认页面过来的,并且为海家优惠券
			holder_c.tv_title.setBackgroundResource(R.drawable.bg_coupon_leftbg);
		}else if(flag&&couponModel.getCoupon_type()==2){//购物车确认页面过来的,并且为海家优惠券
			
			// The condition reduces to: this group is platCouponGroupIndex and this child is
			// selectedChildIndex; every other type-2 coupon loses its check mark and gets the
			// disabled background.
			if(groupPosition==this.platCouponGroupIndex&&(groupPosition!=this.platCouponGroupIndex||selectedChildIndex==childPosition)){
				holder_c.tv_title.setBackgroundResource(R.drawable.bg_coupon_leftbg);
			}else{
				holder_c.iv_check.setVisibility(View.GONE);
				holder_c.tv_title.setBackgroundResource(R.drawable.bg_coupon_leftbg_disable);
			}
			
		}else{
			holder_c.tv_title.setBackgroundResource(R.drawable.bg_coupon_leftbg);
		}
		
		holder_c.tv_title.setText("￥"+couponModel.getGift_coupon());
		holder_c.tv_content.setText(couponModel.getCoupon_name());
		
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHoder_g{
		private TextView tv_title;
	}
	
	class ViewHolder_c{
		private TextView tv_title;
		private TextView tv_content;
		private ImageView iv_check;
		private ImageView iv_talteza;
		
	}

	public List<CouponStoreModel> getData() {
		return data;
	}

	public void setData(List<CouponStoreModel> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getPlatCouponGroupIndex() {
		return platCouponGroupIndex;
	}

	public void setPlatCouponGroupIndex(int platCouponGroupIndex) {
		this.platCouponGroupIndex = platCouponGroupIndex;
	}

	public List<Integer> getIndex() {
		return index;
	}

	/**
	 * Any index set here is replaced the next time getGroupCount runs.
	 */
	public void setIndex(List<Integer> index) {
		this.index = index;
	}

	public int getSelectedChildIndex() {
		return selectedChildIndex;
	}

	public void setSelectedChildIndex(int selectedChildIndex) {
		this.selectedChildIndex = selectedChildIndex;
	}


    
	

	
}
