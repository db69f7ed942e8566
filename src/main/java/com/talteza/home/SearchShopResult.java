/*
 * Runs a paged keyword search against a remote service and shows the hits in one pull-up list, as
 * either goods or stores depending on what the server reports. initWidget reads the keyword, class
 * id and category from the launching Intent and starts the first query. After that, onLoadMore
 * raises the page counter and queries again. Each query's Volley callback appends parsed items to
 * one of two lists that the adapters hold, and records the reported item kind in a field that the
 * row-click handler reads to choose which screen to open. The category field must be set before
 * Search runs, because it picks which request variant is built.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.SearchResultDainAdapter;
import com.talteza.home.adapter.ShopSecondListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.ShopBean;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.list.fragment.StoreListInformatiomFragment;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Screen that hosts the search result list and acts as its load-more listener.
 */
public class SearchShopResult extends BaseActivity implements
		SimpleXListView.IXListViewListener {
	/**
	 * Search keyword from the Intent, reused unchanged for every page.
	 */
	private String key;
	private String class_id;
	private SimpleXListView lv_shop_list;
	private ShopSecondListAdapter<ShopDetail> goodsAdapter;
	private SearchResultDainAdapter shopAdapter;
	/**
	 * Goods hits accumulated across pages; the goods adapter reads this same list, so it is
	 * appended to rather than replaced.
	 */
	private ArrayList<ShopDetail> resultsShop = new ArrayList<ShopDetail>();
	/**
	 * Store hits accumulated across pages, shared in the same way with the store adapter.
	 */
	private ArrayList<ShopBean> resultsDianpu=new ArrayList<ShopBean>();
	/**
	 * Zero-based page number sent as pageNumber; raised before each load-more and lowered again
	 * when a request fails.
	 */
	private int page = 0;
	private LoadUtils loadUtils;
	/**
	 * Item kind from the last OK response; it is 0 until one arrives, and the row-click handler
	 * reads it to pick the target screen.
	 */
	private int type;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_search_shop);
		setTitle("搜索结果");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		loadUtils = LoadUtils.getInstance(this);
		key = getIntent().getStringExtra("key");
		class_id = getIntent().getStringExtra("class_id");
		// Category picks the request variant in Search; when the extra is absent it falls back to
		// 1, the all-shop query that also sends class_id.
		pacid = getIntent().getIntExtra("pcatid", 1);
		lv_shop_list = (SimpleXListView) findViewById(R.id.lv_shop_list);
		// Only the pull-up footer is active here, so onLoadMore is the sole way to fetch more
		// pages.
		lv_shop_list.setPullRefreshEnable(false);
		lv_shop_list.setXListViewListener(this);
		lv_shop_list.setPullLoadEnable(true);
		// Shows the loading state; the response handlers replace it with success, the empty
		// message or the error message.
		loadUtils.load("拼命搜索中……");
		Search(key);
		lv_shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if(type==1||type==3){
				Intent i = new Intent(SearchShopResult.this,
						ShopDetailActivity.class);
				// Row positions are offset by one from list indexes, so position 1 reads element
				// 0; kinds 1 and 3 both take the goods list.
				i.putExtra("good_id",
						resultsShop.get(position - 1).getGoods_id());
				i.putExtra("good_name",
						resultsShop.get(position - 1).getName());
				startActivity(i);
				overridePendingTransition(R.anim.move_push_in,
						R.anim.move_push_out);
				}else{
					// Any other kind opens the store info fragment in a generic host activity,
					// passing the store id from the store list and a fixed store type of "1".
					Intent intent = FragmentHelper.getFragmentIntent(
							SearchShopResult.this,
							"StoreListInformatiomFragment",
							StoreListInformatiomFragment.class.getName(), null,
							0, 0, BaseActivityFragment.class);

					// Uses the store list with the same one-row offset, so position 1 again reads
					// index 0.
					intent.putExtra("goods_store_id",resultsDianpu.get(position-1).getGoods_store_id());
					intent.putExtra("goods_store_type","1");
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Category codes that Search switches on; each is also sent back to the server as pcatid.
	 */
	private static final int ALLSHOP = 1;
	private static final int DISCOUNTSHOP = 2;
	private static final int FASHIONSHOP = 3;
	private static final int PACKAGESHOP = 4;
	/**
	 * Category from the Intent; a value outside 1 to 4 matches no case in Search, so no request is
	 * sent.
	 */
	private int pacid;

	/**
	 * Builds and queues one GET request for the current page and category; results arrive
	 * asynchronously on the callbacks below, so the caller gets nothing back directly.
	 */
	private void Search(String key) {
		switch (pacid) {
		case ALLSHOP:
			// Only this category adds class_id to the query; the other three send the keyword,
			// page size, page number and pcatid alone.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("act", "item_search");
			param.put("content", key);
			// A page size of 10 pairs with the fewer-than-10 checks in the response handler.
			param.put("pageSize", "10");
			param.put("pageNumber", page + "");
			param.put("class_id", class_id);
			param.put("pcatid", String.valueOf(ALLSHOP));
			JsonUTF8Request getRequest = new JsonUTF8Request(
					Request.Method.GET,
					URL.getUrl(
							"http://java.jia828-service.com/services/function",
							param), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							LogUtil.d("searchshopresult.search"
									+ response.toString());
							// The loading view is cleared and the footer stopped before the
							// message check, so a non-OK reply simply adds nothing to either list.
							loadUtils.success();
							Gson gson = new Gson();
							lv_shop_list.stopLoadMore();
							String message = response.optString("message");
							if ("OK".equals(message)) {
								// Saved before parsing so the click handler maps rows to the right
								// list; only kinds 1 and 2 are parsed, and any other kind leaves
								// both lists untouched.
								type = response.optInt("item_type");
								ArrayList<ShopDetail> mList;
								ArrayList<ShopBean> shopBeanList;
								switch (response.optInt("item_type")) {
								case 1:
									 mList = gson.fromJson(response.optJSONArray(
											"item_list").toString(),
											new TypeToken<ArrayList<ShopDetail>>() {
											}.getType());
									resultsShop.addAll(mList);
									// A short page marks the end: with 7 items back the footer is
									// switched off and shows the no-more text, while exactly 10
									// keeps it enabled.
									if (mList.size() < 10) {
										lv_shop_list.setPullLoadEnableWithKey(
												false, "暂无更多");
									}
									// Checked on the accumulated list, so the empty message shows
									// only when no page has produced goods at all.
									if (resultsShop.size() == 0) {
										loadUtils.dataNull("抱歉，暂无搜索结果", null,
												null);
									}
									// The adapter is created and attached on the first goods page;
									// later pages mutate the shared list and only need a refresh.
									if (goodsAdapter == null) {
										goodsAdapter = new ShopSecondListAdapter<ShopDetail>(
												SearchShopResult.this,
												resultsShop);
										lv_shop_list.setAdapter(goodsAdapter);
									} else {
										goodsAdapter.notifyDataSetChanged();
									}
									break;
								case 2:
									  shopBeanList = gson.fromJson(response
											.optJSONArray("item_list").toString(),
											new TypeToken<ArrayList<ShopBean>>() {
											}.getType());
									// Store replies go through the same append, end-of-list and
									// empty checks as goods, but against the store list and
									// adapter.
									resultsDianpu.addAll(shopBeanList);
									if (shopBeanList.size() < 10) {
										lv_shop_list.setPullLoadEnableWithKey(
												false, "暂无更多");
									}
									if (resultsDianpu.size() == 0) {
										loadUtils.dataNull("抱歉，暂无搜索结果", null,
												null);
									}
									if (shopAdapter == null) {
										shopAdapter = new SearchResultDainAdapter(
												SearchShopResult.this,
												resultsDianpu);
										lv_shop_list.setAdapter(shopAdapter);
									} else {
										shopAdapter.notifyDataSetChanged();
									}
									break;
								}

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadUtils.dataNull("网络出问题", null, null);
							// Undoing the increment from onLoadMore means the next pull-up asks
							// for the same page again: if page 2 fails, page returns to 1 and the
							// retry sends 2. The first page stays at 0.
							if (page > 0) {
								page--;
							}
							lv_shop_list.stopLoadMore();
						}

					});
			// The request runs on the application-wide Volley queue, whose callbacks are delivered
			// on the main thread, where they touch views.
			MyApplication.getmQueue().add(getRequest);
			break;
		case DISCOUNTSHOP:
			// Same request as the all-shop case, but without class_id and with pcatid 2.
			HashMap<String, String> param2 = new HashMap<String, String>();
			param2.put("act", "item_search");
			param2.put("content", key);
			param2.put("pageSize", "10");
			param2.put("pageNumber", page + "");
			param2.put("pcatid", String.valueOf(DISCOUNTSHOP));
			JsonUTF8Request getRequest2 = new JsonUTF8Request(
					Request.Method.GET,
					URL.getUrl(
							"http://java.jia828-service.com/services/function",
							param2), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							LogUtil.d("searchshopresult.search"
									+ response.toString());
							loadUtils.success();
							Gson gson = new Gson();
							lv_shop_list.stopLoadMore();
							String message = response.optString("message");
							if ("OK".equals(message)) {
								// Response handling here matches the all-shop case line for line,
								// filling the same shared lists and adapters.
								type = response.optInt("item_type");
								ArrayList<ShopDetail> mList;
								ArrayList<ShopBean> shopBeanList;
								switch (response.optInt("item_type")) {
								case 1:
									mList = gson.fromJson(response.optJSONArray(
											"item_list").toString(),
											new TypeToken<ArrayList<ShopDetail>>() {
											}.getType());
									resultsShop.addAll(mList);
									if (mList.size() < 10) {
										lv_shop_list.setPullLoadEnableWithKey(
												false, "暂无更多");
									}
									if (resultsShop.size() == 0) {
										loadUtils.dataNull("抱歉，暂无搜索结果", null,
												null);
									}
									if (goodsAdapter == null) {
										goodsAdapter = new ShopSecondListAdapter<ShopDetail>(
												SearchShopResult.this,
												resultsShop);
										lv_shop_list.setAdapter(goodsAdapter);
									} else {
										goodsAdapter.notifyDataSetChanged();
									}
									break;
								case 2:
									shopBeanList = gson.fromJson(response
											.optJSONArray("item_list").toString(),
											new TypeToken<ArrayList<ShopBean>>() {
											}.getType());
									resultsDianpu.addAll(shopBeanList);
									if (shopBeanList.size() < 10) {
										lv_shop_list.setPullLoadEnableWithKey(
												false, "暂无更多");
									}
									if (resultsDianpu.size() == 0) {
										loadUtils.dataNull("抱歉，暂无搜索结果", null,
												null);
									}
									if (shopAdapter == null) {
										shopAdapter = new SearchResultDainAdapter(
												SearchShopResult.this,
												resultsDianpu);
										lv_shop_list.setAdapter(shopAdapter);
									} else {
										shopAdapter.notifyDataSetChanged();
									}
									break;
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failure shows the network error view and rolls the page back, as
							// in the all-shop case.
							loadUtils.dataNull("网络出问题", null, null);
							if (page > 0) {
								page--;
							}
							lv_shop_list.stopLoadMore();
						}
					});
			MyApplication.getmQueue().add(getRequest2);
			break;
		case FASHIONSHOP:
			// Fashion variant: pcatid 3 and no class_id, with the same response handling.
			HashMap<String, String> param3 = new HashMap<String, String>();
			param3.put("act", "item_search");
			param3.put("content", key);
			param3.put("pageSize", "10");
			param3.put("pageNumber", page + "");
			param3.put("pcatid", String.valueOf(FASHIONSHOP));
			JsonUTF8Request getRequest3 = new JsonUTF8Request(
					Request.Method.GET,
					URL.getUrl(
							"http://java.jia828-service.com/services/function",
							param3), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							LogUtil.d("searchshopresult.search"
									+ response.toString());
							loadUtils.success();
							Gson gson = new Gson();
							lv_shop_list.stopLoadMore();
							String message = response.optString("message");
							if ("OK".equals(message)) {
								type = response.optInt("item_type");
								ArrayList<ShopDetail> mList;
								ArrayList<ShopBean> shopBeanList;
								switch (response.optInt("item_type")) {
								case 1:
									mList = gson.fromJson(response.optJSONArray(
											"item_list").toString(),
											new TypeToken<ArrayList<ShopDetail>>() {
											}.getType());
									resultsShop.addAll(mList);
									if (mList.size() < 10) {
										lv_shop_list.setPullLoadEnableWithKey(
												false, "暂无更多");
									}
									if (resultsShop.size() == 0) {
										loadUtils.dataNull("抱歉，暂无搜索结果", null,
												null);
									}
									if (goodsAdapter == null) {
										goodsAdapter = new ShopSecondListAdapter<ShopDetail>(
												SearchShopResult.this,
												resultsShop);
										lv_shop_list.setAdapter(goodsAdapter);
									} else {
										goodsAdapter.notifyDataSetChanged();
									}
									break;
								case 2:
									shopBeanList = gson.fromJson(response
											.optJSONArray("item_list").toString(),
											new TypeToken<ArrayList<ShopBean>>() {
											}.getType());
									resultsDianpu.addAll(shopBeanList);
									if (shopBeanList.size() < 10) {
										lv_shop_list.setPullLoadEnableWithKey(
												false, "暂无更多");
									}
									if (resultsDianpu.size() == 0) {
										loadUtils.dataNull("抱歉，暂无搜索结果", null,
												null);
									}
									if (shopAdapter == null) {
										shopAdapter = new SearchResultDainAdapter(
												SearchShopResult.this,
												resultsDianpu);
										lv_shop_list.setAdapter(shopAdapter);
									} else {
										shopAdapter.notifyDataSetChanged();
									}
									break;
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadUtils.dataNull("网络出问题", null, null);
							if (page > 0) {
								page--;
							}
							lv_shop_list.stopLoadMore();
						}
					});
			MyApplication.getmQueue().add(getRequest3);
			break;
		case PACKAGESHOP:
			// Package variant: pcatid 4 and no class_id, with the same response handling.
			HashMap<String, String> param4 = new HashMap<String, String>();
			param4.put("act", "item_search");
			param4.put("content", key);
			param4.put("pageSize", "10");
			param4.put("pageNumber", page + "");
			param4.put("pcatid", String.valueOf(PACKAGESHOP));
			JsonUTF8Request getRequest4 = new JsonUTF8Request(
					Request.Method.GET,
					URL.getUrl(
							"http://java.jia828-service.com/services/function",
							param4), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							LogUtil.d("searchshopresult.search"
									+ response.toString());
							loadUtils.success();
							Gson gson = new Gson();
							lv_shop_list.stopLoadMore();
							String message = response.optString("message");
							if ("OK".equals(message)) {
								type = response.optInt("item_type");
								ArrayList<ShopDetail> mList;
								ArrayList<ShopBean> shopBeanList;
								switch (response.optInt("item_type")) {
								case 1:
									mList = gson.fromJson(response.optJSONArray(
											"item_list").toString(),
											new TypeToken<ArrayList<ShopDetail>>() {
											}.getType());
									resultsShop.addAll(mList);
									if (mList.size() < 10) {
										lv_shop_list.setPullLoadEnableWithKey(
												false, "暂无更多");
									}
									if (resultsShop.size() == 0) {
										loadUtils.dataNull("抱歉，暂无搜索结果", null,
												null);
									}
									if (goodsAdapter == null) {
										goodsAdapter = new ShopSecondListAdapter<ShopDetail>(
												SearchShopResult.this,
												resultsShop);
										lv_shop_list.setAdapter(goodsAdapter);
									} else {
										goodsAdapter.notifyDataSetChanged();
									}
									break;
								case 2:
									shopBeanList = gson.fromJson(response
											.optJSONArray("item_list").toString(),
											new TypeToken<ArrayList<ShopBean>>() {
											}.getType());
									resultsDianpu.addAll(shopBeanList);
									if (shopBeanList.size() < 10) {
										lv_shop_list.setPullLoadEnableWithKey(
												false, "暂无更多");
									}
									if (resultsDianpu.size() == 0) {
										loadUtils.dataNull("抱歉，暂无搜索结果", null,
												null);
									}
									if (shopAdapter == null) {
										shopAdapter = new SearchResultDainAdapter(
												SearchShopResult.this,
												resultsDianpu);
										lv_shop_list.setAdapter(shopAdapter);
									} else {
										shopAdapter.notifyDataSetChanged();
									}
									break;
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadUtils.dataNull("网络出问题", null, null);
							if (page > 0) {
								page--;
							}
							lv_shop_list.stopLoadMore();
						}
					});
			MyApplication.getmQueue().add(getRequest4);
			break;
		}
	}

	/**
	 * Handles clicks routed through the activity; only the back button, registered in initWidget,
	 * is handled, and it closes the screen.
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * Pull-to-refresh is disabled in initWidget, and this handler does nothing.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Increments before querying, so the first pull-up requests page 1 after the initial page
		// 0.
		page++;
		Search(key);
	}

}
