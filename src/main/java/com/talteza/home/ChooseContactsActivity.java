/*
 * Loads the contact list for the member id stored in shared preferences and gives each contact a
 * sort letter from the pinyin of its nickname. It then sorts the list and shows it with a checkbox
 * on each row. The search box narrows the shown list by nickname substring or pinyin prefix, and
 * the sidebar scrolls to the first contact under a touched letter. Checking or unchecking a row
 * adds or removes that contact's user id in user_ids, and the right-hand button returns those ids,
 * joined by commas, as the user_id extra.
 */
package com.talteza.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ChooseContactsListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.SortModel;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CharacterParser;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PinyinComparator;
import com.talteza.home.view.ClearEditText;
import com.talteza.home.view.MySideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 选联系人
 * 
 */
public class ChooseContactsActivity extends BaseActivity {
	private ChooseContactsListAdapter adapter;
	private ClearEditText mClearEditText;
	private Button btn_back;
	private TextView btn_right;
	private ListView lv_friend_list;
	private String user_id="";
	/**
	 * data holds every loaded contact, while shownList is whichever list the adapter currently
	 * shows, so row positions from the adapter index into shownList.
	 */
	private List<SortModel> data;
	private List<SortModel> shownList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private LoadUtils loadUtils;
	private TextView dialog;
	private MySideBar sideBar;
	private ClearEditText filter_edit;
	/**
	 * Selected user ids, in the order they were checked.
	 */
	private ArrayList<String> user_ids=new ArrayList<String>();

	@SuppressLint("DefaultLocale")
	private void getSortCharacter() {
		for (int i = 0; i < data.size(); i++) {
			SortModel sortModel = data.get(i);

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(data.get(i)
					.getNick_name());
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

			// 正则表达式，判断首字母是否是字母
			if (sortString.matches("[A-Z]")) {
				// 设置第一个字母
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
		}
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_choose_contacts);
		btn_back = (Button) findViewById(R.id.btn_back);
		filter_edit=(ClearEditText) findViewById(R.id.filter_edit);
		btn_right = (TextView) findViewById(R.id.btn_right);
		setTitle("选择联系人");
		setLeftButtonText("返回");
		filter_edit.setHint("搜索好友");
		btn_right.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar = (MySideBar) findViewById(R.id.sb_sidrbar);
		lv_friend_list = (ListView) findViewById(R.id.lv_friend_list);

		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new MySideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// The sidebar can be touched before the list loads, when there is no adapter yet.
				if (adapter == null) {
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection gives -1 when no contact has that letter, and the list
				// then stays where it is.
				if (position != -1) {
					lv_friend_list.setSelection(position);
				}

			}
		});
		loadUtils = LoadUtils.getInstance(this);
		getContactsList();
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ACTIVITY
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// There is nothing to filter until the contact list has arrived and the adapter exists.
		if (data == null || adapter == null) {
			return;
		}
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter shows the full list itself, so the sort below reorders data in
			// place.
			filterDateList = data;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : data) {
				String name = sortModel.getNick_name();
				// A contact matches if the text appears anywhere in its nickname or its nickname's
				// pinyin starts with it; both checks are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Keeping shownList in step with the adapter lets a checkbox click at a row position find
		// the right contact.
		shownList = filterDateList;
		adapter.updateListView(filterDateList);
	}

	@Override
	public void widgetClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back: {
			finish();
		}
			break;
		case R.id.btn_right: {
			Intent intent = new Intent();
			// ArrayList.toString gives [a, b], and stripping the brackets and spaces leaves a,b.
			// Any spaces inside an id are dropped as well.
			intent.putExtra("user_id", user_ids.toString().replace("[", "").replace("]", "").replace(" ", ""));
			setResult(RESULT_OK, intent);
			finish();
		}
			break;
		}
			
				
	}

	private void getContactsList() {
		// Shows a loading state, which success, dataNull or netError later replaces.
		loadUtils.load("加载好友列表...");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "contact_list");
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl(
				"http://contacts.example/services/userinfo", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("ChooseContactsActivity.list" + obj.toString());
						loadUtils.success();
						// Only status 1 together with an item_list field counts as success; any
						// other reply shows the no-friends message.
						if (obj.optInt("status") == 1 && obj.has("item_list")) {
							Gson gson = new Gson();
							data = gson.fromJson(obj.optString("item_list"), new TypeToken<List<SortModel>>() {}.getType());
							if (data.size()==0) {
								loadUtils.dataNull("sorry，您还没有添加任何好友",null,null);
							}else{
							// Sort letters are assigned before sorting, so every contact has one
							// by the time the adapter is built.
							getSortCharacter();
							Collections.sort(data, pinyinComparator);
							shownList = data;
							adapter = new ChooseContactsListAdapter(ChooseContactsActivity.this,data);
							adapter.setButtonClickListener(new ChooseContactsListAdapter.OnMyButtonClickListener() {	
								@Override
								public void onButtonClick(int position, CheckBox v) {
									// position indexes shownList, which may be a filtered subset
									// of data. The model's flag follows the checkbox, and its user
									// id is added on check and removed on uncheck.
									SortModel model = shownList.get(position);
									model.setFlag(v.isChecked());
									if (v.isChecked()) {
										user_ids.add(model.getUser_id());
									}else{
										user_ids.remove(model.getUser_id());
									}
								}
							});
							lv_friend_list.setAdapter(adapter);
						}}else {
							 loadUtils.dataNull("sorry，您还没有添加任何好友",null,null);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadUtils.netError(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The retry repeats the whole request, including the loading
								// state.
								getContactsList();
							}
						});
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
}
