/*
 * Shows a paged list of sale goods fetched with Volley GET requests, plus a filter bar with a
 * two-level category popup, one shared popup for distance and sort order, and a checkbox popup.
 * The chosen filters sit in the string fields goods_class_id, distance, orderby and saled_amount,
 * and getDiscountList reads them on every request. Picking a distance, sort order or second-level
 * category clears the list, resets page and loadMode, and asks again. loadMode tells the shared
 * response handler which indicator to stop and how to show empty or failed results.
 * lastSelectedIndex records which header popup is open, so its arrow can be animated and a second
 * tap closes it.
 */
package com.talteza.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.LevelClassifyListAdapter;
import com.talteza.home.adapter.ScreenListAdapter;
import com.talteza.home.adapter.ShopSecondListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.FirstLevelModel;
import com.talteza.home.entity.SalegoodsBean;
import com.talteza.home.entity.ShopThirdMenu;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.pulltorefresh.SimpleXListView.IXListViewListener;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 特卖商品列表
 */
public class DiscountListActivity extends BaseActivity implements IXListViewListener {
	
	/**
	 * Holds the goods from every page loaded so far. The same list object is handed to mAdapter
	 * after each response; it is cleared after a successful refresh or when a filter changes.
	 */
	private ArrayList<SalegoodsBean> data = new ArrayList<SalegoodsBean>();   
	private SimpleXListView lv_discount;
	/**
	 * A page with fewer rows than this turns off load-more. It is also the first half of the
	 * "limit" parameter.
	 */
	private int pageSize=10;
	/**
	 * Height given to the category popup. It is only read when classifyWindow is first built, so
	 * the value at that moment is the one used.
	 */
	private int pop_height;
	private ShopSecondListAdapter<SalegoodsBean> mAdapter;
	private CheckBox[] checkBox = new CheckBox[5];  //选择分类的Items
	/**
	 * Parallel to checkBox. It keeps the ticked state after the checkbox popup is thrown away, and
	 * the next open restores the boxes from it.
	 */
	private boolean[] check_flag = new boolean[5];
	private TextView tv_classify,tv_distance,tv_orderby;		//分类 附近 智能排序
	/**
	 * Index 0 is category, 1 is distance and 2 is sort, the same numbers used by lastSelectedIndex
	 * and by the position argument of initMPopupWindow.
	 */
	private ImageView[] iv_arrow;//分类 附近 智能排序 后面的上下箭头
	private Animation anim_arrow_up,anim_arrow_down;	//分类 附近 智能排序 点击时箭头转动动画
	private ScreenListAdapter adapter;
	/**
	 * text_position[0] is the chosen distance row and [1] the chosen sort row.
	 * classify_position[0] is the first-level category row and [1] the second-level row, where -1
	 * means none.
	 */
	private int[] text_position,classify_position;		//选中的分类 距离 排序方式 index
	/**
	 * Indexed by the row picked in the distance list. The empty first entry makes getDiscountList
	 * leave out the distance parameter.
	 */
	private String[] text_distance = {"","0.5","1","5","10","20"};		//不限 500m 1km 5km 10km 20km
	private String[] arr_distance,arr_orderby;//附近  智能排序 的数据
	private PopupWindow mPopupWindow,sortingPopupWindow,classifyWindow;
	private FrameLayout fl_list;
	private View popMView,popView,classifyView;
	private ListView lv_screen,lv_first,lv_second;
	private EditText et_home_search;
	private LevelClassifyListAdapter<FirstLevelModel> adapter_first;
	private LevelClassifyListAdapter<ShopThirdMenu> adapter_second;
	/**
	 * -1 means no header popup is open, 0 means the category window is open, and 1 or 2 mean the
	 * shared sort popup is open for distance or order.
	 */
	private int lastSelectedIndex = -1;	//上一次被点击的tv index  （tv_classify - 0）
	private View iv_line,iv_line_h;
	private ImageView img_top;		//回到顶部按钮
	private List<FirstLevelModel> classify;		//分类数据
	private LoadUtils loadUtils;
	private Intent i;
	/**
	 * An empty string means the filter is left out of the request.
	 */
	private String goods_class_id="",distance="",orderby="",saled_amount="";
	private double latitude,longitude;
	/**
	 * 0 is the first load or a filter change, 1 is load-more, and 2 is pull-to-refresh. The
	 * response and error handlers branch on it.
	 */
	private int loadMode = 0;
	/**
	 * Sent as the second half of "limit". Load-more raises it first, and a failed load-more lowers
	 * it again so the same page is asked for next time.
	 */
	private int page = 0;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_discount);
		findViewById(R.id.iv_back).setOnClickListener(this);
		fl_list = (FrameLayout)findViewById(R.id.fl_list);
		// The listener is never removed, so pop_height is written again on every layout pass of
		// the activity.
		ViewTreeObserver vto=fl_list.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener()  { 
		    @Override 
		    public void onGlobalLayout()  { 
		        // With a smart bar, the popup takes the measured height of the list frame;
		        // otherwise it takes FILL_PARENT (-1).
		        if(StrUtil.hasSmartBar()){
					pop_height = fl_list.getHeight();
		        }else{
		        	pop_height = LayoutParams.FILL_PARENT;
		        }
		    } 
		}); 
		
		iv_line = findViewById(R.id.iv_line_1);
		iv_line_h = findViewById(R.id.iv_line_h1);
		img_top = (ImageView)findViewById(R.id.img_go_top);
		img_top.setOnClickListener(this);
		initList(); // after img_top: setting the list's scroll listener calls it at once
		findViewById(R.id.ll_classify_1).setOnClickListener(this);
		findViewById(R.id.ll_classify_2).setOnClickListener(this);
		findViewById(R.id.ll_classify_3).setOnClickListener(this);
		findViewById(R.id.ll_classify_4).setOnClickListener(this);
		tv_classify = (TextView)findViewById(R.id.tv_classify_1);
		tv_distance = (TextView)findViewById(R.id.tv_nearby_1);
		tv_orderby = (TextView)findViewById(R.id.tv_intelligent_sorting_1);
		iv_arrow = new ImageView[3];
		iv_arrow[0] = (ImageView)findViewById(R.id.iv_classify_arrow);
		iv_arrow[1] = (ImageView)findViewById(R.id.iv_distance_arrow);
		iv_arrow[2] = (ImageView)findViewById(R.id.iv_orderby_arrow);
		text_position = new int[2];
		classify_position = new int[2];
		// Starts with no second-level category highlighted while the first first-level row is
		// preselected.
		classify_position[1] = -1;
		et_home_search = (EditText)findViewById(R.id.et_home_search);
		et_home_search.setHint("搜索乐购特卖场的商品或店铺");
		// Not focusable, so a tap opens SearchActivity with search_type 2 instead of bringing up
		// the keyboard.
		et_home_search.setFocusable(false);
		et_home_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				i=new Intent(DiscountListActivity.this,SearchActivity.class);
				i.putExtra("search_type", 2);
				startActivity(i);
			}
		});
		loadUtils = LoadUtils.getInstance(this);
		// The category request runs alongside the goods request. Neither one waits for the other.
		getClassify();
		// Saved coordinates are stored as strings. A missing key falls back to the fixed defaults,
		// and a non-numeric stored value makes parseDouble throw.
		latitude=CommonUtils.getStringFromSP("latitude")==null?39.91582: Double.parseDouble(CommonUtils.getStringFromSP("latitude"));
		longitude=CommonUtils.getStringFromSP("longitude")==null?116.403119: Double.parseDouble(CommonUtils.getStringFromSP("longitude"));
		// The loading view is cleared by loadUtils.success, or replaced by dataNull or netError in
		// the loadMode 0 branches.
		loadUtils.load("加载特卖商品...");
		getDiscountList();
	}
	
	private void initList(){
		lv_discount = (SimpleXListView)findViewById(R.id.lv_discount);
		lv_discount.setPullRefreshEnable(true);
		lv_discount.setXListViewListener(this);
		lv_discount.setPullLoadEnable(true);
		mAdapter = new ShopSecondListAdapter<SalegoodsBean>(this);
		lv_discount.setAdapter(mAdapter);
		lv_discount.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				i = new Intent(DiscountListActivity.this,ShopDetailActivity.class);
				// Subtracts one from the clicked row position to get the index into data, so the
				// code assumes list rows run one ahead of data indices.
				i.putExtra("good_id", data.get(position-1).getGoods_id());
				i.putExtra("good_name", data.get(position-1).getName());
				startActivity(i);
			}
		});
		lv_discount.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The go-to-top button shows once the first visible row is past row 0.
				if(firstVisibleItem > 0){
					img_top.setVisibility(View.VISIBLE);
				}else{
					img_top.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Stores the category tree in classify only when status is true and items exists. A failure
	 * leaves classify null, so the next category tap fetches again instead of opening the window.
	 * It also reloads the distance and sort label arrays on each call.
	 */
	private void getClassify(){
		HashMap<String, String> param = new HashMap<>();
		param.put("act", "goods_class");
		arr_distance = getResources().getStringArray(R.array.nearby);	//附近的数据
		arr_orderby = getResources().getStringArray(R.array.sorting);	//智能排序的数据
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,URL.getUrl("http://api.shop.example/services/goods", param), null,  
                new Response.Listener<JSONObject>() {  
                    @Override  
                    public void onResponse(JSONObject obj) {  
                    	 LogUtil.i("shopList.classify", obj.toString());
						 try {
							if(obj.getBoolean("status")&&obj.has("items")){
								 Gson gson = new Gson();
								 classify = gson.fromJson(obj.optJSONArray("items").toString(), new TypeToken<ArrayList<FirstLevelModel>>(){}.getType());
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
	 * Builds the query from the current filters, location and page, then fills data according to
	 * loadMode. Every response that parses hands the updated list to mAdapter.
	 */
	private void getDiscountList(){
		HashMap<String, String> param = new HashMap<>();
		param.put("act", "salemarket_list");
		if(!"".equals(goods_class_id))
			param.put("goods_class_id", goods_class_id);
		if(!"".equals(distance))
			param.put("distance", distance);		//0.5  1  5  10  20  km
		if(!"".equals(orderby))
			param.put("orderby", orderby);
		if(!"".equals(saled_amount))
			param.put("SaledAmout", saled_amount);
		param.put("lat", String.valueOf(latitude));
		param.put("lng", String.valueOf(longitude));
		// For example, page 2 sends limit=10,2.
		param.put("limit", pageSize+","+page);
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,URL.getUrl("http://api.shop.example/services/promotion", param), null,  
                new Response.Listener<JSONObject>() {  
                    @Override  
                    public void onResponse(JSONObject obj) {  
                    	LogUtil.i("dev.discountlistactivtiy.list", obj.toString());
                    	try {
                    		if(obj.getBoolean("status")){
            					// A refresh clears the old rows only once a successful response
            					// arrives, so a failed refresh keeps what is already shown.
            					if(loadMode==2){
            						data.clear();
            						lv_discount.stopRefresh(true);
            					}
            					if(loadMode==1)
            						lv_discount.stopLoadMore();
            					Gson gson = new Gson();
            					if(obj.has("items")){
            						ArrayList<SalegoodsBean> arr = gson.fromJson(obj.optJSONArray("items").toString(), new TypeToken<ArrayList<SalegoodsBean>>(){}.getType());
        							loadUtils.success();
        	        				// For example, 7 items against a pageSize of 10 means the last
        	        				// page, so load-more is disabled with an end label.
        	        				if(arr.size()<pageSize){
        	        					lv_discount.setPullLoadEnableWithKey(false, "木有啦~");
        	        				}else
        	        					lv_discount.setPullLoadEnable(true);
        	        				data.addAll(arr);
        						}else{
        							// With no items field, only the first load shows the empty
        							// message; load-more and refresh just stop their indicators.
        							if(loadMode==0)
        								loadUtils.dataNull("sorry，当前没有特卖商品", null, null);
        							if(loadMode==1){
        								lv_discount.stopLoadMore();
        							}
        							if(loadMode==2){
        								lv_discount.stopRefresh(true);
        							}
        						}
            				}else{
            					// Status false: a first load shows the server's error text, while
            					// load-more rolls page back and stops further loading.
            					if(loadMode==0)
            						loadUtils.dataNull("sorry，"+obj.optString("error"), null, null);
            					if(loadMode==1){
            						lv_discount.stopLoadMore();
            						page--;
            						lv_discount.setPullLoadEnableWithKey(false, "木有啦~");
            					}
								if(loadMode==2){
									lv_discount.stopRefresh(false);
								}
            				}
                			mAdapter.setData(data);
                    	} catch (JSONException e) {
							e.printStackTrace();
						}
                    	
                    }  
                }, new Response.ErrorListener() {  
                    @Override  
                    public void onErrorResponse(VolleyError error) {  
                    	// Network failure: each mode stops its own indicator. Only the first load
                    	// shows a retry view, and its click repeats the request with the same
                    	// filters.
                    	if(loadMode==2)
                    		lv_discount.stopRefresh(false);
						if(loadMode==1){
							lv_discount.stopLoadMore();
							page--;
						}
						if(loadMode==0){
	                    	loadUtils.netError(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									getDiscountList();
								}
							});
						}
                    }  
                });  

        MyApplication.getmQueue().add(getRequest); 
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.ll_classify_1:
			// When categories are missing, this tap only starts a fetch. The user must tap again
			// after it arrives to open the window.
			if(classify==null)
				getClassify();
			else initClassifyWindow();
			break;
		case R.id.img_go_top:
			lv_discount.setSelection(0);
			img_top.setVisibility(View.GONE);
			break;
		case R.id.iv_back:
			// Open popups are dismissed before the activity finishes.
			if(sortingPopupWindow != null && sortingPopupWindow.isShowing())
				sortingPopupWindow.dismiss();
			if(classifyWindow != null && classifyWindow.isShowing())
				classifyWindow.dismiss();
			this.finish();
			break;
		case R.id.ll_classify_2:
			initMPopupWindow(1);
			break;
		case R.id.ll_classify_3:
			initMPopupWindow(2);
			break;
		case R.id.ll_classify_4:
			// If mPopupWindow already exists, getpop only dismisses it and showAsDropDown opens it
			// again. Otherwise getpop builds it first. In both cases the boxes are reset from
			// check_flag.
			if(sortingPopupWindow!=null)
			sortingPopupWindow.dismiss();
			getpop();
			for (int i = 0; i < checkBox.length; i++) {
				checkBox[i].setChecked(check_flag[i]);
			}
			mPopupWindow.showAsDropDown(iv_line_h);
			break;
		}
	}
	
	/**
	 * Either dismisses the existing checkbox popup or builds a new one; it never does both.
	 */
	private void getpop(){
		if (mPopupWindow!= null) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopupWindow();	
		}
	}
	/**
	 * 筛选的PopupWindow
	 */
	private void initPopupWindow() {
		if (mPopupWindow == null) {
			popView = getLayoutInflater().inflate(R.layout.pop_shop_content, null);
			mPopupWindow = new PopupWindow(popView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT, true);
			mPopupWindow.setAnimationStyle(R.style.AnimationFade);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			// 设置点击屏幕外可关闭PopupWindow
			mPopupWindow.setOutsideTouchable(true);
			// A touch handled by popView's listener dismisses the window and drops the reference,
			// so the next open inflates fresh checkboxes. Returning false leaves the event
			// unconsumed.
			popView.setOnTouchListener(new OnTouchListener() {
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
			cancel_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Unchecking triggers MyChangedListener, which clears check_flag as well.
					for (int i = 0; i < checkBox.length; i++) {
						checkBox[i].setChecked(false);
					}
				}
			});
		} 
			
	}
	/**
	 * 筛选弹窗中的复选框
	 */
	private void initCheckBox() {
		checkBox[0] = (CheckBox) popView.findViewById(R.id.checkBox1);
		checkBox[1] = (CheckBox) popView.findViewById(R.id.checkBox2);
		checkBox[2] = (CheckBox) popView.findViewById(R.id.checkBox3);
		checkBox[3] = (CheckBox) popView.findViewById(R.id.checkBox4);
		checkBox[4] = (CheckBox) popView.findViewById(R.id.checkBox5);
		for (int i = 0; i < checkBox.length; i++) {
			// Each listener keeps its box's index so it writes the matching check_flag slot.
			checkBox[i].setOnCheckedChangeListener(new MyChangedListener(i));
		}

	}
	
	/**
	 * 附近   智能排序
	 * @param position 1  2
	 */
	@SuppressLint("InlinedApi") 
	private void initMPopupWindow(int position){
		// Arrow animations are loaded lazily and shared with initClassifyWindow. setFillAfter
		// keeps the arrow in its rotated end pose.
		if(anim_arrow_up==null){
			anim_arrow_up = AnimationUtils.loadAnimation(this,R.anim.screen_rotate_start);
			anim_arrow_up.setFillAfter(true);
		}
		if(anim_arrow_down==null){
			anim_arrow_down = AnimationUtils.loadAnimation(this,R.anim.screen_rotate_end);
			anim_arrow_down.setFillAfter(true);
		}
		if(sortingPopupWindow == null){
			// One popup serves both the distance and the sort menus; switch below swaps in the
			// labels.
			sortingPopupWindow = new PopupWindow(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			popMView = getLayoutInflater().inflate(R.layout.pop_screen_content, null);
			sortingPopupWindow.setAnimationStyle(R.style.popScreenAnimation);
			// Not focusable, so touches outside the popup reach the activity, and header taps can
			// toggle or switch menus while it is showing.
			sortingPopupWindow.setFocusable(false);
			sortingPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popMView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (sortingPopupWindow != null && sortingPopupWindow.isShowing()) {
						sortingPopupWindow.dismiss();
					}
					return false;
				}
			});
			lv_screen = (ListView)popMView.findViewById(R.id.lv_screen);
			adapter = new ScreenListAdapter(this);
			lv_screen.setAdapter(adapter);
			sortingPopupWindow.setContentView(popMView);
			sortingPopupWindow.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Turns back whichever arrow belongs to the open menu, then marks nothing as
					// open.
					iv_arrow[lastSelectedIndex].startAnimation(anim_arrow_down);
					lastSelectedIndex = -1;
				}
			});
			
		}
		// Tapping the same header again closes the popup, and the dismiss listener resets
		// lastSelectedIndex.
		if(position == lastSelectedIndex){
			sortingPopupWindow.dismiss();
		}else {
			// Closing the category window first runs its dismiss listener, which sets
			// lastSelectedIndex to -1, so the check below skips a second down animation.
			if(classifyWindow!=null && classifyWindow.isShowing())
				classifyWindow.dismiss();
			// A new MyListener each time tells item clicks whether the list currently shows
			// distance (1) or sort (2).
			lv_screen.setOnItemClickListener(new MyListener(position));
			sortingPopupWindow.showAsDropDown(iv_line);
			iv_arrow[position].startAnimation(anim_arrow_up);
			if(lastSelectedIndex != -1)
				iv_arrow[lastSelectedIndex].startAnimation(anim_arrow_down);
			lastSelectedIndex = position;
		}
		// Loads the labels and highlights the saved choice. This also runs on the close path.
		switch (position) {
		case 1:
			adapter.setText(arr_distance, text_position[0]);
			break;
		case 2:
			adapter.setText(arr_orderby, text_position[1]);
			break;
		default:
			break;
		}
	}
	
	private void initClassifyWindow(){
		if(anim_arrow_up==null){
			anim_arrow_up = AnimationUtils.loadAnimation(this,R.anim.screen_rotate_start);
			anim_arrow_up.setFillAfter(true);
		}
		if(anim_arrow_down==null){
			anim_arrow_down = AnimationUtils.loadAnimation(this,R.anim.screen_rotate_end);
			anim_arrow_down.setFillAfter(true);
		}
		if(classifyWindow == null){
			// pop_height is read only here, so later layout changes do not resize this window.
			classifyWindow = new PopupWindow(LayoutParams.FILL_PARENT,pop_height);
			classifyView = getLayoutInflater().inflate(R.layout.two_levels_classify_layout, null);
			classifyWindow.setAnimationStyle(R.style.popScreenAnimation);
			classifyWindow.setFocusable(false);
			classifyWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			classifyWindow.setOutsideTouchable(true);
			lv_first = (ListView)classifyView.findViewById(R.id.lv_first_level);
			lv_second = (ListView)classifyView.findViewById(R.id.lv_second_level);
			lv_first.setOverScrollMode(View.OVER_SCROLL_NEVER);
			lv_second.setOverScrollMode(View.OVER_SCROLL_NEVER);
			adapter_first = new LevelClassifyListAdapter<FirstLevelModel>(this);
			adapter_second = new LevelClassifyListAdapter<ShopThirdMenu>(this);
			lv_first.setAdapter(adapter_first);
			lv_second.setAdapter(adapter_second);
			classifyWindow.setContentView(classifyView);
			classifyWindow.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					iv_arrow[0].startAnimation(anim_arrow_down);
					lastSelectedIndex = -1;
				}
			});
			classifyView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (classifyWindow != null && classifyWindow.isShowing()) {
						classifyWindow.dismiss();
					}
					return false;
				}
			});
		}
		// When the category window is the open one, this tap closes it.
		if(lastSelectedIndex == 0){
			classifyWindow.dismiss();
		}else {
			if(sortingPopupWindow!=null && sortingPopupWindow.isShowing())
				sortingPopupWindow.dismiss();
			lv_first.setOnItemClickListener(new MyListener(0));
			lv_second.setOnItemClickListener(new MyListener(0));
			classifyWindow.showAsDropDown(iv_line);
			iv_arrow[0].startAnimation(anim_arrow_up);
			if(lastSelectedIndex != -1)
				iv_arrow[lastSelectedIndex].startAnimation(anim_arrow_down);
			lastSelectedIndex = 0;
			// The two lists are filled only when categories loaded. classify_position restores the
			// last choice, and the second list shows the subcategories of the selected first-level
			// row.
			if(classify!=null&&classify.size()>0){
				adapter_first.setData(classify, classify_position[0]);
				adapter_second.setData(classify.get(classify_position[0]).getClass_2(),classify_position[1]);
			}
		}
	}
	
	/**
	 * Copies each checkbox's state into check_flag at its index.
	 */
	private class MyChangedListener implements OnCheckedChangeListener{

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
	 * i is 0 for both category lists, 1 for distance and 2 for sort. The id of the clicked list
	 * tells the first and second category levels apart.
	 */
	private class MyListener implements OnItemClickListener {
		private int i;
		public MyListener(int i){
			this.i = i;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(parent.getId()==R.id.lv_first_level){
				// Uses the row id as the index into classify.
				classify_position[0] = (int)id;
				adapter_first.setSelectedIndex(classify_position[0]);
				// Choosing a first-level row only shows its subcategories with none highlighted.
				// It sets no filter and sends no request.
				adapter_second.setData(classify.get(classify_position[0]).getClass_2(),-1);
			}else{
				if(parent.getId()==R.id.lv_second_level){
					classify_position[1] = (int)id;
					adapter_second.setSelectedIndex(classify_position[1]);
					classifyWindow.dismiss();
					// Only a second-level pick sets the category filter, read from the subcategory
					// at both saved indexes.
					goods_class_id = classify.get(classify_position[0]).getClass_2().get(classify_position[1]).getGoods_class_id();
					tv_classify.setText(classify.get(classify_position[0]).getClass_2().get(classify_position[1]).getName());
				}else{
					// Maps i to a text_position slot: i=1 goes to slot 0 and i=2 to slot 1.
					text_position[i-1] = position;
					if(sortingPopupWindow !=null )
						sortingPopupWindow.dismiss();
					switch (i) {
					case 1:
						// For example, row 2 gives "1", sent as distance=1. Row 0 gives "", so
						// nothing is sent and the label goes back to "附近".
						distance = text_distance[position];
						if(position==0)
							tv_distance.setText("附近");
						else
							tv_distance.setText(arr_distance[position]);
						break;
					case 2:
						
						// Both sort fields are cleared first, so each pick sets at most one. Row 0
						// sends neither, rows 1 and 2 set orderby to desc or asc, and row 3 sends
						// SaledAmout=desc.
						saled_amount = "";
						orderby = "";
						if(position == 1)
							orderby = "desc";
						if(position == 2)
							orderby = "asc";
						if(position == 3)
							saled_amount = "desc";  //降序
						
						tv_orderby.setText(arr_orderby[position]);
						break;
					}
				}
				// Any pick other than a first-level row restarts the list: rows are cleared, and
				// page and loadMode return to 0 before a new request.
				if(data!=null)
					data.clear();
				mAdapter.setData(data);
				page = 0;
				loadMode = 0;
				getDiscountList();
			}
		}
		
	}

	@Override
	public void onRefresh() {
		loadMode=2;
		page=0;
		getDiscountList();
	}

	@Override
	public void onLoadMore() {
		loadMode=1;
		page++;
		getDiscountList();
	}
	@Override
	public void onBackPressed() {
		if(sortingPopupWindow != null && sortingPopupWindow.isShowing())
			sortingPopupWindow.dismiss();
		else if(classifyWindow != null && classifyWindow.isShowing())
			classifyWindow.dismiss();
		else finish();
	}
}
