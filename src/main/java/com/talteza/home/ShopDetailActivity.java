/*
 * Shows one product's detail page, fills it from a single goods-detail GET request, and handles
 * buying, adding to the cart and toggling the favorite state. getShopDetail parses the answer into
 * detail, the spec lists shopColorSize, the tag lists and the keys map from spec key to ShopRule;
 * the banner, reviews, price, flash-sale countdown, sale status and favorite view all come from
 * that one answer. The spec dialog built by ShowAttrDialog and the tag callbacks in
 * onTagCheckedChanged read those fields to settle standard (the rule id), goods_inventory and the
 * shown price. A purchase passes standard and currentNum to the order screen, while Add2Cart posts
 * them to the cart service and then plays a flying-ball animation toward the cart badge. The
 * detail request must have succeeded before the dialog, the description page or the favorite
 * request run, since each of them reads detail.
 */
package com.talteza.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.GoodsDescImageAdapter;
import com.talteza.home.adapter.ShopAttrAdapter;
import com.talteza.home.adapter.ShopEvaAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.Evaluation;
import com.talteza.home.entity.ImagesBean;
import com.talteza.home.entity.ShopColorSize;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.entity.ShopRule;
import com.talteza.home.entity.ShopServiceModel;
import com.talteza.home.entity.Tag;
import com.talteza.home.entity.event.ShoppingCartEvent;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;
import com.talteza.home.view.BannerView;
import com.talteza.home.view.MyListView;
import com.talteza.home.view.ObservableScrollView;
import com.talteza.home.view.ScrollViewContainer;
import com.talteza.home.view.SingleTagView;
import com.talteza.home.view.TagView;
import com.ypy.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each clickable view registers this activity with setOnClickListener(this), and widgetClick picks
 * the action by view id; the spec tags report their check changes through onTagCheckedChanged.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener,
        SingleTagView.OnTagCheckedChangedListener {
    /**
     * Both values come from the intent extras "good_id" and "barcode", and onNewIntent replaces
     * them; each one is sent as a query parameter only when it is non-null and non-empty, so a
     * page can be opened by either one.
     */
    private String goodId, barcode;
    private TextView tv_price_save, tv_good_disc;
    /**
     * Shows the loading, success, empty-result and network-error states of the page around the
     * detail request.
     */
    private LoadUtils loadUtils;
    private ShopAttrAdapter shopAttrAdapter;
    private ShopEvaAdapter evaAdapter;
    private ListView lv_service, lv_eva;
    /**
     * Stays null until the first successful detail answer; onResume uses that null to choose a
     * first load (type 1) over a refresh (type 3).
     */
    private ShopDetail detail;
    private TextView tv_dialog_price, tv_dialog_left;
    private TextView tv_dialog_rule1, tv_dialog_rule2;
    private ImageView iv_shop_type,btn_right;
    /**
     * Created on the first ShowAttrDialog call and then reused, so its child views are looked up
     * and wired only once.
     */
    private MyDialog ChooseAttrDialog;
    private GridView gv_package_detail;
    private BannerView banner;
    private TextView tv_collect;
    /**
     * Follows the favorite state the server reports in is_favorite, is flipped only after a
     * successful favorite request, and decides which act CollectAndInselect sends.
     */
    private boolean isCollected = false;
    private ImageView iv_pull_arrow;
    private TextView tv_pull;
    private ImageView iv_dialog_image;// 进入详情页弹出的小图
    private ScrollViewContainer scrollViewContainer;
    /**
     * Holds the three fixed service entries built in initView for the package grid; the server's
     * own service list goes to lv_service instead.
     */
    private List<ShopServiceModel> service;
    private LinearLayout banner_contener, ll_goods_desc;
    private MyListView lv_goods_desc;
    private TextView tv_good_name, tv_good_saleprice, tv_is_select, tv_select_value,
            tv_good_eva_num, tv_goods_time, tv_good_left;
    private LinearLayout ll_select_color_size, ll_all, merchandise_value_ll;
    private GoodsDescImageAdapter<ImagesBean> descAdapter;
    private ObservableScrollView scrollView;
    private ScrollView scrollView2;
    private LinearLayout ll_buy, ll_collect, ll_del;
    private Button bt_buy, bt_addcart;
    private TextView tv_offsale, tv_shoppingcart;
    private Button btn_dialog_buy, btn_dialog_add2cart;
    /**
     * Image records from the detail answer; only their getImg() strings are copied into images for
     * the banner and the full-screen viewer.
     */
    private ArrayList<ImagesBean> shopImages;
    private ArrayList<String> images;
    /**
     * Length in milliseconds of each leg of the add-to-cart ball animation; the fade runs across
     * both legs, so it lasts twice as long.
     */
    private static final int DURATION = 300;
    private ImageButton btn_jian, btn_add;
    private TextView tv_num;
    /**
     * currentNum is the quantity picked in the dialog, reset to 1 on every detail answer; cart_num
     * drives the cart badge; goods_inventory caps the quantity and is set from the whole goods'
     * stock in ShowAttrDialog or from the chosen rule's amount, then lowered locally after each
     * add to cart.
     */
    private int currentNum = 1, cart_num, goods_inventory;
    /**
     * Peak of the ball's arc: halfway in x between the add button and the badge, and 150 px above
     * the badge in y.
     */
    private int mid_x, mid_y;
    /**
     * Window coordinates filled by getLocationInWindow as {x, y}, for the ball view, the cart
     * badge and the add-to-cart button.
     */
    private int[] loc_anim = new int[2], loc_shoppingcart = new int[2],
            loc_add_shoppingcart = new int[2];
    private ImageView iv_anim;// 控制小球动画
    // 颜色规格
    private ShopColorSize shopColorSize;
    // 颜色和尺码标签
    private ArrayList<Tag> tagColors, tagSizes;
    /**
     * Single-choice tag views inside the spec dialog; the color tags carry type 1 and the size
     * tags type 2, and onTagCheckedChanged switches on that type.
     */
    private SingleTagView tagview_color, tagview_size;
    // 用于标记是否已经有规格被选择
    private boolean colorChecked, sizeChecked;
    // 用于记录标签的key值
    private String colorKey = "", sizeKey = "";
    // 所有的规格拼凑成key值的集合
    private HashMap<String, ShopRule> keys;
    // 选择好规格后判断其ID
    private String standard;

    /**
     * Set to 2 when the flash sale has not started yet and to 1 while it runs; when neither test
     * holds it keeps its earlier value, which starts at 0.
     */
    private int flash_status;

    /**
     * The content view and widget fields are set up here, but the detail request is only sent from
     * onResume.
     */
    @Override
    public void initWidget() {

        setContentView(R.layout.activity_shop_detail2);
        // The ids are read before initView so they are in place when onResume sends the first
        // request.
        goodId = getIntent().getStringExtra("good_id");
        barcode = getIntent().getStringExtra("barcode");


        initView();
        setGestureEnabled(false);
        // Obtained after initView; getShopDetail uses it for the loading, empty-result and error
        // states.
        loadUtils = LoadUtils.getInstance(ShopDetailActivity.this);
    }

    /**
     * @param type 1:进入详情页，2：onNewIntent方法，3：onResume方法
     */
    @SuppressLint("SimpleDateFormat")
    private void getShopDetail(final int type) {
        // Types 1, 2 and 3 show the loading state; type 0, sent after a login that returns from
        // the favorite button, refreshes without it.
        if (type == 1 || type == 3 || type == 2) {
            loadUtils.load("加载商品详情...");
        }
        // An empty id or barcode is left out rather than sent as an empty value.
        final HashMap<String, String> param = new HashMap<String, String>();
        if (goodId != null && !"".equals(goodId))
            param.put("goods_id", goodId);
        if (barcode != null && !"".equals(barcode))
            param.put("barcode", barcode);
        // The member id is attached only for a logged-in user.
        if (CommonUtils.isLogin())
            param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("act", "goods_detail");

        param.put("version","V2");

        // URL.getUrl puts the parameter map into the GET address; the request has no body, and the
        // answer comes back as a JSON object on the main thread through Volley's listeners.
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://shop-api.example/services/goods",
                param), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i("goods_details",response.toString());
                try {
                    // Success needs status true and an "items" object; any other answer shows the
                    // not-found message and leaves the earlier content as it was.
                    if (response.getBoolean("status") && response.has("items")) {
                        // The spec row is clickable again on every good answer, because a flash
                        // sale that had not yet started made it unclickable on an earlier load.
                        ll_select_color_size.setClickable(true);
                        loadUtils.success();
                        Gson gson = new Gson();

                        // detail is read from the "items" object, while the spec names, value
                        // lists and rule items are read by Gson from the top level of the same
                        // answer.
                        detail = gson.fromJson(response.optJSONObject("items").toString(), ShopDetail.class);
                        shopColorSize = gson.fromJson(response.toString(), ShopColorSize.class);
                        // Each color value becomes an unchecked Tag of type 1 and, below, each
                        // size value a Tag of type 2; ShowAttrDialog hands these lists to the tag
                        // views.
                        Iterator<String> iteratorColor = shopColorSize.getRuleDetaile1().iterator();
                        tagColors = new ArrayList<>();
                        while (iteratorColor.hasNext()) {
                            String value = iteratorColor.next();
                            tagColors.add(new Tag(value, 1, false));
                        }
                        Iterator<String> iteratorSize = shopColorSize.getRuleDetaile2().iterator();
                        tagSizes = new ArrayList<>();
                        while (iteratorSize.hasNext()) {
                            String value = iteratorSize.next();
                            tagSizes.add(new Tag(value, 2, false));
                        }
                        // When the goods has exactly one option the choice is already made, so the
                        // summary shows it as chosen: one color "Red" and no sizes gives "Red",
                        // and one of each gives "Red  XL" with two spaces.
                        if (shopColorSize.getRuleDetaile1().size() == 1
                                && shopColorSize.getRuleDetaile2().size() == 0) {
                            tv_select_value.setText(shopColorSize.getRuleDetaile1().get(0));
                            tv_is_select.setText("已选择");
                        }
                        if (shopColorSize.getRuleDetaile2().size() == 1
                                && shopColorSize.getRuleDetaile1().size() == 0) {
                            tv_select_value.setText(shopColorSize.getRuleDetaile2().get(0));
                            tv_is_select.setText("已选择");
                        }
                        if (shopColorSize.getRuleDetaile2().size() == 1
                                && shopColorSize.getRuleDetaile1().size() == 1) {
                            tv_select_value.setText(shopColorSize.getRuleDetaile1().get(0) + "  "
                                    + shopColorSize.getRuleDetaile2().get(0));
                            tv_is_select.setText("已选择");
                        }
                        // Maps each rule item's key to its ShopRule; a key that appears twice
                        // keeps the later item. For goods with both specs the lookups use
                        // "color+size", for example "Red+XL", and for one spec the bare value.
                        keys = new HashMap<>();
                        for (int i = 0; i < shopColorSize.getRuleitem().size(); i++) {
                            keys.put(shopColorSize.getRuleitem().get(i).getKey(),
                                    shopColorSize.getRuleitem().get(i));
                        }
                        // Only a first load (1) or a new intent (2) rebuilds the banner, name,
                        // price, saving, services and reviews; a resume (3) or a post-login reload
                        // (0) refreshes only the spec data, cart badge, countdown, sale status and
                        // favorite state.
                        if (type == 1 || type == 2) {
                            shopImages = detail.getImages();
                            // The banner and the delivery-time icon are both set inside this
                            // block, so goods without images get neither.
                            if (shopImages != null && shopImages.size() > 0) {
                                images = new ArrayList<String>();
                                for (int i = 0; i < shopImages.size(); i++) {
                                    images.add(shopImages.get(i).getImg());
                                }
                                // The banner is a square as wide as the screen, matching the
                                // container size set in initView.
                                int size = (int) Utils.SCREEN_WIDTH(ShopDetailActivity.this);
                                // The old banner is cleared before a new one is created and added
                                // to banner_contener.
                                if (banner != null) {
                                    banner.removeAll();
                                }
                                banner = new BannerView(ShopDetailActivity.this, images, true, size);
                                banner.getGallery().setOnItemClickListener(
                                        new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(
                                                    AdapterView<?> parent,
                                                    View view,
                                                    int position, long id) {

                                                // The modulo turns the gallery position into an
                                                // index in images, for example position 7 with 3
                                                // images opens image 1.
                                                int currIndex = position % images.size();
                                                Intent i = new Intent(ShopDetailActivity.this,
                                                        ViewPagerActivity.class);
                                                i.putExtra("images_array", images);
                                                i.putExtra("type", 2);
                                                i.putExtra("currIndex", currIndex);
                                                i.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                            }

                                        });

                                banner_contener.addView(banner);

                                // Autoplay starts only when there is more than one image.
                                if (detail.getImages().size() > 1) {
                                    banner.bannerStartPlay();
                                }
                                // Delivery time values 1, 2 and 3 each pick a badge drawable; any
                                // other value leaves the icon as it was.
                                switch (detail.getDelivery_time()) {
                                    case 1:
                                        iv_shop_type
                                                .setBackgroundResource(R.drawable.buy_30min_n);
                                        break;
                                    case 2:
                                        iv_shop_type.setBackgroundResource(R.drawable.buy_2hour_n);
                                        break;
                                    case 3:
                                        iv_shop_type
                                                .setBackgroundResource(R.drawable.buy_nextday_n);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // An empty or null name hides the name view instead of showing blank
                            // text.
                            if (detail.getName() != null && !"".equals(detail.getName())) {
                                tv_good_name.setText(detail.getName());
                            } else {
                                tv_good_name.setVisibility(View.GONE);
                            }
                            // Equal prices show one value; different ones show a range, for
                            // example "59.00" and "79.00" become "59.00-79.00".
                            if (detail.getMinPrice().equals(detail.getMaxPrice())) {
                                tv_good_saleprice.setText(detail.getMinPrice());
                            } else {
                                tv_good_saleprice.setText(detail.getMinPrice() + "-"
                                        + detail.getMaxPrice());
                            }
                            String disc = detail.getBase_price();// 市场价
                            // The saving is base price minus minimum price, computed as doubles
                            // and shown unformatted, so 100 and 60 show as "40.0"; parseDouble
                            // throws NumberFormatException on a price that is not numeric.
                            double sub = Double.parseDouble(disc)
                                    - Double.parseDouble(detail.getMinPrice());
                            tv_price_save.setText("已节省" + sub);
                            // An empty reminder hides the line instead of showing blank text.
                            if (TextUtils.isEmpty(detail.getRemind())) {
                                tv_good_disc.setVisibility(View.GONE);
                            } else {
                                tv_good_disc.setText(detail.getRemind());
                            }
                            // The server's service list from "otheritem" feeds lv_service;
                            // onNewIntent nulls the adapter fields so a new goods gets new
                            // adapters here.
                            ArrayList<ShopServiceModel> array = gson.fromJson(
                                    response.optJSONArray("otheritem").toString(),
                                    new TypeToken<ArrayList<ShopServiceModel>>() {
                                    }.getType());
                            if (shopAttrAdapter == null) {
                                shopAttrAdapter = new ShopAttrAdapter(getApplicationContext(),
                                        array);
                                lv_service.setAdapter(shopAttrAdapter);
                            } else {
                                shopAttrAdapter.notifyDataSetChanged();
                            }
                            // Final so the image-click callback can reach the review list.
                            final ArrayList<Evaluation> evaList = gson.fromJson(
                                    response.optJSONArray("commentitem").toString(),
                                    new TypeToken<ArrayList<Evaluation>>() {
                                    }.getType());
                            if (evaAdapter == null) {
                                evaAdapter = new ShopEvaAdapter(getApplicationContext(), evaList);
                                evaAdapter.setOnImageItenClickListener(new ShopEvaAdapter.OnImageItenClickListener() {

                                    @Override
                                    public void onImageClick(int position, int index) {

                                        Intent i = new Intent(ShopDetailActivity.this,
                                                ViewPagerActivity.class);
                                        i.putExtra("type", 2);
                                        ArrayList<String> images = new ArrayList<>();

                                        // Gathers the clicked review's image URLs for the viewer,
                                        // which opens with type 2 and no start index.
                                        for (ImagesBean image : evaList.get(position).getImage()) {
                                            images.add(image.getImg());
                                        }
                                        i.putExtra("images_array", images);
                                        startActivity(i);
                                    }
                                });
                                lv_eva.setAdapter(evaAdapter);
                            } else {
                                evaAdapter.notifyDataSetChanged();
                            }

                        }
                        // An empty cart count counts as 0; Integer.parseInt throws on any other
                        // text that is not a number.
                        cart_num = Integer.parseInt(StrUtil.isEmpty(detail.getGoods_car()) ? "0"
                                : detail.getGoods_car());
                        // The badge shows 1 to 99 as a number, 100 or more as "99+", and is hidden
                        // for 0 or less.
                        if (cart_num > 0 && cart_num < 100) {
                            tv_shoppingcart.setVisibility(View.VISIBLE);
                            tv_shoppingcart.setText(detail.getGoods_car());
                        } else if (cart_num >= 100) {
                            tv_shoppingcart.setVisibility(View.VISIBLE);
                            tv_shoppingcart.setText("99+");
                        } else {
                            tv_shoppingcart.setVisibility(View.GONE);
                        }
                        setTitle(detail.getStore_name());
                        // Every answer starts the quantity back at 1, so a refresh drops a
                        // quantity picked earlier.
                        currentNum = 1;

                        tv_good_eva_num.setText(detail.getGoods_comment_count());
                        ll_all.setVisibility(View.VISIBLE);
                        // 限时竞拍
                        if ("2".equals(detail.getGoods_type())
                                && "2".equals(detail.getPromotion_type())) {
                            // The countdown is shown only for goods type "2" with promotion type
                            // "2"; every other case hides it and enables both buttons in the else
                            // branch.
                            tv_goods_time.setVisibility(View.VISIBLE);
                            // The start and end times are parsed in this pattern in the device's
                            // time zone, while "now" is the server timestamp in milliseconds, not
                            // the device clock.
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            try {
                                Calendar currentTime = Calendar.getInstance();
                                Calendar beginTime = Calendar.getInstance();
                                Calendar endTime = Calendar.getInstance();

                                // Comparing the parsed start and end in milliseconds with the
                                // server timestamp decides the flash status below.
                                Date d1 = dateFormat.parse(detail.getStarttime());
                                Date d2 = dateFormat.parse(detail.getEndtime());
                                beginTime.setTime(new Date(d1.getTime()));
                                endTime.setTime(new Date(d2.getTime()));
                                currentTime.setTime(new Date(detail.getTimestamp()));

                                // 提前
                                if (d1.getTime() > detail.getTimestamp()) {
                                    // The sale starts later: status 2, and the spec row stops
                                    // taking taps.
                                    flash_status = 2;
                                    ll_select_color_size.setClickable(false);
                                } else if (d2.getTime() > detail.getTimestamp()) {
                                    // The sale has started and not ended: status 1.
                                    flash_status = 1;
                                }

                                // Before the start the start time's month, day and clock are
                                // shown; otherwise the whole seconds left until the end are split
                                // up. For example 93784 s gives 1 day (93784 / 86400), 2 h (7384 /
                                // 3600), 3 min (184 / 60) and 4 s.
                                int day = 0, hor = 0, min = 0, sec = 0, mon = 0;
                                if (flash_status == 2) {
                                    mon = beginTime.get(Calendar.MONTH) + 1;
                                    day = beginTime.get(Calendar.DAY_OF_MONTH);
                                    hor = beginTime.get(Calendar.HOUR_OF_DAY);
                                    min = beginTime.get(Calendar.MINUTE);
                                    sec = beginTime.get(Calendar.SECOND);
                                } else {
                                    long diff = (endTime.getTime().getTime() - currentTime.getTime().getTime()) / 1000;// 计算差多少秒
                                    day = (int) (diff / (24 * 60 * 60));// 计算整数天数
                                    hor = (int) (diff % (24 * 60 * 60) / (60 * 60));// 取模，计算小时
                                    min = (int) (diff % (60 * 60) / 60);// 分钟
                                    sec = (int) (diff % 60);// 秒
                                }
                                // Hours, minutes and seconds below 10 get a leading zero, so 2
                                // becomes "02".
                                String _min = "", _hor = "", _sec = "";
                                if (min < 10) {
                                    _min = "0" + min;
                                } else {
                                    _min = String.valueOf(min);
                                }
                                if (hor < 10) {
                                    _hor = "0" + hor;
                                } else {
                                    _hor = String.valueOf(hor);
                                }
                                if (sec < 10) {
                                    _sec = "0" + sec;
                                } else {
                                    _sec = String.valueOf(sec);
                                }
                                // mon is set only in the not-started branch and is otherwise 0,
                                // which never equals a month from Calendar (1 to 12); so the short
                                // clock-only text is used only when the start is today, and the
                                // running countdown always takes the days-and-minutes form such as
                                // 1 day 02:03.
                                if (mon == currentTime.get(Calendar.MONTH) + 1
                                        && day == currentTime.get(Calendar.DAY_OF_MONTH)) {
                                    if (flash_status == 2) {
                                        tv_goods_time.setText(_hor + ":" + _min + ":" + _sec + "准时开抢");
                                    } else {
                                        tv_goods_time.setText("距结束" + _hor + ":" + _min + ":" + _sec);
                                    }
                                } else {
                                    if (flash_status == 2) {
                                        // Starts on another day: month, day, then hour and minute;
                                        // "\r" splits the date from the time.
                                        tv_goods_time.setText(mon + "月" + day + "日" + "\r" + _hor + ":" + _min + "准时开抢");
                                    } else {
                                        tv_goods_time.setText("距结束" + day + "天" + _hor + ":" + _min);
                                    }
                                }
                                // Buy and add-to-cart stay disabled until the sale starts.
                                if (flash_status == 2) {//开抢之前禁止此功能
                                    bt_buy.setEnabled(false);
                                    bt_addcart.setEnabled(false);
                                } else {
                                    bt_buy.setEnabled(true);
                                    bt_addcart.setEnabled(true);
                                }
                            } catch (ParseException e1) {
                                // Start or end times that cannot be parsed hide the countdown and
                                // leave the buttons enabled.
                                bt_buy.setEnabled(true);
                                bt_addcart.setEnabled(true);
                                tv_goods_time.setVisibility(View.GONE);
                                e1.printStackTrace();
                            }
                        } else {
                            bt_buy.setEnabled(true);
                            bt_addcart.setEnabled(true);
                            tv_goods_time.setVisibility(View.GONE);
                        }

                        // Status "1" or "3" means the goods is not on sale: goods types "1" and
                        // "3" show the off-sale text and keep the button bar's space with
                        // INVISIBLE, while other types hide both the text and the bar.
                        if ("1".equals(detail.getStatus()) || "3".equals(detail.getStatus())) {
                            if ("1".equals(detail.getGoods_type())
                                    || "3".equals(detail.getGoods_type())) {
                                tv_offsale.setVisibility(View.VISIBLE);
                                tv_offsale.setText("该商品已下架");
                                ll_buy.setVisibility(View.INVISIBLE);
                            } else {
                                tv_offsale.setVisibility(View.GONE);
                                ll_buy.setVisibility(View.GONE);
                            }
                        } else if ("4".equals(detail.getPromotion_type())) {
                            // Promotion type "4" replaces the button bar with a message pointing
                            // the user to another purchase area.
                            tv_offsale.setVisibility(View.VISIBLE);
                            tv_offsale.setText("请到零元购区抢购");
                            ll_buy.setVisibility(View.INVISIBLE);
                        } else {
                            ll_buy.setVisibility(View.VISIBLE);
                            tv_offsale.setVisibility(View.INVISIBLE);
                        }
                        // Measures the container again with unspecified size specs (0 is
                        // MeasureSpec.UNSPECIFIED) after its content has changed.
                        scrollViewContainer.measure(0, 0);
                        // "1" means already a favorite: filled icon, cancel text, and isCollected
                        // true.
                        if ("1".equals(detail.getIs_favorite())) {
                            btn_right.setBackgroundResource(R.drawable.buy_gz_p);
                            tv_collect.setText("取消");
                            isCollected = true;
                        } else {
                            btn_right.setBackgroundResource(R.drawable.buy_gz_n);
                            tv_collect.setText("收藏");
                            isCollected = false;
                        }
                        // Posted to the scroll view so the jump to the top runs after the new
                        // content has been laid out.
                        if (type == 1 || type == 2) {
                            scrollView.post(new Runnable() {

                                @Override
                                public void run() {

                                    scrollView.scrollTo(0, 0);
                                }
                            });
                        }
                    } else {
                        // A failed status or missing items shows the not-found message in the
                        // loading area.
                        setTitle("...");
                        loadUtils.dataNull("sorry，该商品不存在或已下架", null, null);
                    }

                } catch (JSONException e) {
                    // A missing key or wrong JSON type inside the answer is only printed.
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the retry button sends the request again as a first load.
                setTitle("...");
                loadUtils.netError(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        getShopDetail(1);
                    }
                });

            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    @SuppressLint("SimpleDateFormat")
    private void initView() {
        // Finds the views, sets fixed sizes and hooks up the listeners; it runs once, from
        // initWidget.
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        scrollView2 = (ScrollView) findViewById(R.id.scroll2);

        findViewById(R.id.btn_back).setOnClickListener(this);
        ll_select_color_size = (LinearLayout) findViewById(R.id.ll_select_color_size);
        ll_select_color_size.setOnClickListener(this);
        merchandise_value_ll = (LinearLayout) findViewById(R.id.merchandise_value_ll);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);

        gv_package_detail = (GridView) findViewById(R.id.gv_package_detail);
        banner_contener = (LinearLayout) findViewById(R.id.banner_contener);

        // Makes the banner container a square as wide as the screen, before any images arrive.
        int size = (int) Utils.SCREEN_WIDTH(ShopDetailActivity.this);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(size, size);
        banner_contener.setLayoutParams(params2);
        tv_good_name = (TextView) findViewById(R.id.tv_good_name);
        tv_good_name.setOnClickListener(this);
        tv_goods_time = (TextView) findViewById(R.id.tv_good_time);
        tv_good_saleprice = (TextView) findViewById(R.id.tv_good_saleprice);
        tv_good_eva_num = (TextView) findViewById(R.id.tv_good_eva_num);
        merchandise_value_ll.setOnClickListener(this);
        findViewById(R.id.btn_price_cut).setOnClickListener(this);
        // Three fixed service promises shown in the package grid, independent of the server
        // answer.
        service = new ArrayList<ShopServiceModel>();
        ShopServiceModel model = new ShopServiceModel("7天无理由退换货",
                R.drawable.but_happyshopping_page_icon01);
        service.add(model);
        model = new ShopServiceModel("正品保障", R.drawable.but_happyshopping_page_icon02);
        service.add(model);
        model = new ShopServiceModel("先行赔付", R.drawable.but_happyshopping_page_icon03);
        service.add(model);
        gv_package_detail.setAdapter(new ShopAttrAdapter(this, service));
        iv_pull_arrow = (ImageView) findViewById(R.id.iv_pull_arrow);
        tv_pull = (TextView) findViewById(R.id.tv_pull_text);
        scrollViewContainer = (ScrollViewContainer) findViewById(R.id.container);
        scrollViewContainer
                .setOnUpPullHintListener(new ScrollViewContainer.OnUpPullHintListener() {

                    @Override
                    public void onUpPullHintListener(int hintType) {

                        // hintType 1 switches the arrow and text to the pull-down-to-return form
                        // and stops the banner; any other value brings back the
                        // pull-up-for-details form.
                        if (hintType == 1) {
                            iv_pull_arrow.setImageResource(R.drawable.but_happyshopping_jt02);
                            tv_pull.setText("下拉返回");
                            if(banner != null)
                            banner.bannerStopPlay();
                        } else {
                            iv_pull_arrow.setImageResource(R.drawable.but_happyshopping_jt02_up);
                            tv_pull.setText("上拉查看商品详情");
                        }
                    }
                });
        // The image description list is filled only when the second page is first shown, so detail
        // must already be loaded by then.
        scrollViewContainer.setOnSecondViewShowListener(new ScrollViewContainer.OnSecondViewShowListener() {

            @Override
            public void onSecondViewShow() {

                lv_goods_desc.setVisibility(View.VISIBLE);
                if (descAdapter == null) {
                    descAdapter = new GoodsDescImageAdapter<>(ShopDetailActivity.this,
                            detail.getGoods_desc());
                    lv_goods_desc.setAdapter(descAdapter);
                }else{
                    descAdapter.notifyDataSetChanged();
                }
            }
        });
        ll_buy = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_offsale = (TextView) findViewById(R.id.tv_offsale);
        findViewById(R.id.ll_customer_service).setOnClickListener(this);
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(this);
        findViewById(R.id.ll_shoppingcart).setOnClickListener(this);
        bt_buy = (Button) findViewById(R.id.btn_buy);
        bt_buy.setOnClickListener(this);
        bt_addcart = (Button) findViewById(R.id.btn_add2cart);
        bt_addcart.setOnClickListener(this);
        tv_shoppingcart = (TextView) findViewById(R.id.tv_shoppingcart);
        lv_goods_desc = (MyListView) findViewById(R.id.lv_img);
        ll_goods_desc = (LinearLayout) findViewById(R.id.ll_goods_desc);

        iv_anim = (ImageView) findViewById(R.id.iv_anim);
        // Scrolling down (y growing) past the banner's bottom stops autoplay, and scrolling back
        // up above it restarts autoplay.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
                                        int oldy) {
                if (oldy < y) {
                    if(y > banner_contener.getBottom() && banner != null)
                    banner.bannerStopPlay();
                }
                if (oldy > y) {
                    if(y < banner_contener.getBottom() && banner != null)
                    banner.bannerStartPlay();
                }
            }
        });

        tv_price_save = (TextView) findViewById(R.id.tv_price_save);
        tv_good_disc = (TextView) findViewById(R.id.tv_good_disc);
        lv_service = (ListView) findViewById(R.id.lv_service);
        lv_eva = (ListView) findViewById(R.id.lv_eva);
        tv_is_select = (TextView) findViewById(R.id.tv_is_select);
        tv_select_value = (TextView) findViewById(R.id.tv_select_value);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        iv_shop_type = (ImageView) findViewById(R.id.iv_shop_type);
        btn_right = (ImageView) findViewById(R.id.iv_collect);
    }

    /**
     * Click handler for every view registered with this activity; the cases that read detail or
     * shopColorSize need a finished detail load.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Direct buy from the bottom bar without opening the dialog; the quantity must be
            // between 1 and goods_inventory, and the order screen gets standard as rule_id.
            case R.id.btn_buy:
                if (CommonUtils.isLogin()) {
                    if (currentNum == 0 || currentNum > goods_inventory) {
                        PromptUtil.showToast(this, "库存量不足");
                    } else {
                        Intent i = new Intent(this, OrderCommitActivity.class);
                        i.putExtra("goods_id", goodId);
                        i.putExtra("goods_number", String.valueOf(currentNum));
                        i.putExtra("rule_id", standard);
                        startActivity(i);
                    }
                } else {
                    // Login asked for with request code 1, which onActivityResult does not handle,
                    // so the page comes back without a reload.
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("source", "other");
                    startActivityForResult(i, 1);
                }
                break;
            case R.id.ll_customer_service:
                // Chat needs both the app login and the chat login; otherwise the login screen
                // opens without asking for a result.
                if(CommonUtils.isLogin() && CommonUtils.isHXLogin()){

                    Intent i = new Intent(this,ChatActivity.class);
                    i.putExtra("userId",detail.getStore_user());
                    i.putExtra("userName",detail.getStore_name());
                    startActivity(i);
                }else{

                    Intent i = new Intent(this,LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.ll_collect:
                if (CommonUtils.isLogin()) {
                    // The button is disabled until CollectAndInselect's answer or error turns it
                    // back on, so a second tap cannot send a second request meanwhile.
                    if (isCollected) {
                        ll_collect.setEnabled(false);
                        CollectAndInselect();
                    } else {
                        ll_collect.setEnabled(false);
                        CollectAndInselect();
                    }
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("source", "other");
                    // Request code 0 makes onActivityResult reload the detail after a successful
                    // login, which refreshes the favorite state.
                    startActivityForResult(i, 0);
                }
                break;
            case R.id.ll_shoppingcart:
                if (CommonUtils.isLogin()) {
                    Intent i = new Intent(this, ShoppingCartActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("source", "other");
                    startActivityForResult(i, 1);
                }
                break;
            // Both the add-to-cart button and the spec row open the spec dialog; adding happens
            // from the dialog's own button.
            case R.id.btn_add2cart:
                ShowAttrDialog();
                break;
            case R.id.tv_good_name:
                // Scrolls the page by its measured height plus 600 px.
                scrollView.scrollTo(0, scrollView.getMeasuredHeight() + 600);
                break;
            case R.id.ll_select_color_size:
                ShowAttrDialog();
                break;
            case R.id.merchandise_value_ll: {
                Intent i = new Intent(this, MerchandiseValuelistActivity.class);
                i.putExtra("goods_id", goodId);
                startActivity(i);
                break;
            }
            case R.id.ll_del:
                // The dialog may not exist yet, because it is only created by the first
                // ShowAttrDialog call.
                if (ChooseAttrDialog != null) {
                    ChooseAttrDialog.dismiss();
                }
                break;
            case R.id.btn_jian:
                // At quantity 1 a tap only disables minus, so the quantity never drops below 1;
                // going from 2 to 1 leaves minus enabled until the next tap.
                if (currentNum == 1) {
                    btn_jian.setEnabled(false);
                } else {

                    // Plus is enabled again while the quantity is still under the stock.
                    if (currentNum < goods_inventory) {
                        btn_add.setEnabled(true);
                    }
                    currentNum--;
                    tv_num.setText(currentNum + "");
                    tv_select_value.setText(colorKey + " " + sizeKey);
                }
                break;
            case R.id.btn_add:
                // Each spec that has values must be chosen first, then the quantity may not pass
                // the stock; with stock 3 taps go 1, 2, 3 and the next shows the stock toast.
                if (shopColorSize.getRuleDetaile1().size() > 0 && !colorChecked) {
                    PromptUtil.showToast(this, "请选择颜色");
                } else if (shopColorSize.getRuleDetaile2().size() > 0 && !sizeChecked) {
                    PromptUtil.showToast(this, "请选择尺码");
                } else if (currentNum >= goods_inventory) {
                    PromptUtil.showToast(this, "库存量不足");
                } else {

                    currentNum++;
                    if (currentNum > 1) {
                        btn_jian.setEnabled(true);
                    } else {
                        btn_jian.setEnabled(false);
                    }
                    tv_num.setText(currentNum + "");
                    tv_select_value.setText(colorKey + " " + sizeKey);
                }
                break;
            case R.id.btn_dialog_buy:
                // The dialog's buy button checks the spec choices first, then the same login and
                // stock rules as the bottom-bar buy.
                if (shopColorSize.getRuleDetaile1().size() > 0 && !colorChecked) {
                    PromptUtil.showToast(this, "请选择颜色");
                } else if (shopColorSize.getRuleDetaile2().size() > 0 && !sizeChecked) {
                    PromptUtil.showToast(this, "请选择尺码");
                } else {
                    if (CommonUtils.isLogin()) {
                        if (currentNum == 0 || currentNum > goods_inventory) {
                            PromptUtil.showToast(this, "库存量不足");
                        } else {
                            Intent i = new Intent(this, OrderCommitActivity.class);
                            i.putExtra("goods_id", goodId);
                            i.putExtra("goods_number", String.valueOf(currentNum));
                            i.putExtra("rule_id", standard);
                            startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(this, LoginActivity.class);
                        i.putExtra("source", "other");
                        startActivityForResult(i, 1);
                    }
                }

                break;
            case R.id.btn_dialog_add2cart:
                // Login comes before the spec and stock checks here, unlike the dialog's buy
                // button.
                if (CommonUtils.isLogin()) {
                    if (shopColorSize.getRuleDetaile1().size() > 0 && !colorChecked) {
                        PromptUtil.showToast(this, "请选择颜色");
                    } else if (shopColorSize.getRuleDetaile2().size() > 0 && !sizeChecked) {
                        PromptUtil.showToast(this, "请选择尺码");
                    } else if (currentNum > goods_inventory) {
                        PromptUtil.showToast(this, "库存量不足");
                    } else {
                        // The progress dialog and the unclickable button stay until Add2Cart's
                        // answer or error.
                        PromptUtil.createDialog(this).show();
                        btn_dialog_add2cart.setClickable(false);
                        Add2Cart();
                    }
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("source", "other");
                    startActivityForResult(i, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the chosen spec and quantity to the cart with a JSON POST, then updates the badge
     * locally instead of asking the server for it.
     */
    private void Add2Cart() {
        String url = "http://shop-api.example/services/orderCar?act=item_add&version=V2";
        // Body layout: user_id plus a goods_list array with one entry holding goods_id, amount
        // (currentNum) and id (standard).
        JSONObject para = new JSONObject();
        try {
            para.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
            JSONObject goods = new JSONObject();
            goods.put("goods_id", goodId);
            goods.put("amount", currentNum);
            goods.put("id", standard);
            JSONArray array = new JSONArray();
            array.put(goods);
            para.put("goods_list", array);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.POST, url, para,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject response) {
                        LogUtil.i(response.toString());
                        // Both outcomes close the progress dialog and make the add button
                        // clickable again.
                        PromptUtil.closeProgressDialog();
                        btn_dialog_add2cart.setClickable(true);
                        try {
                            // Success here is an integer status of 1.
                            if (response.getInt("status") == 1) {
                                // Tells subscribers on the default EventBus that the cart changed.
                                EventBus.getDefault().post(new ShoppingCartEvent());
                                // Both branches add currentNum to the cart count and take it from
                                // the stock; 1 is handled alone.
                                if (currentNum == 1) {
                                    goods_inventory--;
                                    cart_num++;
                                } else {
                                    cart_num += currentNum;
                                    goods_inventory -= currentNum;
                                }
                                // The badge becomes visible when the count has just reached 1, as
                                // it was hidden at 0.
                                if (cart_num == 1) {
                                    tv_shoppingcart.setVisibility(View.VISIBLE);
                                }
                                // Shows the count up to 99, then "99+".
                                if (cart_num < 100) {
                                    tv_shoppingcart.setText(cart_num + "");
                                } else {
                                    tv_shoppingcart.setText("99+");
                                }
                                Animation numAnim = AnimationUtils.loadAnimation(
                                        ShopDetailActivity.this, R.anim.anim_shoppingcart_num);
                                tv_shoppingcart.startAnimation(numAnim);
                                // The dialog closes before the ball flies from the add button to
                                // the badge.
                                ChooseAttrDialog.dismiss();
                                addShoppingCartAnim();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only re-enables the button and shows a toast; counts and the
                // badge stay unchanged.
                btn_dialog_add2cart.setClickable(true);
                PromptUtil.showToast(ShopDetailActivity.this, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(request);

    }

    /**
     * Sends a form POST that adds or removes the favorite depending on isCollected, and flips the
     * icon, text and flag only after the server confirms.
     */
    private void CollectAndInselect() {
        PromptUtil.createDialog(this).show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("favorites_id", goodId);
        map.put("favorite_type_name", "goods");
        // The act is chosen from the state before the request; the flag changes only in the
        // response handler.
        if (isCollected) {
            map.put("act", "favorite_cancel");
        } else {
            map.put("act", "member_favorite");
        }

        // The minimum price is sent along with the favorite request.
        map.put("price", detail.getMinPrice());

        // NormalPostRequest is given the map as its parameters and the POST method.
        Request<JSONObject> poi = new NormalPostRequest("http://shop-api.example/services/userinfo", new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                ll_collect.setEnabled(true);
                try {
                    // Success here is a boolean status; a failure shows the server's "message"
                    // text.
                    if (response.getBoolean("status")) {
                        if (!isCollected) {
                            btn_right.setBackgroundResource(R.drawable.buy_gz_p);
                            tv_collect.setText("取消");
                            PromptUtil.showToast(ShopDetailActivity.this, "收藏成功");
                            isCollected = true;
                        } else {
                            btn_right.setBackgroundResource(R.drawable.buy_gz_n);
                            tv_collect.setText("收藏");
                            PromptUtil.showToast(ShopDetailActivity.this, "取消成功");
                            isCollected = false;
                        }

                    } else {
                        PromptUtil.showToast(ShopDetailActivity.this, response.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the button is enabled again and the not-collected icon and
                // text are shown, while isCollected keeps its value.
                ll_collect.setEnabled(true);
                btn_right.setBackgroundResource(R.drawable.buy_gz_n);
                tv_collect.setText("收藏");
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(ShopDetailActivity.this, R.string.Network_error);
            }
        }, map, Request.Method.POST);
        MyApplication.getmQueue().add(poi);
    }

    /**
     * Moves iv_anim from the add-to-cart button up to a peak and then down onto the cart badge
     * while it fades out.
     */
    private void addShoppingCartAnim() {
        // TranslateAnimation deltas are relative to the animated view's own place, so each target
        // below is a window position minus loc_anim.
        iv_anim.getLocationInWindow(loc_anim);
        bt_addcart.getLocationInWindow(loc_add_shoppingcart);
        tv_shoppingcart.getLocationInWindow(loc_shoppingcart);
        // The start is moved to the button's horizontal center.
        loc_add_shoppingcart[0] += bt_addcart.getWidth() / 2;
        // Example: button center x 300, badge x 60 and ball view x 0 give mid_x 180, so the rising
        // leg moves x from 300 to 180 and the falling leg adds -120, ending at 60.
        mid_x = (loc_add_shoppingcart[0] + loc_shoppingcart[0]) / 2;
        mid_y = loc_shoppingcart[1] - 150;
        // false lets each child keep its own interpolator: the rise in y slows down toward the
        // top, while the fall in y keeps the default interpolator.
        AnimationSet as = new AnimationSet(false);
        // First leg in x, from the button center to the peak's x, over DURATION.
        TranslateAnimation anim_up_x = new TranslateAnimation(loc_add_shoppingcart[0]
                - loc_anim[0], (mid_x - loc_anim[0]), 0, 0);
        anim_up_x.setDuration(DURATION);
        anim_up_x.setFillAfter(true);
        // First leg in y, from the button's top to mid_y, decelerating so it slows near the peak.
        TranslateAnimation anim_up_y = new TranslateAnimation(0, 0, loc_add_shoppingcart[1]
                - loc_anim[1], mid_y - loc_anim[1]);
        anim_up_y.setDuration(DURATION);
        anim_up_y.setInterpolator(new DecelerateInterpolator());
        anim_up_y.setFillAfter(true);
        as.addAnimation(anim_up_x);
        as.addAnimation(anim_up_y);
        // Second legs start at 0 and begin after DURATION; their offsets add to the first legs'
        // kept end positions (fillAfter), carrying the ball from the peak to the badge.
        TranslateAnimation anim_down_x = new TranslateAnimation(0, (loc_shoppingcart[0] - mid_x),
                0, 0);
        anim_down_x.setDuration(DURATION);
        anim_down_x.setStartOffset(DURATION);
        anim_down_x.setInterpolator(new DecelerateInterpolator());
        anim_down_x.setFillAfter(true);
        TranslateAnimation anim_down_y = new TranslateAnimation(0, 0, 0, loc_shoppingcart[1]
                - mid_y);
        anim_down_y.setDuration(DURATION);
        anim_down_y.setStartOffset(DURATION);
        as.addAnimation(anim_down_x);
        as.addAnimation(anim_down_y);
        // The fade from 0.8 to 0 runs across both legs.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0f);
        alphaAnimation.setDuration(DURATION * 2);
        as.addAnimation(alphaAnimation);
        as.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The ball shows the goods' main image and appears only when the animation starts;
                // it is hidden again at the end.
                RequestManager.loadImage(detail.getMain_image(), ImageLoader.getImageListener(
                        iv_anim, R.drawable.img_load_120x120, R.drawable.img_load_120x120));
                iv_anim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_anim.setVisibility(View.GONE);
            }
        });
        iv_anim.startAnimation(as);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The title shows a placeholder until the answer sets the store name.
        setTitle("...");
        // A page never loaded gets the full type 1 load; otherwise type 3 refreshes stock, cart
        // count, sale status and favorite state without rebuilding the banner or lists.
        if (detail == null) {
            getShopDetail(1);
        } else {
            getShopDetail(3);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the new ids are read below.
        setIntent(intent);
        goodId = getIntent().getStringExtra("good_id");
        barcode = getIntent().getStringExtra("barcode");
        setTitle("...");
        // Removes the previous goods' banner from the container before the type 2 load adds a new
        // one.
        if (banner_contener != null) {
            banner_contener.removeAllViews();
        }
        // The lists of the goods shown before are made anew from the new goods' answer.
        shopAttrAdapter = null;
        evaAdapter = null;
        descAdapter = null;
        getShopDetail(2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 (login from the favorite button) with RESULT_OK reloads, as type 0,
        // without the loading state.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            getShopDetail(0);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 计算 token 第 index 次出现的位置，无效时返回 -1
     */
    public int getIndexOf(String s, String token, int index) {
        // split treats token as a regular expression, and the +1 steps below assume a
        // one-character token. Example: "a,b,c" with "," gives ["a","b","c"]; index 1 returns 1,
        // index 2 returns 1 + 2 = 3, and index 3, equal to the piece count, returns s.length() - 1
        // = 4.
        if (s.indexOf(token) != -1) {
            String[] arr = s.split(token);
            if (index <= arr.length && index >= 1) {
                // Asking for the last piece's count returns the last character's index rather than
                // a token position.
                if (index == arr.length) {
                    return s.length() - 1;
                }
                int ret = arr[0].length();
                for (int i = 1; i < index; i++) {
                    ret += arr[i].length() + 1;
                }
                // One is taken off when the last piece is empty.
                if ("".equals(arr[arr.length - 1])) {
                    ret--;
                }
                return ret;
            } else
                return -1;
        } else
            return -1;
    }

    public String formatDouble(double d) {
        // Always two decimals and at least one integer digit, rounded HALF_EVEN by DecimalFormat
        // with the default locale's symbols: 3.456 gives "3.46" and 0.5 gives "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        String frmStr = df.format(d);
        return frmStr;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Autoplay stops while the page is not in front.
        if (banner != null) {
            banner.bannerStopPlay();
        }
        // The dialog is closed and both spec flags reset, so after returning the dialog's buttons
        // ask for a color and size again.
        if (ChooseAttrDialog != null)
            ChooseAttrDialog.dismiss();
        colorChecked = false;
        sizeChecked = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Also stops autoplay when the page becomes visible; scrolling or page changes start it
        // again.
        if (banner != null) {
            banner.bannerStopPlay();
        }
    }

    /**
     * Builds the spec dialog once and refreshes its content on every call; it reads detail,
     * shopColorSize, tagColors, tagSizes and keys, so a detail answer must have arrived first.
     */
    private void ShowAttrDialog() {
        // A new layout is inflated on every call, but only the first call attaches it to the
        // dialog.
        View view = getLayoutInflater().inflate(R.layout.dialog_show_shop_attr, null, false);

        if (ChooseAttrDialog == null) {

            ChooseAttrDialog = new MyDialog(this);

            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog is full width and as tall
            // as its content.
            ChooseAttrDialog.addContentView(view).setDialogGravity(Gravity.CENTER)
                    .setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, -2);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            tv_dialog_price = (TextView) view.findViewById(R.id.tv_dialog_price);
            tv_dialog_left = (TextView) view.findViewById(R.id.tv_dialog_left);
            iv_dialog_image = (ImageView) view.findViewById(R.id.iv_dialog_image);
            tv_dialog_rule1 = (TextView) view.findViewById(R.id.tv_dialog_rule1);
            tagview_color = (SingleTagView) view.findViewById(R.id.tagview_color);
            tv_dialog_rule2 = (TextView) view.findViewById(R.id.tv_dialog_rule2);
            tagview_size = (SingleTagView) view.findViewById(R.id.tagview_size);
            btn_jian = (ImageButton) view.findViewById(R.id.btn_jian);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            btn_add = (ImageButton) view.findViewById(R.id.btn_add);
            btn_dialog_buy = (Button) view.findViewById(R.id.btn_dialog_buy);
            btn_dialog_add2cart = (Button) view.findViewById(R.id.btn_dialog_add2cart);
            // Minus starts disabled because the quantity starts at 1.
            btn_jian.setEnabled(false);
            RequestManager.loadImage(detail.getLittle_image(), ImageLoader.getImageListener(
                    iv_dialog_image, R.drawable.img_load_120x120, R.drawable.img_load_120x120));
            ll_del.setOnClickListener(this);
            btn_dialog_buy.setOnClickListener(this);
            btn_dialog_add2cart.setOnClickListener(this);
            btn_add.setOnClickListener(this);
            btn_jian.setOnClickListener(this);

        }

        // Each opening shows the current quantity and starts the stock at the whole goods'
        // inventory until a spec is chosen.
        tv_num.setText(currentNum + "");
        tv_dialog_rule1.setText(shopColorSize.getRuleName1());
        tv_dialog_rule2.setText(shopColorSize.getRuleName2());
        // An empty spec name hides its label.
        if (TextUtils.isEmpty(shopColorSize.getRuleName1())) {
            tv_dialog_rule1.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(shopColorSize.getRuleName2())) {
            tv_dialog_rule2.setVisibility(View.GONE);
        }
        goods_inventory = Integer.parseInt(detail.getGoods_inventory());
        tv_dialog_left.setText(goods_inventory + "");

        // Same single-price-or-range rule as the page, with a currency sign added.
        if (detail.getMinPrice().equals(detail.getMaxPrice())) {
            tv_dialog_price.setText("￥" + detail.getMinPrice());
        } else {
            tv_dialog_price.setText("￥" + detail.getMinPrice() + "-" + detail.getMaxPrice());
        }
        // A spec with no values hides both its tag view and its label.
        if(tagColors.size()>0){
            tagview_color.setTags(tagColors);
            tagview_color.setIsSingle(true);
            tagview_color.setOnTagCheckedChangedListener(this);
        }else{
            tagview_color.setVisibility(View.GONE);
            tv_dialog_rule1.setVisibility(View.GONE);
        }
        if(tagSizes.size()>0){

            tagview_size.setTags(tagSizes);
            tagview_size.setIsSingle(true);
            tagview_size.setOnTagCheckedChangedListener(this);
        }else{
            tagview_size.setVisibility(View.GONE);
            tv_dialog_rule2.setVisibility(View.GONE);
        }
        // A goods with a single option in its only spec, or one option in each spec, gets that
        // option checked in advance; these calls are given keys along with the option.
        if(tagSizes.size() == 1 && tagColors.size() == 0){
            tagview_size.SetSizeDefaultChecked(tagSizes.get(0).getValue(),keys);
        }

        if(tagColors.size() == 1 && tagSizes.size() == 0){
            tagview_color.SetColorDefaultChecked(tagColors.get(0).getValue(),keys);
        }
        if(tagSizes.size() == 1 && tagColors.size() == 1){
            tagview_color.SetAllDefaultChecked(tagColors.get(0).getValue()+"+"+tagSizes.get(0).getValue(),keys);
            tagview_size.SetAllDefaultChecked(tagColors.get(0).getValue()+"+"+tagSizes.get(0).getValue(),keys);
            // With one color and one size the rule id is looked up at once under "color+size", for
            // example "Red+XL", so buying works without a tap.
            standard = keys.get(tagColors.get(0).getValue()+"+"+tagSizes.get(0).getValue()).getId();
        }

        // The dialog is shown only after all its content has been refreshed.
        ChooseAttrDialog.show();
    }

    /**
     * Handles a check or uncheck of a color (type 1) or size (type 2) tag; a spec goods with only
     * one kind is settled on the tag alone, and one with both kinds only once both flags are true.
     */
    @Override
    public void onTagCheckedChanged(TagView v, Tag tag,boolean isCheck) {
        switch (tag.getType()) {
            case 1:

                LogUtil.i("颜色");


                tagview_color.changeAll();
                if(isCheck){
                    v.setTextColor(getResources().getColor(R.color.white));
                    // The chosen color is kept as the first half of the combined key.
                    colorKey = tag.getValue();
                    // With sizes present the size tags are refreshed for this color using keys;
                    // without sizes the color alone is the key into the rules.
                    if(shopColorSize.getRuleDetaile2().size()>0){

                        tagview_size.RefreshSizeTags(tag.getValue(),shopColorSize.getRuleDetaile2(), keys);

                    }else{
                        LogUtil.i("当前key值："+colorKey);
                        // The rule for the color alone sets the id, stock, price and summary;
                        // keys.get returns null for a value that is not a key.
                        ShopRule sr = keys.get(colorKey);
                        standard = sr.getId();
                        tv_dialog_left.setText(sr.getAmount());
                        tv_dialog_price.setText("￥"+sr.getPrice());
                        goods_inventory = Integer.parseInt(sr.getAmount());
                        tv_is_select.setText("已选择");
                        tv_select_value.setText(colorKey);

                    }

                }else{

                    // Unchecking turns the text back to black and makes every size tag clickable
                    // again.
                    v.setTextColor(getResources().getColor(R.color.black));
                    tagview_size.SetAllClickable();
                }


                // The flag records the new state; the combined lookup below needs both flags.
                colorChecked = isCheck;
                v.setChecked(isCheck);
                break;
            case 2:

                LogUtil.i("尺码");
                tagview_size.changeAll();
                if(isCheck){
                    v.setTextColor(getResources().getColor(R.color.white));
                    // The chosen size is kept as the second half of the combined key.
                    sizeKey = tag.getValue();
                    // With colors present the color tags are refreshed for this size; without
                    // colors the size alone is the key.
                    if(shopColorSize.getRuleDetaile1().size()>0){
                        tagview_color.RefreshColorTags(tag.getValue(),shopColorSize.getRuleDetaile1(), keys);

                    }else{
                        LogUtil.i("当前key值："+sizeKey);
                        ShopRule sr = keys.get(sizeKey);
                        standard = sr.getId();
                        LogUtil.i("属性ID:"+standard);
                        tv_dialog_left.setText(sr.getAmount());
                        tv_dialog_price.setText("￥"+sr.getPrice());
                        goods_inventory = Integer.parseInt(sr.getAmount());
                        tv_is_select.setText("已选择");
                        tv_select_value.setText(sizeKey);

                    }

                }else{

                    // Unchecking turns the text back to black and makes every color tag clickable
                    // again.
                    v.setTextColor(getResources().getColor(R.color.black));
                    tagview_color.SetAllClickable();
                }

                sizeChecked = isCheck;
                break;
            default:
                break;
        }
        v.setChecked(isCheck);
        // With both specs chosen the key is color, "+", size; for example "Red" and "XL" look up
        // "Red+XL" and set the rule id, stock, price and summary.
        if(colorChecked && sizeChecked){
            LogUtil.i("当前key值："+colorKey+"+"+sizeKey);
            // keys.get returns null for a pair that has no rule item.
            ShopRule sr = keys.get(colorKey + "+" + sizeKey);
            standard = sr.getId();
            LogUtil.i(standard+"-----------------");
            tv_dialog_left.setText(sr.getAmount());
            tv_dialog_price.setText("￥" + sr.getPrice());
            goods_inventory = Integer.parseInt(sr.getAmount());
            tv_is_select.setText("已选择");
            tv_select_value.setText(colorKey + " " + sizeKey);
        }
    }

}
