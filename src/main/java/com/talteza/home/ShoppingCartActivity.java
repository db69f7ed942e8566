/*
 * Shows the user's cart as a list of shops, each expanded to its goods, fetched from the cart
 * service in pages of 200, and keeps a running checkout total in allPrice as goods are ticked,
 * amounts change or select-all is toggled. The shared list data holds the shops; the adapter gets
 * it after each change, and the click callbacks look up shops and goods in it by group and child
 * position. Normal mode ticks only goods with stock and status "2" and leads to checkout. Edit
 * mode ticks every good and offers favourite and delete requests. Pull-to-refresh and a
 * ShoppingCartEvent both reload from page 0.
 */
package com.talteza.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.ShoppingCartExpandableListAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.Cart;
import com.talteza.home.entity.CartItem;
import com.talteza.home.entity.event.ShoppingCartEvent;
import com.talteza.home.list.fragment.StoreListInformatiomFragment;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXExpandableListView;
import com.talteza.home.utils.ArithUtil;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity extends BaseActivity implements
		SimpleXExpandableListView.IXExpandableListViewListener {
	private ShoppingCartExpandableListAdapter shoppingCartAdapter;
	private SimpleXExpandableListView lv_shop_list;
	private LinearLayout ll_edit, ll_bottom;
	/**
	 * Set at each ModifyCartAmount call and read by that call's response callbacks to adjust the
	 * total or step the amount back.
	 */
	private CartItem item;
	private RelativeLayout rl_pay;
	private ImageButton ib_all;
	private TextView tv_right,tv_pay;
	/**
	 * Shops in the order the service returned them. getData appends to it, and it is cleared only
	 * when a refresh (loadMode 1) response arrives.
	 */
	private ArrayList<Cart> data=new ArrayList<Cart>();
	private MyAlertDialog alertDialog;
	/**
	 * Zero-based page index. getData sends pageSize * page as the offset, so page 2 asks for
	 * entries 400 to 599.
	 */
	private int page=0;
	private int pageSize = 200;
	/**
	 * isEdit is true in normal checkout mode, where the right text reads "编辑", and false in edit
	 * mode. isSelectedAll mirrors the select-all button image.
	 */
	private boolean isDelete,isEdit=true,isSelectedAll;
	/**
	 * Sum of price times amount over the ticked goods, shown in tv_pay. It is recomputed by
	 * getAllPrice or adjusted step by step by the check and amount callbacks.
	 */
	private double allPrice;
	private LoadUtils loadUtils;

	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		}
	};

	public void initWidget() {
		setContentView(R.layout.activity_shoppingcart_list);
		setTitle("购物车");
		findViewById(R.id.btn_back).setOnClickListener(this);
		setRightButtonGone();
		setRightTextGone();
		setRightText("编辑");
		setRightTextSize(18);
		tv_right = (TextView) findViewById(R.id.btn_right_tv);
		tv_right.setOnClickListener(this);
		ll_edit = (LinearLayout) findViewById(R.id.ll_shoppingcart_edit);
		findViewById(R.id.bt_shoppingcart_collect).setOnClickListener(this);
		findViewById(R.id.bt_shoppingcart_delete).setOnClickListener(this);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		rl_pay = (RelativeLayout) findViewById(R.id.rl_shoppingcart_pay);
		tv_pay=(TextView) findViewById(R.id.tv_shoppingcart_pay);
		findViewById(R.id.bt_shoppingcart_pay).setOnClickListener(this);
		ib_all = (ImageButton) findViewById(R.id.ib_all);
		ib_all.setOnClickListener(this);
		// Drives the full-screen loading, empty and network-error states, which are used only for
		// the first load (loadMode 0).
		loadUtils=LoadUtils.getInstance(this);
		InitList();
		getData();
		// Registered here and unregistered in onDestroy, so onEventMainThread can fire only while
		// the activity is alive.
		EventBus.getDefault().register(this);
	}

	private void InitList() {
		lv_shop_list = (SimpleXExpandableListView) findViewById(R.id.shoppingcart_list_view);
		// 设置可以下拉刷新操作
		lv_shop_list.setPullRefreshEnable(true);
		// 设置不让上拉加载更多
		lv_shop_list.setXListViewListener(this);
		// Paging starts off; getData turns it on once a page holds more than 10 shops.
		lv_shop_list.setPullLoadEnable(false);
		shoppingCartAdapter = new ShoppingCartExpandableListAdapter(this);
		lv_shop_list.setAdapter(shoppingCartAdapter);
		lv_shop_list
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent, View v,
							int groupPosition, long id) {
						// Opens the store's page in a fragment host, passing the shop id and store
						// type "1". Returning true consumes the click, so tapping a shop header
						// never collapses its group.
						Intent intent = FragmentHelper.getFragmentIntent(ShoppingCartActivity.this,
								"StoreListInformatiomFragment", StoreListInformatiomFragment.class.getName(),
								null, 0, 0, BaseActivityFragment.class);
						intent .putExtra("goods_store_id", data.get(groupPosition).getStoreid());
						intent.putExtra("goods_store_type", "1");
						startActivity(intent);
						return true;
					}
				});
		lv_shop_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {
						// Opens the tapped good's detail screen. Returning false leaves the click
						// to the list's default handling.
						Intent intent = new Intent(ShoppingCartActivity.this, ShopDetailActivity.class);
						intent.putExtra("good_id", data.get(groupPosition).getGoods_list()
								.get(childPosition).getGoodsId());
						startActivity(intent);
						return false;
					}
				});
		 shoppingCartAdapter.setOnItemButtonClickListener(new ShoppingCartExpandableListAdapter.OnItemButtonClickListener() {
			@Override
			public void onIncreaseButtonClick(View v, int position_group, int position_child) {
				// The adapter reports plus and minus presses; the delta of +1 or -1 is sent to the
				// server as the amount.
				ModifyCartAmount(v, 1, position_group, position_child);
			}

			@Override
			public void onDecreaseButtonClick(View v, int position_group, int position_child) {
				ModifyCartAmount(v, -1, position_group, position_child);
			}

			@Override
			public void onCheckShopButtonClick(int position, boolean checked) {
				// 判断是否选择了所有商品
				isSelectedAll = isSelectedAll();
				if (isSelectedAll) {
					ib_all.setImageResource(R.drawable.bnt_mine_settings_cart_pressed);
				} else {
					ib_all.setImageResource(R.drawable.bnt_mine_settings_cart_normal);
				}
				// Sums price times amount over this shop's goods that have stock and status "2".
				// For example, 2 × 10.00 plus 1 × 5.00 gives 25.00.
				double shopPrice=0;
				List<CartItem> list=data.get(position).getGoods_list();
				for(CartItem item:list){
					if(item.getGoodsInventory()>0&&"2".equals(item.getGoods_status())){
						shopPrice = ArithUtil.add(
								String.valueOf(shopPrice),
								ArithUtil.mul(item.getGoods_real_price(),String.valueOf(item.getAmount()) ));
					}
				}
				// Items of the shop that were already ticked count once: the total is summed anew.
				if (checked) {
					allPrice = getAllPrice(0);
				} else {
					// Unticking a shop takes its sum off the total, so with a total of 40.00 and a
					// shop sum of 25.00 the label shows 15.00.
					allPrice = ArithUtil.sub(String.valueOf(allPrice),String.valueOf(shopPrice));
				}
				tv_pay.setText("￥"+formatDouble(allPrice));
			}


			@Override
			public void onCheckProButtonClick(int position_group,
					int position_child, boolean checked) {
				// 判断是否选择了所有商品
				isSelectedAll = isSelectedAll();
				if (isSelectedAll) {
					ib_all.setImageResource(R.drawable.bnt_mine_settings_cart_pressed);
				} else {
					ib_all.setImageResource(R.drawable.bnt_mine_settings_cart_normal);
				}
				// The good's line value moves the total by price times amount. For example, 8.50 ×
				// 2 adds or removes 17.00.
				CartItem item = data.get(position_group).getGoods_list().get(position_child);
				if (checked) {
					allPrice = ArithUtil.add(
							String.valueOf(allPrice),
							ArithUtil.mul(item.getGoods_real_price(),String.valueOf(item.getAmount()) ));
				} else {
					allPrice = ArithUtil.sub(
							String.valueOf(allPrice),
							ArithUtil.mul(item.getGoods_real_price(),String.valueOf(item.getAmount())));
				}
				tv_pay.setText("￥"+formatDouble(allPrice));
			}
		});
	}

	private void getData() {
		// Only the first load covers the screen with a loading state; refresh and load-more use
		// the list's own indicators.
		if(loadMode==0){
			loadUtils.load("加载购物车...");
		}
		HashMap<String, String> param=new HashMap<String, String>();
		// f is the offset and c the count, so the first page asks for entries 0 to 199.
		param.put("f", String.valueOf(pageSize *page));
		param.put("c",String.valueOf(pageSize));
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("act", "item_list");
		param.put("version", "V2");
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,    URL.getUrl(
				"http://api.shop.example/services/orderCar", param),
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.d("cart_list", "购物车："+obj.toString());
						try {
							// A refresh drops the old shops only once the reply has arrived, so
							// the list stays filled while the request is in flight.
							if(loadMode==1){
								data.clear();
								lv_shop_list.stopRefresh(true);
							}else if(loadMode==2){
								lv_shop_list.stopLoadMore();
							}
							if (obj.getInt("status") == 1) {
								loadUtils.success();
								if (obj.has("itemlist")) {
									Gson gson = new Gson();
									ArrayList<Cart> arrayList = gson.fromJson(obj.optJSONArray("itemlist").toString(),
											new TypeToken<ArrayList<Cart>>() {}.getType());
									// 判断数据是否加载完了
									if (arrayList.size() == 0 && !data.isEmpty()) {
										// An empty page after earlier data means nothing is left,
										// so load-more is switched off.
										lv_shop_list.setPullLoadEnable(false);
									} else if (arrayList.size() == 0) {
										if(isEdit){
											 // An empty cart fires the right-text click handler,
											 // which flips the edit state and resets selection.
											 // Otherwise the edit button is hidden.
											 tv_right.performClick();
										}else{
											setRightTextGone();
										}
										// The empty-state button opens MainActivity with index 1
										// and closes this screen.
										loadUtils.dataNull("购物车肚子空空","立即补货", new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												Intent i=new Intent(ShoppingCartActivity.this,MainActivity.class);
												i.putExtra("index", 1);
												startActivity(i);
												finish(false);
											}
										});
									} else {
										setRightTextVisible();
										// 刷新控件的显示
										if (arrayList.size() <=10) {
											// Load-more is offered only when the page held more
											// than 10 shops.
											lv_shop_list.setPullLoadEnable(false);
										} else {
											lv_shop_list.setPullLoadEnable(true);
										}
										// 刷新数据
										if(isEdit){
											// In normal mode only goods with stock and status "2"
											// start ticked; in edit mode every good does. The
											// shops are marked before they are appended.
											sortGoods(arrayList,false,true);
										}else{
											sortGoods(arrayList,true,true);
										}
										data.addAll(arrayList);
										isSelectedAll = true;
										if (isSelectedAll) {
											ib_all.setImageResource(R.drawable.bnt_mine_settings_cart_pressed);
										} else {
											ib_all.setImageResource(R.drawable.bnt_mine_settings_cart_normal);
										}
									}
								}
								// The total is recomputed from scratch after every successful
								// reply, including an empty one, so it matches the ticks that
								// sortGoods just set.
								tv_pay.setText("￥"+formatDouble(getAllPrice(0)));
								ll_bottom.setVisibility(View.VISIBLE);
								shoppingCartAdapter.setData(data);
								// Every group is expanded so all goods are visible without tapping
								// the shop headers.
								for (int i = 0; i < shoppingCartAdapter
										.getGroupCount(); i++) {
									lv_shop_list.expandGroup(i);
								}
							} else {
								// A reply whose status is not 1 hides the edit button. The message
								// is shown full-screen only on the first load; otherwise the
								// refresh or load indicator is simply stopped.
								setRightTextGone();
								if(loadMode==0){
									loadUtils.dataNull("sorry，" + obj.optString("message"),null,null);
								}
								if(loadMode==1){
									lv_shop_list.stopRefresh(false);
								}
								if(loadMode==2){
									lv_shop_list.stopLoadMore();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure on the first load offers a retry button that calls
						// getData again with the same page and mode.
						if (loadMode == 0) {
							loadUtils.netError(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									getData();
								}
							});
						}
						if(loadMode==1){
							lv_shop_list.stopRefresh(false);
						}
						if(loadMode==2){
							lv_shop_list.stopLoadMore();
						}

					}
				});
		MyApplication.getmQueue().add(getRequest);
	}


	private void ModifyCartAmount(final View v, final int modify_flag, final int position_g,
			final int position_c) {
		// Changes one good's amount by modify_flag (+1 or -1) on the server. A blocking progress
		// dialog stays up until either callback closes it.
		item = data.get(position_g).getGoods_list()
				.get(position_c);
		PromptUtil.createDialog(this).show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "item_edit");
		params.put("order_car_detail_id", item.getId());
		params.put("amount", String.valueOf(modify_flag));
		params.put("version", "V2");
		NormalPostRequest request = new NormalPostRequest("http://api.shop.example/services/orderCar",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						PromptUtil.closeProgressDialog();
						LogUtil.d("shoppingcart_edit", response.toString());
						try {
							if (response.getInt("status") == 1) {
								// On success a ticked good moves the total by one unit price, e.g.
								// 12.00 more for a +1. An unticked good leaves the total
								// unchanged.
								if (modify_flag == -1) {
									if(item.isSelected()){
										allPrice = ArithUtil.sub(String.valueOf(allPrice),
												ArithUtil.mul(item
														.getGoods_real_price(), "1"));
									}
									tv_pay.setText("￥"+formatDouble(allPrice));
								} else if (modify_flag == 1) {
									if(item.isSelected()){
										allPrice = ArithUtil.add(String.valueOf(allPrice),
												ArithUtil.mul(item.getGoods_real_price(),"1"));
									}
									tv_pay.setText("￥"+formatDouble(allPrice));
								}
							} else {
								// On rejection the server message is shown and the amount is
								// stepped opposite to modify_flag, e.g. a rejected -1 turns 2 into
								// 3. The pressed button is disabled before the adapter is rebound.
								PromptUtil.showToast(ShoppingCartActivity.this, response.getString("message"));
								int amount = item.getAmount();
								v.setEnabled(false);
								if (modify_flag == -1) {
									amount++;
									item.setAmount(amount);
								} else if (modify_flag == 1) {
									amount--;
									item.setAmount(amount);
								}
								shoppingCartAdapter.setData(data);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.closeProgressDialog();
				// A network failure steps the amount back the same way as a rejection but leaves
				// the button enabled and shows no message.
				int amount=item.getAmount();
				if (modify_flag == -1) {
					amount++;
					item.setAmount(amount);
				} else if (modify_flag == 1) {
					amount--;
					item.setAmount(amount);
				}
				shoppingCartAdapter.setData(data);
			}
		}, params, 1);
		MyApplication.getmQueue().add(request);
	}

	/**
	 * Handles clicks from the views that use this activity as their listener. The tv_confirm case
	 * is reached from the dialog that was shown with this activity as its confirm listener.
	 */
	public void widgetClick(View v) {
		List<String> list_select;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ib_all:
			// Select-all toggles every shop and good. Edit mode ticks goods regardless of stock;
			// normal mode ticks only goods with stock and status "2". getAllPrice stores its sum
			// in allPrice, so its return value is not needed here.
			isSelectedAll = !isSelectedAll;
			if(!isEdit){
				sortGoods(data,true,isSelectedAll);
			}else{
				sortGoods(data,false,isSelectedAll);
			}
			shoppingCartAdapter.setData(data);
			if(!isSelectedAll){
				allPrice=0;
			}else{
				getAllPrice( 0);
			}
			tv_pay.setText("￥"+formatDouble(allPrice));
			if (isSelectedAll) {
				ib_all.setImageResource(R.drawable.bnt_mine_settings_cart_pressed);
			} else {
				ib_all.setImageResource(R.drawable.bnt_mine_settings_cart_normal);
			}
			break;
		case R.id.bt_shoppingcart_collect://收藏
			// Favouriting counts only ticked goods with status "2", while delete counts every
			// ticked good, so the two buttons can disagree on whether anything is selected.
			if (calculateCartSelected(1).size() == 0) {
				PromptUtil.showToast(this, "你没有选择任何商品");
			} else {
				isDelete=false;
				if(alertDialog==null){
					alertDialog= new MyAlertDialog(this);
				}
				alertDialog.setMessage("确定要收藏商品吗？",18, 0, 0)
						.setOnConfirmListener(this).show();
			}
			break;
		case R.id.bt_shoppingcart_delete:
			if (calculateCartSelected(3).size() == 0) {
				PromptUtil.showToast(this, "你没有选择任何商品");
			} else {
				isDelete=true;
				if(alertDialog==null){
					alertDialog= new MyAlertDialog(this);
				}
				alertDialog.setMessage("确定要删除商品吗？", 18, 0, 0)
							.setOnConfirmListener(this).show();
			}
			break;
		case R.id.bt_shoppingcart_pay:
			if(data.size()==0){
				PromptUtil.showToast(this, "当前购物车为空");
			}else{
				list_select=calculateCartSelected(0);
				if(list_select.size()==0){
					PromptUtil.showToast(this, "你没有选择任何商品");
				}else{
					Intent i=new Intent(this, OrderCommitActivity.class);
					Bundle bundle=new Bundle();
					// List.toString gives "[11, 12]". Stripping the brackets and spaces leaves
					// "11,12", the comma-separated cart line ids passed to the order screen.
					bundle.putString("car_detail_id", list_select.toString().replace("[", "").replace("]", "").replace(" ", ""));
					i.putExtras(bundle);
					startActivity(i);
				}
			}
			break;
			case R.id.tv_confirm:
				alertDialog.dismiss();
				PromptUtil.createDialog(this).show();
				HashMap<String, String> params = new HashMap<String, String>();
				String url;
				// isDelete, set when the dialog was opened, picks both the endpoint and the
				// parameter set for this request.
				if(isDelete){
					url="http://api.shop.example/services/orderCar";
				}else{
					url="http://api.shop.example/services/userinfo";
				}
				if(!isDelete){
					list_select=	calculateCartSelected(1);
					// Goods ids and their prices are gathered by the same loop and filter, so the
					// n-th price belongs to the n-th goods id.
					List<String> prices=	calculateCartSelected(2);
					params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
					params.put("favorite_type_name", "goods");
					params.put("favorites_id", list_select.toString()
							.replace("[", "").replace("]", "").replace(" ", ""));
					params.put("price", prices.toString().replace("[", "").replace("]", "").replace(" ", ""));
					params.put("act", "member_favorite");
				}else{
					list_select=	calculateCartSelected(3);
					params.put("act", "item_delete");
					params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
					// Only the brackets are stripped here, so ids 5 and 7 are sent as "5, 7".
					params.put("car_detail_id", list_select.toString()
							.replace("[", "").replace("]", ""));
				}
				NormalPostRequest postRequest = new NormalPostRequest(
						url,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								LogUtil.d("lxf","response："+response);
									try {
										PromptUtil.closeProgressDialog();
										// The delete reply reads status as an int and refreshes
										// the cart on 1. The favourite reply reads status as a
										// boolean and takes its failure text from "error".
										if(isDelete){
											if (response.getInt("status") == 1) {
												PromptUtil.showToast(ShoppingCartActivity.this, "删除成功");
												onRefresh();
											} else {
												PromptUtil.showToast(ShoppingCartActivity.this, response.getString("message"));
											}
										}else{
											if (response.getBoolean("status")) {
												PromptUtil.showToast(ShoppingCartActivity.this, "收藏成功");
											} else {
												PromptUtil.showToast(ShoppingCartActivity.this, response.getString("error"));
											}
										}
									}catch (JSONException e) {
										e.printStackTrace();
									}
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.d("cart_error", error.toString());
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(ShoppingCartActivity.this,
								isDelete?"删除失败":"收藏失败");
					}
				}, params, 1);
				MyApplication.getmQueue().add(postRequest);
				break;
		case R.id.btn_right_tv:
			// The adapter is told the mode before isEdit flips, so setEdit(true) means edit mode
			// is being entered. Both directions reset every shop to ticked and recompute the
			// total.
			if (isEdit) {
				ll_edit.setVisibility(View.VISIBLE);
				tv_right.setText("完成");
				rl_pay.setVisibility(View.GONE);
				sortGoods(data,true,true);
				shoppingCartAdapter.setData(data);
			} else {
				ll_edit.setVisibility(View.GONE);
				tv_right.setText("编辑");
				rl_pay.setVisibility(View.VISIBLE);
				sortGoods(data,false,true);
				shoppingCartAdapter.setData(data);
			}
			isSelectedAll = true;
			ib_all.setImageResource(R.drawable.bnt_mine_settings_cart_pressed);
			shoppingCartAdapter.setEdit(isEdit);
			isEdit = !isEdit;
			allPrice=getAllPrice( 0);
			tv_pay.setText("￥"+formatDouble(allPrice));
			break;
		}
	}


	/**
	 * flag picks what is collected from the ticked goods: 0 gives cart line ids and 1 gives goods
	 * ids, both only for status "2". 2 gives real prices, also only for status "2". 3 gives cart
	 * line ids for every ticked good. Any other flag yields an empty list.
	 */
	public List<String> calculateCartSelected(int flag) {
			List<String> list_select=new ArrayList<String>();
			for(Cart cart:data){
				for(CartItem item:cart.getGoods_list()){
					if(flag==0&&item.isSelected()&&"2".equals(item.getGoods_status())){
						list_select.add(item.getId());
					}else if(flag==1&&item.isSelected()&&"2".equals(item.getGoods_status())){
						list_select.add(item.getGoodsId());
					}else if(flag==2&&item.isSelected()&&"2".equals(item.getGoods_status())){
						list_select.add(item.getGoods_real_price());
					}else if(flag==3&&item.isSelected()){
						list_select.add(item.getId());
					}
				}
			}
		return list_select;
	}


	/**
	 * Checks only the shop-level flags, not each good. An empty cart counts as all selected.
	 */
	public boolean isSelectedAll() {
		boolean isSelectedAll = true;
		for (int i = 0, len = data.size(); i < len; i++) {
			if (!data.get(i).isSelected()) {
				isSelectedAll = false;
				break;
			}
		}
		return isSelectedAll;
	}
	
	/**
	 * Adds price times amount for each ticked good that has stock and status "2" onto price. It
	 * also stores the result in allPrice, so callers that ignore the return value still update the
	 * total. For example, 12.50 × 2 plus 3.00 × 1 from 0 gives 28.00.
	 */
	public double getAllPrice(double price) {
		for(Cart cart:data){
			for(CartItem item:cart.getGoods_list()){
				if(item.isSelected()&&item.getGoodsInventory()>0&&"2".equals(item.getGoods_status())){
					price = ArithUtil.add(
							String.valueOf(price),
							ArithUtil.mul(item.getGoods_real_price(),String.valueOf(item.getAmount()) ));
				}
			}
		}
		allPrice=price;
		return price;
	}
	
	/**
	 * Sets every shop's flag to selected. With sort true every good follows it; otherwise only
	 * goods with stock and status "2" do and the rest are unticked, so in normal mode a sold-out
	 * good never enters the total.
	 */
	private void sortGoods(List<Cart> carts,boolean sort,boolean selected){
		for(Cart cart:carts){
			cart.setSelected(selected);
			for(CartItem item:cart.getGoods_list()){
				if(sort){
					item.setSelected(selected);//编辑
				}else{
					if(item.getGoodsInventory()>0&&"2".equals(item.getGoods_status())){
						item.setSelected(selected);//不编辑
					}else{
						item.setSelected(false);//不编辑并且商品卖完了
					}
				}
			}
		}
	}

	/**
	 * 0 means first load, 1 means pull-to-refresh and 2 means load-more; getData's callbacks read
	 * it to choose which indicator to stop.
	 */
	private int loadMode = 0;

	@Override
	public void onRefresh() {
		loadMode = 1;
		// Restarting at page 0 makes the next reply replace data, because mode 1 clears it first.
		page=0;
		getData();
	}

	@Override
	public void onLoadMore() {
		loadMode = 2;
		// Advances the offset by one page; the reply is appended to data.
		page++;
		getData();
	}
	/**
	 * 把double型浮点数转化为String型
	 *
	 * @param d
	 *            double型，接受一个要转换的浮点数
	 * @return String型，返回转换后的字符串
	 */
	public static String formatDouble(double d) {
		// Always two decimals with at least one integer digit, so 0.5 becomes "0.50" and 12
		// becomes "12.00".
		DecimalFormat format = new DecimalFormat("#0.00");
		String frmStr = format.format(d);
		return frmStr;
	}

	/**
	 * EventBus calls this on the main thread whenever a ShoppingCartEvent is posted; it reloads
	 * the cart from the first page.
	 */
	public void onEventMainThread(ShoppingCartEvent eventOne) {
		LogUtil.d("shoppingcart_list","购物车刷新");
		onRefresh();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
