/*
 * Shows the detail images of one package, with the first image as a header and all of them in a
 * list. initWidget takes box_id, box_type, name and price from a DiscountPackage in the "package"
 * extra. If that extra is absent, it takes them from four separate string extras. It then binds
 * the views and calls getDate, which requests boxDetailList for that box. The images field is
 * shared by the header load and the list adapter: responses append to it, and the adapter is
 * notified rather than rebuilt.
 */
package com.talteza.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.GoodsDescImageAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.DiscountPackage;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PackageSoftDetailActivity extends BaseActivity {

	/**
	 * Backs the adapter directly and is appended to in place, so the adapter made on the first
	 * response always sees the same list object.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	private String box_id;
	private String box_type;
	private String name;
	private String price;
	private GoodsDescImageAdapter<String> imageAdapter;
	private TextView tv_case_share_intro;
	private ImageView iv_case_share_img;
	private TextView tv_price;
	private MyListView lv_img;
	private DiscountPackage discountpackage;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_package_soft_detail);
		discountpackage = (DiscountPackage) getIntent().getSerializableExtra(
				"package");

		// When the package object is present, its fields win and the separate string extras are
		// ignored.
		if (discountpackage != null) { // 套餐详情
			box_id = discountpackage.getBox_id();
			box_type = discountpackage.getBox_type();
			name = discountpackage.getBox_name();
			price = discountpackage.getSale_price();
		} else {
			name = getIntent().getStringExtra("name");
			box_id = getIntent().getStringExtra("box_id");
			box_type = getIntent().getStringExtra("box_type");
			price = getIntent().getStringExtra("price");
		}
		// If neither source supplies a name, the title falls back to a placeholder.
		setTitle(name != null ? name : "...");
		findViewById(R.id.btn_back).setOnClickListener(this);

		initView();
		getDate();

	}

	private void initView() {

		iv_case_share_img = (ImageView) findViewById(R.id.iv_case_share_img);
		lv_img = (MyListView) findViewById(R.id.lv_img);
		tv_case_share_intro = (TextView) findViewById(R.id.tv_case_share_intro);
		tv_price = (TextView) findViewById(R.id.tv_price);
		// A missing price leaves the view empty rather than showing the text "null".
		tv_price.setText(price != null ? price : "");
	}

	/**
	 * Sends the box_id and box_type set in initWidget, so it must run after they are assigned.
	 */
	private void getDate() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "boxDetailList");
		param.put("box_id", box_id);
		param.put("box_type", box_type);
		JsonUTF8Request getRequest = new JsonUTF8Request(
				Request.Method.GET,
				URL.getUrl(
						"http://api-one.example/services/preferenBox", param),
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						// Closes the progress dialog on every response, whatever the status. With
						// a status other than 1, nothing else changes on screen.
						PromptUtil.closeProgressDialog();
						if (obj.optInt("status") == 1) {

							Gson gson = new Gson();
							ArrayList<String> arrayList = gson.fromJson(obj
									.optJSONArray("imgList").toString(),
									new TypeToken<ArrayList<String>>() {
									}.getType());
							images.addAll(arrayList);

							// Only the first image goes into the header. With an empty list, the
							// header keeps its layout content.
							if (!images.isEmpty()) {
								RequestManager
										.loadImage(
												images.get(0),
												ImageLoader
														.getImageListener(
																iv_case_share_img,
																R.drawable.img_load_640x240,
																R.drawable.img_load_640x240));
							}

							// The adapter is created once and bound to the shared images list.
							// Later responses only notify it of the appended items.
							if (imageAdapter == null) {
								imageAdapter = new GoodsDescImageAdapter<String>(
										PackageSoftDetailActivity.this, images);
								lv_img.setAdapter(imageAdapter);
							} else {
								imageAdapter.notifyDataSetChanged();
							}

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	public void widgetClick(View v) {
		// Only the back button is registered, in initWidget, so every other id falls through.
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}

	}
}
