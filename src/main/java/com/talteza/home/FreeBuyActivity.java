/*
 * Shows one zero-price promotion item and lets a logged-in user apply for it. initWidget reads the
 * promotion_id extra and calls getData. Gson parses the GET response into homeZeroBuy, and
 * PerFormData then fills the item views, the image banner and the optional preview block from that
 * object. The buy button stays disabled until the agreement checkbox is ticked, and zeroBuy posts
 * the application. Coming back from LoginActivity with RESULT_OK reloads the details. ShareSDK
 * callbacks are passed through UIHandler to handleMessage, which closes the share popup.
 */
package com.talteza.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.HomeZeroBuy;
import com.talteza.home.list.fragment.StoreListInformatiomFragment;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.Utils;
import com.talteza.home.view.BannerView;
import com.talteza.home.view.SharePopupWindow;
import com.mob.tools.utils.UIHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeBuyActivity extends BaseActivity implements View.OnClickListener ,PlatformActionListener,Handler.Callback {

	private ImageView btn_right;
	private ImageView iv_more;
	private ImageView iv_pregoods_image;
	private TextView tv_title;
	private Intent intent;
	private TextView tv_rule;
	private TextView tv_freeagree;
	private CheckBox cb_agree;
	private SharePopupWindow share;
	private Button btn_buy;
	/**
	 * Sent with both the detail request and the application POST, so both act on the same
	 * promotion.
	 */
	private String promotion_id;//0元活动id
	/**
	 * Assigned only after a detail response with status 1. The share and "more" branches of
	 * widgetClick read it.
	 */
	private HomeZeroBuy homeZeroBuy;
	private LinearLayout ll_banner;//广告栏
	private LinearLayout ll_next;//预告商品布局
	private LoadUtils loadUtils;
	/**
	 * Kept in a field so that a reload can remove the previous banner before adding the new one.
	 */
	private BannerView bannerSmall;
	private TextView tv_pregoods_grab_time;//预告商品时间
	private TextView tv_pregoods_name;//预告商品名字
	private TextView tv_pregoods_price;//预告商品价格
	private TextView tv_pregoods_amount;//预告商品当期名额
	private TextView tv_company_desc;//标题
	private TextView tv_name;//商品名称
	private TextView tv_price;//商品价格
	private TextView tv_buy_limit;//当期名额
	private TextView tv_date;//申请截至日期
	private TextView tv_send_type;
	private LinearLayout ll_all;
		 
	@Override 
	public void initWidget() {
		setContentView(R.layout.activity_free_buy);
		setGestureEnabled(false);
		// ShareSDK is initialised before any share popup can be opened from the right button.
		ShareSDK.initSDK(this);
		promotion_id = getIntent().getStringExtra("promotion_id");
		initView();
		loadUtils = LoadUtils.getInstance(this);
		// Passing false shows the loading overlay on first entry.
		getData(false);
	}
	
	private void initView(){
		findViewById(R.id.btn_back).setOnClickListener(this);//返回
		tv_freeagree = (TextView) findViewById(R.id.tv_free_agreement);//0元购协议
		cb_agree = (CheckBox) findViewById(R.id.cb_arp_agreement);//0元购协议
		btn_buy = (Button) findViewById(R.id.btn_buy);//立即申购
		btn_buy.setOnClickListener(this);
		// The button starts disabled and only becomes clickable through the agreement checkbox
		// listener below.
		btn_buy.setEnabled(false);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_rule = (TextView) findViewById(R.id.tv_rule);//规则
		btn_right = (ImageView) findViewById(R.id.btn_right);//分享按钮
		btn_right.setBackgroundResource(R.drawable.share_icon_yello);//换一张分享的图标
		btn_right.setOnClickListener(this);
		setRightButtonGone();
		tv_title.setText("免费送");
		
		ll_banner = (LinearLayout) findViewById(R.id.ll_banner);//广告栏
		tv_company_desc = (TextView) findViewById(R.id.tv_company_desc);//标题
		tv_name = (TextView) findViewById(R.id.tv_name);//商品名称
		tv_price = (TextView) findViewById(R.id.tv_price);//商品价格
		tv_buy_limit = (TextView) findViewById(R.id.tv_buy_limit);//当期名额
		tv_date = (TextView) findViewById(R.id.tv_date);//申请截至日期
		tv_send_type = (TextView) findViewById(R.id.tv_send_type);//配送方式
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		
		ll_next = (LinearLayout) findViewById(R.id.ll_next);//预告商品布局
		iv_more = (ImageView) findViewById(R.id.iv_more);//预告商品更多
		iv_pregoods_image = (ImageView) findViewById(R.id.iv_pregoods_image);//预告商品图片
		tv_pregoods_grab_time = (TextView) findViewById(R.id.tv_pregoods_grab_time);//预告商品抢时间
		tv_pregoods_name = (TextView) findViewById(R.id.tv_pregoods_name);//预告商品名字
		tv_pregoods_price = (TextView) findViewById(R.id.tv_pregoods_price);//预告商品价格
		tv_pregoods_amount = (TextView) findViewById(R.id.tv_pregoods_amount);//预告商品名额
		
		tv_freeagree.setOnClickListener(this);
		iv_more.setOnClickListener(this);
		tv_freeagree.setText("《示例0元购协议》");
		
		cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The button is enabled exactly while the box is checked. PerFormData also
				// disables the checkbox when the item is already applied for or sold out, so the
				// user cannot re-enable the button in those states.
				btn_buy.setEnabled(isChecked);
			}
		});
		// Starts unchecked, so the agreement must be accepted explicitly each time.
		cb_agree.setChecked(false);
	}
	
	/**
	 * 请求服务器数据
	 */

	private void getData(boolean pullToLoad) { 
		// getData(true) comes from the post-login reload and skips the loading overlay.
		// getData(false) comes from the first load and the retry, and shows it.
		if (!pullToLoad) {
			loadUtils.load("加载0元购详情...");
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("promotion_id", promotion_id);
		param.put("act", "item_detail");
		// 传递参数是否是会员
		if (CommonUtils.isLogin()) {
			param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		}
		
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://api.example/services/zeroBuy", param),
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i("zerobuy_goodsdetails", response.toString());
						// Unchecking on every response fires the listener and disables the buy
						// button again, so after a reload the agreement must be accepted anew.
						cb_agree.setChecked(false);
						try {
							// Only status 1 parses the item. Any other status shows the empty
							// state. A missing "status" key makes getInt throw, which is only
							// printed and leaves the loading state as it was.
							if (response.getInt("status") == 1) {
								Gson gson = new Gson();
								loadUtils.success();
								homeZeroBuy = gson.fromJson(response.toString(), HomeZeroBuy.class);
								PerFormData();
							} else {
								loadUtils.dataNull("sorry，该0元购商品不存在", null, null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The retry callback re-runs getData(false), so a retry shows the loading
						// overlay again.
						loadUtils.netError(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										getData(false);
									}
								});
					}
				});

		MyApplication.getmQueue().add(getRequest);
	}

	@SuppressLint("SimpleDateFormat")
	private void PerFormData(){
		if (homeZeroBuy != null) {
			ll_all.setVisibility(View.VISIBLE);
			// is_apply equal to 2 locks both the button and the checkbox and labels the button as
			// already grabbed.
			if (homeZeroBuy.getIs_apply() == 2) {
				btn_buy.setEnabled(false);
				btn_buy.setText("您已经抢过了");
				cb_agree.setEnabled(false);
			}
			tv_company_desc.setText(homeZeroBuy.getGoods_memomore());//标题
			tv_name.setText(homeZeroBuy.getGoods_name());//商品名称
			tv_rule.setText(homeZeroBuy.getZero_rule());//规则
			tv_price.setText("￥"+homeZeroBuy.getGoods_price());//商品价格
			tv_buy_limit.setText(homeZeroBuy.getPromotion_count()+"份");//当期名额
			// The quota is compared as the string "0", so only an exact "0" marks the item as sold
			// out.
			if ("0".equals(homeZeroBuy.getPromotion_count())) {
				btn_buy.setEnabled(false);
				btn_buy.setText("已经抢光了");
				cb_agree.setEnabled(false);
			}
			tv_date.setText(homeZeroBuy.getEndtime()+"截止");//申请截至日期
			// A dispatch type of "1" shows courier delivery. Any other value, including null,
			// shows self-pickup.
			tv_send_type.setText("1".equals(homeZeroBuy.getDipatch_type_id())?"快递":"自取");//配送方式
			ArrayList<String> img = new ArrayList<String>();
			// Collects the URL of each gallery Image element in order, for the banner.
			for (Image value : homeZeroBuy.getGoods_image1()) {
				img.add(value.getImg());
			}
			// Removes the previous banner so that repeated loads do not stack banners in
			// ll_banner.
			if (bannerSmall != null) {
				ll_banner.removeView(bannerSmall);
			}
			bannerSmall = new BannerView(this, img, true, Utils.SCREEN_WIDTH(this));
			ll_banner.addView(bannerSmall);
		}
		
		//预告商品
		if (homeZeroBuy.getIs_next() == 2) {
			ll_next.setVisibility(View.VISIBLE);
			// next_starttime must match this pattern. If it does not, the catch below shows the
			// raw string followed by the start suffix.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date d = formatter.parse(homeZeroBuy.getNext_starttime());
				Calendar c = Calendar.getInstance();//当前日历，这里创建的是系统当前时间的日历
				Calendar t = Calendar.getInstance();
				int year,month,day,hour;
				String minute;
				
				//初始化日历
				t.setTime(d);//设置为需要解析的日历
				// Subtracting 1900 here is cancelled by the same offset on the current year below
				// and is added back only when the year is displayed.
				year = t.get(Calendar.YEAR)-1900;
				// Calendar.MONTH is zero-based, so 1 is added to get the calendar month number
				// shown to users.
				month = t.get(Calendar.MONTH)+1;
				day = t.get(Calendar.DAY_OF_MONTH);
				hour = t.get(Calendar.HOUR_OF_DAY);
				int min = t.get(Calendar.MINUTE);
				// Pads single-digit minutes: hour 9, minute 5 gives "9:05" rather than "9:5".
				if (min < 10) {
					minute = "0"+min;
				}else{
					minute = String.valueOf(min);
				}
				
				// Within the current year, a start on today shows only the time. Any other day
				// adds month and day before the time, separated by "\r". A different year takes
				// the else branch.
				if (year == c.get(Calendar.YEAR)-1900) {//不是跨年
					if (month == c.get(Calendar.MONTH)+1 && day == c.get(Calendar.DAY_OF_MONTH)) {//是同一天只显示时间
						tv_pregoods_grab_time.setText(hour+":"+minute);
					}else{//不是同一天
						tv_pregoods_grab_time.setText(month+"月"+day+"日"+"\r"+hour+":"+minute);
					}
				}else{
					// A different year prefixes the full year before the month.
					tv_pregoods_grab_time.setText((year+1900)+"年"+month+"月"+day+"日"+"\r"+hour+":"+minute);
				}
			} catch (ParseException e) {
				tv_pregoods_grab_time.setText(homeZeroBuy.getNext_starttime()+"准时开抢");
			}
			
			
			
			tv_pregoods_name.setText(homeZeroBuy.getNext_goods_name());//预告商品名字
			tv_pregoods_price.setText("￥"+homeZeroBuy.getNext_goods_price());//预告商品价格
			tv_pregoods_amount.setText(homeZeroBuy.getNext_promotion_count()+"份");//预告商品当期名额
			// The same placeholder drawable is used while the image loads and if loading fails.
			RequestManager.loadImage(homeZeroBuy.getNext_goods_image(), ImageLoader.getImageListener(iv_pregoods_image, R.drawable.img_load_160x160, R.drawable.img_load_160x160));
			
		}else{
			ll_next.setVisibility(View.GONE);
		}
		
		
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回
			
			this.finish();
			break;
		case R.id.btn_right:
			// Sharing requires login. The popup text is the preview promotion description, which
			// may be null when no preview item was sent.
			if (CommonUtils.isLogin()) {
				String share_content = homeZeroBuy.getNext_promotion_desc();
				share = new SharePopupWindow(this, share_content);
				share.showShareWindow();
				share.show();
			} else {
				// Request code 0 is shared with the buy path, so either login leads to the same
				// reload in onActivityResult.
				intent = new Intent(this, LoginActivity.class);
				this.startActivityForResult(intent, 0);
			}
			
			break;
		case R.id.tv_free_agreement:
			intent = new Intent(this,FreeBuyAgreementActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;
		case R.id.btn_buy:
			if (CommonUtils.isLogin()) {
				zeroBuy();
			} else {
				intent = new Intent(this, LoginActivity.class);
				// The "source" extra is added only on the buy path, not on the share path.
				intent.putExtra("source", "other");
				this.startActivityForResult(intent, 0);
			}
			break;
		case R.id.iv_more:
			// Opens the store list fragment in a BaseActivityFragment host, passing the item's
			// store id and a fixed store type "1".
			intent = FragmentHelper.getFragmentIntent(this, "StoreListInformatiomFragment", StoreListInformatiomFragment.class.getName(), null, 0, 0, BaseActivityFragment.class);
			intent.putExtra("goods_store_id", homeZeroBuy.getGoods_store_id());
			intent.putExtra("goods_store_type", "1");
			startActivity(intent);
			break;
		default:
			
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful login the details are refetched without the overlay. The request now
		// includes user_id, so is_apply reflects this user.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			getData(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * 0元购申请
	 */
	private void zeroBuy() {
		// The progress dialog shown here is closed in both the success and error listeners.
		PromptUtil.createDialog(this).show();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "addZeroBuy");
		param.put("promotion_id", promotion_id);
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		NormalPostRequest request = new NormalPostRequest("http://api.example/services/zeroBuy", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i("yan.FreeBuyActivity.zerobuy", response.toString());
				PromptUtil.closeProgressDialog();
				// optInt returns 0 when "status" is missing, so such a response counts as a
				// failure and shows the server's "message" (empty if absent).
				if (response.optInt("status") == 1) {
					PromptUtil.showToast(FreeBuyActivity.this, "恭喜您申请成功！");
					// On success the button is locked locally without reloading the details.
					btn_buy.setText("您已经抢过了");
					btn_buy.setEnabled(false);
				}else{
					PromptUtil.showToast(FreeBuyActivity.this, response.optString("message"));
				}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.d("free_error", error.toString());
				PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
				PromptUtil.closeProgressDialog();
			}
		}, param, 1);
		MyApplication.getmQueue().add(request);
	}
	
	
	@Override
	public void onCancel(Platform plat, int action) {
		// what 0 makes handleMessage only dismiss the popup.
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> result) {
		Message msg = new Message();
		// Only arg1 and arg2 are set, so what keeps its default of 0 and handleMessage treats
		// completion like a cancel: it dismisses the popup and shows no toast.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable arg2) {
		Message msg = new Message();
		// what 1 is the only value that shows the share-failure toast.
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}
		if (share != null) {
			share.dismiss();
		}
		return false;
	}
	
	/**
	 * Element type of the goods_image1 gallery list that PerFormData iterates; each element holds
	 * one image URL in img.
	 */
	public class Image{
		public String img;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
		
	}
	
	
}
