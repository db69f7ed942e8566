/*
 * Drives a shopping home screen made of several sections: a top image carousel, a smaller
 * carousel, a zero-price buy grid, recommended categories, a package grid, an activity image, a
 * scrolling text board and a paged goods grid. Each section is filled by its own Volley GET
 * request, parsed with Gson and handed to an adapter or banner view, and a failed request usually
 * hides the section. init wires the views and starts the fixed loads. onResume then fetches the
 * carousel, zero-price grid and goods grid, reading xUtils DbUtils cache rows instead when
 * offline. Pull-down reloads every section and resets paging, pull-up fetches the next goods page,
 * and a shake or refresh tap refetches the zero-price grid.
 */
package com.talteza.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.DecorationPackageActivity;
import com.talteza.home.DemotListActivity;
import com.talteza.home.DiscountListActivity;
import com.talteza.home.DiscountTicketsActivity;
import com.talteza.home.FashionActivity;
import com.talteza.home.FlashSaleActivity;
import com.talteza.home.FreeBuyActivity;
import com.talteza.home.MipcaActivityCapture;
import com.talteza.home.R;
import com.talteza.home.SearchActivity;
import com.talteza.home.ShopDetailActivity;
import com.talteza.home.ShopListActivity;
import com.talteza.home.WebViewActivity;
import com.talteza.home.adapter.HomeHaitaoAdapter;
import com.talteza.home.adapter.HomeRecommendShopAdapter;
import com.talteza.home.adapter.HomeTypeGridAdapter;
import com.talteza.home.adapter.HomeZeroBuyAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.BannerBean;
import com.talteza.home.entity.HomeAcitivty;
import com.talteza.home.entity.HomeBannerCache;
import com.talteza.home.entity.HomeBoardModel;
import com.talteza.home.entity.HomeHaiTaoCache;
import com.talteza.home.entity.HomeRecommendShop;
import com.talteza.home.entity.HomeZeroBuy;
import com.talteza.home.entity.HomeZeroBuyCache;
import com.talteza.home.entity.goodsList;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.tools.ShakeListener;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;
import com.talteza.home.view.BannerView;
import com.talteza.home.view.VerticalTextBanner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment2 extends AbsFragment implements OnClickListener,
		OnRefreshListener2<ScrollView> {

	/**
	 * Interval handed to the top text scroller's startAutoScroll, both when the board texts first
	 * arrive and on every later resume.
	 */
	private static final int DURATION = 3500; // 轮播时间
	private ScrollView mScrollView;
	/**
	 * Top image carousel. It is created empty in InitTopAdv and refilled in place by DealBanner;
	 * the touch listener, onResume and onPause start and stop its auto play.
	 */
	private BannerView banner;
	private LinearLayout bannerContener, bannerContenerSmall,
			ll_jiazhuangguan, ll_recommend;
	/**
	 * Icons for the four category cells; index i pairs with text[i], and the grid click handler
	 * switches on the same positions 0 to 3.
	 */
	private int[] images = new int[] { R.drawable.icon_home_quan,
			R.drawable.icon_home_design, R.drawable.icon_home_30mins,
			R.drawable.icon_home_demo };
	private String[] text = new String[] { "疯狂抢券", "免费设计", "限时秒杀", "案例分享" };
	
	/**
	 * Assigned twice during init. First it is screen width * 238 / 640 for the top carousel (1080
	 * px wide gives 401). InitZero then overwrites it with a third of the width less 30dp, which
	 * DealSmallBanner later reduces by 35.
	 */
	private int height;// ZeroBuy 的高度
	private GridView gv_home_type, gv_home_buy, gv_home_packge,
			gv_recommend_shop;
	private ImageView iv_top, iv_refresh, iv_zero;
	private VerticalTextBanner banner_top;
	/**
	 * Created in onActivityCreated. The cache readers and the zero-price and goods responses read
	 * and replace single cache rows through it.
	 */
	private DbUtils db;
	/**
	 * Zero-price items. The list object is never reassigned, only cleared and refilled, and grid
	 * clicks index into it by position.
	 */
	private ArrayList<HomeZeroBuy> zeroBuyList = new ArrayList<HomeZeroBuy>();
	private ArrayList<HomeRecommendShop> recommendShop = new ArrayList<HomeRecommendShop>();
	private ArrayList<HomeZeroBuy> packages = new ArrayList<HomeZeroBuy>();
	/**
	 * isLoadData stays true until board texts arrive, so onResume only restarts the text scroller
	 * once it has data. isShaked is true while a zero-price request is pending and blocks shakes
	 * and refresh taps from starting another.
	 */
	private boolean isLoadData = true, isShaked = false;
	private HomeZeroBuyAdapter zeroBuyAdapter, packageAdapter;
	private HomeRecommendShopAdapter recommendAdapter;
	private SensorManager sensorManager;
	private Vibrator vibrator;
	private ArrayList<BannerBean> banners;
	private MyDialog changeDialog;
	private EditText et_home_search;
	private BannerView bannerSmall;
	private ArrayList<BannerBean> bannersSmall;
	private HomeHaitaoAdapter homeListAdapter;
	private GridView lv_home;
	/**
	 * Set true when the matching carousel request is sent and reset only on error. A failed load
	 * can therefore be retried by the next onResume, while a request in flight is not duplicated.
	 */
	private boolean getBanner, getBannerSmall;
	private PullToRefreshScrollView pull_refresh_scrollview;
	private LinearLayout ll_activity, ll_adv_small, ll_zero,
			ll_zero_layout;
	private ImageView iv_activity;
	private ArrayList<HomeAcitivty> activities = new ArrayList<HomeAcitivty>();
	private ArrayList<goodsList> haitaoList;
	private List<HomeBoardModel> boards;
	private String[] top;
	/**
	 * Goods grid paging: page is bumped on pull-up, reset to 0 on pull-down and rolled back on a
	 * failed request. pageSize is sent alongside it in the limit parameter.
	 */
	private int page = 0, pageSize = 10;
	private SoundPool soundPool;// 音效播放
	/**
	 * Message code the shake callback posts to handler.
	 */
	private static final int SENSOR_SHAKE = 10;
	private static final String TAG = "ShakeActivity";

	// 检测到摇晃后重新拉取0元购数据
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The Handler was built with no explicit looper, so it runs on the looper of the
			// thread that created the fragment. getFreeBuy therefore runs there, not inside the
			// sensor callback.
			switch (msg.what) {
				case SENSOR_SHAKE:
					Log.i(TAG, "检测到摇晃，执行操作！");
					getFreeBuy();
					break;
			}
		}
	};

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cache database must exist before onResume, because the offline branches there read
		// cache rows through db.
		db = DbUtils.create(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_home2;
	}

	@Override
	protected void init() {
		// Worked example: 1080 px width gives 1080 / 640.0 * 238.0 = 401.6, truncated to 401.
		// InitTopAdv runs next and builds the top carousel with this value before InitZero
		// replaces it.
		height = (int) (Utils.SCREEN_WIDTH(getActivity()) / 640.0 * 238.0);
		// The order matters: the Init methods assign the view fields that later listeners and
		// responses use, and InitZero must run before the gv_home_buy listener below is attached.
		findViewById(R.id.tv_area).setVisibility(View.VISIBLE);
		InitTopAdv();
		InitZero();
		InitRecommendShop();
		InitPackage();
		InitSmallAdv();
		InitActivity();
		InitTimeBuy();
		InitScrollview();
		InitPinpai();
		InitHaitao();
		iv_top = (ImageView) findViewById(R.id.iv_top);
		gv_home_type = (GridView) findViewById(R.id.gv_home_type);
		findViewById(R.id.btn_sao).setOnClickListener(this);
		findViewById(R.id.tv_package_more).setOnClickListener(this);
		iv_top.setOnClickListener(this);
		et_home_search = (EditText) findViewById(R.id.et_home_search);
		// Static grid built from the local icon and label arrays; no request is involved.
		gv_home_type
				.setAdapter(new HomeTypeGridAdapter(getActivity(), images, text));
		// Not focusable, so a tap never opens the keyboard here and instead fires the click
		// listener, which opens the separate search screen with search_type 1.
		et_home_search.setFocusable(false);
		et_home_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						SearchActivity.class);
				intent.putExtra("search_type", 1);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.move_push_in,
						R.anim.move_push_out);
			}
		});
		gv_home_type.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions follow the images/text arrays: 0 ticket list, 1 web page for the free
				// design service, 2 flash sale, 3 case list.
				switch (position) {
					case 0:
						Intent intent = new Intent(getActivity(),
								DiscountTicketsActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.move_push_in, R.anim.move_push_out);
						break;
					case 1:
						intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("url", "http://api.decor-mall.example/services/free");
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.move_push_in, R.anim.move_push_out);
						break;
					case 2:
						intent = new Intent(getActivity(), FlashSaleActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.move_push_in, R.anim.move_push_out);
						break;
					case 3:
						intent = new Intent(getActivity(), DemotListActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.move_push_in, R.anim.move_push_out);
						break;
				}

			}
		});
		// 摇一摇
		gv_home_buy.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent i = new Intent(getActivity(), FreeBuyActivity.class);
				// position indexes zeroBuyList directly, which holds the same items the adapter
				// was given in DealZeroBuyData.
				i.putExtra("promotion_id", zeroBuyList.get(position)
						.getPromotion_id());
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.move_push_in,
						R.anim.move_push_out);
			}
		});
		sensorManager = (SensorManager) getActivity().getSystemService(
				Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getActivity()
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Shake detection goes through ShakeListener with the activity as context, while
		// sensorManager above is only looked up.
		new ShakeListener(getActivity()).setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				// The shake is ignored while a zero-price request is pending or while the fragment
				// is hidden. Otherwise the phone vibrates for 200 ms, a sound plays and the
				// refetch is posted to handler.
				if (!isShaked && isVisible()) {
					vibrator.vibrate(200);
					playSound();
					handler.sendEmptyMessage(SENSOR_SHAKE);
				}
			}
		});
		iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
		banner_top = (VerticalTextBanner) findViewById(R.id.banner_top);

		banner_top
				.setOnBannerTextClickListener(new VerticalTextBanner.OnBannerTextClickListener() {
					@Override
					public void onTextClick(int position) {
						Intent i = new Intent(getActivity(), WebViewActivity.class);
						// The board's description field is used as the web page address; position
						// comes from the text banner and indexes boards, which getHiTopic filled
						// in the same order as top.
						i.putExtra("url",
								boards.get(position).getBoard_desc());
						startActivity(i);
						getActivity().overridePendingTransition(
								R.anim.move_push_in, R.anim.move_push_out);
					}
				});
		// Loads the board texts once at init; nothing else here calls getHiTopic, so pull-down
		// does not refresh them.
		getHiTopic();
	}

	// 品牌
	private void InitPinpai() {
		findViewById(R.id.tv_pinpai_more).setOnClickListener(this);
		findViewById(R.id.iv_pinpai1).setOnClickListener(this);
		findViewById(R.id.iv_pinpai2).setOnClickListener(this);
		findViewById(R.id.iv_pinpai3).setOnClickListener(this);
	}

	private void InitPackage() {
		ll_jiazhuangguan = (LinearLayout) findViewById(R.id.ll_jiazhuangguan);
		gv_home_packge = (GridView) findViewById(R.id.gv_home_packge);
		packageAdapter = new HomeZeroBuyAdapter(getActivity());
		// Fires the first package request; pull-down calls GetPackage again.
		GetPackage();
	}
	
	private void GetPackage() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "home_home");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.decor-mall.example/services/goods", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("首页加装包--------" + obj.toString());
						// Success here is an integer status of 1. The section is shown before
						// parsing and hidden again below if the list turns out empty.
						if (obj.optInt("status") == 1) {
							ll_jiazhuangguan.setVisibility(View.VISIBLE);
							Gson gson = new Gson();
							ArrayList<HomeZeroBuy> arrayList = gson.fromJson(obj
									.optJSONArray("list").toString(),
									new TypeToken<ArrayList<HomeZeroBuy>>() {
									}.getType());
							// Replaces the contents rather than appending, so repeated pull-down
							// refreshes do not duplicate packages.
							packages.clear();
							packages.addAll(arrayList);
							packageAdapter.setList(packages);
							gv_home_packge.setAdapter(packageAdapter);
							if (packages.size() == 0) {
								ll_jiazhuangguan.setVisibility(View.GONE);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ll_jiazhuangguan.setVisibility(View.GONE);
					}
				});
		// The click listener below is set on every call, replacing the previous one. It reads
		// packages at click time, so it always sees the latest list.
		MyApplication.getmQueue().add(getRequest);
		// 跳转到套餐
		gv_home_packge.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
				intent.putExtra("good_id", packages.get(position).getGoods_id());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.move_push_in,
						R.anim.move_push_out);
			}
		});
	}

	/**
	 * 活动
	 */
	private void InitActivity() {
		ll_activity = (LinearLayout) findViewById(R.id.ll_activity);
		iv_activity = (ImageView) findViewById(R.id.iv_activity);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "activity_list");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://api.decor-mall.example/services/promotion", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("活动", obj.toString());
						// Success is an integer status of 1. Only the first activity is ever
						// shown, as the image and its click target.
						if (obj.optInt("status") == 1) {
							Gson gson = new Gson();
							ArrayList<HomeAcitivty> arrayList = gson.fromJson(
									obj.optJSONArray("list").toString(),
									new TypeToken<ArrayList<HomeAcitivty>>() {
									}.getType());
							activities.addAll(arrayList);
							if (activities.size() == 0) {
								ll_activity.setVisibility(View.GONE);
								return;
							}
							// The image loads asynchronously; the 640x224 placeholder is shown
							// while loading and also on failure.
							RequestManager.loadImage(activities.get(0)
											.getActivity_img(),
									ImageLoader.getImageListener(iv_activity,
											R.drawable.img_load_640x224,
											R.drawable.img_load_640x224));
							iv_activity.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent i = new Intent(getActivity(),
											WebViewActivity.class);
									i.putExtra("url", activities.get(0)
											.getActivity_url());
									startActivity(i);
									getActivity().overridePendingTransition(
											R.anim.move_push_in,
											R.anim.move_push_out);
								}
							});
							ll_activity.setVisibility(View.VISIBLE);
						}
						// Covers a non-1 status as well: with nothing collected the section stays
						// hidden.
						if (activities.size() == 0) {
							ll_activity.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ll_activity.setVisibility(View.GONE);
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	private void InitHaitao() {
		lv_home = (GridView) findViewById(R.id.lv_home);
		lv_home.setOverScrollMode(View.OVER_SCROLL_NEVER);
		homeListAdapter = new HomeHaitaoAdapter(getActivity());
		lv_home.setAdapter(homeListAdapter);
		lv_home.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
									int position, long id) {
				Intent i = new Intent(getActivity(), ShopDetailActivity.class);
				// haitaoList is filled by DealHaiTaoData, which also hands the same list to the
				// adapter, so positions match what is displayed.
				i.putExtra("good_id",
						haitaoList.get(position).getGoods_id());
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.move_push_in,
						R.anim.move_push_out);
			}
		});
	}

	private void InitRecommendShop() {
		gv_recommend_shop = (GridView) findViewById(R.id.gv_recommend_shop);
		ll_recommend = (LinearLayout) findViewById(R.id.ll_recommend);
		GetRecommend();
		gv_recommend_shop.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(), ShopListActivity.class);
				Bundle bundle = new Bundle();
				// Passes the clicked entry's class id, type "1" and the whole recommended list
				// under "class_3".
				bundle.putString("goods_class_id", recommendShop.get(position)
						.getRecommend_class_id());
				bundle.putString("type", "1");
				bundle.putSerializable("class_3",
						recommendShop);
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.move_push_in,
						R.anim.move_push_out);
			}
		});

	}

	private void GetRecommend() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "recommend_goods");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.decor-mall.example/services/goods", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						// A non-1 status leaves the previous list untouched, and the size check
						// below then decides whether the section stays visible.
						if (obj.optInt("status") == 1) {
							Gson gson = new Gson();
							ArrayList<HomeRecommendShop> arrayList = gson
									.fromJson(obj.optJSONArray("items")
											.toString(),
											new TypeToken<ArrayList<HomeRecommendShop>>() {
											}.getType());
							recommendShop.clear();
							recommendShop.addAll(arrayList);
							ll_recommend.setVisibility(View.VISIBLE);
						}
						// The adapter is built once on the first non-empty result and only
						// notified afterwards. This works because recommendShop is cleared and
						// refilled in place, never reassigned, so it is the same list object the
						// adapter was created with.
						if (recommendShop.size() > 0) {
							if (recommendAdapter == null) {
								recommendAdapter = new HomeRecommendShopAdapter(
										getActivity(), recommendShop);
								gv_recommend_shop.setAdapter(recommendAdapter);
							} else {
								recommendAdapter.notifyDataSetChanged();
							}
						} else {
							ll_recommend.setVisibility(View.GONE);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ll_recommend.setVisibility(View.GONE);
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	private void InitScrollview() {
		pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// BOTH enables pull-down (full reload) and pull-up (next goods page); onPullDownToRefresh
		// sets BOTH again after each reload.
		pull_refresh_scrollview.setMode(Mode.BOTH);
		pull_refresh_scrollview.setOnRefreshListener(this);
		mScrollView = pull_refresh_scrollview.getRefreshableView();
		mScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the finger drags, both carousels pause so they do not flip under the
				// scroll, and lifting restarts them. Pausing needs both banners to exist, but
				// restarting checks each one separately.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (banner != null && bannerSmall != null) {
						banner.bannerStopPlay();
						bannerSmall.bannerStopPlay();
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (banner != null) {
						banner.bannerStartPlay();
					}
					if (bannerSmall != null) {
						bannerSmall.bannerStartPlay();
					}
				}
				// Returning false leaves the event unconsumed, so the scroll view still scrolls.
				return false;
			}
		});
	}

	/**
	 * 秒杀和放心购
	 */
	private void InitTimeBuy() {
		findViewById(R.id.ll_timebuy_2).setOnClickListener(this);
		findViewById(R.id.ll_timebuy_3).setOnClickListener(this);
	}

	/**
	 * 0元购
	 */
	private void InitZero() {
		gv_home_buy = (GridView) findViewById(R.id.gv_home_buy);
		ll_zero = (LinearLayout) findViewById(R.id.ll_zero);
		ll_zero_layout = (LinearLayout) findViewById(R.id.ll_zero_layout);
		zeroBuyAdapter = new HomeZeroBuyAdapter(getActivity());
		gv_home_buy.setAdapter(zeroBuyAdapter);
		iv_zero = (ImageView) findViewById(R.id.iv_zero);
		// Worked example: with 1080 px width, and 90 px if dp2px returns that for 30, height =
		// (1080 - 90) / 3 = 330. The placeholder image below is sized to it.
		if (getActivity() != null) {
			height = (Utils.SCREEN_WIDTH(getActivity()) - StrUtil.dp2px(
					getActivity().getResources(), 30)) / 3;
		}
		// iv_zero is the placeholder shown by DealZeroBuyData when the list is empty.
		iv_zero.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * 轮播
	 */
	private void InitTopAdv() {
		bannerContener = (LinearLayout) findViewById(R.id.banner);
		// 添加轮播
		ArrayList<String> imageList = new ArrayList<String>();
		// Starts with an empty image list and the first height value; DealBanner later clears it
		// and sets the real images without recreating the view.
		banner = new BannerView(getActivity(), imageList, true, height);
		bannerContener.addView(banner);
	}

	/**
	 * 轮播下面广告
	 */
	private void InitSmallAdv() {
		bannerContenerSmall = (LinearLayout) findViewById(R.id.banner_small);
		ll_adv_small = (LinearLayout) findViewById(R.id.ll_adv_small);
		// The small carousel is fetched once at init and again on pull-down, not in onResume.
		getSmallBanners();
	}

	/**
	 * Only the first cached row is read; its stored JSON goes through the same DealBanner path a
	 * network response uses.
	 */
	private void GetBannerDataFromCache() {
		try {
			List<HomeBannerCache> bannerData = db
					.findAll(HomeBannerCache.class);
			if (bannerData != null && bannerData.size() > 0) {
				DealBanner(bannerData.get(0).getObjInfo(), new Gson());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the zero-price grid from the first cached row. getFreeBuy replaces that row after
	 * every successful load.
	 */
	private void GetZeroBuyFromCache() {
		try {
			List<HomeZeroBuyCache> bannerData = db
					.findAll(HomeZeroBuyCache.class);
			if (bannerData != null && bannerData.size() > 0) {
				DealZeroBuyData(new Gson(), bannerData.get(0).getObjInfo());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cached row holds only the most recently loaded page, because getHaiTaoList deletes all
	 * rows before saving the new page.
	 */
	private void GetHaitaoFromCache() {
		try {
			List<HomeHaiTaoCache> bannerData = db
					.findAll(HomeHaiTaoCache.class);
			if (bannerData != null && bannerData.size() > 0) {
				DealHaiTaoData(new Gson(), bannerData.get(0).getObjInfo());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_top:
				// Scrolls the goods grid back to its first item.
				lv_home.setSelection(0);
				break;
			case R.id.tv_refresh:
				// Same isShaked guard as the shake path: the spinner starts and the zero-price
				// list is refetched only when no such request is pending.
				if (!isShaked) {
					setRefreshAnim(true);
					getFreeBuy();
				}
				break;
			case R.id.tv_package_more:
				Intent intent = new Intent();
				intent.setClass(getActivity(),
						DecorationPackageActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.move_push_in,
						R.anim.move_push_out);
				break;
			// All brand entries only open the wait dialog.
			case R.id.tv_pinpai_more:
				ShowWaitDialog();
				break;
			case R.id.iv_pinpai1:
				ShowWaitDialog();
				break;
			case R.id.iv_pinpai2:
				ShowWaitDialog();
				break;
			case R.id.iv_pinpai3:
				ShowWaitDialog();
				break;
			case R.id.ll_timebuy_2:
				intent = new Intent(getActivity(), DiscountListActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.move_push_in,
						R.anim.move_push_out);
				break;
			case R.id.ll_timebuy_3:
				intent = new Intent(getActivity(), FashionActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.move_push_in,
						R.anim.move_push_out);
				break;
			case R.id.btn_sao:
				intent = new Intent();
				intent.setClass(getActivity(),
						MipcaActivityCapture.class);
				// CLEAR_TOP with "flag" 1; the result returns to onActivityResult under
				// SCANNIN_GREQUEST_CODE.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
				getActivity().overridePendingTransition(R.anim.move_push_in,
						R.anim.move_push_out);
				break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SCANNIN_GREQUEST_CODE:
				// Only a successful scan is handled; its "result" extra is shown in a toast. A
				// cancelled scan does nothing.
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getExtras();
					Toast.makeText(getActivity(), bundle.getString("result"),
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	private static final int SCANNIN_GREQUEST_CODE = 1;

	private void getBanners() {
		// Set before sending so onResume does not start a second carousel request while this one
		// is pending.
		getBanner = true;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "display_area");
		param.put("status", "1");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.decor-mall.example/services/promotion", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d("home_ad", response.toString());
						try {
							// getBoolean throws if "status" is missing or not a boolean; the catch
							// below then just logs, and the carousel keeps its old images.
							boolean status = response.getBoolean("status");
							if (status && response.has("items")) {
								Gson gson = new Gson();
								String bannerStr = response
										.optJSONArray("items").toString();
								// The old list is cleared first, but DealBanner then replaces the
								// field with a freshly parsed list.
								if (banners != null) {
									banners.clear();
								}
								DealBanner(bannerStr, gson);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Clearing the flag lets the next onResume, which still sees an empty carousel,
				// try again.
				getBanner = false;
				if (getActivity() == null) {
					return;
				}
			}
		});
		MyApplication.getmQueue().add(getRequest);
	}

	private void getSmallBanners() {
		getBannerSmall = true;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "display_area");
		// Same endpoint as the top carousel; only the status parameter selects the smaller display
		// area.
		param.put("status", "3");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.decor-mall.example/services/promotion", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d("home_small_ad", response.toString());
						try {
							boolean status = response.getBoolean("status");
							if (status && response.has("items")) {
								Gson gson = new Gson();
								String bannerStr = response
										.optJSONArray("items").toString();
								if (bannersSmall != null) {
									bannersSmall.clear();
								}
								DealSmallBanner(bannerStr, gson);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				getBannerSmall = false;
			}
		});
		MyApplication.getmQueue().add(getRequest);
	}
	/**
	 * Shared by the network and cache paths. It replaces banners with the parsed list, pushes the
	 * image addresses into the existing carousel and rebinds its click handler.
	 */
	private void DealBanner(String result, Gson gson) {
		banners = gson.fromJson(result,
				new TypeToken<ArrayList<BannerBean>>() {
				}.getType());
		ArrayList<String> images = new ArrayList<String>();
		int size = banners.size();
		for (int i = 0; i < size; i++) {
			images.add(banners.get(i).getAdvertiseimage());
		}
		// Clears the carousel's old images before setting the new ones, so repeated loads do not
		// stack up.
		banner.removeAll();
		banner.setData(images);
		banner.getGallery().setOnItemClickListener(
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The gallery position can exceed the list size, so it is wrapped; with 3
						// banners, position 7 maps to 7 % 3 = 1.
						position = position % banners.size();
						Intent intent = null;
						BannerBean bannerBean = banners.get(position);
						// Routing by class id: "1" and "2" open the banner's address in a web
						// view, "3" picks a promotion screen by promotion_type, and "4" opens
						// goods detail. Any other value, or an unknown promotion type, leaves
						// intent null and the tap is ignored.
						if ("1".equals(bannerBean.getAdvertise_class_id())) {
							intent = new Intent(getActivity(),
									WebViewActivity.class);
							intent.putExtra("url",
									bannerBean.getUrl_address());
						} else if ("2".equals(bannerBean
								.getAdvertise_class_id())) {
							intent = new Intent(getActivity(),
									WebViewActivity.class);
							intent.putExtra("url",
									bannerBean.getUrl_address());
						} else if ("3".equals(bannerBean
								.getAdvertise_class_id())) {
							if ("2".equals(bannerBean.getPromotion_type())) {
								intent = new Intent(getActivity(),
										DiscountListActivity.class);
							} else if ("1".equals(bannerBean
									.getPromotion_type())) {
								intent = new Intent(getActivity(),
										FlashSaleActivity.class);
							} else if ("3".equals(bannerBean
									.getPromotion_type())) {
								intent = new Intent(getActivity(),
										FashionActivity.class);
							}
						} else if ("4".equals(bannerBean
								.getAdvertise_class_id())) {
							intent = new Intent(getActivity(),
									ShopDetailActivity.class);
							intent.putExtra("good_id",
									bannerBean.getGoods_id());
							intent.putExtra("good_name", "商品详情");
						}
						if (intent == null) {
							return;
						}
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.move_push_in, R.anim.move_push_out);
					}
				});
		// Playback restarts, and the pull gesture is ended here, whether the data came from the
		// network or the cache.
		banner.bannerStartPlay();
		// 刷新结束
		pull_refresh_scrollview.onRefreshComplete();
	}

	private void DealSmallBanner(String result, Gson gson) {
		ArrayList<String> imageList = new ArrayList<String>();
		if (getActivity() != null) {
			// A new carousel view replaces the old one on every load, sized to the zero-price
			// height less 35 (330 - 35 = 295 in the earlier example). The touch listener and
			// lifecycle methods act on whichever instance the field holds now.
			bannerSmall = new BannerView(getActivity(), imageList, true,
					height - 35);
			bannerContenerSmall.removeAllViews();
			bannerContenerSmall.addView(bannerSmall);
			bannersSmall = gson.fromJson(result,
					new TypeToken<ArrayList<BannerBean>>() {
					}.getType());
			int size = bannersSmall.size();
			// An empty list, or a fragment no longer attached, hides the whole small advertisement
			// row.
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					imageList.add(bannersSmall.get(i).getAdvertiseimage());
				}
				bannerSmall.removeAll();
				bannerSmall.setData(imageList);
				bannerSmall.getGallery().setOnItemClickListener(
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								// Same wraparound as the top carousel, and the same routing rules
								// by class id and promotion type.
								position = position % bannersSmall.size();
								Intent intent = null;
								BannerBean bannerBean = bannersSmall
										.get(position);
								if ("1".equals(bannerBean
										.getAdvertise_class_id())) {
									intent = new Intent(getActivity(),
											WebViewActivity.class);
									intent.putExtra("url",
											bannerBean.getUrl_address());
								} else if ("2".equals(bannerBean
										.getAdvertise_class_id())) {
									intent = new Intent(getActivity(),
											WebViewActivity.class);
									intent.putExtra("url",
											bannerBean.getUrl_address());
								} else if ("3".equals(bannerBean
										.getAdvertise_class_id())) {
									if ("2".equals(bannerBean
											.getPromotion_type())) {
										intent = new Intent(
												getActivity(),
												DiscountListActivity.class);
									} else if ("1".equals(bannerBean
											.getPromotion_type())) {
										intent = new Intent(
												getActivity(),
												FlashSaleActivity.class);
									} else if ("3".equals(bannerBean
											.getPromotion_type())) {
										intent = new Intent(
												getActivity(),
												FashionActivity.class);
									}
								} else if ("4".equals(bannerBean
										.getAdvertise_class_id())) {
									intent = new Intent(getActivity(),
											ShopDetailActivity.class);
									intent.putExtra("good_id",
											bannerBean.getGoods_id());
									intent.putExtra("good_name", "商品详情");
								}
								if (intent == null) {
									return;
								}
								startActivity(intent);
								getActivity().overridePendingTransition(
										R.anim.move_push_in,
										R.anim.move_push_out);
							}
						});
				bannerSmall.bannerStartPlay();
			} else {
				ll_adv_small.setVisibility(View.GONE);
			}
		} else {
			ll_adv_small.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends to zeroBuyList, so callers that want a fresh list clear it first, as getFreeBuy
	 * does. An empty result shows the iv_zero placeholder instead of the grid.
	 */
	private void DealZeroBuyData(Gson gson, String zeroBuyStr) {
		List<HomeZeroBuy> list = gson.fromJson(zeroBuyStr, new TypeToken<List<HomeZeroBuy>>() {
        }.getType());
		zeroBuyList.addAll(list);
		if (null == zeroBuyList || zeroBuyList.size() == 0) {
            iv_zero.setVisibility(View.VISIBLE);
		} else {
			iv_zero.setVisibility(View.GONE);
			zeroBuyAdapter.setList(zeroBuyList);
		}
	}

	private void DealHaiTaoData(Gson gson, String packageStr) {
		ArrayList<goodsList> arrayList = gson.fromJson(
                packageStr,
                new TypeToken<ArrayList<goodsList>>() {
                }.getType());
		// The list is created lazily, because the first fill may come from either the network or
		// the cache.
		if (haitaoList == null) {
			haitaoList = new ArrayList<goodsList>();
		}
		// Appends: pull-up pages accumulate, and page 0 starts from an empty list only because
		// getHaiTaoList clears it beforehand.
		haitaoList.addAll(arrayList);
		homeListAdapter.setHaitaoList(haitaoList);
	}

	/**
	 * 摇一摇
	 */
	private void getFreeBuy() {
		// Set before the request so shakes and refresh taps are ignored until the response or
		// error handler clears it.
		isShaked = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "zerobuy_list");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.decor-mall.example/services/promotion", params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						// The guard is released and the spinner stopped before checking status, so
						// a failed status still unlocks the next refresh.
						isShaked = false;
						LogUtil.i("home.zerobuy_list", obj.toString());
						setRefreshAnim(false);
						// optBoolean yields false when "status" is absent, so a malformed response
						// leaves the current list untouched.
						if (obj.optBoolean("status") && obj.has("items")) {
							zeroBuyList.clear();
							Gson gson = new Gson();
							String zeroBuyStr = obj.optJSONArray("items")
									.toString();
							ArrayList<goodsList> arrayList = gson
									.fromJson(
											zeroBuyStr,
											new TypeToken<ArrayList<goodsList>>() {
											}.getType());
							// The list is cleared above and refilled from the same JSON that is
							// then cached, so the cache mirrors what is on screen.
							DealZeroBuyData(gson,zeroBuyStr);
							try {
								// Deleting before saving keeps at most one cache row, and
								// GetZeroBuyFromCache reads only the first row.
								db.deleteAll(HomeZeroBuyCache.class);
								HomeZeroBuyCache info = new HomeZeroBuyCache();
								info.setObjInfo(zeroBuyStr);
								db.save(info);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						isShaked = false;
						setRefreshAnim(false);
						if (getActivity() == null) {
							return;
						}
						// On network failure the grid falls back to the last cached response, but
						// only while the fragment is still attached.
						GetZeroBuyFromCache();// 读取缓存
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	private void getHaiTaoList() {
		HashMap<String, String> param = new HashMap<String, String>();
		// Worked example: page 2 with pageSize 10 sends limit "10,2".
		param.put("limit", pageSize + "," + page);
		param.put("act", "haitao_list");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://api.decor-mall.example/services/goods", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("home.haitao", obj.toString());
						// The pull gesture and spinner end before the status check, so a rejected
						// response still releases the gesture.
						pull_refresh_scrollview.onRefreshComplete();
						setRefreshAnim(false);
						if (obj.optInt("status") == 1) {
							// Page 0 is a fresh load from pull-down or the first resume, so the
							// old items are dropped before the new ones are appended.
							if (page == 0 && haitaoList != null) {
								haitaoList.clear();
							}
							Gson gson = new Gson();
							String packageStr = obj.optJSONArray("items")
									.toString();
							DealHaiTaoData(gson,packageStr);
							try {
								// Only this page is cached, replacing any earlier one.
								db.deleteAll(HomeHaiTaoCache.class);
								HomeHaiTaoCache info = new HomeHaiTaoCache();
								info.setObjInfo(packageStr);
								db.save(info);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						pull_refresh_scrollview.onRefreshComplete();
						// Undoes the pull-up increment so the next pull-up requests the same page
						// again; page 0 stays 0.
						if (page > 0) {
							page--;
						}
						if (getActivity() == null) {
							return;
						}
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	private void getHiTopic() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "system_board");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://api.decor-mall.example/services/goods", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("home.HItopics", obj.toString());
						if (obj.optBoolean("status") && obj.has("items")) {
							Gson gson = new Gson();
							boards = gson.fromJson(
									obj.optJSONArray("items").toString(),
									new TypeToken<List<HomeBoardModel>>() {
									}.getType());
							// Board names are copied in order into top, so a text banner position
							// indexes the same entry in boards on click.
							if (boards != null && boards.size() > 0) {
								top = new String[boards.size()];
								int size = boards.size();
								for (int i = 0; i < size; i++) {
									top[i] = boards.get(i).getBoard_name();
								}
								banner_top.setData(top);
								banner_top.startAutoScroll(DURATION);
								// From now on onResume restarts the text scroller; before this it
								// is skipped because there is nothing to show.
								isLoadData = false;
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (getActivity() == null) {
							return;
						}
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * 刷新动画
	 */
	private void setRefreshAnim(boolean start) {
		if (getActivity() != null) {
			Animation anim_refresh = AnimationUtils.loadAnimation(
					getActivity(), R.anim.refresh_rotate_animation);
			anim_refresh.setInterpolator(new LinearInterpolator());
			if (start) {
				iv_refresh.startAnimation(anim_refresh);
			} else {
				anim_refresh.cancel();
				iv_refresh.clearAnimation();
			}
		}
	}

	

	/**
	 * 摇一摇播放声音
	 */
	private void playSound() {
		if (soundPool == null) {
			// Built lazily on the first shake and released in onDestroy.
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5); //第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
			soundPool.load(getActivity(), R.raw.glass, 1);
		}
		// play(soundID, left, right, priority, loop, rate): sample ID 1 at full volume on both
		// channels, priority 0, no loop, normal speed.
		soundPool.play(1, 1, 1, 0, 0, 1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (soundPool != null) {
			soundPool.stop(R.raw.glass);
			soundPool.release();
			// Set to null so a later shake rebuilds the pool instead of using a released one.
			soundPool = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The carousel is fetched only when it has no images and no request is pending. Offline it
		// falls back to the cache; when it already has images it just resumes play.
		if ((banner.getData() == null || banner.getData().size() == 0)
				&& !getBanner) {
			if (!CommonUtils.isNetWorkConnected(getActivity())) {
				GetBannerDataFromCache();// 读取缓存
			} else {
				getBanners();
			}
		} else {
			banner.bannerStartPlay();
		}
		// A non-empty zero-price list is handed to the adapter again. An empty one triggers the
		// cache when offline or a network fetch, which also sets isShaked.
		if (zeroBuyList != null && zeroBuyList.size() != 0) {
			zeroBuyAdapter.setList(zeroBuyList);
		} else {
			if (!CommonUtils.isNetWorkConnected(getActivity())) {
				GetZeroBuyFromCache();// 读取缓存
			} else {
				getFreeBuy();
			}
		}

		// Same pattern for the goods grid. The network path uses the current page, which is 0 on
		// first resume.
		if (haitaoList != null && haitaoList.size() != 0) {
			homeListAdapter.setHaitaoList(haitaoList);
		} else {
			if (!CommonUtils.isNetWorkConnected(getActivity())) {
				GetHaitaoFromCache();// 读取缓存
			} else {
				getHaiTaoList();
			}
		}
		// The text scroller restarts only after getHiTopic has delivered data.
		if (banner_top != null && !isLoadData) {
			banner_top.startAutoScroll(DURATION);
		}

		if (bannerSmall != null) {
			bannerSmall.bannerStartPlay();
		}
	}

	@Override
	public void onPause() {
		// Stops every timer-driven view and the spinner while hidden; onResume restarts them.
		super.onPause();
		if (banner != null) {
			banner.bannerStopPlay();
		}
		if (banner_top != null) {
			banner_top.stopAutoScroll();
		}
		if (bannerSmall != null) {
			bannerSmall.bannerStopPlay();
		}
		setRefreshAnim(false);
	}

	private void ShowWaitDialog() {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.popwindow_home_wait_dialog, null, false);
		// The dialog is built once with the first inflated view and then reused on later calls.
		if (changeDialog == null) {
			changeDialog = new MyDialog(getActivity());
			changeDialog.addContentView(view).setDialogGravity(Gravity.CENTER)
					.setDialogSize(WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
		}
		changeDialog.show();
		ImageView btn_cancle = (ImageView) view.findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changeDialog.dismiss();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Reloads every network-backed section. InitActivity is called again for the activity
		// image, and the text board is not refreshed.
		getBanners();
		GetRecommend();
		GetPackage();
		getSmallBanners();
		getFreeBuy();
		InitActivity();
		// Resetting before the request makes the response clear the old goods and send limit
		// "10,0".
		page = 0;
		getHaiTaoList();
		refreshView.setMode(Mode.BOTH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Asks for the next page; if the request fails, its error handler decrements page again.
		page++;
		getHaiTaoList();
	}
}
