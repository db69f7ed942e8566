/*
 * Shows the profile of a designer or a construction lead, picked by the "identity" intent extra (2
 * or 3), and lets the viewer follow, befriend, chat with or browse that person. initWidget finds
 * the views, reads the extras and calls getData, which posts one request to the user-detail
 * service. On success the response is parsed into a UserDetails object, then setDesignerData or
 * setConstructionData fills the header, and small image grids are bound to the inner adapters. The
 * fields type, user_id_1, attention_id, isFriend, isCollected and userDetails are shared by the
 * click handlers and adapters, so most actions only behave once a load has succeeded.
 */
package com.talteza.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.UserDetails;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.RequestManager;
import com.talteza.home.task.AddFriendTask;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;
import com.talteza.home.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one other user's profile. The same layout serves both identities, and `type` selects
 * the request, labels and extras that each action sends on.
 */
public class ConstructionDetailsActivity extends BaseActivity{
	private GridView gv_casepic,gv_userscorwdpic,gv_usersharepic,gv_shop_pic,gv_package_pic;
	private ImageView iv_header,iv_qcode,iv_collect,iv_right,iv_sex,iv_package_line,iv_shop_line;
	private LinearLayout ll_shop,ll_pachkage;
	private RatingBar rb_levelcode;
	private TextView tv_name,tv_levelcode,tv_location,tv_sign,tv_company,tv_user_name;
	private RelativeLayout rl_workEx;
	/**
	 * Reused Intent slot. Each navigation branch overwrites it before starting the next screen, so
	 * nothing carries over between clicks.
	 */
	private Intent i;
	private ScrollView scrollView;
	private Button btn_addfreind;
	private LoadUtils loadUtils;
	/**
	 * Parsed profile from the last successful load. It stays null until the first status-1
	 * response, and the QR, chat and package actions read from it.
	 */
	private UserDetails userDetails;
	private UserShareAdapter uAdapter;
	private CrowedAdapterPic crdapter;
	private CaseAdapterPic caseAdapter;
	private ShopAdapterPic shopAdapter;
	private PackageAdapterPic packageAdapter;
    /**
     * Identity codes as they arrive in the "identity" extra. Screens opened from here use a
     * different encoding (2 for designer, 1 for construction).
     */
    private static final int DESIGNER = 2;
    private static final int CONSTRUCTION = 3;
	/**
	 * Passed unchanged from the launching intent to the follow and unfollow requests.
	 */
	private String my_attention_type;
	private int type;
	/**
	 * Mirrors the follow icon. It is set from the loaded profile and flipped only when a follow or
	 * unfollow request returns status true.
	 */
	private boolean isCollected = false;
	/**
	 * user_id_1 is the viewed user's id from the intent. attention_id is the designer or worker id
	 * taken from the response. isFriend holds the relationship code "1" to "4" that the add-friend
	 * button reacts to.
	 */
	private String user_id_1,isFriend,attention_id;
	/**
	 * Builds the screen and starts the first load. When "identity" is absent the screen defaults
	 * to DESIGNER. Any other value sets no title and leaves user_id_1 null, and getData's switch
	 * then sends nothing, so the loading state stays up.
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_construction_details);
		loadUtils= LoadUtils.getInstance(this);
		findViewById(R.id.styandcon_raison_ll).setOnClickListener(this);
		findViewById(R.id.styandcon_share_ll).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setRightButtonDrawable(R.drawable.btn_more_n);
		findViewById(R.id.btn_right).setOnClickListener(this);
		// Views must be looked up before the identity branch below, because the designer branch
		// touches rb_levelcode and tv_levelcode.
		InitViews();
		type=getIntent().getIntExtra("identity", DESIGNER);
		if (type == DESIGNER) {
			setTitle("设计师详情资料");
			rb_levelcode.setVisibility(View.VISIBLE);
			tv_levelcode.setVisibility(View.VISIBLE);
		}else if (type == CONSTRUCTION) {
			setTitle("施工长详情资料");
		}
		try {
			if (type == DESIGNER) {
				user_id_1 = getIntent().getStringExtra("user_id");
				my_attention_type = getIntent().getStringExtra("my_attention_type");
			}else if (type == CONSTRUCTION) {
				user_id_1 = getIntent().getStringExtra("user_id");
				my_attention_type = getIntent().getStringExtra("my_attention_type");
			}
		} catch (Exception e) {
			PromptUtil.showToast(this, "暂无数据");
		}
		// Runs after user_id_1 and my_attention_type are set, because the request body needs
		// friend_id from user_id_1.
		getData();
	}

	/**
	 * Shows the loading state, then posts one request whose body depends on type, and fills the UI
	 * from the callback on success. The retry button on a network error calls this method again,
	 * so every retry re-shows loading and sends a fresh request.
	 */
	private void getData() {
		loadUtils.load("正在拼命加载数据...");
		switch (type) {
		case DESIGNER:
			Map<String, String> params = new HashMap<String, String>();
			params.put("friend_id", user_id_1);
			// The logged-in member id is sent only when it is non-empty. An anonymous viewer's
			// request carries just friend_id, act and status.
			String user_id = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
			if (user_id != null && !"".equals(user_id))
				params.put("user_id", user_id);
			params.put("act", "friendInfo");			
			// Request "status" field: "1" asks for the designer profile, while the construction
			// branch sends "2".
			params.put("status", "1");			
			Request<JSONObject> request = new NormalPostRequest("http://java.service.example/services/userDetail", new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("yx8"+obj.toString());
							// Closes any progress dialog still open from a follow request before
							// the result is handled.
							PromptUtil.closeProgressDialog();
							try {
								// Response status 1 means success. Status 0 shows the server's own
								// message in the empty state, and any other value shows a fixed
								// empty-list text.
								if (obj.getInt("status") == 1) {
									loadUtils.success();
									Gson gson = new Gson();
									// The whole response object, not a nested field, is mapped
									// onto UserDetails, so the profile fields sit at the top level
									// of the JSON.
									userDetails = gson.fromJson(obj.toString(), UserDetails.class);
									setDesignerData();
									// Adapters are created on the first success and only notified
									// on later loads. They keep the UserDetails reference passed
									// to their constructor.
									if (caseAdapter == null) {
										caseAdapter = new CaseAdapterPic(ConstructionDetailsActivity.this, userDetails);
										gv_casepic.setAdapter(caseAdapter);
									} else {
										caseAdapter.notifyDataSetChanged();
									}
								
									if (uAdapter == null) {
										uAdapter = new UserShareAdapter(ConstructionDetailsActivity.this,
												userDetails);
										gv_usersharepic.setAdapter(uAdapter);
									} else {
										uAdapter.notifyDataSetChanged();
									}
									if (crdapter == null) {
										crdapter = new CrowedAdapterPic(ConstructionDetailsActivity.this,
												userDetails);
										gv_userscorwdpic.setAdapter(crdapter);
									} else {
										crdapter.notifyDataSetChanged();
									}
									// The shop and package grids are bound only on the designer
									// path. The construction branch below leaves them without
									// adapters.
									if (shopAdapter == null) {
										shopAdapter = new ShopAdapterPic(ConstructionDetailsActivity.this, userDetails);
										gv_shop_pic.setAdapter(shopAdapter);
									} else {
										shopAdapter.notifyDataSetChanged();
									}
									if (packageAdapter == null) {
										packageAdapter = new PackageAdapterPic(ConstructionDetailsActivity.this, userDetails);
										gv_package_pic .setAdapter(packageAdapter);
									} else {
										packageAdapter.notifyDataSetChanged();
									}
									// Posting defers the scroll until after the layout pass
									// triggered by the new adapters, so the page opens at its top
									// instead of wherever the grids pushed it.
									scrollView.post(new Runnable() {
										
										@Override
										public void run() {
											scrollView.scrollTo(0, 0);
										}
									});
								} else if(obj.getInt("status") == 0){									
									loadUtils.dataNull(obj.getString("message"),null,null);
								}else {
									
									loadUtils.dataNull("数据列表为空",null,null);
								}
							} catch (JSONException e) {
								// A malformed response is only logged here. The loading view keeps
								// whatever state it had when the exception was thrown.
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							PromptUtil.showToast(ConstructionDetailsActivity.this, R.string.Network_error);
							// Swaps the content for a network-error view whose click re-runs
							// getData.
							loadUtils.netError(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									getData();
								}
							});
							
						}
					}, params, 1);
			MyApplication.getmQueue().add(request);
			break;
		// Same flow as the designer branch, except that status "2" is sent, setConstructionData
		// fills the header, and only the case, share and crowd grids get adapters.
		case CONSTRUCTION:
			Map<String, String> params1 = new HashMap<String, String>();
			params1.put("friend_id", user_id_1);
			String user_id1 = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
			if (user_id1 != null&& !"".equals(user_id1))
				params1.put("user_id", user_id1);
			params1.put("act", "friendInfo");			
			params1.put("status", "2");			
			Request<JSONObject> request1 =new NormalPostRequest("http://java.service.example/services/userDetail", new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							LogUtil.i("yx8"+obj.toString());
							PromptUtil.closeProgressDialog();
							try {
								if (obj.getInt("status") == 1) {
									loadUtils.success();
									Gson gson = new Gson();
									userDetails = gson.fromJson(obj.toString(), UserDetails.class);
									setConstructionData();
									if (caseAdapter == null) {
										caseAdapter = new CaseAdapterPic(ConstructionDetailsActivity.this, userDetails);
										gv_casepic.setAdapter(caseAdapter);
									} else {
										caseAdapter.notifyDataSetChanged();
									}								
									if (uAdapter == null) {
										uAdapter = new UserShareAdapter(ConstructionDetailsActivity.this,
												userDetails);
										gv_usersharepic.setAdapter(uAdapter);
									} else {
										uAdapter.notifyDataSetChanged();
									}
									if (crdapter == null) {
										crdapter = new CrowedAdapterPic(ConstructionDetailsActivity.this,
												userDetails);
										gv_userscorwdpic.setAdapter(crdapter);
									} else {
										crdapter.notifyDataSetChanged();
									}
									scrollView.post(new Runnable() {									
										@Override
										public void run() {
											scrollView.scrollTo(0, 0);
										}
									});
								} else if(obj.getInt("status") == 0){
									
									loadUtils.dataNull(obj.getString("message"),null,null);
								}else {
									loadUtils.dataNull("数据列表为空",null,null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							PromptUtil.showToast(ConstructionDetailsActivity.this, R.string.Network_error);
							loadUtils.netError(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									getData();
								}
							});
							
						}
					}, params1, 1);
			MyApplication.getmQueue().add(request1);
			break;	
		}
	}

	/**
	 * Looks up every view this activity touches and registers the activity as click listener for
	 * the sections. It must run before any set*Data method, since those write into the fields
	 * assigned here.
	 */
	private void InitViews() {
		scrollView = (ScrollView) findViewById(R.id.scroll);
		iv_package_line = (ImageView) findViewById(R.id.package_line_iv);
		iv_shop_line = (ImageView) findViewById(R.id.shop_line_iv);
		ll_pachkage = (LinearLayout) findViewById(R.id.styandcon_pakcage_ll);
		ll_shop = (LinearLayout) findViewById(R.id.styandcon_shop_ll);
		tv_user_name = (TextView) findViewById(R.id.tv_user_detail_account);
		iv_right = (ImageView) findViewById(R.id.btn_right);
		tv_company = (TextView) findViewById(R.id.styandcon_company_name_tv);
		tv_location = (TextView) findViewById(R.id.styandcon_location_tv);
		tv_name = (TextView) findViewById(R.id.styandcon_name_tv);
		tv_sign = (TextView) findViewById(R.id.styandcon_sign_tv);
		tv_levelcode = (TextView) findViewById(R.id.styandcon_levelposition_tv);
		rb_levelcode = (RatingBar) findViewById(R.id.worker_level_rb);
		iv_header = (ImageView) findViewById(R.id.styandcon_pic_iv);
		rl_workEx = (RelativeLayout) findViewById(R.id.constrcution_work_ex_rl);
		iv_qcode = (ImageView) findViewById(R.id.styandcon_qcode_iv);
		iv_collect = (ImageView) findViewById(R.id.collect_iv);
		gv_package_pic = (GridView)findViewById(R.id.gv_user_packege_pic);
		gv_shop_pic = (GridView)findViewById(R.id.gv_user_shop_pic);
		gv_casepic = (GridView) findViewById(R.id.gv_user_case_pic);
		gv_userscorwdpic = (GridView) findViewById(R.id.gv_user_crowed_pic);
		gv_usersharepic = (GridView) findViewById(R.id.gv_user_share_pic);
		btn_addfreind = (Button) findViewById(R.id.stylist_addFeinds_btn_1);
		iv_sex = (ImageView) findViewById(R.id.sex_iv);
		rl_workEx.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		iv_qcode.setOnClickListener(this);
		// The share and raison rows were already registered in initWidget. Setting the same
		// listener again just replaces it with itself.
		findViewById(R.id.styandcon_work_ll).setOnClickListener(this);
		findViewById(R.id.styandcon_share_ll).setOnClickListener(this);
		findViewById(R.id.styandcon_raison_ll).setOnClickListener(this);
		ll_pachkage.setOnClickListener(this);
		ll_shop.setOnClickListener(this);
	}

	/**
	 * Fills the header for a construction lead. It takes attention_id from the worker id, and it
	 * leaves the level text hidden while the rating bar still gets the level.
	 */
	private void setConstructionData() {
		attention_id = userDetails.getWorker_id();
		isFriend = userDetails.getIsFriend();
		// Relationship code: "1" shows a disabled pending button, "2" send message, "3" add
		// friend, "4" accept request. Only codes 2 to 4 attach the click listener, so with "1" or
		// any other value the button does nothing when tapped.
		if ("1".equals(isFriend)) {
			btn_addfreind.setText("待验证");
			btn_addfreind.setBackgroundResource(R.drawable.btn_mobile_contact_added);
			btn_addfreind.setEnabled(false);
		} else if ("2".equals(isFriend)) {
			btn_addfreind.setText("发送消息");
			btn_addfreind.setEnabled(true);
			btn_addfreind.setOnClickListener(this);
		} else if ("3".equals(isFriend)) {
			btn_addfreind.setText("加为好友");
			btn_addfreind.setEnabled(true);
			btn_addfreind.setOnClickListener(this);
		} else if ("4".equals(isFriend)) {
			btn_addfreind.setText("接受请求");
			btn_addfreind.setEnabled(true);
			btn_addfreind.setOnClickListener(this);
		}
		// Sex code "1" shows the male icon, "2" the female icon and "3" hides the icon. Any other
		// value leaves the icon as the layout or a previous load left it.
		if ("1".equals(userDetails.getSex())) {
			iv_sex.setImageResource(R.drawable.icon_male);
		} else if ("2".equals(userDetails.getSex())) {
			iv_sex.setImageResource(R.drawable.icon_female);
		} else if ("3".equals(userDetails.getSex())) {
			iv_sex.setVisibility(View.GONE);
		}
		System.out.println("sdv---"+userDetails.getIsAttentinoned());
		// "1" means already followed, "2" not followed. Other values keep the previous icon and
		// isCollected unchanged.
		if ("1".equals(userDetails.getIsAttentinoned())) {
			iv_collect.setImageResource(R.drawable.icon_love_full);
			isCollected = true;
		} else if ("2".equals(userDetails.getIsAttentinoned())) {
			iv_collect.setImageResource(R.drawable.icon_love_empty);
			isCollected = false;
		}
		// Only "1" hides the package and shop sections with their divider lines. Any other value,
		// null included, shows them.
		String ifDWStore = userDetails.getIfDWStore();
		if("1".equals(ifDWStore)){		
			ll_pachkage.setVisibility(View.GONE);
			ll_shop.setVisibility(View.GONE);
			iv_package_line.setVisibility(View.GONE);
			iv_shop_line.setVisibility(View.GONE);
		}else{
			ll_pachkage.setVisibility(View.VISIBLE);
			ll_shop.setVisibility(View.VISIBLE);
			iv_package_line.setVisibility(View.VISIBLE);
			iv_shop_line.setVisibility(View.VISIBLE);
		}
		tv_user_name.setText(userDetails.getUser_name());
		// The company line is hidden for both identities, even though its text is still filled.
		tv_company.setVisibility(View.GONE);
		tv_company.setText(userDetails.getCompany_name());
		tv_sign.setText(userDetails.getSign_name());
		tv_location.setText(userDetails.getLocation());
		tv_name.setText(userDetails.getWorker_name());
		// Levels_code must be a decimal integer string. Integer.parseInt throws
		// NumberFormatException otherwise, and the caller's catch only handles JSONException. For
		// example, "4" gives a rating of 4.0.
		rb_levelcode.setRating(Integer.parseInt(userDetails.getLevels_code()));
		tv_levelcode.setVisibility(View.GONE);
		RequestManager.loadImage(userDetails.getFace_image(), ImageLoader.getImageListener(iv_header,R.drawable.default_portrait, R.drawable.default_portrait));
	}

	/**
	 * Designer counterpart of setConstructionData. It takes attention_id from the designer id,
	 * shows the level text, and maps the positional title code to a grade label.
	 */
	private void setDesignerData() {
		attention_id = userDetails.getDesigner_id();
		isFriend = userDetails.getIsFriend();
		if ("1".equals(isFriend)) {
			btn_addfreind.setText("待验证");
			btn_addfreind.setBackgroundResource(R.drawable.btn_mobile_contact_added);
			btn_addfreind.setEnabled(false);
		} else if ("2".equals(isFriend)) {
			btn_addfreind.setText("发送消息");
			btn_addfreind.setEnabled(true);
			btn_addfreind.setOnClickListener(this);
		} else if ("3".equals(isFriend)) {
			btn_addfreind.setText("加为好友");
			btn_addfreind.setEnabled(true);
			btn_addfreind.setOnClickListener(this);
		} else if ("4".equals(isFriend)) {
			btn_addfreind.setText("接受请求");
			btn_addfreind.setEnabled(true);
			btn_addfreind.setOnClickListener(this);
		}
		if ("1".equals(userDetails.getSex())) {
			iv_sex.setImageResource(R.drawable.icon_male);
		} else if ("2".equals(userDetails.getSex())) {
			iv_sex.setImageResource(R.drawable.icon_female);
		} else if ("3".equals(userDetails.getSex())) {
			iv_sex.setVisibility(View.GONE);
		}
		System.out.println("sdv---"+userDetails.getIsAttentinoned());
		if ("1".equals(userDetails.getIsAttentinoned())) {
			iv_collect.setImageResource(R.drawable.icon_love_full);
			isCollected = true;
		} else if ("2".equals(userDetails.getIsAttentinoned())) {
			iv_collect.setImageResource(R.drawable.icon_love_empty);
			isCollected = false;
		}
		String ifDWStore = userDetails.getIfDWStore();
		if("1".equals(ifDWStore)){		
			ll_pachkage.setVisibility(View.GONE);
			ll_shop.setVisibility(View.GONE);
			iv_package_line.setVisibility(View.GONE);
			iv_shop_line.setVisibility(View.GONE);
		}else{
			ll_pachkage.setVisibility(View.VISIBLE);
			ll_shop.setVisibility(View.VISIBLE);
			iv_package_line.setVisibility(View.VISIBLE);
			iv_shop_line.setVisibility(View.VISIBLE);
		}
		tv_user_name.setText(userDetails.getUser_name());
		tv_company.setVisibility(View.GONE);
		tv_company.setText(userDetails.getCompany_name());
		tv_sign.setText(userDetails.getSign_name());
		tv_location.setText(userDetails.getLocation());
		tv_name.setText(userDetails.getDesigner_name());
		rb_levelcode.setRating(Integer.parseInt(userDetails.getLevels_code()));
		tv_levelcode.setVisibility(View.VISIBLE);
		// Title codes 10, 20, 30 and 40 pick junior, intermediate, senior and top designer labels.
		// Any other code leaves the level text unchanged.
		if("10".equals(userDetails.getPositional_title())){
			tv_levelcode.setText("初级设计师");
		}else if("20".equals(userDetails.getPositional_title())){
			tv_levelcode.setText("中级设计师");
		}else if("30".equals(userDetails.getPositional_title())){
			tv_levelcode.setText("高级设计师");
		}else if("40".equals(userDetails.getPositional_title())){
			tv_levelcode.setText("顶级设计师");
		}
		RequestManager.loadImage(userDetails.getFace_image(), ImageLoader.getImageListener(iv_header,R.drawable.default_portrait, R.drawable.default_portrait));
	}

	/**
	 * Dispatches on the clicked view's id. Most branches open another screen with user_id_1, and
	 * the inner type switch only changes the extras.
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			// Opens the chat detail screen for the viewed user. It needs only the intent id, so it
			// works before the profile loads.
			i = new Intent(this, ChatDetailActivity.class);
			i.putExtra("userId", user_id_1);
			startActivity(i);
			break;
		case R.id.styandcon_qcode_iv:
			switch (type) {
			// Both QR branches read face image, nick name and sex from userDetails, so they need a
			// completed load. They differ only in the "type" string.
			case DESIGNER:
				i = new Intent(this, QrcodeActivity.class);
				i.putExtra("user_id", user_id_1);
				i.putExtra("iv_avator", userDetails.getFace_image());
				i.putExtra("nick_name", userDetails.getNick_name());
				i.putExtra("user_sex", userDetails.getSex());
				i.putExtra("type", "designer");
				startActivity(i);
				break;
			case CONSTRUCTION:
				i = new Intent(this, QrcodeActivity.class);
				i.putExtra("user_id", user_id_1);
				i.putExtra("iv_avator", userDetails.getFace_image());
				i.putExtra("nick_name", userDetails.getNick_name());
				i.putExtra("user_sex", userDetails.getSex());
				i.putExtra("type", "constructor");
				startActivity(i);
				break;
			}
			
			break;
		case R.id.collect_iv:
			switch (type) {
			case DESIGNER:
				// The icon is made unclickable before the request so repeated taps can't send
				// overlapping follow calls. Both callbacks make it clickable again. Argument 1
				// follows and 2 unfollows, chosen from the current isCollected.
				if (isCollected) {
					iv_collect.setClickable(false);
					CollectAndInselectdes(2);
				} else {
					iv_collect.setClickable(false);
					CollectAndInselectdes(1);
				}
				break;
			case CONSTRUCTION:
				if (isCollected) {
					iv_collect.setClickable(false);
					CollectAndInselectcon(2);
				} else {
					iv_collect.setClickable(false);
					CollectAndInselectcon(1);
				}
				break;
			}
			
			break;
		case R.id.constrcution_work_ex_rl:
			switch (type) {
			case DESIGNER:
				i = new Intent(this, ConstructionWorkExActivity.class);
				// ConstructionWorkExActivity uses 2 for designer and 1 for construction, and it is
				// keyed by attention_id (designer or worker id), not by the user id.
				i.putExtra("identity", 2);
				i.putExtra("user_id", attention_id);
				startActivity(i);
				break;
			case CONSTRUCTION:
				i = new Intent(this, ConstructionWorkExActivity.class);
				i.putExtra("identity", 1);
				i.putExtra("user_id", attention_id);
				startActivity(i);
				break;
			}
			
			break;
		case R.id.styandcon_work_ll:
			switch (type) {
			case DESIGNER:
				i = new Intent(this, StyAndConCaseListActivty.class);
				i.putExtra("user_id", user_id_1);
				i.putExtra("identity", 2);
				startActivity(i);
				break;
			case CONSTRUCTION:
				i = new Intent(this, StyAndConCaseListActivty.class);
				i.putExtra("user_id", user_id_1);
				i.putExtra("identity", 1);
				startActivity(i);
				break;
			}
			
			break;
		case R.id.styandcon_share_ll:
			switch (type) {
			case DESIGNER:
				i = new Intent(this, MineShareActivity.class);
				i.putExtra("user_id", user_id_1);
				startActivity(i);
				// overridePendingTransition must follow startActivity directly to apply the slide
				// animation to that transition.
				overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
				break;
			case CONSTRUCTION:
				i = new Intent(this, MineShareActivity.class);
				i.putExtra("user_id", user_id_1);
				startActivity(i);
				overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
				break;
			}
			
			break;
		case R.id.styandcon_raison_ll:
			switch (type) {
			case DESIGNER:
				i = new Intent(this, ContactsFriendsRasionActivity.class);
				i.putExtra("user_id", user_id_1);
				startActivity(i);
				overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
				break;
			case CONSTRUCTION:
				i = new Intent(this, ContactsFriendsRasionActivity.class);
				i.putExtra("user_id", user_id_1);
				startActivity(i);
				overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
				break;
			}
			
			break;
		case R.id.styandcon_pakcage_ll:
			switch (type) {
			case DESIGNER:
				i = new Intent(this, DecorationPackageActivity.class);
				i.putExtra("goods_store_id", userDetails.getGoods_store_id());
				// Both identities open the package screen with createuser_type "2" and the store
				// id from the loaded profile.
				i.putExtra("createuser_type", "2");
				startActivity(i);
				break;
			case CONSTRUCTION:
				i = new Intent(this, DecorationPackageActivity.class);
				i.putExtra("goods_store_id", userDetails.getGoods_store_id());
				i.putExtra("createuser_type", "2");
				startActivity(i);
				break;
			}
			
			break;
		case R.id.styandcon_shop_ll:
			switch (type) {
			case DESIGNER:
				i = new Intent(this, DiscountPackageActivity.class);
				i.putExtra("user_id", user_id_1);
				startActivity(i);
				break;
			case CONSTRUCTION:
				i = new Intent(this, DiscountPackageActivity.class);
				i.putExtra("user_id", user_id_1);
				startActivity(i);
				break;
			}
			
			break;
		case R.id.stylist_addFeinds_btn_1:
			switch (type) {
			case DESIGNER:
				// Mirrors the button states set in set*Data: "2" opens chat, "3" sends a friend
				// request and "4" accepts the pending one with flag "1".
				if ("2".equals(isFriend)) {
					Intent chatIntent = new Intent(this, ChatActivity.class);
					chatIntent.putExtra("userId", user_id_1);
					chatIntent.putExtra("userName", userDetails.getNick_name());
					startActivity(chatIntent);
				}else if("3".equals(isFriend)){					
					AddFriendTask.AddFriend(this, user_id_1);
				}else if("4".equals(isFriend)){
					AddFriendTask.AcceptFreindsAddFriend(this, user_id_1, "1");
				}
				break;
			case CONSTRUCTION:
				if ("2".equals(isFriend)) {
					Intent chatIntent = new Intent(this, ChatActivity.class);
					chatIntent.putExtra("userId", user_id_1);
					chatIntent.putExtra("userName", userDetails.getNick_name());
					startActivity(chatIntent);
				}else if("3".equals(isFriend)){					
					AddFriendTask.AddFriend(this, user_id_1);
				}else if("4".equals(isFriend)){
					AddFriendTask.AcceptFreindsAddFriend(this, user_id_1, "1");
				}
				break;
			}
			
			break;
		}
	}
	
		/**
		 * Sends a follow (UrlType 1) or unfollow (UrlType 2) request for attention_id. On status
		 * true it updates the icon, shows a toast and flips isCollected. A false status re-enables
		 * the icon and changes nothing else. UrlType is also passed as the request's final
		 * argument.
		 */
		private void CollectAndInselectdes(final int UrlType) {
			// The dialog opened here is closed by both callbacks through
			// PromptUtil.closeProgressDialog.
			PromptUtil.createDialog(this).show();
			Map<String, String> params = new HashMap<String, String>();
			// attention_id is null until a profile load succeeds, so a tap before that sends no
			// id.
			params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			params.put("attention_id", attention_id);
			params.put("my_attention_type", my_attention_type);
			Request<JSONObject> request = new NormalPostRequest("http://php.service.example/index.php/member_watch", new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					LogUtil.i(response.toString());
					PromptUtil.closeProgressDialog();
					iv_collect.setClickable(true);
					try {
						// This endpoint reports success as a JSON boolean, unlike the detail
						// endpoint's integer status. A non-boolean value throws JSONException,
						// which is only logged here, though the icon is already clickable again.
						if (response.getBoolean("status")) {
							if (UrlType == 1) {
								iv_collect.setImageResource(R.drawable.icon_love_full);
								PromptUtil.showToast(ConstructionDetailsActivity.this, "关注成功");
							isCollected = true;
							}else {
								iv_collect.setImageResource(R.drawable.icon_love_empty);
								PromptUtil.showToast(ConstructionDetailsActivity.this, "取消关注");
								isCollected = false;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					PromptUtil.closeProgressDialog();
					PromptUtil.showToast(ConstructionDetailsActivity.this, R.string.Network_error);
					// Restoring clickability here lets the user retry after a network failure.
					iv_collect.setClickable(true);
				}
			}, params, UrlType);
			MyApplication.getmQueue().add(request);
		}
		/**
		 * Same request and handling as CollectAndInselectdes. The construction branch of
		 * widgetClick calls this one.
		 */
		private void CollectAndInselectcon(final int UrlType) {
			PromptUtil.createDialog(this).show();
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			params.put("attention_id", attention_id);
			params.put("my_attention_type", my_attention_type);
			Request<JSONObject> request = new NormalPostRequest("http://php.service.example/index.php/member_watch", new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					LogUtil.i(response.toString());
					PromptUtil.closeProgressDialog();
					iv_collect.setClickable(true);
					try {
						if (response.getBoolean("status")) {
							if (UrlType == 1) {
								iv_collect.setImageResource(R.drawable.icon_love_full);
								PromptUtil.showToast(ConstructionDetailsActivity.this, "关注成功");
								isCollected = true;
							}else {
								iv_collect.setImageResource(R.drawable.icon_love_empty);
								PromptUtil.showToast(ConstructionDetailsActivity.this, "取消关注");
								isCollected = false;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					PromptUtil.closeProgressDialog();
					PromptUtil.showToast(ConstructionDetailsActivity.this, R.string.Network_error);
					iv_collect.setClickable(true);
				}
			}, params, UrlType);
			MyApplication.getmQueue().add(request);
		}

	/**
	 * Grid adapter for the user's shared images. Every cell opens the share list for user_id_1 in
	 * other-user mode, and it reads the outer activity's type at click time.
	 */
	public class UserShareAdapter extends BaseAdapter {
		Context mContext;
		UserDetails userDetails;

		public UserShareAdapter(Context context, UserDetails userDetails) {
			mContext = context;
			this.userDetails = userDetails;
		}

		@Override
		public int getCount() {
			// At most three cells: 5 images give 3, 2 give 2 and an empty list gives 0.
			return userDetails.getShareImage().size()<=3?userDetails.getShareImage().size():3;
		}

		@Override
		public Object getItem(int position) {
			return userDetails.getShareImage().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			// Views are inflated once and then recycled through the Holder tag. Only the image
			// load and the click listener are redone for each position.
			Holder holder = null;
			if (conView == null) {
				conView = LayoutInflater.from(mContext).inflate(R.layout.myshare_image_item_1, null);
				// Square cells a third of the screen width after 30dp of spacing. For example, a
				// 1080px screen at density 3 loses 90px, giving (1080 - 90) / 3 = 330px per side.
				int width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(mContext.getResources(), 30)) / 3;
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
				conView.setLayoutParams(lp);
				holder = new Holder();
				holder.iv_myshare_image = (ImageView) conView.findViewById(R.id.my_share_image_iv);
				conView.setTag(holder);
			} else {
				holder = (Holder) conView.getTag();
			}
			String imageUrl = (String) userDetails.getShareImage().get(position);			
			// Shows the placeholder while loading and on error. The returned container is kept on
			// the holder.
			holder.con=RequestManager.loadImage(imageUrl, ImageLoader.getImageListener( holder.iv_myshare_image, R.drawable.img_load_120x120,R.drawable.img_load_120x120));
			conView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					switch (type) {
					case DESIGNER:
						Intent intent1 = new Intent(mContext, MineShareActivity.class);
						intent1.putExtra("user_id", user_id_1);
						intent1.putExtra("isOther", true);
						startActivity(intent1);
						((Activity) mContext).overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
						break;
					case CONSTRUCTION:
						Intent intent2 = new Intent(mContext, MineShareActivity.class);
						intent2.putExtra("user_id", user_id_1);
						intent2.putExtra("isOther", true);
						startActivity(intent2);
						((Activity) mContext).overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
						break;
					}
				}
			});
			return conView;
		}
	}

	/**
	 * Grid adapter for the crowd images, capped at three cells. Any cell opens the raison screen
	 * for user_id_1 with the slide animation.
	 */
	public class CrowedAdapterPic extends BaseAdapter {
		Context mContext;
		UserDetails userDetails;

		public CrowedAdapterPic(Context context, UserDetails userDetails) {
			mContext = context;
			this.userDetails = userDetails;
		}

		@Override
		public int getCount() {
			return userDetails.getCrowdImage().size()<=3?userDetails.getCrowdImage().size():3;
		}

		@Override
		public Object getItem(int position) {
			return userDetails.getCrowdImage().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			Holder holder = null;
			if (conView == null) {
				conView = LayoutInflater.from(mContext).inflate(R.layout.myshare_image_item_1, null);
				int width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(mContext.getResources(), 30)) / 3;
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
				conView.setLayoutParams(lp);
				holder = new Holder();
				holder.iv_myshare_image = (ImageView) conView.findViewById(R.id.my_share_image_iv);
				conView.setTag(holder);
			} else {
				holder = (Holder) conView.getTag();
			}
			String imageUrl = (String) userDetails.getCrowdImage().get(position);			
			holder.con=RequestManager.loadImage(imageUrl, ImageLoader.getImageListener( holder.iv_myshare_image, R.drawable.img_load_120x120,R.drawable.img_load_120x120));
			// Prints each crowd image URL to standard output every time a cell is bound.
			System.out.println("efef--"+imageUrl);
			conView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					switch (type) {
					case DESIGNER:
						Intent intent1 = new Intent(mContext, ContactsFriendsRasionActivity.class);
						intent1.putExtra("user_id", user_id_1);
						startActivity(intent1);
						((Activity) mContext).overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
						break;
					case CONSTRUCTION:
						Intent intent2 = new Intent(mContext, ContactsFriendsRasionActivity.class);
						intent2.putExtra("user_id", user_id_1);
						startActivity(intent2);
						((Activity) mContext).overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
						break;
					}
				}
			});
			return conView;
		}
	}
	
	/**
	 * Grid adapter for case images, capped at three cells. Any cell opens the case list with the
	 * same identity mapping as the works row in widgetClick.
	 */
	public class CaseAdapterPic extends BaseAdapter {
		Context mContext;
		UserDetails userDetails;

		public CaseAdapterPic(Context context, UserDetails userDetails) {
			mContext = context;
			this.userDetails = userDetails;
		}

		@Override
		public int getCount() {
			return userDetails.getCaseImage().size()<=3?userDetails.getCaseImage().size():3;
		}

		@Override
		public Object getItem(int position) {
			return userDetails.getCaseImage().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			Holder holder = null;
			if (conView == null) {
				conView = LayoutInflater.from(mContext).inflate(R.layout.myshare_image_item_1, null);
				int width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(mContext.getResources(), 30)) / 3;
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
				conView.setLayoutParams(lp);
				holder = new Holder();
				holder.iv_myshare_image = (ImageView) conView.findViewById(R.id.my_share_image_iv);
				conView.setTag(holder);
			} else {
				holder = (Holder) conView.getTag();
			}
			// Any exception while reading the URL or starting the load is caught and ignored, so
			// one bad entry doesn't stop the grid from rendering.
			try {
				String imageUrl = (String) userDetails.getCaseImage().get(position);				
				holder.con=RequestManager.loadImage(imageUrl, ImageLoader.getImageListener( holder.iv_myshare_image, R.drawable.img_load_120x120,R.drawable.img_load_120x120));				
			} catch (Exception e) {}			
			conView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					switch (type) {
					case DESIGNER:
						i = new Intent(ConstructionDetailsActivity.this, StyAndConCaseListActivty.class);
						i.putExtra("user_id", user_id_1);
						i.putExtra("identity", 2);
						startActivity(i);
						break;
					case CONSTRUCTION:
						i = new Intent(ConstructionDetailsActivity.this, StyAndConCaseListActivty.class);
						i.putExtra("user_id", user_id_1);
						i.putExtra("identity", 1);
						startActivity(i);
						break;
					}
				}
			});
			return conView;
		}
	}
	
	/**
	 * Grid adapter for the home images shown in the package section, capped at three cells. Any
	 * cell opens the decoration package screen for the profile's store id.
	 */
	public class PackageAdapterPic extends BaseAdapter {
		Context mContext;
		UserDetails userDetails;

		public PackageAdapterPic(Context context, UserDetails userDetails) {
			mContext = context;
			this.userDetails = userDetails;
		}

		@Override
		public int getCount() {
			return userDetails.getHomeImg().size()<=3?userDetails.getHomeImg().size():3;
		}

		@Override
		public Object getItem(int position) {
			return userDetails.getHomeImg().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			Holder holder = null;
			if (conView == null) {
				conView = LayoutInflater.from(mContext).inflate(R.layout.myshare_image_item_1, null);
				int width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(mContext.getResources(), 30)) / 3;
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
				conView.setLayoutParams(lp);
				holder = new Holder();
				holder.iv_myshare_image = (ImageView) conView.findViewById(R.id.my_share_image_iv);
				conView.setTag(holder);
			} else {
				holder = (Holder) conView.getTag();
			}
			try {
				String imageUrl = (String) userDetails.getHomeImg().get(position);
				holder.con=RequestManager.loadImage(imageUrl, ImageLoader.getImageListener( holder.iv_myshare_image, R.drawable.img_load_120x120,R.drawable.img_load_120x120));
			} catch (Exception e) {}
			
			// The listener reads userDetails from this adapter, which is the object it was
			// constructed with, not the activity's field.
			conView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					switch (type) {
					case DESIGNER:
						i = new Intent(ConstructionDetailsActivity.this, DecorationPackageActivity.class);
						i.putExtra("goods_store_id", userDetails.getGoods_store_id());
						i.putExtra("createuser_type", "2");
						startActivity(i);
						break;
					case CONSTRUCTION:
						i = new Intent(ConstructionDetailsActivity.this, DecorationPackageActivity.class);
						i.putExtra("goods_store_id", userDetails.getGoods_store_id());
						i.putExtra("createuser_type", "2");
						startActivity(i);
						break;
					}
				}
			});
			return conView;
		}
	}
	
	/**
	 * Grid adapter for the box images in the shop section. Any cell opens the discount package
	 * screen for user_id_1.
	 */
	public class ShopAdapterPic extends BaseAdapter {
		Context mContext;
		UserDetails userDetails;

		public ShopAdapterPic(Context context, UserDetails userDetails) {
			mContext = context;
			this.userDetails = userDetails;
		}

		@Override
		public int getCount() {
			// Unlike the other grids, this count has no cap of three, so every box image gets a
			// cell.
			return userDetails.getBoxImg().size();
		}

		@Override
		public Object getItem(int position) {
			return userDetails.getBoxImg().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			Holder holder = null;
			if (conView == null) {
				conView = LayoutInflater.from(mContext).inflate(R.layout.myshare_image_item_1, null);
				int width = (Utils.SCREEN_WIDTH(mContext) - StrUtil.dp2px(mContext.getResources(), 30)) / 3;
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, width);
				conView.setLayoutParams(lp);
				holder = new Holder();
				holder.iv_myshare_image = (ImageView) conView.findViewById(R.id.my_share_image_iv);
				conView.setTag(holder);
			} else {
				holder = (Holder) conView.getTag();
			}
			// As in the case grid, a failure while loading one cell's image is ignored.
			try {
				String imageUrl = (String) userDetails.getBoxImg().get(position);
				holder.con=RequestManager.loadImage(imageUrl, ImageLoader.getImageListener( holder.iv_myshare_image, R.drawable.img_load_120x120,R.drawable.img_load_120x120));				
			} catch (Exception e) {}
			conView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					switch (type) {
					case DESIGNER:
						i = new Intent(ConstructionDetailsActivity.this, DiscountPackageActivity.class);
						i.putExtra("user_id", user_id_1);
						startActivity(i);
						break;
					case CONSTRUCTION:
						i = new Intent(ConstructionDetailsActivity.this, DiscountPackageActivity.class);
						i.putExtra("user_id", user_id_1);
						startActivity(i);
						break;
					}
				}
			});
			return conView;
		}
	}
	
	
	
	
	/**
	 * View holder shared by all five grid adapters. It keeps the cell's ImageView and the
	 * ImageContainer from the most recent load into it.
	 */
	class Holder {
		ImageView iv_myshare_image;
		ImageLoader.ImageContainer con;
	}

}
