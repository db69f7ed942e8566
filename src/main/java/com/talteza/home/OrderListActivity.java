/*
 * Shows the signed-in member's orders in a pull-to-refresh list, filtered by the status tab chosen
 * in a horizontal tab bar, and runs the per-order actions offered by the list adapter. Every fetch
 * goes through getData, whose paging window depends on the shared loadMode field (0 initial or
 * single-row reload, 1 load more, 2 pull-down or tab switch) and on whether one row is being
 * reloaded. Actions either start another screen after saving the row in position, or send a Volley
 * request and then reload that row or drop it from orders. When another screen posts a
 * CommonGoodsOrderEvent, onEventMainThread uses the saved position to update that row.
 */
package com.talteza.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.OrderListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.OrderList;
import com.talteza.home.entity.event.CommonGoodsOrderEvent;
import com.talteza.home.list.fragment.StoreListInformatiomFragment;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.MyHorizontalScrollView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */

public class OrderListActivity extends BaseActivity implements SimpleXListView.IXListViewListener {

    /**
     * Tab labels, filled from the array_order_status string resource in initControl and handed to
     * the tab bar.
     */
    private ArrayList<String> tabTitle = new ArrayList<>();//标签栏

    private SimpleXListView listview;

    private MyAlertDialog alertDialog;

    /**
     * All orders currently shown, in display order; the adapter receives this same list through
     * setOrders, and row positions coming back from the adapter index into it.
     */
    private ArrayList<OrderList> orders = new ArrayList<>();

    private MyHorizontalScrollView view_type;

    /**
     * Rows requested per page; a reply shorter than this tells getData that there is nothing more
     * to load.
     */
    private int pageSize = 5;

    private OrderListAdapter adapter;

    private LoadUtils loadUtils;

    /**
     * Order status filter per tab, indexed by currIndex; an empty entry means the request carries
     * no order_status parameter, so tab 0 lists every order.
     */
    private String[] orderTypes = new String[]{
            "", "10", "30", "40", "100", "60"
    };

    /**
     * Index of the selected tab, also used to pick the filter in orderTypes; seeded from the
     * "index" extra of the launching intent.
     */
    private int currIndex = 0;

    /**
     * Tab index at the time of the last load-more; getData compares it with currIndex to choose
     * between notifying the existing adapter and setting the adapter on the list again.
     */
    private int lastIndex = -1;

    /**
     * Set before each getData call and read again when its reply arrives, so it decides both the
     * paging window and which list indicator gets stopped.
     */
    private int loadMode = 0;// 0：加载 1：上拉加载 2：下拉刷新

    /**
     * Row whose action last opened another screen; onEventMainThread reloads or removes this row
     * when that screen reports a change.
     */
    private int position;

    /**
     * Bottom sheet for the green channel message, built once on first use and reused for later
     * orders.
     */
    private MyDialog dialog;

    // 绿色通道对话框当前对应的订单
    private int greenPosition;

    /**
     * Text box inside the green channel dialog; sendGreenChannel reads its trimmed text.
     */
    private EditText et_content;

    /**
     * Length limit enforced by the text watcher in orderGreen.
     */
    private static final int MAX_WORD = 100;

    /**
     * Read once from resources; its entries become the tab labels in the same order.
     */
    private String[] arr_order_status;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_order_list);
        setTitle("我的订单");
        setRightButtonGone();
        setGestureEnabled(false);
        findViewById(R.id.btn_back).setOnClickListener(this);
        loadUtils = LoadUtils.getInstance(this);
        // Starting tab comes from the intent, or 0 when the extra is absent.
        currIndex = getIntent().getIntExtra("index", 0);
        // initList must run before initControl, since selecting the starting tab runs a handler
        // that uses listview. The event bus registration below is undone in onDestroy.
        initList();
        initControl();
        EventBus.getDefault().register(this);
    }

    /**
     * Fetches one page of orders, or a single order when refresh is true and position is a row
     * index, and merges the reply into orders. Pull-down refresh or a tab switch asks from offset
     * 0; load more asks from orders.size(); a row reload asks for exactly one item at that row's
     * offset. Example: with 10 rows shown, load more sends f=10 and c=5; reloading row 3 sends f=3
     * and c=1.
     */
    private void getData(boolean refresh, final int position) {
        loadUtils.success();

        // A blocking progress dialog appears only for non-refresh loads in mode 0 or 2, such as a
        // tab switch; load more and pull-down rely on the list's own indicators instead.
        if (loadMode == 0 || loadMode == 2) {
            if (!refresh) {
                PromptUtil.createDialog(this).show();
            }
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("act", "item_list");
        // The member id from shared preferences decides whose orders are listed; every request in
        // this class sends it.
        param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

        // Covers both a pull-down (refresh with position -1) and a tab switch (mode 2 with refresh
        // false), which both restart from the first page.
        if (loadMode == 2 && (!refresh || position == -1)) {
            param.put("f", "0");
            param.put("c", String.valueOf(pageSize));
        } else {
            if (!refresh) {
                param.put("f", String.valueOf(orders.size()));
                param.put("c", String.valueOf(pageSize));
            } else {
                // Offset equals the row index, so with count 1 the reply's single entry is the one
                // that replaces orders at that index.
                param.put("f", String.valueOf(position));
                param.put("c", String.valueOf(1));
            }
        }

        if (!"".equals(orderTypes[currIndex])) {
            param.put("order_status", orderTypes[currIndex]);
        }
        param.put("version", "V2");

        final JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl("http://service.example/services/weixinpay", param),
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject obj) {

                LogUtil.i("shoplistactivtiy.list" + obj.toString());
                Gson gson = new Gson();
                try {

                    // Single-row reload: the first entry of the reply replaces the row in place.
                    // No progress dialog is closed here because getData opens none for refresh
                    // calls.
                    if (refresh && position != -1 && 1 == obj.getInt("status") && obj.has("store_list")) {
                        ArrayList<OrderList> arrayList = gson.fromJson(obj.optJSONArray("store_list").toString(),
                                new TypeToken<ArrayList<OrderList>>() {
                                }.getType());
                        orders.set(position, arrayList.get(0));
                        adapter.setOrders(orders);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Every other outcome, including a failed single-row reload, closes the
                        // progress dialog and is then handled by loadMode.
                        PromptUtil.closeProgressDialog();
                        if (1 == obj.getInt("status") && obj.has("store_list")) {
                                if (loadMode == 1) {
                                    listview.stopLoadMore();
                                }
                                if (loadMode == 2) {
                                    // A pull-down or tab switch replaces the list, so old rows are
                                    // dropped before the new page is appended.
                                    orders.clear();
                                    listview.stopRefresh(true);
                                }
                                ArrayList<OrderList> arrayList = gson.fromJson(obj.optJSONArray("store_list")
                                                .toString(),
                                        new TypeToken<ArrayList<OrderList>>() {
                                        }.getType());
                                // New rows are appended after the existing ones; after the clear
                                // above this amounts to a full replacement.
                                orders.addAll(arrayList);
                                // Adapter and its button listener are created once, on the first
                                // successful reply; all later pages reuse them.
                                if (adapter == null) {
                                    adapter = new OrderListAdapter(OrderListActivity.this);
                                    adapter.setOnItemButtonClickListener(new OrderListAdapter.OnItemButtonClickListener() {

                                        @Override
                                        public void onOrderProgressClick(int position) {
                                            Intent intent = new Intent(OrderListActivity.this, OrderScheduleListActivity.class);
                                            intent.putExtra("order_detail_id", orders.get(position)
                                                    .getOrder_detail_list().get(0).getDetail_id());
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onOrderDelClick(final int position) {
                                            if (alertDialog == null) {
                                                alertDialog = new MyAlertDialog(OrderListActivity.this);
                                            }
                                            alertDialog.setMessage("您确定要删除该订单吗？", 18, R.color.black, Gravity.CENTER)
                                                    .setOnConfirmListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            alertDialog.dismiss();
                                                            orderCancel(2, position);
                                                        }
                                                    }).show();
                                        }

                                        @Override
                                        public void onOrderButtonClick(int flag, final int position) {
                                            // The alert dialog is shared by all confirmations and
                                            // built lazily here; orderFinish relies on this having
                                            // run, which holds since it is only reached through
                                            // case 12.
                                            if (alertDialog == null) {
                                                alertDialog = new MyAlertDialog(OrderListActivity.this);
                                            }
                                            switch (flag) {
                                                case 1:
                                                    orderReturn(position);
                                                    break;
                                                case 2:
                                                    alertDialog.setMessage("您要取消此订单吗？", 18, R.color.black, Gravity.CENTER)
                                                            .setOnConfirmListener(new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {
                                                                    alertDialog.dismiss();
                                                                    orderCancel(1, position);
                                                                }
                                                            }).show();
                                                    break;
                                                case 3:
                                                    orderPay(position);
                                                    break;
                                                case 4:
                                                    orderAppraise(position);
                                                    break;
                                                case 5:
                                                    alertDialog.setMessage("您要确认收货吗？", 18, R.color.black, Gravity.CENTER)
                                                            .setOnConfirmListener(new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {
                                                                    alertDialog.dismiss();
                                                                    orderConfirm(position);
                                                                }
                                                            }).show();
                                                    break;
                                                case 6:
                                                    orderCheck(position);
                                                    break;
                                                case 7:
                                                    orderAddr(position);
                                                    break;
                                                case 8:
                                                    orderGreen(position);
                                                    break;
                                                case 9:
                                                    orderReturnCheck(position);
                                                    break;
                                                case 10:
                                                    orderRaiseCheck(position);
                                                    break;
                                                case 12:
                                                    orderFinish(position);
                                                    break;
                                                case 13:
                                                    orderRefund(position);
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void onOrderItem(int flag, int position_g, int position_c) {
                                            if (flag == 1) {
                                                Intent intent = FragmentHelper.getFragmentIntent(
                                                        OrderListActivity.this,
                                                        "StoreListInformatiomFragment",
                                                        StoreListInformatiomFragment.class.getName(), null, 0, 0,
                                                        BaseActivityFragment.class);
                                                intent.putExtra("goods_store_id", orders.get(position_g).getStore_id());
                                                intent.putExtra("goods_store_type", "1");
                                                startActivity(intent);
                                            } else if (flag == 2) {
                                                orderDetail(position_g);
                                            }
                                        }
                                    });
                                    listview.setAdapter(adapter);
                                }
                                // 判断此时是否有数据, 如果数据为空, 显示提示语
                                if (arrayList.size() == 0) {
                                    LogUtil.d("order_list", "订单列表空" + loadMode);
                                    if (loadMode == 0 || loadMode == 2) {
                                        loadUtils.dataNull("sorry，您当前没有订单数据", null, null);
                                    }
                                    if (loadMode == 1) {
                                        listview.setPullLoadEnable(false);
                                    }

                                } else if (arrayList.size() < pageSize) {
                                    if (loadMode == 0 || loadMode == 1) {
                                        listview.setPullLoadEnable(false);
                                    }
                                } else {
                                    // A full page may be followed by more, so load more is enabled
                                    // again.
                                    listview.setPullLoadEnable(true);
                                }

                                // lastIndex only changes in onLoadMore, so this branch is taken
                                // for load-more replies and later loads on the same tab; after a
                                // tab switch the adapter is set on the list again.
                                if (lastIndex == currIndex) {
                                    synchronized (orders) {
                                        adapter.setOrders(orders);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    adapter.setOrders(orders);
                                    listview.setAdapter(adapter);
                                }

                        } else {
                            // Server reported failure or sent no store_list: only the initial load
                            // shows the server message, while load more and refresh just stop
                            // their indicators.
                            if (loadMode == 0) {
                                loadUtils.dataNull("sorry，" + obj.optString("message"), null, null);
                            }
                            if (loadMode == 1) {
                                listview.stopLoadMore();
                            }
                            if (loadMode == 2) {
                                listview.stopRefresh(false);
                            }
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
                // Network failure on the initial load shows a retry screen whose button calls
                // getData again in mode 0, that is from offset orders.size() with a full page.
                if (loadMode == 0) {
                    loadUtils.netError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData(false, 0);
                        }
                    });
                }
                if (loadMode == 1) {
                    listview.stopLoadMore();
                }
                if (loadMode == 2) {
                    listview.stopRefresh(false);
                }

            }
        }
        );
        // All requests in this class go through the application's shared Volley queue; replies
        // arrive later, after loadMode may have been changed by another call.
        MyApplication.getmQueue().add(getRequest);//添加到volley队列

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

    /**
     * Builds the status tabs from resources and reloads the list whenever a tab is checked.
     */
    private void initControl() {
        view_type = (MyHorizontalScrollView) findViewById(R.id.order_type);
        arr_order_status = getResources().getStringArray(R.array.array_order_status);
        for (int i = 0; i < arr_order_status.length; i++) {
            tabTitle.add(arr_order_status[i]);
        }
        view_type.setSomeParam(tabTitle, this, 5);

        view_type.setOnItemCheckListener(new MyHorizontalScrollView.OnItemCheckListener() {

            // Switching tab stops any running load-more or refresh, then fetches in mode 2 so
            // orders is cleared and reloaded from offset 0 with the new filter. Load more is
            // re-enabled since the new tab may have more pages.
            @Override
            public void onChecked(int position) {
                if (loadMode == 1) {
                    listview.stopLoadMore();
                }
                if (loadMode == 2) {
                    listview.stopRefresh(true);
                }
                loadMode = 2;
                listview.setPullLoadEnable(true);
                currIndex = position;
                getData(false, 0);
            }
        });
        // Selects the starting tab from currIndex; onNewIntent uses the same call to jump to
        // another tab.
        view_type.performLabelClick(currIndex);
    }

    /**
     * Enables both pull-down refresh and pull-up load more, with this activity as the listener.
     */
    private void initList() {
        listview = (SimpleXListView) findViewById(R.id.lv_my_order);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        listview.setPullLoadEnable(true);
    }

    @Override
    public void onRefresh() {
        loadMode = 2;
        getData(true, -1);
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        lastIndex = currIndex;
        getData(false, -1);
    }

    /**
     * 申请退货
     */

    private void orderReturn(int position) {
        // Saves the row for onEventMainThread. An order with one item opens the single-item return
        // form with that item; otherwise the list form gets all items, with refund_type "2" when
        // getIs_foundraise() is 2 and "1" otherwise.
        this.position = position;
        Intent intent;
        if (orders.get(position).getOrder_detail_list().size() == 1) {
            intent = new Intent(this, ApplyForReturnShopActivity.class);
            intent.putExtra("refund_type", "1");
            intent.putExtra("model", orders.get(position).getOrder_detail_list().get(0));
        } else {
            intent = new Intent(this, ApplyForReturnListActivity.class);
            if (orders.get(position).getIs_foundraise() == 2) {
                intent.putExtra("refund_type", "2");
            } else {
                intent.putExtra("refund_type", "1");
            }
            intent.putExtra("list", orders.get(position).getOrder_detail_list());
        }
        startActivity(intent);
    }


    /**
     * 取消订单或者删除订单
     *
     * @param flag     1：取消 2：删除
     * @param position 哪个订单发生改变
     */
    private void orderCancel(final int flag, final int position) {
        // The progress dialog stays up until the reply or error; a later single-row reload through
        // getData opens no dialog of its own.
        PromptUtil.createDialog(this).show();

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "item_change");
        params.put("version", "V2");
        params.put("order_store_sn", orders.get(position).getOrder_store_sn());
        // The flag goes to the server as pcatid: 1 cancels, 2 deletes.
        params.put("pcatid", String.valueOf(flag));
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl("http://service.example/services/orderCar", params), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("lxf_publisheva", response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 1) {
                            // On the all-orders tab the cancelled row is reloaded in place to show
                            // its new state; on other tabs it is removed. A deleted order is
                            // always removed.
                            if (flag == 1) {
                                PromptUtil.showToast(OrderListActivity.this, "取消成功");
                                if (currIndex == 0) {
                                    getData(true, position);
                                } else {
                                    orders.remove(position);
                                    adapter.setOrders(orders);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                PromptUtil.showToast(OrderListActivity.this, "删除成功");
                                orders.remove(position);
                                adapter.setOrders(orders);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            PromptUtil.showToast(OrderListActivity.this, "操作失败，请重试");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(OrderListActivity.this, R.string.networkerror);
            }
        });
        MyApplication.getmQueue().add(request);
    }

    /**
     * 付款方法
     */

    private void orderPay(int position) {
        // Passes the payment serial number, store real price and pay price to the payment screen;
        // isPayBill is true only when getIs_pay() returns 2.
        Intent intent = new Intent(this, PayWayActivity.class);
        OrderList order = orders.get(position);
        intent.putExtra("PaySN", order.getPaySn());
        intent.putExtra("total", order.getStore_real_price());
        intent.putExtra("totalPay", order.getPay_price());
        intent.putExtra("pcatid", "4");
        intent.putExtra("isPayBill", order.getIs_pay() == 2);
        startActivity(intent);
    }

    /**
     * 商品评价
     */

    private void orderAppraise(int position) {
        // Saves the row, then opens the review screen with all items of the order, its store id
        // and its order serial number.
        this.position = position;
        Intent intent = new Intent(this, PublishFiltrateListActivity.class);
        intent.putExtra("goods", orders.get(position).getOrder_detail_list());
        intent.putExtra("store_id", orders.get(position).getStore_id());
        intent.putExtra("order_store_sn", orders.get(position).getOrder_store_sn());
        startActivity(intent);
    }

    /**
     * 确认订单
     */

    private void orderConfirm(final int position) {
        // Also reached from orderFinish. On success the row is reloaded on tab 0 and removed on
        // other tabs, the same as a cancel.
        PromptUtil.createDialog(this).show();

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("act", "item_finish");
        params.put("version", "V2");
        params.put("order_store_sn", orders.get(position).getOrder_store_sn());
        JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
                URL.getUrl("http://service.example/services/weixinpay", params), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d("lxf_publisheva", response.toString());
                        PromptUtil.closeProgressDialog();
                        if (response.optInt("status") == 1) {
                            PromptUtil.showToast(OrderListActivity.this, "确认成功");
                            if (currIndex == 0) {
                                getData(true, position);
                            } else {
                                orders.remove(position);
                                adapter.setOrders(orders);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            PromptUtil.showToast(OrderListActivity.this, "确认收货失败，请重试");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(OrderListActivity.this, R.string.networkerror);
            }
        });
        MyApplication.getmQueue().add(request);
    }

    /**
     * 查看商品评价
     */

    private void orderCheck(int position) {
        // Saves the row; one item opens that goods' review list by goods_id, several items open a
        // list of them.
        this.position = position;
        Intent intent;
        if (orders.get(position).getOrder_detail_list().size() == 1) {
            intent = new Intent(this, MerchandiseValuelistActivity.class);
            intent.putExtra("goods_id", orders.get(position).getOrder_detail_list().get(0).getGoods_id());
        } else {
            intent = new Intent(this, GoodsEvaCheckListActivity.class);
            intent.putExtra("list", orders.get(position).getOrder_detail_list());
        }
        startActivity(intent);
    }

    /**
     * 地址变更
     */

    private void orderAddr(int position) {
        this.position = position;
        Intent intent = new Intent(this, ZeroBuyAddressActivity.class);
        OrderList order = orders.get(position);
        // With no receiver address, flag 0 and the order serial number are sent; otherwise flag 1
        // with the current address, receiver and phone.
        if (order.getReceiver_address() == null || "".equals(order.getReceiver_address())) {
            intent.putExtra("flag", 0);
            intent.putExtra("order_store_sn", order.getOrder_store_sn());
        } else {
            intent.putExtra("flag", 1);
            intent.putExtra("addr", order.getReceiver_address());
            intent.putExtra("name", order.getReceiver());
            intent.putExtra("phone", order.getReceiver_phone());
        }
        startActivity(intent);
    }

    /**
     * 发送绿色通道
     */

    private void orderGreen(final int position) {
        // Kept in a field because the send button's listener is attached only once, when the
        // dialog is first built; reading greenPosition makes it send for the order of the latest
        // call rather than the first one.
        greenPosition = position;
        if (dialog == null) {
            dialog = new MyDialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_green_channel_layout, null);
            et_content = (EditText) contentView.findViewById(R.id.et_content);
            et_content.addTextChangedListener(new TextWatcher() {
                private CharSequence temp;

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    temp = arg0;
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int selectionStart = et_content.getSelectionStart();
                    int selectionEnd = et_content.getSelectionEnd();
                    if (temp.length() > MAX_WORD) {
                        s.delete(selectionStart - 1, selectionEnd);
                        et_content.setText(s);
                        et_content.setSelection(et_content.getText().toString().length());
                        PromptUtil.showToast(OrderListActivity.this, "不能多于" + MAX_WORD + "字");
                    }

                }
            });
            contentView.findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGreenChannel(greenPosition);
                }
            });
            // Built once; later calls only show the same dialog again, keeping any text typed
            // before.
            dialog.addContentView(contentView).setDialogSize(-1, -2).setDialogGravity(Gravity.BOTTOM)
                    .setDialogAnimationStyle(R.style.dialog_up_down_animation);
        }
        dialog.show();
    }

    /**
     * Blank or whitespace-only text is rejected with a toast and nothing is sent.
     */
    private void sendGreenChannel(final int position) {
        if ("".equals(et_content.getText().toString().trim())) {
            PromptUtil.showToast(this, "请填写内容");
        } else {
            PromptUtil.createDialog(this).show();

            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
            params.put("act", "order_vip");
            // The order is looked up at send time using the row saved by orderGreen.
            params.put("order_store_sn", orders.get(position).getOrder_store_sn());
            params.put("content", et_content.getText().toString().trim());
            params.put("version", "V2");
            JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
                    URL.getUrl("http://service.example/services/weixinpay", params), null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            LogUtil.d("lxf_sendgreen", response.toString());
                            PromptUtil.closeProgressDialog();
                            // The dialog closes only on success; on failure it stays open with the
                            // text so the user can send again.
                            if (response.optInt("status") == 1) {
                                PromptUtil.showToast(OrderListActivity.this, "发送成功");
                                dialog.dismiss();
                            } else {
                                PromptUtil.showToast(OrderListActivity.this, "发送失败，请重试");
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    PromptUtil.closeProgressDialog();
                    PromptUtil.showToast(OrderListActivity.this, R.string.networkerror);
                }
            });
            MyApplication.getmQueue().add(request);
        }
    }

    /**
     * 退款查看
     */

    private void orderReturnCheck(int position) {
        // Saves the row, then one item opens the result screen for that item and several open the
        // list screen; both are marked isCommonGoods.
        this.position = position;
        int size = orders.get(position).getOrder_detail_list().size();
        Intent intent;
        if (size == 1) {
            intent = new Intent(this, ApplyResultActivity.class);
            intent.putExtra("isCommonGoods", true);
            intent.putExtra("model", orders.get(position).getOrder_detail_list().get(0));
        } else {
            intent = new Intent(this, ApplyForReturnListActivity.class);
            intent.putExtra("isCommonGoods", true);
            intent.putExtra("list", orders.get(position).getOrder_detail_list());
        }
        startActivity(intent);
    }

    /**
     * 打开 MyRaiseonListActivity，index 为 1
     */

    private void orderRaiseCheck(int position) {
        // Only the row is saved; the opened screen receives no order data, just index 1.
        this.position = position;
        Intent intent = new Intent(this, MyRaiseonListActivity.class);
        intent.putExtra("index", 1);
        startActivity(intent);
    }

    /**
     * 订单详情
     */

    private void orderDetail(int position) {
        this.position = position;
        OrderList order = orders.get(position);
        // Orders whose order_type is "4" open no detail screen.
        if (!"4".equals(order.getOrder_type())) {
            Intent intent = new Intent(this, OrderInfoActivity.class);
            intent.putExtra("order_store_sn", order.getOrder_store_sn());
            startActivity(intent);
        }
    }

    /**
     * 完成订单
     */

    private void orderFinish(final int position) {
        // Reuses orderConfirm after its own confirmation prompt; alertDialog is non-null here
        // because onOrderButtonClick creates it before dispatching to this method.
        alertDialog.setMessage("您要确认完成吗？", 18, R.color.black, Gravity.CENTER)
                .setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        orderConfirm(position);
                    }
                }).show();
    }

    /**
     * 退款详情
     */

    private void orderRefund(int position) {
        // Saves the row, then opens the refund detail for the order's serial number.
        this.position = position;
        Intent intent = new Intent(this, RefundActivity.class);
        intent.putExtra("order_store_sn", orders.get(position).getOrder_store_sn());
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d("lxf_order_list_newIntent", "订单刷新。。。。。");
        // A relaunch carrying a new index switches to that tab and reloads it.
        currIndex = intent.getIntExtra("index", 0);
        view_type.performLabelClick(currIndex);
        super.onNewIntent(intent);
    }

    /**
     * Runs on the main thread when another screen posts a CommonGoodsOrderEvent. loadMode 0 makes
     * getData reload only the saved row. The row is reloaded on tab 0, or on tab 2 when its
     * current status is "20"; otherwise it is removed from the list.
     */
    public void onEventMainThread(CommonGoodsOrderEvent eventOne) {
        LogUtil.d("order_list_refresh", "订单状态修改成功");
        loadMode = 0;
        if (currIndex == 0 || (currIndex == 2 && "20".equals(orders.get(position).getOrder_status()))) {
            getData(true, position);
        } else {
            orders.remove(position);
            adapter.setOrders(orders);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initWidget, so the event bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
