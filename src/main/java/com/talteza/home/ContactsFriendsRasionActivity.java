/*
 * Lists a friend's crowdfunding entries in a paged pull-to-refresh list. The friend id comes from
 * the "user_id" extra. getData either asks for a page (f=page, c=pageSize) or, with refresh set,
 * for the single entry at offset index. That single-entry request replaces the row just paid for.
 * A pay click records its position and opens PayTourActivity, and a CrowdfundingPay event from
 * EventBus triggers that single-row reload. loadMode is shared with the callbacks to tell the
 * initial load, load-more and pull-refresh apart.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ContactsFriendsRaisonAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.MyRaisonListBean;
import com.talteza.home.entity.event.CrowdfundingPay;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsFriendsRasionActivity extends BaseActivity implements SimpleXListView.IXListViewListener {
	private SimpleXListView lv_friends;
	private ContactsFriendsRaisonAdapter adapter;
	private List<MyRaisonListBean> data = new ArrayList<>();
	private int page = 0;// 当前第几页
	private int pageSize = 10;// 每页获得最大条数
	/**
	 * 0 for the initial load or a reload after payment, 1 for load more, 2 for pull refresh. The
	 * callbacks read it to decide whether to clear data and what to stop.
	 */
	private int loadMode = 0;// 加载更多 or 刷新
	private String user_id;
	/**
	 * Position of the last pay click. It serves both as the f offset of the single-entry request
	 * and as the slot that request overwrites.
	 */
	private int index;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_contacts_friends_rasion);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("众筹列表");
		setRightButtonGone();
		user_id = getIntent().getStringExtra("user_id");
		PromptUtil.createDialog(this).show();
		// Registered before any payment can happen and unregistered in onDestroy.
		EventBus.getDefault().register(this);
		InitViews();
		// The adapter is created just after this call; Volley delivers the response later on the
		// main thread, by which time the adapter exists.
		getData(false);
		adapter = new ContactsFriendsRaisonAdapter(this, data);
		adapter.setMyCrowdOnClickListener(new ContactsFriendsRaisonAdapter.MyCrowdOnClickListener() {

			@Override
			public void payClick(int position, ImageView v) {
				index = position;
				Intent i = new Intent(ContactsFriendsRasionActivity.this, PayTourActivity.class);
				i.putExtra("found_id", data.get(position).getFound_id());
				i.putExtra("share_type", "2");
				i.putExtra("class_type", "2");
				i.putExtra("lackMoney", data.get(position).getRemaining_money());
				startActivity(i);

			}
		});
		lv_friends.setAdapter(adapter);
	}

	/**
	 * Resets loadMode to 0 so the single-row reload does not clear the list as a refresh would.
	 */
	public void onEventMainThread(CrowdfundingPay event) {
		loadMode = 0;
		getData(true);
	}

	private void InitViews() {
		lv_friends = (SimpleXListView) findViewById(R.id.lv_friends_raison);
		lv_friends.setPullRefreshEnable(true);
		lv_friends.setXListViewListener(this);
		lv_friends.setPullLoadEnable(true);
	}

	private void getData(final boolean refresh) {
		final HashMap<String, String> param = new HashMap<String, String>();
		if (refresh) {
			// For example, with index 4 this sends f=4 and c=1 and fetches only the entry at that
			// offset.
			param.put("f", String.valueOf(index));
			param.put("c", String.valueOf(1));
		} else {
			param.put("f", String.valueOf(page));
			param.put("c", String.valueOf(pageSize));
		}
		param.put("friend_id", user_id);
		param.put("act", "crowdFundList");
		JsonUTF8Request getRequest = new JsonUTF8Request(0, URL.getUrl("http://api.example/services/userDetail", param), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				PromptUtil.closeProgressDialog();
				LogUtil.d("sq", "众筹：" + response.toString());
				try {
					// The clear happens before the status check, so a refresh that returns no
					// crowdList leaves the list empty.
					if (loadMode == 2) {
						data.clear();
						lv_friends.stopRefresh(true);
					}
					if (response.getInt("status") == 1 && response.has("crowdList")) {
						Gson gson = new Gson();
						ArrayList<MyRaisonListBean> arrayList = gson.fromJson(response.optJSONArray("crowdList").toString(), new TypeToken<ArrayList<MyRaisonListBean>>() {
						}.getType());
						if (refresh && arrayList.size() > 0) {
							if (data.size() == 0) {
								// With no rows to patch, falls back to a full refresh through
								// onRefresh (loadMode 2, page 0).
								onRefresh();
							} else {
								data.set(index, arrayList.get(0));
								adapter.setData_1(data);
							}

						} else {
							lv_friends.setPullLoadEnable(true);
							data.addAll(arrayList);
							adapter.notifyDataSetChanged();
						}
						// Compares the whole list size, not the page size: a first page of 7
						// entries leaves data at 7 and turns load-more off.
						if (!refresh && data.size() < 10) {
							lv_friends.setPullLoadEnableWithKey(false, "暂无更多~");
						}
					} else {
						PromptUtil.closeProgressDialog();
						lv_friends.stopLoadMore();
						lv_friends.setPullLoadEnableWithKey(false, "暂无更多~");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (loadMode == 2) {
					lv_friends.stopRefresh(false);
				}
				if (loadMode == 1) {
					// Undoes the increment from onLoadMore so the next attempt asks for the same
					// page.
					page--;
				}
				lv_friends.stopLoadMore();
				PromptUtil.closeProgressDialog();
				// A failed pull refresh shows no toast; the other modes do.
				if (loadMode != 2)
					PromptUtil.showToast(ContactsFriendsRasionActivity.this, R.string.Network_error);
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

	@Override
	public void onRefresh() {
		loadMode = 2;
		page = 0;
		getData(false);
	}

	@Override
	public void onLoadMore() {
		loadMode = 1;
		page++;
		getData(false);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
