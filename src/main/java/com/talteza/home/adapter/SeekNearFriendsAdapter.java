/*
 * Binds a list of SeekNearFreindsBean entries to rows inflated from lv_seek_nearfreinds, each
 * showing a name, a signature and a portrait loaded through RequestManager. getView reuses
 * recycled rows through a Holder kept in the view tag. On reuse it cancels the portrait request
 * the row still owns, then sets the action button from the entry's cert_status. Tapping a row
 * opens a detail screen chosen by friend_type. Tapping an enabled add button sends a friend
 * request through AddFriendTask and switches the button to the pending label.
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

/**
 * 好友中最近的adapter
 */

public class SeekNearFriendsAdapter extends BaseAdapter{

	/**
	 * Kept as passed in, not copied. Every lookup, including those inside the click handlers,
	 * indexes into it by row position, so its size must still cover any position a visible row was
	 * bound with.
	 */
	private List<SeekNearFreindsBean> friends;
	private Context mContext;
	/**
	 * Shared by all row click handlers. Each click overwrites it with a fresh Intent before
	 * starting it, so nothing from an earlier click carries over.
	 */
	private Intent intent;

	public SeekNearFriendsAdapter(Context mContext, List<SeekNearFreindsBean> friends) {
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
		// The row position doubles as the id, so an id follows the index and not the entry when
		// the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// A null convertView means there is no recycled row. The code inflates one, looks up its
		// child views once and stores them in a Holder tag, so later reuse skips findViewById.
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
		// A recycled row may still have a portrait request running for the entry it showed before.
		// Cancelling it keeps that older image from landing in this row's ImageView after the new
		// one.
		if(mHolder.con!=null){
			mHolder.con.cancelRequest();
		}
		// default_portrait is shown both while loading and on error. The returned container is
		// kept so the next bind of this row can cancel it.
		mHolder.con=RequestManager.loadImage(friends.get(position).getFriend_image(), ImageLoader.getImageListener(mHolder.iv_image, R.drawable.default_portrait, R.drawable.default_portrait));
		// 认证状态
		String cert_status=seek.getCert_status();
		// cert_status "1" gives a disabled "pending verification" button, "2" a disabled "already
		// friends" button, "3" an enabled "add as friend" button wired to AddFriendListener, and
		// "4" hides the button. Any other value, null included, leaves the button as the recycled
		// row last had it.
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
		// A new listener replaces the row's previous one on every bind. Because position is final,
		// the handler reads the entry at that index at click time.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SeekNearFreindsBean seek1 = friends.get(position);
				String fr = seek1.getFriend_type();			
				// friend_type "1" or "2" opens UserDetailActivity with friend_id. "3" opens
				// ConstructionDetailsActivity with the id as user_id, identity 2 and
				// my_attention_type "2". "4" does the same with identity 3 and "3". "5" and
				// unknown values do nothing.
				if("1".equals(fr)||"2".equals(fr)){
					intent = new Intent(mContext, UserDetailActivity.class);
					intent.putExtra("friend_id",seek1.getFriend_id());
					// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not
					// an Activity.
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
	 * The per-row view cache stored as the tag. con holds the portrait request for whichever entry
	 * the row last showed.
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
	 * Accepts a request from the entry captured at construction by calling AcceptFreindsAddFriend
	 * with "1" when friend_type is "1" through "4". Any other type does nothing.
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
			System.out.println("fr--"+fr);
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
	 * For friend_type "1" through "4", sends a friend request for the captured entry, then shows
	 * the pending label and disables this button. For other types nothing changes.
	 */
	class AddFriendListener implements OnClickListener{
		private int position;
		private SeekNearFreindsBean seek;
		private Button button;
		public AddFriendListener(int position,Button button){
			this.position = position;
			this.button = button;
			// The entry is fixed here at construction rather than looked up at click time.
			seek = friends.get(position);
		}
		@Override
		public void onClick(View v) {
			String fr = seek.getFriend_type();	
			System.out.println("fr--"+fr);
				if("1".equals(fr)||"2".equals(fr)){	
					
					AddFriendTask.AddFriend(mContext, seek.getFriend_id());
					// Only the button changes here. The entry's cert_status is left as it was, so
					// a later rebind draws the button from that field again.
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
