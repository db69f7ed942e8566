/*
 * Shows a package made of other packages and orders it either whole or with a chosen subset. When
 * the incoming package's select_type is "1", the screen is in choose mode. It shows a
 * "total选optional" counter and gives the adapter the minimum pick count. Submit then requires at
 * least that many picks. initWidget fixes isChoose and optionalSelect before getDate builds the
 * adapter. widgetClick fills selectShops before SubmitOrder reads it to build a selectJson array
 * of sub_type and sub_id pairs. On success the order result, isChoose and selectJson are passed on
 * to PackageOrderCommitActivity.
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
import com.talteza.home.adapter.PackageInPackageAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.DiscountPackage;
import com.talteza.home.entity.DispatchModel;
import com.talteza.home.entity.PackageOrderResult1;
import com.talteza.home.entity.PayWayModel;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：PackageInPackageActivity
 * 功能：优惠礼包―包中包
 */
public class PackageInPackageActivity extends BaseActivity {
	/**
	 * Holds the selectJson array built by the last choose-mode submit; the response handler reads
	 * it again to forward the same JSON that was sent.
	 */
	private JSONArray array;
	private ListView lv_list;
	private CheckBox cb_agree;
	private TextView tv_text,tv_sale_price,tv_choose_num;
	private Button btn_submit;
	private PackageInPackageAdapter adapter;
	private boolean isChoose = false;
	private DiscountPackage discountPackage;
	private ArrayList<DiscountPackage> packageInpackageList = new ArrayList<DiscountPackage>();
	/**
	 * Set in widgetClick just before SubmitOrder iterates it.
	 */
	private ArrayList<DiscountPackage> selectShops;
	/**
	 * Minimum number of picks; it stays 0 unless the package is in choose mode.
	 */
	private int optionalSelect = 0;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_package_commondity);
		setTitle("包中包");
		discountPackage = (DiscountPackage) getIntent().getSerializableExtra("package");
		// Runs before the select_type branch, because tv_choose_num is only assigned inside
		// initView.
		initView();
		// Example: total_select "5" and optional_select "3" give the text "5选3" and optionalSelect
		// 3. Integer.parseInt throws NumberFormatException if optional_select is not a plain
		// integer.
		if("1".equals(discountPackage.getSelect_type())){
			isChoose = true;//可选
			tv_choose_num.setVisibility(View.VISIBLE);
			tv_choose_num.setText(discountPackage.getTotal_select()+"选"+discountPackage.getOptional_select());
			optionalSelect = Integer.parseInt(discountPackage.getOptional_select());
		}else{
			isChoose = false;//不可选
			tv_choose_num.setVisibility(View.GONE);
		}
		// Called last, so the adapter is created with the final isChoose and optionalSelect
		// values.
		getDate();
	}
	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		lv_list = (ListView) findViewById(R.id.lv_list);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		tv_text = (TextView)findViewById(R.id.tv_text);
		tv_sale_price = (TextView) findViewById(R.id.tv_sale_price);
		tv_choose_num = (TextView) findViewById(R.id.tv_choose_num);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_sale_price.setText(discountPackage.getSale_price());
		btn_submit.setOnClickListener(this);
		tv_text.setOnClickListener(this);
		//设置checkbox状态改变监听
		cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked){
					btn_submit.setEnabled(true);
				} else {
					btn_submit.setEnabled(false);
				}
			}
		});
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// One Intent field is reused and overwritten on every tap.
			Intent i;
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A box_type of 1, 2 or 3 opens the commodity, software or mixed screen with that
				// entry. Any other number does nothing, and a non-numeric one throws.
				switch(Integer.parseInt(packageInpackageList.get(position).getBox_type())){
				case 1://商品包
					i = new Intent(PackageInPackageActivity.this,PackageCommondityActivity.class);
					i.putExtra("package", packageInpackageList.get(position));
					startActivity(i);
					break;
				case 2://软件包
					i = new Intent(PackageInPackageActivity.this,PackageSoftActivity.class);
					i.putExtra("package", packageInpackageList.get(position));
					startActivity(i);
					break;
				case 3://混搭礼包
					i = new Intent(PackageInPackageActivity.this,PackageHundaActivity.class);
					i.putExtra("package", packageInpackageList.get(position));
					startActivity(i);
					break;
				}
			}
		});
	}
	/**
	* 功能：获取数据
	*/ 
	private void getDate() {
		
		HashMap<String, String> param = new HashMap<>();
		param.put("act", "boxDetailList");
		param.put("box_id", discountPackage.getBox_id());
		param.put("box_type", discountPackage.getBox_type());
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.example/services/preferenBox", param), null,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject obj) {
				LogUtil.i(obj.toString());
				PromptUtil.closeProgressDialog();
				// Only status 1 parses detailList; otherwise the list stays empty but the adapter
				// is still attached.
				if(obj.optInt("status")==1){
					Gson gson = new Gson();
					ArrayList<DiscountPackage> arrayList = gson.fromJson(obj.optJSONArray("detailList").toString(), new TypeToken<ArrayList<DiscountPackage>>(){}.getType());
					packageInpackageList.addAll(arrayList);
				}
				if (adapter == null) {
					// The adapter gets the choose mode and the minimum count, and it keeps the
					// selection that getSelectList returns later.
					adapter = new PackageInPackageAdapter(PackageInPackageActivity.this, packageInpackageList,isChoose,optionalSelect);
					lv_list.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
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

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if(isChoose){
				// Before any response arrives there is no adapter, so the selection is empty and
				// fails the check whenever optionalSelect is above 0. Example: with optionalSelect
				// 3 and 2 picks, the toast reads "请至少选择3件商品" and nothing is sent.
				selectShops = adapter == null ? new ArrayList<DiscountPackage>() : adapter.getSelectList();
				if(selectShops.size() < optionalSelect){
					PromptUtil.showToast(PackageInPackageActivity.this, "请至少选择"+optionalSelect+"件商品");
					return;
				}
			}else{
				selectShops = packageInpackageList;
			}
			SubmitOrder(discountPackage);//提交订单
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_text:
			Intent i = new Intent(this,CouponBagBuyAgreementActivity.class);
			startActivity(i);
			break;
		}
	}

	/**
	* 功能：提交订单
	*/ 
	private void SubmitOrder(final DiscountPackage discountpackage) {
		HashMap<String, String> param = new HashMap<>();
		param.put("act", "addOrder");
		param.put("box_id", discountpackage.getBox_id());
		// The box type is fixed at "4" whatever the package's own box_type field says.
		param.put("box_type", "4");//包中包
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		
		// Example: picking a commodity box and a software box yields
		// [{"sub_type":"1","sub_id":…},{"sub_type":"2","sub_id":…}].
		if(isChoose){//可选
			param.put("select_type", "1");
			array = new JSONArray();
			for(DiscountPackage shopdetail : selectShops){
				try {
					JSONObject obj = new JSONObject();
					obj.put("sub_type", shopdetail.getBox_type());
					obj.put("sub_id", shopdetail.getBox_id());
					array.put(obj);
				} catch (JSONException e) {
					// An entry whose JSONObject fails to build is logged and left out of the
					// array, and the others are still sent.
					e.printStackTrace();
				}
			}
			param.put("selectJson", array.toString());
		}else{//不可选
			// In non-choose mode the server gets select_type 2 with an empty selectJson, and the
			// full list is not itemised.
			param.put("select_type", "2");
			param.put("selectJson", "");
		}
		LogUtil.i("包中包提交订单", param.toString());
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.example/services/preferenBox", param), null,
				new Response.Listener<JSONObject>() {
			private PackageOrderResult1 packageorderresult1;
			@Override
			public void onResponse(JSONObject obj) {
				LogUtil.i(obj.toString());
				// Any status other than 1 shows the server's message, and the screen stays open.
				if(obj.optInt("status")==1){
					Gson gson = new Gson();
					packageorderresult1 = gson.fromJson(obj.toString(),
							PackageOrderResult1.class);
					packageorderresult1.setPackageName(discountpackage.getBox_name());
					packageorderresult1.setImage(discountpackage.getMain_image());
					// Name, image and box id are taken from the package this screen was opened
					// with.
					packageorderresult1.setBox_id(discountPackage.getBox_id());
					//配送方式
					ArrayList<DispatchModel> arrayList = 
							gson.fromJson(obj.optJSONArray("dipatch_list").toString(),
									new TypeToken<ArrayList<DispatchModel>>(){}.getType());
					//支付方式
					ArrayList<PayWayModel> payway_list = 
							gson.fromJson(obj.optJSONArray("payway_list").toString(), 
									new TypeToken<ArrayList<PayWayModel>>(){}.getType());
					packageorderresult1.setDipatch_list(arrayList);
					packageorderresult1.setPayway_list(payway_list);
					Intent i = new Intent(PackageInPackageActivity.this,PackageOrderCommitActivity.class);
					i.putExtra("PackageOrderResult", packageorderresult1);
					i.putExtra("isChoose",isChoose);
					// The array is non-null only after a choose-mode submit; otherwise an empty
					// selectJson is forwarded.
					if(array!=null){
						i.putExtra("selectJson",array.toString());
					}else{
						i.putExtra("selectJson","");
					}
					// PackageOrderCommitActivity gets box_type "4", matching the value sent in the
					// order request.
					i.putExtra("box_type","4");
					startActivity(i);
					finish(false);
				}else{
					PromptUtil.showToast(PackageInPackageActivity.this, obj.optString("message"));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network failure only a toast is shown, and the screen stays open so the
				// user can retry.
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		});
		MyApplication.getmQueue().add(getRequest);
	}
}
