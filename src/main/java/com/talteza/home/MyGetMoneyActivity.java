/*
 * Shows the signed-in member's reward records as a paged list, with total received and total paid
 * above it. initWidget shows a progress dialog and sends the first request before InitViews finds
 * the list and text views; Volley delivers the reply later on the main thread, so the views exist
 * by the time the callback runs. onRefresh and onLoadMore set loadMode and page, then call getData
 * again. The callback reads loadMode to decide which list indicators to stop, and appends each
 * page to money, which feeds the adapter.
 */
package com.talteza.home;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talteza.home.adapter.MyGetMoneyAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.GetMoneyListBean;
import com.talteza.home.entity.MyGetMoneyBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的打赏
 */

public class MyGetMoneyActivity extends BaseActivity implements
        SimpleXListView.IXListViewListener {
    /**
     * Collects every page received so far; the adapter is given this same list.
     */
    private ArrayList<GetMoneyListBean> money=new ArrayList<>();
    private MyGetMoneyAdapter adapter;
    private TextView tv_expense;
    private TextView tv_getmoney;
    /**
     * The last parsed response body, replaced on every successful response.
     */
    private MyGetMoneyBean data;

    private SimpleXListView lv_getmoney;
    /**
     * Page counter sent in the limit parameter; onLoadMore raises it and a failed load-more lowers
     * it again.
     */
    private int page = 0;
    // 0: first load, 1: load more, 2: refresh
    private int loadMode = 0;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_myget_money);
        findViewById(R.id.btn_back).setOnClickListener(this);
        setTitle("我的打赏");
        setRightButtonGone();
        PromptUtil.createDialog(this).show();
        getData();
        InitViews();
    }

    private void InitViews() {
        lv_getmoney = (SimpleXListView) findViewById(R.id.lv_my_getmoney);
        tv_expense = (TextView) findViewById(R.id.myget_money_expense_tv);
        tv_getmoney = (TextView) findViewById(R.id.myget_money_getfee_tv);
        // Pull-down refresh is turned off here, so load-more is the only list gesture enabled.
        lv_getmoney.setPullRefreshEnable(false);
        lv_getmoney.setXListViewListener(this);
        lv_getmoney.setPullLoadEnable(true);

    }

    private void getData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("recv_user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // limit is sent as "10," followed by page, e.g. "10,0" on the first load and "10,1" after
        // one load-more.
        param.put("limit", "10,"+page);


        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl("http://php.app-backend.example/index.php/member_reward",param), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        LogUtil.i("MyCare.list" + obj.toString());
                        PromptUtil.closeProgressDialog();
                        try {
                            // A reply counts as data only when status is true and an items object
                            // is present; anything else goes to the else branch, which ends
                            // paging.
                            if (obj.getBoolean("status") && obj.has("items")) {
                                if(loadMode == 2){
                                    // Clears the list held by the previous response object before
                                    // data is replaced below.
                                    data.getList().clear();
                                    lv_getmoney.stopRefresh(true);
                                }
                                lv_getmoney.stopLoadMore();
                                Gson gson = new Gson();
                                data = gson.fromJson(
                                        obj.optJSONObject("items").toString(),
                                        MyGetMoneyBean.class);
                            money.addAll(data.getList());
                                String toatlfee = data.getSum_income();
                                String sumout = data.getSum_pay();

                                // A total may arrive as null or as the literal string "null"; both
                                // show 暂无 instead of a yen amount.
                                if (sumout != null && !sumout.equals("null")) {
                                    tv_expense.setText("\u00A5" + sumout);
                                } else {
                                    tv_expense.setText("暂无");
                                }

                                if (toatlfee != null && !toatlfee.equals("null")) {
                                    tv_getmoney.setText("\u00A5" + toatlfee);
                                } else {
                                    tv_getmoney.setText("暂无");
                                }
                                // The adapter is created on the first success and afterwards given
                                // the accumulated list again.
                                if (adapter == null) {

                                    adapter = new MyGetMoneyAdapter(MyGetMoneyActivity.this,money);
                                    lv_getmoney.setAdapter(adapter);
                                } else {
                                    adapter.setList(money);
                                }

                                // A page with fewer than 10 items is taken as the last one, so
                                // load-more is disabled with the end text; e.g. 7 items ends
                                // paging, while 10 keeps it on.
                                if (data.getList().size() < 10) {
                                    lv_getmoney.setPullLoadEnableWithKey(false,"木有啦~");
                                } else {
                                    lv_getmoney.setPullLoadEnable(true);
                                    adapter.setList(money);
                                }

                            }else {

                                if (loadMode == 2) {
                                    lv_getmoney.stopRefresh(true);
                                }

                                if (loadMode == 1) {
                                    lv_getmoney.stopLoadMore();
                                }

                                // In every mode both indicators are stopped and load-more is
                                // disabled, so a reply without data ends paging.
                                lv_getmoney.stopRefresh(false);
                                lv_getmoney.stopLoadMore();
                                lv_getmoney.setPullLoadEnableWithKey(false,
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
                if (loadMode == 2) {
                    lv_getmoney.stopRefresh(true);
                }

                if (loadMode == 1) {
                    // Rolls page back so the next load-more asks for the same page again.
                    page--;
                    lv_getmoney.stopLoadMore();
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
        loadMode = 2;
        page = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        page++;
        getData();

    }


}
