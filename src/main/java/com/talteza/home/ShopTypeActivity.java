/*
 * Shows the subcategories of one goods class in a grid under an ad image, and routes grid taps and
 * keyboard searches to list screens. initWidget reads goods_class_id and image from the starting
 * intent and requests the subcategory list. The response fills thirdMenus, loads the banner, and
 * binds the grid and its click handler. goods_class_type holds the type of the last tapped item
 * and decides where a tap leads and how Search scopes its query. LoadUtils shows the loading,
 * empty and network-error states, and its retry sends the request again.
 */
package com.talteza.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ShopTypeGridAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.entity.ShopThirdMenu;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.task.SearchTask;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopTypeActivity extends BaseActivity {
	private ImageView iv_ad_img;
	MyGridView lv_category;
	private EditText et_home_search;
	private ShopTypeGridAdapter mAdapter;
	private LoadUtils loadUtils;
	private Intent i;
	private String goods_class_id;
	private String image;
	private String goods_class_type;
	/**
	 * Subcategories gathered from responses; the whole list is also passed to ShopListActivity as
	 * "class_3".
	 */
	private ArrayList<ShopThirdMenu> thirdMenus = new ArrayList<ShopThirdMenu>();

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_shop_type);
		loadUtils = LoadUtils.getInstance(this);
		et_home_search = (EditText) findViewById(R.id.et_home_search);
		// The activity expects extras carrying goods_class_id and the banner image URL.
		Bundle bundle = getIntent().getExtras();
		goods_class_id = bundle.getString("goods_class_id");
		image = bundle.getString("image");
		// The request is queued before the grid and image views are looked up. Volley delivers its
		// callbacks later on the main thread, so they run only after initWidget has returned and
		// these fields are set.
		getShopThirdList();
		lv_category = (MyGridView) findViewById(R.id.lv_category);
		iv_ad_img = (ImageView) findViewById(R.id.iv_ad_img);
		findViewById(R.id.iv_back).setOnClickListener(this);
		et_home_search.setOnEditorActionListener(actionListener);
		et_home_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The cursor shows only while the field has focus; both branches move the caret to
				// the end of the text.
				if (hasFocus) {
					et_home_search.setCursorVisible(true);
					et_home_search.setSelection(et_home_search.getText()
							.length());
				} else {
					et_home_search.setCursorVisible(false);
					et_home_search.setSelection(et_home_search.getText()
							.length());
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		}
	}

	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Returning true consumes the search action; any other editor action is left to
			// default handling.
			boolean b = false;
			switch (v.getId()) {
			case R.id.et_home_search:
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Search(et_home_search.getText().toString().trim());
					b = true;
				}
				break;
			}
			return b;
		}
	};

	/**
	 * Asks for up to 100 subcategories of goods_class_id, using limit "100,0", and shows the
	 * loading state until success, dataNull or netError replaces it.
	 */
	private void getShopThirdList() {
		HashMap<String, String> param = new HashMap<String, String>();
		loadUtils.load("加载分类列表...");
		param.put("act", "goods_class_2");
		param.put("goods_class_id", goods_class_id);
		param.put("limit", "100,0");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://java.service.example/services/goods", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("yx8.type" + obj.toString());
						PromptUtil.closeProgressDialog();
						try {
							// getBoolean throws JSONException when status is absent or not a
							// boolean; the catch below only prints it.
							if (obj.getBoolean("status")
									&& obj.has("items")) {
								loadUtils.success();
								Gson gson = new Gson();
								if (obj.has("items")) {
									ArrayList<ShopThirdMenu> arrayList = gson
											.fromJson(
													obj.optJSONArray("items")
															.toString(),
													new TypeToken<ArrayList<ShopThirdMenu>>() {
													}.getType());
									// Items are appended to the list the grid adapter reads.
									thirdMenus.addAll(arrayList);
									RequestManager.loadImage(
											image,
											ImageLoader.getImageListener(
													iv_ad_img,
													R.drawable.img_load_640x224,
													R.drawable.img_load_640x224));

									// mAdapter is not assigned here, so every successful response
									// binds a new adapter over thirdMenus.
									if (null == mAdapter) {
										lv_category
												.setAdapter(new ShopTypeGridAdapter(
														ShopTypeActivity.this,
														thirdMenus));
									}
									// Class types 2 and 3 open the designer/worker list, others the shop list
									lv_category
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1, int arg2,
														long arg3) {
													// arg2 is the tapped position, which indexes
													// thirdMenus because that list backs the grid.
													goods_class_type = thirdMenus
															.get(arg2)
															.getGoods_class_type();
													if ("2".equals(goods_class_type)) {
														i = new Intent(
																ShopTypeActivity.this,
																DesignerWorkerListActivity.class);
														i.putExtra(
																"goods_class_type",
																"2");
														i.putExtra(
																"goods_class_id",
																thirdMenus
																		.get(arg2)
																		.getGoods_class_id());
														startActivity(i);
													} else if ("3".equals(goods_class_type)) {
														i = new Intent(
																ShopTypeActivity.this,
																DesignerWorkerListActivity.class);
														i.putExtra(
																"goods_class_type",
																"3");
														i.putExtra(
																"goods_class_id",
																thirdMenus
																		.get(arg2)
																		.getGoods_class_id());
														startActivity(i);
													} else {
														// Any type other than 2 or 3 opens ShopListActivity.
														// "4" is passed on as is, and every other value,
														// null included, is sent as "1". The bundle adds the
														// tapped goods_class_id, the full thirdMenus list
														// and type "2", and putExtras merges it with the
														// extras already on the intent.
														i = new Intent(
																ShopTypeActivity.this,
																ShopListActivity.class);
														Bundle bundle = new Bundle();
														if ("4"
																.equals(goods_class_type)) {
															i.putExtra(
																	"goods_class_type",
																	"4");
														} else {
															i.putExtra(
																	"goods_class_type",
																	"1");
														}
														bundle.putString(
																"goods_class_id",
																thirdMenus
																		.get(arg2)
																		.getGoods_class_id());
														bundle.putSerializable(
																"class_3",
																thirdMenus);
														bundle.putString(
																"type", "2");
														i.putExtras(bundle);
														startActivity(i);

													}
												}

											});
								}
							} else {
								// Reached when status is false or the response has no "items".
								loadUtils.dataNull(
										"sorry，当前分类列表为空", null, null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The retry handler calls getShopThirdList again, which appends to
						// thirdMenus.
						loadUtils.netError(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								getShopThirdList();
							}
						});
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * Type "4" searches category 4 without a class id; any other value searches category 1 within
	 * goods_class_id. Before any grid tap goods_class_type is null, so the second branch is used.
	 */
	private void Search(String key) {
		if ("4".equals(goods_class_type)) {
			SearchTask.Search(key, this, 4, "");
		} else {
			SearchTask.Search(key, this, 1, goods_class_id);
		}
	}

}
