/*
 * Loads and shows the progress of one order item, identified by the order_detail_id extra. It
 * sends a GET request with act item_record and version V2. The response fills the order number, an
 * optional logistics block and a list rendered by OrderScheduleAdapter. LoadUtils switches the
 * screen between loading, success, empty and network-error states, and its retry action re-runs
 * the same request. Separate helpers build a full-screen popup that closes on any touch.
 */
package com.talteza.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.OrderScheduleAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.OrderScheduleModel;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OrderScheduleListActivity extends BaseActivity {

    private ListView lv_schedule;
    private RelativeLayout rl_logistic;
    private ImageView iv_logistic;
    private TextView tv_logistic_name, tv_logistic_contact, tv_logistic_no, tv_order_no;
    private OrderScheduleAdapter scheduleAdapter;
    private PopupWindow popWindow;

    private String order_detail_id;
    private List<OrderScheduleModel> data;

    private LoadUtils loadUtils;
    private ScrollView scrollView;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_orderschedule_list);
        findViewById(R.id.btn_back).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        setTitle("订单进度");
        setRightButtonGone();
        order_detail_id = getIntent().getStringExtra("order_detail_id");
        initView();
        // loadUtils must exist before getOrderSchedule runs, because the request starts by calling
        // loadUtils.load.
        loadUtils = LoadUtils.getInstance(this);
        getOrderSchedule();
    }

    private void initView() {
        lv_schedule = (ListView) findViewById(R.id.lv_order_schedule);
        scheduleAdapter = new OrderScheduleAdapter(this);
        lv_schedule.setAdapter(scheduleAdapter);

        rl_logistic = (RelativeLayout) findViewById(R.id.rl_logistic);
        iv_logistic = (ImageView) findViewById(R.id.iv_logistic);
        tv_logistic_name = (TextView) findViewById(R.id.tv_logistic_name);
        tv_logistic_contact = (TextView) findViewById(R.id.tv_logistic_contact);
        tv_logistic_no = (TextView) findViewById(R.id.tv_logistic_no);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
    }

    private void getOrderSchedule() {
        loadUtils.load("加载订单进度...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_detail_id", order_detail_id);
        params.put("act", "item_record");
        params.put("version", "V2");
        params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        JsonUTF8Request orderRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://backend.example/services/weixinpay", params), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt yields 0 when status is missing, so a malformed reply falls into the same
                // empty state as an explicit failure.
                if (response.optInt("status") == 1) {
                    tv_order_no.setText(response.optString("order_sn"));
                    // The presence of the logistic_name key decides the whole block; if it is
                    // absent, the row is hidden rather than left with blank fields.
                    if (response.has("logistic_name")) {
                        tv_logistic_no.setText(response.optString("logistic_code"));
                        tv_logistic_contact.setText(response.optString("logistic_phone"));
                        tv_logistic_name.setText(response.optString("logistic_name"));
                    } else {
                        rl_logistic.setVisibility(View.GONE);
                    }
                    if (response.has("item_list")) {
                        LogUtil.d("order_schedule",response.toString());
                        loadUtils.success();
                        Gson gson = new Gson();
                        // item_list is read back as a string and parsed by Gson into
                        // OrderScheduleModel objects; the parsed list is kept in data and also
                        // handed to the adapter.
                        data = gson.fromJson(response.optString("item_list"), new TypeToken<List<OrderScheduleModel>>() {
                        }.getType());
                        scheduleAdapter.setData(data);
                        // Posting the scroll defers it until after the layout that setData
                        // triggers, so the page ends up at the top once the list has grown.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0,0);
                            }
                        });
                    } else {
                        // A successful status with no item_list is treated the same as a failed
                        // status and shows the empty message.
                        loadUtils.dataNull("sorry，当前订单进度为空", null, null);
                    }
                } else {
                    loadUtils.dataNull("sorry，当前订单进度为空", null, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The retry action calls getOrderSchedule again, which shows the loading state and
                // queues a fresh request.
                loadUtils.netError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOrderSchedule();
                    }
                });
            }
        });
        MyApplication.getmQueue().add(orderRequest);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void NamePop() {
        final View popupWindow_view = getLayoutInflater().inflate(R.layout.pop_trackpakage,
                null, false);
        // The last argument makes the popup focusable. Its content fills the screen, so touches
        // land on popupWindow_view.
        popWindow = new PopupWindow(popupWindow_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置动画效果
        popWindow.setAnimationStyle(R.style.popupAnimation);
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch dismisses the popup and clears the field, so the next call to
                // getPopupWindow1 builds a new one. Returning false leaves the event unconsumed.
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                    popWindow = null;
                }
                return false;
            }
        });
    }

    private void getPopupWindow1() {
        // A popup that already exists is dismissed; only when none exists is a new one built.
        if (popWindow != null) {
            popWindow.dismiss();
        } else {
            NamePop();
        }
    }

}
