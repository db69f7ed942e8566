/*
 * Sends friend requests and accepts them through the app server, then mirrors each successful
 * result in the Easemob chat SDK. Both methods build GET parameters that include the current
 * member id from shared preferences. They call the same newFriend endpoint, each with its own act
 * value, and add a Volley JsonUTF8Request to the application queue. The call therefore returns at
 * once and the listeners run later. Only a response status of 1 leads to the SDK step, and every
 * listener closes the progress dialog.
 */
package com.talteza.home.task;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.talteza.home.R;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.db.InviteMessgeDao;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AddFriendTask {
	
	
	/**
	 * Asks the server to record a request from the logged-in member to friendID. The chat
	 * invitation is sent only after the server answers with status 1, so a rejected or failed call
	 * never reaches the SDK.
	 */
	public static void AddFriend(final Context mContext,final String friendID){
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "shake_add");
		param.put("user_id",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("friend_id", friendID);
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://api.example/services/newFriend", param),
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d("home.search" + response.toString());
						PromptUtil.closeProgressDialog();
						// optInt yields 0 when status is missing or not numeric, so such a
						// response falls through to the failure toast.
						int status = response.optInt("status");
						if (status == 1) {
							// Shows the sent toast, then builds the invitation text from the
							// stored USER_SIGN value followed by a fixed request phrase.
							PromptUtil.showToast(mContext, "请求已发送，等待对方确认……");
							// 需调用sdk的方法发送邀请
							String msg = CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_SIGN)+"请求添加您为好友";
							try {
								EMContactManager.getInstance().addContact(friendID,msg);
							} catch (EaseMobException e) {
								// An SDK failure is only printed; the success toast has already
								// been shown and the server-side record stays.
								e.printStackTrace();
							}
						} else {
							PromptUtil.showToast(mContext, "发送失败，请稍后再试");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						// The network-error toast is skipped when no context was given.
						if (mContext != null) {
							PromptUtil.showToast(mContext,
									R.string.Network_error);
						}
					}
				});

		MyApplication.getmQueue().add(getRequest);
	}
	
	/**
	 * 接受好友请求
	 */
	public static void AcceptFreindsAddFriend(final Context mContext, final String friendID, String pcatid){
		// Sends act take_friend with pcatid passed through unchanged. On status 1 the SDK accepts
		// the invitation and the stored invite message for friendID is deleted.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "take_friend");
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

		param.put("friend_id", friendID);
		param.put("pcatid", pcatid);
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://api.example/services/newFriend", param),
				null, new Response.Listener<JSONObject>(){

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d("home.add_friends_data",response.toString());
						PromptUtil.closeProgressDialog();
						int status = response.optInt("status");
						if(status == 1){
							PromptUtil.showToast(mContext, "添加好友成功");
							try {
								// acceptInvitation runs before deleteMessage, so if it throws, the
								// invite record is kept in InviteMessgeDao.
								EMChatManager.getInstance().acceptInvitation(friendID);
								new InviteMessgeDao(mContext).deleteMessage(friendID);
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
						}else{
							// On failure the server's own message text is shown instead of a fixed
							// string.
							PromptUtil.showToast(mContext, response.optString("message"));
						}
					}

				},new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						if(mContext != null){
							PromptUtil.showToast(mContext, R.string.Network_error);
						}
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
}
