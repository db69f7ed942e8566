/*
 * Loads one shared case by the id in the launching Intent. It fills a list header with the case
 * title, description and first picture, and lists all pictures below; tapping the header picture
 * or a row opens ViewPagerActivity. The detail reply sets isCollected, which the collect button
 * toggles through a request whose reply flips the flag and the button text. The booking button
 * opens a form dialog whose confirm press comes back into widgetClick, where it is checked and
 * then sent by casePrebook. A successful booking makes the back button return RESULT_OK.
 */
package com.talteza.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.CaseShareImageAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.DemoBean;
import com.talteza.home.entity.ImagesBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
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

/**
 * 案例分享详情
 */
public class CaseShareDetailActivity extends BaseActivity {
	private Bundle bundle;
	private LoadUtils loadUtils;
	private DemoBean demoBean;
	/**
	 * Case id from the "id" extra; it is sent as case_ext_id or favorites_id in every request this
	 * screen makes.
	 */
	private String case_ext_id;
	private ImageView iv_case_share_img;
	private TextView tv_case_share_intro;
	private ListView lv_img;
	private Button btn_case_collect,btn_case_order;
	/**
	 * Set from the clicked list position just before ViewPagerActivity is started.
	 */
	private int currIndex = 0;
	private CaseShareImageAdapter imageAdapter;
	private View headView;
	/**
	 * Null until the detail reply arrives, then never null because a missing list is replaced by
	 * an empty one; click handlers check null and empty before indexing.
	 */
	private List<ImagesBean> images;
	private Boolean HasHeadView = false;
	/**
	 * Point at the views of the most recently opened booking dialog and are rebound on every press
	 * of the booking button.
	 */
	private EditText et_name,et_telphone,et_addr;
	private CheckBox cb_decoration;
	/**
	 * Starts from the server's is_favorite and afterwards flips only after a successful favourite
	 * reply; it chooses between adding and removing.
	 */
	private boolean isCollected;
	/**
	 * Becomes true after a successful booking and stays true; only the back button reads it.
	 */
	private boolean prebook;
	private MyAlertDialog dialog;//对话框

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_case_share_detail);
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		lv_img = (ListView) findViewById(R.id.lv_img);
		lv_img.setOverScrollMode(View.OVER_SCROLL_NEVER);
		headView = getLayoutInflater().inflate(R.layout.case_share_head, null);
		iv_case_share_img = (ImageView) headView.findViewById(R.id.iv_case_share_img);
		tv_case_share_intro = (TextView) headView.findViewById(R.id.tv_case_share_intro);
		btn_case_collect = (Button) findViewById(R.id.btn_case_collect);
		btn_case_order = (Button) findViewById(R.id.btn_case_order);
		// The header is attached before any adapter exists, because setAdapter only runs later in
		// the detail reply; older Android versions reject addHeaderView after setAdapter.
		if (!HasHeadView) {
			lv_img.addHeaderView(headView);
			HasHeadView=true;
		}
		bundle = getIntent().getExtras();
		setTitle(" 案例分享");
		case_ext_id = bundle.getString("id");
		btn_case_order.setOnClickListener(this);
		btn_case_collect.setOnClickListener(this);
		// Header views count as list positions, so the header is position 0 and the first picture
		// row is position 1.
		lv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent i = new Intent(CaseShareDetailActivity.this,ViewPagerActivity.class);
				ArrayList<String> imgs = new ArrayList<String>();
				if (images == null || images.size() ==0) {
					return;
				}else {
					int size = images.size();
					for (int j = 0; j < size; j++) {
						imgs.add(images.get(j).getImg());
					}
				}
				i.putExtra("images_array", imgs);
				i.putExtra("type", 2);//案例
				// Worked example: tapping the first picture row (position 1) sends currIndex 2,
				// and a tap on the header row sends 1.
				currIndex = position + 1;
				i.putExtra("currIndex",currIndex);
				startActivity(i);
			}
		});
		iv_case_share_img.setOnClickListener(this);
		loadUtils= LoadUtils.getInstance(this);
		// Loading starts only after the views and listeners exist, because the reply writes into
		// them.
		getCaseShareDetail();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回
			// Lets the caller see that a booking was made during this visit; otherwise no result
			// is set.
			if (prebook) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.btn_case_collect://收藏
			//先判断是否登录
			if(CommonUtils.isLogin()){
				// The int is passed to NormalPostRequest in the slot where casePrebook passes
				// Request.Method.POST.
				if (!isCollected) {
					getCaseShareCollect(1);//添加收藏
				}else {
					getCaseShareCollect(2);//取消收藏
				}
				
			}else{
				// Without a login the favourite call is not made; LoginActivity is started for a
				// result with request code 0 instead.
				Intent intent = new Intent(this,LoginActivity.class);
				intent.putExtra("source", "other");//从其它地方过来的
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.btn_case_order://预约
			// A new form view and dialog are built on every press, so the field references always
			// belong to the dialog on screen.
			View view = LayoutInflater.from(this).inflate(R.layout.case_share_order, null);
			et_name = (EditText) view.findViewById(R.id.et_name);
			et_telphone = (EditText) view.findViewById(R.id.et_telphone);
			et_addr = (EditText) view.findViewById(R.id.et_addr);
			cb_decoration = (CheckBox) view.findViewById(R.id.cb_decoration);
			dialog = new MyAlertDialog(this);
			// Confirm presses come back to this activity's widgetClick as the tv_confirm case.
			dialog.addContentView(view).
			setConfirmButtonText("提交").setOnConfirmListener(this).show();
			break;
		case R.id.iv_case_share_img:
			// 详情尚未加载时没有图片可显示
			if (images == null || images.isEmpty()) {
				break;
			}
			Intent i = new Intent(this,ViewPagerActivity.class);
			ArrayList<String> imagesStr = new ArrayList<String>();
			// Only the first picture is passed, with no type or currIndex extras, unlike a row
			// tap.
			imagesStr.add(images.get(0).getImg());
			i.putExtra("images_array", imagesStr);
			startActivity(i);
			break;
		case R.id.tv_confirm://对话框提交按钮
			// Fields are trimmed, so input made only of spaces counts as empty; checks run name,
			// phone, address and stop at the first empty one with a toast, leaving the dialog
			// open.
			String name = et_name.getText().toString().trim();
			String telphone = et_telphone.getText().toString().trim();
			String addr = et_addr.getText().toString().trim();
			if ("".equals(name)) {
				PromptUtil.showToast(this, "请填写联系人姓名");
				return;
			}
			if ("".equals(telphone)) {
				PromptUtil.showToast(this, "请填写联系电话");
				return;
			}
			if ("".equals(addr)) {
				PromptUtil.showToast(this, "请填写地址");
				return;
			}
			casePrebook(name, telphone, addr, cb_decoration.isChecked());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取案例详情
	 */
	private void getCaseShareDetail() {
		HashMap<String, String> param= new HashMap<String, String>();
		loadUtils.load("加载案例详情...");
		param.put("act", "case_info");
		// user_id is added only for a logged-in user; the reply's is_favorite then sets the
		// initial collect state.
		if (CommonUtils.isLogin()) {
			param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		}
		param.put("case_ext_id", case_ext_id);
		JsonUTF8Request getRequest= new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://java.backend.example/services/goods", param), null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("yan.demo.list(案例详情)", obj.toString());
						try {
							// Both status 1 and an items key are required, otherwise the not-found
							// page is shown; an empty items array still counts as success but
							// leaves the screen unfilled.
							if (obj.getInt("status")==1 && obj.has("items")) {
								loadUtils.success();
								Gson gson= new Gson();
								ArrayList<DemoBean> arrayList= gson.fromJson(obj.optJSONArray("items").toString(), new TypeToken<ArrayList<DemoBean>>(){}.getType());
								if (arrayList!=null && arrayList.size()>0) {
									demoBean= arrayList.get(0);
									// Any value other than the string "1", null included, means
									// not collected.
									isCollected = "1".equals(demoBean.getIs_favorite());
									if (isCollected) {
										btn_case_collect.setText("取消收藏");
									}else {
										btn_case_collect.setText("收藏");;
									}
									setTitle(demoBean.getCase_ext_name());
									tv_case_share_intro.setText(demoBean.getCase_ext_desc());
									images = demoBean.getImages();
									if (images == null) {
										images = new ArrayList<ImagesBean>();
									}
									if (!images.isEmpty()) {
										RequestManager.loadImage(images.get(0).getImg(), ImageLoader.getImageListener(iv_case_share_img, R.drawable.img_load_640x240, R.drawable.img_load_640x240));
									}
									imageAdapter= new CaseShareImageAdapter(CaseShareDetailActivity.this, images);
									lv_img.setAdapter(imageAdapter);
								}
							}else {
								loadUtils.dataNull("sorry，案例已删除或不存在", null,null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
						// The retry click reruns the whole request, including a fresh loading
						// view.
						loadUtils.netError(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getCaseShareDetail();// ajax请求
							}
						});
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
	
	/**
	 * 对话框提交信息
	 */
	private void casePrebook(String name, String telphone, String addr, boolean isAdornment) {
		// The progress dialog is closed in both the success and the error listener.
		PromptUtil.createDialog(this).show();
		Map<String, String> params= new HashMap<String, String>();
		params.put("case_ext_id", case_ext_id);
		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("contact_name", name);
		params.put("contact_tel", telphone);
		params.put("contact_address", addr);
		// A ticked checkbox sends "1" and an unticked one sends "2".
		params.put("is_adornment", isAdornment?"1":"2");
		Request<JSONObject> request= new NormalPostRequest("http://php.backend.example/index.php/cases_bag", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i("EDIT_ADDRESS_UPDATE."+"response"+response.toString());
				PromptUtil.closeProgressDialog();
				try {
					// On success the booking dialog closes and prebook is set; on a false status
					// the dialog stays open with its input, so the user can submit again.
					if(response.getBoolean("status")){
						//Toast,预约成功
						dialog.dismiss();
						PromptUtil.showToast(CaseShareDetailActivity.this, "预约成功");
						prebook = true;
					} else {
						//Toast,提交失败 请重试
						PromptUtil.showToast(CaseShareDetailActivity.this, "提交失败，请重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(CaseShareDetailActivity.this,R.string.Network_error);

			}
		}, params,Request.Method.POST);
		MyApplication.getmQueue().add(request);
	}
	
	/**
	 * 添加或取消收藏
	 */
	private void getCaseShareCollect(int method) {
		PromptUtil.createDialog(this).show();
		Map<String, String> params= new HashMap<String, String>();
		params.put("favorites_id", case_ext_id);
		params.put("favorite_type_name", "case");
		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		Request<JSONObject> request= new NormalPostRequest("http://php.backend.example/index.php/member_favorite", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i(response.toString());
				PromptUtil.closeProgressDialog();
				try {
					// Flag and text change only after the server confirms, and the branch follows
					// the current isCollected rather than the method sent; a false status changes
					// nothing and shows no message.
					if(response.getBoolean("status")){
						if(!isCollected){
							PromptUtil.showToast(CaseShareDetailActivity.this, "收藏成功");
							btn_case_collect.setText("取消收藏");
							isCollected = true;
							
						}else{
							btn_case_collect.setText("收藏");
							PromptUtil.showToast(CaseShareDetailActivity.this, "取消收藏");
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
				PromptUtil.showToast(CaseShareDetailActivity.this,R.string.Network_error);

			}
		}, params,method);
		MyApplication.getmQueue().add(request);
	}
}
