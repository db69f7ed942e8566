/*
 * Lists the member's coupons in one pull-to-refresh list, unused ones first and used ones after a
 * null separator. initWidget either requests at once or, when offline, shows a retry view from
 * LoadUtils whose click calls getData; InitList runs after that first call. getData sends page and
 * pageSize. Its callback uses loadMode to choose between the full-screen loading, empty and error
 * states for the first load and the list's own refresh and load-more indicators afterwards. The
 * adapter is backed by the same data list, so changes are shown through notifyDataSetChanged.
 */
package com.talteza.home;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.GiftVoucherListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.CouponModel;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGiftVoucherListActivity extends BaseActivity implements SimpleXListView.IXListViewListener{
    private SimpleXListView giftvoucherList;
    /**
     * Holds unused coupons, then at most one null entry, then used coupons; the adapter reads this
     * list directly.
     */
    private List<CouponModel> data = new ArrayList<CouponModel>();
    private GiftVoucherListAdapter adapter;
    /**
     * Sent as parameter f; refresh resets it to 0, load-more raises it, and a failed load-more
     * lowers it again.
     */
    private int page =0;
    private int pageSize = 20;
    // 0: first load, 1: refresh, 2: load more
    private int loadMode = 0;
    /**
     * Shows the full-screen loading, empty and network-error states.
     */
    private LoadUtils loadUtils;
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_giftvoucher_list);
        findViewById(R.id.btn_back).setOnClickListener(this);
        setTitle("我的礼劵");
        setRightButtonGone();
        loadUtils = LoadUtils.getInstance(this);
        if(CommonUtils.isNetWorkConnected(this)){
            getData();
        }else{
            loadUtils.netError(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The retry goes through the first-load path again so that the loading state
                    // is shown.
                    loadMode = 0;
                    getData();
                }
            });
        }
        InitList();
    }

    private void InitList() {
        giftvoucherList = (SimpleXListView) findViewById(R.id.giftvoucher_listview);
        giftvoucherList.setPullRefreshEnable(true);
        giftvoucherList.setXListViewListener(this);
        giftvoucherList.setPullLoadEnable(true);
    }


    private void getData() {
        // Only the first load shows the full-screen loading message; refresh and load-more use the
        // list's own indicators.
        if(loadMode == 0){
            loadUtils.load("拼命加载礼券列表...");
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("act", "getMyCoupon");
        param.put("f",String.valueOf(page));
        param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("c",String.valueOf(pageSize));

        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://java.app-backend.example/services/ownInfo",param), null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject obj) {
                        LogUtil.i("shoplistactivtiy.list" + obj.toString());
                        PromptUtil.closeProgressDialog();

                        try {
                            // Success means status equals 1; any other status goes to the branch
                            // that shows the empty state on the first load.
                            if (obj.getInt("status")==1) {
                                if(loadMode == 1){
                                    // A refresh drops all loaded coupons, the separator included,
                                    // before the new first page is added.
                                    data.clear();
                                    giftvoucherList.stopRefresh(true);
                                }
                                giftvoucherList.stopLoadMore();
                                loadUtils.success();
                                Gson gson = new Gson();
                                ArrayList<CouponModel> couponModels = (ArrayList<CouponModel>) gson.fromJson(obj.optJSONArray("notUsedList").toString(), new TypeToken<ArrayList<CouponModel>>(){}.getType());

                                // New unused coupons go just before the null separator if there is
                                // one, otherwise at the end; e.g. [A, B, null, X] plus new [C]
                                // becomes [A, B, C, null, X].
                                data.addAll(data.contains(null) ? data.indexOf(null) : data.size(), couponModels);
                                ArrayList<CouponModel> couponModels2 = (ArrayList<CouponModel>) gson.fromJson(obj.optJSONArray("usedList").toString(), new TypeToken<ArrayList<CouponModel>>(){}.getType());
                                if(couponModels2.size() > 0){
                                    // null entry separates unused from used coupons
                                    if(!data.contains(null)){
                                        data.add(null);
                                    }
                                    data.addAll(couponModels2);
                                }

                                // Load-more stays enabled only when both lists returned at least
                                // 10 items; e.g. 12 unused and 4 used turns it off.
                                if(couponModels2.size() >= 10 && couponModels.size() >= 10){
                                    giftvoucherList.setPullLoadEnable(true);
                                }else{
                                    giftvoucherList.setPullLoadEnable(false);
                                }
                                if (adapter == null) {
                                    adapter = new GiftVoucherListAdapter(MyGiftVoucherListActivity.this, data);
                                    giftvoucherList.setAdapter(adapter);
                                } else {
                                    // The adapter already holds data, so a notification is enough.
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                if(loadMode == 0){
                                    loadUtils.dataNull("sorry，您还没有可用的礼券",null,null);
                                }
                                if(loadMode == 1){
                                    giftvoucherList.stopRefresh(false);
                                }
                                if(loadMode == 2){
                                    giftvoucherList.stopLoadMore();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On the first load a failure replaces the screen with a retry view whose click
                // restarts with loadMode 0.
                if(loadMode == 0){
                    loadUtils.netError(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            loadMode = 0;
                            getData();
                        }
                    });
                }

                if(loadMode == 1){
                    giftvoucherList.stopRefresh(false);
                }
                if(loadMode == 2){
                    // Undoes the increment so the failed page is requested again next time.
                    page--;
                    giftvoucherList.stopLoadMore();
                }
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void onRefresh() {
        loadMode = 1;
        page =0;
        getData();
    }
    @Override
    public void onLoadMore() {
        loadMode = 2;
        page++;
        getData();
    }
}
