/*
 * Runs the screen for finding and adding friends. Most rows only open other screens. The search
 * button asks a remote service for a username and shows the first match. The add button then sends
 * a chat contact request on a worker thread and, at the same time, notifies the server.
 * searchContact stores the match's nickname and id in fields: nameText drives the duplicate check
 * in addContact, and toAddId is the id that addContact sends. Each search overwrites these values.
 */
package com.talteza.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.easemob.chat.EMContactManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.SearchFriend;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AddContactActivity extends BaseActivity {
	private EditText editText;
	private LinearLayout searchedUserLayout;
	private TextView nameText,mTextView;
	private Button searchBtn;
	private ImageView mAvatarIv;
	/**
	 * Filled from the first search result. addContact reads toAddId, not the typed text, when it
	 * sends the request.
	 */
	private String toAddUsername;
    private String toAddId;
	private ProgressDialog progressDialog;
	/**
	 * One Intent field is reused by every click case, and each case overwrites it before
	 * startActivity.
	 */
	private Intent i;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_add_contact);
		mTextView = (TextView) findViewById(R.id.add_list_friends);
		editText = (EditText) findViewById(R.id.edit_note);
		String strAdd = getResources().getString(R.string.add_friend);
		mTextView.setText(strAdd);
		String strUserName = getResources().getString(R.string.user_name);
		editText.setHint(strUserName);
		searchedUserLayout = (LinearLayout) findViewById(R.id.ll_user);
		nameText = (TextView) findViewById(R.id.name);
		searchBtn = (Button) findViewById(R.id.search);
		mAvatarIv = (ImageView) findViewById(R.id.avatar);
		// Each row id listed here has a matching case in widgetClick. Ids without a case fall to
		// its empty default.
		findViewById(R.id.ll_sao).setOnClickListener(this);
		findViewById(R.id.ll_contact).setOnClickListener(this);
		findViewById(R.id.ll_helper).setOnClickListener(this);
		findViewById(R.id.ll_shake).setOnClickListener(this);
		findViewById(R.id.ll_nearby).setOnClickListener(this);
		findViewById(R.id.ll_shop).setOnClickListener(this);
		findViewById(R.id.ll_designer).setOnClickListener(this);
		findViewById(R.id.ll_worker).setOnClickListener(this);
		findViewById(R.id.tv_qrcode).setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		// Most cases start a screen with no extras. The QR code case passes the member id from
		// shared preferences, so the code it shows belongs to the current user. The scan case
		// passes flag 1, and the helper case opens a chat with a fixed user id.
		switch (v.getId()) {
		case R.id.tv_qrcode:
			i = new Intent(this, QrcodeActivity.class);
			i.putExtra("type", "friend");
			i.putExtra("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			startActivity(i);
			break;
		case R.id.ll_sao:
			i = new Intent(this, MipcaActivityCapture.class);
			i.putExtra("flag", 1);
			startActivity(i);
			break;
		case R.id.ll_contact:
			i =  new Intent(this, MobileContactActivity.class);
			startActivity(i);
			break;
		case R.id.ll_helper:
			i = new Intent(this, ChatActivity.class);
			i.putExtra("userId", "talteza-01");
			startActivity(i);
			break;
		case R.id.ll_shake:
			i = new Intent(this, ShakeActivity.class);
			startActivity(i);
			break;
		case R.id.ll_nearby:
			i = new Intent(this, SeekNearFriendsActivity.class);
			startActivity(i);
			break;
		case R.id.ll_shop:
			i = new Intent(this, NearByShopList.class);
			startActivity(i);
			break;
		case R.id.ll_designer:
			i = new Intent(this, NearByDesigner.class);
			startActivity(i);
			break;
		case R.id.ll_worker:
			i = new Intent(this, NearByWorker.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索contact
	 *
	 * @param v
	 */
	public void searchContact(View v) {
		final String name = editText.getText().toString();
		String saveText = searchBtn.getText().toString();

		// The search runs only while the button label equals the button_search text. With any
		// other label the method does nothing.
		if (getString(R.string.button_search).equals(saveText)) {

			// An empty query shows an alert screen and sends no request.
			if (TextUtils.isEmpty(name)) {
				String st = getResources().getString(
						R.string.Please_enter_a_username);
				startActivity(new Intent(this, AlertDialog.class).putExtra(
						"msg", st));
				return;
			}
			// The dialog opened here is closed in both the success and the error listener, so
			// every outcome dismisses it.
			PromptUtil.createDialog(this).show();

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("act", "user_search");
			param.put("content", name);
			param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

			JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
					URL.getUrl("http://service.example/services/function", param), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("search.friends", obj.toString());
							PromptUtil.closeProgressDialog();
							// Status 1 means the query succeeded. user_list is parsed through a
							// TypeToken because Gson needs the full generic type to build
							// SearchFriend items and not raw maps.
							if (obj.optInt("status") == 1) {
								Gson gson = new Gson();
								ArrayList<SearchFriend> arrayList = gson
										.fromJson(
												obj.optJSONArray("user_list")
														.toString(),
												new TypeToken<ArrayList<SearchFriend>>() {
												}.getType());
								// Only the first match is shown. For example, if two users come
								// back, the first one's nickname, id and avatar fill the row and
								// the second is dropped.
								if (arrayList.size() > 0) {
									toAddUsername = arrayList.get(0).getFriend_nickname();
									toAddId = arrayList.get(0).getFriend_id();
									searchedUserLayout.setVisibility(View.VISIBLE);
									nameText.setText(toAddUsername);
									// The avatar loads asynchronously. default_portrait is shown
									// while it loads and if loading fails.
									RequestManager.loadImage(
											arrayList.get(0).getFriend_image(),
											ImageLoader.getImageListener(
													mAvatarIv,
													R.drawable.default_portrait,
													R.drawable.default_portrait));
								} else {
									// A successful query with an empty list means no such user.
									// Any status other than 1 gets the generic failure toast
									// instead.
									PromptUtil.showToast(AddContactActivity.this, "用户不存在");
								}
							} else {
								PromptUtil.showToast(AddContactActivity.this, "查询失败，请稍后再试");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
							PromptUtil.closeProgressDialog();
						}
					});
			MyApplication.getmQueue().add(getRequest);
		}
	}

	/**
	 * 添加contact
	 *
	 * @param view
	 */
	public void addContact(View view) {
		// The duplicate check compares the displayed nickname with the keys of the contact list. A
		// known contact gets an alert and no request is sent. If that contact is also blacklisted,
		// the alert tells the user to remove them from the blacklist.
		if (MyApplication.getContactList().containsKey(nameText.getText().toString())) {
			// 提示已在好友列表中(在黑名单列表里)，不可以添加
			if (EMContactManager.getInstance().getBlackListUsernames()
					.contains(nameText.getText().toString())) {
				startActivity(new Intent(this, AlertDialog.class).putExtra(
						"msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
				return;
			} else {
				String strin = getString(R.string.This_user_is_already_your_friend);
				startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
						strin));
				return;
			}
		}

		// Touching outside does not cancel the dialog. Only the worker's success or failure branch
		// dismisses it, and both do so on the UI thread.
		progressDialog = new ProgressDialog(this);
		String stri = getResources().getString(R.string.Is_sending_a_request);
		progressDialog.setMessage(stri);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// The contact request runs on a worker thread. Dialogs and toasts are updated through
		// runOnUiThread, because views may only be touched from the main thread.
		new Thread(new Runnable() {
			public void run() {

				try {
					// The reason text sent with the request is the user's stored sign followed by
					// a fixed suffix.
					String s = CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_SIGN)
							+ "请求添加您为好友";
					EMContactManager.getInstance().addContact(toAddId, s);
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s1 = getResources().getString(
									R.string.send_successful);
							PromptUtil.showToast(getApplicationContext(), s1);
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							String s2 = getResources().getString(
									R.string.Request_add_buddy_failure);
							PromptUtil.showToast(getApplicationContext(), s2
									+ e.getMessage());
						}
					});
				}
			}
		}).start();
		
		// This server notification is queued right after the worker starts and does not wait for
		// the chat request's result. Its response is only logged, and its errors are ignored.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "shake_add");
		param.put("friend_id", toAddId);
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://service.example/services/newFriend", param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("add.friends.result", obj.toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		MyApplication.getmQueue().add(getRequest);

	}

	/**
	 * Click handler for the back control, likely bound from the layout. It closes the screen.
	 */
	public void back(View v) {
		finish();
	}

}
