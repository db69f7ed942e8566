/*
 * Shows a paged, sortable list of the goods in the signed-in user's store. getData builds a GET
 * query from the shared fields page, pcatid and pirce and sends it through the app-wide Volley
 * queue. Its response handler either replaces the list (loadMode 0) or appends to it (loadMode 1)
 * and feeds a single adapter. The sort tabs in onClick reset to page 0 in replace mode, change the
 * sort key and fetch again. onLoadMore advances page in append mode, and the error handler steps
 * it back; background keeps the tab colours in step with pcatid.
 */
package com.talteza.home.list.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.R;
import com.talteza.home.adapter.AllStoreInnerMerAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView_x;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreAllFragment extends Fragment implements View.OnClickListener,SimpleXListView_x.IXListViewListener{
    
    private View view;
    private TextView tv_newShop;
    private TextView  tv_popularity;
    private TextView tv_sale;
    private TextView tv_price;
    /**
     * Zero-based page number sent as pageNumber; onLoadMore increments it before each request.
     */
    private int page = 0;
    /**
     * Sort key sent as pcatid: "1" popularity, "2" sales, "3" newest, "4" price, as set in
     * onClick; starts at "1" to match background(1) in initViews.
     */
    private String pcatid = "1";
    private String goods_store_id;
    private SimpleXListView_x lv_allstore;
    private ArrayList<ShopDetail> shopDetails = new ArrayList<ShopDetail>();

    private AllStoreInnerMerAdapter adapter;
    /**
     * Direction for the next price press: false means the next press sorts descending ("2"), true
     * ascending ("1"); it is flipped after every price press.
     */
    private boolean isPrice = false;
    private String pirce = "2";
    private ImageView iv_priceState;
    private LinearLayout  ll_price;
    /**
     * 0 makes the response replace the list, 1 makes it append; it also decides whether a failed
     * request rolls page back.
     */
    private int loadMode=0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Store id is read once here, so every request from this fragment uses the store of the
        // user signed in when it was created.
        goods_store_id = UserController.getInstance().getUser().getGoods_store_id();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.store_all_fragment, container, false);
        // The request goes out before initViews, which works because Volley delivers responses on
        // the main thread, after onCreateView has returned and lv_allstore is bound.
        getData();
        initViews(view);
        return view;
    }
     
    private void initViews(View view){
        lv_allstore = (SimpleXListView_x)view.findViewById(R.id.lv_all_store);
        tv_newShop = (TextView) view.findViewById(R.id.newupcoming_orderby_tv);
        tv_popularity = (TextView) view.findViewById(R.id.popular_orderby_tv);
        tv_price = (TextView) view.findViewById(R.id.price_orderby_tv);
        tv_sale = (TextView) view.findViewById(R.id.salecount_orderby_tv);
        iv_priceState = (ImageView) view.findViewById(R.id.store_image_none_tv);
        ll_price = (LinearLayout) view.findViewById(R.id.store_price_ll);
        tv_sale.setOnClickListener(this);
        tv_popularity.setOnClickListener(this);
        tv_newShop.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        // Highlights the popularity tab to match the default pcatid "1".
        background(1);
        // Pull-to-refresh is off and load-more is on, so further pages come from pulling at the
        // end of the list.
        lv_allstore.setPullRefreshEnable(false);
        lv_allstore.setXListViewListener(this);
        lv_allstore.setPullLoadEnable(true);
    }

    private void getData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("pageSize", "10");
        param.put("pageNumber", page+"");
        param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("act", "store_goods");
        param.put("goods_store_id", goods_store_id);
        // Only the four known keys are sent, and any other pcatid value sends no pcatid at all;
        // sort is added only with the price key, e.g. pcatid "4" with pirce "1" adds sort=1.
        if("1".equals(pcatid)) {
            param.put("pcatid", pcatid);
        }else if("2".equals(pcatid)) {
            param.put("pcatid", pcatid);
        }else if("3".equals(pcatid)) {
            param.put("pcatid", pcatid);
        }else if("4".equals(pcatid)) {
            param.put("pcatid", pcatid);
            if("2".equals(pirce)) {
                param.put("sort", pirce);
            }else if("1".equals(pirce)) {
                param.put("sort", pirce);
            }
        }
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL
                .getUrl("http://api.example/services/function", param), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                LogUtil.d("lxf", "购物车："+obj.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // In replace mode the old items are dropped before adding, so a tab change
                    // shows only the first page of the new sort.
                    if(loadMode==0){
                        shopDetails.clear();
                        lv_allstore.stopRefresh();
                    }
                    // Runs before the status check so the load-more footer is reset whether or not
                    // goods came back.
                    lv_allstore.stopLoadMore();
                    if (obj.getInt("status") == 1 && obj.has("goods_list")) {
                        Gson gson = new Gson();
                        ArrayList<ShopDetail> arrayList = gson
                                .fromJson(
                                        obj.optJSONArray("goods_list")
                                                .toString(),
                                        new TypeToken<ArrayList<ShopDetail>>() {
                                        }.getType());
                        shopDetails.addAll(arrayList);
                        // The adapter is created once over shopDetails and kept; later responses
                        // change that same list and only notify it.
                        if (adapter == null) {
                            adapter = new AllStoreInnerMerAdapter(getActivity(), shopDetails);
                            lv_allstore
                                    .setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Counts the whole accumulated list, not this page: a first page of 7
                        // items disables load-more, but once 10 or more items are held this check
                        // no longer fires.
                        if (shopDetails.size() < 10) {
                            lv_allstore.setPullLoadEnable(false);
                        }
                    } else {
                        lv_allstore.stopLoadMore();
                        // A status other than 1, or a missing goods_list, disables load-more and
                        // shows the end-of-list label in the footer.
                        lv_allstore.setPullLoadEnableWithKey(false,
                                "木有啦~");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                lv_allstore.stopLoadMore();
                // A failed load-more undoes its page++ so the next pull asks for the same page
                // again; e.g. a failure loading page 3 sets page back to 2, and the retry requests
                // 3.
                if (loadMode == 1) {
                    page--;
                }

            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    @Override
    public void onClick(View v) {
        // Every click starts a fresh first page in replace mode and re-enables load-more, which an
        // earlier end of list may have turned off.
        page = 0;
        loadMode = 0;
        lv_allstore.setPullLoadEnable(true);
        int id = v.getId();
        switch (id) {
        case R.id.popular_orderby_tv:
            pcatid = "1";
            PromptUtil.createDialog(getActivity()).show();
            shopDetails.clear();
            getData();
            background(1);
            break;
        case R.id.salecount_orderby_tv:
            pcatid = "2";
            PromptUtil.createDialog(getActivity()).show();
            shopDetails.clear();
            getData();
            background(2);
            break;
        case R.id.newupcoming_orderby_tv:
            pcatid = "3";
            PromptUtil.createDialog(getActivity()).show();
            shopDetails.clear();
            getData();
            background(3);
            break;
        case R.id.store_price_ll:
            
            // background(4) does not touch the price arrow, so the icon set in the branches below
            // stays.
            background(4);
            // isPrice is false on the first price press, so that press takes the else branch with
            // pirce "2" and the down arrow; the flip at the end makes the next press ascending
            // with "1".
            pcatid = "4";
            //升序排列
            if(isPrice) {
                iv_priceState.setImageResource(R.drawable.mine_icon_pressup);
                pirce = "1";
                PromptUtil.createDialog(getActivity()).show();
                shopDetails.clear();
                getData();
            }
            //降序
            else {
                iv_priceState.setImageResource(R.drawable.mine_icon_pressdown);
                pirce = "2";
                PromptUtil.createDialog(getActivity()).show();
                shopDetails.clear();
                getData();
            }
            isPrice=!isPrice;
            break;

        default:
            break;
        }
        
    }
    
    /**
     * Gives the tab for sort key i the highlight colour and the other three black; keys 1 to 3
     * also reset the price arrow to its neutral icon.
     */
    private void background(int i) {
        switch (i) {
        case 1:
            iv_priceState.setImageResource(R.drawable.mine_icon_pressnone);
            tv_popularity.setTextColor(getResources().getColor(R.color.text_main_pre_text));
            tv_newShop.setTextColor(getResources().getColor(R.color.color_happy_black));
            tv_sale.setTextColor(getResources().getColor(R.color.color_happy_black));
            tv_price.setTextColor(getResources().getColor(R.color.color_happy_black));
            break;
        case 2:
            iv_priceState.setImageResource(R.drawable.mine_icon_pressnone);
            tv_sale.setTextColor(getResources().getColor(R.color.text_main_pre_text));
            tv_newShop.setTextColor(getResources().getColor(R.color.color_happy_black));
            tv_popularity.setTextColor(getResources().getColor(R.color.color_happy_black));
            tv_price.setTextColor(getResources().getColor(R.color.color_happy_black));
            break;
        case 3:
            iv_priceState.setImageResource(R.drawable.mine_icon_pressnone);
            tv_newShop.setTextColor(getResources().getColor(R.color.text_main_pre_text));
            tv_popularity.setTextColor(getResources().getColor(R.color.color_happy_black));
            tv_sale.setTextColor(getResources().getColor(R.color.color_happy_black));
            tv_price.setTextColor(getResources().getColor(R.color.color_happy_black));
            break;
        case 4:
            tv_price.setTextColor(getResources().getColor(R.color.text_main_pre_text));
            tv_newShop.setTextColor(getResources().getColor(R.color.color_happy_black));
            tv_sale.setTextColor(getResources().getColor(R.color.color_happy_black));
            tv_popularity.setTextColor(getResources().getColor(R.color.color_happy_black));
            break;
        default:
            break;
        }
    }

    @Override
    public void onRefresh() {
        // Same reset as a tab click, but keeps the current sort key and direction.
        loadMode=0;
        page=0;
        getData();
    }

    @Override
    public void onLoadMore() {
        loadMode=1;
        // page is incremented before the request; onErrorResponse reverses it if the request
        // fails.
        page++;
        getData();
    }

}
