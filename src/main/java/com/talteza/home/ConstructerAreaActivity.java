/*
 * Lets a craftsman or designer view, add, remove and submit the regions where they take orders,
 * shown in a grid. initWidget reads the identity extra into type. getData then fetches the saved
 * regions and appends them to the shared data list, which the grid adapter reads directly. New
 * regions come from ChooseAreaDialog through the trailing add cell, or from another screen's
 * result in onActivityResult, and each cell's delete icon removes its entry in place. Tapping the
 * submit text posts the whole list as JSON and closes the screen with result 1 when the server
 * replies with status 1.
 */
package com.talteza.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.AreaListBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstructerAreaActivity extends BaseActivity {
	private TextView btn_right_tv;
	private GridView gv_area;
	/**
	 * Single list shared with ConstructerAreaAdapter, which keeps the same reference, so any add
	 * or remove here only needs notifyDataSetChanged to show up in the grid.
	 */
	private List<AreaListBean> data = new ArrayList<AreaListBean>();
	/**
	 * Created on the first tap of the add cell and kept afterwards, so the later show call in the
	 * click listener reopens this same dialog.
	 */
	private ChooseAreaDialog areaDialog;
	private ConstructerAreaAdapter adapter;

	/**
	 * Province, city and district of the latest pick; they are copied into a new AreaListBean at
	 * once, so they only hold the last choice.
	 */
	private String provinceStr;
	private String cityStr;
	/** 接单区域类型 1为工匠，2为设计师 */
	private int type;
	/**
	 * Values of type as read from the identity extra; any other value leaves the title unset and
	 * makes getData, submit, the dialog callback and onActivityResult do nothing.
	 */
	private static final int CONSTRUCTER = 1, DESIGNER = 2;
	private String districtStr;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_constructerareaactivity);
		setRightText("提交");
		setRightTextVisible();
		setRightButtonGone();
		// Falls back to CONSTRUCTER when the extra is missing.
		type = getIntent().getIntExtra("identity", 1);
		if (type == CONSTRUCTER) {
			setTitle("施工长接单区域");
		} else if (type == DESIGNER) {
			setTitle("设计师接单区域");
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		btn_right_tv = (TextView) findViewById(R.id.btn_right_tv);
		btn_right_tv.setOnClickListener(this);
		btn_right_tv.setTextColor(getResources().getColor(
				R.color.text_main_pre_text));
		// getData's success listener closes this progress dialog.
		PromptUtil.createDialog(this).show();
		// getData runs before InitViews, but its response is delivered later through the Volley
		// queue, by which time gv_area and the adapter exist.
		getData();
		InitViews();
	}

	/**
	 * Fetches the current user's saved regions; the server's type parameter is 2 for CONSTRUCTER
	 * and 1 for DESIGNER, the same mapping widgetClick uses on submit.
	 */
	private void getData() {
		switch (type) {
		case CONSTRUCTER:
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("act", "getOrderArea");
			param.put("user_id", UserController.getInstance().getUser().getId());
			param.put("type", String.valueOf(2));
			JsonUTF8Request getRequest = new JsonUTF8Request(
					Request.Method.GET,
					URL.getUrl("http://app.example/services/userWork",
							param), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("MyCare.list" + obj.toString());
							PromptUtil.closeProgressDialog();
							try {
								// The list is only filled when status is 1 and areaList is
								// present.
								if (obj.getInt("status") == 1
										&& obj.has("areaList")) {
									// optJSONArray returns null when areaList is not an array, so
									// the list is left as it is, but the grid is still refreshed
									// below.
									if (obj.optJSONArray("areaList") != null) {
										Gson gson = new Gson();
										ArrayList<AreaListBean> arrayList = gson
												.fromJson(obj.optJSONArray(
														"areaList").toString(),
														new TypeToken<ArrayList<AreaListBean>>() {
														}.getType());
										// Appends rather than replaces, so any entries already in
										// data stay ahead of the fetched ones.
										data.addAll(arrayList);
									}
									// Builds and attaches an adapter only if none exists yet;
									// otherwise the grid is just told that the shared list
									// changed.
									if (adapter == null) {
										adapter = new ConstructerAreaAdapter(
												ConstructerAreaActivity.this,
												data);
										gv_area.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

								} else if (obj.getInt("status") == 0) {
									PromptUtil
											.showToast(
													ConstructerAreaActivity.this,
													"亲暂无接单区域");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.showToast(getApplicationContext(),
									R.string.Network_error);
						}
					});
			MyApplication.getmQueue().add(getRequest);

			break;
		case DESIGNER:
			HashMap<String, String> param1 = new HashMap<String, String>();
			param1.put("act", "getOrderArea");
			param1.put("user_id", UserController.getInstance().getUser().getId());
			param1.put("type", String.valueOf(1));
			JsonUTF8Request getRequest1 = new JsonUTF8Request(
					Request.Method.GET,
					URL.getUrl("http://app.example/services/userWork",
							param1), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("MyCare.list" + obj.toString());
							PromptUtil.closeProgressDialog();
							try {
								// Unlike the CONSTRUCTER branch, this one does not require the
								// areaList key; a missing key is caught by the null check that
								// follows.
								if (obj.getInt("status") == 1) {
									if (obj.optJSONArray("areaList") != null) {
									Gson gson = new Gson();
									ArrayList<AreaListBean> arrayList = gson
											.fromJson(obj.optJSONArray("areaList").toString(),
													new TypeToken<ArrayList<AreaListBean>>() {
													}.getType());
									data.addAll(arrayList);
									}
									if (adapter == null) {
										adapter = new ConstructerAreaAdapter(
												ConstructerAreaActivity.this,
												data);
										gv_area.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								} else if (obj.getInt("status") == 0) {
									PromptUtil.showToast(
											ConstructerAreaActivity.this,
											"请暂无接单区域");}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.showToast(getApplicationContext(),
									R.string.Network_error);
						}
					});
			MyApplication.getmQueue().add(getRequest1);
			break;
		default:
			break;
		}
	}

	/**
	 * Attaches the adapter to the grid; the last cell, whose position equals data.size(), is the
	 * add cell.
	 */
	private void InitViews() {
		gv_area = (GridView) findViewById(R.id.gv_area);
		adapter = new ConstructerAreaAdapter(this, data);
		gv_area.setAdapter(adapter);
		gv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With 3 regions the grid has 4 cells, and only position 3 opens the region
				// picker.
				if (position == data.size()) {
					areaDialog = new ChooseAreaDialog(
							ConstructerAreaActivity.this,
							ConstructerAreaActivity.this);
					areaDialog.showAddressWindow();
					areaDialog
							.setMyOnClickListener(new ChooseAreaDialog.MyOnClickListener() {

								@Override
								public void ChooseOnClick(Button btn_confirm,
										String mCurrentProviceName,
										String mCurrentCityName,
										String mCurrentDistrictName) {

									// Both type branches build the same bean and append it at the
									// end of the list, so it shows just before the add cell.
									provinceStr = mCurrentProviceName;
									cityStr = mCurrentCityName;
									districtStr = mCurrentDistrictName;
									switch (type) {
									case CONSTRUCTER:
										AreaListBean bean = new AreaListBean();
										bean.setArea(districtStr);
										bean.setCity(cityStr);
										bean.setProvince(provinceStr);
										data.add(bean);
										adapter.notifyDataSetChanged();
										break;
									case DESIGNER:
										AreaListBean bean1 = new AreaListBean();
										bean1.setArea(districtStr);
										bean1.setCity(cityStr);
										bean1.setProvince(provinceStr);
										data.add(bean1);
										adapter.notifyDataSetChanged();
										break;
									}
								}
							});
				}
				// Runs on every tap, so once the dialog exists, tapping an existing region cell
				// shows it again as well.
				if (areaDialog != null) {
					areaDialog.show();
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
		// Sends the whole current list as the requestJson field, not only the regions added on
		// this screen.
		case R.id.btn_right_tv:

			switch (type) {
			case CONSTRUCTER:
				PromptUtil.createDialog(ConstructerAreaActivity.this).show();
				Map<String, String> params = new HashMap<String, String>();
				params.put("act", "insertOrderArea");
				params.put("type", String.valueOf(2));
				params.put("user_id", UserController.getInstance().getUser().getId());
				Gson gson = new Gson();
				// Each AreaListBean becomes one object in a JSON array.
				params.put("requestJson", gson.toJson(data));
				LogUtil.i("json", gson.toJson(data));
				Request<JSONObject> request = new NormalPostRequest(
						"http://app.example/services/userWork",
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								LogUtil.i("EDIT_ADDRESS_UPDATE.response"
										+ response.toString());
								try {
									// Only status 1 closes the screen, returning result code 1 to
									// the starting activity; any other status shows the failure
									// toast and keeps the list for another try.
									if (response.getInt("status") == 1) {
										setResult(1);
										finish();
										PromptUtil.showToast(
												ConstructerAreaActivity.this,
												"添加成功");
									} else if (response.getInt("status") == 0) {
										PromptUtil
												.showToast(
														ConstructerAreaActivity.this,
														"提交失败");
									} else {
										PromptUtil
												.showToast(
														ConstructerAreaActivity.this,
														"提交失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								PromptUtil
										.showToast(
												ConstructerAreaActivity.this,
												R.string.Network_error);
							}
						}, params, 1);
				MyApplication.getmQueue().add(request);
				adapter.notifyDataSetChanged();
				break;
			case DESIGNER:
				PromptUtil.createDialog(ConstructerAreaActivity.this).show();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("act", "insertOrderArea");
				params1.put("type", String.valueOf(1));
				params1.put("user_id", UserController.getInstance().getUser().getId());
				Gson gson1 = new Gson();
				params1.put("requestJson", gson1.toJson(data));
				LogUtil.i("json", gson1.toJson(data));
				Request<JSONObject> request1 = new NormalPostRequest(
						"http://app.example/services/userWork",
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								LogUtil.i("EDIT_ADDRESS_UPDATE.response"
										+ response.toString());
								try {
									if (response.getInt("status") == 1) {
										setResult(1);
										finish();
										PromptUtil.showToast(
												ConstructerAreaActivity.this,
												"添加成功");
									} else if(response.getInt("status") == 0){
										PromptUtil
										.showToast(
												ConstructerAreaActivity.this,
												"提交失败");
									}else{
										PromptUtil
										.showToast(
												ConstructerAreaActivity.this,
												"提交失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								PromptUtil
										.showToast(
												ConstructerAreaActivity.this,
												R.string.Network_error);
							}
						}, params1, 1);
				MyApplication.getmQueue().add(request1);
				adapter.notifyDataSetChanged();
				break;
			}
			break;
		}
	}

	/**
	 * Handles a region picked on another screen and returned with result code 1 and province, city
	 * and district extras, appending the same kind of bean as the dialog path. The Intent
	 * parameter shadows the list field, so the list is reached through this.data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1:
			provinceStr = data.getStringExtra("province");
			cityStr = data.getStringExtra("city");
			districtStr = data.getStringExtra("district");
			switch (type) {
			case CONSTRUCTER:
				AreaListBean bean = new AreaListBean();
				bean.setArea(districtStr);
				bean.setCity(cityStr);
				bean.setProvince(provinceStr);
				this.data.add(bean);
				adapter.notifyDataSetChanged();
				break;
			case DESIGNER:
				AreaListBean bean1 = new AreaListBean();
				bean1.setArea(districtStr);
				bean1.setCity(cityStr);
				bean1.setProvince(provinceStr);
				this.data.add(bean1);
				adapter.notifyDataSetChanged();
				break;
			}
			break;
		}
	}

	/**
	 * Grid adapter over the activity's region list, with one extra trailing cell for adding a
	 * region.
	 */
	public class ConstructerAreaAdapter extends BaseAdapter {
		private Context mContext;
		private List<AreaListBean> items;

		public ConstructerAreaAdapter(Context context, List<AreaListBean> data) {
			mContext = context;
			items = data;
		}

		@Override
		public int getCount() {
			// The extra 1 is the add cell, so an empty list still gives one cell.
			return items.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder mHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.lv_constructer_area_item, null);
				mHolder = new Holder();
				mHolder.tv_area = (TextView) convertView
						.findViewById(R.id.tv_area);
				mHolder.iv_del = (ImageView) convertView
						.findViewById(R.id.iv_del);
				mHolder.iv_add = (ImageView) convertView
						.findViewById(R.id.iv_add);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			// Views are recycled, so delete visibility is reset here before the add-cell case
			// hides it again.
			mHolder.iv_del.setVisibility(View.VISIBLE);
			// Compares against the outer data field, which is the same list as items.
			if (position == data.size()) {
				mHolder.tv_area.setText("");
				mHolder.iv_add.setVisibility(View.VISIBLE);
				mHolder.iv_del.setVisibility(View.GONE);
			} else {
				AreaListBean b = items.get(position);
				String area = b.getArea();
				String pro = b.getProvince();
				String city = b.getCity();
				// Shown as province, city and district joined with no separator.
				mHolder.tv_area.setText(pro + city + area);
				mHolder.iv_add.setVisibility(View.GONE);
			}
			// The listener captures this cell's position; removing an entry shifts later entries
			// down, and notifyDataSetChanged rebinds every cell with its new position.
			mHolder.iv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					data.remove(position);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class Holder {
			TextView tv_area;
			ImageView iv_add;
			ImageView iv_del;
		}
	}

}
