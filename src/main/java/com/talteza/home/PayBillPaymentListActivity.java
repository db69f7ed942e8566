/*
 * Shows the user's friends sorted by the first letter of each nickname's pinyin, and lets the user
 * pick one to pay the current order for them. initWidget reads order_id from the intent, wires the
 * side letter bar, then calls getFriendsList. On a good response, data is filled, getSortCharacter
 * tags each entry, the list is sorted with PinyinComparator and handed to
 * ChooseContactsListAdapter. Tapping an item's button opens a confirm dialog, and confirming calls
 * commitPayBill with that friend; success posts a PayEvent and closes the screen. data, adapter
 * and dialog are shared by these callbacks and stay null until the first good load or first tap.
 */
package com.talteza.home;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ChooseContactsListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.SortModel;
import com.talteza.home.entity.event.PayEvent;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CharacterParser;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PinyinComparator;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.MySideBar;
import com.ypy.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 代付单
 * 
 */
public class PayBillPaymentListActivity extends BaseActivity {
	private ListView lv_friend_list;
	private TextView tv_selection;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private ChooseContactsListAdapter adapter;
	private MySideBar sideBar;
	private LoadUtils loadUtils;
	private MyAlertDialog dialog;
	/**
	 * Read once in initWidget and sent unchanged with every commitPayBill request.
	 */
	private String order_id;// 订单id

	/**
	 * Replaced as a whole on each good load; positions from the item button listener index into
	 * this list after it has been sorted.
	 */
	private List<SortModel> data;
	@SuppressLint("DefaultLocale")
	private void getSortCharacter() {
		for (int i = 0; i < data.size(); i++) {
			SortModel sortModel = data.get(i);
			String pinyin = characterParser.getSelling(data.get(i)
					.getNick_name());
			// An empty pinyin takes "#" here, because substring(0, 1) on an empty string would
			// throw.
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
		}
	}
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_bill_payment_list);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("代买单");
		setRightButtonGone();

		order_id = getIntent().getStringExtra("order_id");

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (MySideBar) findViewById(R.id.paysb_sidrbar);
		sideBar.setTextView(tv_selection);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new MySideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 好友列表尚未加载
				if (adapter == null) {
					// Letters touched before the first good load are ignored, since there is no
					// adapter yet to look up sections.
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no friend's letter matches, so the list keeps its current scroll
				// position.
				if (position != -1) {
					lv_friend_list.setSelection(position);
				}
			}
		});

		lv_friend_list = (ListView) findViewById(R.id.pay_bill_payment_listview);
		loadUtils = LoadUtils.getInstance(this);

		// Called last, after all views and loadUtils are set, because its callbacks use loadUtils
		// and lv_friend_list.
		getFriendsList();
	}
	/**
	 * 提交代买单，由所选好友帮忙买单
	 * 
	 * @param model
	 *            所选好友
	 */
	private void commitPayBill(final SortModel model) {
		// Both the success and the error callback close this progress dialog.
		PromptUtil.createDialog(PayBillPaymentListActivity.this).show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "item_replace");
		params.put("user_id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("friend_id", model.getUser_id());
		params.put("order_id", order_id);
		JsonUTF8Request request = new JsonUTF8Request(
				com.android.volley.Request.Method.GET, URL.getUrl(
						"http://api.example/services/weixinpay", params), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						PromptUtil.closeProgressDialog();
						int status = response.optInt("status");
						if (status == 1) {
							PromptUtil.showToast(PayBillPaymentListActivity.this,
									"代买单提交成功");
							// Posted to the default EventBus for any subscribers before this
							// screen closes.
							EventBus.getDefault().post(new PayEvent());
							finish(false);
						} else {
							// On any status other than 1, the server's message is shown and the
							// screen stays open, so another friend can be picked.
							PromptUtil.showToast(PayBillPaymentListActivity.this,
									response.optString("message"));
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(PayBillPaymentListActivity.this,
								R.string.Network_error);
					}
				});
		MyApplication.getmQueue().add(request);

	}
	/**
	 * 联网获取好友列表
	 */
	private void getFriendsList() {

		// Every path out of this request ends this loading state: success() on a response,
		// netError on a failure.
		loadUtils.load("加载好友列表...");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "contact_list");
		params.put("user_id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		JsonUTF8Request request = new JsonUTF8Request(
				com.android.volley.Request.Method.GET, URL.getUrl(
						"http://api.example/services/userinfo", params), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						loadUtils.success();
						int status = response.optInt("status");
						if (status == 1) {
							// A missing item_list, an empty list and a status other than 1 all end
							// in the same "no friends" message.
							if (response.has("item_list")) {
								Gson gson = new Gson();
								data = gson
										.fromJson(
												response.optString("item_list"),
												new TypeToken<List<SortModel>>() {
												}.getType());
								if (data.size() == 0) {
									loadUtils.dataNull("sorry，您还没有添加任何好友",
											null, null);
								} else {
									getSortCharacter();
									Collections.sort(data, pinyinComparator);
									adapter = new ChooseContactsListAdapter(
											PayBillPaymentListActivity.this, data);
									adapter.setOnItemButtonClickListener(new ChooseContactsListAdapter.OnItemButtonClickListener() {
										@Override
										public void onButtonClick(int position) {
											// Final so the confirm listener keeps the friend that
											// was tapped; position indexes the sorted data.
											final SortModel model=data.get(position);
											// One dialog is made and reused; each tap resets its
											// message and confirm listener, so confirming submits
											// the friend tapped last.
											if (dialog == null) {
												dialog = new MyAlertDialog(
														PayBillPaymentListActivity.this);
											}
											dialog.setMessage(
													"确定要"+model.getNick_name()+"帮您买单吗？", 16, R.color.black,
													Gravity.CENTER)
													.setOnConfirmListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															dialog.dismiss();
															commitPayBill(model);
														}
													}).show();
										}
									});
									lv_friend_list.setAdapter(adapter);
								}
							} else {
								loadUtils.dataNull("sorry，您还没有添加任何好友",
										null, null);
							}
						} else {
							loadUtils.dataNull("sorry，您还没有添加任何好友",
									null, null);
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadUtils.netError(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Retry runs the whole load again, including the loading state.
								getFriendsList();
							}
						});
					}
				});

		MyApplication.getmQueue().add(request);
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
