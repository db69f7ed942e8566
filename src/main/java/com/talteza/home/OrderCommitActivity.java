/*
 * Runs the order confirmation screen. getOrders asks the server for an order preview, stores it in
 * the shared field data, and fills the address, the goods grouped by store, the coupons, the
 * reward points and the price fields. The user can then pick an address, an invoice title, one
 * coupon per store and whether to spend points. Each of these changes total_price step by step, or
 * recalculates it. SubMitOrder posts either a cart payload or a single-goods payload. On success
 * getResultActivity picks the next screen: cash on delivery, payment, or the order list. data must
 * be loaded before the coupon dialog or submit can use it.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talteza.home.adapter.CouponListAdapter;
import com.talteza.home.adapter.OrderExpandableListAdapter;
import com.talteza.home.application.AppManager;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.db.InvoiceDao;
import com.talteza.home.entity.AddressData;
import com.talteza.home.entity.Cart;
import com.talteza.home.entity.CartItem;
import com.talteza.home.entity.CouponModel;
import com.talteza.home.entity.CouponStoreModel;
import com.talteza.home.entity.InvoiceModel;
import com.talteza.home.entity.OrderCommitModel;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.ArithUtil;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;
import com.talteza.home.view.MyExpandableListView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommitActivity extends BaseActivity {

	private TextView tv_user_name;
	private RelativeLayout rl_addr_data;
	private TextView tv_addr;
	private TextView tv_phone;
	private TextView tv_addr_null;
	private TextView tv_integal;
	private TextView tv_integal2money;
	private Button bt_next;
	private CheckBox cb_integral;
	private CheckBox cb_bill;
	private TextView tv_total_price;
	private TextView tv_total_pay;
	private LinearLayout ll_bill_head;
	private EditText et_bill_head;
	private TextView tv_bill_head_history;
	private LinearLayout ll_bill_head_history;
	
	private LinearLayout ll_coupon;
	private TextView tv_coupon;
	private ExpandableListView lv_voucher;
	private CouponListAdapter adapter_voucher;
	private MyDialog dialog_voucher;
	
	private MyExpandableListView lv_goods;
	private OrderExpandableListAdapter orderExpandableListAdapter;
	private TextView tv_total_delivery_price;
	/**
	 * Starts at 10.0 but is replaced by the server's total_transport once getOrders succeeds, and
	 * is recalculated as the sum of store transports when coupons are confirmed.
	 */
	private double total_delivery_price = 10.0;
	/**
	 * The payable amount shown in tv_total_pay; it has coupons and, when cb_integral is checked,
	 * points already taken off.
	 */
	private double total_price;
	private double total_goods_price;
	/**
	 * Reward points the user may spend; every conversion here divides by 100, so 100 points lower
	 * the total by 1.00. getOrders caps it at the order total in points.
	 */
	private int total_integal;
	private ScrollView sl_order;
	private String rule_id;
	/** 优惠金额 */
	private double coupon_money;
	private boolean isCoupon = false;
	/**
	 * "2" means the order comes from the shopping cart (car_detail_id extra present) and "1" means
	 * a single product with goods_id, goods_number and rule_id; it selects both the preview
	 * request parameters and the submit endpoint.
	 */
	private String flag;
	private OrderCommitModel data;
	private AddressData addressData;
	private LoadUtils loadUtils;
	/**
	 * Invoice title to send; it comes from the edit box when the manual field is visible,
	 * otherwise from the selected history entry.
	 */
	private String invoice;
	private String goods_id;
	private String goods_number;
	private InvoiceDao invoiceDao;
	private List<InvoiceModel> invoices;
	private InvoiceModel invoiceModel;
	private static final int REQUEST_CODE_INVOICE = 100;
	private String car_detail_id;

	/**
	 * The order type is decided only by whether the car_detail_id extra exists, and getOrders must
	 * run after flag and the ids are set because it reads them.
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_order_commit);
		setRightButtonGone();
		setTitleSize(19f);
		setTitle("订单提交");
		loadUtils = LoadUtils.getInstance(this);
		initView();
		if(getIntent().getStringExtra("car_detail_id")!=null){
			flag = "2";
			car_detail_id = getIntent().getStringExtra("car_detail_id");
			LogUtil.d("ordercommit", "购物车提交:--->ID:" + car_detail_id);
		}else{
			flag = "1";
			goods_id = getIntent().getStringExtra("goods_id");
			goods_number = getIntent().getStringExtra("goods_number");
			rule_id = this.getIntent().getStringExtra("rule_id");
			LogUtil.d("ordercommit", "商品详情提交:--->ID:" + goods_id + "--->No:" + goods_number);
		}
		getOrders();
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		sl_order = (ScrollView) findViewById(R.id.sl_order);
		findViewById(R.id.rl_addr).setOnClickListener(this);
		rl_addr_data = (RelativeLayout) findViewById(R.id.rl_addr_data);
		tv_user_name = (TextView) findViewById(R.id.tv_username);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_addr_null = (TextView) findViewById(R.id.tv_addr_null);
		tv_integal = (TextView) findViewById(R.id.tv_integral);
		tv_integal2money = (TextView) findViewById(R.id.tv_integral2money);
		cb_integral = (CheckBox) findViewById(R.id.cb_integal);
		cb_bill = (CheckBox) findViewById(R.id.cb_bill);
		ll_bill_head = (LinearLayout) findViewById(R.id.ll_bill_head);
		et_bill_head = (EditText) findViewById(R.id.et_bill_head);
		ll_bill_head_history = (LinearLayout) findViewById(R.id.ll_bill_head_history);
		tv_bill_head_history = (TextView) findViewById(R.id.tv_bill_head_history);
		ll_bill_head_history.setOnClickListener(this);
		//优惠券
		ll_coupon = (LinearLayout) findViewById(R.id.ll_order_coupon);
		tv_coupon = (TextView) findViewById(R.id.tv_order_coupon);
		ll_coupon.setOnClickListener(this);
		
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_total_delivery_price = (TextView) findViewById(R.id.tv_total_delivery_price);
		tv_total_pay = (TextView) findViewById(R.id.tv_total_pay);

		bt_next = (Button) findViewById(R.id.btn_submit);
		bt_next.setOnClickListener(this);

		cb_bill.setOnCheckedChangeListener(checkedChangeListener);
		cb_integral.setOnCheckedChangeListener(checkedChangeListener);

		lv_goods = (MyExpandableListView) findViewById(R.id.lv_goods);
		orderExpandableListAdapter = new OrderExpandableListAdapter(OrderCommitActivity.this);
		lv_goods.setAdapter(orderExpandableListAdapter);
		// Consuming the group click keeps every store group expanded, since getOrders expands them
		// all once and nothing collapses them.
		lv_goods.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		
		
		// Returns false so the scroll view still scrolls; the touch only hides the keyboard opened
		// by the invoice title field.
		sl_order.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(OrderCommitActivity.this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						et_bill_head.getWindowToken(), 0);
				return false;
			}
		});
	}
	
	@Override
	public void widgetClick(final  View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// 提交订单
			SubMitOrder();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_order_coupon:
			//选择优惠券
			getVoucherDialog();
			break;
			case  R.id.ll_bill_head_history:
				Intent intent  = new Intent(OrderCommitActivity.this,SelectInvoiceActivity.class);
				intent.putExtra("list", (Serializable)invoices);
				startActivityForResult(intent, REQUEST_CODE_INVOICE);
				break;
			// Confirm button of the coupon dialog: rebuilds the coupon sum and delivery fees from
			// the per-store selections and recalculates the payable total from scratch.
			case R.id.bt_confirm:
				total_price = ArithUtil.add(String.valueOf(total_price), String.valueOf(coupon_money));
				coupon_money = 0;
				// Adds the gift_coupon of the selected coupon in each store; a selectedIndex of -1
				// matches no position, so that store adds nothing.
				for(CouponStoreModel store : data.getStore_coupon()){
					for(int i = 0;i < store.getCoupon_list().size() ; i++){
						if(i==store.getSelectedIndex()){
							coupon_money = ArithUtil.add(String.valueOf(coupon_money), store.getCoupon_list().get(i).getGift_coupon());
						}
					}
				}
				// storeTransport may have changed a store's transport while coupons were being
				// chosen, so the fee is summed again here.
				total_delivery_price = 0;
				for (Cart cart : data.getStore_list()) {
					total_delivery_price+=Double.parseDouble(cart.getTransport());
				}
				// Example: goods 200, transports 6 and 0, coupon 10 gives 206 - 10 = 196; with
				// points checked and 500 points, (19600 - 500) / 100 = 191.00.
				total_price = ArithUtil.add(String.valueOf(total_goods_price),String.valueOf(total_delivery_price));
				total_price = ArithUtil.sub(String.valueOf(total_price),String.valueOf(coupon_money));
				if(cb_integral.isChecked()){
					total_price = ArithUtil.sub(String.valueOf(total_price*100), String.valueOf(total_integal))/100;
				}
				tv_total_delivery_price.setText("￥"+formatDouble(total_delivery_price));
				tv_coupon.setText("优惠"+formatDouble(coupon_money)+"元");
				tv_total_pay.setText("￥" + formatDouble(total_price));
				
				// The store list is set again so the goods list shows the store prices and
				// transports that storeTransport may have changed.
				orderExpandableListAdapter.setData(data.getStore_list());
				dialog_voucher.dismiss();
				break;
			case R.id.rl_addr:
				Intent it = new Intent(OrderCommitActivity.this, MyAddressListActivity.class);
				it.putExtra("isSelect", true);
				startActivityForResult(it, 1);
				overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
				break;
		}
	}
	/**
	 * 礼券列表
	 */
	private void getVoucherDialog() {
		if (dialog_voucher == null) {
			dialog_voucher = new MyDialog(OrderCommitActivity.this);
			View contentView = LayoutInflater.from(OrderCommitActivity.this).inflate(R.layout.dialog_coupon_list_layout, null);
			dialog_voucher.addContentView(contentView);
			dialog_voucher.setDialogSize(WindowManager.LayoutParams.WRAP_CONTENT, Utils.SCREEN_HEIGHT(OrderCommitActivity.this)-200);
			lv_voucher = (ExpandableListView) contentView.findViewById(R.id.lv_screen);
			lv_voucher.setOverScrollMode(View.OVER_SCROLL_NEVER);
			contentView.findViewById(R.id.bt_confirm).setOnClickListener(this);
			((TextView)contentView.findViewById(R.id.tv_title)).setText("礼券");
		}
		lv_voucher.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		lv_voucher.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// adapter_voucher.getIndex maps the visible group position to the store index. The
				// same index selects both the coupon store and the matching Cart, so store_coupon
				// and store_list are expected to line up.
				CouponStoreModel storeModel = data.getStore_coupon().get(adapter_voucher.getIndex().get(groupPosition));
				CouponModel couponModel = storeModel.getCoupon_list().get(childPosition);
				int store_index = adapter_voucher.getIndex().get(groupPosition);
				Cart cart = data.getStore_list().get(store_index);
				// The child id is taken as the coupon's index. It is compared with the store's
				// selectedIndex here and stored as that index below, so clicking the selected
				// coupon again clears the selection.
				if(id == storeModel.getSelectedIndex()){
					//选中的选项再次点击时取消选择
					if(couponModel.getCoupon_type()==2&&childPosition==selectedChildIndex){
						adapter_voucher.setFlag(false);
						cbp=-1;
						selectedChildIndex=-1;
						adapter_voucher.setPlatCouponGroupIndex(cbp);
					}
					storeTransport(false, cart, couponModel);
					storeModel.setSelectedIndex(-1);
				}else{

					// While a type-2 coupon is active, another type-2 click is not handled and the
					// selection stays as it was.
					if(couponModel.getCoupon_type()==2&&adapter_voucher.isFlag()){
						return false;
					}
					if(couponModel.getCoupon_type()==2){
						selectedChildIndex=childPosition;
						cbp=groupPosition;
						adapter_voucher.setSelectedChildIndex(selectedChildIndex);
						adapter_voucher.setFlag(true);
						adapter_voucher.setPlatCouponGroupIndex(cbp);
					}else if(couponModel.getCoupon_type()==1&&cbp ==groupPosition&&adapter_voucher.isFlag()){
						adapter_voucher.setFlag(false);
						cbp=-1;
						adapter_voucher.setPlatCouponGroupIndex(cbp);
					}
					storeModel.setSelectedIndex((int) id);
					storeTransport(true, cart, couponModel);
				}
				adapter_voucher.notifyDataSetChanged();
				return true;
			}
		});
		if (adapter_voucher == null) {
			adapter_voucher = new CouponListAdapter(OrderCommitActivity.this,data.getStore_coupon(),flag_coupon,cbp,selectedChildIndex);
			lv_voucher.setAdapter(adapter_voucher);
		}else{
			adapter_voucher.setData(data.getStore_coupon());
		}
		for(int i = 0;i<adapter_voucher.getGroupCount();i++){
			lv_voucher.expandGroup(i);
		}
		dialog_voucher.show();
	}

	/**
	 * Changes a store's price only for weight-based delivery (transport_type 2), and only when the
	 * coupon is what pushes the goods price below amount_limit. Selecting the coupon then adds the
	 * weight fee; deselecting removes it. Example: 2 per kg and 3 kg give 6; store_price 105 with
	 * transport 0, limit 100 and coupon 10 give 95 < 100 < 105, so the price becomes 111 and the
	 * transport 6.0. Deselecting later gives goods 111 - 6 = 105, passes the same test and
	 * restores 105 with transport 0.0.
	 */
	private void storeTransport(boolean selected, Cart cart, CouponModel couponModel) {
		
		double store_price = Double.parseDouble(cart.getStore_price());
		double coupon_price = Double.parseDouble(couponModel.getGift_coupon());
		double transport = 0;
		boolean modify = false;
		if(cart.getTransport_type()==2){
			double weight = Double.parseDouble(cart.getWeight());
			double amount_limit = Double.parseDouble(cart.getAmount_limit());
			double amount_perkg = Double.parseDouble(cart.getAmount_perkg());
			transport = amount_perkg * weight;

			// store_price includes the store's current transport, so it is taken off to compare
			// only the goods amount with the limit.
			double goods_price = store_price - Double.parseDouble(cart.getTransport());
			if(goods_price-coupon_price<amount_limit){
				if(goods_price>amount_limit){
					modify = true;
				}
			}
		}
		if(modify){
			if(selected){
				store_price = store_price-Double.parseDouble(cart.getTransport())+transport;
				cart.setTransport(String.valueOf(transport));
			}else{
				if(!selected){
					store_price = store_price-transport;
					cart.setTransport(String.valueOf(0.0));
				}
			}
			cart.setStore_price(String.valueOf(store_price));
		}
	}
	/**
	 * State of the single type-2 coupon shared with CouponListAdapter: cbp is its group and
	 * selectedChildIndex its child, with -1 meaning none; these values are passed to the adapter
	 * when it is created.
	 */
	private int cbp=0;
	private int selectedChildIndex=-1;
	private boolean flag_coupon=false;
	/**
	 * Checks run in order, an address first and then an invoice title when an invoice is wanted;
	 * only then is the button disabled and a progress dialog shown until the response arrives.
	 */
	private void SubMitOrder() {
		if (addressData == null) {
			PromptUtil.showToast(OrderCommitActivity.this, "请选择收货地址");
		}else{
			// When the history row is used instead, invoice already holds the chosen history
			// title.
			if(ll_bill_head.getVisibility() == View.VISIBLE){
				invoice = et_bill_head.getText().toString();
			}
			if(cb_bill.isChecked() && StrUtil.isEmpty(invoice)){
				PromptUtil.showToast(OrderCommitActivity.this, "请填写发票抬头");
			}else{
				bt_next.setEnabled(false);
				PromptUtil.createDialog(OrderCommitActivity.this).show();
				
				List<String> ids = new ArrayList<String>();
				for(Cart cart : data.getStore_list()){
					for(CartItem cartItem : cart.getGoods_list()){
						ids.add(cartItem.getId());
					}
				}
				
				HashMap<String, String> param = new HashMap<String, String>();
				String url;
				// Cart orders send one jsondata string describing every store. Single-goods orders
				// send flat form fields built from the first store only.
				if("2".equals(flag)){
					url = "http://api.shop.example/services/orderCar";
					param.put("act", "item_commit");
					param.put("version", "V2");
					try {
						JSONObject order = new JSONObject();
						order.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
						order.put("rewards", (cb_integral.isChecked() ? total_integal : 0)+"");
						order.put("address_id", addressData.getAddress_id());
						order.put("is_bill", cb_bill.isChecked() ? "1" : "2");
						if(cb_bill.isChecked()){
							order.put("bill_title", invoice.trim());
						}

						JSONArray stores = new JSONArray();
						for(int i = 0;i<data.getStore_list().size() ; i++){
							Cart cart = data.getStore_list().get(i);
							JSONObject store = new JSONObject();
							store.put("store_id", cart.getStoreid());
							// baseTotalMoney is the store price after any storeTransport change
							// made while choosing coupons.
							store.put("baseTotalMoney", cart.getStore_price());
							if(cart.getPayway_list()!=null && cart.getPayway_list().size()>0){
								// Pay way and dispatch type are read at the indexes stored on the
								// Cart, and only when those lists are non-empty.
								store.put("payway_id", cart.getPayway_list().get(cart.getPaywayIndex()).getPayway_id());
							}

							if(cart.getDipatch_list()!=null && cart.getDipatch_list().size()>0){
								store.put("dipatch_type", cart.getDipatch_list().get(cart.getDispatchIndex()).getDipatch_id());
							}
							//优惠券
							LogUtil.d("order_commit", data.getStore_coupon().toString());
							if(data.getStore_coupon()!=null&&data.getStore_coupon().size()>0){
								// The coupon store is taken at the same index i as the cart store.
								// isCoupon records that some coupon was used and is later passed
								// on as the inverse of isCrowdRaise.
								CouponStoreModel tmp = data.getStore_coupon().get(i);
								if(tmp.getCoupon_list()!=null&&tmp.getCoupon_list().size()>0){
									if(tmp.getSelectedIndex()!=-1){
										LogUtil.d("order_commit", tmp.getCoupon_list().get(tmp.getSelectedIndex()).getCoupon_id());
										store.put("coupon_id", tmp.getCoupon_list().get(tmp.getSelectedIndex()).getCoupon_id());
										isCoupon = true;
									}
								}
							}
							
							JSONArray items = new JSONArray();
							for(CartItem item : cart.getGoods_list()){
								JSONObject j = new JSONObject();
								j.put("car_id", item.getId());
								items.put(j);
							}
							store.put("car_list", items);
							stores.put(store);
						}
						order.put("store_list", stores);
						order.put("total_transport", data.getTotal_transport());
						param.put("jsondata", order.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					url = "http://api.shop.example/services/weixinpay";
					Cart cart = data.getStore_list().get(0);
					param.put("act", "item_order");
					param.put("goods_number", goods_number);
					param.put("rule_id", rule_id);
					param.put("version", "V2");
					param.put("goods_id", goods_id);
					param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
					param.put("rewards", (cb_integral.isChecked() ? total_integal : 0)+"");
					if(cart.getPayway_list()!=null && cart.getPayway_list().size()>0){
						param.put("payway_id", cart.getPayway_list().get(cart.getPaywayIndex()).getPayway_id());
					}

					if(cart.getDipatch_list()!=null && cart.getDipatch_list().size()>0){
						param.put("dipatch_type", cart.getDipatch_list().get(cart.getDispatchIndex()).getDipatch_id());
					}
					if(data.getStore_coupon()!=null&&data.getStore_coupon().size()>0){
						if(data.getStore_coupon().get(0).getSelectedIndex()!=-1&&data.getStore_coupon().get(0).getCoupon_list().size()>0){
							isCoupon = true;
							param.put("coupon_id", data.getStore_coupon().get(0).getCoupon_list().get(data.getStore_coupon().get(0).getSelectedIndex()).getCoupon_id());
						}
					}
					param.put("is_bill", cb_bill.isChecked() ? "1" : "2");
					if(cb_bill.isChecked()){
						param.put("bill_title", invoice.trim());
					}
					param.put("address_id", addressData.getAddress_id());
					param.put("total_transport", data.getTotal_transport());
				}
				LogUtil.d("lxf_ordercommit", param.toString());
				NormalPostRequest orderCommitReq = new NormalPostRequest(url,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject obj) {
								PromptUtil.closeProgressDialog();
								LogUtil.d(
										"order_commit",
										obj.toString());
								try {
									// Status 1 means the order was created. An invoice title is
									// added when there is no saved history; otherwise the selected
									// history entry is updated.
									if(1 == obj.getInt("status")){
										if(cb_bill.isChecked()){
											if(StrUtil.isNotEmpty(invoice)){
												if(invoices == null || invoices.size() == 0){
													invoiceDao.addInvoice(invoice, SharedPreferenceConstant.MEMBER_ID);
												}else{
													invoiceDao.updateInvoice(invoiceModel);
												}
											}
										}
										
										// Closes the cart screen still open underneath, then opens
										// the screen chosen from the response and closes this one.
										AppManager.getAppManager().finishActivity(ShoppingCartActivity.class);
										Intent intent = getResultActivity(obj);
										startActivity(intent);
										finish(false);
									}else{
										// Only failure paths enable the submit button again, so a
										// success cannot be posted twice.
										bt_next.setEnabled(true);
										PromptUtil.showToast(OrderCommitActivity.this, obj.optString("message"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								LogUtil.d("order_commit",
										error.toString());
								bt_next.setEnabled(true);
								PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
								PromptUtil.closeProgressDialog();
							}
						}, param, 1);
				MyApplication.getmQueue().add(orderCommitReq);
			}
		}
	}

	/**
	 * Requests the order preview. pcatid carries flag, and the parameters are the goods id, count
	 * and rule for "1" or the cart detail ids for "2". Every later step reads the data field this
	 * fills.
	 */
	private void getOrders() {
//		data 订单提交数据参数
//		is_address 是否有地址 1有 2无
//		user_rewards 用户的积分	
//		total_goods_price 商品总价	
//		total_price 订单总结
//		store_coupon
//		total_transport 商品总的配送费	
//		store_list 订单列表	
//		address_id 地址ID
//		username 收货人
//		address  收货地址
//		user_phone 收货人手机号
		PromptUtil.createDialog(OrderCommitActivity.this).show();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "item_order");
		param.put("version", "V2");
		param.put("pcatid", flag);
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		
		if( "1".equals(flag) ){
			param.put("goods_id", goods_id);
			param.put("goods_number", goods_number);
			param.put("id", rule_id);
		}else if( "2".equals(flag) ){
			param.put("car_detail_id", car_detail_id.trim());
		}

		NormalPostRequest orderCommitReq = new NormalPostRequest(
				"http://api.shop.example/services/orderCar",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("orders.response", obj.toString());
						PromptUtil.closeProgressDialog();
						try {
							int status = obj.getInt("status");
							if(status == 1){
								Gson gson = new Gson();
								data = gson.fromJson(obj.toString(), OrderCommitModel.class);
								// is_address "1" means the server returned a default address,
								// which becomes addressData; "2" shows the empty-address prompt so
								// the user must pick one before submitting.
								if("1".equals(data.getIs_address())){
									tv_addr_null.setVisibility(View.GONE);
									rl_addr_data.setVisibility(View.VISIBLE);
									addressData = new AddressData(data.getAddress_id(), data.getAddress(), data.getUsername(), data.getUser_phone());
									tv_user_name.setText(addressData.getName());
									tv_addr.setText(addressData.getAddress());
									tv_phone.setText(addressData.getMob_phone());
								}else if("2".equals(data.getIs_address())){
									tv_addr_null.setVisibility(View.VISIBLE);
									rl_addr_data.setVisibility(View.GONE);
								}
								orderExpandableListAdapter.setData(data.getStore_list());
								for(int i=0;i<orderExpandableListAdapter.getGroupCount();i++){
									lv_goods.expandGroup(i);
								}
								total_goods_price = Double.parseDouble(data.getTotal_goods_price());
								// The coupon row starts disabled and is enabled only when at least
								// one store has a non-empty coupon list.
								ll_coupon.setClickable(false);
								tv_coupon.setText("无可用礼券");
								tv_coupon.setTextColor(getResources().getColor(R.color.text_gray_text));
								boolean coupon = false;
								for(int i = 0 ; i <data.getStore_coupon().size() ;i++){
									if(data.getStore_coupon().get(i).getCoupon_list().size()>0){
										coupon = true;
										break;
									}
								}
								if(coupon){
									ll_coupon.setClickable(true);
									tv_coupon.setText("有可用礼券");
									tv_coupon.setTextColor(getResources().getColor(R.color.black));
								}
								total_price = Double.parseDouble(data.getTotal_price());
								total_integal = Integer.parseInt(data.getUser_rewards());
								double userRewards = Double.parseDouble(data.getUser_rewards());
								tv_integal.setText(String.valueOf(total_integal));
								// With no points the checkbox is hidden, so the points listener
								// cannot fire.
								if(total_integal==0){
									cb_integral.setVisibility(View.GONE);
								}
								// Caps the usable points at the order total. Example: total 3.50
								// and 1000 points give 350 < 1000, so total_integal becomes 350
								// and 3.50 is shown; the int cast drops any fraction of a point.
								if(total_price*100 < total_integal){
									total_integal = (int) (total_price*100);
									tv_integal2money.setText(formatDouble(total_price));
								}else{
									tv_integal2money.setText(String.valueOf(userRewards/100));
								}
								
								total_delivery_price = Double.parseDouble(data.getTotal_transport());
								tv_total_price.setText("￥" + formatDouble(total_goods_price));
								tv_total_pay.setText("￥" + formatDouble(total_price));
								tv_total_delivery_price.setText("￥" + formatDouble(total_delivery_price));
								
								
								bt_next.setEnabled(true);
								// Posted so the scroll to top runs after the newly filled goods
								// list has been laid out.
								Runnable runnable = new Runnable() {
									@Override
									public void run() {
										sl_order.scrollTo(0, 0);
									}
								};
								sl_order.post(runnable);
								
								// Invoice history is loaded only after a successful preview, so
								// before that invoices is null and checking the invoice box falls
								// back to the manual field.
								invoiceDao = new InvoiceDao(OrderCommitActivity.this);
								invoices = invoiceDao.getAllInvoiceById(SharedPreferenceConstant.MEMBER_ID);
								
							}else{
								// A failed status keeps submit disabled and replaces the page with
								// the server message.
								bt_next.setEnabled(false);
								loadUtils.dataNull("sorry，"+obj.optString("message"), null, null);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						bt_next.setEnabled(false);
						// The retry button clears the error view and repeats the whole preview
						// request.
						loadUtils.netError(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								loadUtils.success();
								getOrders();
							}
						});
					}
				}, param, 1);
		MyApplication.getmQueue().add(orderCommitReq);
	}

	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_integal:
				if (isChecked) {
					// Works in points: total 12.34 with 500 points gives (1234 - 500) / 100 =
					// 7.34, and unchecking adds the same 500 back.
					total_price = ArithUtil.sub(String.valueOf(total_price*100), String.valueOf(total_integal))/100;
				} else {
					total_price = ArithUtil.add(String.valueOf(total_price*100), String.valueOf(total_integal))/100;
				}

				tv_total_pay.setText("￥" + formatDouble(total_price));
				break;
			case R.id.cb_bill:
				// With saved titles, the history row is shown and the first entry is preselected
				// as the invoice; with none, the manual entry field is shown and focused.
				if(isChecked){
					if(invoices != null && invoices.size() > 0){
						ll_bill_head_history.setVisibility(View.VISIBLE);
						invoiceModel = invoices.get(0);
						invoiceModel.setSelected(true);
						invoice = invoices.get(0).getTitle();
						tv_bill_head_history.setText(invoices.get(0).getTitle());
					}else{
						et_bill_head.requestFocus();
						ll_bill_head.setVisibility(View.VISIBLE);
					}
				}else{
					ll_bill_head.setVisibility(View.GONE);
					ll_bill_head_history.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the address picker. RESULT_OK carries the chosen address. Any other result
		// may carry an edited address and a list of deleted address ids; if the current address
		// was deleted, the address is cleared so submit asks for a new one.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				addressData = (AddressData) data.getExtras().getSerializable("data");
				tv_addr_null.setVisibility(View.GONE);
				rl_addr_data.setVisibility(View.VISIBLE);
				tv_user_name.setText(addressData.getName());
				tv_addr.setText(addressData.getAddress());
				tv_phone.setText(addressData.getMob_phone());
			} else {
				List<String> ids = data.getStringArrayListExtra("ids");
				if(data.getSerializableExtra("model")!=null){
					addressData = (AddressData) data.getSerializableExtra("model");
					tv_addr_null.setVisibility(View.GONE);
					rl_addr_data.setVisibility(View.VISIBLE);
					tv_user_name.setText(addressData.getName());
					tv_addr.setText(addressData.getAddress());
					tv_phone.setText(addressData.getMob_phone());
				}
				if(ids!=null){
					// 已选地址被删除时清空
					for(String id : ids){
						if(addressData != null && id.equals(addressData.getAddress_id())){
							addressData = null;
							tv_addr_null.setVisibility(View.VISIBLE);
							rl_addr_data.setVisibility(View.GONE);
							tv_user_name.setText("");
							tv_addr.setText("");
							tv_phone.setText("");
							break;
						}
					}
				}
			}
		}
		// The invoice picker returns the whole list; the entry marked selected becomes the
		// invoice, otherwise the first entry is marked and used. An empty or missing list switches
		// back to manual entry.
		if(requestCode == REQUEST_CODE_INVOICE){
			invoices = (List<InvoiceModel>) data.getSerializableExtra("list");
			boolean isSelected = false;
			if(invoices!=null){
			for (InvoiceModel model : invoices) {
				if(model.isSelected()){
					isSelected = true;
					invoiceModel = model;
					invoice = model.getTitle();
					tv_bill_head_history.setText(model.getTitle());
					break;
				}
			}
			
			if(!isSelected){
				if(invoices.size() > 0){
				invoices.get(0).setSelected(true);
				invoice = invoices.get(0).getTitle();
				tv_bill_head_history.setText(invoices.get(0).getTitle());
					}else{
						invoice = "";
						tv_bill_head_history.setText("");
						ll_bill_head.setVisibility(View.VISIBLE);
						ll_bill_head_history.setVisibility(View.GONE);
					}
				}
			}else{
				tv_bill_head_history.setText("");
				ll_bill_head.setVisibility(View.VISIBLE);
				ll_bill_head_history.setVisibility(View.GONE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Chooses the next screen. For several stores, cash on delivery is used only when every
	 * store's chosen pay way id is "2". Otherwise a pay_price above 0 leads to payment and 0 leads
	 * to the order list at index 1. A single store follows the same rules with its own pay way.
	 */
	public Intent getResultActivity(JSONObject response) {
		double pay = Double.parseDouble((response.optString("pay_price")));
		Intent intent =null;

		if (data.getStore_list().size() != 1) {
			int count = 0;
			for (int i =0;i<data.getStore_list().size();i++) {
				Cart cart = data.getStore_list().get(i);
				if(cart.getPayway_list().size()>0){
					if("2".equals(cart.getPayway_list().get(cart.getPaywayIndex()).getPayway_id())){
						count++;
					}
				}
			}
			if(count==data.getStore_list().size()){
				intent = new Intent(OrderCommitActivity.this, CashOnDeliveryActivity.class);
			}else{
				if (pay > 0) {
					intent = new Intent(OrderCommitActivity.this, PayWayActivity.class);
				} else {
					intent = new Intent(OrderCommitActivity.this, OrderListActivity.class);
					intent.putExtra("index", 1);
				}
			}
		} else {
			Cart cart = data.getStore_list().get(0);
			if (cart.getPayway_list().size()>0 && "2".equals(cart.getPayway_list().get(cart.getPaywayIndex()).getPayway_id())) {//线下
				intent = new Intent(OrderCommitActivity.this,
						CashOnDeliveryActivity.class);
			} else {
				// 无需付款的跳转到订单列表页面
				if (pay > 0) {
					intent = new Intent(OrderCommitActivity.this, PayWayActivity.class);
				} else {
					intent = new Intent(OrderCommitActivity.this, OrderListActivity.class);
					intent.putExtra("index", 1);
				}
			}
		}
		// The order id, PaySN and pay_price formatted to two decimals come from the submit
		// response; is_bill reflects the invoice checkbox.
		intent.putExtra("order_id", response.optString("order_id"));
		intent.putExtra("PaySN", response.optString("PaySN"));
		intent.putExtra("total", formatDouble(pay));
		intent.putExtra("pcatid", "2");
		intent.putExtra("isCrowdRaise", !isCoupon);
		intent.putExtra("is_bill", cb_bill.isChecked());
		return intent;

	}
	/**
	 * Always prints two decimals with at least one integer digit, e.g. 0.5 gives "0.50" and
	 * 1234.567 gives "1234.57".
	 */
	public  String formatDouble(double d) {
		DecimalFormat decimalFormat = new DecimalFormat("#0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		String frmStr = decimalFormat.format(d);
		return frmStr;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// invoiceDao is created only after a successful preview, so it may be null here.
		if(invoiceDao != null){
			invoiceDao.close();
		}
	}
}
