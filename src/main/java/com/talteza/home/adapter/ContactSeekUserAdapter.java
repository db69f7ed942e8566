/*
 * Shows contact search results as rows with a nickname and an avatar, and opens the user detail
 * screen for a row when it is tapped. Rows are recycled through a Holder kept in the view tag, and
 * each Holder remembers its pending avatar load so that load can be cancelled on rebind.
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
import com.talteza.home.R;
import com.talteza.home.UserDetailActivity;
import com.talteza.home.entity.ContactUserBean;
import com.talteza.home.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找联系人用户适配器
 */
public class ContactSeekUserAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference; count and binding read the caller's list directly.
	 */
	private List<ContactUserBean> list;
	public ContactSeekUserAdapter(Context context, ArrayList<ContactUserBean> data){
		this.mContext=context;
		this.list=data;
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
		Holder mHolder;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.contact_seek_user_item, null);
			mHolder=new Holder();
			//用户名称
			mHolder.tv_username=(TextView) convertView.findViewById(R.id.tv_user_name);
			//用户头像
			mHolder.iv_faceimage=(ImageView) convertView.findViewById(R.id.iv_user_face);
			
			convertView.setTag(mHolder);
			
		}else{
			mHolder=(Holder) convertView.getTag();
		}
		// Name and avatar are rebound each call because recycled rows carry the previous contact's
		// values.
		ContactUserBean bean=list.get(position);
		//用户名称
		mHolder.tv_username.setText(bean.getFriend_nickname());
		
		//用户头像
		if(mHolder.con!=null){
			// Stops an earlier contact's avatar from arriving after this row was reused.
			mHolder.con.cancelRequest();
		}
		// One placeholder image is used both while loading and on failure.
		mHolder.con=RequestManager.loadImage(bean.getFriend_image(), ImageLoader.getImageListener(mHolder.iv_faceimage, R.drawable.img_load_160x160, R.drawable.img_load_160x160));
		// The whole row is the click target; the listener is replaced on each bind and looks up
		// friend_id at tap time by position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(mContext,UserDetailActivity.class);
				i.putExtra("friend_id", list.get(position).getFriend_id());
				mContext.startActivity(i);
			}
		});
		return convertView;
	}
	class Holder{
		TextView tv_username;
		ImageView iv_faceimage;
		/**
		 * Pending avatar load for the current contact, or null before the first bind.
		 */
		ImageLoader.ImageContainer con;
	}
}
