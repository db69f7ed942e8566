/*
 * Shows a list of SeekNearFreindsBean entries in rows built from lv_seek_nearfreinds. Each row
 * gets a name, a signature, a RequestManager-loaded portrait and an action button set by
 * cert_status. Recycled rows carry a Holder tag, and the portrait request the row last started is
 * cancelled before a new one is issued. Row taps open UserDetailActivity or
 * ConstructionDetailsActivity according to friend_type. The add button calls AddFriendTask and
 * then switches itself to the pending state.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.ConstructionDetailsActivity;
import com.talteza.home.R;
import com.talteza.home.UserDetailActivity;
import com.talteza.home.entity.SeekNearFreindsBean;
import com.talteza.home.net.RequestManager;
import com.talteza.home.task.AddFriendTask;

import java.util.List;

public class ShakeHistoryAdapter extends BaseAdapter{

	/**
	 * Kept by reference. getCount, getItem, getView and the click handlers all read it by index,
	 * so changes to it appear here after the list view next asks for rows.
	 */
	private List<SeekNearFreindsBean> friends;
	private Context mContext;
	/**
	 * Reassigned on each row click just before startActivity, so no extras survive from a previous
	 * tap.
	 */
	private Intent intent;

	public ShakeHistoryAdapter(Context mContext, List<SeekNearFreindsBean> friends) {
		this.mContext = mContext;
		this.friends = friends;
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the index, so the same entry gets a different id if it moves in the
		// list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// Only a fresh row is inflated and has its views looked up. A recycled row gets its Holder
		// back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_seek_nearfreinds, null);
			mHolder = new Holder();
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			mHolder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign_name);
			mHolder.btn_add_friends = (Button) convertView.findViewById(R.id.btn_deal);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder) convertView.getTag();
		}
		final SeekNearFreindsBean seek= friends.get(position);
		mHolder.tv_name.setText(seek.getFriend_name());
		mHolder.tv_sign.setText(seek.getFriend_sign());
		// The previous request on a reused row belongs to its former entry. Cancelling it keeps a
		// late response from replacing this entry's portrait.
		if(mHolder.con!=null){
			mHolder.con.cancelRequest();
		}
		// The same default drawable covers both loading and failure. The container is stored so
		// this row's next bind can cancel it.
		mHolder.con=RequestManager.loadImage(friends.get(position).getFriend_image(), ImageLoader.getImageListener(mHolder.iv_image, R.drawable.default_portrait, R.drawable.default_portrait));
		// 认证状态
		String cert_status=seek.getCert_status();
		// cert_status values: "1" is pending (disabled), "2" is already friends (disabled), "3" is
		// an enabled add button with AddFriendListener, and "4" hides the button. Unmatched
		// values, null included, keep the recycled row's previous button state.
		if("1".equals(cert_status)){
			mHolder.btn_add_friends.setText("待验证");
			mHolder.btn_add_friends.setEnabled(false);
			mHolder.btn_add_friends.setVisibility(View.VISIBLE);
		}else if("2".equals(cert_status)){
			mHolder.btn_add_friends.setText("已是好友");
			mHolder.btn_add_friends.setEnabled(false);
			mHolder.btn_add_friends.setVisibility(View.VISIBLE);
		}else if("3".equals(cert_status)){
			mHolder.btn_add_friends.setText("加为好友");						
			mHolder.btn_add_friends.setOnClickListener(new AddFriendListener(position, mHolder.btn_add_friends));
			mHolder.btn_add_friends.setEnabled(true);
			mHolder.btn_add_friends.setVisibility(View.VISIBLE);
		}else if ("4".equals(cert_status)){
			mHolder.btn_add_friends.setVisibility(View.GONE);
		}
		// This replaces the former entry's listener on every bind. The final position is read
		// again when the row is tapped.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SeekNearFreindsBean seek1 = friends.get(position);
				String fr = seek1.getFriend_type();			
				// "1"/"2" go to UserDetailActivity with friend_id. "3" goes to
				// ConstructionDetailsActivity as user_id with identity 2 and my_attention_type
				// "2". "4" uses identity 3 and "3". "5" and anything else start nothing.
				if("1".equals(fr)||"2".equals(fr)){
					intent = new Intent(mContext, UserDetailActivity.class);
					intent.putExtra("friend_id",seek1.getFriend_id());
					// FLAG_ACTIVITY_NEW_TASK is needed for startActivity from a context that is
					// not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}else if("3".equals(fr)){
					intent = new Intent(mContext, ConstructionDetailsActivity.class);
					intent.putExtra("user_id", seek1.getFriend_id());
					intent.putExtra("identity", 2);
					intent.putExtra("my_attention_type", "2");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}else if("4".equals(fr)){
					intent = new Intent(mContext, ConstructionDetailsActivity.class);
					intent.putExtra("user_id", seek1.getFriend_id());
					intent.putExtra("identity", 3);
					intent.putExtra("my_attention_type", "3");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}else if("5".equals(fr)){
					
				}
			}
		});
		return convertView;
	}
	/**
	 * Row views cached in the tag, plus con, the portrait request the row started last.
	 */
	class Holder{
		ImageView iv_image;
		TextView tv_name;
		TextView tv_sign;
		TextView tv_fans_num;
		Button btn_add_friends;
		ImageLoader.ImageContainer con;
	}
	/**
	 * Calls AcceptFreindsAddFriend with "1" for the entry fixed at construction when its
	 * friend_type is "1" through "4". It does nothing for other types.
	 */
	class AcceptFriendListener implements OnClickListener{
		private int position;
		private SeekNearFreindsBean seek;
		public AcceptFriendListener(int position){
			this.position = position;
			seek = friends.get(position);
		}
		@Override
		public void onClick(View v) {
			String fr = seek.getFriend_type();	
				if("1".equals(fr)||"2".equals(fr)){	
					
					AddFriendTask.AcceptFreindsAddFriend(mContext, seek.getFriend_id(),"1");
					
				}else if("3".equals(fr)){	
					
					AddFriendTask.AcceptFreindsAddFriend(mContext, seek.getFriend_id(),"1");
				}else if("4".equals(fr)){	
					
					AddFriendTask.AcceptFreindsAddFriend(mContext, seek.getFriend_id(),"1");
				}
		}
		
	}	
	
	
	/**
	 * For friend_type "1" through "4", requests friendship with the entry fixed at construction,
	 * then shows the pending label and disables the button. Other types leave it unchanged.
	 */
	class AddFriendListener implements OnClickListener{
		private int position;
		private SeekNearFreindsBean seek;
		private Button button;
		public AddFriendListener(int position,Button button){
			this.position = position;
			this.button = button;
			seek = friends.get(position);
		}
		@Override
		public void onClick(View v) {
			String fr = seek.getFriend_type();	
				if("1".equals(fr)||"2".equals(fr)){	
					
					AddFriendTask.AddFriend(mContext, seek.getFriend_id());
					// Only the button is updated. The bean's cert_status stays unchanged, so the
					// next bind redraws from the old value.
					button.setText("待验证");
					button.setEnabled(false);
				}else if("3".equals(fr)){	
					
					AddFriendTask.AddFriend(mContext, seek.getFriend_id());
					button.setText("待验证");
					button.setEnabled(false);
				}else if("4".equals(fr)){	
					
					AddFriendTask.AddFriend(mContext, seek.getFriend_id());
					button.setText("待验证");
					button.setEnabled(false);
				}
		}
		
	}

}
