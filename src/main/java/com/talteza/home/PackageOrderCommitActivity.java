/*
 * Runs the checkout screen for a discount package order passed in as a PackageOrderResult1 intent
 * extra. The user can change the delivery address, delivery method, payment method, invoice title
 * and reward-point deduction before submitting. initWidget reads the extras and seeds the price
 * fields before initView binds views, because initView does arithmetic on those prices. The
 * checkbox listener, the dialog confirm handlers and onActivityResult update shared state
 * (total_price, is_bill, the selection indexes kept on packageorderresult1, addressData).
 * SubMitOrder reads that state to build the request, and on success it opens PayWayActivity with
 * the returned order number and finishes.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talteza.home.adapter.OptionListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.AddressData;
import com.talteza.home.entity.CouponStoreModel;
import com.talteza.home.entity.DispatchModel;
import com.talteza.home.entity.OrderCommitModel;
import com.talteza.home.entity.PackageOrderResult1;
import com.talteza.home.entity.PayWayModel;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.ArithUtil;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageOrderCommitActivity extends BaseActivity{
	private TextView tv_total_price, tv_order_coupon, tv_total_delivery_price, tv_total_pay, tv_order_name,
			tv_order_price, tv_order_total_price;
	private EditText et_bill_head;
	private LoadUtils loadUtils;
	private ImageView iv_order_goods;
	private AddressData addressData = new AddressData();
	private String goods_id;
	private String goods_number;
	private TextView tv_order_delivery_type, tv_order_pay_type;
	private RelativeLayout rl_order_delivery_type, rl_order_pay_type,rl_addr_data;
	private ListView lv_payway, lv_dispatch;
	private OrderCommitModel data;
	private double total_price1;
	private CheckBox cb_integral,cb_bill;
	private LinearLayout ll_bill_head;
	private ScrollView sl_order;
	private MyDialog dialog_payway, dialog_dispatch;
	/**
	 * Reward points the user can spend. The code converts them at 100 points per currency unit,
	 * and initView caps them at total_price*100.
	 */
	private double total_integal;
	private double total_goods_price;
	/**
	 * Running goods amount to pay, without delivery. The points checkbox and the coupon confirm
	 * case lower and restore it, and SubMitOrder sends it as the order total.
	 */
	private double total_price;
	private Button bt_next;
	private String box_type;
	private TextView tv_addr;
	private TextView tv_phone;
	private TextView tv_integal;
	private TextView tv_integal2money;
	private TextView tv_user_name;
	private TextView tv_addr_null;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_package_order_commit);
		setRightButtonGone();
		setTitleSize(19.0f);
		setTitle("优惠包订单提交");
		loadUtils = LoadUtils.getInstance(this);
		// Every later step dereferences this extra, so the launching screen must always supply it.
		packageorderresult1 = (PackageOrderResult1) getIntent().getSerializableExtra("PackageOrderResult");
		isChoose = getIntent().getBooleanExtra("isChoose", false);
		selectJson = getIntent().getStringExtra("selectJson");
		box_type = getIntent().getStringExtra("box_type");
		total_price=Double.valueOf(packageorderresult1.getGoods_price());
		total_goods_price = Double.parseDouble(packageorderresult1.getGoods_price());
		total_delivery_price = Double.parseDouble(packageorderresult1.getTotal_transport());
		// The reward count must be an integer string, or parseInt throws. It is widened to double
		// so the /100 point-to-money arithmetic keeps fractions.
		total_integal = Integer.parseInt(packageorderresult1.getUser_rewards());
		// The server's default address is copied here so an order can be submitted without opening
		// the address picker. onActivityResult replaces this object when the user picks another
		// address.
		addressData.setAddress(packageorderresult1.getAddress());
		addressData.setAddress_id(packageorderresult1.getAddress_id());
		addressData.setMob_phone(packageorderresult1.getUser_phone());
		addressData.setName(packageorderresult1.getUsername());
		// Must run after the price fields are set, since initView compares total_price with
		// total_integal.
		initView();
		if("1".equals(packageorderresult1.getIs_address())){//有地址
			tv_user_name.setText(packageorderresult1.getUsername());
			tv_phone.setText(packageorderresult1.getUser_phone());
			tv_addr.setText(packageorderresult1.getAddress());
			tv_addr_null.setVisibility(View.GONE);
			rl_addr_data.setVisibility(View.VISIBLE);
		}else{//没有地址
			tv_addr_null.setVisibility(View.VISIBLE);
			rl_addr_data.setVisibility(View.GONE);
		}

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
		tv_order_coupon = (TextView) findViewById(R.id.tv_order_coupon);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_total_delivery_price = (TextView) findViewById(R.id.tv_total_delivery_price);
		tv_total_pay = (TextView) findViewById(R.id.tv_total_pay);

		bt_next = (Button) findViewById(R.id.btn_submit);
		bt_next.setOnClickListener(this);
		cb_bill.setOnCheckedChangeListener(checkedChangeListener);
		cb_integral.setOnCheckedChangeListener(checkedChangeListener);
		iv_order_goods = (ImageView) findViewById(R.id.iv_order_goods);
		tv_order_pay_type = (TextView) findViewById(R.id.tv_order_pay_type);
		tv_order_delivery_type = (TextView) findViewById(R.id.tv_order_delivery_type);
		tv_order_name = (TextView) findViewById(R.id.tv_order_name);
		tv_order_price = (TextView) findViewById(R.id.tv_order_price);
		tv_order_total_price = (TextView) findViewById(R.id.tv_order_total_price);
		rl_order_delivery_type = (RelativeLayout) findViewById(R.id.rl_order_delivery_type);
		rl_order_pay_type = (RelativeLayout) findViewById(R.id.rl_order_pay_type);
		rl_order_delivery_type.setOnClickListener(this);
		rl_order_pay_type.setOnClickListener(this);

		tv_order_price.setText("￥" + packageorderresult1.getGoods_price());
		tv_total_pay.setText("￥" +packageorderresult1.getGoods_price());
		// The displayed amount due is goods plus transport, formatted to two decimals, for example
		// "99.5" and "10" give "￥109.50".
		tv_total_pay.setText("￥" + formatDouble(ArithUtil.add(packageorderresult1.getGoods_price(), packageorderresult1.getTotal_transport())) );
		tv_total_price.setText("￥" + packageorderresult1.getGoods_price());
		tv_total_delivery_price.setText("￥" + packageorderresult1.getTotal_transport());
		tv_order_total_price.setText("￥" + packageorderresult1.getGoods_price());
		tv_integal.setText(packageorderresult1.getUser_rewards());
		// Caps the usable points at what the goods price can absorb. Price 12.5 allows 1250
		// points, so 2000 points become 1250 and the screen shows 12.5. With 800 points the screen
		// shows 8.0.
		if(total_price*100<total_integal){
			total_integal=total_price*100;
			tv_integal2money.setText(String.valueOf(total_price));
		}else{
			tv_integal2money.setText(String.valueOf(total_integal/100));
		}
		tv_order_name.setText(packageorderresult1.getPackageName());
		RequestManager.loadImage(packageorderresult1.getImage(),
				ImageLoader.getImageListener(iv_order_goods, R.drawable.img_load_120x120, R.drawable.img_load_120x120));

		// The first option is the initial label. The dispatch and payway confirm handlers replace
		// it after a selection.
		if (packageorderresult1.getDipatch_list().size() > 0) {
			tv_order_delivery_type.setText(packageorderresult1.getDipatch_list().get(0).getDipatch_type());
		}
		if (packageorderresult1.getPayway_list().size() > 0) {
			tv_order_pay_type.setText(packageorderresult1.getPayway_list().get(0).getPayway_type());
		}
	}

	/**
	 * Always gives two fraction digits and at least one integer digit, for example 3.1 becomes
	 * "3.10" and 0.5 becomes "0.50".
	 */
	public String formatDouble(double d) {
        DecimalFormat a = new DecimalFormat("#0.00"); // 格式化设置
        
 
        String frmStr = a.format(d);
        return frmStr;
    }
	private double coupon_money;

	@Override
	public void widgetClick(View v) {
		// Handles clicks from the views that initView registered with this activity as their
		// listener.
		switch (v.getId()) {
		case R.id.btn_submit:
			// 提交订单
			SubMitOrder();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_order_delivery_type:
			// The dialogs open only when options exist, because the adapters and confirm handlers
			// index into these lists.
			if (packageorderresult1.getDipatch_list().size() > 0) {
				getDispatchDialog();
			}
			break;
		case R.id.rl_order_pay_type:
			if (packageorderresult1.getPayway_list().size() > 0) {
				getPaywayDialog();
			}
			break;
		case R.id.bt_confirm:
			// Adds back the previously applied coupon amount before summing the new choice, so
			// repeated confirmations don't stack discounts. For example, a total of 100 with a
			// prior coupon of 5 becomes 105, and new selections of 3 and 2 bring it back to 100.
			total_price = ArithUtil.add(String.valueOf(total_price), String.valueOf(coupon_money));
			coupon_money = 0;
			for (CouponStoreModel store : data.getStore_coupon()) {
				for (int i = 0; i < store.getCoupon_list().size(); i++) {
					// Only the coupon at each store's selected index counts toward the sum.
					if (i == store.getSelectedIndex()) {
						// 选择的优惠券总价
						coupon_money = ArithUtil.add(String.valueOf(coupon_money),
								store.getCoupon_list().get(i).getCoupon_money());
					}
				}
			}
			tv_order_coupon.setText(String.valueOf(coupon_money));
			total_price = ArithUtil.sub(String.valueOf(total_price), String.valueOf(coupon_money));
			// The amount shown here adds transport again, but the value is not passed through
			// formatDouble.
			tv_total_pay.setText("￥" + ArithUtil.add(total_price + "", packageorderresult1.getTotal_transport()));
			break;
		case R.id.rl_addr:
			//跳转到选择地址界面
			Intent intent = new Intent(this, MyAddressListActivity.class);
			intent.putExtra("isSelect", true);
			// Request code 1 is the value onActivityResult checks for the picked address.
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;
		default:
			break;
		}
	}

	private String selectJson;
	private PackageOrderResult1 packageorderresult1;
	private boolean isChoose;
	private double total_delivery_price = 10;
	/**
	 * Set by the cb_bill listener. SubMitOrder reads it to choose is_bill "1" or "2" and to decide
	 * whether the typed bill title is sent.
	 */
	private boolean is_bill = false;

	/**
	 * 提交订单
	 */
	private void SubMitOrder() {
		// Top-level query parameters go in this map. isChoose and selectJson come from the
		// launching intent; select_type "1" forwards selectJson, and "2" sends it empty.
		HashMap<String, String> param = new HashMap<>();
		param.put("act", "commitOrder");
		param.put("box_id", packageorderresult1.getBox_id());
		param.put("box_type", box_type);
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		if (isChoose) {
			param.put("select_type", "1");
			param.put("selectJson", selectJson);
		} else {
			param.put("select_type", "2");
			param.put("selectJson", "");
		}

		JSONObject obj = new JSONObject();
		// Disabled so repeated taps can't send duplicate orders. Both failure paths below enable
		// it again, and the success path finishes the activity.
		bt_next.setEnabled(false);
		// 该请求保存了包装盒订单，保存后会返回一个订单号
		try {
			obj.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			// Sends the dispatch id at the index stored by ConfirmClickListener, or an empty
			// string when no dispatch options exist.
			obj.put("dipatch_type", packageorderresult1.getDipatch_list().size() > 0
					? packageorderresult1.getDipatch_list().get(packageorderresult1.getDispatchIndex()).getDipatch_id() : "");
			obj.put("is_bill", is_bill ? "1" : "2");
			obj.put("bill_title", is_bill ? et_bill_head.getText().toString() : "");

			obj.put("receiver_address", addressData.getAddress());
			obj.put("receiver", addressData.getName());
			obj.put("area_id", addressData.getAddress_id());
			obj.put("receiver_phone", addressData.getMob_phone());
			obj.put("telphone", addressData.getMob_phone());
			// Base and real totals both carry total_price as adjusted by points or coupons,
			// without delivery.
			obj.put("base_total_money", total_price);
			obj.put("real_total_money", total_price);
			// When the points box is checked, the capped point count from initView is sent, so it
			// never exceeds total_price*100 at load time.
			obj.put("rewards", cb_integral.isChecked() ? String.valueOf(total_integal) : "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		param.put("orderJson", obj.toString());
		LogUtil.i("dev.commit订单", param.toString());

		// The whole order, including the orderJson string, travels as parameters that URL.getUrl
		// puts into a GET URL. Volley delivers both callbacks on the main thread, so they may
		// touch views.
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://java.shop-service.example/services/preferenBox", param), null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						// Only status 1 counts as success. The order id and PaySN go to the
						// payment screen together with total_price formatted to two decimals.
						if (obj.optInt("status") == 1) {
							String orderId = obj.optString("order_id");
							String PaySN = obj.optString("PaySN");
							obj.optString("money");
							Intent i = new Intent(PackageOrderCommitActivity.this, PayWayActivity.class);
							i.putExtra("order_id", orderId);
							i.putExtra("PaySN", PaySN);
							i.putExtra("total", formatDouble(total_price) );
							i.putExtra("pcatid", "9");
							startActivity(i);
							finish();
						} else {
							PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
							bt_next.setEnabled(true);
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
						PromptUtil.closeProgressDialog();
						bt_next.setEnabled(true);
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the address picker launched from rl_addr. Its "data" extra holds an
		// AddressData that replaces the address sent with the order and fills the address block.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 获取地址
			addressData  = ((AddressData) data.getExtras().getSerializable("data"));
			tv_addr_null.setVisibility(View.GONE);
			rl_addr_data.setVisibility(View.VISIBLE);
			tv_user_name.setText(addressData.getName());
			tv_addr.setText(addressData.getAddress());
			tv_phone.setText(addressData.getMob_phone());
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * One listener serves both checkboxes and tells them apart by view id.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_bill:
				if (isChecked) {
					is_bill = true;
					et_bill_head.requestFocus();
					ll_bill_head.setVisibility(View.VISIBLE);
				}else{
					ll_bill_head.setVisibility(View.GONE);
					is_bill = false;
				}
				break;
			case R.id.cb_integal:
				if (isChecked) {
					// Works in point units, then divides back to money. With total 12.5 and 800
					// points, checking gives (1250-800)/100 = 4.5, and unchecking adds the 800
					// back to give 12.5.
					total_price= ArithUtil.sub(String.valueOf(total_price*100), String.valueOf(total_integal))/100;
				}else{
					total_price= ArithUtil.add(String.valueOf(total_price*100), String.valueOf(total_integal))/100;
				}
				tv_total_pay.setText("￥" + formatDouble(total_price));
				break;
			}
		}
	};

	/**
	 * The dialog and its list view are built once and reused. The adapter is created on the first
	 * call, and later calls refresh it through setOptions with the current dispatch list.
	 */
	private void getDispatchDialog() {
		if (dialog_dispatch == null) {
			dialog_dispatch = new MyDialog(this);
			View contentView = getLayoutInflater().inflate(R.layout.dialog_option_list_layout, null);
			dialog_dispatch.addContentView(contentView).setDialogSize(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			lv_dispatch = (ListView) contentView.findViewById(R.id.lv_screen);
			TextView tv_dispatch = (TextView) contentView.findViewById(R.id.tv_title);
			contentView.findViewById(R.id.bt_confirm).setOnClickListener(new ConfirmClickListener(1));
			tv_dispatch.setText("请选择配送方式");
		}
		// A new listener with flag 1 is attached on every call, so taps always update the dispatch
		// adapter.
		lv_dispatch.setOnItemClickListener(new MyOnItemClickListener(1));
		if (adapter_dipatch == null) {
			adapter_dipatch = new OptionListAdapter<>(this, packageorderresult1.getDipatch_list(), 0);
			lv_dispatch.setAdapter(adapter_dipatch);
		} else {
			adapter_dipatch.setOptions(packageorderresult1.getDipatch_list(), 0);
		}
		dialog_dispatch.show();
	}

	/**
	 * Flag 1 routes taps to the dispatch adapter and flag 2 to the payway adapter. The row id,
	 * cast to int, becomes the adapter's selected index.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		private int flag;

		public MyOnItemClickListener(int flag) {
			this.flag = flag;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			if (flag == 1) {
				adapter_dipatch.setSelectedIndex((int) l);
			} else if (flag == 2) {
				adapter_payway.setSelectedIndex((int) l);
			}
		}
	}

	/**
	 * Copies the adapter's selection onto packageorderresult1, where widgetClick and SubMitOrder
	 * read it, updates the matching label, and closes the dialog. The flag values match
	 * MyOnItemClickListener.
	 */
	class ConfirmClickListener implements View.OnClickListener {
		private int flag;

		public ConfirmClickListener(int flag) {
			this.flag = flag;
		}

		@Override
		public void onClick(View view) {
			switch (flag) {
			case 1:
				packageorderresult1.setDispatchIndex(adapter_dipatch.getSelectedIndex());
				tv_order_delivery_type
						.setText(packageorderresult1.getDipatch_list().get(adapter_dipatch.getSelectedIndex()).getDipatch_type());
				dialog_dispatch.dismiss();
				break;
			case 2:
				packageorderresult1.setPaywayIndex(adapter_payway.getSelectedIndex());
				tv_order_pay_type.setText(packageorderresult1.getPayway_list().get(adapter_payway.getSelectedIndex()).getPayway_type());
				dialog_payway.dismiss();
				break;
			}

		}
	}

	private OptionListAdapter<PayWayModel> adapter_payway;
	private OptionListAdapter<DispatchModel> adapter_dipatch;

	/**
	 * Builds and reuses the payment-method dialog the same way as getDispatchDialog, using flag 2
	 * for both its item and confirm listeners.
	 */
	private void getPaywayDialog() {
		if (dialog_payway == null) {
			dialog_payway = new MyDialog(this);
			View contentView = getLayoutInflater().inflate(R.layout.dialog_option_list_layout, null);
			dialog_payway.addContentView(contentView).setDialogSize(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			lv_payway = (ListView) contentView.findViewById(R.id.lv_screen);
			contentView.findViewById(R.id.bt_confirm).setOnClickListener(new ConfirmClickListener(2));
			((TextView) contentView.findViewById(R.id.tv_title)).setText("请选择支付方式");
		}
		lv_payway.setOnItemClickListener(new MyOnItemClickListener(2));
		if (adapter_payway == null) {
			adapter_payway = new OptionListAdapter<>(this, packageorderresult1.getPayway_list(), 0);
			lv_payway.setAdapter(adapter_payway);
		} else {
			adapter_payway.setOptions(packageorderresult1.getPayway_list(), 0);
		}
		dialog_payway.show();
	}
}
