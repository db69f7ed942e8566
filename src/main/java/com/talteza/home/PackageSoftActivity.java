/*
 * Shows one discount package passed in through the "package" intent extra and lets the user order
 * it. initWidget reads that extra before initView fills the price, name and image from it, so the
 * extra must be present before the views are bound. The agreement checkbox gates the submit
 * button. Submitting sends an addOrder GET request, and on a status of 1 the response becomes a
 * PackageOrderResult1 that is given the package's name, image and id plus the dispatch and payment
 * lists, then handed to PackageOrderCommitActivity. Other clicks open the package details or the
 * purchase agreement.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.DiscountPackage;
import com.talteza.home.entity.DispatchModel;
import com.talteza.home.entity.PackageOrderResult1;
import com.talteza.home.entity.PayWayModel;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PackageSoftActivity extends BaseActivity {

	private ImageView iv_image;
	private TextView tv_name;
	private TextView tv_sale_price;
	private Button btn_submit;
	/**
	 * Set once in initWidget from the intent and read by initView, the detail click and the order
	 * request, so every one of them needs the extra to be there.
	 */
	private DiscountPackage discountpackage;
	private ArrayList<ShopDetail> selectShops;
	private TextView tv_text;
	private CheckBox cb_agree;
	private TextView tv_price;
	private LinearLayout ll_soft_package;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_package_soft);
		// Must run before initView, which calls getters on discountpackage for every text and
		// image it sets.
		discountpackage = (DiscountPackage) getIntent().getSerializableExtra(
				"package");
		setTitle("软式包");
		initView();
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		tv_text = (TextView) findViewById(R.id.tv_text);

		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_sale_price = (TextView) findViewById(R.id.tv_sale_price);
		tv_name = (TextView) findViewById(R.id.tv_name);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		ll_soft_package = (LinearLayout) findViewById(R.id.ll_soft_package);
		
		tv_text.setOnClickListener(this);
		// Both price views show the same sale price: this one has the currency sign, tv_sale_price
		// has the bare value.
		tv_price.setText("￥" + discountpackage.getSale_price());
		tv_name.setText(discountpackage.getBox_name());

		tv_sale_price.setText("" + discountpackage.getSale_price());
		// Loads asynchronously, and the same placeholder drawable is shown while loading and on
		// failure.
		RequestManager.loadImage(discountpackage.getMain_image(),
				ImageLoader.getImageListener(iv_image,
						R.drawable.img_load_120x120,
						R.drawable.img_load_120x120));

		btn_submit.setOnClickListener(this);
		// Submit is enabled only while the agreement box is checked. Until the box first changes,
		// the button keeps the enabled state set in the layout.
		cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					btn_submit.setEnabled(true);
				} else {
					btn_submit.setEnabled(false);
				}
			}
		});
		ll_soft_package.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		// Each case matches a view that registered this activity as its click listener. Any other
		// id is ignored.
		switch (v.getId()) {
		case R.id.btn_submit:
			SubmitOrder(discountpackage);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_soft_package:
			Intent i=new Intent(PackageSoftActivity.this,PackageSoftDetailActivity.class);
			// The whole package object is forwarded, so the detail screen takes its branch that
			// reads box_id, box_type, name and price from it rather than from separate extras.
			i.putExtra("package", discountpackage);
			startActivity(i);
			break;
		case R.id.tv_text:
			Intent agreementIntent = new Intent(PackageSoftActivity.this,
					CouponBagBuyAgreementActivity.class);
			startActivity(agreementIntent);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the addOrder query from the package's box_id and the member id stored in shared
	 * preferences. box_type and select_type are fixed at "2" and selectJson is empty.
	 */
	private void SubmitOrder(final DiscountPackage discountpackage) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "addOrder");
		param.put("box_id", discountpackage.getBox_id());
		param.put("box_type", "2");
		param.put("user_id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("select_type", "2");
		param.put("selectJson", "");
		LogUtil.i("商品包提交订单", param.toString());
		JsonUTF8Request getRequest = new JsonUTF8Request(
				Request.Method.GET,
				URL.getUrl(
						"http://api-one.example/services/preferenBox", param),
				null, new Response.Listener<JSONObject>() {
					private PackageOrderResult1 packageorderresult1;

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						// Only status 1 counts as success. Any other value shows the server's
						// message as a toast and stays on this screen.
						if (obj.optInt("status") == 1) {
							Gson gson = new Gson();
							// The whole response is mapped onto PackageOrderResult1 first. The
							// name, image and box_id are then overwritten from the local package,
							// so they never come from the response.
							packageorderresult1 = gson.fromJson(
									obj.toString(), PackageOrderResult1.class);
							packageorderresult1
									.setPackageName(discountpackage
											.getBox_name());
							packageorderresult1.setImage(discountpackage
									.getMain_image());
							packageorderresult1.setBox_id(discountpackage
									.getBox_id());
							// The two lists are parsed separately with TypeTokens so that Gson
							// keeps the element types. The dispatch key is read exactly as
							// spelled, dipatch_list.
							ArrayList<DispatchModel> arrayList = gson
									.fromJson(
											obj.optJSONArray("dipatch_list")
													.toString(),
											new TypeToken<ArrayList<DispatchModel>>() {
											}.getType());

							ArrayList<PayWayModel> payway_list = gson
									.fromJson(
											obj.optJSONArray("payway_list")
													.toString(),
											new TypeToken<ArrayList<PayWayModel>>() {
											}.getType());

							packageorderresult1.setDipatch_list(arrayList);
							packageorderresult1.setPayway_list(payway_list);

							// The commit screen gets the same empty selectJson and box_type "2"
							// that the request used, with isChoose false.
							Intent i = new Intent(PackageSoftActivity.this,
									PackageOrderCommitActivity.class);
							i.putExtra("PackageOrderResult",
									packageorderresult1);
							i.putExtra("selectJson", "");
							i.putExtra("isChoose", false);
							i.putExtra("box_type", "2");
							startActivity(i);
							// Runs after startActivity, so the commit screen has already been
							// launched when this screen finishes.
							finish(false);

						} else {
							PromptUtil.showToast(PackageSoftActivity.this,
									obj.optString("message"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A failure only shows a network-error toast. The order is not retried,
						// and the user can press submit again.
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});
		// The request goes on the app-wide queue and its callbacks run later, so initWidget has
		// long returned before any result arrives.
		MyApplication.getmQueue().add(getRequest);
	}

}
