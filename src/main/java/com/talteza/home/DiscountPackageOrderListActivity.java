/*
 * Shows the member's discount-package orders in a five-tab, pull-to-refresh list and runs
 * per-order actions against the server. A tab click sets currIndex and loadMode, then getData
 * sends a paged Volley GET. The response is parsed with Gson, each order gets a return_type from
 * its box type, and the results go into the shared orders list behind one
 * DiscountPackageOrderAdapter. Adapter callbacks open other screens or send cancel, delete,
 * confirm and green-channel requests. After a change, the row is refetched on the unfiltered tab
 * or removed on filtered tabs, including when a DiscountPackageOrderEvent arrives.
 */
package com.talteza.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.DiscountPackageOrderAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.DiscountPackage;
import com.talteza.home.entity.event.DiscountPackageOrderEvent;
import com.talteza.home.list.fragment.StoreListInformatiomFragment;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the list's IXListViewListener, so pull-down calls onRefresh and pull-up calls onLoadMore,
 * and each sets loadMode before calling getData.
 */
public class DiscountPackageOrderListActivity extends BaseActivity implements SimpleXListView.IXListViewListener {

	private SimpleXListView lv_order_package_list;
	/**
	 * Both arrays are indexed by tab (0 to 4), the same index used for orderTypes, so tab i's
	 * label, cursor and status filter line up.
	 */
	private ImageView[] imageView = new ImageView[5];
	private TextView[] textView = new TextView[5];
	private DiscountPackageOrderAdapter adapter;
	private LoadUtils loadUtils;

	/**
	 * The one list shown by the adapter; every load, refetch and removal changes it in place, and
	 * the adapter callbacks read it at click time, so positions always refer to its current
	 * contents.
	 */
	private ArrayList<DiscountPackage> orders = new ArrayList<DiscountPackage>();
	// 每一页的订单条数
	private int pageSize = 10;
	// 获取数据所属订单的类别
	private String orderTypes[] = { "", "10", "20", "40", "60" };
	// 当前和上次的选中的订单列表
	private int currIndex = 0;
	/**
	 * Starts at -1 so no tab counts as the previous one; getData's response compares it to
	 * currIndex to choose between notifying the adapter and setting it on the list again.
	 */
	private int lastIndex = -1;
	// 当前操作订单的position
	private int position;
	// 加载方式 0为首次加载，1为加载更多，2为下拉刷新
	private int loadMode = 0;
	/**
	 * Green-channel bottom dialog, built on first use by orderGreen and reused afterwards.
	 */
	private MyDialog dialog;
	// 绿色通道对话框对应订单的position
	private int greenPosition;

	private EditText et_content;
	private static final int MAX_WORD = 100;
	/**
	 * Shared by the delete, cancel and confirm-receipt prompts; each prompt replaces the message
	 * and the confirm listener before showing it.
	 */
	private MyAlertDialog alertDialog;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_order_package_list);
		setTitle("优惠包订单");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);

		// The "index" extra picks the starting tab and must be in 0 to 4, since it indexes
		// textView directly.
		currIndex = getIntent().getIntExtra("index", 0);
		loadUtils = LoadUtils.getInstance(this);
		initControl();
		InitTextView();
		// Clicking the tab runs MyOnClickListener, which highlights it, sets loadMode to 2 and
		// fetches the first page; the initial load therefore goes through the refresh path.
		textView[currIndex].performClick();
		EventBus.getDefault().register(this);
	}

	// refresh 为 true 时只重新获取 position 处的一条订单
	private void getData(final boolean refresh, final int position) {
		// Clears any empty or error state left by an earlier load before the new request.
		loadUtils.success();
		// 首次加载且不是单条刷新时弹出加载框
		if (loadMode == 0 && !refresh) {
			PromptUtil.createDialog(this).show();
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "findOrder");
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		// Tab 0's empty type sends no status parameter, so the server returns orders of every
		// status.
		if (!"".equals(orderTypes[currIndex])) {
			param.put("status", orderTypes[currIndex]);
		}
		// "f" is the start offset and "c" the count. Refresh restarts at 0. Load more continues
		// after what is held, e.g. with 20 orders it sends f=20, c=10. A single-row refetch sends
		// f=position, c=1 to fetch just the order at that offset.
		if (loadMode == 2 && !refresh) {
			param.put("f", "0");
			param.put("c", String.valueOf(pageSize));
		} else {
			if (!refresh) {
				param.put("f", String.valueOf(orders.size()));
				param.put("c", String.valueOf(pageSize));
			} else {
				param.put("f", String.valueOf(position));
				param.put("c", "1");
			}
		}
		param.put("sort", "2");

		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.example/services/preferenBox", param), null,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject responses) {
						LogUtil.i("BagDiscountPackageOrderListActivity.yan.order.package.list" + responses.toString());
						Gson gson = new Gson();
						PromptUtil.closeProgressDialog();
						try {
							// A single-row refetch only applies its result on the unfiltered tab,
							// where the order stays at the same offset after its status changes.
							if (refresh && 1 == responses.getInt("status") && responses.has("orderList")) {
								ArrayList<DiscountPackage> responseList = gson.fromJson(responses.optJSONArray("orderList").toString(),
										new TypeToken<ArrayList<DiscountPackage>>() {
										}.getType());
								Iterator<DiscountPackage> it = responseList.iterator();
								while (it.hasNext()) {
									DiscountPackage order = it.next();
									// 按优惠包类型确定退款方式
									if ("1".equals(order.getBox_type()) || ("4".equals(order.getBox_type()) && order.getHadGoods() == 1)) {
										order.setReturn_type(1);
									} else {
										if ("3".equals(order.getBox_type())) {
											order.setReturn_type(2);
										} else {
											order.setReturn_type(3);
										}
									}
								}
								if ("".equals(orderTypes[currIndex])) {
									// Replaces the row in place with the freshly fetched copy
									// instead of reloading the whole page.
									orders.set(position, responseList.get(0));
									adapter.setOrders(orders);
									adapter.notifyDataSetChanged();
								}
							} else {
								PromptUtil.closeProgressDialog();
								if (1 == responses.getInt("status") && responses.has("orderList")) {
									if (loadMode == 1) {
										lv_order_package_list.stopLoadMore();
									}
									// A refresh empties the list only now that new data has
									// arrived, so a failed refresh keeps the old rows on screen.
									if (loadMode == 2) {
										orders.clear();
										lv_order_package_list.stopRefresh(true);
									}
									ArrayList<DiscountPackage> responseList = gson.fromJson(responses.optJSONArray("orderList").toString(),
											new TypeToken<ArrayList<DiscountPackage>>() {
											}.getType());
									Iterator<DiscountPackage> it = responseList.iterator();
									while (it.hasNext()) {
										DiscountPackage order = it.next();
										if ("1".equals(order.getBox_type()) || ("4".equals(order.getBox_type()) && order.getHadGoods() == 1)) {
											order.setReturn_type(1);
										} else {
											if ("3".equals(order.getBox_type())) {
												order.setReturn_type(2);
											} else {
												order.setReturn_type(3);
											}
										}
									}
									orders.addAll(responseList);
									// 首次加载时创建适配器
									if (adapter == null) {
										adapter = new DiscountPackageOrderAdapter(DiscountPackageOrderListActivity.this, orders);
										adapter.setOnItemButtonClickListener(new DiscountPackageOrderAdapter.OnItemButtonClickListener() {
											@Override
											public void onOrderProgressClick(int position) {
												// 查看订单进度
												Intent intent = new Intent(DiscountPackageOrderListActivity.this, OrderScheduleListActivity.class);
												intent.putExtra("order_detail_id", orders.get(position).getOrder_detail_id());
												startActivity(intent);
											}

											@Override
											public void onOrderDelClick(final int position) {
												// 删除对话框
												if (alertDialog == null) {
													alertDialog = new MyAlertDialog(DiscountPackageOrderListActivity.this);
												}
												alertDialog.setMessage("您确定要删除该订单吗？", 18, R.color.black, Gravity.CENTER)
														.setOnConfirmListener(new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																alertDialog.dismiss();
																// 删除订单
																orderCancel(2, position);
															}
														}).show();
											}

											@Override
											public void onOrderButtonClick(int flag, final int position) {
												if (alertDialog == null) {
													alertDialog = new MyAlertDialog(DiscountPackageOrderListActivity.this);
												}
												// Flag 2 (cancel) and flag 5 (confirm receipt) ask
												// for confirmation first; the other flags act at
												// once, and any flag not listed does nothing.
												switch (flag) {
												case 2:
													// 确认对话框
													alertDialog.setMessage("您要取消此订单吗？", 18, R.color.black, Gravity.CENTER)
															.setOnConfirmListener(new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	alertDialog.dismiss();
																	// 取消订单
																	orderCancel(1, position);
																}
															}).show();
													break;
												case 3:
													orderPay(position);
													break;
												case 4:
													orderAppraise(position);
													break;
												case 5:
													// 确认对话框
													alertDialog.setMessage("您要确认收货吗？", 18, R.color.black, Gravity.CENTER)
															.setOnConfirmListener(new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	alertDialog.dismiss();
																	// 确认收货
																	orderConfirm(position);
																}
															}).show();
													break;
												case 6:
													// 查看评论
													orderCheck(position);
													break;
												case 8:
													// 绿色通道
													orderGreen(position);
													break;
												case 9:
													// 查看退货
													orderReturnCheck(position);
													break;
												case 10:
													// 查看筹款
													orderRaiseCheck(position);
													break;
												case 1:
													// 退货
													orderReturn(position);
													break;
												case 11:
													// 订单详情
													orderDetail(position);
													break;
												default:
													break;
												}
											}

											@Override
											public void onOrderItem(int flag, int position_g, int position_c) {
												// Only flag 1 is handled. Store types "1" and "2"
												// both open the store-information fragment with the
												// store id and type, and any other store type is
												// ignored.
												if (flag == 1) {
													// 跳转到商户详情
													String goods_store_type = orders.get(position_g).getGoods_store_type();
													if ("1".equals(goods_store_type)) {
														Intent intent = FragmentHelper.getFragmentIntent(DiscountPackageOrderListActivity.this, "StoreListInformatiomFragment", StoreListInformatiomFragment.class.getName(),
																null, 0, 0, BaseActivityFragment.class);
														intent.putExtra("goods_store_id", orders.get(position_g).getGoods_store_id());
														intent.putExtra("goods_store_type", goods_store_type);
														startActivity(intent);
													} else if ("2".equals(goods_store_type)) {
														Intent intent = FragmentHelper.getFragmentIntent(DiscountPackageOrderListActivity.this, "StoreListInformatiomFragment", StoreListInformatiomFragment.class.getName(),
																null, 0, 0, BaseActivityFragment.class);
														intent.putExtra("goods_store_id", orders.get(position_g).getGoods_store_id());
														intent.putExtra("goods_store_type", goods_store_type);
														startActivity(intent);
													}
												}
											}
										});
										lv_order_package_list.setAdapter(adapter);
									}
									// An empty page means no orders at all on first load or
									// refresh, but only "no more" when loading more.
									if (responseList.size() == 0) {
										LogUtil.d("order_list", "订单列表空" + loadMode);
										if (loadMode == 0 || loadMode == 2) {
											loadUtils.dataNull("sorry，您当前没有订单数据", null, null);
										}
										if (loadMode == 1)
											lv_order_package_list.setPullLoadEnableWithKey(false, "暂无更多");
									} else {
										// 订单已全部加载完成
										if (responseList.size() < pageSize) {
											if (loadMode == 0 || loadMode == 1)
												lv_order_package_list.setPullLoadEnableWithKey(false, "暂无更多");
										} else {
											lv_order_package_list.setPullLoadEnable(true);
										}
									}

									// Staying on the same tab only needs a notify; after switching
									// tabs the adapter is set on the list again.
									if (lastIndex == currIndex) {
										synchronized (orders) {
											adapter.setOrders(orders);
											adapter.notifyDataSetChanged();
										}
									} else {
										adapter.setOrders(orders);
										lv_order_package_list.setAdapter(adapter);
									}
								} else {
									// Without status 1 and an orderList, first load shows the
									// server's message, load more stops and turns off pull-up, and
									// refresh stops as failed.
									if (loadMode == 0)
										loadUtils.dataNull("sorry，" + responses.optString("message"), null, null);
									if (loadMode == 1) {
										lv_order_package_list.stopLoadMore();
										lv_order_package_list.setPullLoadEnableWithKey(false, "暂无更多");
									}
									if (loadMode == 2)
										lv_order_package_list.stopRefresh(false);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						PromptUtil.closeProgressDialog();
						// Only a first load gets the network-error view; its retry button calls
						// getData again, which runs in whatever loadMode is current at that time.
						if (loadMode == 0) {
							loadUtils.netError(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									getData(false, 0);
								}
							});
						}
						if (loadMode == 1)
							lv_order_package_list.stopLoadMore();
						if (loadMode == 2)
							lv_order_package_list.stopRefresh(false);
					}
				});

		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	public void widgetClick(View v) {
		// Only the back button, registered in initWidget, is handled here.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Binds the five tab cursors and the list, and turns on pull-to-refresh and load-more with
	 * this activity as their listener.
	 */
	private void initControl() {
		imageView[0] = (ImageView) findViewById(R.id.cursor0);
		imageView[1] = (ImageView) findViewById(R.id.cursor1);
		imageView[2] = (ImageView) findViewById(R.id.cursor2);
		imageView[3] = (ImageView) findViewById(R.id.cursor3);
		imageView[4] = (ImageView) findViewById(R.id.cursor4);
		lv_order_package_list = (SimpleXListView) findViewById(R.id.lv_order_package_list);
		lv_order_package_list.setPullRefreshEnable(true);
		lv_order_package_list.setXListViewListener(this);
		lv_order_package_list.setPullLoadEnable(true);
	}

	/**
	 * Each label gets a MyOnClickListener that carries its tab index.
	 */
	private void InitTextView() {
		textView[0] = (TextView) findViewById(R.id.order_all_tv);
		textView[1] = (TextView) findViewById(R.id.order_to_pay_tv);
		textView[2] = (TextView) findViewById(R.id.order_payed_tv);
		textView[3] = (TextView) findViewById(R.id.order_done_finished_tv);
		textView[4] = (TextView) findViewById(R.id.order_cancel_tv);

		textView[0].setOnClickListener(new MyOnClickListener(0));
		textView[1].setOnClickListener(new MyOnClickListener(1));
		textView[2].setOnClickListener(new MyOnClickListener(2));
		textView[3].setOnClickListener(new MyOnClickListener(3));
		textView[4].setOnClickListener(new MyOnClickListener(4));
	}

	/**
	 * Highlights tab index and hides the other cursors. It then shifts currIndex into lastIndex
	 * before storing index, so getData's response can tell whether the tab changed.
	 */
	private void setTextTitleSelectedColor(int index) {
		int size = textView.length;
		for (int i = 0; i < size; i++) {
			if (i == index) {
				textView[index].setTextColor(getResources().getColor(R.color.text_main_pre_text));
				imageView[index].setVisibility(View.VISIBLE);
			} else {
				textView[i].setTextColor(getResources().getColor(R.color.black));
				imageView[i].setVisibility(View.INVISIBLE);
			}
		}
		lastIndex = currIndex;
		currIndex = index;
	}

	// XlistView的顶部刷新事件
	@Override
	public void onRefresh() {
		loadMode = 2;
		getData(false, 0);
	}

	// XlistView的底部刷新事件
	@Override
	public void onLoadMore() {
		loadMode = 1;
		// Marks the tab as unchanged so the response only notifies the adapter and does not set it
		// on the list again.
		lastIndex = currIndex;
		getData(false, 0);
	}

	private void orderDetail(int position) {
		// Saved so that the DiscountPackageOrderEvent handler knows which row to refetch or remove
		// when the opened screen reports a change.
		this.position = position;
		DiscountPackage order = orders.get(position);
		Intent intent = new Intent(this, DiscountPackageOrderInfoActivity.class);
		intent.putExtra("order_detail_id", order.getOrder_detail_id());
		intent.putExtra("box_id", order.getBox_id());
		intent.putExtra("box_type", order.getBox_type());
		startActivity(intent);
	}

	private void orderCheck(int position) {
		this.position = position;
		Intent intent = new Intent(this, GoodsEvaCheckListActivity.class);
		intent.putExtra("order_detail_id", orders.get(position).getOrder_detail_id());
		startActivity(intent);
	}

	private void orderReturnCheck(int position) {
		this.position = position;
		Intent intent = new Intent(this, ApplyResultActivity.class);
		// Sends the refund type from the return_type set when the list was parsed: 2 becomes "2",
		// every other value becomes "1".
		if (orders.get(position).getReturn_type() == 2) {
			intent.putExtra("refund_type", "2");
		} else {
			intent.putExtra("refund_type", "1");
		}
		// The whole order is put in the intent, so DiscountPackage must be Serializable or
		// Parcelable for this extra.
		intent.putExtra("model_discount", orders.get(position));
		startActivity(intent);
	}

	private void orderRaiseCheck(int position) {
		this.position = position;
		Intent intent = new Intent(this, MyRaiseonListActivity.class);
		// The index extra is fixed at 1 and does not depend on the order.
		intent.putExtra("index", 1);
		startActivity(intent);
	}

	/**
	 * 退货退款
	 */
	private void orderReturn(int position) {
		this.position = position;
		Intent intent = new Intent(this, ApplyForReturnShopActivity.class);
		DiscountPackage order = orders.get(position);
		intent.putExtra("model_discount", order);
		if (order.getReturn_type() == 2) {
			intent.putExtra("refund_type", "2");
		} else {
			intent.putExtra("refund_type", "1");
		}
		startActivity(intent);
	}

	/**
	 * 订单取消，删除
	 * 
	 * @param flag 1为取消，2为删除
	 * @param position
	 */
	private void orderCancel(final int flag, final int position) {
		PromptUtil.createDialog(DiscountPackageOrderListActivity.this).show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("act", "item_change");
		// Reads the order id before the request is sent, so position must still be valid when the
		// user confirms the dialog.
		params.put("order_detail_id", orders.get(position).getOrder_detail_id());
		params.put("pcatid", String.valueOf(flag));
		JsonUTF8Request request = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.example/services/orderCar", params), null, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.d("lxf_publisheva", response.toString());
				PromptUtil.closeProgressDialog();
				if (response.optInt("status") == 1) {
					if (flag == 1) {
						PromptUtil.showToast(DiscountPackageOrderListActivity.this, "取消成功");
						if (currIndex == 0) {
							getData(true, position);
						} else {
							orders.remove(position);
							adapter.setOrders(orders);
							adapter.notifyDataSetChanged();
						}
					} else {
						PromptUtil.showToast(DiscountPackageOrderListActivity.this, "删除成功");
						orders.remove(position);
						adapter.setOrders(orders);
						adapter.notifyDataSetChanged();
					}
				} else {
					PromptUtil.showToast(DiscountPackageOrderListActivity.this, "操作失败，请重试");
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(DiscountPackageOrderListActivity.this, R.string.networkerror);
			}
		});
		MyApplication.getmQueue().add(request);
	}

	/**
	 * 订单支付
	 */
	private void orderPay(int position) {
		// Passes the order id, number and real price to the payment screen with pcatid "9".
		// Position is not saved here; a return to this screen through onNewIntent reloads the
		// whole tab instead.
		Intent intent = new Intent(this, PayWayActivity.class);
		DiscountPackage order = orders.get(position);
		intent.putExtra("order_id", order.getOrder_id());
		intent.putExtra("PaySN", order.getOrder_sn());
		intent.putExtra("total", order.getReal_price());
		intent.putExtra("pcatid", "9");
		startActivity(intent);
	}

	/**
	 * 订单评价
	 */
	private void orderAppraise(int position) {
		this.position = position;
		// The store id, order detail id and order id go to the review screen; the saved position
		// lets the event handler update the row afterwards.
		Intent intent = new Intent(this, PublishFiltrateListActivity.class);
		intent.putExtra("store_id", orders.get(position).getGoods_store_id());
		intent.putExtra("order_detail_id", orders.get(position).getOrder_detail_id());
		intent.putExtra("order_id", orders.get(position).getOrder_id());
		startActivity(intent);
	}

	/**
	 * 订单确认
	 */
	private void orderConfirm(final int position) {
		PromptUtil.createDialog(DiscountPackageOrderListActivity.this).show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("act", "item_finish");
		params.put("order_detail_id", orders.get(position).getOrder_detail_id());
		JsonUTF8Request request = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.example/services/weixinpay", params), null, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.d("lxf_publisheva", response.toString());
				PromptUtil.closeProgressDialog();
				if (response.optInt("status") == 1) {
					PromptUtil.showToast(DiscountPackageOrderListActivity.this, "确认成功");
					if (currIndex == 0) {
						getData(true, position);
					} else {
						orders.remove(position);
						adapter.setOrders(orders);
						adapter.notifyDataSetChanged();
					}
				} else {
					PromptUtil.showToast(DiscountPackageOrderListActivity.this, "确认收货失败，请重试");
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(DiscountPackageOrderListActivity.this, R.string.networkerror);
			}
		});
		MyApplication.getmQueue().add(request);
	}

	/**
	 * Tab switch handler. It first stops a load-more or refresh that is still running, so the list
	 * footer or header does not stay in its loading state. It then reloads the tab from offset 0.
	 */
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			setTextTitleSelectedColor(index);
			if (loadMode == 1) {
				lv_order_package_list.stopLoadMore();
			}
			if (loadMode == 2) {
				lv_order_package_list.stopRefresh(true);
			}
			loadMode = 2;
			getData(false, 0);
		}
	}

	private void orderGreen(final int position) {
		// Stored in a field because the send button's listener is created only once, with the
		// dialog, and must read the row chosen by the latest call.
		greenPosition = position;
		if (dialog == null) {
			dialog = new MyDialog(this);
			View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_green_channel_layout, null);
			et_content = (EditText) contentView.findViewById(R.id.et_content);
			et_content.addTextChangedListener(new TextWatcher() {
				// Holds the latest text from onTextChanged, which afterTextChanged checks against
				// the limit.
				private CharSequence temp;

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					temp = s;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					int selectionStart = et_content.getSelectionStart();
					int selectionEnd = et_content.getSelectionEnd();
					// Past 100 characters, deletes the span ending at the cursor and starting one
					// character before it. For example, typing a 101st character at the end
					// removes it, then the cursor moves to the end.
					if (temp.length() > MAX_WORD) {
						s.delete(selectionStart - 1, selectionEnd);
						et_content.setText(s);
						et_content.setSelection(et_content.getText().toString().length());
						PromptUtil.showToast(DiscountPackageOrderListActivity.this, "不能多于100字");
					}
				}
			});
			contentView.findViewById(R.id.bt_send).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendGreenChannel(greenPosition);
				}
			});
			dialog.addContentView(contentView).setDialogSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).setDialogGravity(Gravity.BOTTOM)
					.setDialogAnimationStyle(R.style.dialog_up_down_animation);
		}
		dialog.show();
	}

	private void sendGreenChannel(final int position) {
		// Text that is blank after trimming is rejected before any request is sent.
		if ("".equals(et_content.getText().toString().trim())) {
			PromptUtil.showToast(DiscountPackageOrderListActivity.this, "请填写内容");
		} else {
			PromptUtil.createDialog(DiscountPackageOrderListActivity.this).show();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			params.put("act", "order_vip");
			params.put("order_detail_id", orders.get(position).getOrder_detail_id());
			params.put("content", et_content.getText().toString().trim());
			JsonUTF8Request request = new JsonUTF8Request(Method.GET, URL.getUrl("http://api.example/services/weixinpay", params), null, new Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					LogUtil.d("lxf_sendgreen", response.toString());
					PromptUtil.closeProgressDialog();
					if (response.optInt("status") == 1) {
						PromptUtil.showToast(DiscountPackageOrderListActivity.this, "发送成功");
						// The dialog closes only on success; on failure it stays open with the
						// text kept, so the user can send again.
						dialog.dismiss();
					} else {
						PromptUtil.showToast(DiscountPackageOrderListActivity.this, "发送失败，请重试");
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					PromptUtil.closeProgressDialog();
					PromptUtil.showToast(DiscountPackageOrderListActivity.this, R.string.networkerror);
				}
			});
			MyApplication.getmQueue().add(request);
		}
	}

	protected void onNewIntent(Intent intent) {
		LogUtil.d("lxf_order_list_newIntent", "支付成功，订单刷新。。。。。");
		// The index extra must be 0 to 4. Clicking that tab reloads its orders from offset 0.
		currIndex = intent.getIntExtra("index", 0);
		textView[currIndex].performClick();
		super.onNewIntent(intent);
	}

	/**
	 * Called on the main thread by EventBus for each DiscountPackageOrderEvent. It updates the row
	 * at the position saved by the last action that opened another screen.
	 */
	public void onEventMainThread(DiscountPackageOrderEvent eventOne) {
		LogUtil.d("discount_package_order_list_refresh", "优惠包订单状态修改成功");
		if (currIndex == 0) {
			getData(true, position);
		} else {
			orders.remove(position);
			adapter.setOrders(orders);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initWidget, so events stop reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
