/*
 * Loads one store order by its order_store_sn and shows buyer, store, goods, payment and price
 * details, with the title and bottom buttons chosen by the order status code. initWidget binds the
 * views, reads the order number from the intent and calls getOrderDetail, whose response fills
 * detailModel. The click handlers then read detailModel to open the return, review or payment
 * screens, or to confirm receipt. orderConfirm sends the receipt confirmation and, on success,
 * closes the screen and posts a CommonGoodsOrderEvent. LoadUtils shows the loading, empty and
 * network-error states around the detail request.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talteza.home.adapter.OrderGoodsListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.OrderDetailModel;
import com.talteza.home.entity.OrderGoods;
import com.talteza.home.entity.event.CommonGoodsOrderEvent;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OrderInfoActivity extends BaseActivity {

	private TextView tv_orderno, tv_user_name, tv_addr, tv_phone, tv_store_name,
			tv_bill, tv_pay_type, tv_delivery_type, tv_integal2money,
			tv_coupon, tv_total_price, tv_total_delivery_price, tv_real_pay,
			tv_store_freight, tv_order_time;
	/**
	 * Order number read from the intent. It stays null when the extra is absent and is sent as the
	 * order_store_sn request parameter.
	 */
	private String order_store_sn;
	// 10待付款；20已付款；30待收货；40待评价；50完成；60订单取消
	private ImageView iv_order_ok;
	private ListView lv_goods;
	private OrderGoodsListAdapter goodsListAdapter;
	private ScrollView scrollView;
	/**
	 * Set only by a successful getOrderDetail response; the click handlers read it afterwards.
	 */
	private OrderDetailModel detailModel;
	private LinearLayout ll_bottom;
	private Button bt_reject, bt_comment, bt_buyagin;
	private LoadUtils loadUtils;
	private MyAlertDialog alertDialog;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_order_info);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_buyagain).setOnClickListener(this);
		setTitle("订单详情");
		setRightButtonGone();

		scrollView = (ScrollView) findViewById(R.id.scroll);
		tv_orderno = (TextView) findViewById(R.id.tv_orderno);
		iv_order_ok = (ImageView) findViewById(R.id.iv_order_ok);
		tv_user_name = (TextView) findViewById(R.id.tv_username);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_delivery_type = (TextView) findViewById(R.id.tv_delivery_type);
		tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
		tv_integal2money = (TextView) findViewById(R.id.tv_integral2money);
		tv_bill = (TextView) findViewById(R.id.tv_bill);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_total_delivery_price = (TextView) findViewById(R.id.tv_total_delivery_price);
		tv_real_pay = (TextView) findViewById(R.id.tv_real_pay);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);

		ll_bottom = (LinearLayout) findViewById(R.id.bottom);
		bt_reject = (Button) findViewById(R.id.btn_reject);
		bt_reject.setOnClickListener(this);
		bt_comment = (Button) findViewById(R.id.btn_comment);
		bt_comment.setOnClickListener(this);
		bt_buyagin = (Button) findViewById(R.id.btn_buyagain);
		bt_buyagin.setOnClickListener(this);

		tv_store_name = (TextView) findViewById(R.id.tv_order_shop_name);
		tv_store_freight = (TextView) findViewById(R.id.tv_order_shop_freight);
		lv_goods = (ListView) findViewById(R.id.lv_order_product);
		Intent intent = getIntent();
		if (intent.getStringExtra("order_store_sn") != null) {
			order_store_sn = intent.getStringExtra("order_store_sn");
		}
		// Bound to this activity before the request, so load, success, dataNull and netError can
		// switch this page's state views.
		loadUtils = LoadUtils.getInstance(this);
		getOrderDetail();

		// 获取订单列表点击
		lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as an index into the order's goods list to find the goods_id
				// passed to ShopDetailActivity.
				Intent intent = new Intent(OrderInfoActivity.this,
						ShopDetailActivity.class);
				intent.putExtra(
						"good_id",
						detailModel.getOrder_detail_list().get((int) id)
								.getGoods_id());
				startActivity(intent);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_reject:

			// A non-empty goods list opens the return form for its first item. Otherwise the whole
			// list, possibly null, is passed to the return list screen.
			if (detailModel.getOrder_detail_list() != null&&detailModel.getOrder_detail_list().size()>0) {
				Intent intent = new Intent(this,
						ApplyForReturnShopActivity.class);
				intent.putExtra("model", (Serializable) detailModel
						.getOrder_detail_list().get(0));
				startActivity(intent);
			} else {
				Intent intent = new Intent(this,
						ApplyForReturnListActivity.class);
				intent.putExtra("list",
						(Serializable) detailModel.getOrder_detail_list());
				startActivity(intent);
			}

			break;
		case R.id.btn_comment:
			orderAppraise();
			break;
		case R.id.btn_buyagain:
			// Status 60 (cancelled) takes no action here. Status 10 (awaiting payment) goes to
			// payment, and status 30 (awaiting receipt) asks for confirmation first. Other codes
			// do nothing.
			if ("60".equals(detailModel.getOrder_status())) {

			} else if ("10".equals(detailModel.getOrder_status())) {
				// Pays for this same order using its number and real total amount; this screen
				// closes after the payment screen is started.
				Intent intent = new Intent(this, PayWayActivity.class);
				intent.putExtra("PaySN", detailModel.getOrder_store_sn());
				intent.putExtra("total", detailModel.getReal_total_money());
				intent.putExtra("ptacid ", "2");
				startActivity(intent);
				finish(false);

			} else if ("30".equals(detailModel.getOrder_status())) {
				// The alert dialog is created on first use and reused. Its confirm listener is set
				// again on every click and dismisses the dialog before sending the confirmation
				// request.
				if (alertDialog == null) {
					alertDialog = new MyAlertDialog(this);
				}
				alertDialog.setMessage("您要确认收货吗？", 18, R.color.black, Gravity.CENTER)
						.setOnConfirmListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
								orderConfirm();

							}
						}).show();
			}
			break;
		}
	}

	private void orderAppraise() {

		// Passes the full goods list, the store id and the order number to the review screen.
		Intent intent = new Intent(this, PublishFiltrateListActivity.class);
		intent.putExtra("goods",
				(Serializable) detailModel.getOrder_detail_list());
		intent.putExtra("store_id", detailModel.getStore_id());
		intent.putExtra("order_store_sn", detailModel.getOrder_store_sn());
		startActivity(intent);

	}

	private void orderConfirm() {
		PromptUtil.createDialog(this).show();
		HashMap<String, String> params = new HashMap<String, String>();
		// The member id comes from shared preferences rather than from detailModel.
		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("act", "item_finish");
		params.put("version", "V2");
		params.put("order_store_sn", detailModel.getOrder_store_sn());

		JsonUTF8Request request = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://java.backend.example/services/weixinpay", params), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d("lxf_publisheva", response.toString());
						PromptUtil.closeProgressDialog();
						// Status 1 means the receipt was confirmed. The screen then finishes and a
						// CommonGoodsOrderEvent goes to EventBus subscribers; any other status
						// keeps the screen open so the user can try again.
						if (1 == response.optInt("status")) {
							PromptUtil.showToast(OrderInfoActivity.this,
									"确认成功！");
							OrderInfoActivity.this.finish();
							EventBus.getDefault().post(
									new CommonGoodsOrderEvent());

						} else {
							PromptUtil.showToast(OrderInfoActivity.this,
									"确认收货失败，请重试");
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The progress dialog is closed on both the success and error paths, so it
						// does not outlive the request.
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(OrderInfoActivity.this,
								R.string.networkerror);
					}
				});
		MyApplication.getmQueue().add(request);
	}

	private void getOrderDetail() {
		// Shows the loading state; each later path replaces it through success, dataNull or
		// netError.
		loadUtils.load("加载订单详情...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "item_detail");
		params.put("pcatid", "1");
		params.put("order_store_sn", order_store_sn);
		params.put("version", "V2");

		JsonUTF8Request request = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://java.backend.example/services/weixinpay", params), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d("order_info", response.toString());

						// Only status 1 counts as found. The whole response object is then mapped
						// onto OrderDetailModel.
						if (1 == response.optInt("status")) {
							loadUtils.success();

							Gson gson = new Gson();
							detailModel = gson.fromJson(response.toString(),
									OrderDetailModel.class);
							tv_orderno.setText(detailModel.getOrder_store_sn());
							// The completed stamp is visible only for status 50.
							if ("50".equals(detailModel.getOrder_status())) {
								iv_order_ok.setVisibility(View.VISIBLE);
							} else {
								iv_order_ok.setVisibility(View.GONE);
							}

							// A missing name, address, phone or store name is shown as 未知 rather
							// than left blank.
							tv_user_name
									.setText(detailModel.getUsername() == null ? "未知"
											: detailModel.getUsername());
							tv_addr.setText(detailModel.getAddress() == null ? "未知"
									: detailModel.getAddress());
							tv_phone.setText(detailModel.getUser_phone() == null ? "未知"
									: detailModel.getUser_phone());
							tv_store_name
									.setText(detailModel.getStore_name() == null ? "未知"
											: detailModel.getStore_name());

							// A null transport, or one that parses to zero such as "0" or "0.00",
							// shows 包邮. A value of "12.5" shows 运费￥12.5.
							if (detailModel.getTransport() != null
									&& Double.parseDouble(detailModel
											.getTransport()) != 0)
								tv_store_freight.setText("运费￥"
										+ detailModel.getTransport());
							else
								tv_store_freight.setText("包邮");

							List<OrderGoods> goods = detailModel
									.getOrder_detail_list();
							// The goods adapter is set only when the list has rows. An empty or
							// null list leaves the ListView without an adapter.
							if (goods != null && goods.size() > 0) {
								goodsListAdapter = new OrderGoodsListAdapter(
										OrderInfoActivity.this, goods);
								lv_goods.setAdapter(goodsListAdapter);
							}
							tv_pay_type.setText(detailModel.getPayway_type());
							tv_delivery_type.setText(detailModel
									.getDipatch_type());

							// is_bill 2 means no invoice; every other value is shown as yes.
							if (detailModel.getIs_bill() == 2) {
								tv_bill.setText("否");
							} else {
								tv_bill.setText("是");
							}

							// Amounts are shown as the service returned them, with only a sign and
							// currency prefix added.
							tv_coupon.setText("-￥" + detailModel.getCoupon());
							tv_total_delivery_price.setText("+￥"
									+ detailModel.getTransport());
							tv_total_price.setText("￥"
									+ detailModel.getTotal_goods());
							tv_real_pay.setText("￥"
									+ detailModel.getReal_total_money());
							tv_order_time.setText(detailModel.getCreatetime());

							// Only status 30 keeps the bottom bar, reusing the buy-again button as
							// the confirm-receipt action. Every other status hides the bar and
							// takes its title from the status code, and an unknown code keeps the
							// title 订单详情.
							if ("30".equals(detailModel.getOrder_status())) {
								setTitle("待收货");
								bt_buyagin.setVisibility(View.VISIBLE);
								bt_buyagin.setText("确认收货");
							} else {
								ll_bottom.setVisibility(View.GONE);
								if ("60".equals(detailModel.getOrder_status())) {
									setTitle("已取消");
								} else if ("10".equals(detailModel
										.getOrder_status())) {
									setTitle("待付款");
								} else if ("40".equals(detailModel
										.getOrder_status())) {
									setTitle("待评价");
								} else if ("50".equals(detailModel
										.getOrder_status())) {
									setTitle("已完成");
								} else if ("20".equals(detailModel
										.getOrder_status())) {
									setTitle("已付款");
								}
							}

							// Posted to the view's message queue so the scroll to the top runs
							// after the newly set texts and goods list have been laid out.
							scrollView.post(new Runnable() {

								@Override
								public void run() {
									scrollView.scrollTo(0, 0);
								}
							});
						} else {
							// Any status other than 1 is treated as an order that does not exist.
							loadUtils.dataNull("sorry，该订单不存在", null, null);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The error state offers a retry that repeats the same detail request.
						loadUtils
								.netError(new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										getOrderDetail();
									}
								});
					}
				});
		MyApplication.getmQueue().add(request);
	}

	/**
	 * The "#" pattern keeps no decimals and rounds half-even: 12.5 gives "12", 13.5 gives "14",
	 * and 12.6 gives "13".
	 */
	public static String formatDouble(double d) { // 格式化
		DecimalFormat df = new DecimalFormat("#");
		String frmStr = df.format(d);
		return frmStr;
	}
}
