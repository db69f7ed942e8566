/*
 * Shows the details of one discount-box order and lets the user confirm receipt of it. initWidget
 * binds the views, reads order_detail_id, box_id and box_type from the launching intent, and calls
 * getOrderDetail. getOrderDetail requests the order, parses it with Gson into detailModel and
 * fills the screen, using box_type to pick which list adapters or single-product panel appear. The
 * click handlers read from detailModel, so they rely on the detail response having arrived.
 * Confirming receipt goes through a dialog to orderConfirm, which finishes the screen on success
 * and posts a CommonGoodsOrderEvent on EventBus.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.talteza.home.adapter.PackageCommdityAdapter;
import com.talteza.home.adapter.PackageHundaAdapter;
import com.talteza.home.adapter.PackageInPackageAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.DiscountPackage;
import com.talteza.home.entity.DiscountPackageOrderDetailModel;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.entity.event.CommonGoodsOrderEvent;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.MyListView;
import com.ypy.eventbus.EventBus;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/** 
 * 特惠盒子订单详情
 */

public class DiscountPackageOrderInfoActivity extends BaseActivity {

	private ScrollView scrollView;
	private TextView tv_orderno, tv_user_name, tv_addr, tv_phone,
			tv_pay_type, tv_delivery_type, tv_integal2money, tv_bill,
			tv_coupon, tv_rewards, tv_rewards_money, tv_total_price,
			tv_total_delivery_price, tv_real_pay, tv_order_time,
			tv_store_name, tv_store_freight, tv_name, tv_price, tv_amount;
	private MyListView lv_list1, lv_list2;
	private PackageCommdityAdapter packageCommdityAdapter;
	private PackageInPackageAdapter packageInPackageAdapter;
	private Button bt_reject, bt_comment, bt_buyagin;
	private LinearLayout ll_bottom;
	private LoadUtils loadUtils;
	/**
	 * Stays null until getOrderDetail gets a successful response; the list item clicks and the
	 * product image click read it without a null check.
	 */
	private DiscountPackageOrderDetailModel detailModel;
	/**
	 * Taken from the intent, sent as query parameters, and box_type is parsed as an int to choose
	 * the layout (1, 2, 3 or 4 in the switches below).
	 */
	private String order_detail_id, box_id, box_type;
	/**
	 * Used only when box_type is 3: this one backs lv_list2 with the soft list, while adapterShop
	 * backs lv_list1 with the goods list.
	 */
	private PackageHundaAdapter<DiscountPackage> adapter;
	private ImageView iv_product, iv_order_ok;
	private View view_soft, line;
	private PackageHundaAdapter<ShopDetail> adapterShop;
	/**
	 * Created on the first confirm click and reused by later clicks.
	 */
	private MyAlertDialog alertDialog;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_discount_package_order_info);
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
		tv_rewards = (TextView) findViewById(R.id.tv_rewards);
		tv_rewards_money = (TextView) findViewById(R.id.tv_rewards_money);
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
		lv_list1 = (MyListView) findViewById(R.id.list_1);
		lv_list2 = (MyListView) findViewById(R.id.list_2);

		view_soft = findViewById(R.id.soft);
		tv_name = (TextView) findViewById(R.id.tv_order_name);
		tv_price = (TextView) findViewById(R.id.tv_order_price);
		tv_amount = (TextView) findViewById(R.id.tv_order_amount);
		iv_product = (ImageView) findViewById(R.id.iv_order_product);
		iv_product.setOnClickListener(this);
		line = findViewById(R.id.line);
		Intent intent = getIntent();
		// All three fields are read only when order_detail_id is present; otherwise they stay null
		// and getOrderDetail still runs with them.
		if (intent.getStringExtra("order_detail_id") != null) {
			order_detail_id = intent.getStringExtra("order_detail_id");
			box_id = getIntent().getStringExtra("box_id");
			box_type = getIntent().getStringExtra("box_type");
		}
		loadUtils = LoadUtils.getInstance(this);
		// The request is asynchronous, so the item listeners below are attached before any
		// response can fill the lists.
		getOrderDetail();

		lv_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each case must read the same list that getOrderDetail gave to lv_list1's adapter
				// for this box_type, so position indexes the right row: 1 uses getGoodsDetail, 3
				// uses getGoodsList, 4 uses getDetailList; type 2 has no rows here.
				switch (Integer.parseInt(box_type)) {
				// 彩妆盒
				case 1:
					Intent intent2shop = new Intent(
							DiscountPackageOrderInfoActivity.this,
							ShopDetailActivity.class);
					intent2shop.putExtra("good_id", detailModel.getGoodsDetail()
							.get(position).getGoods_id());
					startActivity(intent2shop);
					break;

				//百搭
				case 3:
					Intent intent2shop2 = new Intent(
							DiscountPackageOrderInfoActivity.this,
							ShopDetailActivity.class);
					intent2shop2.putExtra("good_id", detailModel.getGoodsList()
							.get(position).getGoods_id());
					startActivity(intent2shop2);
					break;

				//套餐
				case 4:

					// In a set package each row is itself a box, and its own box_type picks the
					// screen that opens; row types other than 1 and 3 do nothing on click.
					switch (Integer.parseInt(detailModel.getDetailList()
							.get(position).getBox_type())) {
					// 彩妆盒
					case 1:
						Intent intent1 = new Intent(
								DiscountPackageOrderInfoActivity.this,
								PackageCommondityActivity.class);
						// The row object is passed whole under "package", which needs the cast to
						// Serializable.
						intent1.putExtra("package", (Serializable) detailModel
								.getDetailList().get(position));
						startActivity(intent1);
						break;
					// 百搭盒
					case 3:
						Intent intent = new Intent(
								DiscountPackageOrderInfoActivity.this,
								PackageHundaActivity.class);
						intent.putExtra("package", (Serializable) detailModel
								.getDetailList().get(position));
						startActivity(intent);
						break;
					}
					break;
				}
			}
		});

		// 百搭盒软件点击
		lv_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// lv_list2 is filled only for box_type 3 from getSoftList; only rows whose own
				// box_type is "2" open a detail screen, and other rows ignore the click.
				String box_type_ = detailModel.getSoftList().get(position)
						.getBox_type();
				if ("2".equals(box_type_)) {
					Intent intent = new Intent(
							DiscountPackageOrderInfoActivity.this,
							PackageSoftDetailActivity.class);
					intent.putExtra("package", (Serializable) detailModel
							.getSoftList().get(position));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// This button is relabelled 确认收货 by getOrderDetail for statuses "20" and "30", so a click
		// here asks for confirmation before orderConfirm runs.
		case R.id.btn_buyagain:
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
			break;

		// The product image lives in the single-product panel shown only for box_type 2; it passes
		// the intent's ids along with the model's name and price.
		case R.id.iv_order_product:
			Intent intent = new Intent(DiscountPackageOrderInfoActivity.this,
					PackageSoftDetailActivity.class);
			intent.putExtra("box_id", box_id);
			intent.putExtra("box_type", box_type);
			intent.putExtra("name", detailModel.getGoods_name());
			intent.putExtra("price", detailModel.getSale_price());
			startActivity(intent);
			break;
		}
	}

	/**
	 * Marks the order item as received: it shows a progress dialog, then sends act item_finish
	 * with the member id from SharedPreferences and order_detail_id; both the success and the
	 * error callback close the dialog.
	 */
	private void orderConfirm() {
		PromptUtil.createDialog(this).show();
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("user_id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("act", "item_finish");
		params.put("order_detail_id", order_detail_id);
		JsonUTF8Request request = new JsonUTF8Request(Method.GET,
				URL.getUrl(
						"http://service.example/services/weixinpay",
						params), null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d("discount_package", response.toString());
						PromptUtil.closeProgressDialog();
						// Only status 1 counts as success; the screen finishes and then posts the
						// event, so any subscriber can react to the changed order.
						if (response.optInt("status") == 1) {
							PromptUtil.showToast(
									DiscountPackageOrderInfoActivity.this,
									"确认成功！");

							finish();
							EventBus.getDefault().post(
									new CommonGoodsOrderEvent());

						} else {
							PromptUtil.showToast(
									DiscountPackageOrderInfoActivity.this,
									"确认收货失败，请重试");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(
								DiscountPackageOrderInfoActivity.this,
								R.string.networkerror);
					}
				});
		MyApplication.getmQueue().add(request);

	}

	/**
	 * Shows the loading view and fetches the order by act orderDetail plus the three intent
	 * values; a successful response fills every view, a non-1 status shows the empty state, and a
	 * network error offers a retry that calls this method again.
	 */
	private void getOrderDetail() {
		loadUtils.load("加载订单详情...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "orderDetail");

		params.put("order_detail_id", order_detail_id);
		params.put("box_id", box_id);
		params.put("box_type", box_type);
		JsonUTF8Request request = new JsonUTF8Request(Method.GET,
				URL.getUrl(
						"http://service.example/services/preferenBox",
						params), null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d("order_info", response.toString());

						if (response.optInt("status") == 1) { // OK
							loadUtils.success();

							Gson gson = new Gson();
							detailModel = gson.fromJson(response.toString(),
									DiscountPackageOrderDetailModel.class);

							tv_orderno.setText(detailModel.getOrder_sn());
							// iv_order_ok is shown for status "50" and hidden otherwise; it is set
							// visible again further down for "40" and "50".
							if ("50".equals(detailModel.getOrder_status()))
								iv_order_ok.setVisibility(View.VISIBLE);
							else
								iv_order_ok.setVisibility(View.GONE);
							tv_user_name.setText(detailModel.getReceiver() == null ? "未知"
									: detailModel.getReceiver());
							tv_addr.setText(detailModel.getReceiver_address() == null ? "未知"
									: detailModel.getReceiver_address());
							tv_phone.setText(detailModel.getReceiver_phone() == null ? "未知"
									: detailModel.getReceiver_phone());
							tv_store_name.setText(detailModel.getStore_name() == null ? "未知"
									: detailModel.getStore_name());
							// A non-null, non-zero transport value shows as a price, e.g. "8"
							// gives "￥8"; null or "0" shows 包邮 instead.
							if (detailModel.getTransport() != null
									&& Integer.parseInt(detailModel
											.getTransport()) != 0)
								tv_store_freight.setText("￥"
										+ detailModel.getTransport());
							else
								tv_store_freight.setText("包邮");

							// box_type picks the content: 1 puts the commodity adapter on
							// lv_list1, 2 reveals the single-product panel and loads its image, 3
							// shows the divider and fills both lists, and 4 lists nested packages.
							// Any other value leaves both lists empty.
							switch (Integer.parseInt(box_type)) {
							// 彩妆盒
							case 1:
								packageCommdityAdapter = new PackageCommdityAdapter(
										DiscountPackageOrderInfoActivity.this,
										detailModel.getGoodsDetail(), false, 0);
								lv_list1.setAdapter(packageCommdityAdapter);
								break;

							// 软件
							case 2:
								view_soft.setVisibility(View.VISIBLE);
								tv_name.setText(detailModel.getGoods_name() == null ? "未知商品"
										: detailModel.getGoods_name());
								tv_price.setText("￥"
										+ detailModel.getSale_price());
								RequestManager.loadImage(detailModel
										.getMain_image(), ImageLoader
										.getImageListener(iv_product,
												R.drawable.img_load_186x186,
												R.drawable.img_load_186x186));
								break;

							// 百搭盒
							case 3:
								line.setVisibility(View.VISIBLE);
								adapter = new PackageHundaAdapter<DiscountPackage>(
										DiscountPackageOrderInfoActivity.this,
										detailModel.getSoftList()
												);
								lv_list2.setAdapter(adapter);
								adapterShop = new PackageHundaAdapter<ShopDetail>(
										DiscountPackageOrderInfoActivity.this,
										detailModel.getGoodsList()
												);
								lv_list1.setAdapter(adapterShop);
								break;

							// 套餐
							case 4:
								packageInPackageAdapter = new PackageInPackageAdapter(
										DiscountPackageOrderInfoActivity.this,
										detailModel.getDetailList(), false, 0);
								lv_list1.setAdapter(packageInPackageAdapter);
								break;
							}

							// 支付方式
							tv_pay_type.setText(detailModel.getPayway());
							tv_delivery_type.setText(detailModel
									.getDipatch_type());
							// An is_bill value of 2 shows 否; every other value shows 是.
							if (detailModel.getIs_bill() == 2)
								tv_bill.setText("否");
							else {
								tv_bill.setText("是");
							}
							tv_rewards.setText(detailModel.getRewards());
							// Rewards are parsed as an int and divided by 100 with integer
							// division, so "250" gives 2 and the text "-￥2".
							tv_rewards_money.setText("-￥"
									+ (Integer.parseInt(detailModel.getRewards()) / 100));
							// The raw transport value is shown here, so a freight of "0" reads
							// "+￥0" even though the store line above shows 包邮.
							tv_total_delivery_price.setText("+￥"
									+ detailModel.getTransport());
							tv_total_price.setText("￥"
									+ detailModel.getTotal_price());
							tv_real_pay.setText("￥"
									+ detailModel.getSale_price());
							tv_order_time.setText(detailModel
									.getOrder_createtime());

							// Only statuses "20" and "30" reveal the confirm button; every other
							// status hides the whole bottom bar ll_bottom.
							if ("20".equals(detailModel.getOrder_status())
									|| "30".equals(detailModel
											.getOrder_status())) {
								setTitle("已付款");
								bt_buyagin.setVisibility(View.VISIBLE);
								bt_buyagin.setText("确认收货");
							} else
								ll_bottom.setVisibility(View.GONE);

							// Titles for the remaining known statuses; any status not listed keeps
							// the title set earlier.
							if ("60".equals(detailModel.getOrder_status())) {
								setTitle("已取消");
							}

							else if ("10".equals(detailModel.getOrder_status())) {
								setTitle("待付款");
							}

							else if ("40".equals(detailModel.getOrder_status())) {
								setTitle("待评价");
							}

							else if ("50".equals(detailModel.getOrder_status())) {
								setTitle("已完成");
							}

							// Status "40" also shows the done icon and the comment button; "50"
							// repeats the icon and title already set above.
							if ("40".equals(detailModel.getOrder_status())) {// 待评价

								iv_order_ok.setVisibility(View.VISIBLE);
								bt_comment.setVisibility(View.VISIBLE);
							} else if ("50".equals(detailModel.getOrder_status())) {// 已完成
								iv_order_ok.setVisibility(View.VISIBLE);
								setTitle("已完成");
							}

							// Posted so it runs after the lists have been laid out, returning the
							// view to the top once the filled content has shifted the scroll
							// position.
							scrollView.post(new Runnable() {

								@Override
								public void run() {
									scrollView.scrollTo(0, 0);
								}
							});

						} else {
							// Any status other than 1 is treated as a missing order.
							loadUtils.dataNull("sorry，该订单不存在", null, null);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The retry listener simply repeats the whole request.
						loadUtils.netError(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								getOrderDetail();
							}
						});

					}
				});
		// Runs on the application-wide queue; Volley delivers the callbacks on the main thread,
		// which lets them update views directly.
		MyApplication.getmQueue().add(request);
	}
}
