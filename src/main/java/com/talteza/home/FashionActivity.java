/*
 * Shows a paged list of group-buy stores, each expanded to its goods, and lets the user narrow it
 * by category, distance, sort order and a five-box filter panel. getFashionList builds one GET
 * query from the filter fields (goods_class_id, distance, orderby, SaledAmount), the coordinates
 * and the page. Each choice made in a dropdown clears groupBeans, sets page and loadMode to 0 and
 * calls it again. loadMode tells the shared response handler whether a call was a first load (0),
 * a load-more (1) or a pull-to-refresh (2). The category tree comes from a separate request in
 * getClassify and must arrive before the category dropdown can open; lastSelectedIndex records
 * which dropdown arrow is raised, and both dropdown windows share it.
 */
package com.talteza.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.GroupExpandableListAdapter;
import com.talteza.home.adapter.LevelClassifyListAdapter;
import com.talteza.home.adapter.ScreenListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.FirstLevelModel;
import com.talteza.home.entity.GroupBean;
import com.talteza.home.entity.ShopThirdMenu;
import com.talteza.home.list.fragment.StoreListInformatiomFragment;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXExpandableListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the list's pull-to-refresh and load-more callbacks through onRefresh and onLoadMore;
 * widgetClick switches on the view ids that initWidget registers with this.
 */
public class FashionActivity extends BaseActivity implements
		SimpleXExpandableListView.IXExpandableListViewListener {
	private ListView lv_screen;
	private View classifyView;
	private ListView lv_first;
	private ListView lv_second;
	private SimpleXExpandableListView lv_shop_list;
	private GroupExpandableListAdapter groupExpandableListAdapter;
	private ScreenListAdapter mAdapter;
	private LevelClassifyListAdapter<FirstLevelModel> adapter_first;
	private LevelClassifyListAdapter<ShopThirdMenu> adapter_second;
	private EditText et_home_search;
	private TextView tv_classify;
	private TextView tv_distance;
	private TextView tv_orderby;
	private Animation anim_arrow_up;
	private Animation anim_arrow_down;
	private String[] arr_distance;
	private String[] arr_orderby;
	private ImageView img_top;
	private PopupWindow sortingPopupWindow;
	private PopupWindow mPopupWindow;
	private PopupWindow classifyWindow;
	private View iv_line, iv_line_h;

	private View popMView;
	private View popView;
	private ImageView[] iv_arrow;
	/**
	 * Index 0 holds the chosen distance row and index 1 the chosen sort row; MyListener writes
	 * them as text_position[type - 1].
	 */
	private int[] text_position;// 距离和排序对应选择的下拉项
	/**
	 * Holds the first-level and second-level category index; the start value {0, -1} highlights
	 * the first top category and no subcategory.
	 */
	private int[] classify_position;// 分类一级和二级对应选择的下拉项
	private List<FirstLevelModel> classify;
	private LoadUtils loadUtils;
	/**
	 * Filled by initCheckBox from the current popView; check_flag keeps the five states when the
	 * filter window is rebuilt, and widgetClick copies them back into the boxes before each show.
	 */
	private CheckBox[] checkBox = new CheckBox[5];
	private boolean[] check_flag = new boolean[5];
	private FrameLayout fl_list;
	private Intent intent;

	@Override
	public void initWidget() {
		// Order matters: initList creates lv_shop_list before any response can touch it, and
		// loadUtils and the coordinates are set before getFashionList uses them.
		setContentView(R.layout.activity_fashion);
		fl_list = (FrameLayout) findViewById(R.id.fl_list);
		ViewTreeObserver vto = fl_list.getViewTreeObserver();
		// Runs on every layout pass, so pop_height follows fl_list's current height when
		// hasSmartBar is true; classifyWindow reads pop_height only when it is first created.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (StrUtil.hasSmartBar()) {
					pop_height = fl_list.getHeight();
				} else {
					pop_height = ViewGroup.LayoutParams.MATCH_PARENT;
				}
			}
		});
		iv_line = findViewById(R.id.iv_line);
		iv_line_h = findViewById(R.id.iv_line_h);
		// 标签搜索
		et_home_search = (EditText) findViewById(R.id.et_home_search);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.ll_classify_1).setOnClickListener(this);
		findViewById(R.id.ll_classify_2).setOnClickListener(this);
		findViewById(R.id.ll_classify_3).setOnClickListener(this);
		findViewById(R.id.ll_classify_4).setOnClickListener(this);
		tv_classify = (TextView) findViewById(R.id.tv_classify_1);
		tv_distance = (TextView) findViewById(R.id.tv_nearby_1);
		tv_orderby = (TextView) findViewById(R.id.tv_intelligent_sorting_1);
		iv_arrow = new ImageView[3];
		iv_arrow[0] = (ImageView) findViewById(R.id.iv_classify_arrow);
		iv_arrow[1] = (ImageView) findViewById(R.id.iv_distance_arrow);
		iv_arrow[2] = (ImageView) findViewById(R.id.iv_orderby_arrow);
		text_position = new int[2];
		classify_position = new int[] { 0, -1 };
		img_top = (ImageView) findViewById(R.id.img_go_top);
		img_top.setOnClickListener(this);
		et_home_search.setHint("搜索示例团购的商品或店铺");
		// Not focusable, so a tap starts SearchActivity with search_type 3 instead of opening the
		// keyboard.
		et_home_search.setFocusable(false);
		et_home_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(FashionActivity.this, SearchActivity.class);
				intent.putExtra("search_type", 3);
				startActivity(intent);
			}
		});
		initList();
		loadUtils = LoadUtils.getInstance(this);
		// Besides the category request, this loads arr_distance and arr_orderby, which
		// initMPopupWindow and MyListener read.
		getClassify();
		// Falls back to fixed coordinates when nothing is stored; a stored string that isn't a
		// number makes Double.parseDouble throw NumberFormatException.
		latitude = CommonUtils.getStringFromSP("latitude") == null ? 39.91582
				: Double.parseDouble(CommonUtils.getStringFromSP("latitude"));
		longitude = CommonUtils.getStringFromSP("longitude") == null ? 116.403119
				: Double.parseDouble(CommonUtils.getStringFromSP("longitude"));
		loadUtils.load("加载团购列表...");
		getFashionList();
	}

	/**
	 * 团购列表
	 */
	private void initList() {
		lv_shop_list = (SimpleXExpandableListView) findViewById(R.id.lv_shop_list);
		// 显示拉刷新
		lv_shop_list.setPullRefreshEnable(true);
		// 设置监听器
		lv_shop_list.setXListViewListener(this);
		// 显示加载更多
		lv_shop_list.setPullLoadEnable(true);
		groupExpandableListAdapter = new GroupExpandableListAdapter(this);
		lv_shop_list.setAdapter(groupExpandableListAdapter);
		lv_shop_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The go-to-top button appears once the first visible row is past row 0.
				if (firstVisibleItem > 0) {
					img_top.setVisibility(View.VISIBLE);
				} else {
					img_top.setVisibility(View.GONE);
				}
			}
		});
		lv_shop_list
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Opens the store page for the tapped group's goods_store_id; returning
						// true consumes the click, so the group is not collapsed and stays
						// expanded as getFashionList left it.
						intent = FragmentHelper.getFragmentIntent(
								FashionActivity.this,
								"StoreListInformatiomFragment",
								StoreListInformatiomFragment.class.getName(),
								null, 0, 0, BaseActivityFragment.class);
						intent.putExtra("goods_store_id", groupBeans.get(
								groupPosition).getGoods_store_id());
						startActivity(intent);
						return true;
					}
				});
		lv_shop_list
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Looks up the goods id through the group and then the child position in
						// groupBeans, which must match what the adapter currently shows.
						intent = new Intent(FashionActivity.this,
								ShopDetailActivity.class);
						intent.putExtra("good_id",
								groupBeans.get(groupPosition).getGoods()
										.get(childPosition).getGoods_id());
						startActivity(intent);
						return false;
					}
				});

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.ll_classify_1:
			// While classify is still null, a tap only sends the category request again and opens
			// nothing; a later tap opens the window once data has arrived.
			if (classify == null) {
				getClassify();
			} else {
				initClassifyWindow();
			}
			break;
		case R.id.img_go_top:
			lv_shop_list.setSelection(0);
			img_top.setVisibility(View.GONE);
			break;
		case R.id.iv_back:
			if (sortingPopupWindow != null && sortingPopupWindow.isShowing()) {
				sortingPopupWindow.dismiss();
			}
			if (classifyWindow != null && classifyWindow.isShowing()) {
				classifyWindow.dismiss();
			}
			finish();
			break;
		case R.id.ll_classify_2:
			initMPopupWindow(1);
			break;
		case R.id.ll_classify_3:
			initMPopupWindow(2);
			break;
		case R.id.ll_classify_4:
			if (sortingPopupWindow != null) {
				sortingPopupWindow.dismiss();
			}
			getpop();
			// Restoring from check_flag lets the states survive a rebuild; each setChecked also
			// fires MyChangedListener, which writes the same value back.
			for (int i = 0; i < checkBox.length; i++) {
				checkBox[i].setChecked(check_flag[i]);
			}
			mPopupWindow.showAsDropDown(iv_line_h);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示筛选弹出界面
	 */
	private void getpop() {
		// If the filter window exists it is dismissed and kept, to be shown again; otherwise a new
		// one is built.
		if (mPopupWindow != null) {
			// An existing window is only dismissed here and kept; the touch handler in
			// initPopupWindow sets mPopupWindow to null, which makes the next call build it again.
			mPopupWindow.dismiss();
			return;
		} else {
			initPopupWindow();
		}
	}

	/**
	 * 初始化筛选界面
	 */
	private void initPopupWindow() {
		// A focusable, full-screen window; the transparent ColorDrawable(0) background together
		// with setOutsideTouchable lets a touch outside the content close it.
		popView = getLayoutInflater().inflate(R.layout.pop_shop_content, null);
		mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setAnimationStyle(R.style.AnimationFade);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setOutsideTouchable(true);
		// A touch that reaches popView itself dismisses the window and drops it, so the next
		// filter tap goes through initPopupWindow again; returning false leaves the touch
		// unconsumed.
		popView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
				return false;
			}
		});
		initCheckBox();
		Button cancel_all = (Button) popView.findViewById(R.id.cancel_all);
		cancel_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unchecking each box also clears its check_flag entry through MyChangedListener.
				for (int i = 0; i < checkBox.length; i++) {
					checkBox[i].setChecked(false);
				}
			}
		});
	}

	/**
	 * 筛选初始化设置
	 */
	private void initCheckBox() {
		// Needs popView to be inflated first; each listener carries its own index into check_flag.
		checkBox[0] = (CheckBox) popView.findViewById(R.id.checkBox1);
		checkBox[1] = (CheckBox) popView.findViewById(R.id.checkBox2);
		checkBox[2] = (CheckBox) popView.findViewById(R.id.checkBox3);
		checkBox[3] = (CheckBox) popView.findViewById(R.id.checkBox4);
		checkBox[4] = (CheckBox) popView.findViewById(R.id.checkBox5);
		for (int i = 0; i < checkBox.length; i++) {
			checkBox[i].setOnCheckedChangeListener(new MyChangedListener(i));
		}
	}

	/**
	 * 距离和智能排序
	 * 
	 * @param position
	 */
	private void initMPopupWindow(int position) {
		// Both animations are loaded once and shared with initClassifyWindow; setFillAfter keeps
		// an arrow in its rotated end pose.
		if (anim_arrow_up == null) {
			anim_arrow_up = AnimationUtils.loadAnimation(this,
					R.anim.screen_rotate_start);
			anim_arrow_up.setFillAfter(true);
		}
		if (anim_arrow_down == null) {
			anim_arrow_down = AnimationUtils.loadAnimation(this,
					R.anim.screen_rotate_end);
			anim_arrow_down.setFillAfter(true);
		}
		// One window serves both distance and sort; only its rows and its item listener change, at
		// the end of this method.
		if (sortingPopupWindow == null) {
			sortingPopupWindow = new PopupWindow(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			popMView = getLayoutInflater().inflate(R.layout.pop_screen_content,
					null);
			sortingPopupWindow.setAnimationStyle(R.style.popScreenAnimation);
			sortingPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
			sortingPopupWindow.setFocusable(false);
			popMView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (sortingPopupWindow != null
							&& sortingPopupWindow.isShowing()) {
						sortingPopupWindow.dismiss();
					}
					return false;
				}
			});
			lv_screen = (ListView) popMView.findViewById(R.id.lv_screen);
			mAdapter = new ScreenListAdapter(this);
			lv_screen.setAdapter(mAdapter);
			sortingPopupWindow.setContentView(popMView);
			sortingPopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							// Lowers the arrow of whichever dropdown was open and resets
							// lastSelectedIndex to -1, so the next tap on any button opens a
							// window again.
							iv_arrow[lastSelectedIndex]
									.startAnimation(anim_arrow_down);
							lastSelectedIndex = -1;
						}
					});
		}
		// Dismissing the category window first runs its onDismiss, which lowers arrow 0 and sets
		// lastSelectedIndex to -1 before the comparison below.
		if (classifyWindow != null && classifyWindow.isShowing()) {
			classifyWindow.dismiss();
		}
		// A second tap on the open dropdown's own button closes it; otherwise the listener is
		// bound again with position, so a row click knows whether it picks distance (1) or sort
		// (2).
		if (position == lastSelectedIndex) {
			sortingPopupWindow.dismiss();
		} else {
			lv_screen.setOnItemClickListener(new MyListener(position));
			sortingPopupWindow.showAsDropDown(iv_line);
			iv_arrow[position].startAnimation(anim_arrow_up);
			if (lastSelectedIndex != -1) {
				iv_arrow[lastSelectedIndex].startAnimation(anim_arrow_down);
			}
			lastSelectedIndex = position;
		}
		// Rows are refilled even when the window was just closed, with the saved selection
		// highlighted.
		switch (position) {
		case 1:
			mAdapter.setText(arr_distance, text_position[0]);
			break;
		case 2:
			mAdapter.setText(arr_orderby, text_position[1]);
			break;
		}
	}

	/**
	 * 分类显示
	 */
	private void initClassifyWindow() {
		// Shows the two-level category picker; the window's height is pop_height as read at
		// creation and is not updated afterwards.
		if (anim_arrow_up == null) {
			anim_arrow_up = AnimationUtils.loadAnimation(this,
					R.anim.screen_rotate_start);
			anim_arrow_up.setFillAfter(true);
		}
		if (anim_arrow_down == null) {
			anim_arrow_down = AnimationUtils.loadAnimation(this,
					R.anim.screen_rotate_end);
			anim_arrow_down.setFillAfter(true);
		}
		if (classifyWindow == null) {
			classifyWindow = new PopupWindow(
					ViewGroup.LayoutParams.MATCH_PARENT, pop_height);
			classifyView = getLayoutInflater().inflate(
					R.layout.two_levels_classify_layout, null);
			classifyWindow.setAnimationStyle(R.style.popScreenAnimation);
			classifyWindow.setFocusable(false);
			classifyWindow.setBackgroundDrawable(new ColorDrawable(0));
			lv_first = (ListView) classifyView
					.findViewById(R.id.lv_first_level);
			lv_second = (ListView) classifyView
					.findViewById(R.id.lv_second_level);
			adapter_first = new LevelClassifyListAdapter<FirstLevelModel>(this);
			adapter_second = new LevelClassifyListAdapter<ShopThirdMenu>(this);
			lv_first.setAdapter(adapter_first);
			lv_second.setAdapter(adapter_second);
			classifyWindow.setContentView(classifyView);
			classifyWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							iv_arrow[0].startAnimation(anim_arrow_down);
							lastSelectedIndex = -1;
						}
					});
			classifyView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (classifyWindow != null && classifyWindow.isShowing()) {
						classifyWindow.dismiss();
					}
					return false;
				}
			});
		}
		// When the category window is the open one, this closes it; otherwise a showing sorting
		// window is closed, and its onDismiss resets lastSelectedIndex to -1.
		if (lastSelectedIndex == 0) {
			classifyWindow.dismiss();
		} else {
			if (sortingPopupWindow != null && sortingPopupWindow.isShowing())
				sortingPopupWindow.dismiss();
			// Both lists get type 0; MyListener tells them apart by the parent list's id.
			lv_first.setOnItemClickListener(new MyListener(0));
			lv_second.setOnItemClickListener(new MyListener(0));
			classifyWindow.showAsDropDown(iv_line);
			iv_arrow[0].startAnimation(anim_arrow_up);
			if (lastSelectedIndex != -1) {
				iv_arrow[lastSelectedIndex].startAnimation(anim_arrow_down);
			}
			lastSelectedIndex = 0;
			// Refills both levels from the saved picks, e.g. classify_position {2, 1} highlights
			// the third top category and the second row of its subcategories.
			if (classify != null && classify.size() > 0) {
				adapter_first.setData(classify, classify_position[0]);
				adapter_second.setData(
						classify.get(classify_position[0]).getClass_2(),
						classify_position[1]);
			}
		}
	}

	/**
	 * type 1 means distance and type 2 means sort; the two category lists are told apart by view
	 * id instead of type.
	 */
	private class MyListener implements AdapterView.OnItemClickListener {
		private int type;

		public MyListener(int type) {
			this.type = type;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (parent.getId() == R.id.lv_first_level) {
				// The row id, cast to int, is used as the index into classify.
				classify_position[0] = (int) id;
				adapter_first.setSelectedIndex(classify_position[0]);
				// Choosing a top category only swaps the second list and clears its highlight with
				// -1; it triggers no reload, because the reload below sits in the outer else.
				adapter_second.setData(classify.get(classify_position[0])
						.getClass_2(), -1);
			} else {
				if (parent.getId() == R.id.lv_second_level) {
					classify_position[1] = (int) id;
					adapter_second.setSelectedIndex(classify_position[1]);
					classifyWindow.dismiss();
					// A subcategory choice sets the class id and the label, then falls through to
					// the reload.
					goods_class_id = classify.get(classify_position[0]).getClass_2()
							.get(classify_position[1]).getGoods_class_id();
					tv_classify.setText(classify.get(classify_position[0])
							.getClass_2().get(classify_position[1]).getName());
				} else {// 距离或者排序发生改变
					// E.g. type 2 with row 3 stores 3 in text_position[1], which initMPopupWindow
					// passes back to the adapter as the highlighted row.
					text_position[type - 1] = position;
					if (sortingPopupWindow != null) {
						sortingPopupWindow.dismiss();
					}
					switch (type) {// 距离和排序
					case 1:
						// Row 0 maps to an empty string, so getFashionList leaves distance out of
						// the query; row 2 sends "1".
						distance = text_distance[position];
						if (position == 0) {// 附近
							tv_distance.setText("附近");
						} else {
							tv_distance.setText(arr_distance[position]);
						}
						break;
					case 2:
						// Both are cleared first so at most one is sent: row 1 gives orderby desc,
						// row 2 asc, row 3 SaledAmount desc, and row 0 sends neither.
						SaledAmount = "";
						orderby = "";
						if (position == 1) {
							orderby = "desc";
						}
						if (position == 2) {
							orderby = "asc";
						}
						if (position == 3) {
							SaledAmount = "desc";
						}
						tv_orderby.setText(arr_orderby[position]);
						break;
					}

				}
				// Resetting page and loadMode to 0 makes the response fill an empty list and show
				// the no-data message when nothing comes back.
				if (groupBeans != null) {
					groupBeans.clear();
				}
				page = 0;
				loadMode = 0;
				getFashionList();
			}

		}
	}

	/**
	 * 展览团购秀列表
	 */
	private void getFashionList() {
		// Empty filter strings are left out; limit joins pageSize and page, e.g. page 2 gives
		// "5,2".
		HashMap<String, String> param = new HashMap<String, String>();
		if (!"".equals(goods_class_id)) {
			param.put("goods_class_id", goods_class_id);
		}
		if (!"".equals(distance)) {
			param.put("distance", distance);
		}
		if (!"".equals(orderby)) {
			param.put("orderby", orderby);
		}
		if (!"".equals(SaledAmount)) {
			param.put("SaledAmout", SaledAmount);
		}
		param.put("lat", String.valueOf(latitude));
		param.put("lng", String.valueOf(longitude));
		param.put("limit", pageSize + "," + page);
		param.put("act", "groupBuyList");
		JsonUTF8Request getRequest = new JsonUTF8Request(
				Request.Method.GET,
				URL.getUrl("http://service.example/services/promotion",
						param), null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("FashionActivity.list" + obj.toString());
						// The progress dialog is closed on every successful response, before
						// status is checked.
						PromptUtil.closeProgressDialog();
						try {
							if (obj.getBoolean("status")
									&& obj.has("items")) {
								// A refresh clears old rows only here, once new data has arrived;
								// first loads and load-mores both end with stopLoadMore.
								if (loadMode == 2) {
									groupBeans.clear();
									lv_shop_list.stopRefresh(true);
								} else {
									lv_shop_list.stopLoadMore();
								}
								Gson gson = new Gson();
								ArrayList<GroupBean> beans = gson.fromJson(
										obj.optJSONArray("items").toString(),
										new TypeToken<ArrayList<GroupBean>>() {
										}.getType());
								//去除没有商品列表的商家
								for (int i = 0; i < beans.size(); i++) {
									// Stores whose goods list is null or empty are dropped; i--
									// after remove makes the element that shifts into slot i get
									// checked too, e.g. [A empty, B empty, C] removes A, then B,
									// then keeps C.
									if(beans.get(i).getGoods()==null || beans.get(i).getGoods().size()==0){
										beans.remove(i--);
									}
								}
								loadUtils.success();
								// Counted after the filter, so a page holding only stores without
								// goods counts as empty; fewer than pageSize stores, e.g. 3 of 5,
								// turns load-more off.
								if (beans.size() == 0 && loadMode == 0) {
									loadUtils.dataNull("sorry，当前没有团购商品",
											null, null);
								} else if (beans.size() < pageSize) {
									lv_shop_list.setPullLoadEnable(false);
								} else {
									lv_shop_list.setPullLoadEnable(true);
								}
								groupBeans.addAll(beans);
								groupExpandableListAdapter.setData(groupBeans);
								// Every group is expanded, so goods show without a tap.
								for (int i = 0; i < groupExpandableListAdapter
										.getGroupCount(); i++) {
									lv_shop_list.expandGroup(i);
								}
							} else {
								// On status false or no items, only a first load shows the
								// server's error text; a load-more stops and turns loading off,
								// and a refresh ends as failed.
								if (loadMode == 0) {
									loadUtils.dataNull(
											"sorry，" + obj.optString("error"),
											null, null);
								}
								if (loadMode == 1) {
									lv_shop_list.stopLoadMore();
									lv_shop_list.setPullLoadEnable(false);
								}
								if (loadMode == 2) {
									lv_shop_list.stopRefresh(false);
								}
							}
						} catch (JSONException e) {
							// A status that is missing or not a boolean lands here and is only
							// printed; none of the list stop calls above run.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed load-more rolls page back, so the next attempt asks for the
						// same page; a failed first load shows a retry view that calls
						// getFashionList with the current fields.
						if (loadMode == 2) {
							lv_shop_list.stopRefresh(false);
						} else if (loadMode == 1) {
							page--;
							lv_shop_list.stopLoadMore();
						}
						if (loadMode == 0) {
							loadUtils.netError(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									getFashionList();

								}
							});
						}
					}
				});
		// Added to the application-wide queue; the handlers run later, after this method has
		// returned.
		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * 分类
	 */
	private void getClassify() {
		// Only a response with status true and items replaces classify; errors are ignored, so
		// classify stays null and the next category tap sends the request again.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "goods_class");
		arr_distance = getResources().getStringArray(R.array.nearby);
		arr_orderby = getResources().getStringArray(R.array.sorting);
		JsonUTF8Request getRequest = new JsonUTF8Request(
				Request.Method.GET,
				URL.getUrl("http://service.example/services/goods",
						param), null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("shopList.classify", obj.toString());
						try {
							if (obj.getBoolean("status")
									&& obj.has("items")) {
								Gson gson = new Gson();
								classify = gson.fromJson(
										obj.optJSONArray("items").toString(),
										new TypeToken<ArrayList<FirstLevelModel>>() {}
												.getType());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * Mirrors each box's state into check_flag[position] as it changes.
	 */
	private class MyChangedListener implements CompoundButton.OnCheckedChangeListener {
		private int position;

		public MyChangedListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			check_flag[position] = isChecked;
		}

	}

	/**
	 * Filter values sent by getFashionList; an empty string means not set, and the parameter is
	 * left out.
	 */
	private String goods_class_id = "";
	private String distance = "";
	private String orderby = "";
	private String SaledAmount = "";
	/**
	 * Indexed by the chosen distance row; element 0 is empty so the nearby row sends no distance.
	 */
	private String[] text_distance = new String[] { "", "0.5", "1", "5", "10",
			"20" };
	private double latitude;
	private double longitude;
	/**
	 * -1 when no dropdown is open, else 0 for category, 1 for distance, 2 for sort; it also picks
	 * which arrow to lower.
	 */
	private int lastSelectedIndex = -1;
	/**
	 * Raised by onLoadMore, lowered again by a failed load-more, and reset to 0 by refresh and
	 * filter changes.
	 */
	private int page = 0;
	/**
	 * Both the requested page size and the threshold below which load-more is turned off.
	 */
	private int pageSize = 5;
	/**
	 * Accumulates all loaded pages and is handed to the adapter after each successful load.
	 */
	private ArrayList<GroupBean> groupBeans = new ArrayList<GroupBean>();
	private int loadMode;
	private int pop_height;

	@Override
	public void onRefresh() {
		// The list is not cleared here; the response handler clears it for loadMode 2, so a failed
		// refresh keeps the old rows.
		loadMode = 2;
		page = 0;
		getFashionList();
	}

	@Override
	public void onLoadMore() {
		// 加载更多
		loadMode = 1;
		// The page is raised before the request; the error handler lowers it if the request fails.
		page++;
		getFashionList();
	}

	@Override
	public void onBackPressed() {
		// Each press closes one open dropdown; the activity only finishes when neither dropdown is
		// showing.
		if (sortingPopupWindow != null && sortingPopupWindow.isShowing()) {
			sortingPopupWindow.dismiss();
		} else if (classifyWindow != null && classifyWindow.isShowing()) {
			classifyWindow.dismiss();
		} else {
			finish();
		}
	}
}
