/*
 * Shows the current user's application profile and its audit and payment state, as either the
 * construction lead or the designer, based on the "identity" extra. initWidget sets the title,
 * then InitViews binds the views and draws the state row from the "audit_status" extra, then
 * getData fetches the profile. PerformDate copies the parsed WorkLeader into the views. The shared
 * workleader field and the audit status decide what the state row and the right button do, so
 * those clicks depend on the fetch having finished. onRestart closes the screen, so coming back
 * from any screen opened here ends it.
 */
package com.talteza.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talteza.home.adapter.MerCommentPicAdapter;
import com.talteza.home.adapter.MyCompanyAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.WorkLeader;
import com.talteza.home.entity.expList;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.Utils;
import com.talteza.home.view.MyListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 施工长 设计师 基本信息 */
public class StylistAndConstrVerifyStateActivity extends BaseActivity {
	
	private static final String STYLIST_AND_CONSTR = "edit_styandcon";
	
	/** 施工长 */
	private final static int CONSTRUCTER = 1;
	/** 设计师 */
	private final static int DESIGNER = 2;

	private ImageView iv_state;
	private TextView tv_year;
	private TextView tv_style;
	private TextView tv_pruim;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_userid;
	
	private LinearLayout ll_state;
	private ScrollView scrollView;
	private TextView worker_state_tv;
	
	private GridView gv_images;
	private MyListView lv_expression;
	private MyCompanyAdapter adapter;
	private MerCommentPicAdapter mAdapter;
	private LoadUtils loadUtils;
	private int type;
	private String auditStatus;
	private WorkLeader workleader;
	private String paySn;
	
	//上传的图片信息
	private LinearLayout ll_images;
	private int gap;
	private int grid_width;
	private String style;
	
	//1待审核，2审核成功，3.审核失败，4.付款成功，5.取消付款
	private final int AUDIT_STATUS_TODO = 1;
	private final int AUDIT_STATUS_PASSED = 2;
	private final int AUDIT_STATUS_FAILED = 3;
	private final int AUDIT_STATUS_PAYED = 4;
	private final int AUDIT_STATUS_CANCLE = 5;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_stylistandconstrverify_state);
		setRightTextColor(getResources().getColor(R.color.text_main_pre_text));
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_right_tv).setOnClickListener(this);
		
		// A missing extra falls back to CONSTRUCTER. Any value other than 1 or 2 leaves the title
		// unset and makes every later switch on type do nothing.
		type = getIntent().getIntExtra("identity", CONSTRUCTER);
		loadUtils = LoadUtils.getInstance(this);
		//根据type 设置标题
		if(type == CONSTRUCTER){
			setTitle("施工长基本信息");
		}else if(type == DESIGNER){
			setTitle("设计师基本信息");
		}
		
		// InitViews must run before getData, because the response callbacks write into the views
		// it binds.
		InitViews();
		getData();
	}

	private void getData() {
		// The loading state stays until a callback replaces it with success, dataNull or netError.
		loadUtils.load("加载审核信息...");
		switch (type) {
		case CONSTRUCTER://施工长
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("act", "findBase");
			params.put("worker_id", UserController.getInstance().getUser().getId());
			params.put("status", "1");
			JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://java.api.example/services/userWork", params), null,  
	                new Response.Listener<JSONObject>() {  

					@Override  
	                public void onResponse(JSONObject obj) {
						LogUtil.i("WORKER_BASE_DATE"+obj.toString());
						Gson gson = new Gson();
						// optInt gives 0 when "status" is absent, so a reply without it takes the
						// empty-data branch instead of throwing.
						if(obj.optInt("status")==1){
							loadUtils.success();
							paySn = obj.optString("PaySN");
							// Gson maps the whole top-level response onto WorkLeader, so the
							// profile fields are expected at the root of the reply and not nested.
							workleader = gson.fromJson(obj.toString(), WorkLeader.class);
							PerformDate(workleader);
							// The scroll is posted so it runs after the layout pass caused by the
							// new adapters; run immediately, it could be undone when the list and
							// grid grow.
							scrollView.post(new Runnable() {
								
								@Override
								public void run() {
									scrollView.scrollTo(0, 0);
								}
							});
						}else{
							loadUtils.dataNull("暂无审核信息", null, null);
						}
					}  
				}, new Response.ErrorListener() {  
	                @Override  
	                public void onErrorResponse(VolleyError error) {  
	                	// The retry handler reruns getData, which starts the request for the same
	                	// type again.
	                	loadUtils.netError(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								getData();
							}
						});
	                }  
	            });  
			MyApplication.getmQueue().add(getRequest);  
			break;
			
		case DESIGNER:// 设计师   
			HashMap<String, String> params1 = new HashMap<String, String>();
			params1.put("designer_id", UserController.getInstance().getUser().getId());
			params1.put("act", "findBase");
			params1.put("status", "1");
			JsonUTF8Request getRequest1 = new JsonUTF8Request(Method.GET, URL.getUrl("http://java.api.example/services/userDesigner", params1), null,  
	                new Response.Listener<JSONObject>() {  

					@Override  
	                public void onResponse(JSONObject obj) {
						try {
							LogUtil.i("WORKER_BASE_DATE"+obj.toString());
							Gson gson = new Gson();
							// getInt throws when "status" is missing or not numeric. The catch
							// below only prints the trace, so the loading state is left as it is.
							if(obj.getInt("status")==1){
								loadUtils.success();
								workleader = gson.fromJson(obj.toString(), WorkLeader.class);
								PerformDate(workleader);
								scrollView.post(new Runnable() {
									
									@Override
									public void run() {
										scrollView.scrollTo(0, 0);
									}
								});
							}else{
								loadUtils.dataNull("暂无审核信息", null, null);
							}
						}  catch (JSONException e) {  
							e.printStackTrace();  
						}
					}  
				}, new Response.ErrorListener() {  
	                @Override  
	                public void onErrorResponse(VolleyError error) {  
	                	loadUtils.netError(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								getData();
							}
						});
	                }  
	            });  
			MyApplication.getmQueue().add(getRequest1);
			break;
		}
	}
	
	private void InitViews(){
		tv_style = (TextView) findViewById(R.id.tv_style);
		scrollView = (ScrollView) findViewById(R.id.scroll_state);
		worker_state_tv = (TextView) findViewById(R.id.worker_state_tv);
		lv_expression = (MyListView) findViewById(R.id.lv_expression);
		gv_images = (GridView) findViewById(R.id.gv_images);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_year = (TextView) findViewById(R.id.tv_year);
		ll_state = (LinearLayout) findViewById(R.id.ll_state);
		iv_state = (ImageView) findViewById(R.id.worker_state_iv);
		tv_pruim = (TextView) findViewById(R.id.worker_pruim_tv);
		// auditStatus is kept as a string and parsed each time it is used. Both the switch below
		// and widgetClick call Integer.parseInt, so the caller must pass a numeric string.
		auditStatus = getIntent().getStringExtra("audit_status");
		ll_images = (LinearLayout) findViewById(R.id.ll_images);
		//根据auditStatus设置状态改变页面显示
		switch (type) {
		case CONSTRUCTER:
			// For example, "2" shows the premium text and the success icon, while "4" and "5" hide
			// both and show only text. Values outside 1–5 keep the layout defaults.
			switch (Integer.parseInt(auditStatus)) {
			//1待审核，2审核成功，3.审核失败，4.付款成功，5.取消付款
			case 1:
				tv_pruim.setVisibility(View.GONE);
				iv_state.setVisibility(View.VISIBLE);
				iv_state.setImageResource(R.drawable.icon_waiting_d);
				worker_state_tv.setText("正在审核...");
				break;
			case 2:
				tv_pruim.setVisibility(View.VISIBLE);
				iv_state.setVisibility(View.VISIBLE);
				iv_state.setImageResource(R.drawable.icon_succeed_d);
				worker_state_tv.setText("审核通过");
				break;
			case 3:
				tv_pruim.setVisibility(View.GONE);
				iv_state.setVisibility(View.VISIBLE);
				iv_state.setImageResource(R.drawable.icon_failure_d);
				worker_state_tv.setText("审核失败，查看失败原因");
				break;
			case 4:
				tv_pruim.setVisibility(View.GONE);
				iv_state.setVisibility(View.GONE);
				worker_state_tv.setText("付款成功");
				break;
			case 5:
				tv_pruim.setVisibility(View.GONE);
				iv_state.setVisibility(View.GONE);
				worker_state_tv.setText("已取消付款");
				break;
			default:
				break;
			}
			break;
		case DESIGNER:
			switch (Integer.parseInt(auditStatus)) {
			//1待审核，2审核成功，3.审核失败，4.付款成功，5.取消付款
			case 1:
				tv_pruim.setVisibility(View.GONE);
				iv_state.setVisibility(View.VISIBLE);
				iv_state.setImageResource(R.drawable.icon_waiting_d);
				worker_state_tv.setText("正在审核...");
				break;
			case 2:
				tv_pruim.setVisibility(View.VISIBLE);
				iv_state.setVisibility(View.VISIBLE);
				iv_state.setImageResource(R.drawable.icon_succeed_d);
				worker_state_tv.setText("审核通过");
				break;
			case 3:
				tv_pruim.setVisibility(View.GONE);
				iv_state.setVisibility(View.VISIBLE);
				iv_state.setImageResource(R.drawable.icon_failure_d);
				worker_state_tv.setText("审核失败，查看失败原因");
				break;
			case 4:
				tv_pruim.setVisibility(View.GONE);
				iv_state.setVisibility(View.GONE);
				worker_state_tv.setText("付款成功");
				break;
			case 5:
				tv_pruim.setVisibility(View.GONE);
				iv_state.setVisibility(View.GONE);
				worker_state_tv.setText("已取消付款");
				break;
			default:
				break;
			}
			break;
		}
		// The row is clickable in every state, but widgetClick acts only on statuses 2, 3 and 4.
		ll_state.setOnClickListener(this);
		
		//图片网格的尺寸处理
		grid_width = Utils.SCREEN_WIDTH(this)*3/4+dip2px(this, 5)*4;
		gap = dip2px(this, 10);
		gv_images.setPadding(gap, gap, 0, 15);
		gv_images.setLayoutParams(new LinearLayout.LayoutParams(grid_width,grid_width));
		gv_images.setPadding(gap, gap, 0, 15);
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_state://进入其他界面
			switch (type) {
			case CONSTRUCTER:
				// A completed payment opens the same manage screen for both roles; the identity
				// extra tells it which one.
				if(Integer.parseInt(auditStatus)==4){//已经付款成功，进入施工长管理界面
					Intent i = new Intent(StylistAndConstrVerifyStateActivity.this,ConstructerManageActivity.class);
					i.putExtra("identity", CONSTRUCTER);
					startActivity(i);
				}else if(Integer.parseInt(auditStatus)==2){//审核成功，未付款，点击进入支付界面,
					//获取PAY_SN
					HashMap<String ,String> params = new HashMap<String, String>();
					params.put("act", "payPremium_Before");
					params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
					params.put("worker_id", UserController.getInstance().getUser().getId());
					params.put("pay_amount", workleader.getPremium());
					JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://java.api.example/services/userWork", params), null,  
			                new Response.Listener<JSONObject>() {  

							@Override  
			                public void onResponse(JSONObject obj) {
								LogUtil.i("stylistandconstrverifystateactivity.response",obj.toString());
								Intent i = new Intent(StylistAndConstrVerifyStateActivity.this, PayWayActivity.class);
								i.putExtra("total", workleader.getPremium());
								// The serial is read from lowercase "paysn" in this reply;
								// optString gives an empty string when it is absent. The
								// construction lead sends pcatid "6" and the designer branch sends
								// "5".
								i.putExtra("PaySN", obj.optString("paysn"));
								i.putExtra("pcatid", "6");
								i.putExtra("deposit", true);
								startActivity(i);
							}  
						}, new Response.ErrorListener() {  
			                @Override  
			                public void onErrorResponse(VolleyError error) {  
			                	// Retry here reruns getData (the profile fetch), not this
			                	// pay-serial request.
			                	loadUtils.netError(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										getData();
									}
								});
			                }  
			            });  
					MyApplication.getmQueue().add(getRequest);
				}else if(Integer.parseInt(auditStatus)==3){//申请被拒绝，进入被拒绝原因界面
					// The fetched workleader object travels as an intent extra, so the reason
					// screen shows data from this screen's last successful fetch.
					Intent i = new Intent(StylistAndConstrVerifyStateActivity.this,StylistAndConstrNotVerifyRasonActivity.class);
					i.putExtra("identity", CONSTRUCTER);
					i.putExtra("worker_leader", workleader);
					startActivity(i);
				}
				break;
			case DESIGNER:
				if(Integer.parseInt(auditStatus)==4){//已经付款成功，进入设计师管理界面
					Intent i = new Intent(StylistAndConstrVerifyStateActivity.this,ConstructerManageActivity.class);
					i.putExtra("identity", DESIGNER);
					startActivity(i);
				}else if(Integer.parseInt(auditStatus)==2){//审核成功，未付款，点击进入支付界面,
					//获取PAY_SN
					HashMap<String ,String> params = new HashMap<String, String>();
					params.put("act", "payPremium_Before");
					params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
					params.put("designer_id", UserController.getInstance().getUser().getId());
					params.put("pay_amount", workleader.getPremium());
					JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET, URL.getUrl("http://java.api.example/services/userDesigner", params), null,  
			                new Response.Listener<JSONObject>() {  

							@Override  
			                public void onResponse(JSONObject obj) {
								LogUtil.i("stylistandconstrverifystateactivity.response",obj.toString());
								Intent i = new Intent(StylistAndConstrVerifyStateActivity.this, PayWayActivity.class);
								i.putExtra("total", workleader.getPremium());
								i.putExtra("PaySN", obj.optString("paysn"));
								i.putExtra("pcatid", "5");
								i.putExtra("deposit", true);
								startActivity(i);
							}  
						}, new Response.ErrorListener() {  
			                @Override  
			                public void onErrorResponse(VolleyError error) {  
			                	loadUtils.netError(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										getData();
									}
								});
			                }  
			            });  
					MyApplication.getmQueue().add(getRequest);
				}else if(Integer.parseInt(auditStatus)==3){//申请被拒绝，进入被拒绝原因界面
					Intent i = new Intent(StylistAndConstrVerifyStateActivity.this,StylistAndConstrNotVerifyRasonActivity.class);
					i.putExtra("identity", DESIGNER);
					i.putExtra("worker_leader", workleader);
					startActivity(i);
				}
				
				break;
			}
			break;
		case R.id.btn_right_tv:
			switch (type) {
			case CONSTRUCTER://进入修改页面
				// Both roles open the same edit screen with isEdit true and the current
				// workleader; the screen then closes through onRestart when the user comes back.
				Intent intent = new Intent(StylistAndConstrVerifyStateActivity.this,StylistAndConstruActivity.class);
				intent.putExtra("identity", CONSTRUCTER);
				intent.putExtra("isEdit", true);
				intent.putExtra("worker_leader", workleader);
				startActivity(intent);
				break;
			case DESIGNER:
				Intent i = new Intent(StylistAndConstrVerifyStateActivity.this,StylistAndConstruActivity.class);
				i.putExtra("identity", DESIGNER);
				i.putExtra("isEdit", true);
				i.putExtra("worker_leader", workleader);
				startActivity(i);
				break;
			}
			break;
		}
	}
	//填充数据
	private void PerformDate(WorkLeader workleader){
		// The two branches differ only in the name getter: getWorker_name for the construction
		// lead and getDesigner_name for the designer.
		switch (type) {
		case CONSTRUCTER:
			// A premium of "500" shows as "(¥500元)". A null premium would show as "(¥null元)"
			// through string concatenation.
			tv_pruim.setText("(¥"+workleader.getPremium()+"元)");
			tv_name.setText(workleader.getWorker_name());
			tv_phone.setText(workleader.getTel_phone());
			tv_userid.setText(workleader.getPersonid());
			tv_year.setText(workleader.getWorkyear());
			tv_style.setText(workleader.getGoods_class_name());
			
			List<expList> expList = workleader.getExpList();
			// A new adapter is built on each fill, so a repeated getData replaces the list
			// contents rather than adding to them.
			adapter = new MyCompanyAdapter(this, expList);
			lv_expression.setAdapter(adapter);
			
			List<String> images = workleader.getCertImag();
			// A null or empty image list hides the whole certificate block, not just the grid.
			if(images!=null && images.size()!=0){
				mAdapter = new MerCommentPicAdapter(this, images);
				gv_images.setAdapter(mAdapter);
			}else{
				ll_images.setVisibility(View.GONE);
			}
			
			break;
		case DESIGNER:
			tv_pruim.setText("(¥"+workleader.getPremium()+"元)");
			tv_name.setText(workleader.getDesigner_name());
			tv_phone.setText(workleader.getTel_phone());
			tv_userid.setText(workleader.getPersonid());
			tv_year.setText(workleader.getWorkyear());
			tv_style.setText(workleader.getGoods_class_name());
			
			List<expList> expList1 = workleader.getExpList();
			adapter = new MyCompanyAdapter(this, expList1);
			lv_expression.setAdapter(adapter);
			
			List<String> images1 = workleader.getCertImag();
			if(images1!=null && images1.size()!=0){
				mAdapter = new MerCommentPicAdapter(this, images1);
				gv_images.setAdapter(mAdapter);
			}else{
				ll_images.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Finishing on restart means any return from the payment, edit, reason or manage screen
		// closes this one, so the caller has to open it again to see an updated status.
		finish();
	}
	
	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5
	 * = 8.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	
}
