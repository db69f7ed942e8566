/*
 * Shows one of three contact lists, chosen by the "identy" intent extra: 1 for shops, 2 for
 * workers and 3 for designers. Each kind gets its own layout, title and letter sidebar bound to
 * the list. initWidget sets up the screen, shows a progress dialog and calls getContactList once.
 * That request sends the member id and pcatid, parses the matching JSON array with Gson, gives
 * each item an uppercase pinyin initial as its header and installs a ContactShopAdapter. For
 * workers and designers, every non-empty edit of the search box also passes the trimmed text to
 * SearchTask.
 */
package com.talteza.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.util.HanziToPinyin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ContactShopAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.Designer;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.entity.WorkerInfoBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.task.SearchTask;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.SidebarDesigner;
import com.talteza.home.view.SidebarShop;
import com.talteza.home.view.SidebarWorker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ContactShopActivity extends BaseActivity {
	private ContactShopAdapter adapter;
	private SidebarShop sidebar;

	private ContactShopAdapter workerAdapter;
	private SidebarWorker workerSidebar;

	private ContactShopAdapter designerAdapter;
	private SidebarDesigner designerSidebar;

	private ListView listView;
	/**
	 * Holds 1, 2 or 3 as read from the intent, and decides the layout, the pcatid sent to the
	 * server and which response array is parsed.
	 */
	private int identy;

	private ArrayList<ShopDetail> contactList = new ArrayList<ShopDetail>();
	private ArrayList<WorkerInfoBean> workerList = new ArrayList<WorkerInfoBean>();
	private ArrayList<Designer> designerList = new ArrayList<Designer>();
	private String user_id;
	/**
	 * Replaced in initWidget by the identy value, so the "1" here only stands until then.
	 */
	private String pcatid = "1";
	EditText query;
	ImageButton clearSearch;

	@Override
	public void initWidget() {
		// With no extra the default of 1 selects the shop list.
		identy = getIntent().getIntExtra("identy", 1);
		user_id = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
		// pcatid is identy written as a decimal string, so identy 3 sends pcatid "3".
		pcatid = new StringBuilder(String.valueOf(identy)).toString();
		switch (identy) {
		case 1:
			setContentView(R.layout.activity_contact_shop);
			setTitle("商户号");
			sidebar = (SidebarShop) findViewById(R.id.sidebar);
			listView = (ListView) findViewById(R.id.list);
			sidebar.setListView(listView);

			break;
		case 2:
			setContentView(R.layout.activity_contact_worker);
			setTitle("施工方");
			query = (EditText) findViewById(R.id.query);
			query.setHint("搜索");
			clearSearch = (ImageButton) findViewById(R.id.search_clear);
			// Must run after query and clearSearch are looked up, because it attaches listeners to
			// both.
			getEditDataSeek(identy);
			workerSidebar = (SidebarWorker) findViewById(R.id.sidebarw);
			listView = (ListView) findViewById(R.id.list);
			workerSidebar.setListView(listView);

			break;
		case 3:
			setContentView(R.layout.activity_contact_designer);
			setTitle("设计师");
			query = (EditText) findViewById(R.id.query);
			query.setHint("搜索");
			clearSearch = (ImageButton) findViewById(R.id.search_clear);
			getEditDataSeek(identy);
			designerSidebar = (SidebarDesigner) findViewById(R.id.sidebard);
			listView = (ListView) findViewById(R.id.list);
			designerSidebar.setListView(listView);
			break;
		default:
			break;
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		// Each branch has already found this view under the same id, so this lookup returns the
		// same list for identy 1 to 3.
		listView = (ListView) findViewById(R.id.list);
		// The dialog is closed by both the success and the error callback of getContactList.
		PromptUtil.createDialog(this).show();
		getContactList();
	}

	/**
	 * Both branches attach the same two listeners; identity is only forwarded to Search. Other
	 * values attach nothing.
	 */
	private void getEditDataSeek(final int identity) {
		if (identity == 2) {

			query.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every keystroke that leaves text starts a new search; emptying the box only
					// hides the clear button.
					if (s.length() > 0) {
						clearSearch.setVisibility(View.VISIBLE);
						Search(query.getText().toString().trim(), identity);
					} else {
						clearSearch.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			clearSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing the text fires onTextChanged with length 0, which hides the clear
					// button again.
					query.getText().clear();

				}
			});
		} else if (identity == 3) {
			query.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (s.length() > 0) {
						clearSearch.setVisibility(View.VISIBLE);
						Search(query.getText().toString().trim(), identity);
					} else {
						clearSearch.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			clearSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					query.getText().clear();

				}
			});

		}
	}

	/**
	 * Runs once from initWidget, so the three lists are still empty when addAll appends the parsed
	 * items.
	 */
	private void getContactList() {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "contact_list");
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("pcatid", pcatid);
		// Request method 0 is a Volley GET, with the URL built from the service address and the
		// param map.
		JsonUTF8Request getRequest = new JsonUTF8Request(0, URL.getUrl("http://api.example/services/phoneContact", param), null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject obj) {

				PromptUtil.closeProgressDialog();
				LogUtil.i(obj.toString());
				// optInt yields 0 when status is absent, so any reply other than status 1 leaves
				// the list without an adapter.
				if (obj.optInt("status") == 1) {

					Gson gson = new Gson();
					switch (identy) {
					case 1:

						ArrayList<ShopDetail> shops = gson.fromJson(obj.optJSONArray("store_list").toString(), new TypeToken<ArrayList<ShopDetail>>() {
						}.getType());
						contactList.addAll(shops);
						for (int i = 0; i < contactList.size(); i++) {
							// The header comes from the name's first character, converted by
							// HanziToPinyin: the first token's target, cut to one letter and
							// upper-cased. The name must have at least one character.
							contactList.get(i).setHeader(HanziToPinyin.getInstance().get(contactList.get(i).getStore_name().substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
						}
						adapter = new ContactShopAdapter(ContactShopActivity.this, R.layout.row_contact, contactList);
						listView.setAdapter(adapter);
						break;
					case 2:
						ArrayList<WorkerInfoBean> workers = gson.fromJson(obj.optJSONArray("worker_list").toString(), new TypeToken<ArrayList<WorkerInfoBean>>() {
						}.getType());
						workerList.addAll(workers);
						for (int i = 0; i < workerList.size(); i++) {
							// Same header rule as for shops, applied to the worker name.
							workerList.get(i).setHeader(HanziToPinyin.getInstance().get(workerList.get(i).getWorker_name().substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
						}
						workerAdapter = new ContactShopAdapter(ContactShopActivity.this, R.layout.row_contact, workerList);
						listView.setAdapter(workerAdapter);
						break;
					case 3:
						ArrayList<Designer> designers = gson.fromJson(obj.optJSONArray("designer_list").toString(), new TypeToken<ArrayList<Designer>>() {
						}.getType());
						designerList.addAll(designers);
						for (int i = 0; i < designerList.size(); i++) {
							// Same header rule, applied to the designer name.
							designerList.get(i).setHeader(HanziToPinyin.getInstance().get(designerList.get(i).getDesigner_name().substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
						}
						designerAdapter = new ContactShopAdapter(ContactShopActivity.this, R.layout.row_contact, designerList);
						listView.setAdapter(designerAdapter);
						break;
					}

				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network failure a toast is shown, the dialog closes and no adapter is set.
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(getRequest);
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

	/**
	 * Logs the identity, then hands the key, this activity, user_id, the fixed name "contact" and
	 * the identity to SearchTask.
	 */
	private void Search(String key, int identity) {
		System.out.println("sfrg--" + identity);
		String name = "contact";
		SearchTask.SearchContactUsser(key, this, user_id, name, identity);
	}
}
