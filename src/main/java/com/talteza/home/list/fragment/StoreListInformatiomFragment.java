/*
 * Shows one store's page. onCreate reads the store id, store type and barcode from the hosting
 * activity's intent and stores id and type in UserController. onCreateView inflates the layout,
 * wires the views and sends a GET request whose answer fills the name, images and follow heart.
 * The heart posts a follow or unfollow request and flips isCollected on success. Two radio buttons
 * hide and show two child fragments, and the search box passes typed keys with the store id to
 * SearchTask. initViews must run before getData because the network callbacks write to the views
 * it finds.
 */
package com.talteza.home.list.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.talteza.home.LoginActivity;
import com.talteza.home.QrcodeActivity;
import com.talteza.home.R;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.application.User;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.StoreInformationBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.task.SearchTask;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreListInformatiomFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Check changes on this group drive onCheckedChanged, which switches the child fragment and
     * redraws both tab underlines.
     */
    private RadioGroup mStoreTypeRadioGroup;

    private RadioButton rb_mStoreDetails, rb_mStoreAll;

    private FragmentManager mFragmentManager;
    /**
     * The child fragment now visible, kept so switchContent knows which one to hide.
     */
    private Fragment mCurrFragment;
    /**
     * Index 0 is the details fragment and index 1 the all-goods fragment, both looked up by id in
     * initViews.
     */
    private Fragment[] mFragments;

    private Drawable BottomDrawableAll, BottomDrawableDetails;

    private TextView tv_storeName;
    private ImageView iv_back;
    private ImageView iv_collect;
    private ImageView iv_store;
    private ImageView iv_advertise;
    private ImageView iv_qrcode;
    private RatingBar rb_score;
    private View view;
    private View v_shop;

    /**
     * Either "1" or "2" is handled: it decides whether the all-goods tab is shown and which
     * my_attention_type is sent when following.
     */
    private String goods_store_type;
    /**
     * May be empty when the page is opened by barcode alone; StoreDataList then fills it from the
     * details answer.
     */
    private String good_storeidStr;
    private String barcode;
    /**
     * Set only when a details answer arrives with status 1; until then it stays null.
     */
    private StoreInformationBean bean;

    private EditText et_home_search;

    /**
     * Mirrors the heart icon and decides whether a click sends a follow (1) or an unfollow (2).
     */
    private boolean isCollected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading the intent is caught and shown as a toast, so fields not
        // reached keep their null values.
        try {
            good_storeidStr = getActivity().getIntent().getStringExtra("goods_store_id");
            goods_store_type = getActivity().getIntent().getStringExtra("goods_store_type");
            barcode = getActivity().getIntent().getStringExtra("barcode");
            // A new User holding only this store's id and type replaces whatever UserController
            // held before.
            User us = new User();
            us.setGoods_store_id(good_storeidStr);
            us.setGoods_store_type(goods_store_type);
            UserController.getInstance().setData(us);

        } catch (Exception e) {
            PromptUtil.showToast(getActivity(), "没有数据");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.store_list_information_fragment_1, container, false);
        // Views must be found before getData, since both its callbacks and StoreDataList write to
        // them.
        initViews(view);
        getData();
        return view;
    }

    /**
     * Builds the query for the store details request; goods_store_id and barcode are added only
     * when non-empty, and user_id only when logged in. Example: a page opened by barcode with no
     * id while logged out sends act, goods_store_type and barcode only.
     */
    private void getData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("act", "store_detail");
        param.put("goods_store_type", goods_store_type);
        if (!StrUtil.isEmpty(good_storeidStr)) {
            param.put("goods_store_id", good_storeidStr);
        }

        if (!StrUtil.isEmpty(barcode)) {
            param.put("barcode", barcode);
        }

        if (CommonUtils.isLogin()) {
            param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        }

        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://java.shop-service.example/services/function", param), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i("MyCare.list" + response.toString());
                try {
                    Gson gson = new Gson();
                    // Only status 1 is parsed into the bean and shown; any other status disables
                    // the heart and QR icons, as a network error does. A missing status makes
                    // getInt throw, and that is only printed.
                    if (response.getInt("status") == 1) {
                        bean = gson.fromJson(response.toString(),
                                StoreInformationBean.class);
                        StoreDataList(bean);
                    } else {
                        iv_collect.setEnabled(false);
                        iv_qrcode.setEnabled(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                iv_collect.setEnabled(false);
                iv_qrcode.setEnabled(false);
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * Fills the header from a parsed details answer and sets the heart to match its follow flag.
     */
    private void StoreDataList(StoreInformationBean bean) {
        try {
            bean.getBarcode();
        }catch (Exception e){}
        // A store opened by its barcode alone is followed by the id the answer gives.
        if (StrUtil.isEmpty(good_storeidStr)) {
            good_storeidStr = bean.getGoods_store_id();
        }
        tv_storeName.setText(bean.getStore_name());
        // The rating is fixed at five whatever the answer holds.
        rb_score.setRating(5);
        // The same placeholder image is used while loading and on failure.
        RequestManager.loadImage(bean.getStore_image(), ImageLoader.getImageListener(iv_store, R.drawable.img_load_160x160, R.drawable.img_load_160x160));
        RequestManager.loadImage(bean.getStore_adv_img(), ImageLoader.getImageListener(iv_advertise, R.drawable.img_load_640x224, R.drawable.img_load_640x224));

        // "2" means already followed and "1" not followed; any other value leaves the icon and
        // isCollected as they were.
        if ("2".equals(bean.getIs_attentinon())){
            iv_collect.setImageResource(R.drawable.icon_love_full);
            isCollected = true;
        }else if ("1".equals(bean.getIs_attentinon())){
            iv_collect.setImageResource(R.drawable.icon_love_empty);
            isCollected = false;
        }
    }

    /**
     * Finds every view, hooks up listeners and shows the details fragment first; goods_store_type
     * must already be read so tab visibility can be chosen.
     */
    private void initViews(View view) {
        v_shop = view.findViewById(R.id.all_shop_views);
        iv_back = (ImageView) view.findViewById(R.id.btn_back);
        iv_collect = (ImageView) view.findViewById(R.id.collect_iv);
        tv_storeName = (TextView) view.findViewById(R.id.store_name_tv);
        iv_store = (ImageView) view.findViewById(R.id.store_head_iv);
        rb_score = (RatingBar) view.findViewById(R.id.store_score_rb);
        iv_advertise = (ImageView) view.findViewById(R.id.store_advertise_iv);
        mStoreTypeRadioGroup = (RadioGroup) view.findViewById(R.id.store_type_radio_group);
        rb_mStoreDetails = (RadioButton) view.findViewById(R.id.store_details_rb);
        rb_mStoreAll = (RadioButton) view.findViewById(R.id.store_all_rb);

        iv_qrcode = (ImageView) view.findViewById(R.id.qcode_iv);
        iv_qrcode.setOnClickListener(this);
        view.findViewById(R.id.ll_back).setOnClickListener(this);
        // Type "1" shows the all-goods tab and shop views, type "2" hides them, and any other
        // value keeps the layout's defaults.
        if ("1".equals(goods_store_type)) {
            rb_mStoreAll.setVisibility(View.VISIBLE);
            v_shop.setVisibility(View.VISIBLE);
        } else if ("2".equals(goods_store_type)) {
            rb_mStoreAll.setVisibility(View.GONE);
            v_shop.setVisibility(View.GONE);
        }
        mStoreTypeRadioGroup.setOnCheckedChangeListener(this);
        mFragments = new Fragment[2];
        mFragmentManager = getFragmentManager();
        mFragments[0] = mFragmentManager.findFragmentById(R.id.store_detail_ft);
        mFragments[1] = mFragmentManager.findFragmentById(R.id.store_all_ft);

        // Starts with details shown and all-goods hidden, and mCurrFragment is set to match so the
        // first switchContent hides the right one.
        mFragmentManager.beginTransaction().
                hide(mFragments[1]).
                show(mFragments[0]).commit();
        mCurrFragment = mFragments[0];

        iv_back.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        et_home_search = (EditText) view.findViewById(R.id.et_home_search);
        et_home_search.setOnEditorActionListener(actionListener);
        // The cursor is shown only while the box has focus; the caret is moved to the end of the
        // text either way.
        et_home_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_home_search.setCursorVisible(true);
                    et_home_search.setSelection(et_home_search.getText().length());
                } else {
                    et_home_search.setCursorVisible(false);
                    et_home_search.setSelection(et_home_search.getText().length());
                }
            }
        });
    }

    /**
     * Does nothing when the target is already showing; otherwise hides the current fragment, shows
     * the target in one transaction and records it.
     */
    public void switchContent(Fragment to) {
        if (mCurrFragment != to) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.hide(mCurrFragment).show(to).commit(); // 隐藏当前的fragment，显示下一个
            mCurrFragment = to;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // btn_back and ll_back both act as the system back key.
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.collect_iv:
                if (CommonUtils.isLogin()) {
                    if (isCollected) {
                        // The heart stays unclickable until the follow request answers or fails,
                        // so a second tap cannot send a duplicate request.
                        iv_collect.setClickable(false);
                        CollectAndInselectcon(2);
                    } else {
                        iv_collect.setClickable(false);
                        CollectAndInselectcon(1);
                    }
                } else {
                    // A logged-out user is sent to LoginActivity with source "other" and request
                    // code 1 instead of following.
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    i.putExtra("source", "other");
                    startActivityForResult(i, 1);
                }

                break;
            case R.id.qcode_iv:
                //二维码
                Intent i = new Intent(getActivity(), QrcodeActivity.class);
                // The bean is passed as it stands, with the page type "store" and the store type,
                // and the screen opens with a slide-in animation.
                i.putExtra("model", bean);
                i.putExtra("type", "store");
                i.putExtra("goods_store_type", goods_store_type);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
                break;
            case R.id.ll_back:
                getActivity().onBackPressed();
                break;
            default:
                break;

        }
    }

    /**
     * 收藏
     */
    private void CollectAndInselectcon(final int UrlType) {
        // The progress dialog opened here is closed in both the success and the error callback.
        PromptUtil.createDialog(getActivity()).show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // For a page opened by barcode, this id is known only after the details answer has filled
        // it.
        params.put("attention_id", good_storeidStr);
        // Store type "1" follows as attention type 1 and type "2" as type 4; any other type sends
        // no my_attention_type.
        if ("1".equals(goods_store_type)) {
            params.put("my_attention_type", "1");
        } else if ("2".equals(goods_store_type)) {
            params.put("my_attention_type", "4");
        }

        Request<JSONObject> request = new NormalPostRequest("http://php.shop-service.example/index.php/member_watch",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i(response.toString());
                        PromptUtil.closeProgressDialog();
                        iv_collect.setClickable(true);
                        try {
                            // Only a true status changes the icon and flag. Example: isCollected
                            // false, click sends UrlType 1, success sets the full heart, shows a
                            // toast and sets isCollected true; a false status leaves everything
                            // unchanged and shows no toast.
                            if (response.getBoolean("status")) {
                                if (UrlType == 1) {
                                    iv_collect.setImageResource(R.drawable.icon_love_full);
                                    PromptUtil.showToast(getActivity(), "关注成功");
                                    isCollected = true;
                                } else {
                                    iv_collect.setImageResource(R.drawable.icon_love_empty);
                                    PromptUtil.showToast(getActivity(), "取消关注");
                                    isCollected = false;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the heart is made clickable again and a network error toast
                // is shown; icon and flag stay unchanged.
                PromptUtil.closeProgressDialog();
                iv_collect.setClickable(true);
                PromptUtil.showToast(getActivity(), R.string.Network_error);

            }
        }, params, UrlType);
        MyApplication.getmQueue().add(request);
    }

    /**
     * Searches this store's goods for the key, scoped by the current store id.
     */
    private void Search(String key) {
        SearchTask.Search_Store_Inner_Mer(key, getActivity(),good_storeidStr);
    }
    /**
     * Consumes only the search action from et_home_search; any other action returns false so the
     * default editor handling still runs.
     */
    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean flag = false;
            switch (v.getId()) {
                case R.id.et_home_search:
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        Search(et_home_search.getText().toString().trim());
                        flag = true;
                    }
                    break;
                default:
                    break;
            }
            return flag;
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The chosen tab gets the underline at its natural width, and the other gets the same
        // drawable with zero width, which draws nothing but keeps the height. Example: an
        // underline of minimum height h gets bounds (0,0,0,h) when inactive.
        if (checkedId == R.id.store_details_rb) {
            switchContent(mFragments[0]);
            BottomDrawableDetails = getResources().getDrawable(
                    R.drawable.icon_my_collect_line);
            BottomDrawableDetails.setBounds(0, 0, BottomDrawableDetails
                    .getMinimumWidth(), BottomDrawableDetails
                    .getMinimumHeight());
            rb_mStoreDetails.setCompoundDrawables(null, null, null, BottomDrawableDetails);
            // Only the details tab's text colour switches between highlight and black; the
            // all-goods tab's colour is never changed here.
            rb_mStoreDetails.setTextColor(getResources().getColor(R.color.text_main_pre_text));

            BottomDrawableAll = getResources().getDrawable(
                    R.drawable.icon_my_collect_line);
            BottomDrawableAll.setBounds(0, 0, 0, BottomDrawableAll
                    .getMinimumHeight());
            rb_mStoreAll.setCompoundDrawables(null, null, null, BottomDrawableAll);
        } else if (checkedId == R.id.store_all_rb) {
            switchContent(mFragments[1]);
            BottomDrawableAll = getResources().getDrawable(
                    R.drawable.icon_my_collect_line);
            BottomDrawableAll.setBounds(0, 0, BottomDrawableAll
                    .getMinimumWidth(), BottomDrawableAll
                    .getMinimumHeight());
            rb_mStoreAll.setCompoundDrawables(null, null, null, BottomDrawableAll);
            BottomDrawableDetails = getResources().getDrawable(
                    R.drawable.icon_my_collect_line);
            BottomDrawableDetails.setBounds(0, 0, 0, BottomDrawableDetails
                    .getMinimumHeight());
            rb_mStoreDetails.setCompoundDrawables(null, null, null, BottomDrawableDetails);
            rb_mStoreDetails.setTextColor(getResources().getColor(R.color.black));

        }
    }
}
