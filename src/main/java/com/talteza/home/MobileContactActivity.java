package com.talteza.home;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.MobileContactAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.ContactMember;
import com.talteza.home.entity.MobileFriend;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileContactActivity extends BaseActivity {
	public static final String SORT_KEY_PRIMARY = "sort_key";
	Cursor c;
	private ListView lv_contact;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_mobilecontact);
		setTitle("通讯录");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		LogUtil.i("contact", getContact().toString());
		lv_contact = (ListView) findViewById(R.id.lv_contact);
		getData();
	}
	
	private void getData(){
		PromptUtil.createDialog(this).show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsondata", getContactString(getContact()).toString());
		Request<JSONObject> request = new NormalPostRequest("http://java.home-service.example/services/phoneContact?act=item_list", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i("MobileContactActivity.phone_list", response.toString());
				PromptUtil.closeProgressDialog();
				Gson gson = new Gson();
				ArrayList<MobileFriend> arrayList = gson.fromJson(response.optJSONArray("itemlist").toString(),
						new TypeToken<ArrayList<MobileFriend>>() {
						}.getType());
				lv_contact.setAdapter(new MobileContactAdapter(getApplicationContext(), arrayList));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(MobileContactActivity.this, R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}, params, 1);
		MyApplication.getmQueue().add(request);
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
	private JSONObject getContactString(ArrayList<ContactMember> contact){
		JSONObject obj = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			obj.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			for(int i=0;i<contact.size();i++){
				JSONObject obj1 = new JSONObject();
				obj1.put("user_name", contact.get(i).getContact_name());
				obj1.put("phone", contact.get(i).getContact_phone());
				array.put(obj1);
			}
			obj.put("phone_list", array);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	private ArrayList<ContactMember> getContact() {
		ArrayList<ContactMember> listMembers = new ArrayList<ContactMember>();
		try {
			Uri uri = Phone.CONTENT_URI;
			// 这个是取出的列名。
			String[] projection = { Phone.DISPLAY_NAME, SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.NUMBER };
			Cursor cursor = getContentResolver().query(uri, projection, null,
					null, SORT_KEY_PRIMARY);
			if (cursor.moveToFirst()) {
				do {
					ContactMember contact = new ContactMember();
					// 取得联系人的电话
					String contact_phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					// 取得联系人的名字
					String name = cursor.getString(0);
					String sortKey = getSortKey(cursor.getString(1));
					// 获得联系人ID
					int contact_id = cursor.getInt(cursor.getColumnIndex(Phone.CONTACT_ID));
					
					contact.contact_name = name;
					contact.sortKey = sortKey;
					contact.contact_phone = contact_phone;
					contact.setContact_id(contact_id);
					if (name != null) {
						listMembers.add(contact);
					}
				} while (cursor.moveToNext());
				c = cursor;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return listMembers;
	}

	private static String getSortKey(String sortKeyString) {
		String key = sortKeyString.substring(0, 1).toUpperCase();
		if (key.matches("[A-Z]")) {
			return key;
		} else
			return "#";
	}
}
