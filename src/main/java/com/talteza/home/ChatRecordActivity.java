/*
 * Loads chat records from a service as soon as the screen is created and shows them in a list.
 * initWidget shows a progress dialog and starts the request before finding the list view. Volley
 * delivers the reply later on the main thread, after initWidget has returned and lv_chat_list is
 * set. Parsed records are appended to chatRecords. The adapter is created on the first load and
 * only notified on later ones.
 */
package com.talteza.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ChatRecordAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.ChatRecord;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *选取聊天记录
 */
public class ChatRecordActivity extends BaseActivity{

	private TextView tv_titile;
	private TextView tv_right;
	private ListView lv_chat_list;
	private ChatRecordAdapter mAdapter;
	/**
	 * The backing list shared with the adapter, so appending to it and calling
	 * notifyDataSetChanged updates the view.
	 */
	private ArrayList<ChatRecord> chatRecords=new ArrayList<>();
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_chat_record);
		PromptUtil.createDialog(this).show();
		getChatRecordList();
		findViewById(R.id.btn_back).setOnClickListener(this);
		tv_titile=(TextView) findViewById(R.id.tv_title);
		tv_right=(TextView) findViewById(R.id.tv_right);
		lv_chat_list=(ListView) findViewById(R.id.lv_chat_list);
		tv_titile.setText("选取聊天记录");
		tv_right.setText("提交");	
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void getChatRecordList(){
		// No query parameters are sent; the map stays empty.
		HashMap<String, String> param = new HashMap<>();
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://php.backend.example/index.php/chatrecord", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("ChatRecordActivity,list" + obj.toString());
						PromptUtil.closeProgressDialog();
						try {
							// status is read as a boolean. A reply without it throws
							// JSONException, is caught below, and the list stays empty.
							if (obj.getBoolean("status") && obj.has("items")) {
								if (obj.has("items")) {	
									Gson gson=new Gson();
									// Gson maps each item to ChatRecord through a TypeToken, since
									// a generic list type cannot be passed as a plain class.
									ArrayList<ChatRecord> arrayList=gson.fromJson(obj.optJSONArray("items").toString(), new TypeToken<ArrayList<ChatRecord>>(){}.getType());
									chatRecords.addAll(arrayList);
								}
								if (mAdapter == null) {
									mAdapter = new ChatRecordAdapter(ChatRecordActivity.this, chatRecords);
									lv_chat_list.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the dialog is closed and a network error toast is shown; the
						// list keeps whatever it held.
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(ChatRecordActivity.this
								.getApplicationContext(), R.string.Network_error);
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

}
