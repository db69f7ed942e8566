/*
 * Shows a mixed gift package and lets the user order it as a whole. The DiscountPackage passed in
 * under the Intent extra "package" drives everything: its box id and type are used to fetch the
 * contents with act boxDetailList, and its sale price is shown directly. The response fills two
 * lists, software packages and goods. Tapping an entry opens its detail screen. Submit is enabled
 * only while the agreement box is ticked. It sends act addOrder with fixed box_type 3 and, on
 * status 1, hands a filled PackageOrderResult1 to PackageOrderCommitActivity.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.PackageHundaAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.DiscountPackage;
import com.talteza.home.entity.DispatchModel;
import com.talteza.home.entity.PackageOrderResult1;
import com.talteza.home.entity.PayWayModel;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 类名：PackageHundaActivity
 * 功能：优惠礼包―混搭礼包
 */
public class PackageHundaActivity extends BaseActivity {
	private ListView lv_package, lv_shop;
	private CheckBox cb_agree;
	private TextView tv_text, tv_sale_price;
	private Button btn_submit;
	private DiscountPackage discountpackage;
	/**
	 * Both adapters wrap the two lists below rather than copies, so notifyDataSetChanged is enough
	 * after new items are appended to them.
	 */
	private PackageHundaAdapter<DiscountPackage> adapter;
	private PackageHundaAdapter<ShopDetail> adapterShop;
	/**
	 * The click listeners index these lists by list position, which stays valid because each
	 * ListView shows exactly these list objects.
	 */
	private ArrayList<DiscountPackage> packageSofts = new ArrayList<DiscountPackage>();
	private ArrayList<ShopDetail> packageShops = new ArrayList<ShopDetail>();
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_package_hunda);
		setTitle("混搭包");
		// Precondition: the caller must put a DiscountPackage under "package", because initView
		// and getData dereference it immediately.
		discountpackage = (DiscountPackage) getIntent().getSerializableExtra("package");
		findViewById(R.id.btn_back).setOnClickListener(this);
		// Must run after the package is read, since initView writes its sale price into the view.
		initView();
		getData();
	}

	private void getData() {
		HashMap<String, String> param = new HashMap<>();
		param.put("act", "boxDetailList");
		param.put("box_id", discountpackage.getBox_id());
		param.put("box_type", discountpackage.getBox_type());
		// Request parameters go into the query string via URL.getUrl; Volley delivers both
		// callbacks on the main thread, so views can be touched here.
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.example/services/preferenBox", param), null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject obj) {
				LogUtil.i(obj.toString());
				PromptUtil.closeProgressDialog();
				// Only status 1 parses the two arrays; for any other status the lists stay empty
				// but the adapters are still attached below.
				if(obj.optInt("status")==1){
					Gson gson = new Gson();
					//软件包
					ArrayList<DiscountPackage> arrayList = gson.fromJson(obj.optJSONArray("softList").toString(), new TypeToken<ArrayList<DiscountPackage>>(){}.getType());
					// Items are appended, not replaced, so the lists only grow with each
					// successful response.
					packageSofts.addAll(arrayList);
					//商品
					ArrayList<ShopDetail> arrayList1 = gson.fromJson(obj.optJSONArray("goodsList").toString(), new TypeToken<ArrayList<ShopDetail>>(){}.getType());
					packageShops.addAll(arrayList1);
				}
				// The first response creates and attaches each adapter, and any later response
				// only refreshes it.
				if (adapter == null) {
					adapter = new PackageHundaAdapter<DiscountPackage>(PackageHundaActivity.this,packageSofts);
					lv_package.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				if (adapterShop == null) {
					adapterShop = new PackageHundaAdapter<ShopDetail>(PackageHundaActivity.this,packageShops);
					lv_shop.setAdapter(adapterShop);
				} else {
					adapterShop.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network failure no adapter is attached, so both lists stay blank.
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(getRequest);
	}

	private void initView() {
		lv_package = (ListView) findViewById(R.id.lv_package);
		lv_shop = (ListView) findViewById(R.id.lv_shop);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		tv_text = (TextView)findViewById(R.id.tv_text);
		tv_sale_price = (TextView) findViewById(R.id.tv_sale_price);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_text.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_sale_price.setText(discountpackage.getSale_price());
		lv_package.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(PackageHundaActivity.this,PackageSoftDetailActivity.class);
				// The whole DiscountPackage entry is forwarded, not just its id.
				i.putExtra("package", packageSofts.get(position));
				startActivity(i);
			}
		});
		lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(PackageHundaActivity.this,ShopDetailActivity.class);
				// Only the goods id is passed, under the key "good_id".
				i.putExtra("good_id", packageShops.get(position).getGoods_id());
				startActivity(i);
			}
		});
		//设置checkbox状态改变监听
		cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The submit button's enabled state always mirrors the agreement checkbox.
				if (isChecked){
					btn_submit.setEnabled(true);
				} else {
					btn_submit.setEnabled(false);
				}
			}
		});
		
	}

	@Override
	public void widgetClick(View v) {
		// btn_back was registered in initWidget, and btn_submit and tv_text in initView; all of
		// them route here through BaseActivity.
		switch (v.getId()) {
		case R.id.btn_submit://提交订单
			SubmitOrder(discountpackage);
			break;
		case R.id.btn_back://返回
			finish();
			break;
		case R.id.tv_text://协议
			Intent i1 = new Intent(this,CouponBagBuyAgreementActivity.class);
			startActivity(i1);
			break;
		}
	}

	/**
	* 功能：提交订单
	*/ 
	private void SubmitOrder(final DiscountPackage discountpackage) {
		// A mixed package is ordered whole: select_type 2 with an empty selectJson, the same
		// values PackageInPackageActivity sends for a non-optional package.
		HashMap<String, String> param = new HashMap<>();
		param.put("act", "addOrder");
		param.put("box_id", discountpackage.getBox_id());
		param.put("box_type", "3");//混搭包
		// The current member id is read from shared preferences under MEMBER_ID.
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("select_type", "2");
		param.put("selectJson", "");
		LogUtil.i("混搭包提交订单", param.toString());
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.example/services/preferenBox", param), null,
				new Response.Listener<JSONObject>() {
			private PackageOrderResult1 packageorderresult1;
			@Override
			public void onResponse(JSONObject obj) {
				LogUtil.i(obj.toString());
				// Any status other than 1 falls to the toast with the server's message.
				if(obj.optInt("status")==1){
					Gson gson = new Gson();
					packageorderresult1 = gson.fromJson(obj.toString(),
							PackageOrderResult1.class);
					// Name, image and box id come from the package this screen was opened with.
					packageorderresult1.setPackageName(discountpackage.getBox_name());
					packageorderresult1.setImage(discountpackage.getMain_image());
					packageorderresult1.setBox_id(discountpackage.getBox_id());
					//配送方式
					ArrayList<DispatchModel> arrayList = 
							gson.fromJson(obj.optJSONArray("dipatch_list").toString(),
									new TypeToken<ArrayList<DispatchModel>>(){}.getType());
					//支付方式
					ArrayList<PayWayModel> payway_list = 
							gson.fromJson(obj.optJSONArray("payway_list").toString(), 
									new TypeToken<ArrayList<PayWayModel>>(){}.getType());
					// The separately parsed dispatch and payment lists overwrite whatever the
					// whole-object parse set for these fields.
					packageorderresult1.setDipatch_list(arrayList);
					packageorderresult1.setPayway_list(payway_list);
					Intent i = new Intent(PackageHundaActivity.this,PackageOrderCommitActivity.class);
					// PackageOrderCommitActivity receives the result plus an empty selectJson,
					// isChoose false and the package's own box_type.
					i.putExtra("PackageOrderResult", packageorderresult1);
					i.putExtra("selectJson", "");
					i.putExtra("isChoose",false);
					i.putExtra("box_type",discountpackage.getBox_type());
					startActivity(i);
					finish(false);
				}else{
					PromptUtil.showToast(PackageHundaActivity.this, obj.optString("message"));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(getRequest);
	}
}
