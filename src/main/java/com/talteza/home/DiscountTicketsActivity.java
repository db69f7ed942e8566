/*
 * Shows a paged list of coupons in two tabs, each loaded from the promotion service, with a banner
 * header added above the list once banners arrive. initWidget builds the views, shows a progress
 * dialog and loads page 0 with status "3". Tab changes, pull-to-refresh and load-more all go
 * through GetTicket(boolean), steered by the shared fields status, page, isFresh and currPosition.
 * onResume reloads the banners each time. Tapping a row either claims the coupon, sending the user
 * to login first if needed, or opens a store list.
 */
package com.talteza.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.TicketAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.BannerBean;
import com.talteza.home.entity.Tickets;
import com.talteza.home.list.fragment.StoreListInformatiomFragment;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.pulltorefresh.SimpleXListView;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.Utils;
import com.talteza.home.view.BannerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券页
 * 
 */
public class DiscountTicketsActivity extends BaseActivity implements SimpleXListView.IXListViewListener 
{
	private RadioGroup rg_find;//切换tab
	private RadioButton rb_start,rb_start_no;//，当前可领，即将开抢
	private TicketAdapter adapter;
	/**
	 * Sent as the "status" parameter of the list request: "3" for the rb_start tab and "2" for the
	 * rb_start_no tab, so refresh and load-more keep asking for the active tab.
	 */
	private String status;
	private SimpleXListView lv_ticket;
	private ArrayList<Tickets> tickets=new ArrayList<Tickets>();
	/**
	 * Holds 0 or 1 for the checked tab, so onRefresh and onLoadMore pass the matching isWait flag
	 * to GetTicket.
	 */
	private	int currPosition = 0;
	private View headerView;
	private LinearLayout bannerContener;
	private BannerView banner;
	/**
	 * Keeps the banner header from being added to the list more than once, since banners reload on
	 * every onResume.
	 */
	private Boolean HasHeadView = false;
	/**
	 * Sent as the second part of "limit". It is incremented by load-more, reset to 0 by a refresh
	 * or tab change, and decremented again when a load-more request fails.
	 */
	private   int page = 0;
	/**
	 * When true, the next list response clears tickets before appending, so the new page replaces
	 * the list instead of extending it.
	 */
	private boolean isFresh = false;//是否开启刷新状态
	/* (non-Javadoc)
	 * @see com.talteza.home.BaseActivity#initWidget()
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_discount_ticket);
		setGestureEnabled(false);
		IntView();
		// The dialog is closed in both the success and the error listener of GetTicket(boolean).
		PromptUtil.createDialog(DiscountTicketsActivity.this).show();
		status = "3";
		GetTicket(false);
		rg_find.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch(arg1)
				{
				case R.id.rb_start:
					lv_ticket.setPullLoadEnable(true);
					PromptUtil.createDialog(DiscountTicketsActivity.this).show();
					// isFresh and page are reset so the response for the other status replaces the
					// rows of the previous tab.
					isFresh = true;
					page = 0;
					status = "3";
					lv_ticket.setPullLoadEnable(true);
			  		GetTicket(false);
					currPosition = 0;
					break;
				case R.id.rb_start_no:
					PromptUtil.createDialog(DiscountTicketsActivity.this).show();
					lv_ticket.setPullLoadEnable(true);
			  		isFresh = true;
					page = 0;
					status = "2";
			  		// isWait true is passed to the adapter through setWait or its constructor.
			  		GetTicket(true);
					currPosition = 1;
					break;
				}
			}
		});
		

		
		
		
		
	}
	
	  private void IntView()
	    {
		    rg_find = (RadioGroup)findViewById(R.id.rg_find);
			rb_start = (RadioButton)findViewById(R.id.rb_start);
			rb_start_no = (RadioButton)findViewById(R.id.rb_start_no);
			findViewById(R.id.btn_back).setOnClickListener(this);
			lv_ticket = (SimpleXListView)findViewById(R.id.lv_ticket);
			lv_ticket.setPullRefreshEnable(true);
			lv_ticket.setXListViewListener(this);
			lv_ticket.setPullLoadEnable(true);
			// The header is only inflated here; DealBanner attaches it to the list once at least
			// one banner exists.
			headerView = getLayoutInflater().inflate(R.layout.layout_home_adv_small, null);
			bannerContener = (LinearLayout) headerView.findViewById(R.id.banner_small);
			ArrayList<String> imageList = new ArrayList<String>();
			// Keeps a 640:154 width-to-height ratio; for example, a screen 1080 wide gives
			// 1080/640*154 = 259.875, truncated to 259.
			int height = (int) (Utils.SCREEN_WIDTH(this)/640.0*154);
			 banner =new BannerView(this, imageList,true, height);
			bannerContener.addView(this.banner);
			SetOnClick();
	}

	  private void SetOnClick()
	    {
	    	lv_ticket.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					int position=(int)arg3;
					// Status 2 claims the coupon. Otherwise only coupon_type 1 with status 1 or 3
					// opens the store list, and every other combination does nothing.
					if(2==tickets.get(position).getStatus_coupon())
					{
						if(CommonUtils.isLogin())
							GetTicket(tickets.get(position).getCoupon_id(), position);
						else
						{
							Intent intent =new Intent(DiscountTicketsActivity.this, LoginActivity.class);
							// Request code 0 is matched in onActivityResult, which refreshes the
							// list after a successful login.
							intent.putExtra("source", "other");
							startActivityForResult(intent, 0);
						}
					}
					else 
					{
						if(1==tickets.get(position).getCoupon_type()&&(1 == tickets.get(position).getStatus_coupon()||3 == tickets.get(position).getStatus_coupon()))
						{
							Intent i=FragmentHelper.getFragmentIntent(DiscountTicketsActivity.this, "StoreListInformatiomFragment", StoreListInformatiomFragment.class.getName()
									, null, 0, 0,BaseActivityFragment.class);
							i.putExtra("goods_store_id", tickets.get(position).getGoods_store_id());
							i.putExtra("goods_store_type","1");
							startActivity(i);
						}
					}
				}
			});
	    }
	  
	  /**
	   * 领取优惠券
	   * @param coupon_id 优惠券id
	   */
	  private void GetTicket(String coupon_id,  final int position)
	  {
		  // Builds the claim request; coupon_id and the stored member id go into the query string
		  // built by URL.getUrl.
		  HashMap<String, String> param = new HashMap<String, String>();
			param.put("act", "coupon_in");
			param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			param.put("coupon_id", coupon_id);

			JsonUTF8Request getRequest = new JsonUTF8Request(0, URL.getUrl("http://api.example/services/promotion", param), null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					LogUtil.i(response.toString());
					// On success the row is updated locally instead of being reloaded: status
					// becomes 3 and amount drops by one, for example "5" to "4". Integer.parseInt
					// throws NumberFormatException if amount is not an integer string.
					if(response.optInt("status")==1)
					{
						PromptUtil.showToast(getApplicationContext(), "恭喜您，抢券成功");
						Tickets t = tickets.get(position);
						t.setStatus_coupon(3);
						t.setAmount(String.valueOf(Integer.parseInt(t.getAmount()) - 1));
						adapter.notifyDataSetChanged();
					}	
					else
			  		{
			  			PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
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
	  
	  
	  /**
		 * 广告banner
		 */
		@Override
		protected void onResume() {
			super.onResume();
			// Runs on every resume, so the banners are reloaded each time the screen returns to
			// the foreground.
			getBanners();
		}
	  
	  
		private ArrayList<BannerBean> banners;

		private void getBanners() {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("act", "display_area");
			param.put("status", "4");
			JsonUTF8Request getRequest = new JsonUTF8Request(0, URL.getUrl("http://api.example/services/promotion", param), null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							LogUtil.d("ticket_adv", response.toString());
							try {
								// getBoolean needs a true or false value; anything else throws
								// JSONException, which is caught and printed, and the banner stays
								// unchanged.
								if (response.getBoolean("status")) {
									if (response.has("items")) {
										Gson gson = new Gson();
										String bannerStr = response.optJSONArray(
												"items").toString();
										if (banners != null) {
											banners.clear();
										}
										DealBanner(bannerStr, gson);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});

			MyApplication.getmQueue().add(getRequest);
		}

		private void DealBanner(String result, Gson gson) {
			banners = gson.fromJson(result,
					new TypeToken<ArrayList<BannerBean>>() {
					}.getType());
			// An empty list leaves the header off and nothing is played.
			if (banners.size() > 0) {

				if (!HasHeadView) {
					lv_ticket.addHeaderView(headerView);
					HasHeadView = true;
				}

				ArrayList<String> images = new ArrayList<String>();
				int size = banners.size();
				for (int i = 0; i < size; i++) {
					images.add(banners.get(i).getAdvertiseimage());
				}
				banner.setData(images);
				// 给Gallery设置监听
				banner.getGallery().setOnItemClickListener(
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The gallery position can exceed the number of banners, so it is
								// wrapped; for example, position 7 with 3 banners gives index 1.
								int currentPosition = position % banners.size();
								Intent intent = null;
								BannerBean bannerBean = banners
										.get(currentPosition);
								// Class ids "1" and "2" both open the web view with url_address.
								// Id "3" picks the activity by promotion_type, and id "4" opens
								// product detail with goods_id.
								if ("1".equals(bannerBean
										.getAdvertise_class_id())) {
									// URL
									intent = new Intent(
											DiscountTicketsActivity.this,
											WebViewActivity.class);
									intent.putExtra("url",
											bannerBean.getUrl_address());
								} else if ("2".equals(bannerBean
										.getAdvertise_class_id())) {
									// APP href
									intent = new Intent(
											DiscountTicketsActivity.this,
											WebViewActivity.class);
									intent.putExtra("url",
											bannerBean.getUrl_address());
								} else if ("3".equals(bannerBean
										.getAdvertise_class_id())) {
									// 专题活动
									if ("2".equals(bannerBean
											.getPromotion_type())) {
										intent = new Intent(
												DiscountTicketsActivity.this,
												DiscountListActivity.class);
									} else if ("1".equals(bannerBean
											.getPromotion_type())) {
										intent = new Intent(
												DiscountTicketsActivity.this,
												FlashSaleActivity.class);

									} else if ("3".equals(bannerBean
											.getPromotion_type())) {
										intent = new Intent(
												DiscountTicketsActivity.this,
												FashionActivity.class);

									}
								} else if ("4".equals(bannerBean
										.getAdvertise_class_id())) {
									intent = new Intent(
											DiscountTicketsActivity.this,
											ShopDetailActivity.class);
									intent.putExtra("good_id",
											bannerBean.getGoods_id());
									intent.putExtra("good_name", "商品详情");

								}
								// unknown banner types have no target
								if (intent != null) {
									startActivity(intent);
									overridePendingTransition(R.anim.move_push_in,
											R.anim.move_push_out);
								}
							}
						});
				banner.bannerStartPlay();
			}
		}
	  
	  /**
	   * 加载优惠券列表数据
	   * @param isWait 是否是待领用
	   */
	  private void GetTicket(final boolean isWait)
	  { 
		  // Loads one page of the list for the current status; user_id is added only when logged
		  // in.
		  HashMap<String, String> param = new HashMap<String, String>();
		  param.put("act", "coupon_list");
		  if(CommonUtils.isLogin())
		  {
			  param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		  }
		  
			param.put("status", status);
			// The page size is fixed at 10, followed by page unchanged; for example, page 2 sends
			// "10,2".
			param.put("limit", "10" + "," + page);

			JsonUTF8Request getRequest = new JsonUTF8Request(0, URL.getUrl("http://api.example/services/promotion", param), null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					LogUtil.i(response.toString());
					PromptUtil.closeProgressDialog();
					ArrayList<Tickets> tmps;
					// Clearing happens before the status check, so a refresh whose status is not 1
					// leaves the list empty.
					if(isFresh){// 若是刷新重新整理
			       	 tickets.clear();
			        } 
					if(response.optInt("status")==1)
					{
						Gson gson = new Gson();
						lv_ticket.stopLoadMore();
						tmps = gson.fromJson(response
				  				.optJSONArray("list").toString(),
				  				new TypeToken<ArrayList<Tickets>>() {
				  				}.getType());
						tickets.addAll(tmps);
						lv_ticket.stopRefresh(true);
						// Fewer than 10 rows is treated as the last page. Load-more stays off
						// until a refresh or tab change turns it back on.
						if (tmps.size() < 10) {
							lv_ticket.setPullLoadEnable(false);
						}
					} else {
						lv_ticket.stopLoadMore();
						lv_ticket.stopRefresh(false);
					}
		  				// The adapter is created on the first response with the same tickets list.
		  				// Later responses only update isWait and notify, because the adapter
		  				// already holds that list.
		  				if (adapter == null) {
							adapter = new TicketAdapter(DiscountTicketsActivity.this, tickets, isWait,lv_ticket);
							lv_ticket.setAdapter(adapter);
						 } else {
							 adapter.setWait(isWait);
							 adapter.notifyDataSetChanged();
	                     }
					
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
					PromptUtil.closeProgressDialog();
					lv_ticket.stopLoadMore();
					lv_ticket.stopRefresh(false);
					// A failed load-more rolls page back, so the next load-more asks for the same
					// page again.
					if (!isFresh) page--;
				}
			});
			MyApplication.getmQueue().add(getRequest);
	  }
	  
	  

	  @Override
		public void widgetClick(View v) 
		{
		  switch(v.getId())
		  {
		  case R.id.btn_back:
			  finish();
			  break;
		  }
		}
	  
	  @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Request code 0 is the login started from a list tap.
		  if(requestCode==0&&resultCode==Activity.RESULT_OK)
		  {
			  onRefresh();
		  }
			super.onActivityResult(requestCode, resultCode, data);
		}

	@Override
	public void onRefresh() {
		// Refreshes the current tab: currPosition picks isWait, and status is left as it is.
		isFresh = true;
		page = 0;
		lv_ticket.setPullLoadEnable(true);
		if (0 == currPosition) {
    		GetTicket(false);
		} else {
    		GetTicket(true);
		}
	}

	@Override
	public void onLoadMore() {
		isFresh = false;
		// isFresh false makes the response append to tickets rather than replace them.
		page++;
		if (0 == currPosition) {
    		GetTicket(false);
		} else {
    		GetTicket(true);
		}
	}
}
