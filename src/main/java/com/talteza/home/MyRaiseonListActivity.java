/*
 * Shows a paged, tabbed list of the member's crowdfunding records. Each of the four tab TextViews
 * maps, by index, to a status code in type. Tapping a tab clears the rows, resets the page and
 * requests the first page. loadMode records what started a request (0 for a first load or tab, 1
 * for load more, 2 for pull refresh), and the response and error listeners use it to choose how to
 * update the list header, the footer and the loading view. The same data list is filled by the
 * requests and handed to the adapter. A PayEvent switches to the third tab and reloads it.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.MyRaiseonAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.MyRaisonListBean;
import com.talteza.home.entity.event.PayEvent;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRaiseonListActivity extends BaseActivity implements SimpleXListView.IXListViewListener {
	private SimpleXListView myraiseList;
	private MyRaiseonAdapter adapter;
	private ArrayList<MyRaisonListBean> data = new ArrayList<MyRaisonListBean>();
	/**
	 * One cursor image per tab, at the same index as its TextView.
	 */
	private ImageView[] imageView = new ImageView[4];
	private TextView[] textView = new TextView[4];
	/**
	 * Page counter sent as "f". onLoadMore increments it, a tab tap or refresh resets it to 0, and
	 * a failed load more decrements it.
	 */
	private int page = 0;
	private int pageSize = 10;
	/**
	 * Status code for each tab index: tab 0 sends "0", tab 1 sends "2", tab 2 sends "3" and tab 3
	 * sends "1".
	 */
	private String[] type = { "0", "2", "3", "1" };
	/**
	 * Selected tab; it indexes textView, imageView and type.
	 */
	private int currIndex = 0;

	// 加载更多 - 1 、刷新 2 、第一次请求0
	private int loadMode = 0;
	private LoadUtils loadUtils;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_myraiseon);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("我的众筹");
		setRightButtonGone();
		setGestureEnabled(false);
		InitTextView();
		InitImageView();
		loadUtils = LoadUtils.getInstance(this);
		initList();
		// The index from the intent must be 0 to 3, or textView[currIndex] throws. performClick
		// sends the first load through MyOnClickListener, the same path a tab tap takes.
		currIndex = getIntent().getIntExtra("index", 0);
		if (CommonUtils.isNetWorkConnected(this)) {
			textView[currIndex].performClick();
		} else {
			PromptUtil.showToast(this, R.string.network_isnot_available);
		}
		EventBus.getDefault().register(this);
	}

	private void InitTextView() {
		textView[0] = (TextView) findViewById(R.id.all_raison_tv);
		textView[1] = (TextView) findViewById(R.id.doing_raison_tv);
		textView[2] = (TextView) findViewById(R.id.finished_raison_tv);
		textView[3] = (TextView) findViewById(R.id.cancel_raison_tv);
		for (int i = 0; i < textView.length; i++) {
			textView[i].setOnClickListener(new MyOnClickListener(i));
		}
	}

	private void InitImageView() {
		imageView[0] = (ImageView) findViewById(R.id.iv_cursor_raison0);
		imageView[1] = (ImageView) findViewById(R.id.iv_cursor_raison1);
		imageView[2] = (ImageView) findViewById(R.id.iv_cursor_raison2);
		imageView[3] = (ImageView) findViewById(R.id.iv_cursor_raison3);

	}

	private class MyOnClickListener implements android.view.View.OnClickListener {
		private int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Rows are cleared before the request, so the new tab's results are appended to an
			// empty list.
			if (data != null) {
				data.clear();
			}
			loadMode = 0;
			page = 0;
			// This call also sets currIndex, which getMyRaisonList reads to choose the status, so
			// it must come before the request.
			setTextTitleSelectedColor(position);
			getMyRaisonList();
		}

	}

	private void initList() {
		myraiseList = (SimpleXListView) findViewById(R.id.my_raise_listview);
		myraiseList.setPullRefreshEnable(true);
		myraiseList.setXListViewListener(this);
		myraiseList.setPullLoadEnable(true);
		adapter = new MyRaiseonAdapter(this);
		adapter.setOnItemPicClickListener(new MyRaiseonAdapter.OnItemPicClickListener() {
			@Override
			public void onPicClick(int position, int index) {
				Intent i = new Intent(MyRaiseonListActivity.this, ShopDetailActivity.class);
				// position picks the record row and index picks the picture within that record's
				// goods list.
				i.putExtra("good_id", data.get(position).getGoodsList().get(index).getGoods_id());
				startActivity(i);
			}

			@Override
			public void onButtonClick(int position) {
				MyRaisonListBean pb = data.get(position);
				Intent i = new Intent(MyRaiseonListActivity.this, MyRaiseonDetialRecordListActivity.class);
				// The record travels as a serializable extra under the key the detail screen
				// reads.
				i.putExtra("PublicPayList", pb);
				startActivity(i);
			}
		});
		myraiseList.setAdapter(adapter);

	}

	private void getMyRaisonList() {
		// A fresh load clears any earlier empty or error view and turns load more back on, since a
		// short previous page may have turned it off.
		if (loadMode == 0) {
			loadUtils.success();
			myraiseList.setPullLoadEnable(true);
		}
		if (data == null) {
			loadUtils.load("加载众筹列表...");
		} else if (loadMode == 0) {
			PromptUtil.createDialog(this).show();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// The page counter and page size go out as "f" and "c"; for example, after two load-more
		// calls the request sends f=2, c=10.
		params.put("f", String.valueOf(page));
		params.put("c", String.valueOf(pageSize));
		params.put("act", "crowdFundList");
		params.put("friend_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		if (!type.equals("0")) {
			params.put("status", type[currIndex]);
		}
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://api.service.example/services/userDetail", params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("shoplistactivtiy.list" + obj.toString());
						PromptUtil.closeProgressDialog();
						loadUtils.success();
						try {
							if (obj.getInt("status") == 1 && obj.has("crowdList")) {
								// On a refresh the old rows are dropped only after a successful
								// response, so a failed refresh keeps the current list.
								if (loadMode == 2) {
									data.clear();
									myraiseList.stopRefresh(true);
								}
								myraiseList.stopLoadMore();
								Gson gson = new Gson();
								ArrayList<MyRaisonListBean> mdata = gson.fromJson(obj.optJSONArray("crowdList").toString(),
										new TypeToken<ArrayList<MyRaisonListBean>>() {
										}.getType());
								// A page shorter than pageSize is taken as the last one: 7 rows
								// with a size of 10 turns load more off with an end label. Exactly
								// 10 rows keeps it on, so the next load more may come back empty
								// and reach the else branch.
								if (mdata.size() < pageSize) {
									myraiseList.setPullLoadEnableWithKey(false, "木有啦~");
								} else {
									myraiseList.setPullLoadEnable(true);
								}
								data.addAll(mdata);
								adapter.setData(data);
							} else {
								// If status is not 1 or there is no crowdList, a first load shows
								// the empty view, a load more turns off further loading, and a
								// refresh only stops the header.
								if (loadMode == 0) {
									loadUtils.dataNull("sorry，众筹列表为空", null, null);
								}
								if (loadMode == 1) {
									myraiseList.stopLoadMore();
									myraiseList.setPullLoadEnableWithKey(false, "木有啦~");
								}
								if (loadMode == 2) {
									myraiseList.stopRefresh(true);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						// Only a first load shows the retry view; retrying calls getMyRaisonList
						// again with the current loadMode and page.
						if (loadMode == 0)
							loadUtils.netError(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getMyRaisonList();
								}
							});
						if (loadMode == 1) {
							// This undoes the increment made by onLoadMore, so the next attempt
							// asks for the same page.
							page--;
							myraiseList.stopLoadMore();
						}
						if (loadMode == 2) {
							myraiseList.stopRefresh(false);
						}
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

		}
	}

	/**
	 * Highlights the chosen tab and shows its cursor, resets the other tabs, then records the
	 * choice in currIndex.
	 */
	private void setTextTitleSelectedColor(int arg0) {
		int size = textView.length;
		for (int i = 0; i < size; i++) {
			if (arg0 == i) {
				textView[i].setTextColor(getResources().getColor(R.color.text_main_pre_text));
				imageView[i].setVisibility(android.view.View.VISIBLE);
			} else {
				textView[i].setTextColor(getResources().getColor(R.color.black));
				imageView[i].setVisibility(android.view.View.INVISIBLE);
			}

		}
		currIndex = arg0;
	}

	@Override
	public void onRefresh() {
		loadMode = 2;
		page = 0;
		getMyRaisonList();
	}

	@Override
	public void onLoadMore() {
		loadMode = 1;
		// The page is advanced before the request; the error listener rolls it back if the request
		// fails.
		page++;
		getMyRaisonList();
	}

	/**
	 * After a payment the list switches to tab index 2, status "3", and reloads it through the tab
	 * click path.
	 */
	public void onEventMainThread(PayEvent eventOne) {
		currIndex = 2;
		textView[currIndex].performClick();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
