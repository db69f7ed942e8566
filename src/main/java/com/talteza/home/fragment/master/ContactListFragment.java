package com.talteza.home.fragment.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.AddContactActivity;
import com.talteza.home.ChatActivity;
import com.talteza.home.ContactShopActivity;
import com.talteza.home.R;
import com.talteza.home.adapter.ChooseContactsListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.SortModel;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CharacterParser;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PinyinComparator;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 通讯录: the user's friends sorted by the first letter of their nickname; tapping one opens the
 * chat with them.
 */
public class ContactListFragment extends Fragment {
	private ListView lv_contacts;
	private List<SortModel> data = new ArrayList<SortModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contact_list_fragment, container, false);
		lv_contacts = (ListView) view.findViewById(R.id.lv_contacts);
		lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SortModel friend = data.get(position);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("userId", friend.getUser_id());
				intent.putExtra("userName", friend.getNick_name());
				startActivity(intent);
			}
		});
		view.findViewById(R.id.tv_add_friend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AddContactActivity.class));
			}
		});
		// The contact lists of shops, workers and designers: ContactShopActivity's "identy" 1, 2, 3.
		int[] lists = { R.id.tv_contact_shop, R.id.tv_contact_worker, R.id.tv_contact_designer };
		for (int i = 0; i < lists.length; i++) {
			final int identy = i + 1;
			view.findViewById(lists[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), ContactShopActivity.class).putExtra("identy", identy));
				}
			});
		}
		getContactsList();
		return view;
	}

	/**
	 * MainActivity hides and shows its tabs: the list is loaded again each time this tab is shown.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getContactsList();
		}
	}

	private void getContactsList() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "contact_list");
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://contacts.example/services/userinfo", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("ContactListFragment.list" + obj.toString());
						// The answer may come after the screen was closed.
						if (getActivity() == null) {
							return;
						}
						if (obj.optInt("status") == 1 && obj.has("item_list")) {
							data = new Gson().fromJson(obj.optString("item_list"),
									new TypeToken<List<SortModel>>() {
									}.getType());
							setSortLetters();
							Collections.sort(data, new PinyinComparator());
							lv_contacts.setAdapter(new ChooseContactsListAdapter(getActivity(), data));
						}
						if (data.isEmpty()) {
							PromptUtil.showToast(getActivity(), "sorry，您还没有添加任何好友");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (getActivity() != null) {
							PromptUtil.showToast(getActivity(), R.string.Network_error);
						}
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * The upper-cased first pinyin letter of each nickname, or "#" when it is not A–Z.
	 */
	private void setSortLetters() {
		CharacterParser characterParser = CharacterParser.getInstance();
		for (SortModel model : data) {
			String pinyin = characterParser.getSelling(model.getNick_name());
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			model.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
		}
	}
}
