/*
 * Lists nearby Designer entries with name, company, portrait and a friend-action button whose
 * label and state follow the entry's cert status. Tapping a row opens ConstructionDetailsActivity
 * for that designer's user id. Tapping the enabled button sends a friend request through
 * AddFriendTask and switches the button to pending. Each Holder keeps its image request, so a
 * recycled row can cancel it before loading the next portrait.
 */
package com.talteza.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.ConstructionDetailsActivity;
import com.talteza.home.R;
import com.talteza.home.entity.Designer;
import com.talteza.home.net.RequestManager;
import com.talteza.home.task.AddFriendTask;

import java.util.ArrayList;

public class NearByDesignerAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Designer> designers;

	public NearByDesignerAdapter(Context mContext,
			ArrayList<Designer> designerList) {
		super();
		this.mContext = mContext;
		this.designers = designerList;
	}

	@Override
	public int getCount() {
		return designers.size();
	}

	@Override
	public Object getItem(int position) {
		return designers.get(position);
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
					R.layout.lv_nearby_worker, null);
			mHolder = new Holder();
			mHolder.tv_name = (TextView) conView.findViewById(R.id.tv_name);
			mHolder.tv_phone = (TextView) conView.findViewById(R.id.tv_phone);
			mHolder.iv_head = (ImageView) conView.findViewById(R.id.iv_head);
			mHolder.btn_deal = (Button) conView.findViewById(R.id.btn_deal);
			conView.setTag(mHolder);
		} else {
			mHolder = (Holder) conView.getTag();
		}
		mHolder.tv_name.setText(designers.get(position).getDesigner_name());
		mHolder.tv_phone.setText(designers.get(position).getCompany_name());

		// Cancels the load started for this row's previous position so an old portrait cannot
		// arrive after the new one.
		if (mHolder.con != null) {
			mHolder.con.cancelRequest();
		}
		// The default portrait doubles as placeholder and error image.
		mHolder.con = RequestManager.loadImage(designers.get(position).getDesigner_image(),
				ImageLoader.getImageListener(mHolder.iv_head,
						R.drawable.default_portrait,
						R.drawable.default_portrait));
		// Visibility is reset first because a recycled row may have been hidden by status 4.
		mHolder.btn_deal.setVisibility(View.VISIBLE);
		// Status 3 shows 加为好友 (add friend) enabled with a new listener. Status 2 shows 已是好友
		// (already friends), 1 shows 待验证 (pending), and both are disabled, so a listener left from
		// a recycled row does not fire. Status 4 hides the button.
		if ("3".equals(designers.get(position).getCert_status())) {
			mHolder.btn_deal.setText("加为好友");
			mHolder.btn_deal.setOnClickListener(new AddFriendListener(position,mHolder.btn_deal));
			mHolder.btn_deal.setEnabled(true);
		} else if ("2".equals(designers.get(position).getCert_status())) {
			mHolder.btn_deal.setText("已是好友");
			mHolder.btn_deal.setEnabled(false);
		}

		else if ("1".equals(designers.get(position).getCert_status())) {
			mHolder.btn_deal.setText("待验证");
			mHolder.btn_deal.setEnabled(false);
		}else if("4".equals(designers.get(position).getCert_status()))
		{
			mHolder.btn_deal.setVisibility(View.GONE);
		}

		conView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The designer is read from the list at click time, by the position captured when
				// the row was bound.
				Designer de = designers.get(position);
				Intent i = new Intent(mContext, ConstructionDetailsActivity.class);
				i.putExtra("user_id", de.getUser_id());
				// Designers are sent with attention type "2" and identity 2; the worker adapter
				// passes 3 for both.
				i.putExtra("my_attention_type", "2");
				i.putExtra("identity", 2);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
				// Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(i);
			}
		});

		return conView;
	}

	class Holder {
		TextView tv_name;
		TextView tv_phone;
		ImageView iv_head;
		Button btn_deal;
		ImageLoader.ImageContainer con;
	}
	
	
	/**
	 * Captures the Designer at bind time, so a click acts on that entry even if the list changes
	 * afterwards.
	 */
	class AddFriendListener implements View.OnClickListener {
		private int position;
		private Designer designer;
		
		 private Button button;

		public AddFriendListener(int position,Button button) {
			this.position = position;
			this.button = button;
			designer = designers.get(position);
		}

		@Override
		public void onClick(View v) {
			AddFriendTask.AddFriend(mContext, designer.getUser_id());
			// Only the button changes; the Designer's cert status is left as it was, so the next
			// rebind draws the row from that status again.
			button.setEnabled(false);
			button.setText("待验证");
		}
	}

	/**
	 * Accepts a friend request by passing this designer's user id and "1" to AddFriendTask.
	 */
	class AcceptFriendListener implements View.OnClickListener {
		private int position;
		private Designer designer;

		public AcceptFriendListener(int position) {
			this.position = position;
			designer = designers.get(position);
		}

		@Override
		public void onClick(View v) {
			AddFriendTask.AcceptFreindsAddFriend(mContext, designer.getUser_id(), "1");
		}
	}

}
