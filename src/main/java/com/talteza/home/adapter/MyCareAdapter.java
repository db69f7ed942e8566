/*
 * Binds MyCareBean follow entries into rows and sends a tap to the matching detail screen. The
 * my_attention_type string, "1" to "4", decides both what the row shows and where a tap goes.
 * Types 1 and 4 open StoreListInformatiomFragment inside BaseActivityFragment, with
 * goods_store_type "1" or "2". Types 2 and 3 open ConstructionDetailsActivity with identity 2 or
 * 3. setList swaps the backing list and refreshes the view, and the click listener reads the bean
 * again through getItem when the tap happens.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.BaseActivityFragment;
import com.talteza.home.ConstructionDetailsActivity;
import com.talteza.home.FragmentHelper;
import com.talteza.home.R;
import com.talteza.home.entity.MyCareBean;
import com.talteza.home.list.fragment.StoreListInformatiomFragment;
import com.talteza.home.net.RequestManager;

import java.util.List;

public class MyCareAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyCareBean> data;

	public MyCareAdapter(Context context, List<MyCareBean> data) {
		mContext = context;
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
	public View getView(final int position, View conView, ViewGroup parent) {
		Holder mHolder;
		if (conView == null) {
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.my_care_item, null);
			mHolder = new Holder();

			mHolder.tv_followtime_1 = (TextView) conView
					.findViewById(R.id.my_care_follow_time_tv_2);
			mHolder.tv_name = (TextView) conView
					.findViewById(R.id.my_care_name_tv);
			mHolder.tv_positionRole = (TextView) conView
					.findViewById(R.id.my_care_position_tv);
			mHolder.iv_faceimg = (ImageView) conView
					.findViewById(R.id.my_care_faceimg_iv);

			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}
		MyCareBean bean = (MyCareBean) getItem(position);
		// The creation time is set before the type branches, so every type shows it; types 1 and 4
		// set it a second time with the same value.
		mHolder.tv_followtime_1.setText(bean.getCreatetime());
		String my_attention_typeStr = bean.getMy_attention_type();
		// Only type 2 shows the role view, filled from getLevel; each listed type sets the
		// visibility itself because the view may be recycled from a row of another type.
		if ("1".equals(my_attention_typeStr)) {
			mHolder.tv_positionRole.setVisibility(View.GONE);
			mHolder.tv_name.setText(bean.getName());
			mHolder.tv_followtime_1.setText(bean.getCreatetime());

		} else if ("2".equals(my_attention_typeStr)) {
			mHolder.tv_positionRole.setVisibility(View.VISIBLE);
			mHolder.tv_name.setText(bean.getName());
			mHolder.tv_positionRole.setText(bean.getLevel());

		} else if ("3".equals(my_attention_typeStr)) {
			mHolder.tv_positionRole.setVisibility(View.GONE);
			mHolder.tv_name.setText(bean.getName());

		} else if ("4".equals(my_attention_typeStr)) {
			mHolder.tv_positionRole.setVisibility(View.GONE);
			mHolder.tv_name.setText(bean.getName());
			mHolder.tv_followtime_1.setText(bean.getCreatetime());

		}
		// The avatar request from this view's previous row is cancelled so a slow earlier image
		// can't overwrite the current face; default_portrait shows while loading and on error.
		if (mHolder.con != null) {
			mHolder.con.cancelRequest();
		}
		mHolder.con = RequestManager.loadImage(bean.getFaceimage(),
				ImageLoader.getImageListener(mHolder.iv_faceimg,
						R.drawable.default_portrait,
						R.drawable.default_portrait));

		// A new listener is set on every bind and replaces the one left from the row this view
		// showed before; position is final so the anonymous class can capture it.
		conView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The bean is read again when the tap happens, from whatever list the adapter
				 // holds at that moment.
				 MyCareBean bean = (MyCareBean)getItem(position);
				
				 String type = bean.getMy_attention_type();
				 String user_id = bean.getUser_id();
				 //跳转到店铺或者装修详情的店铺ID
				 String attention_id = bean.getAttention_id();
		
				// A type other than "1" to "4" matches no branch, so the tap starts nothing.
				if("1".equals(type)){
					//店铺详情
					String attention_id1 = bean.getAttention_id();
					Intent intent = FragmentHelper.getFragmentIntent(mContext, "StoreListInformatiomFragment", StoreListInformatiomFragment.class.getName(),null, 0, 0, BaseActivityFragment.class);
					intent.putExtra("goods_store_id", attention_id1);
					intent.putExtra("goods_store_type","1");//传1表示普通店铺	
					mContext.startActivity(intent);
				}
			
				else if("2".equals(type)){
					//跳一系列问题判断跳相应的装修详情
					Intent i =new Intent(mContext,ConstructionDetailsActivity.class);
				    //构造装修详情的界面判断实体
					i.putExtra("identity", 2);
					// Both construction branches pass the type string and user_id; only the
					// identity value differs.
					i.putExtra("my_attention_type", type);
			        i.putExtra("user_id", user_id);
					
					mContext.startActivity(i);
				}else if("3".equals(type)){
					Intent i =new Intent(mContext,ConstructionDetailsActivity.class);
					//构造装修详情的界面判断实体
					i.putExtra("identity", 3);
					i.putExtra("my_attention_type", type);
					i.putExtra("user_id", user_id);
					
					mContext.startActivity(i);
					
				}else if("4".equals(type)){
					//店铺详情
					String attention_id1 = bean.getAttention_id();
					Intent intent = FragmentHelper.getFragmentIntent(mContext, "StoreListInformatiomFragment", StoreListInformatiomFragment.class.getName(),null, 0, 0, BaseActivityFragment.class);
					intent.putExtra("goods_store_id", attention_id1);
					intent.putExtra("goods_store_type","2");
					mContext.startActivity(intent);

				}
				
			}
		});
		return conView;
	}

	/**
	 * Keeps the given list reference rather than a copy, then calls notifyDataSetChanged so the
	 * list view binds its rows again.
	 */
	public void setList(List<MyCareBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	class Holder {
		TextView tv_name;// 名字
		TextView tv_followtime;// 关注时间
		TextView tv_followtime_1;
		ImageView iv_faceimg;// 头像
		ImageLoader.ImageContainer con;
		TextView tv_positionRole;
	}
}
