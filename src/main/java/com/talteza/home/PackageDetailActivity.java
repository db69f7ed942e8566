/*
 * Shows one home package, fetched by the case_id from the intent. A GET request fills a banner of
 * public images, a house image, one tab per package class and a list of other images, and it sets
 * the favorite button from the server's is_favorite flag. Choosing a tab runs setCaseDetail, which
 * shows that class's text and image and restarts a countdown shared by a background thread and the
 * handler, so the text hides itself after DELAY seconds. The favorite and buy actions need a
 * login, and returning from login with RESULT_OK reloads only the favorite state.
 */
package com.talteza.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.GoodsDescImageAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.CaseClassBean;
import com.talteza.home.entity.CaseShareBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.Utils;
import com.talteza.home.view.BannerView;
import com.talteza.home.view.MyHorizontalScrollView;
import com.talteza.home.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageDetailActivity extends BaseActivity {

    private TextView tv_case_class_detail;
    private BannerView banner;
    private LinearLayout banner_contener;
    private Button bt_collect;
    private LoadUtils loadUtils;
    private String case_id;
    private MyHorizontalScrollView package_menu_view;
    /**
     * The first package item of the latest successful detail response; the buy and favorite
     * handlers read it and assume a load has succeeded.
     */
    private CaseShareBean bean;
    private ImageView iv_package_img;
    private ImageView iv_house_img;
    private MyListView lv_other;
    /**
     * The package's classes, one per tab, in server order; tab positions, currIndex and the
     * full-screen image list all index into this list.
     */
    private List<CaseClassBean> classes;
    private GoodsDescImageAdapter<CaseClassBean> imageAdapter;
    private ScrollView scrollView;
    /**
     * Public image URLs for the banner; the banner click handler uses its size to fold the banner
     * position back into range.
     */
    private ArrayList<String> images;
    /**
     * Mirrors the server's favorite flag and chooses between the two request methods in
     * widgetClick; it is flipped only after the server confirms success.
     */
    private boolean isCollected = false;
    /**
     * Filled once from the class names on the first load; a second pass would append duplicate
     * tabs, which is why reloads skip it.
     */
    private ArrayList<String> tabTitle = new ArrayList<String>();
    private String inventoryStr;
    private Handler handler;
    /**
     * Background countdown; setCaseDetail starts a fresh thread only when this one has finished,
     * otherwise it just resets delay.
     */
    private Thread thread;
    /**
     * Seconds the class detail text stays visible; the countdown sleeps one second per step until
     * delay reaches this value.
     */
    private static final int DELAY = 5;
    /**
     * Elapsed seconds, written by the countdown thread and reset to 0 by setCaseDetail, which
     * restarts the countdown that is already running.
     */
    private int delay = 0;
    /**
     * Tab last passed to setCaseDetail, so the full-screen viewer opens on the class image shown
     * right now.
     */
    private int currIndex = 0;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_package_detail);
        findViewById(R.id.btn_back).setOnClickListener(this);
        tv_case_class_detail = (TextView) findViewById(R.id.tv_case_class_detail);
        banner_contener = (LinearLayout) findViewById(R.id.banner_contener);

        iv_package_img = (ImageView) findViewById(R.id.iv_package_img);
        iv_package_img.setOnClickListener(this);
        iv_house_img = (ImageView) findViewById(R.id.iv_house_img);
        lv_other = (MyListView) findViewById(R.id.lv_other);

        bt_collect = (Button) findViewById(R.id.btn_collect);
        scrollView = (ScrollView)findViewById(R.id.scroll);

        findViewById(R.id.btn_package_buy).setOnClickListener(this);
        bt_collect.setOnClickListener(this);
        setTitle("家装包");
        setGestureEnabled(false);
        setRightButtonGone();
        case_id = getIntent().getStringExtra("case_id");
        loadUtils = LoadUtils.getInstance(this);
        // The detail request is queued before handler and thread are assigned, which relies on the
        // response arriving later on this same thread, since the callback starts thread.
        getPackageDetail(true);
        // A Handler made without a Looper binds to the thread running initWidget, so the countdown
        // thread's empty message hides the text view on that thread rather than on the worker.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                tv_case_class_detail.setVisibility(View.GONE);
            }
        };
        // Hides the class detail text after DELAY seconds
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Increments before sleeping, so five passes take about five seconds, the same
                // total as the re-created thread in setCaseDetail.
                while (delay < DELAY) {
                    delay++;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(0);
            }
        });

    }


    private void initListView() {

        package_menu_view = (MyHorizontalScrollView) findViewById(R.id.package_menu_view);
        // Builds the tab strip only when there are titles; -1 is passed through to setSomeParam
        // unchanged.
        if (tabTitle != null && tabTitle.size() > 0) {
            package_menu_view.setSomeParam(tabTitle, PackageDetailActivity.this, -1);
            // Selects the first tab visually; the checked listener is attached after this call.
            package_menu_view.performLabelClick(0);
            package_menu_view.setOnItemCheckListener(new MyHorizontalScrollView.OnItemCheckListener() {
                @Override
                public void onChecked(int position) {
                    setCaseDetail(position);
                }
            });
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_collect:
                if (CommonUtils.isLogin()) {
                    // Already a favorite sends method code 2, otherwise POST, to the same
                    // endpoint; the response handler flips the state either way.
                    if (isCollected) {
                        goCollect(2);
                    } else {
                        goCollect(Request.Method.POST);
                    }
                } else {
                    // Request code 0 sends the login result back to onActivityResult, which
                    // refreshes the favorite state for the new user.
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("source", "other");
                    startActivityForResult(i, 0);
                }
                break;
            case R.id.btn_package_buy:
                if (CommonUtils.isLogin()) {
                    inventoryStr = bean.getCase_inventory();
                    // An inventory string of exactly "0" blocks the order with a toast; any other
                    // value, including null, goes on to the order screen with the whole bean.
                    if ("0".equals(inventoryStr)) {
                        PromptUtil.showToast(this, "亲库存已无货");
                    } else {
                        Intent i = new Intent(this, InputOrderActivity.class);
                        i.putExtra("package", bean);
                        startActivity(i);
                    }
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("source", "other");
                    startActivityForResult(i, 0);
                }
                break;
            case R.id.iv_package_img:
                // Opens the viewer on every class image, starting at currIndex; with no classes it
                // returns before anything is launched.
                Intent i = new Intent(this, ViewPagerActivity.class);
                ArrayList<String> images = new ArrayList<>();
                if (classes == null || classes.size() == 0) {
                    return;
                }
                int size = classes.size();
                for (int j = 0; j < size; j++) {
                    images.add(classes.get(j).getCase_class_img());
                }
                i.putExtra("images_array", images);
                i.putExtra("type", 2);
                i.putExtra("currIndex", currIndex);
                startActivity(i);
                break;
        }
    }

    /**
     * first is true only for the initial load, which builds the banner, tabs, house image and
     * list; later calls refresh only the bean and the favorite button. A network-error retry
     * passes the same flag back in.
     */
    private void getPackageDetail(final boolean first) {
        if (first) {
            loadUtils.load("加载家装包详情...");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("case_id", case_id);

        String member_id = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
        // user_id is sent only when a member id is stored, so the server can report is_favorite
        // for that user.
        if (member_id != null && !"".equals(member_id)) {
            params.put("user_id", member_id);
        }
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl("http://php.shop-service.example/index.php/cases", params), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A false status or a missing items array shows the same not-found message as
                    // an empty items array.
                    if (response.getBoolean("status") && response.has("items")) {
                        LogUtil.d("PackageDetail", response.toString());
                        Gson gson = new Gson();
                        List<CaseShareBean> data = gson.fromJson(response.optJSONArray("items").toString(), new TypeToken<List<CaseShareBean>>() {
                        }.getType());
                        if (data != null && data.size() > 0) {
                            loadUtils.success();
                            // Only the first item is used; any others are ignored.
                            bean = data.get(0);
                            if ("1".equals(bean.getIs_favorite())) {
                                isCollected = true;
                                bt_collect.setText("取消收藏");
                            } else {
                                isCollected = false;
                                bt_collect.setText("收藏");
                            }
                            // Rebuilding on later loads would add a second banner, duplicate the
                            // tab titles and call start on a thread that has already run, which
                            // throws IllegalThreadStateException.
                            if (first) {
                                if (bean.getPublic_img() != null && bean.getPublic_img().size() > 0) {
                                    images = new ArrayList<String>();
                                    int size = bean.getPublic_img().size();
                                    for (int i = 0; i < size; i++) {
                                        images.add(bean.getPublic_img().get(i).getCase_class_img());
                                    }
                                    // Only SCREEN_WIDTH is cast, so the rest is integer math with
                                    // a 366:640 ratio; for width 1080 the height is 1080*366/640 =
                                    // 395280/640 = 617.
                                    int bannerHeight = (int) (double) Utils.SCREEN_WIDTH(PackageDetailActivity.this) * 366 / 640;
                                    banner = new BannerView(PackageDetailActivity.this, images, true, bannerHeight);
                                    banner.getGallery().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // The gallery position can run past the image count,
                                            // so modulo maps it back; position 7 with 3 images
                                            // opens image 1.
                                            int i = position % images.size();
                                            Intent i1 = new Intent(PackageDetailActivity.this, ViewPagerActivity.class);
                                            ArrayList<String> images = new ArrayList<String>();
                                            int size = bean.getPublic_img().size();
                                            for (int j = 0; j < size; j++) {
                                                images.add(bean.getPublic_img().get(j).getCase_class_img());
                                            }
                                            i1.putExtra("images_array", images);
                                            i1.putExtra("type", 2);
                                            i1.putExtra("currIndex", i);
                                            startActivity(i1);
                                        }
                                    });
                                    banner_contener.addView(banner);
                                    // Autoplay starts only when there is more than one image to
                                    // cycle.
                                    if (bean.getPublic_img().size() > 1) {
                                        banner.bannerStartPlay();
                                    }
                                }

                                RequestManager.loadImage(bean.getHouse_img(), ImageLoader.getImageListener(iv_house_img, R.drawable.img_load_596x342, R.drawable.img_load_596x342));

                                classes = bean.getCase_class();
                                if (classes != null) {
                                    for (int i = 0; i < classes.size(); i++) {
                                        tabTitle.add(classes.get(i).getCase_class_name());
                                    }

                                    // The countdown starts before setCaseDetail(0), so that call
                                    // sees a live thread and only resets delay instead of making a
                                    // second thread.
                                    if (tabTitle.size() > 0) {
                                        initListView();
                                        thread.start();
                                        setCaseDetail(0);
                                    }

                                }

                                imageAdapter = new GoodsDescImageAdapter<CaseClassBean>(PackageDetailActivity.this, bean.getElse_img());
                                lv_other.setAdapter(imageAdapter);
                                // Posted so it runs after the new content is laid out, which puts
                                // the page back at the top.
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.scrollTo(0,0);
                                    }
                                });
                            }
                        } else {
                            loadUtils.dataNull("sorry，该家装包不存在或已下架", null, null);
                        }
                    } else {
                        loadUtils.dataNull("sorry，该家装包不存在或已下架", null, null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadUtils.netError(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        getPackageDetail(first);
                    }
                });
            }

        });
        MyApplication.getmQueue().add(request);
    }

    /**
     * Callers must pass a valid index into classes, so this runs only after the first load has
     * filled it.
     */
    private void setCaseDetail(int position) {
        currIndex = position;
        // Empty or null content hides the text at once and skips the countdown; the class image
        // still loads below.
        String content = classes.get(position).getCase_class_content();
        if (content != null && !"".equals(content)) {
            delay = 0;
            tv_case_class_detail.setVisibility(View.VISIBLE);
            // A finished countdown cannot be restarted, so a new thread is made; a live one is
            // rewound by setting delay back to 0.
            if (!thread.isAlive()) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sleeps before counting, so each step waits a full second after the
                        // latest reset.
                        while (delay < DELAY) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            delay++;
                        }
                        handler.sendEmptyMessage(0);
                    }
                });
                thread.start();
            } else {
                delay = 0;
            }

            tv_case_class_detail.setVisibility(View.VISIBLE);
            // ASCII and full-width semicolons both become line breaks, so "a;b；c" shows as three
            // lines.
            tv_case_class_detail.setText(content.replaceAll(";", "\r\n").replaceAll("；", "\r\n"));
        } else {
            tv_case_class_detail.setVisibility(View.GONE);
        }

        RequestManager.loadImage(classes.get(position).getCase_class_img(), ImageLoader.getImageListener(iv_package_img, R.drawable.img_load_596x342, R.drawable.img_load_596x342));


    }

    /**
     * 收藏
     *
     * @param requestType
     */
    private void goCollect(int requestType) {
        // The progress dialog is closed in both callbacks, so every finished request dismisses it.
        PromptUtil.createDialog(this).show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("favorite_type_name", "bag");
        // The favorite is keyed by the loaded bean's case id, not the intent extra, with the
        // favorite type fixed to the string bag.
        params.put("favorites_id", bean.getCase_id());
        params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        LogUtil.d("package_cpllect", URL.getUrl("http://php.shop-service.example/index.php/member_favorite", params));
        // The same params map goes in as the request body, and requestType picks the HTTP method
        // used for the call.
        Request<JSONObject> request = new NormalPostRequest("http://php.shop-service.example/index.php/member_favorite"
                , new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // A false status leaves isCollected and the button text unchanged and shows no
                    // message.
                    if (response.getBoolean("status")) {
                        if (isCollected) {
                            isCollected = false;
                            bt_collect.setText("收藏");
                            PromptUtil.showToast(PackageDetailActivity.this, "取消收藏");
                        } else {
                            isCollected = true;
                            bt_collect.setText("取消收藏");
                            PromptUtil.showToast(PackageDetailActivity.this, "收藏成功");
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
                PromptUtil.showToast(PackageDetailActivity.this, R.string.Network_error);
            }
        }, params, requestType);
        MyApplication.getmQueue().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the login screen started with request code 0 triggers a
        // refresh, and first is false so the page is not rebuilt.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            getPackageDetail(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // banner stays null when the package has no public images, so it is checked before
        // stopping playback.
        if (banner != null) {
            banner.bannerStopPlay();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Same null check as onPause; this call stops the banner, it does not restart it.
        if (banner != null) {
            banner.bannerStopPlay();
        }
    }

}
