/*
 * Collects reviews for the goods of one store order and posts them to the server. The goods list
 * comes from the starting intent or, if none is passed, from a GET request keyed by
 * order_store_sn. Each good gets a GoodsCommentModel at the same index, so data and goodsComments
 * must stay aligned. Tapping an item opens PublishEvaActivity, and its result replaces the
 * matching comment model. Submitting wraps those models and three star ratings into one JSON
 * payload, posts it, and on success fires CommonGoodsOrderEvent and closes the screen.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.PublishFiltrateAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.GoodsCommentModel;
import com.talteza.home.entity.OrderGoods;
import com.talteza.home.entity.OrderServiceCommentModel;
import com.talteza.home.entity.ShopCommentModel;
import com.talteza.home.entity.event.CommonGoodsOrderEvent;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明 :评价列表页
 */
public class PublishFiltrateListActivity extends BaseActivity {

    /**
     * Goods under review, taken from the intent or from the server; entry i belongs with
     * goodsComments entry i and with adapter row i.
     */
    private ArrayList<OrderGoods> data;
    /**
     * One comment per good, created with only goods and detail ids so that indices line up; filled
     * in by review results or by the defaults applied at submit time.
     */
    private List<GoodsCommentModel> goodsComments = new ArrayList<>();
    private LinearLayout ll_list;
    private PublishFiltrateAdapter adapter;
    /**
     * order_store_sn selects which goods to fetch when no list is passed, and is sent again in the
     * submitted payload.
     */
    private String order_store_sn, orderidStr;
    /**
     * Built on the first back press and reused after that, so the confirmation is not rebuilt on
     * every tap.
     */
    private MyAlertDialog dialog;
    private ShopCommentModel shopCommentModel;
    private RatingBar rb_serviceEva_mer, rb_serviceEva_package,
            rb_serviceEva_people;
    private Button btn_serviceEvafinished, btn_serviceEva_submit;
    private TextView tv_sta_du;
    private RelativeLayout rl_serviceEva;
    private LinearLayout ll_mer, ll_package, ll_people;
    private ListView publishfiltratelistview;
    /**
     * Position of the item whose review screen was last opened; onActivityResult uses it to know
     * which comment slot to replace.
     */
    private int currentIndex;
    /**
     * Sent as goods_store_id inside the single ShopCommentModel of the payload.
     */
    private String store_id;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_publishfiltrate_list);
        setTitle("评论晒单");
        setRightButtonGone();
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Must follow setContentView because it looks up views, and must come before setAdapter
        // because it assigns publishfiltratelistview.
        InitView();
        // If the goods extra is not an ArrayList, the cast throws before order_store_sn is read,
        // so neither loading branch below runs and the list stays hidden.
        try {
            data = (ArrayList<OrderGoods>) getIntent().getSerializableExtra("goods");
            order_store_sn = getIntent().getStringExtra("order_store_sn");
            orderidStr = getIntent().getStringExtra("order_id");
            store_id = getIntent().getStringExtra("store_id");
        } catch (Exception e) {
            PromptUtil.showToast(this, "暂无数据");
        }
        adapter = new PublishFiltrateAdapter(this);
        publishfiltratelistview.setAdapter(adapter);
        // Stores the tapped position before launching with request code 0, which onActivityResult
        // checks for.
        adapter.setOnItemButtonClickListener(new PublishFiltrateAdapter.OnItemButtonClickListener() {
            @Override
            public void onClick(int position) {
                currentIndex = position;
                Intent i = new Intent(PublishFiltrateListActivity.this,
                        PublishEvaActivity.class);
                i.putExtra("model", (Serializable) data.get(position));
                startActivityForResult(i, 0);
            }
        });
        // A list passed in the intent takes precedence over a fetch; with neither, nothing is
        // loaded and ll_list keeps its layout visibility.
        if (data != null) {
            ll_list.setVisibility(View.VISIBLE);
            // Builds one placeholder per good, for example three goods give comment slots 0, 1 and
            // 2 with matching ids.
            for (int i = 0; i < data.size(); i++) {
                GoodsCommentModel model = new GoodsCommentModel();
                model.setGoods_id(data.get(i).getGoods_id());
                model.setDetail_id(data.get(i).getDetail_id());
                goodsComments.add(model);
            }
            adapter.setData(data);

        } else if (order_store_sn != null) {
            getData();
        }
    }

    private void InitView() {
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        btn_serviceEva_submit = (Button) findViewById(R.id.service_eva_btn);

        rb_serviceEva_mer = (RatingBar) findViewById(R.id.service_eva_merchandise_sta_rb);
        rb_serviceEva_package = (RatingBar) findViewById(R.id.service_eva_getpackage_sta_rb);
        rb_serviceEva_people = (RatingBar) findViewById(R.id.service_eva_people_sta_rb);
        tv_sta_du = (TextView) findViewById(R.id.service_eva_sta_du_tv);

        rl_serviceEva = (RelativeLayout) findViewById(R.id.srevice_eva_rl);
        btn_serviceEvafinished = (Button) findViewById(R.id.service_eva_done_btn);
        ll_mer = (LinearLayout) findViewById(R.id.service_eva_merchandise_sta_ll);
        ll_package = (LinearLayout) findViewById(R.id.service_eva_getpackage_sta_ll);
        ll_people = (LinearLayout) findViewById(R.id.service_eva_people_sta_ll);
        publishfiltratelistview = (ListView) findViewById(R.id.publish_filtrate_listview);
        // Mode 2 is View.OVER_SCROLL_NEVER, which turns off the overscroll glow and stretch.
        publishfiltratelistview.setOverScrollMode(2);
        btn_serviceEva_submit.setOnClickListener(this);

        // The done button stays hidden until a submission succeeds.
        btn_serviceEvafinished.setVisibility(View.GONE);
    }

    private void getData() {
        // The progress dialog opened here is closed by whichever listener runs.
        PromptUtil.createDialog(PublishFiltrateListActivity.this).show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_store_sn", order_store_sn);
        params.put("act", "getBoxGoodsList");
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET, URL.getUrl(
                                                              "http://api.shop.example/services/preferenBox", params),
                                                      null,
                                                      new Response.Listener<JSONObject>() {

                                                          @Override
                                                          public void onResponse(
                                                                  JSONObject response) {
                                                              LogUtil.d("lxf_publisheva_list", response.toString());
                                                              PromptUtil.closeProgressDialog();
                                                              // Status 1 means success; any other status shows the
                                                              // server's message and leaves the list unchanged.
                                                              if (response.optInt("status") == 1) {
                                                                  Gson gson = new Gson();
                                                                  // Replaces data with the parsed goodsList array; the
                                                                  // loop below then appends a comment slot for each
                                                                  // parsed good.
                                                                  data = gson
                                                                          .fromJson(response
                                                                          .optString("goodsList"),
                                                                                    new TypeToken<List<OrderGoods>>() {
                                                                              }
                                                                                    .getType());
                                                                  for (int i = 0; i < data.size(); i++) {
                                                                      GoodsCommentModel model = new GoodsCommentModel();
                                                                      model.setGoods_id(data
                                                                              .get(i).getGoods_id());
                                                                      model.setDetail_id(data
                                                                              .get(i).getDetail_id());
                                                                      goodsComments
                                                                              .add(model);
                                                                  }
                                                                  // The list container is shown only when at least one
                                                                  // good arrives.
                                                                  if (data.size() > 0) {
                                                                      ll_list
                                                                              .setVisibility(View.VISIBLE);
                                                                  }
                                                                  adapter.setData(data);

                                                              } else {
                                                                  PromptUtil
                                                                          .showToast(
                                                                                  PublishFiltrateListActivity.this,
                                                                                  response.optString("message"));
                                                              }
                                                          }
                                                      },
                                                      new Response.ErrorListener() {
                                                          @Override
                                                          public void onErrorResponse(
                                                                  VolleyError error) {
                                                              PromptUtil
                                                                      .closeProgressDialog();
                                                              PromptUtil
                                                                      .showToast(
                                                                              PublishFiltrateListActivity.this,
                                                                              R.string.Network_error);
                                                          }
                                                      });
        // Volley runs the request on the shared application queue and delivers both callbacks on
        // the main thread, so they can touch views directly.
        MyApplication.getmQueue().add(request);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            // On confirm, the dialog is dismissed and the activity finishes without submitting.
            if (dialog == null) {
                dialog = new MyAlertDialog(this).setMessage(
                        "您还没有提交评价，确定退出吗？",
                        18, R.color.black, Gravity.CENTER)
                                                .setOnConfirmListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog
                                                                .dismiss();
                                                        finish();
                                                    }
                                                });

            }
            dialog.show();
            break;
        // The submit button sends the whole review in one request.
        case R.id.service_eva_btn:
            ServiceEvaList();
            break;
        }
    }

    /**
     * Builds the nested payload OrderServiceCommentModel, then a list holding one
     * ShopCommentModel, then that model's goods comments, and posts it as form fields.
     */
    private void ServiceEvaList() {
        // Goods without a written comment default to an anonymous five-star review
        if (data != null && data.size() > 0) {
            // Only models still without text are changed, for example two goods with one reviewed
            // send that review plus one default five-star entry; this step is skipped when data is
            // null or empty.
            for (GoodsCommentModel model : goodsComments) {
                if (model.getComment_content() == null) {
                    model.setComment_content("好评！");
                    model.setScore(5);
                    model.setIs_anonymous(1);
                }
            }
        }
        PromptUtil.createDialog(this).show();
        shopCommentModel = new ShopCommentModel();
        // Ratings are truncated to int, so 3.5 stars is sent as 3.
        shopCommentModel.setDipatch_score((int) rb_serviceEva_mer.getRating());
        shopCommentModel.setPack_score((int) rb_serviceEva_package.getRating());
        shopCommentModel
                .setLogistics_score((int) rb_serviceEva_people.getRating());
        shopCommentModel.setGoods_store_id(store_id);
        shopCommentModel.setOrder_comment_list(goodsComments);
        // The server format expects a list of shop comments, even though this screen always sends
        // exactly one.
        List<ShopCommentModel> list = new ArrayList<>();
        list.add(shopCommentModel);
        OrderServiceCommentModel serviceCommentModel = new OrderServiceCommentModel();

        serviceCommentModel.setOrder_store_sn(order_store_sn);
        // The member id is read from shared preferences, so the user is identified from stored
        // state and not from the intent.
        serviceCommentModel.setUser_id(CommonUtils
                .getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        serviceCommentModel.setComment_list(list);
        Map<String, String> params = new HashMap<String, String>();
        Gson n = new Gson();
        params.put("act", "item_comment");
        params.put("version", "V2");
        // The whole model is serialized once into the jsondata field, next to act and version; the
        // log line below serializes it a second time only for output.
        params.put("jsondata", n.toJson(serviceCommentModel));
        LogUtil.d("lxf_publisheva", "评价提交:" + n.toJson(serviceCommentModel));
        // NormalPostRequest receives the URL, both listeners, the form params and the POST method.
        final Request<JSONObject> request = new NormalPostRequest("http://api.shop.example/services/weixinpay",

        new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(response.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // getInt throws JSONException when status is missing or not numeric; that case
                    // only prints the trace, and the progress dialog has already been closed.
                    if (response.getInt("status") == 1) {
                        PromptUtil.showToast(PublishFiltrateListActivity.this,
                                "谢谢你的评价");
                        // The rating rows are hidden and the done button is shown before finish.
                        ll_mer.setVisibility(View.GONE);
                        ll_package.setVisibility(View.GONE);
                        ll_people.setVisibility(View.GONE);
                        btn_serviceEvafinished.setVisibility(View.VISIBLE);
                        btn_serviceEva_submit.setVisibility(View.GONE);
                        tv_sta_du.setVisibility(View.GONE);
                        // The event lets other subscribers refresh their order views.
                        EventBus.getDefault().post(new CommonGoodsOrderEvent());
                        finish();
                    } else {
                        // On failure the screen and all entered reviews stay, so the user can
                        // submit again.
                        PromptUtil.showToast(PublishFiltrateListActivity.this,
                                "评价失败，请重新提交");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(PublishFiltrateListActivity.this,
                        R.string.Network_error);
            }
        },
                                                              params, Request.Method.POST);
        MyApplication.getmQueue().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 0 with RESULT_OK are applied; a cancelled review keeps the
        // placeholder, which later gets the default text.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // The returned model replaces the whole slot, so its goods and detail ids must come
            // back from PublishEvaActivity.
            goodsComments.set(currentIndex, (GoodsCommentModel) data.getSerializableExtra("model"));
            // Marking the good as commented and resetting the adapter data lets the row show its
            // reviewed state.
            this.data.get(currentIndex).setComment(true);
            adapter.setData(this.data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
