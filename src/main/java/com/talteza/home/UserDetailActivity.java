/*
 * Shows another user's profile. initWidget wires the views, reads the friend id from the launching
 * intent and calls getFriendDetails, which posts a request through the app's Volley queue. On
 * success, Gson maps the JSON response onto the userDetails field. setFriendData then fills the
 * header, sex icon and action button, and two grid adapters show up to three crowd and share
 * thumbnails. Until that response arrives userDetails is null, so taps that need it are ignored.
 * Failures show an error state whose retry sends the same request again.
 */
package com.talteza.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.UserDetails;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.RequestManager;
import com.talteza.home.task.AddFriendTask;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;
import com.talteza.home.view.RoundCornerImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity {
	private GridView gv_userscorwdpic;
	private GridView gv_usersharepic;
	private CrowedAdapterPic adapter;
	private ImageView iv_sex;
	private RoundCornerImageView iv_user_detail_head;
	private TextView tv_user_detail_name;
	private TextView tv_user_detail_account;
	private TextView tv_user_detail_region;
	private TextView tv_user_detail_signature;
	private ImageView iv_user_qrcode;
	/**
	 * Null until the first response with status 1 is parsed. Every click case that reads it checks
	 * for null first, except the message button, which only gets a listener inside setFriendData.
	 */
	private UserDetails userDetails;
	/**
	 * Id of the profile being shown, from the launching intent's "friend_id" extra. It is sent as
	 * the request's friend_id and passed to the chat, QR code and friend-request screens and
	 * tasks.
	 */
	private String friend_id;
	private Button btn_sendmessage;
	private UserShareAdapter mAdapter;
	/**
	 * Sent as the "act" parameter of the detail request.
	 */
	private final String FRIEND_INFO = "friendInfo";
	/**
	 * Relationship code copied from the response in setFriendData: "1" disables the action button,
	 * "2" opens a chat, "3" sends a friend request and "4" accepts one, passing the extra argument
	 * "1".
	 */
	private String isFriend;
	private LoadUtils loadUtils;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_user_details);
		loadUtils = LoadUtils.getInstance(this);
		setTitle("详细资料");
		setRightButtonDrawable(R.drawable.btn_more_n);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.share_iv_ll).setOnClickListener(this);
		findViewById(R.id.crowed_iv_ll).setOnClickListener(this);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		btn_sendmessage = (Button) findViewById(R.id.btn_sendmessage);

		iv_user_detail_head = (RoundCornerImageView) findViewById(R.id.iv_user_detail_head);
		iv_user_qrcode = (ImageView) findViewById(R.id.iv_user_qrcode);
		tv_user_detail_name = (TextView) findViewById(R.id.tv_user_detail_name);
		tv_user_detail_account = (TextView) findViewById(R.id.tv_user_detail_account);
		tv_user_detail_region = (TextView) findViewById(R.id.tv_user_detail_region);
		tv_user_detail_signature = (TextView) findViewById(R.id.tv_user_detail_signature);
		gv_userscorwdpic = (GridView) findViewById(R.id.gv_user_scorwd_pic);
		gv_usersharepic = (GridView) findViewById(R.id.gv_user_share_pic);
		// The QR image is wired now but acts only after details load; the message button is wired
		// later, in setFriendData.
		iv_user_qrcode.setOnClickListener(this);

		friend_id = getIntent().getStringExtra("friend_id");
		// Starts the network load at once; the views stay empty until the response fills them.
		getFriendDetails();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			if (userDetails == null) break;
			Intent intent = new Intent(this, ChatDetailActivity.class);
			intent.putExtra("userId", friend_id);
			intent.putExtra("user_name", userDetails.getNick_name());
			startActivity(intent);
			break;
		case R.id.iv_user_qrcode:
			if (userDetails == null) break;
			Intent i = new Intent(UserDetailActivity.this, QrcodeActivity.class);
			i.putExtra("user_id", friend_id);
			i.putExtra("iv_avator", userDetails.getFace_image());
			i.putExtra("nick_name", userDetails.getNick_name());
			i.putExtra("user_sex", userDetails.getSex());
			i.putExtra("type", "friend");
			startActivity(i);
			break;
		case R.id.share_iv_ll:
			if (userDetails == null) break;
			Intent i1 = new Intent(UserDetailActivity.this, MineShareActivity.class);
			i1.putExtra("user_id", userDetails.getUser_id());
			i1.putExtra("isOther", true);
			startActivity(i1);
			break;
		case R.id.crowed_iv_ll:
			if (userDetails == null) break;
			Intent i2 = new Intent(UserDetailActivity.this, ContactsFriendsRasionActivity.class);
			i2.putExtra("user_id", userDetails.getUser_id());
			startActivity(i2);
			break;
		case R.id.btn_sendmessage:
			// No null check is needed here, because the button's listener is set only in
			// setFriendData, after userDetails is assigned. Codes other than 2, 3 and 4 do
			// nothing.
			if ("2".equals(isFriend)) {
				Intent chatIntent = new Intent(this, ChatActivity.class);
				chatIntent.putExtra("userId", friend_id);
				chatIntent.putExtra("userName", userDetails.getNick_name());
				startActivity(chatIntent);
			} else if ("3".equals(isFriend)) {
				AddFriendTask.AddFriend(this, friend_id);
			} else if ("4".equals(isFriend)) {
				AddFriendTask.AcceptFreindsAddFriend(this, friend_id, "1");
			}
			break;
		}
	}

	/**
	 * Builds the form parameters and queues a POST. The listeners run later, and the error path
	 * calls this method again for retry, rebuilding the same parameters and showing the loading
	 * state again.
	 */
	private void getFriendDetails() {
		Map<String, String> params = new HashMap<String, String>();
		loadUtils.load("加载用户资料...");
		params.put("friend_id", friend_id);
		// The viewer's own member id is sent only when one is stored and non-empty; otherwise the
		// user_id key is left out entirely.
		String user_id = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
		if (user_id != null && !"".equals(user_id)) {
			params.put("user_id", user_id);
		}
		params.put("act", FRIEND_INFO);

		Request<JSONObject> request = new NormalPostRequest("http://service.example/services/userDetail", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i("yx8" + response.toString());
				try {
					// A missing or non-numeric status makes getInt throw. The catch only prints
					// it, so the loading state set above is not cleared.
					if (response.getInt("status") == 1) {
						setRightButtonVisible();
						loadUtils.success();
						Gson mGson = new Gson();
						// Gson maps the whole response object onto UserDetails, and setFriendData
						// below reads from this new instance.
						userDetails = mGson.fromJson(response.toString(), UserDetails.class);
						setFriendData();
						// The adapters are built on the first successful load, and each keeps the
						// UserDetails instance it was given.
						if (adapter == null) {
							adapter = new CrowedAdapterPic(UserDetailActivity.this, userDetails);
							gv_userscorwdpic.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						if (mAdapter == null) {
							mAdapter = new UserShareAdapter(UserDetailActivity.this, userDetails);
							gv_usersharepic.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// Any status other than 1 shows the server's message in the empty state
						// and hides the right button, so the chat-detail action is not offered.
						loadUtils.dataNull("sorry，" + response.optString("message"), null, null);
						setRightButtonGone();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or server errors also hide the right button. The retry handler reruns
				// the whole load.
				setRightButtonGone();
				loadUtils.netError(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getFriendDetails();
					}
				});
			}
		}, params, 1);

		MyApplication.getmQueue().add(request);
	}

	/**
	 * Must run after userDetails is set. It is where isFriend is refreshed, which the message
	 * button case relies on.
	 */
	private void setFriendData() {
		isFriend = userDetails.getIsFriend();
		String sex = userDetails.getSex();
		// Sex codes: "1" shows the male icon, "2" the female icon and "3" hides the icon. Any
		// other value leaves the icon as the layout defines it.
		if ("1".equals(sex)) {
			iv_sex.setImageResource(R.drawable.icon_male);
		} else if ("2".equals(sex)) {
			iv_sex.setImageResource(R.drawable.icon_female);
		} else if ("3".equals(sex)) {
			iv_sex.setVisibility(View.GONE);
		}
		// Code "1" leaves the button disabled with no listener. Codes 2 to 4 enable it and
		// register this activity as its click listener.
		if ("1".equals(isFriend)) {
			btn_sendmessage.setText("待验证");
			btn_sendmessage.setEnabled(false);
			btn_sendmessage.setBackgroundResource(R.drawable.btn_mobile_contact_added);
		} else if ("2".equals(isFriend)) {
			btn_sendmessage.setText("发送消息");
			btn_sendmessage.setEnabled(true);
			btn_sendmessage.setOnClickListener(this);
		} else if ("3".equals(isFriend)) {
			btn_sendmessage.setText("加为好友");
			btn_sendmessage.setEnabled(true);
			btn_sendmessage.setOnClickListener(this);
		} else if ("4".equals(isFriend)) {
			btn_sendmessage.setText("接受请求");
			btn_sendmessage.setEnabled(true);
			btn_sendmessage.setOnClickListener(this);
		}

		// The default portrait serves as both the loading and the error image.
		RequestManager.loadImage(userDetails.getFace_image(), ImageLoader.getImageListener(iv_user_detail_head, R.drawable.default_portrait, R.drawable.default_portrait));
		tv_user_detail_name.setText(userDetails.getNick_name());
		tv_user_detail_account.setText(userDetails.getUser_name());
		tv_user_detail_region.setText(userDetails.getLocation());
		tv_user_detail_signature.setText(userDetails.getSign_name());
	}

	/**
	 * Grid adapter for the crowd thumbnails. Its constructor takes a UserDetailActivity, which
	 * keeps the Activity cast in the click handler valid.
	 */
	public class CrowedAdapterPic extends BaseAdapter {
		UserDetails details;
		Context mContext;

		public CrowedAdapterPic(UserDetailActivity context, UserDetails userDetails) {
			this.mContext = context;
			this.details = userDetails;
		}

		@Override
		public int getCount() {
			// Shows at most three thumbnails: five images give 3, two give 2, and none give an
			// empty grid.
			return details.getCrowdImage().size() <= 3 ? details.getCrowdImage().size() : 3;
		}

		@Override
		public Object getItem(int position) {
			return details.getCrowdImage().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			ImageView iv_myshare_image;
			Holder holder;
			if (conView == null) {
				// Inflated with no parent, so the cell gets explicit AbsListView layout params,
				// which GridView children use.
				conView = LayoutInflater.from(mContext).inflate(R.layout.myshare_image_item_1, null);
				holder = new Holder();
				// Three square cells per row, from the screen width less 30 dp. On a 1080-pixel
				// screen where dp2px gives 90, each cell is (1080 - 90) / 3 = 330 pixels.
				int width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(mContext.getResources(), 30)) / 3;
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
				conView.setLayoutParams(lp);
				iv_myshare_image = (ImageView) conView.findViewById(R.id.my_share_image_iv);
				holder.iv_myshare_image = iv_myshare_image;

				conView.setTag(holder);
			} else {
				holder = (Holder) conView.getTag();
			}
			String iamge = details.getCrowdImage().get(position);
			// The image is requested on every bind, because recycled cells arrive showing another
			// position's picture. The returned container is kept in the holder.
			ImageLoader.ImageContainer con = RequestManager.loadImage(iamge, ImageLoader.getImageListener(holder.iv_myshare_image, R.drawable.img_load_120x120, R.drawable.img_load_120x120));
			holder.con = con;
			// The listener is replaced on each bind. Every cell opens the same user's crowd list
			// with a slide transition.
			conView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, ContactsFriendsRasionActivity.class);
					i.putExtra("user_id", details.getUser_id());
					startActivity(i);
					((Activity) mContext).overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
				}
			});

			return conView;
		}

	}

	/**
	 * View holder shared by both grid adapters. It holds the image view found once at inflation
	 * and the latest image request for that cell.
	 */
	class Holder {
		ImageView iv_myshare_image;
		ImageLoader.ImageContainer con;
	}

	/**
	 * Same three-thumbnail grid as CrowedAdapterPic, but for share images. Taps open the user's
	 * share list with isOther set, matching the share row in widgetClick.
	 */
	public class UserShareAdapter extends BaseAdapter {
		UserDetails details;
		Context mContext;

		public UserShareAdapter(Context context, UserDetails userDetails) {
			this.mContext = context;
			this.details = userDetails;
		}

		@Override
		public int getCount() {
			return details.getShareImage().size() <= 3 ? details.getShareImage().size() : 3;
		}

		@Override
		public Object getItem(int position) {
			return details.getShareImage().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {

			Holder holder;
			if (conView == null) {
				conView = LayoutInflater.from(mContext).inflate(R.layout.myshare_image_item_1, null);
				// Same square sizing as the crowd grid: three cells from the screen width less 30
				// dp.
				int width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(mContext.getResources(), 30)) / 3;
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
				conView.setLayoutParams(lp);
				holder = new Holder();
				holder.iv_myshare_image = (ImageView) conView.findViewById(R.id.my_share_image_iv);
				conView.setTag(holder);
			} else {
				holder = (Holder) conView.getTag();
			}

			String imge = details.getShareImage().get(position);
			ImageLoader.ImageContainer con = RequestManager.loadImage(imge, ImageLoader.getImageListener(holder.iv_myshare_image, R.drawable.img_load_120x120, R.drawable.img_load_120x120));
			holder.con = con;

			// Launched through mContext with no custom transition, unlike the crowd grid.
			conView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, MineShareActivity.class);
					i.putExtra("user_id", details.getUser_id());
					i.putExtra("isOther", true);
					mContext.startActivity(i);
				}
			});
			return conView;
		}
	}
}
