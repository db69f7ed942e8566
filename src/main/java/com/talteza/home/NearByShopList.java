/*
 * Shows a paged list of shops from a remote service, filtered through a bottom menu by category or
 * by a sale flag, and opens a store screen when a row is tapped. getDate builds a GET request from
 * a category, an "all categories" switch and a sale switch, and its callbacks clear or extend the
 * shared shops list behind the adapter. The fields pcatid, isSale, isFresh and page carry the
 * current filter and paging between the menu, pull-to-refresh and load-more handlers. These
 * handlers set the fields before calling getDate, because getDate reads page and its callbacks
 * read isFresh.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.NearByShopAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.ShopDetail;
import com.talteza.home.list.fragment.StoreListInformatiomFragment;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NearByShopList extends BaseActivity implements SimpleXListView.IXListViewListener {
	
	private SimpleXListView lv_nearby_shop;
	/**
	 * Shared with the adapter by reference, so callbacks modify it in place and then notify the
	 * adapter.
	 */
	private ArrayList<ShopDetail> shops = new ArrayList<ShopDetail>();
	private MyDialog dialog;
	private Button btn_all,btn_1,btn_2,btn_3,btn_sale,btn_cancle;
	
	
	private NearByShopAdapter adapter;
	
	/**
	 * Current category. 0 means every category and any value above 0 is sent as "pcatid". Refresh
	 * and load-more choose between these two cases from this value, and keep the sale flag.
	 */
	private int pcatid = 0;
	private boolean isSale = false;
	/**
	 * Decides whether a response replaces the list (true) or is appended to it (false).
	 */
	private boolean isFresh = true;
	/**
	 * Zero-based page index sent as "f", with a page size of 10.
	 */
	private int page = 0;
	
	@Override
	public void initWidget() {

		setContentView(R.layout.activity_nearby_shop);
		setTitle("商铺");
		setRightButtonGone();
		setRightText("筛选");
		setRightTextVisible();
		initView();
		PromptUtil.createDialog(this).show();
		// The first load asks for every category without the sale filter; the 1 passed here is
		// ignored because isAll is true.
		getDate(1, true, false);
	}
	
	private void initView(){
		lv_nearby_shop = (SimpleXListView) findViewById(R.id.lv_nearby_shop);
		lv_nearby_shop.setPullRefreshEnable(true);
		lv_nearby_shop.setXListViewListener(this);
		lv_nearby_shop.setPullLoadEnable(true);
		findViewById(R.id.btn_right_tv).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		lv_nearby_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				// The tapped position is reduced by one before indexing shops, so position 1 maps
				// to the first shop.
				String goods_store_type=shops.get(arg2-1).getGoods_store_type();
				// Store types "1" and "2" open the same fragment screen with the store id and type
				// as extras; a tap on any other type does nothing.
				if("1".equals(goods_store_type))
				{
					Intent i=FragmentHelper.getFragmentIntent(NearByShopList.this, "StoreListInformatiomFragment", StoreListInformatiomFragment.class.getName(), null, 0, 0, BaseActivityFragment.class);
					i.putExtra("goods_store_id", shops.get(arg2-1).getGoods_store_id());
					i.putExtra("goods_store_type", goods_store_type);
					startActivity(i);
				}else if("2".equals(goods_store_type)){
					Intent i=FragmentHelper.getFragmentIntent(NearByShopList.this, "StoreListInformatiomFragment", StoreListInformatiomFragment.class.getName(), null, 0, 0, BaseActivityFragment.class);
					i.putExtra("goods_store_type", goods_store_type);
					i.putExtra("goods_store_id", shops.get(arg2-1).getGoods_store_id());
					startActivity(i);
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
		case R.id.btn_right_tv:
			// The dialog object is created on first use and then reused; createAvatorDialog adds a
			// freshly inflated menu to it on every open.
			if (dialog == null) {
				dialog = new MyDialog(this);
			}
			createAvatorDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示商铺筛选菜单
	 */
	public void createAvatorDialog() {
		// The menu is inflated again on each call, so the button fields below always refer to the
		// newest menu's buttons.
		View view = getLayoutInflater().inflate(R.layout.popwindow_shop_selecte, null, false);
		dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM)
				.setDialogSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
				.setDialogAnimationStyle(R.style.popupAnimation).show();
		btn_all = (Button) view.findViewById(R.id.btn_all);
		btn_1 = (Button) view.findViewById(R.id.btn_1);
		btn_2 = (Button) view.findViewById(R.id.btn_2);
		btn_3 = (Button) view.findViewById(R.id.btn_3);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
		btn_sale = (Button) view.findViewById(R.id.btn_sale);
		// Each button gets its own MyListener instance; their behavior differs only through the
		// switch on the view id.
		btn_all.setOnClickListener(new MyListener());
		btn_1.setOnClickListener(new MyListener());
		btn_2.setOnClickListener(new MyListener());
		btn_3.setOnClickListener(new MyListener());
		btn_cancle.setOnClickListener(new MyListener());
		btn_sale.setOnClickListener(new MyListener());
	}
	
	/**
	 * Handles the filter menu. Every choice other than cancel resets paging, records the filter in
	 * pcatid and isSale, shows a progress dialog, requests page 0 and closes the menu.
	 */
	private class  MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancle_1:
				dialog.dismiss();
				break;
			case R.id.btn_all:
				isFresh = true;
				page = 0;
				// "All" clears both the category and the sale flag, so getDate receives isAll true
				// and sends neither pcatid nor sale.
				pcatid = 0;
				isSale = false;
				PromptUtil.createDialog(NearByShopList.this).show();
				getDate(pcatid, true, false);
				dialog.dismiss();
				break;
			case R.id.btn_1:
				isFresh = true;
				page = 0;
				// The category buttons send pcatid 1, 2 or 3 and turn the sale flag off.
				pcatid = 1;
				isSale = false;
				PromptUtil.createDialog(NearByShopList.this).show();
				getDate(pcatid, false, false);
				dialog.dismiss();
				break;
			case R.id.btn_2:
				isFresh = true;
				page = 0;
				pcatid = 2;
				isSale = false;
				PromptUtil.createDialog(NearByShopList.this).show();
				getDate(pcatid, false, false);
				dialog.dismiss();
				break;
			case R.id.btn_3:
				isFresh = true;
				page = 0;
				pcatid = 3;
				isSale = false;
				PromptUtil.createDialog(NearByShopList.this).show();
				getDate(pcatid, false, false);
				dialog.dismiss();
				break;
			case R.id.btn_sale:
				isFresh = true;
				page = 0;
				// Sale is only combined with all categories. pcatid goes to 0, so refresh and
				// load-more take the isAll branch and keep the sale flag.
				pcatid = 0;
				PromptUtil.createDialog(NearByShopList.this).show();
				isSale = true;
				getDate(pcatid, true, true);
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
		
	}
	
	/*
	 * 获取数据
	 * 
	 * */
	private void getDate(int pcatid,boolean isAll,boolean isSale){
		HashMap<String, String>param = new HashMap<String, String>();
		param.put("act", "item_store");
		param.put("user_id",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		// When isAll is true, the "pcatid" key is left out of the query instead of being sent as
		// 0.
		if (!isAll) {
			param.put("pcatid", new StringBuilder(String.valueOf(pcatid)).toString());
		}
		if (isSale) {
			param.put("sale", "1");
		}
		param.put("f", new StringBuilder(String.valueOf(page)).toString());
		param.put("c", "10");
		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://service.example/services/newFriend", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						// The list is cleared inside the callback, so the old rows stay visible
						// until the replacement arrives.
						if (isFresh) {
							shops.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						PromptUtil.closeProgressDialog();
						lv_nearby_shop.stopLoadMore();
						if (obj.optInt("status")==1) {
							lv_nearby_shop.stopRefresh(true);
							Gson gson = new Gson();
							ArrayList<ShopDetail> mShops = gson.fromJson(obj.optJSONArray("item_list").toString(), new TypeToken<ArrayList<ShopDetail>>() {
							}.getType());
							shops.addAll(mShops);
							if (adapter == null) {
								adapter = new NearByShopAdapter(getApplicationContext(), shops);
								lv_nearby_shop.setAdapter(adapter);
							}else {
								adapter.notifyDataSetChanged();
							}
							// Fewer than 10 items marks the last page. Load-more is disabled and
							// the footer shows the given text.
							if (mShops.size() < 10) {
								lv_nearby_shop.setPullLoadEnableWithKey(false, "木有拉~");
							} else {
								lv_nearby_shop.setPullLoadEnable(true);
							}
						}else {
							lv_nearby_shop.stopRefresh(false);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
						PromptUtil.closeProgressDialog();
						lv_nearby_shop.stopRefresh(false);
						lv_nearby_shop.stopLoadMore();
						// A failed load-more undoes the page increment, so the same page is
						// requested next time.
						if (!isFresh) {
							page--;
						}
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	public void onRefresh() {
		isFresh = true;
		page = 0;
		// Rebuilds the getDate arguments from the stored filter. A category above 0 means that
		// single category without sale; 0 means all categories with the stored sale flag.
		if (pcatid>0) {
			getDate(pcatid, false, false);
		}else {
			getDate(pcatid, true, isSale);
		}
	}

	@Override
	public void onLoadMore() {
		isFresh = false;
		// The page is advanced before the request; the error callback steps it back on failure.
		page ++;
		if (pcatid>0) {
			getDate(pcatid, false, false);
		}else {
			getDate(pcatid, true, isSale);
		}
	}

}
