/*
 * Shows a pull-to-refresh list of flash-sale goods fetched from the zeroBuy service in a single
 * GET, with goods on sale now first and upcoming goods after a null separator entry. initWidget
 * wires the list, the adapter and the back button, then starts the first load. getFlashSaleList
 * rebuilds the shared flashBeans list, which both row clicks and the adapter's notice buttons
 * index into. Tapping a row opens ShopDetailActivity. Tapping a notice button either sends the
 * user to LoginActivity, whose successful result reloads the list, or posts a reminder request for
 * that promotion.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.FlashSaleListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.FlashBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时抢购页面
 *
 */
public class FlashSaleActivity extends BaseActivity implements SimpleXListView.IXListViewListener {

    private Button btn_back;
    private SimpleXListView lv_flash_sale;
    private FlashSaleListAdapter mFlashSaleListAdapter;
    private LoadUtils loadUtils;
    /**
     * Backing list for the adapter and for click lookups; a null element marks the boundary
     * between goods on sale now and upcoming goods.
     */
    private ArrayList<FlashBean> flashBeans = new ArrayList<>();
    /**
     * Sent as the f and c query parameters; nothing here changes page and load-more is disabled,
     * so one request asking for 100 items fills the whole list.
     */
    private int page = 0, pageSize = 100;
    /**
     * The value 2 means the current load came from a pull-to-refresh, so both response handlers
     * must close the refresh header.
     */
    private int loadMode = 0;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_flash_sale);
        lv_flash_sale = (SimpleXListView) findViewById(R.id.lv_flash_sale);
        lv_flash_sale.setPullRefreshEnable(true);
        lv_flash_sale.setXListViewListener(this);
        // Only pull-down refresh is used, which is why onLoadMore is empty.
        lv_flash_sale.setPullLoadEnable(false);
        mFlashSaleListAdapter = new FlashSaleListAdapter(this);
        lv_flash_sale.setAdapter(mFlashSaleListAdapter);
        btn_back = (Button) findViewById(R.id.btn_back);
        setTitle("限时抢");
        setRightButtonGone();
        setLeftButtonText("返回");
        btn_back.setOnClickListener(this);
        lv_flash_sale.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up by its id rather than its position; the null check below
                // skips the separator row.
                FlashBean flashBean = flashBeans.get((int) id);
                if (flashBean != null) {
                    Intent intent = new Intent(FlashSaleActivity.this, ShopDetailActivity.class);
                    intent.putExtra("good_id", flashBean.getGoods_id());
                    intent.putExtra("status", flashBean.getPromotion_status());
                    startActivity(intent);
                    overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
                }
            }
        });
        loadUtils = LoadUtils.getInstance(this);
        // Passing false shows the loading prompt for this first fetch.
        getFlashSaleList(false);
        mFlashSaleListAdapter.setOnItemButtonClickListener(new FlashSaleListAdapter.OnItemButtonClickListener() {
            @Override
            public void onNoticeButtonClick(View v, int position) {
                // The adapter reports the row position, which setNotice then uses as an index into
                // flashBeans.
                setNotice(position, (Button) v);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
        }
    }


    /**
     * When init is true the loading prompt is skipped; that form is used for pull-to-refresh, for
     * retry after a network error and for the reload after login.
     */
    private void getFlashSaleList(boolean init) {
        if (!init) {
            loadUtils.load("加载限时抢数据...");
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("act", "time_rush");
        param.put("f", String.valueOf(page));
        param.put("c", String.valueOf(pageSize));
        if(CommonUtils.isLogin())
            param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://api.example/services/zeroBuy", param), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        loadUtils.success();
                        LogUtil.i("FlashSaleListActivity.list" + obj.toString());
                        // The refresh header is closed as a success before the body is inspected,
                        // even when status turns out not to be 1.
                        if (loadMode == 2) {
                            lv_flash_sale.stopRefresh(true);
                        }
                        try {
                            if (obj.getInt("status") == 1) {
                                // 正在进行 返回underway_list ； 即将开始 返回 not_list ；
                                long now=0;
                                // The list is rebuilt in place on each successful response,
                                // dropping the items from the previous load.
                                if (flashBeans == null)
                                    flashBeans = new ArrayList<>();
                                else
                                    flashBeans.clear();
                                ArrayList<FlashBean> underway_flashBeans=null,not_flashBeans=null;
                                Gson gson=new Gson();
                                if(obj.has("underway_list")){
                                    // underway_list is read as an array and turned back into text
                                    // for Gson; not_list below uses optString, which returns an
                                    // array's JSON text as well, so both feed Gson the same way.
                                    underway_flashBeans=gson.fromJson(obj.optJSONArray("underway_list").toString(),new TypeToken<ArrayList<FlashBean>>(){}.getType());
                                    flashBeans.addAll(underway_flashBeans);
                                }
                                if(obj.has("not_list")){
                                    not_flashBeans=gson.fromJson(obj.optString("not_list"),new TypeToken<ArrayList<FlashBean>>(){}.getType());
                                }
                                if(obj.has("timestamp")){
                                    // Server time handed to the adapter; it stays 0 when the key
                                    // is absent.
                                    now=obj.optLong("timestamp");
                                }
                                // Example: 2 goods on sale now and 3 upcoming give [u1, u2, null,
                                // n1, n2, n3], six rows in all; with no goods on sale now, the
                                // list starts with the null separator.
                                if(not_flashBeans!=null&&not_flashBeans.size()>0){
                                    flashBeans.add(null);
                                    flashBeans.addAll(not_flashBeans);
                                }

                                // An empty result shows the no-goods placeholder and leaves the
                                // adapter's data as it was.
                                if (flashBeans.size() == 0) {
                                    loadUtils.dataNull("sorry，没有抢购商品", null, null);
                                } else {
                                    mFlashSaleListAdapter.setNow(now);
                                    mFlashSaleListAdapter.setData(flashBeans);
                                }
                            } else {
                                loadUtils.dataNull("sorry，没有抢购商品", null, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadMode == 2) {
                            lv_flash_sale.stopRefresh(false);
                        }
                        // The retry button reloads without the loading prompt.
                        loadUtils.netError(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                getFlashSaleList(true);
                            }
                        });
                    }
                });
        MyApplication.getmQueue().add(getRequest);
    }

    private void setNotice(int position,final Button bt_notice) {

        // When not logged in, no reminder is sent; request code 0 lets onActivityResult reload the
        // list after a successful login.
        if(!CommonUtils.isLogin()){
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("source", "other");
            startActivityForResult(intent, 0);
        }else {
            PromptUtil.createDialog(this).show();
            HashMap<String, String> params = new HashMap<>();
            params.put("act", "item_warn");
            params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
            // position must point at a real item in flashBeans, since the separator entry is null.
            params.put("promotion_id", flashBeans.get(position).getPromotion_id());
            NormalPostRequest request = new NormalPostRequest("http://api.example/services/zeroBuy", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LogUtil.d("flash_notice", response.toString());
                    bt_notice.setBackgroundResource(R.drawable.btn_notice_opened);
                    // The item is marked locally with is_warn 2 to match the opened button; the
                    // response body is only logged, not checked.
                    flashBeans.get(position).setIs_warn(2);
                    PromptUtil.closeProgressDialog();
                    PromptUtil.showToast(FlashSaleActivity.this, "开启提醒成功");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    PromptUtil.closeProgressDialog();
                    // On failure the button goes back to the not-yet-opened background.
                    bt_notice.setBackgroundResource(R.drawable.btn_notice_open);
                }
            }, params, 1);
            MyApplication.getmQueue().add(request);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login started by setNotice uses request code 0.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            getFlashSaleList(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Marks this load as a refresh so that both response paths stop the refresh header.
        loadMode = 2;
        getFlashSaleList(true);
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        if (mFlashSaleListAdapter != null) {
            // Stops the timer held by the adapter so that it does not outlive the activity.
            mFlashSaleListAdapter.stopTimer();
        }
        super.onDestroy();
    }
}
