/*
 * Lists package products with an optional check box per row and limits how many may be chosen. The
 * boolean array checked holds each row's state and is shared by reference with every
 * MyClickListener. positions records checked rows in the order they were ticked, and count holds
 * how many there are. When a new tick would pass optionalSelect, the earliest choice is dropped.
 * getSelectList later collects the checked products in list order.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.talteza.home.R;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class PackageCommdityAdapter extends BaseAdapter{
	private int count;
	private ArrayList<Integer> positions = new ArrayList<Integer>();
	private Context mContext;
	private List<ShopDetail> data_1;
	private boolean[] checked;
	private boolean isChoose;
	private int optionalSelect;
	public PackageCommdityAdapter(Context mContext,List<ShopDetail> data,boolean isChoose,int optionalSelect){
		this.mContext = mContext;
		this.data_1 = data;
		this.isChoose = isChoose;
		this.optionalSelect = optionalSelect;
		// checked is sized from the list only here, so its length matches data_1 only while the
		// list keeps that size.
		SetChecked();
	}
	
	//将数据集合都设置为false
	private void SetChecked(){
		checked = new boolean[data_1.size()];
		for (int i= 0 ; i< data_1.size();i++) {//要和 列表的条目数量同步   
		checked [i] =false;}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_package_commdity_item, null);
			mHolder = new Holder();
			mHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			mHolder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder) convertView.getTag();
		}
		ShopDetail b = data_1.get(position);
		mHolder.tv_name.setText(b.getName());
		mHolder.tv_price.setText("￥"+b.getSale_price());
		//图片请求
		if(mHolder.con != null){ mHolder.con.cancelRequest(); }
		mHolder.con = RequestManager.loadImage(b.getImage(),
                ImageLoader.getImageListener(mHolder.iv_image, R.drawable.img_load_120x120,R.drawable.img_load_120x120));
		if(isChoose){
			mHolder.cb_choose.setVisibility(View.VISIBLE);
		}else{
			mHolder.cb_choose.setVisibility(View.GONE);
		}
		// The box is reset from checked on every bind; otherwise a recycled row would show the
		// state of the row it last held.
		mHolder.cb_choose.setChecked(checked[position]);
		// A new listener on each bind ties the click to this position and replaces the one set for
		// the row's previous position.
		mHolder.cb_choose.setOnClickListener(new MyClickListener(mHolder.cb_choose, checked, position));
		return convertView;
	}
	class Holder{
		TextView tv_name;
		TextView tv_price;
		ImageView iv_image;
		CheckBox cb_choose;
		ImageContainer con;
	}
	 class MyClickListener implements OnClickListener {
		private CheckBox cb_choose;
		private boolean[] checked;
		private int position;

		private MyClickListener(CheckBox cb_choose,
				boolean[] checked, int position) {
			this.cb_choose = cb_choose;
			this.checked = checked;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The box has already toggled when onClick runs, so isChecked gives the new state.
			checked[position] = cb_choose.isChecked();
			if(!cb_choose.isChecked()){
				for (int i = 0; i < positions.size(); i++) {
					if(positions.get(i) == position){
						positions.remove(i);
					}
				}
				count--;
			}else{
				// 已达可选上限时取消最早选中的一项
				if(count == optionalSelect){
					checked[positions.get(0)] = false;
					positions.remove(0);
					count--;
				}
				positions.add(position);
				count++;
			}
			// Redraws so that a row unticked by the limit shows its cleared box.
			notifyDataSetChanged();
		}

	}
	 
	 public ArrayList<ShopDetail> getSelectList(){
		 ArrayList<ShopDetail> returnSut = new ArrayList<ShopDetail>();
			for (int i = 0; i < data_1.size(); i++) {
				if(checked[i]){
					returnSut.add(data_1.get(i));
				}			
			}
		return returnSut ;		
	 }
	 
}
