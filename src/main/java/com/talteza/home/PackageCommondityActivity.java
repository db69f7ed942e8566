/*
 * Shows the goods in one discount package taken from the starting intent, loads them from the box
 * service and places an order for them. initWidget reads the package, picks fixed or pick-N mode,
 * shows a progress dialog and calls getDate. The response of getDate fills shopdetail and then
 * creates or refreshes the adapter. The submit button gathers either the adapter's selection or
 * the whole list and passes it to SubmitOrder. A successful order reply becomes a
 * PackageOrderResult1 that is forwarded to PackageOrderCommitActivity, and this screen then
 * finishes.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.PackageCommdityAdapter;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageCommondityActivity extends BaseActivity {

	private CheckBox cb_agree;
	private TextView tv_text;
	private TextView tv_sale_price;
	private TextView tv_choose_num;
	private Button btn_submit;
	private ListView lv_list;
	/**
	 * Set from the "package" extra before initView runs; every request parameter and the sale
	 * price shown come from it.
	 */
	private DiscountPackage discountpackage;
	private PackageCommdityAdapter adapter;
	/**
	 * True when the package's select_type is "1"; in that mode the user must pick goods, otherwise
	 * the whole package is ordered.
	 */
	private boolean isSelect=false;
	/**
	 * Backs both the list view and the adapter, which holds this same list, so responses append
	 * here instead of replacing it.
	 */
	private ArrayList<ShopDetail> shopdetail=new ArrayList<>();
	/**
	 * Minimum number of picks required in pick mode; stays 0 for fixed packages.
	 */
	private int optionalSelect=0;
	private ArrayList<ShopDetail> selectShops;
	private boolean selected=false;
	/**
	 * Built only by a pick-mode submit; while it is null, the success handler forwards an empty
	 * selectJson.
	 */
	private JSONArray array;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_package_commondity);
		setTitle("优惠包");
		this.discountpackage=(DiscountPackage)getIntent().getSerializableExtra("package");
		// Must run after discountpackage is assigned, because initView reads the sale price from
		// it.
		initView();
		if("1".equals(discountpackage.getSelect_type()))
		{
			isSelect=true;
			tv_choose_num.setVisibility(View.VISIBLE);
			// For example, a total_select of 5 and an optional_select of 2 display "5选2".
			tv_choose_num.setText(discountpackage.getTotal_select()+"选"+discountpackage.getOptional_select());
			optionalSelect=Integer.parseInt(discountpackage.getOptional_select());

		}else{
			isSelect=false;
			tv_choose_num.setVisibility(View.GONE);
		}
		// Both listeners in getDate close this dialog, so it does not stay open after a network
		// failure.
		PromptUtil.createDialog(this).show();

		getDate();
	}
	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		lv_list=(ListView)findViewById(R.id.lv_list);
		cb_agree=(CheckBox)findViewById(R.id.cb_agree);
		tv_text=(TextView)findViewById(R.id.tv_text);
		tv_sale_price=(TextView)findViewById(R.id.tv_sale_price);
		tv_choose_num=(TextView)findViewById(R.id.tv_choose_num);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		tv_sale_price.setText(discountpackage.getSale_price());
		btn_submit.setOnClickListener(this);
		tv_text.setOnClickListener(this);
		cb_agree.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Keeps the submit button's enabled state tied to the agreement checkbox in both
				// directions.
				if(isChecked)
				{
					PackageCommondityActivity.this.btn_submit.setEnabled(true);
				}
				else{
					btn_submit.setEnabled(false);
				}
			}
		});
		lv_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i=new Intent(PackageCommondityActivity.this, ShopDetailActivity.class);
				// The click position indexes shopdetail directly, which works because the adapter
				// shows this same list and no header views are added.
				i.putExtra("good_id", shopdetail.get(arg2).getGoods_id());
				startActivity(i);
			}
		});
	}
	private void getDate() {
		HashMap<String,String> param=new HashMap<String,String>();
		param.put("act", "boxDetailList");
		param.put("box_id",discountpackage.getBox_id());
		param.put("box_type", discountpackage.getBox_type());
		JsonUTF8Request getRequest=new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://box-service.example/services/preferenBox",param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						LogUtil.i(arg0.toString());
						PromptUtil.closeProgressDialog();
						// Any other status adds nothing, but the adapter is still attached below,
						// so the list shows empty.
						if(arg0.optInt("status")==1)
						{
							Gson gson=new Gson();
							Type type=new TypeToken<ArrayList<ShopDetail>>() {
							}.getType();
							ArrayList<ShopDetail> arrayList=gson.fromJson(arg0.optJSONArray("goodsDetail").toString(),type);
							shopdetail.addAll(arrayList);
						}
						// The adapter is created once around the shared list; later loads only
						// need a change notification.
						if(adapter==null)
						{
							adapter=new PackageCommdityAdapter(PackageCommondityActivity.this,shopdetail,isSelect,optionalSelect);
							lv_list.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(getRequest);

	}

	@Override
	public void widgetClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_submit:
			if(isSelect)
			{
				// Before the list has loaded there is no adapter, so the selection is empty and
				// fails the check below whenever optionalSelect is above 0.
				selectShops = this.adapter != null ? this.adapter.getSelectList() : new ArrayList<ShopDetail>();
				// For example, with optionalSelect 2 and only one good picked, a toast appears and
				// no order request is sent.
				if(selectShops.size()<optionalSelect){
					PromptUtil.showToast(PackageCommondityActivity.this, "请至少选择"+optionalSelect+"件商品");
					selected = false;
					break;
				}
			}
			else{
				// A fixed package orders every loaded good.
				selectShops = shopdetail;
				selected = true;
			}
			SubmitOrder(selectShops,isSelect);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_text:
			Intent i=new Intent(this,CouponBagBuyAgreementActivity.class);
			startActivity(i);
			break;

		}
	}

	/**
	 * Sends an addOrder request whose selectJson is a list of picked goods in pick mode and empty
	 * for a fixed package.
	 */
	private void SubmitOrder(ArrayList<ShopDetail> selectShops,boolean isSelect) {
		HashMap<String,String> param=new HashMap<String,String>();
		param.put("act", "addOrder");
		param.put("box_id", discountpackage.getBox_id());
		param.put("box_type", "1");
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		if(isSelect)
		{
			param.put("select_type", "1");
			// A fresh array on each submit keeps goods from an earlier attempt out of this order.
			array = new JSONArray();
			for (ShopDetail shopdetail : selectShops) {
				try {
					JSONObject obj = new JSONObject();
					// Each picked good becomes an entry of sub_type "3" holding its goods id.
					obj.put("sub_type", "3");
					obj.put("sub_id", shopdetail.getGoods_id());
					array.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			param.put("selectJson", array.toString());
		}else{
			// Select type "2" with an empty selectJson orders the package as a whole.
			param.put("select_type", "2");
			param.put("selectJson", "");
		}
		LogUtil.i("商品包提交订单", param.toString());
		JsonUTF8Request getRequst=new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://box-service.example/services/preferenBox", param), null,
				new Response.Listener<JSONObject>() {
					private PackageOrderResult1 packageorderresult1;

					@Override
					public void onResponse(JSONObject arg0) {
						LogUtil.i(arg0.toString());
						if(arg0.optInt("status")==1)
						{

							Gson gson = new Gson();
							// Only the top-level fields come from the response; the name, image
							// and box id are copied from the package shown here.
							packageorderresult1 = gson.fromJson(arg0.toString(), PackageOrderResult1.class);
							packageorderresult1.setPackageName(discountpackage.getBox_name());
							packageorderresult1.setImage(discountpackage.getMain_image());
							packageorderresult1.setBox_id(discountpackage.getBox_id());
							Type type = new TypeToken<ArrayList<DispatchModel>>() {}.getType();
							// The key is spelled "dipatch_list" and has to match the field name in
							// the response.
							ArrayList<DispatchModel> arrayList = gson.fromJson(arg0.optJSONArray("dipatch_list").toString(), type);

							Type type2 = new TypeToken<ArrayList<PayWayModel>>() {}.getType();
							ArrayList<PayWayModel> payway_list = gson.fromJson(arg0.optJSONArray("payway_list").toString(), type2);

							packageorderresult1.setDipatch_list(arrayList);
							packageorderresult1.setPayway_list(payway_list);
							Intent i=new Intent(PackageCommondityActivity.this,PackageOrderCommitActivity.class);
							i.putExtra("PackageOrderResult", packageorderresult1);
							i.putExtra("isChoose",isSelect);
							// The same selection that went with the order request is passed on, so
							// the next screen works with identical goods.
							if(array!=null)
							{
								i.putExtra("selectJson",array.toString());
							}else{
								i.putExtra("selectJson","");
							}
							i.putExtra("box_type","1");
							PackageCommondityActivity.this.startActivity(i);
							PackageCommondityActivity.this.finish(false);
						}else{
							// On a failed order the server's message is shown, and the user stays
							// here and can submit again.
							PromptUtil.showToast(PackageCommondityActivity.this, arg0.optString("message"));
						}
					}
				}
				, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(getRequst);
	}
}
