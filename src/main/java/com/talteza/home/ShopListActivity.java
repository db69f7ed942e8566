/*
 * Shows a paged, filterable list of goods fetched from the goods service, and opens a detail
 * screen for a tapped row. initWidget reads the launch extras, builds the category labels and
 * starts the first request. Type "1" sends every load through getRecommendShopList, and any other
 * type through getScreenShopList. Both share page, loadMode and the filter fields goods_class_id,
 * distance and sort, and append parsed rows to shopDetails, which the adapter displays by
 * reference. Three header buttons open one shared drop-down; MyListener handles its row taps by
 * changing a filter, clearing the list and reloading from page 0.
 */
package com.talteza.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ScreenListAdapter;
import com.talteza.home.adapter.ShopSecondListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.HomeRecommendShop;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.entity.ShopThirdMenu;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.task.SearchTask;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：    商品列表
 */
public class ShopListActivity extends BaseActivity implements SimpleXListView.IXListViewListener {
    /**
     * Request code checked in onActivityResult; a result under any other code is ignored.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Full-screen popup built by initPopupWindow and toggled by getpop. It is set back to null
     * whenever it is dismissed, so the next toggle builds a fresh one.
     */
    private PopupWindow mPopupWindow;
    /**
     * Drop-down shared by all three filter headers. It is built on the first call to
     * initMPopupWindow and afterwards only refilled with a different row list.
     */
    private PopupWindow sortingPopupWindow;
    private Animation anim_arrow_up;
    private Animation anim_arrow_down;
    /**
     * Arrow icons of the three headers, indexed 0 category, 1 distance, 2 ordering, matching the
     * indexes passed to initMPopupWindow and MyListener.
     */
    private ImageView[] iv_arrow;
    private ListView lv_screen;
    private View popMView;
    private ScreenListAdapter adapter;
    private String[] arr_classify, arr_distance, arr_orderby;
    /**
     * Distance values sent to the server, indexed by the row picked in the distance list. Row 0
     * maps to the empty string, which leaves the distance parameter out of the request; row 3
     * sends "5".
     */
    private String[] text_distance = {"", "0.5", "1", "5", "10", "20"};
    private RelativeLayout fr_height;
    private LinearLayout ll_classify_1, ll_classify_2, ll_classify_3;// 分类 距离 智能排序
    private RadioGroup rg_fast_arrival;
    private TextView tv_classify, tv_nearby, tv_intelligent_sorting;
    private View iv_line;
    private EditText et_home_search;
    /**
     * Set on every global layout pass of fr_height: its measured height when StrUtil.hasSmartBar()
     * is true, otherwise WRAP_CONTENT.
     */
    private int pop_height;
    private LoadUtils loadUtils;
    /**
     * Category filter, overwritten from the launch extras in initWidget and from the chosen
     * category row in MyListener.
     */
    private String goods_class_id = "";
    private String distance = ""; // 距离
    /**
     * Ordering code sent as the sort parameter. MyListener maps ordering rows 1 to 3 to "1" to
     * "3", and row 0 or any other row back to "4".
     */
    private String sort = "4"; // 排序
    private SimpleXListView lv_shop_list;
    private ArrayList<ShopThirdMenu> shopThirdMenus = new ArrayList<ShopThirdMenu>();
    private ArrayList<HomeRecommendShop> recommendShops = new ArrayList<HomeRecommendShop>();
    private String type;
    private String fast_arrival; // 快速到达
    /**
     * Page counter sent in the limit parameter. Refresh and filter changes reset it to 0, and each
     * load-more raises it by one.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Rows shown in the list. The adapter holds this same list, so it is only cleared and appended
     * to, never replaced, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<ShopDetail> shopDetails = new ArrayList<ShopDetail>();
    private ShopSecondListAdapter<ShopDetail> dAdapter;
    /**
     * Index of the header whose drop-down is open, or -1 when none is. The dismiss listener uses
     * it to rotate that header's arrow back.
     */
    private int lastSelectedIndex = -1;
    /**
     * Selected row per header, passed to the adapter so the drop-down marks the current choice;
     * every entry starts at 0.
     */
    private int[] text_position;
    /**
     * Kind of request in flight: 0 for a first load or filter change, 1 for pull-to-refresh, 2 for
     * load-more. The response handlers branch on it to choose which list indicator to stop and
     * whether to replace or append rows.
     */
    private int loadMode = 0;
    private double latitude, longitude;// 纬度，经度
    private ArrayList<ShopThirdMenu> class_3 = new ArrayList<ShopThirdMenu>(); // 三级菜单以及id
    private ArrayList<HomeRecommendShop> class_3_id = new ArrayList<HomeRecommendShop>(); // 推荐以及id
    /**
     * Delivery speed sent as type in fast-arrival requests. The radio group changes it and then
     * refreshes.
     */
    private String fast_type = "1"; // 快递类型
    private Bundle bundle;
    private String goods_class_type; // 商品分类类型

    /**
     * Reads the launch extras, prepares the views and filter labels, and sends the first page
     * request with loadMode 0.
     */
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_shop_list);

        // getExtras is dereferenced straight away, so this screen expects to be started with
        // extras.
        bundle = getIntent().getExtras();
        type = bundle.getString("type"); // 列表类型
        fast_arrival = getIntent().getStringExtra("fast_arrival"); // 是否是快速达
        goods_class_type = bundle.getString("goods_class_type"); // 商品分类类型
        // class_3 and class_3_id are both read from the same "class_3" extra. getClassify reads it
        // as category menus when type is "2", and as recommendation entries otherwise.
        class_3 = (ArrayList<ShopThirdMenu>) bundle.getSerializable("class_3");
        class_3_id = (ArrayList<HomeRecommendShop>) bundle.getSerializable("class_3");
        goods_class_id = bundle.getString("goods_class_id");
        loadUtils = LoadUtils.getInstance(this);
        initView();
        arr_distance = getResources().getStringArray(R.array.nearby);
        arr_orderby = getResources().getStringArray(R.array.sorting);
        // In fast-arrival mode no category list is built, so arr_classify stays null.
        if (fast_arrival == null || "".equals(fast_arrival)) {
            getClassify();
        }
        // Saved coordinates are used when present, and a fixed default pair is used otherwise. A
        // stored value goes through Double.parseDouble, so it must be a decimal string.
        latitude = CommonUtils.getStringFromSP("latitude") == null ? 39.915820 : Double.parseDouble(CommonUtils
                .getStringFromSP("latitude"));
        longitude = CommonUtils.getStringFromSP("longitude") == null ? 116.403119 : Double.parseDouble(CommonUtils
                .getStringFromSP("longitude"));
        // The same type test is repeated in onRefresh, onLoadMore and MyListener, so every later
        // load goes to the same endpoint as this first one.
        if ("1".equals(type)) {
            getRecommendShopList();
        } else {
            getScreenShopList();
        }
        // Shows the loading state; the response handlers replace it through loadUtils.success,
        // dataNull or netError.
        loadUtils.load("\u52a0\u8f7d\u5546\u54c1\u5217\u8868...");
    }

    /**
     * Finds the header, search and list views and wires their listeners. Whether the search box or
     * the fast-arrival radio group is visible depends on whether the fast_arrival extra is
     * non-empty.
     */
    private void initView() {
        rg_fast_arrival = (RadioGroup) findViewById(R.id.rg_fast_arrival);
        findViewById(R.id.iv_back).setOnClickListener(this);
        initList();
        fr_height = (RelativeLayout) findViewById(R.id.fr_height);
        ViewTreeObserver observer = fr_height.getViewTreeObserver();
        // The listener stays registered, so pop_height is recomputed after every layout of
        // fr_height, not only the first.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (StrUtil.hasSmartBar()) {
                    pop_height = fr_height.getHeight();
                } else
                    pop_height = LayoutParams.WRAP_CONTENT;
            }
        });
        tv_classify = (TextView) findViewById(R.id.tv_classify_1);
        tv_nearby = (TextView) findViewById(R.id.tv_nearby_1);
        tv_intelligent_sorting = (TextView) findViewById(R.id.tv_intelligent_sorting_1);
        ll_classify_1 = (LinearLayout) findViewById(R.id.ll_classify_1);
        ll_classify_2 = (LinearLayout) findViewById(R.id.ll_classify_2);
        ll_classify_3 = (LinearLayout) findViewById(R.id.ll_classify_3);
        iv_arrow = new ImageView[3];
        iv_arrow[0] = (ImageView) findViewById(R.id.iv_classify_arrow);
        iv_arrow[1] = (ImageView) findViewById(R.id.iv_distance_arrow);
        iv_arrow[2] = (ImageView) findViewById(R.id.iv_orderby_arrow);
        text_position = new int[3];
        findViewById(R.id.tv_screen_1).setOnClickListener(this);
        iv_line = (ImageView) findViewById(R.id.iv_line);

        et_home_search = (EditText) findViewById(R.id.et_home_search);
        if (fast_arrival != null && !"".equals(fast_arrival)) {
            rg_fast_arrival.setVisibility(View.VISIBLE);
            et_home_search.setVisibility(View.GONE);
        } else {
            et_home_search.setVisibility(View.VISIBLE);
            rg_fast_arrival.setVisibility(View.GONE);
        }

        ll_classify_1.setOnClickListener(this);
        ll_classify_2.setOnClickListener(this);
        ll_classify_3.setOnClickListener(this);
        // 键盘搜索
        et_home_search.setOnEditorActionListener(actionListener);
        et_home_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus only toggles the cursor; in both branches the caret is moved to the end of
                // the current text.
                if (hasFocus) {
                    et_home_search.setCursorVisible(true);
                    et_home_search.setSelection(et_home_search.getText().length());
                } else {
                    et_home_search.setCursorVisible(false);
                    et_home_search.setSelection(et_home_search.getText().length());
                }
            }
        });
        rg_fast_arrival.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button sets the delivery type and reloads through onRefresh, so the list is
                // replaced from page 0 once the response arrives.
                switch (checkedId) {
                    case R.id.rb_half:
                        fast_type = "1";
                        onRefresh();
                        break;
                    case R.id.rb_hour:
                        fast_type = "2";
                        onRefresh();
                        break;
                    case R.id.rb_day:
                        fast_type = "3";
                        onRefresh();
                        break;
                }
            }
        });
    }

    /**
     * 初始化商品列表
     */
    private void initList() {
        // Enables pull-to-refresh and load-more, and reports both to this activity through
        // onRefresh and onLoadMore.
        lv_shop_list = (SimpleXListView) findViewById(R.id.lv_shop_list);
        lv_shop_list.setPullRefreshEnable(true);
        lv_shop_list.setXListViewListener(this);
        lv_shop_list.setPullLoadEnable(true);
        lv_shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is taken as one past the data index, so position 1 opens
                // shopDetails entry 0.
                Intent i = new Intent(ShopListActivity.this, ShopDetailActivity.class);
                i.putExtra("good_id", shopDetails.get(position - 1).getGoods_id());
                i.putExtra("good_name", shopDetails.get(position - 1).getName());
                startActivity(i);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is handled: its "result" string is shown as
        // a toast. The bundle field is overwritten with the result extras.
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    bundle = data.getExtras();
                    Toast.makeText(getApplicationContext(), bundle.getString("result"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 键盘搜索事件
     */
    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returns true only when the search action was handled, so other editor actions keep
            // their default handling.
            boolean b = false;
            switch (v.getId()) {
                case R.id.et_home_search:
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // The text is trimmed first, so leading or trailing spaces never reach
                        // SearchTask.
                        String key = et_home_search.getText().toString().trim();
                        Search(key); // 搜索事件
                        b = true;
                    }
                    break;
                default:
                    break;
            }
            return b;
        }
    };

    /**
     * 搜索事件
     */
    private void Search(String key) {
        // The search mode passed to SearchTask is 4 when the launch extra goods_class_type is "4",
        // and 1 for any other value, including null.
        if ("4".equals(goods_class_type)) {
            SearchTask.Search(key, this, 4, "");
        } else {
            SearchTask.Search(key, this, 1, "");
        }
    }

    /**
     * 分类菜单 获取分类
     */
    private void getClassify() {
        // Builds arr_classify, the category labels, aligned by index with shopThirdMenus or
        // recommendShops so that MyListener can map a tapped row back to its id. An empty class_3
        // leaves arr_classify null.
        int size = class_3.size();
        for (int i = 0; i < size; i++) {
            if ("2".equals(type)) {
                // With type "2", only entries whose goods_class_type is null, "1" or "4" are kept.
                // For example, entries typed "1", "3" and "4" give two labels.
                if (class_3.get(i).getGoods_class_type() == null || "1".equals(class_3.get(i).getGoods_class_type())
                        || "4".equals(class_3.get(i).getGoods_class_type())) {
                    shopThirdMenus.add(class_3.get(i));
                }
                // The label array is rebuilt on every pass from the entries collected so far, so
                // only the array from the last pass remains.
                arr_classify = new String[shopThirdMenus.size()];
                for (int j = 0; j < shopThirdMenus.size(); j++) {
                    arr_classify[j] = shopThirdMenus.get(j).getName();
                }
            } else {
                // Any type other than "2" keeps every entry and labels it by title.
                recommendShops.add(class_3_id.get(i));
                arr_classify = new String[recommendShops.size()];
                for (int k = 0; k < recommendShops.size(); k++) {
                    arr_classify[k] = recommendShops.get(k).getTitle();
                }
            }
        }
    }

    /**
     * 获取商家列表
     */
    private void getScreenShopList() {
        // Requests one page of goods for the current category, distance and ordering with act
        // get_class_goods, and merges the result into shopDetails according to loadMode.
        HashMap<String, String> param = new HashMap<String, String>();
        // limit is pageSize followed by page, e.g. "10,0" for the first page and "10,2" after two
        // load-mores.
        param.put("limit", pageSize + "," + page);
        param.put("act", "get_class_goods");
        // Filters holding an empty string are left out of the query; only non-empty values are
        // sent.
        if (!"".equals(goods_class_id)) {
            param.put("goods_class_id", goods_class_id);
        }
        if (!"".equals(distance)) {
            param.put("distance", distance);
        }
        if (!"".equals(sort)) {
            param.put("sort", sort);
        }
        param.put("lat", String.valueOf(latitude));
        param.put("lng", String.valueOf(longitude));
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl("http://shop-api.example/services/goods", param), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        LogUtil.i("shoplistactivtiy.list" + obj.toString());
                        // Load-more is stopped before parsing, so the footer is released on both
                        // the success and the failure branch.
                        if (loadMode == 2) {
                            lv_shop_list.stopLoadMore();
                        }
                        try {
                            // A page counts only when status is true and items is present. A
                            // missing status key throws JSONException, which is only printed.
                            if (obj.getBoolean("status") && obj.has("items")) {
                                // A refresh clears the old rows only here, after a good response,
                                // so a failed refresh keeps the current list on screen.
                                if (loadMode == 1) {
                                    shopDetails.clear();
                                    lv_shop_list.stopRefresh(true);
                                }
                                loadUtils.success();
                                Gson gson = new Gson();
                                ArrayList<ShopDetail> arrayList = gson.fromJson(obj.optJSONArray("items").toString(),
                                        new TypeToken<ArrayList<ShopDetail>>() {
                                        }.getType());
                                // An empty first page shows the empty state. A short page, e.g. 7
                                // rows with pageSize 10, turns load-more off and sets an
                                // end-of-list footer text. A full page keeps load-more on.
                                if (arrayList.size() == 0 && loadMode == 0) {
                                    loadUtils.dataNull("\u6682\u65e0\u5546\u54c1", null, null);
                                } else if (arrayList.size() < pageSize) {
                                    lv_shop_list.setPullLoadEnableWithKey(false, "\u6682\u65e0\u66f4\u591a");
                                } else {
                                    lv_shop_list.setPullLoadEnable(true);
                                }
                                shopDetails.addAll(arrayList);
                                // The adapter is created once around shopDetails itself; later
                                // pages only notify it.
                                if (dAdapter == null) {
                                    dAdapter = new ShopSecondListAdapter<ShopDetail>(ShopListActivity.this,
                                            shopDetails);
                                    lv_shop_list.setAdapter(dAdapter);
                                } else {
                                    dAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A failed status ends paging. The empty state is shown only on a
                                // first load, and a pending refresh is stopped.
                                lv_shop_list.setPullLoadEnableWithKey(false, "\u6682\u65e0\u66f4\u591a");
                                if (loadMode == 0) {
                                    loadUtils.dataNull("\u6682\u65e0\u5546\u54c1", null, null);
                                }
                                if (loadMode == 1) {
                                    lv_shop_list.stopRefresh(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors only stop the active indicator. On a first load an error
                        // view is shown, and tapping it repeats this request with the current page
                        // and filters.
                        if (loadMode == 1) {
                            lv_shop_list.stopRefresh(false);
                        }
                        if (loadMode == 2) {
                            lv_shop_list.stopLoadMore();
                        }
                        if (loadMode == 0) {
                            loadUtils.netError(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    getScreenShopList();
                                }
                            });
                        }

                    }
                });
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * 获取商家列表
     */
    private void getRecommendShopList() {
        // Uses the same paging and merge scheme as getScreenShopList, for recommended or
        // fast-arrival goods. In fast-arrival mode act is fast_rrival with the delivery type, and
        // no category is sent. Otherwise act is recommend_list, with recommend_class_id when a
        // category is set.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("limit", pageSize + "," + page);
        if (fast_arrival != null && !"".equals(fast_arrival)) {
            param.put("act", "fast_rrival");
            param.put("type", fast_type); // 快递类型 1半小时 2 1小时 3 一天
        } else {
            param.put("act", "recommend_list");
            if (!"".equals(goods_class_id)) {
                param.put("recommend_class_id", goods_class_id);
            }
        }
        if (!"".equals(distance)) {
            param.put("distance", distance);
        }
        if (!"".equals(sort)) {
            param.put("sort", sort);
        }
        param.put("lat", String.valueOf(latitude));
        param.put("lng", String.valueOf(longitude));
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl("http://shop-api.example/services/goods", param), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        LogUtil.i("shoplistactivtiy.relist" + obj.toString());
                        if (loadMode == 2) {
                            lv_shop_list.stopLoadMore();
                        }
                        try {
                            // Success here is an integer status of 1, unlike the boolean check in
                            // getScreenShopList.
                            if (obj.getInt("status") == 1) {
                                if (loadMode == 1) {
                                    shopDetails.clear();
                                    lv_shop_list.stopRefresh(true);
                                }
                                loadUtils.success();
                                Gson gson = new Gson();
                                ArrayList<ShopDetail> arrayList = null;
                                // Rows are read from items when that key is present, and from list
                                // otherwise.
                                if (obj.has("items")) {
                                    arrayList = gson.fromJson(obj.optJSONArray("items").toString(),
                                            new TypeToken<ArrayList<ShopDetail>>() {
                                            }.getType());
                                } else {
                                    arrayList = gson.fromJson(obj.optJSONArray("list").toString(),
                                            new TypeToken<ArrayList<ShopDetail>>() {
                                            }.getType());
                                }

                                // An empty first page only sets the footer text and keeps the list
                                // visible, rather than showing the empty-state view that
                                // getScreenShopList uses.
                                if (arrayList.size() == 0 && loadMode == 0) {
                                    lv_shop_list.setPullLoadEnableWithKey(false, "\u6682\u65e0\u5546\u54c1");
                                } else if (arrayList.size() < pageSize) {
                                    lv_shop_list.setPullLoadEnableWithKey(false, "\u6682\u65e0\u66f4\u591a");
                                } else {
                                    lv_shop_list.setPullLoadEnable(true);
                                }
                                shopDetails.addAll(arrayList);
                                if (dAdapter == null) {
                                    dAdapter = new ShopSecondListAdapter<ShopDetail>(ShopListActivity.this,
                                            shopDetails);
                                    lv_shop_list.setAdapter(dAdapter);
                                } else {
                                    dAdapter.notifyDataSetChanged();
                                }
                            } else {
                                lv_shop_list.setPullLoadEnableWithKey(false, "\u6682\u65e0\u5546\u54c1");
                                if (loadMode == 0) {
                                    loadUtils.dataNull("\u6570\u636e\u5217\u8868\u4e3a\u7a7a", null, null);
                                }
                                if (loadMode == 1) {
                                    lv_shop_list.stopRefresh(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The loading state is cleared first, before an error view is shown for a
                        // first load.
                        loadUtils.success();
                        if (loadMode == 1) {
                            lv_shop_list.stopRefresh(false);
                        }
                        if (loadMode == 2) {
                            lv_shop_list.stopLoadMore();
                        }
                        if (loadMode == 0) {
                            loadUtils.netError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getRecommendShopList();
                                }
                            });
                        }
                    }
                });
        MyApplication.getmQueue().add(getRequest);
    }

    @Override
    public void widgetClick(View v) {
        // Header taps open the shared drop-down for index 0, 1 or 2; the back button closes the
        // screen.
        switch (v.getId()) {
            case R.id.ll_classify_1:
                initMPopupWindow(0);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_classify_2:
                initMPopupWindow(1);
                break;
            case R.id.ll_classify_3:
                initMPopupWindow(2);
                break;
        }
    }

    /**
     * 筛选
     */
    private void getpop() {
        // Toggles the full-screen popup: an existing one is dismissed and dropped, and otherwise a
        // new one is built. initPopupWindow builds it without showing it.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        } else {
            initPopupWindow();
        }
    }

    /**
     * 初始化pop
     */
    private void initPopupWindow() {
        popView = getLayoutInflater().inflate(R.layout.pop_shop_content, null);
        mPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setAnimationStyle(R.style.AnimationFade);
        // Any touch on the popup content dismisses it and clears the field. Returning false leaves
        // the touch unconsumed.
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
    }

    private View popView;

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 0 with loadMode 1. shopDetails is cleared by the
        // response handler, not here.
        loadMode = 1;
        page = 0;
        if ("1".equals(type)) {
            getRecommendShopList();
        } else {
            getScreenShopList();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page with loadMode 2, so the rows are appended.
        loadMode = 2;
        page++;
        if ("1".equals(type)) {
            getRecommendShopList();
        } else {
            getScreenShopList();
        }
    }

    /**
     * 分类菜单
     */
    private void initMPopupWindow(int position) {
        // The arrow animations are loaded once. setFillAfter keeps each arrow in its rotated end
        // state after the animation ends.
        if (anim_arrow_up == null) {
            anim_arrow_up = AnimationUtils.loadAnimation(this, R.anim.screen_rotate_start);
            anim_arrow_up.setFillAfter(true);
        }

        if (anim_arrow_down == null) {
            anim_arrow_down = AnimationUtils.loadAnimation(this, R.anim.screen_rotate_end);
            anim_arrow_down.setFillAfter(true);
        }

        // The drop-down and its list are built only on the first call and reused afterwards.
        if (sortingPopupWindow == null) {
            sortingPopupWindow = new PopupWindow(LayoutParams.MATCH_PARENT, pop_height);
            popMView = getLayoutInflater().inflate(R.layout.pop_screen_content, null);
            sortingPopupWindow = new PopupWindow(popMView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            sortingPopupWindow.setAnimationStyle(R.style.popScreenAnimation);
            // A transparent background is set and focus is turned off. Any touch on the popup
            // content dismisses it.
            sortingPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            sortingPopupWindow.setFocusable(false);
            popMView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (sortingPopupWindow != null && sortingPopupWindow.isShowing()) {
                        sortingPopupWindow.dismiss();
                    }
                    return false;
                }
            });
            lv_screen = (ListView) popMView.findViewById(R.id.lv_screen);
            adapter = new ScreenListAdapter(this);

            lv_screen.setAdapter(adapter);
            sortingPopupWindow.setContentView(popMView);
            // Dismissal by any route rotates the open header's arrow back and marks no header as
            // open, so the next tap on any header opens the drop-down again.
            sortingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_arrow[lastSelectedIndex].startAnimation(anim_arrow_down);
                    lastSelectedIndex = -1;
                }
            });
        }

        // A second tap on the open header closes the drop-down. Any other header rebinds the row
        // listener to its own index, shows the drop-down under iv_line and swaps which arrow
        // points up. For example, with header 0 open, tapping header 2 rotates arrow 2 up and
        // arrow 0 down, and sets lastSelectedIndex to 2.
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

        // The rows and the highlighted entry are set according to the header index. In
        // fast-arrival mode header 0 passes a null arr_classify.
        switch (position) {
            case 0:
                adapter.setText(arr_classify, text_position[0]);
                break;
            case 1:
                adapter.setText(arr_distance, text_position[1]);
                break;
            case 2:
                adapter.setText(arr_orderby, text_position[2]);
                break;
        }
    }

    /**
     * Row-click handler bound to one header index i. It stores the choice, updates one filter
     * field and its label, then reloads the list from scratch.
     */
    private class MyListener implements AdapterView.OnItemClickListener {
        private int i;

        public MyListener(int i) {
            this.i = i;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            text_position[i] = position;
            if (sortingPopupWindow != null) {
                sortingPopupWindow.dismiss();
            }
            switch (i) {
                case 0:
                    // The category id comes from the list getClassify built for this type, at the
                    // same index as the tapped label.
                    if ("2".equals(type)) {
                        goods_class_id = shopThirdMenus.get(position).getGoods_class_id();
                    } else {
                        goods_class_id = recommendShops.get(position).getRecommend_class_id();
                    }
                    tv_classify.setText(arr_classify[position]);
                    break;
                case 1:
                    // Distance row 0 sends no distance and shows a fixed label; other rows show
                    // their resource text.
                    distance = text_distance[position];
                    if (position == 0) {
                        tv_nearby.setText("附近");
                    } else {
                        tv_nearby.setText(arr_distance[position]);
                    }
                    break;
                case 2:
                    // Ordering row n from 1 to 3 sends sort n; row 0 sends the default "4".
                    sort = "4";
                    if (position == 1)
                        sort = "1";
                    if (position == 2)
                        sort = "2";
                    if (position == 3)
                        sort = "3";
                    tv_intelligent_sorting.setText(arr_orderby[position]);
                    break;
            }
            // The list is cleared here because a loadMode 0 response appends without clearing.
            if (shopDetails != null) {
                shopDetails.clear();
                if (dAdapter != null) {
                    dAdapter.notifyDataSetChanged();
                }
            }
            // page 0 and loadMode 0 make the response behave like the first load, showing the
            // empty or error view when needed.
            page = 0;
            loadMode = 0;
            if ("1".equals(type)) {
                getRecommendShopList();
            } else {
                getScreenShopList();
            }
        }
    }
}
