/*
 * Shows the signed-in member's delivery addresses in a paged list, and lets the user add, edit or
 * delete an address, or switch which one is the default. getData fetches one page with a GET
 * request and either appends it to addressList or, when the caller has cleared it, rebuilds it.
 * The inner adapter renders rows from that same list object. Its row buttons start the edit
 * screen, a delete POST, or a default-toggle POST, and each success resets page and loadMode
 * before calling getData again. When opened with isSelect, tapping a row returns that address to
 * the caller, and Back returns the ids and default address changed during the visit.
 */
package com.talteza.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.AddressData;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressListActivity extends BaseActivity implements
		SimpleXListView.IXListViewListener {
	/**
	 * Shared by reference with the adapter, so clearing or appending here changes what the list
	 * shows once notifyDataSetChanged runs.
	 */
	private List<AddressData> addressList = new ArrayList<AddressData>();
	private Intent i;
	private MyAddressAdapter adapter;
	private SimpleXListView myaddress_listview; // 收货列表
	private Button bt_add; // 添加地址
	/**
	 * Page counter sent in the "limit" parameter as "10," plus this value, so page 2 sends "10,2".
	 * It is reset to 0 before every full reload.
	 */
	private int page = 0;
	private LoadUtils loadUtils;
	/**
	 * Read from the launching intent. When true, tapping a row returns that address instead of
	 * doing nothing.
	 */
	private boolean isSelect = false;
	private int loadMode = 0; // 加载方式：0、正常加载;1、上拉加载更多
	/**
	 * Ids of addresses deleted, or switched off as default, during this visit. It is created
	 * lazily and handed back through the Back button in select mode.
	 */
	private ArrayList<String> ids;
	/**
	 * The address most recently made default here. It is cleared when that address is deleted or
	 * loses its default flag.
	 */
	private AddressData addressData;
	@Override
	public void initWidget() {
		// Loads the layout before any findViewById call, then wires the list and fires the first
		// load only when a network connection is present.
		setContentView(R.layout.activity_myaddress_list);
		if (getIntent().hasExtra("isSelect"))
			isSelect = getIntent().getBooleanExtra("isSelect", false);
		findViewById(R.id.btn_back).setOnClickListener(this);
		bt_add = (Button) findViewById(R.id.new_add_address_btn);
		bt_add.setOnClickListener(this);
		setTitle("地址管理");
		setRightButtonGone();
		InitList();
		loadUtils = LoadUtils.getInstance(this);
		if (CommonUtils.isNetWorkConnected(this)) {
			getData();
		} else {
			PromptUtil.showToast(this, R.string.network_isnot_available);
		}
	}

	private void InitList() {
		myaddress_listview = (SimpleXListView) findViewById(R.id.myaddress_listview);
		// Pull-to-refresh is disabled and onRefresh is empty, so new pages only come from
		// load-more through onLoadMore.
		myaddress_listview.setPullRefreshEnable(false);
		myaddress_listview.setXListViewListener(this);
		myaddress_listview.setPullLoadEnable(true);
		myaddress_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			                        long id) {
				// Rows only react in select mode. The result code -1 equals Activity.RESULT_OK, so
				// the caller treats the address in "data" as chosen.
				if (isSelect) {
					Intent intent = new Intent(MyAddressListActivity.this,
							OrderCommitActivity.class);
					Bundle bundle = new Bundle();
					// getItemId returns the position, so id indexes addressList directly.
					bundle.putSerializable("data", addressList.get((int) id));
					intent.putExtras(bundle);
					MyAddressListActivity.this.setResult(-1, intent);
					MyAddressListActivity.this.finish();
				}
			}
		});
	}

	private void getData() {
		// Only a normal load shows the loading view. Load-more and the default toggle rely on the
		// list footer or their own progress dialog instead.
		if (loadMode == 0) {
			loadUtils.load("加载收货地址...");
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("limit", "10,"+page);
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL
				.getUrl("http://shop.example/index.php/member_address", param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						// Also closes the progress dialog opened by doEditAddressCommit, whose
						// success path ends in this request.
						PromptUtil.closeProgressDialog();
						LogUtil.i("address.MY_ADDRESS_LIST.response",
								obj.toString());
						bt_add.setVisibility(View.VISIBLE);
						// A normal load never clears here, because callers that reload from page 0
						// in mode 0 clear addressList themselves first.
						if(loadMode == 1){
							// A reload after an edit asks for page 0 again; load-more keeps the rows shown.
							if (page == 0) {
								addressList.clear();
							}
							myaddress_listview.stopLoadMore();
						}
						try {
							if (obj.getBoolean("status")) {
								if (obj.has("items")) {
									loadUtils.success();
									Gson gson = new Gson();
									ArrayList<AddressData> arrayList = gson
											.fromJson(
													obj.optJSONArray("items").toString(),
													new TypeToken<ArrayList<AddressData>>() {
													}.getType());
									addressList.addAll(arrayList);
									// The adapter is created on the first successful page and
									// reused afterwards, since it already points at addressList.
									if (adapter == null) {
										adapter = new MyAddressAdapter(MyAddressListActivity.this,
												addressList);
										myaddress_listview.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

									// A short page marks the end. For example, 7 rows turns
									// load-more off, while exactly 10 leaves it on for another
									// request.
									if (arrayList.size() < 10) {
										myaddress_listview.setPullLoadEnable(false);
									}
								} else {
									// A success status without "items", or a false status, both
									// show the empty prompt. The rows already in addressList are
									// left as they are.
									loadUtils.dataNull("你还没有添加收货地址", null, null);
								}
							} else {
								loadUtils.dataNull("你还没有添加收货地址", null, null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						LogUtil.d("Error.Response", "error");
						loadUtils.netError(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Retry is forced into mode 0 so the loading view shows again
								// during the new attempt.
								loadMode = 0;
								getData();
							}
						});
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Result code 0 equals Activity.RESULT_CANCELED. The extras still report deletions and
			// the new default, so the caller can update its own copy.
			if(isSelect){
				Intent intent = new Intent();
				if(ids != null) intent.putStringArrayListExtra("ids", ids);
				if(addressData != null)
					intent.putExtra("model", addressData);
				this.setResult(0, intent);
			}
			finish();
			break;
		case R.id.new_add_address_btn:
			i = new Intent(this, AddAndEditAddressActivity.class);
			i.putExtra("address_action_key", "add_address");
			// Request code 1. onActivityResult ignores the request code and reloads whenever the
			// result code is 1.
			startActivityForResult(i, 1);
			break;
		}
	}

	/**
	 * Renders the addresses and owns a single delete dialog that is reused for every row.
	 */
	public class MyAddressAdapter extends BaseAdapter {
		private MyAlertDialog DeleteAddressAlertDal;
		// Address the shared delete dialog currently asks about
		private String pendingDeleteId;
		private Context mContext;
		private List<AddressData> data;

		public MyAddressAdapter(Context context, List<AddressData> dat) {
			this.mContext = context;
			this.data = dat;
		}

		@Override
		public int getCount() {
			return this.data.size();
		}

		@Override
		public Object getItem(int position) {
			return this.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void removeAddress(String addrID) {
			if (!TextUtils.isEmpty(addrID)) {
				synchronized (data) {
					for (AddressData entity : data) {
						if (entity.getAddress_id().equals(addrID)) {
							data.remove(entity);
							return;
						}
					}
				}
			}
		}

		@Override
		public View getView(final int position, View conView, ViewGroup parent) {
			Holder holder = null;
			// Holder pattern: views are looked up once per inflated row and then reused through
			// the tag when the row is recycled.
			if (conView == null) {
				conView = LayoutInflater.from(mContext).inflate(
						R.layout.my_address_item, null);
				holder = new Holder();
				holder.addressName = (TextView) conView
						.findViewById(R.id.my_address_name_tv);
				holder.addressPhone = (TextView) conView
						.findViewById(R.id.my_address_phone_tv);
				holder.addressDetail = (TextView) conView
						.findViewById(R.id.my_address_detail_tv);
				holder.editAddressll = (TextView) conView
						.findViewById(R.id.my_address_edit_ll);
				holder.deleteAddressll = (TextView) conView
						.findViewById(R.id.my_address_delete_ll);
				holder.cb_default = (CheckBox) conView.findViewById(R.id.cb_default);
				conView.setTag(holder);
			} else {
				holder = (Holder) conView.getTag();
			}
			AddressData address = (AddressData) this.getItem(position);
			holder.addressName.setText(address.getName());
			holder.addressPhone.setText(address.getMob_phone());
			// Commas are stripped from the area before the street is appended, so area "A,B" with
			// address "C" displays "ABC".
			holder.addressDetail.setText(address.getArea().replaceAll(",", "")
					+ address.getAddress());

			String isDefaultStr = address.getIs_default();
			// The box is set on every bind because recycled rows keep the previous row's checked
			// state.
			if(!"".equals(isDefaultStr) && "1".equals(isDefaultStr)){
				holder.cb_default.setChecked(true);
			} else {
				holder.cb_default.setChecked(false);
			}

			// Listeners are rebound on every call so a recycled view acts on its current position,
			// not the one it was first built for.
			holder.editAddressll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext,
							AddAndEditAddressActivity.class);
					i.putExtra("address", addressList.get(position));
					// Request code 0. The reload happens in onActivityResult only if the edit
					// screen returns result code 1.
					startActivityForResult(i, 0);
				}
			});

			holder.deleteAddressll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					AddressData address = ((AddressData) MyAddressAdapter.this
							.getItem(position));
					String addressidStr = address.getAddress_id();
					DeleteAddressAlertDialog(addressidStr);
				}
			});

			holder.cb_default.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doEditAddressCommit(position);
				}
			});

			return conView;
		}

		private void DeleteAddressAlertDialog(final String addressid) {
			// Stored before the dialog is shown, so a confirm always deletes the row that opened
			// the dialog most recently.
			pendingDeleteId = addressid;
			if (DeleteAddressAlertDal == null) {
				DeleteAddressAlertDal = new MyAlertDialog(
						MyAddressListActivity.this);
				DeleteAddressAlertDal.setMessage("确定删除收货人？删除后将不可恢复", 16,
						R.color.black, 17)
						.setOnCancelListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								DeleteAddressAlertDal.dismiss();
							}
						})
						.setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DeleteAddressAlertDal.cancel();
								// Copied at confirm time so the response handler uses this id even
								// if another row later overwrites pendingDeleteId.
								final String deleteId = pendingDeleteId;
								Map<String, String> params = new HashMap<String, String>();
								params.put("address_id", deleteId);
								Request<JSONObject> request = new NormalPostRequest(
										"http://shop.example/index.php/member_address_del",
										new Response.Listener<JSONObject>() {

											@Override
											public void onResponse(JSONObject response) {
												LogUtil.i(
														"delete_address.response"
																+ response.toString());
												try {
													if (response.getBoolean("status")) {
														// The list is emptied and redrawn before the reload,
														// because getData in mode 0 appends without
														// clearing.
														addressList.clear();
														if (adapter != null) {
															adapter.notifyDataSetChanged();
														}
														page = 0;
														loadMode = 0;
														// If the deleted address was the default chosen in
														// this visit, it is dropped so Back does not return
														// a deleted address.
														if(addressData != null && deleteId.equals(addressData.getAddress_id()))
															addressData = null;
														getData();
														PromptUtil.showToast(mContext, "删除成功");
														if(ids == null)
															ids = new ArrayList<String>();
														ids.add(deleteId);
													} else {
														PromptUtil.showToast(
																MyAddressListActivity.this,
																R.string.login_error);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

										}, new Response.ErrorListener() {

											@Override
											public void onErrorResponse(VolleyError error) {
												PromptUtil.showToast(mContext,
														R.string.Network_error);
											}
										}, params, 1);
								MyApplication.getmQueue().add(request);
							}
						});
			}
			DeleteAddressAlertDal.show();
		}

		class Holder {
			TextView addressName;
			TextView addressPhone;
			TextView addressDetail;
			CheckBox cb_default;
			TextView editAddressll;
			TextView deleteAddressll;
			Button btn_snap;
		}
	}

	/**
	 * Posts the whole address with its default flag flipped: "1" is sent as "2", and any other
	 * value is sent as "1".
	 */
	private void doEditAddressCommit(final int position) {
		final AddressData address = addressList.get(position);
		// This dialog stays open on success until the reload's response closes it in getData.
		PromptUtil.createDialog(this).show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("address_id", address.getAddress_id());
		params.put("name", address.getName());
		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("area_name", address.getArea());
		params.put("mob_phone", address.getMob_phone());
		params.put("address", address.getAddress());
		params.put("is_default", "1".equals(address.getIs_default())?"2":"1");
		Request<JSONObject> request = new NormalPostRequest(
				"http://shop.example/index.php/member_address", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i("EDIT_ADDRESS_UPDATE.response"
						+ response.toString());
				try {
					if (response.getBoolean("status")) {
						// Mode 1 with page 0 makes getData clear the rows and skip the loading
						// view, so the list is rebuilt from the first page.
						loadMode = 1;
						// The local object still holds its flag from before the request. A value
						// of "2" is set to "1" and kept as addressData. Otherwise addressData is
						// cleared and the id is recorded in ids.
						if("2".equals(address.getIs_default())) {
							address.setIs_default("1");
							addressData = address;
						} else {
							addressData = null;
							if(ids == null)
								ids = new ArrayList<String>();
							ids.add(address.getAddress_id());
						}
						page = 0;
						// The end-of-data flag from a short page is reset so paging works again
						// after the rebuild.
						myaddress_listview.setPullLoadEnable(true);
						getData();
					} else {
						PromptUtil.closeProgressDialog();
					}

				} catch (JSONException e) {
					PromptUtil.closeProgressDialog();
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(MyAddressListActivity.this,
						R.string.Network_error);
			}
		}, params, 2);
		MyApplication.getmQueue().add(request);
	}


	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Load-more keeps the existing rows: the page number moves forward and the response
		// appends without clearing, because page is no longer 0.
		loadMode = 1;
		page++;
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child activity returning result code 1 triggers a full reload from page 0 with the
		// loading view, after the list has been emptied.
		switch (resultCode) {
			case 1:
				page=0;
				if(addressList != null)
					addressList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				loadMode = 0;
				getData();
				break;
		}
	}
}
