/*
 * Fetches one user's profile from the userinfo service and writes it straight into the given name
 * TextView and avatar ImageView. The Volley request is queued and returns at once. On status 1 the
 * nickname and face image are shown; otherwise oldName and the default avatar are restored.
 */
package com.talteza.home.task;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.R;
import com.talteza.home.application.MyApplication;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取用户详情
 */
public class UserInfoTask {
	public static void getUserInfo(final String userId,final TextView tv_name,final ImageView avator,final Context mcontext,final String oldName){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("act", "item_detail");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://api.example/services/userinfo", map), null,new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						if(obj.optInt("status") == 1){
							tv_name.setText(obj.optString("nick_name"));
							// The default avatar serves both as the placeholder while loading and
							// as the image shown when loading fails.
							RequestManager.loadImage(obj.optString("face_image"),ImageLoader.getImageListener(avator, R.drawable.default_avatar, R.drawable.default_avatar));
						}else{
							tv_name.setText(oldName);
							avator.setBackgroundResource(R.drawable.default_avatar);
						}
					}
					
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the views keep whatever they showed before; only a
						// toast appears and the progress dialog is closed.
						PromptUtil.showToast(mcontext, R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
}
