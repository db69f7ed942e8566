/*
 * Shows a paged list of decoration packages fetched as JSON with Volley. It also offers three sort
 * tabs, a style-filter popup filled from a second request, and a search box. Every sort or filter
 * change goes through setSortTitle or MyListener, which reset page and loadMode and call
 * getPackageList. Pull-to-refresh and load-more re-enter getPackageList with loadMode 2 or 1. The
 * response handler uses loadMode to decide whether to replace the list, append to it, or only stop
 * the list's indicators.
 */
package com.talteza.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ScreenListAdapter;
import com.talteza.home.adapter.ShopSecondListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.entity.ShopFirstMenu;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.task.SearchTask;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家装包列表
 * 
 */
public class DecorationPackageActivity extends BaseActivity implements SimpleXListView.IXListViewListener {
	
	private LinearLayout ll_style;
	private ImageView iv_orderby_arrow;
	private Animation anim_arrow_up;
	private Animation anim_arrow_down;
	private View popMView;
	private int case_style;
	private String[] arr_style;
	private LoadUtils loadUtils;
	private SimpleXListView lv_decoration;
	
	/**
	 * Indices 0 to 2 are the sales, price-low and price-high tabs; index 3 is the style tab, which
	 * opens the popup instead of sorting.
	 */
	private TextView[] tv_sort = new TextView[4];
	/**
	 * Index in tv_sort of the active sort tab, 0 to 2; setSortTitle maps it to the sort code.
	 */
	private int currentIndex;
	private PopupWindow sortingPopupWindow;
	private ShopSecondListAdapter<ShopDetail> mAdapter;
	private ListView lv_screen;
	private ScreenListAdapter adapter;
	private String goods_store_id;
	
	/**
	 * Row id chosen in the style popup; 0 is the "全部" row, so style N is styles.get(N - 1).
	 */
	private int selectedIndex = 0; // 记录选中的位置
	/**
	 * Page counter sent in "limit"; onRefresh and every sort or filter change reset it to 0,
	 * onLoadMore adds 1, and a failed load-more takes the 1 back.
	 */
	private int page=0 ;
	private String createuser_type;
	private int pageSize = 5;
	/**
	 * Replaced before the first request, because initWidget calls setSortTitle with currentIndex
	 * 0, which sets "1".
	 */
	private String sort = "4";
	private ArrayList<ShopDetail> packageBean;
	private ImageView img_top;
	private ImageButton iv_back;
	private EditText et_home_search;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_decoration_package);
		try {
			// goods_store_id is later reused as the goods_class_id request value and is
			// overwritten whenever a style is picked.
			goods_store_id = getIntent().getStringExtra("goods_store_id");
			createuser_type = getIntent().getStringExtra("createuser_type");
		} catch (Exception e) {
			System.out.println("log--" + goods_store_id + "=" + createuser_type);
		}
		tv_sort[0] = (TextView) findViewById(R.id.tv_saleamount);// 0
		tv_sort[1] = (TextView) findViewById(R.id.tv_price_low);// 1
		tv_sort[2] = (TextView) findViewById(R.id.tv_price_high);// 2
		tv_sort[3] = (TextView) findViewById(R.id.tv_style);		// 3
		iv_back = (ImageButton) findViewById(R.id.iv_back);
		et_home_search = (EditText) findViewById(R.id.et_home_search);
		iv_back.setOnClickListener(this);
		img_top = (ImageView) findViewById(R.id.img_go_top);
		img_top.setOnClickListener(this);
		iv_orderby_arrow = (ImageView) findViewById(R.id.iv_orderby_arrow); 	// 箭头
		findViewById(R.id.ll_saleamount).setOnClickListener(this);			// 销量
		findViewById(R.id.ll_price_low).setOnClickListener(this);			// 价格低到高
		findViewById(R.id.ll_price_high).setOnClickListener(this);			// 价格高到低
		ll_style = (LinearLayout) findViewById(R.id.ll_style);				// 风格
		ll_style.setOnClickListener(this);
		loadUtils = LoadUtils.getInstance(this);
		// initList must run before setSortTitle, whose request callbacks use lv_decoration and
		// mAdapter; loadUtils is set just above for the same reason.
		initList();
		// Triggers the first load with flag 1, which shows the full-page loader instead of the
		// progress dialog.
		setSortTitle(false, 1);
		// Style categories load in parallel with the first page; the popup adapter is refreshed
		// when they arrive if it already exists.
		getScreenList();
		et_home_search.setOnEditorActionListener(actionListener);
		et_home_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// On both gaining and losing focus the cursor goes to the end of the text; only
				// cursor visibility differs.
				if (arg1) {
					et_home_search.setCursorVisible(true);
					et_home_search.setSelection(et_home_search.getText().length());
				} else {
					et_home_search.setCursorVisible(false);
					et_home_search.setSelection(et_home_search.getText().length());
				}
			}
		});
	}
	
	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean flag = false;
			switch (v.getId()) {
				case R.id.et_home_search:
					// Returns true only for the IME search action on this box, so other editor
					// actions keep their default handling.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						String key = et_home_search.getText().toString().trim();
						Search(key);
						flag = true;
					}
					break;
			}
			return flag;
		}
	};
	
	private void Search(String key) {
		SearchTask.Search(key, this, 4, "");
	}
	
	private void initList() {
		lv_decoration = (SimpleXListView) findViewById(R.id.lv_decoration);
			lv_decoration.setPullRefreshEnable(true);
			lv_decoration.setXListViewListener(this);
			lv_decoration.setPullLoadEnable(true);
			mAdapter = new ShopSecondListAdapter<ShopDetail>(this);
			lv_decoration.setAdapter(mAdapter);
			lv_decoration.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Indexes packageBean by the row id rather than the position argument.
					ShopDetail bean = packageBean.get((int)arg3);
					Intent intent = new Intent(DecorationPackageActivity.this, ShopDetailActivity.class);
					intent.putExtra("good_id", bean.getGoods_id());
					startActivity(intent);
				}
			});
			lv_decoration.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// The go-to-top button shows once the first visible row is past row 0.
					if (firstVisibleItem > 0) {
						img_top.setVisibility(View.VISIBLE);
					} else {
						img_top.setVisibility(View.GONE);
					}
				}
			});
			mAdapter.setOnItemButtonClickListener(new ShopSecondListAdapter.OnItemButtonClickListener() {
				
				@Override
				public void onPayButtonClick(int position) {
					ShopDetail bean = packageBean.get(position);
					Intent intent = new Intent(DecorationPackageActivity.this, InputOrderActivity.class);
					intent.putExtra("package", bean);
					startActivity(intent);
				}
			});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// For each sort tab, setSortTitle(false, 0) highlights the tab, clears the list and
		// reloads with the progress dialog.
		case R.id.ll_saleamount:
			currentIndex = 0;
			sort = "1";
			setSortTitle(false, 0);
			break;
		case R.id.ll_price_low:
			currentIndex = 1;
			sort = "3";
			setSortTitle(false, 0);
			break;
		case R.id.ll_price_high:
			currentIndex = 2;
			sort = "2";
			setSortTitle(false, 0);
			break;
		case R.id.ll_style:
			// The style tab is highlighted here; onDismiss restores the previous highlight if no
			// style gets picked.
			setSortTitle(true, 0);
			initMPopupWindow();
			break;
		case R.id.img_go_top:
			lv_decoration.setSelection(0);
			img_top.setVisibility(View.GONE);
			break;
		case R.id.iv_back:
			if (sortingPopupWindow!=null && sortingPopupWindow.isShowing()) {
				sortingPopupWindow.dismiss();
			}
			finish();
			break;
		}
	}
	
	/**
	 * With style true only the style tab is highlighted and nothing loads. Otherwise the
	 * currentIndex tab is highlighted, the popup closes, and page 1 is reloaded with the current
	 * type, so the style filter survives a sort change.
	 */
	private void setSortTitle(boolean style, int flag) {
		for (int i = 0; i < tv_sort.length; i++) {
			if (style) {
				if (3 == i) {
					tv_sort[i].setTextColor(getResources().getColor(R.color.text_main_pre_text));
				} else {
					tv_sort[i].setTextColor(getResources().getColor(R.color.black));
				}
			} else {
				if (i == currentIndex) {
					tv_sort[i].setTextColor(getResources().getColor(R.color.text_main_pre_text));
				} else {
					tv_sort[i].setTextColor(getResources().getColor(R.color.black));
					if (sortingPopupWindow!=null && sortingPopupWindow.isShowing()) {
						sortingPopupWindow.dismiss();
					}
				}
			}
		}
		// Repeats widgetClick's index-to-code mapping so the initial call from initWidget also
		// gets a code: 0 gives "1", 1 gives "3", 2 gives "2".
		if (!style) {
			if (currentIndex == 2)
				sort = "2";
			if (currentIndex == 1)
				sort = "3";
			if (currentIndex == 0)
				sort = "1";
			if (packageBean!=null) {
				packageBean.clear();
			}
			page = 0;
			loadMode = 0;
			getPackageList(flag, type);
		}
	}
	
	
	class MyListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Set before dismiss so onDismiss does not hand the highlight back to the sort tab.
			selected = true;
			case_style = position;
			if (sortingPopupWindow!=null) {
				sortingPopupWindow.dismiss();
			}
			selectedIndex = (int) id;
			adapter.setText(arr_style, selectedIndex);
			// Row 0 clears the filter; for example row 2 takes styles.get(1) for both the class id
			// and the tab label, since arr_style has an extra first entry.
			if (selectedIndex == 0) {
				tv_sort[3].setText("房屋类型");
				goods_store_id = "";
			} else {
				goods_store_id = styles.get(selectedIndex - 1).getGoods_class_id();
				tv_sort[3].setText(styles.get(selectedIndex - 1).getGoods_class_name());
			}
			if (packageBean != null) {
				packageBean.clear();
			}
			page = 0;
			loadMode = 0;
			// The position becomes type, and getPackageList sends goods_class_id only when type is
			// above 0.
			getPackageList(0, position);
		}
	}
	
	/**
	 * True once a style row was picked during the current popup showing; reset each time the popup
	 * opens.
	 */
	private boolean selected;

	/**
	 * Builds the animations and popup once, then toggles the popup on each call. The fill-after
	 * animations keep the arrow rotated up while the popup is open.
	 */
	private void initMPopupWindow() {
		if (anim_arrow_up == null) {
			anim_arrow_up = AnimationUtils.loadAnimation(this, R.anim.screen_rotate_start);
			anim_arrow_up.setFillAfter(true);
		}
		if (anim_arrow_down == null) {
			anim_arrow_down = AnimationUtils.loadAnimation(this, R.anim.screen_rotate_end);
			anim_arrow_down.setFillAfter(true);
		}
		if (sortingPopupWindow == null) {
			sortingPopupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popMView = getLayoutInflater().inflate(R.layout.pop_screen_content, null);
			sortingPopupWindow.setAnimationStyle(R.style.popScreenAnimation);
			// Not focusable, so the back key reaches the activity, where onBackPressed dismisses
			// the popup first.
			sortingPopupWindow.setFocusable(false);
			sortingPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popMView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A touch on the popup's content view closes it; returning false lets the
					// touch still reach the views underneath.
					if (sortingPopupWindow!=null && sortingPopupWindow.isShowing()) {
						sortingPopupWindow.dismiss();
					}
					return false;
				}
			});
			lv_screen = (ListView) popMView.findViewById(R.id.lv_screen);
			adapter = new ScreenListAdapter(this, arr_style, selectedIndex);
			lv_screen.setAdapter(adapter);
			lv_screen.setOnItemClickListener(new MyListener());
			sortingPopupWindow.setContentView(popMView);
			sortingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					iv_orderby_arrow.startAnimation(anim_arrow_down);
					if (!selected) {
						tv_sort[currentIndex].setTextColor(getResources().getColor(R.color.text_main_pre_text));
						tv_sort[3].setTextColor(getResources().getColor(R.color.black));
					}
				}
			});
		}
		if (sortingPopupWindow.isShowing()) {
			sortingPopupWindow.dismiss();
		} else {
			selected = false;
			// Re-syncs the adapter's highlighted row before showing, since it may have been
			// rebuilt by getScreenList.
			adapter.setId(selectedIndex);
			sortingPopupWindow.showAsDropDown(ll_style);
			iv_orderby_arrow.startAnimation(anim_arrow_up);
		}
	}

	/**
	 * Position of the last picked popup row; kept across refresh and load-more so paging stays
	 * within the same filter.
	 */
	private int type = 0;
	private ArrayList<ShopFirstMenu> styles = new ArrayList<ShopFirstMenu>();
	
	/**
	 * 0 is a fresh load after a sort or filter change, 1 is load-more, 2 is pull-to-refresh; the
	 * callbacks branch on it.
	 */
	private int loadMode = 0;

	/**
	 * 获取商品列表
	 */
	private void getPackageList(final int flag, int position) {
		type = position;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "home_list");
		// The full-page loader is used for flag 1; otherwise a progress dialog appears only for
		// loadMode 0, because refresh and load-more show the list's own indicator.
		if (flag == 1) {// 第一次
			loadUtils.load("加载家装包列表...");
		} else if (loadMode == 0) {
			PromptUtil.createDialog(DecorationPackageActivity.this).show();
		}
		param.put("sort", sort);
		if (type > 0)
			param.put("goods_class_id", goods_store_id);
		// Produces pageSize then page, for example "5,2" on the third page.
		param.put("limit", new StringBuilder(String.valueOf(pageSize)).append(",").append(page).toString());
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://api.homeshop.example/services/goods", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("DecorationPackageActivity.list" + obj.toString());
						PromptUtil.closeProgressDialog();
						if (loadMode == 1) {
							lv_decoration.stopLoadMore();
						}
						try {
							if (obj.getInt("status") == 1 && obj.has("list")) {
								// On refresh the old rows are cleared only when new data has
								// arrived, so a failed refresh leaves them on screen.
								if (loadMode == 2) {// 下拉刷新，清空旧数据
									if (packageBean != null) {
										packageBean.clear();
									}
									lv_decoration.stopRefresh(true);
									lv_decoration.setPullLoadEnable(true);
								}
								if (packageBean == null) {
									packageBean = new ArrayList<ShopDetail>();
								}
								Gson gson = new Gson();
								ArrayList<ShopDetail> list = gson.fromJson(obj.optJSONArray("list").toString(),
										new TypeToken<ArrayList<ShopDetail>>() {
										}.getType());
								loadUtils.success();
								
								// A short page means the end: with pageSize 5, three items disable
								// load-more. A full page of 5 keeps it on, and an empty next page
								// is handled by the else branch.
								if (list.size() < pageSize) {
									lv_decoration.setPullLoadEnableWithKey(false,"木有啦~");
								} else {
									lv_decoration.setPullLoadEnable(true);
								}
								packageBean.addAll(list);
								
								mAdapter.setData(packageBean);
								
								// Scrolls to the top only for the flag 1 load; pages appended by
								// load-more keep the scroll position.
								if (flag == 1 && loadMode != 1) {
									lv_decoration.setSelection(0);
								}
							} else {
								// A fresh load with no list shows the empty view, a refresh is
								// stopped as failed, and a load-more also turns further loading
								// off.
								if (loadMode == 0) {
									loadUtils.dataNull("sorry，当前没有家装包", null, null);
								}
								if (loadMode == 2) {
									lv_decoration.stopRefresh(false);
								}
								if (loadMode == 1) {
									lv_decoration.stopLoadMore();
									lv_decoration.setPullLoadEnableWithKey(false, "木有啦~");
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
						if (loadMode == 1) {
							// Steps page back so the next load-more asks for the same page again.
							page--;
							lv_decoration.stopLoadMore();
						} else if (loadMode == 2) {
							lv_decoration.stopRefresh(false);
						}
						if (loadMode == 0) {
							loadUtils.netError(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// Retry uses the full-page loader if nothing has loaded yet,
									// and the progress dialog otherwise.
									if (packageBean == null) {
										getPackageList(1, type);
									} else {
										getPackageList(0, type);
									}
								}
							});
						}
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
	
	/**
	 * 获取筛选列表
	 */
	private void getScreenList() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "goodsClass");
		param.put("type", "4");
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://api.homeshop.example/services/function", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("DecorationPackageActivity.list" + obj.toString());
						try {
							if (obj.getInt("status") == 1) {
								if(obj.has("list")){
									Gson gson = new Gson();
									loadUtils.success();
									if(obj.has("list")){
										styles = gson.fromJson(obj.optJSONArray("list").toString(), new TypeToken<ArrayList<ShopFirstMenu>>(){}.getType());
										// One slot larger than styles for the leading "全部"; for
										// example 3 categories give 4 entries.
										arr_style = new String[styles.size()+1];
										arr_style[0] = "全部";
										for(int i=0;i<styles.size();i++){
											arr_style[i+1] = styles.get(i).getGoods_class_name();
										}
										if (adapter != null) {
											adapter.setText(arr_style, selectedIndex);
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
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	public void onRefresh() {
		// page returns to 0 but packageBean is cleared only when the response succeeds.
		loadMode = 2;
		page = 0;
		getPackageList(0, type);
	}

	@Override
	public void onLoadMore() {
		loadMode = 1;
		// onErrorResponse undoes this increment if the request fails.
		page++;
		getPackageList(0, type);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open style popup; only a second press leaves the activity.
		if (sortingPopupWindow!=null && sortingPopupWindow.isShowing()) {
			sortingPopupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}
}
