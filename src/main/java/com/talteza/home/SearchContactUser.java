/*
 * Shows contact search results for one keyword. initWidget reads the keyword, the user's own id,
 * the caller name and the identity from the intent, opens a progress dialog and sends a single GET
 * to the function service. The identity sets the request's pcatid and chooses which array of the
 * reply (user_list, worker_list or designer_list) is parsed into ContactUserBean items and
 * appended to the list. The back button either returns to MainActivity's first tab or just closes,
 * depending on the caller name.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ContactSeekUserAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.ContactUserBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人通讯录中联系人搜索
 * @param key 搜索的关键词
 * @param user_id 自己的用户id
 * @param type 搜索类型 0：会员（user）  2：同行（worker） 3：设计师（designer）
 */
public class SearchContactUser extends BaseActivity{
	private String key;
	private String user_id;
	/**
	 * Caller tag: "me" and "contact" decide where the back button leads; with any other value,
	 * back does nothing.
	 */
	private String name;
	/**
	 * From the "identity" extra, with a default of 0; getData and the reply parser handle only 0,
	 * 2 and 3.
	 */
	private int type;
	private ListView list_contact;//展示搜索结果的ListView
	/**
	 * Results are appended here; initWidget sends one request, so the list holds the items of a
	 * single reply.
	 */
	private ArrayList<ContactUserBean> data=new ArrayList<ContactUserBean>();//展示的数据
	private ContactSeekUserAdapter adapter;//展示的搜索adapter
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_search_contact_user);
		setTitle("搜索结果");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);

		key = this.getIntent().getStringExtra("key");
		user_id = this.getIntent().getStringExtra("user_id");
		name=this.getIntent().getStringExtra("name");
		type=this.getIntent().getIntExtra("identity", 0);
		// Closed in both request callbacks.
		PromptUtil.createDialog(this).show();
		InitViews();
		getData(key);
		
		
		
	}

	private void InitViews() {
		list_contact=(ListView) findViewById(R.id.lv_contact_list);
	}

	/**
	 * 
	 * 
	 * 打开接口：
	 *     http://java.backend.example/services/function 
	 * 条件：
	            搜索会员。    
	            act="contact_search"
	            content=用户输入的搜索的内容       user_id=自己的id       
	            搜索同行。    act="contact_search"
				content=用户输入的搜索的内容         user_id=自己的id        pcatid=3
				
				搜索设计师。    act="contact_search"       content=用户输入的搜索的内容       
				user_id=自己的id pcatid=4
	
	返回的数据：
	 		     status=1  返回正确
	                      type=0   
					返回数据为user_list
				
				type=2
				返回数据为worker_list
				type=3
				返回数据为designer_list

	 * 请求列表数据
	 */
	private void getData(String key) {
		HashMap<String, String> param = new HashMap<String, String>();
		// Type 0 sends no pcatid, type 2 sends "3" and type 3 sends "4"; any other type leaves the
		// map empty.
		if (type==0) {
			param.put("act", "contact_search");
			param.put("content", key);
			param.put("user_id", user_id);
		}
		else if(type==2){
			param.put("act", "contact_search");
			param.put("content", key);
			param.put("user_id", user_id);
			param.put("pcatid", "3");
		}
		else if(type==3){
			param.put("act", "contact_search");
			param.put("content", key);
			param.put("user_id", user_id);
			param.put("pcatid", "4");
		}
		
		
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,URL.getUrl("http://java.backend.example/services/function", param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						PromptUtil.closeProgressDialog();
						System.out.println("contact_list_user"+response.toString());
						Gson gson=new Gson();
						try {
							// getInt throws JSONException if "status" is missing, and that is only
							// printed; a status other than 1 or 0 shows nothing.
							if (response.getInt("status")==1) {// 成功
								if (type==0) {
									
									// The array key follows type, so a type 2 reply is read from
									// worker_list; the adapter is created on the first reply and
									// only notified after that.
									ArrayList<ContactUserBean> arrayList = gson.fromJson(response.optJSONArray("user_list").toString(), new TypeToken<ArrayList<ContactUserBean>>(){}.getType());
									data.addAll(arrayList);
									if (adapter==null) {
										adapter=new ContactSeekUserAdapter(SearchContactUser.this, data);
										list_contact.setAdapter(adapter);
									}
									else {
										adapter.notifyDataSetChanged();
									}
								} else if (type==2) {
								ArrayList<ContactUserBean> arrayList = gson.fromJson(response.optJSONArray("worker_list").toString(), new TypeToken<ArrayList<ContactUserBean>>(){}.getType());
								data.addAll(arrayList);
								if (adapter==null) {
									adapter=new ContactSeekUserAdapter(SearchContactUser.this, data);
									list_contact.setAdapter(adapter);
								}
								else {
									adapter.notifyDataSetChanged();
								}
								}
								else if (type==3) {
									ArrayList<ContactUserBean> arrayList = gson.fromJson(response.optJSONArray("designer_list").toString(), new TypeToken<ArrayList<ContactUserBean>>(){}.getType());
									data.addAll(arrayList);
									if (adapter==null) {
										adapter=new ContactSeekUserAdapter(SearchContactUser.this, data);
										list_contact.setAdapter(adapter);
									}
									else {
										adapter.notifyDataSetChanged();
									}
								}
							}
							else if (response.getInt("status")==0) {
								PromptUtil.showToast(SearchContactUser.this, "未搜到结果");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(SearchContactUser.this,"网络出错");
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}	


	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Coming back from the "me" flow reopens MainActivity with index 0 before closing
			// through the BaseActivity finish(false) overload.
			if ("me".equals(name)) {
				Intent intent=new Intent(SearchContactUser.this, MainActivity.class);
				intent.putExtra("index", 0);
				startActivity(intent);
				this.finish(false);
			}
			else if("contact".equals(name)){
				this.finish();

			}
			

			break;
		default:
			break;
		}
	}

}
