/*
 * Shows a shopping home screen with an auto-playing banner strip on top, a grid of first-level
 * goods categories below, a search box and a scan button. onResume drives loading: while a list is
 * still empty it asks the server through the shared Volley queue, or, when offline, reads the last
 * JSON string saved in the local database. DealGridData and DealBanner parse that JSON with Gson
 * and refresh the views, and they serve both the server path and the cache path. Each successful
 * reply replaces the cached row. The flag and getBanner fields stop a second request from starting
 * while one is pending.
 */
package com.talteza.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.DiscountListActivity;
import com.talteza.home.FashionActivity;
import com.talteza.home.FlashSaleActivity;
import com.talteza.home.MipcaActivityCapture;
import com.talteza.home.R;
import com.talteza.home.SearchActivity;
import com.talteza.home.ShopDetailActivity;
import com.talteza.home.ShopTypeActivity;
import com.talteza.home.WebViewActivity;
import com.talteza.home.adapter.HappyShoppingTypeGridAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.BannerBean;
import com.talteza.home.entity.HappyShoppingCache;
import com.talteza.home.entity.HomeBannerCache;
import com.talteza.home.entity.ShopFirstMenu;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.task.SearchTask;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.Utils;
import com.talteza.home.view.BannerView;
import com.talteza.home.view.MyGridView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开心购逛
 */
public class HappyShoppingFragment extends AbsFragment implements View.OnClickListener{

	private LinearLayout ll_ad_banner; // 广告条
	private MyGridView gv_happy_shopping; // 商品GridView
	private HappyShoppingTypeGridAdapter adapter;
	/**
	 * DealGridData fills this list in place. Grid clicks index into it by position, so its order
	 * must match what the adapter shows.
	 */
	private ArrayList<ShopFirstMenu> firstMenus = new ArrayList<ShopFirstMenu>();

	private EditText et_home_search;

	private BannerView bannerView;

	private ScrollView sv_scroll;

	/**
	 * Cleared before a category request. It is set again only on a network error or after a cache
	 * load, so a reply with a false status leaves it false and no further request is made.
	 */
	private boolean flag = true; // 是否请求数据

	/**
	 * Created in onActivityCreated. It holds the single cached JSON row for categories and the one
	 * for banners.
	 */
	private DbUtils db;

	/**
	 * One Bundle is shared by all grid clicks, and each click overwrites both keys before the
	 * bundle is attached.
	 */
	private Bundle bundle = new Bundle();

	/**
	 * Shared by the click handlers, each of which assigns a fresh Intent before using it.
	 */
	private Intent i;

	/**广告条*/
	private ArrayList<BannerBean> banners;

	/**
	 * boolean 判断数据是否请求到Banner
	 */
	private boolean getBanner;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be in place before onResume, which may read the cache right away when offline.
		db = DbUtils.create(getActivity());
	}


	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_happy_shopping;
	}

	@Override
	protected void init() {

		ll_ad_banner = (LinearLayout) findViewById(R.id.ll_ad_banner);
		gv_happy_shopping = (MyGridView) findViewById(R.id.gv_happy_shopping);
		et_home_search = (EditText) findViewById(R.id.et_home_search);
		sv_scroll = (ScrollView) findViewById(R.id.sv_scroll);

		ArrayList<String> imageList = new ArrayList<String>();
		// 设置广告条高度，按640x154的比例计算
		int height = (int) (Utils.SCREEN_WIDTH(getActivity()) / 640.0 * 154.0);
		// The view starts with an empty image list, and DealBanner supplies the URLs later. On a
		// 720-pixel-wide screen the height is 720 / 640 * 154 = 173.25, truncated to 173.
		bannerView = new BannerView(getActivity(), imageList, true, height);
		ll_ad_banner.addView(bannerView);

		// 监听gridview
		gv_happy_shopping.setOnItemClickListener(new MyOnItemClickListener());

		/**搜索EditText*/
		et_home_search.setFocusable(false);
		// The field cannot take focus, so a tap reaches this listener instead of opening the
		// keyboard, and the search itself happens in SearchActivity.
		et_home_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				i = new Intent(getActivity(), SearchActivity.class);
				i.putExtra("search_type", 1); // 标识搜索类型
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.move_push_in,
						R.anim.move_push_out);
			}
		});

		// The scan button is handled by this fragment's own onClick.
		findViewById(R.id.btn_sao).setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_sao: {
				i = new Intent();
				i.setClass(getActivity(), MipcaActivityCapture.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 识别界面与主界面是栈操作，采用是否清除栈顶的原则
				i.putExtra("flag", 1);// 标记开启ResultActivity的界面

				// Started for a result with request code 0, and slides in with the same animations
				// as the other screens.
				startActivityForResult(i, 0);
				getActivity().overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			}
			break;
			default:
				break;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops the banner while the fragment is hidden. onResume restarts it once banner data
		// exists.
		if(bannerView!=null){
			bannerView.bannerStopPlay();
		}
	}


	@Override
	public void onResume() {
		// Loads the menu only while the list is empty and no request is pending; when offline it
		// falls back to the last cached copy, and a later resume may still ask the server.
		if ((firstMenus == null || firstMenus.size() == 0) && flag) {
			// Cleared first so that a second resume cannot start a duplicate request while this
			// one runs.
			flag = false;
			if (!CommonUtils.isNetWorkConnected(getActivity())) {
				GetShopDataFromCache();
				// Reset after the synchronous cache load, so a later resume can retry the server
				// if the cache left the list empty.
				flag = true;
			} else {
				getShopFirstList();
			}
		}

		// Banners follow the same pattern: a request is made only while there is no data and no
		// request is outstanding. The offline path does not set getBanner, so a later resume can
		// still fetch from the server.
		if ((bannerView.getData()==null || bannerView.getData().size() == 0)
				&& !getBanner) {
			if(!CommonUtils.isNetWorkConnected(getActivity())){
				GetBannerDataFromCache();
			}else{
				getBanners();
			}
		} else {
			// Reached when data exists or a request is outstanding, and restarts the playback that
			// onPause stopped.
			bannerView.bannerStartPlay();
		}

		super.onResume();
	}

	/**********************************function************************************/

	/**
	 * 网络请求一级列表
	 * shop_first_list
	 **/
	private void getShopFirstList() {

		HashMap<String, String> param = new HashMap<String, String>();

		// Passed to URL.getUrl together with the category endpoint.
		param.put("act","goods_class_1");
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("https://api.shop.example/services/goods", param),
				null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject obj) {
				LogUtil.i("HappyShoppingFragmnet.first_menu"+obj.toString());
				try {
					// Only a true status with an items array changes the grid or the cache.
					// Otherwise nothing happens and flag stays false.
					if(obj.getBoolean("status")){
						if(obj.has("items")){
							if (firstMenus == null) {
								firstMenus = new ArrayList<ShopFirstMenu>();
							}
							if(obj.has("items")){
								Gson gson = new Gson();
								String result = obj.optJSONArray("items").toString();
								// The grid is updated before caching, so a database error still
								// leaves the fresh data on screen.
								DealGridData(gson, result);
								try {
									// Deleting every row first keeps exactly one cached row, which
									// GetShopDataFromCache reads as element 0.
									db.deleteAll(HappyShoppingCache.class);
									HappyShoppingCache info = new HappyShoppingCache();
									info.setObjInfo(result);
									db.save(info);
								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Lets the next onResume retry the request.
				flag = true;
			}
		});

		// The reply arrives asynchronously, possibly after the fragment has left its activity, and
		// DealGridData checks for that.
		MyApplication.getmQueue().add(getRequest);
	}

	@SuppressWarnings("unchecked")
	private void DealGridData(Gson gson, String result) {
		// Parses a JSON array of category objects. The server path and the cache path both use it.
		ArrayList<ShopFirstMenu> arrayList = gson.fromJson(result,
				new TypeToken<ArrayList<ShopFirstMenu>>() {
				}.getType());
		// Refills the existing list object instead of assigning a new one.
		if (firstMenus != null) {
			firstMenus.clear();
		} else {
			firstMenus = new ArrayList<>();
		}

		firstMenus.addAll(arrayList);

		// When the fragment is detached, getActivity() is null: the list is still updated, but the
		// grid keeps its old adapter.
		if (getActivity()!= null) {
			adapter = new HappyShoppingTypeGridAdapter(getActivity());
			adapter.setText(firstMenus);
			gv_happy_shopping.setAdapter(adapter);
		}
	}


	/**
	 * 请求Banner数据
	 *
	 */
	private void getBanners() {
		// Set before sending so that onResume skips another request. Only the error path clears
		// it.
		getBanner = true;

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act","display_area");
		param.put("status","2");
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("https://api.shop.example/services/promotion", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d("home_ad", response.toString());
						try {
							if (response.getBoolean("status")) {

								if (response.has("items")) {
									Gson gson = new Gson();
									String bannerStr=response.optJSONArray("items").toString();
									// The banner view is updated before the cache is replaced. The
									// cache keeps one row, which GetBannerDataFromCache reads
									// back.
									DealBanner(bannerStr, gson);
									try {
										db.deleteAll(HomeBannerCache.class);
										HomeBannerCache info = new HomeBannerCache();
										info.setObjInfo(bannerStr.toString());
										db.save(info);
									} catch (DbException e) {
										e.printStackTrace();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// Allows the next onResume to request again.
						getBanner = false;
						if (getActivity() == null) {
							return;
						}

					}
				});

		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * 处理从服务器获取到的广告数据
	 *
	 * @param result
	 */
	private void DealBanner(String result, Gson gson) {

		// Replaces the field that the click listener below reads at click time, so clicks use the
		// latest list.
		banners = gson.fromJson(result,
				new TypeToken<ArrayList<BannerBean>>() {
				}.getType());

		ArrayList<String> adList = new ArrayList<String>();

		int size = banners.size();
		// Image URLs keep the order of banners, so a gallery position maps back to the matching
		// BannerBean.
		for (int i = 0; i < size; i++) {
			adList.add(banners.get(i).getAdvertiseimage());
		}

		bannerView.setData(adList);

		// Registered again on each call, and the newer listener replaces the earlier one.
		bannerView.getGallery().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Gallery positions can exceed the list size, and the modulo folds them
						// back. For example, position 7 with 3 banners picks index 1.
						int i = position % banners.size();
						// Stays null for an unmatched class id or promotion type, and the tap then
						// does nothing.
						Intent intent = null;
						BannerBean bannerBean = banners.get(i);
						if ("1".equals(bannerBean.getAdvertise_class_id())) {// 点击打开的是网址
							intent = new Intent(getActivity(),
									WebViewActivity.class);
							intent.putExtra("url", bannerBean.getUrl_address());
						} else if ("2".equals(bannerBean.getAdvertise_class_id())) {// 点击打开的是网址
							intent = new Intent(getActivity(),
									WebViewActivity.class);
							intent.putExtra("url", bannerBean.getUrl_address());
						} else if ("3".equals(bannerBean.getAdvertise_class_id())) {// 点击打开的是广告(促销活动)
							if ("2".equals(bannerBean.getPromotion_type())) {// 团购 or 折扣
								intent = new Intent(getActivity(),
										DiscountListActivity.class);
							} else if ("1".equals(bannerBean.getPromotion_type())) {// 抢购
								intent = new Intent(getActivity(),
										FlashSaleActivity.class);
							} else if ("3".equals(bannerBean.getPromotion_type())) {// 凤凰汇
								intent = new Intent(getActivity(),
										FashionActivity.class);
							}

						} else if ("4".equals(bannerBean
								.getAdvertise_class_id())) {// 点击打开的是商品
							intent = new Intent(getActivity(),
									ShopDetailActivity.class);
							// Only this branch sends the goods id and a fixed title to the detail
							// screen.
							intent.putExtra("good_id", bannerBean.getGoods_id());
							intent.putExtra("good_name", "商品详情");
						}

						if (intent != null) {
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.move_push_in, R.anim.move_push_out);
						}

					}
				}


		);

		// Posted so that the scroll to the top runs after the current UI work, once the banner has
		// its new content.
		sv_scroll.post(new Runnable() {

			@Override
			public void run() {
				sv_scroll.scrollTo(0, 0);
			}
		});
	}

	/**
	 * 从缓存中获取广告
	 *
	 */
	private void GetBannerDataFromCache() {
		try {
			List<HomeBannerCache> bannerData = db.findAll(HomeBannerCache.class);
			// Reads the single saved row. With no row the banner stays empty and getBanner stays
			// false.
			if (bannerData != null && bannerData.size() > 0) {
				DealBanner(bannerData.get(0).getObjInfo(), new Gson());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从缓存中获取商品分类
	 *
	 */
	private void GetShopDataFromCache() {
		try {
			List<HappyShoppingCache> shopData = db
					.findAll(HappyShoppingCache.class);
			// Reads the single saved row. With no row the grid stays empty and onResume will try
			// again later.
			if (shopData != null && shopData.size() > 0) {
				DealGridData(new Gson(), shopData.get(0).getObjInfo());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}


	/********************** data ***********************************/

	/**
	 * 搜索宝贝条目
	 */
	private void Search(String key) {
		// Delegates to SearchTask with type 1 and an empty last argument.
		SearchTask.Search(key, getActivity(), 1, "");
	}

	/***************************Listener*******************************/

	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// A local variable, separate from the field. Returning true tells the editor that the
			// action was consumed.
			boolean flag = false;
			switch (v.getId()) {
			case R.id.et_home_search:
				// Only the search action of this field triggers a search. Any other action returns
				// false, so default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Search(et_home_search.getText().toString().trim());
					flag = true;
				}
				break;
			}
			return flag;
		}
	};
	
	/**
	 * Opens the category screen for the tapped first-level category and passes its id and image.
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
					i = new Intent(getActivity(), ShopTypeActivity.class);
					// position indexes firstMenus directly, which relies on the adapter showing
					// that list in the same order.
					bundle.putString("goods_class_id",
							firstMenus.get(position).getGoods_class_id());
					bundle.putString("image", firstMenus.get(position).getImage());
					i.putExtras(bundle);
					startActivity(i);
					getActivity().overridePendingTransition(R.anim.move_push_in,
							R.anim.move_push_out);
		}


			
	}
}
