/*
 * Shows the logged-in worker's or designer's own profile summary and serves as a menu into that
 * role's management screens. The "identity" extra read in initWidget picks several things: the
 * title, whether the designer-only rows are shown, which endpoint getWorkList queries, and which
 * identity each row click in widgetClick passes on. getWorkList sends one GET request through the
 * shared Volley queue. On success it maps the whole response onto a WorkLeader, fills the header
 * views and caches the two fee values that the charge-standard row later forwards.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.WorkLeader;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstructerManageActivity extends BaseActivity {

	/**
	 * Values of the "identity" extra; widgetClick passes them unchanged to most child screens so
	 * they take the same role.
	 */
	private static final int CONSTRUCTER = 1;
	private static final int DESIGNER = 2;
	/**
	 * Set once in initWidget from the intent and read by getWorkList and widgetClick.
	 */
	private int type;
	private Intent i;
	private RelativeLayout ll_userinfo, ll_order, ll_money, ll_eva, ll_area,
			ll_getfee, ll_businessmanagement;
	private TextView tv_name, tv_num, tv_phone;
	private RatingBar rb_level;
	/**
	 * Minimum area and per-area fee strings from the profile response; both stay null until a
	 * status-1 response arrives.
	 */
	private String low_square;
	private String fee_per_square;
	private LinearLayout ll_level, ll_position;
	private TextView tv_position;
	private ImageView iv_line;
	/**
	 * Raw positional title code of a designer, turned into a label by performWorkList1.
	 */
	private String DepositionStr;

	@Override
	public void initWidget() {
		setContentView(R.layout.constructermanage_activity);
		// A missing extra defaults to 1, so the screen acts as the construction-leader view. Any
		// value other than 1 or 2 leaves the title unset and the designer rows as the layout
		// defines them, and getWorkList then sends no request.
		type = getIntent().getIntExtra("identity", 1);
		ll_level = (LinearLayout) findViewById(R.id.styandcon_level_ll);
		ll_position = (LinearLayout) findViewById(R.id.styandcon_position_ll);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		tv_position = (TextView) findViewById(R.id.tv_styandcon_position);
		// The level row, position row and divider line are shown only for designers.
		if (type == CONSTRUCTER) {
			setTitle("施工长管理");
			ll_level.setVisibility(View.GONE);
			ll_position.setVisibility(View.GONE);
			iv_line.setVisibility(View.GONE);
		} else if (type == DESIGNER) {
			setTitle("设计师管理");
			ll_level.setVisibility(View.VISIBLE);
			ll_position.setVisibility(View.VISIBLE);
			iv_line.setVisibility(View.VISIBLE);
		}
		setRightButtonGone();
		initView();
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_num = (TextView) findViewById(R.id.tv_num);
		rb_level = (RatingBar) findViewById(R.id.worker_level_rb);
		ll_userinfo = (RelativeLayout) findViewById(R.id.ll_userinfo);
		ll_order = (RelativeLayout) findViewById(R.id.ll_order);
		ll_money = (RelativeLayout) findViewById(R.id.ll_money);
		ll_eva = (RelativeLayout) findViewById(R.id.ll_eva);
		ll_area = (RelativeLayout) findViewById(R.id.ll_area);
		ll_getfee = (RelativeLayout) findViewById(R.id.ll_getfee_startend);
		ll_businessmanagement = (RelativeLayout) findViewById(R.id.ll_business_management);

		// widgetClick handles each of these ids; the back button id is handled there too.
		ll_userinfo.setOnClickListener(this);
		ll_order.setOnClickListener(this);
		ll_money.setOnClickListener(this);
		ll_eva.setOnClickListener(this);
		ll_area.setOnClickListener(this);
		ll_getfee.setOnClickListener(this);
		ll_businessmanagement.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// The dialog is closed inside the callbacks of getWorkList.
		PromptUtil.createDialog(this).show();
		// Called once per creation, so the header is not reloaded when the user returns from a
		// child screen.
		getWorkList();

	}

	private void getWorkList() {

		// The two branches differ only in the id parameter name, the endpoint and which fill
		// method runs; both send act=findBase through URL.getUrl.
		switch (type) {
		case CONSTRUCTER:

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("worker_id", UserController.getInstance().getUser()
					.getId());
			param.put("act", "findBase");
			JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
					URL.getUrl("http://api.backend.example/services/userWork", param), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							// Closed before any parsing, so the dialog goes away whatever the
							// status or parse outcome.
							PromptUtil.closeProgressDialog();
							LogUtil.d("constructermanageactivity.worker_base_date",
									"施工长个人信息：" + obj.toString());
							try {
								Gson gson = new Gson();
								// Status 1 maps the whole response object, not a nested field,
								// onto WorkLeader. Status 0 shows a no-info toast, and any other
								// status does nothing. A missing status field raises
								// JSONException, which is only printed.
								if (obj.getInt("status") == 1) {
									WorkLeader workleader = gson.fromJson(
											obj.toString(), WorkLeader.class);

									performWorkList(workleader);
								} else if (obj.getInt("status") == 0) {
									PromptUtil
											.showToast(
													ConstructerManageActivity.this
															.getApplicationContext(),
													"亲暂无基本信息");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A network failure only closes the dialog; the header views keep
							// their layout defaults and no retry is offered.
							PromptUtil.closeProgressDialog();
							LogUtil.i("购物车失败：" + error.toString());

						}
					});
			MyApplication.getmQueue().add(getRequest);

			break;
		case DESIGNER:

			HashMap<String, String> param1 = new HashMap<String, String>();
			param1.put("designer_id", UserController.getInstance().getUser()
					.getId());
			param1.put("act", "findBase");
			JsonUTF8Request getRequest1 = new JsonUTF8Request(Method.GET,
					URL.getUrl("http://api.backend.example/services/userDesigner", param1), null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject obj) {
							PromptUtil.closeProgressDialog();
							LogUtil.d("constructermanageactivity.designer_dase_data",
									"设计师个人信息：" + obj.toString());
							try {
								Gson gson = new Gson();
								// Same status handling as the worker branch; the designer fill
								// method also reads the designer name and title code.
								if (obj.getInt("status") == 1) {
									WorkLeader workleader = gson.fromJson(
											obj.toString(), WorkLeader.class);

									performWorkList1(workleader);
								} else if (obj.getInt("status") == 0) {
									PromptUtil
											.showToast(
													ConstructerManageActivity.this
															.getApplicationContext(),
													"亲暂无基本信息");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							LogUtil.i("购物车失败：" + error.toString());

						}
					});
			MyApplication.getmQueue().add(getRequest1);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the header from a worker profile and caches the fee values for the charge-standard
	 * screen. The rating comes from levels_code parsed as a decimal integer, so "3" gives three
	 * stars; parseInt needs that field to be a numeric string.
	 */
	private void performWorkList(WorkLeader workleader) {
		low_square = workleader.getLow_square();
		fee_per_square = workleader.getFee_per_square();
		rb_level.setRating(Integer.parseInt(workleader.getLevels_code()));
		tv_name.setText(workleader.getWorker_name());
		// The order total gets a suffix, so a total of 12 is shown as "12单".
		tv_num.setText(workleader.getTotal() + "单");
		tv_phone.setText(workleader.getTel_phone());
	}

	/**
	 * Designer variant of performWorkList: it reads the designer name and also maps the positional
	 * title code.
	 */
	private void performWorkList1(WorkLeader workleader) {
		low_square = workleader.getLow_square();
		fee_per_square = workleader.getFee_per_square();
		rb_level.setRating(Integer.parseInt(workleader.getLevels_code()));
		tv_name.setText(workleader.getDesigner_name());
		tv_num.setText(workleader.getTotal() + "单");
		tv_phone.setText(workleader.getTel_phone());
		DepositionStr = workleader.getPositional_title();
		// Codes 10, 20, 30 and 40 select four ascending designer grade labels. Any other code,
		// including null, leaves the text as the layout set it.
		if ("10".equals(DepositionStr)) {
			tv_position.setText("初级设计师");
		} else if ("20".equals(DepositionStr)) {
			tv_position.setText("中级设计师");
		} else if ("30".equals(DepositionStr)) {
			tv_position.setText("高级设计师");
		} else if ("40".equals(DepositionStr)) {
			tv_position.setText("顶级设计师");
		}
	}

	@Override
	public void widgetClick(View v) {
		// Most rows forward the current identity so the child screen takes the same role. The
		// order row instead opens a separate activity per role and sends no extra. Types other
		// than 1 or 2 open nothing from any row except back.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.ll_userinfo:

			switch (type) {
			case CONSTRUCTER:
				i = new Intent(this, ConstructerInfoActivity.class);
				i.putExtra("identity", CONSTRUCTER);
				startActivity(i);
				break;
			case DESIGNER:
				i = new Intent(this, ConstructerInfoActivity.class);
				i.putExtra("identity", DESIGNER);
				startActivity(i);
				break;
			}

			break;
		case R.id.ll_order:

			switch (type) {
			case CONSTRUCTER:
				// 施工长的订单
				i = new Intent(this, ConstructerOrderActivity.class);
				startActivity(i);
				break;
			case DESIGNER:
				// 设计师的订单
				i = new Intent(this, DesignerOrderActivity.class);
				startActivity(i);
				break;
			}

			break;
		case R.id.ll_money:

			switch (type) {
			case CONSTRUCTER:
				// 保障金管理
				i = new Intent(this, ConstructerMoneyActivity.class);
				i.putExtra("identity", CONSTRUCTER);
				startActivity(i);
				break;
			case DESIGNER:
				i = new Intent(this, ConstructerMoneyActivity.class);
				i.putExtra("identity", DESIGNER);
				startActivity(i);
				break;
			}

			break;
		case R.id.ll_eva:

			switch (type) {
			case CONSTRUCTER:

				// 评价管理
				i = new Intent(this, ConstructerEvaActivity_1.class);
				i.putExtra("identity", CONSTRUCTER);
				startActivity(i);
				break;
			case DESIGNER:

				i = new Intent(this, ConstructerEvaActivity_1.class);
				i.putExtra("identity", DESIGNER);
				startActivity(i);
				break;
			}

			break;
		case R.id.ll_area:

			switch (type) {
			case CONSTRUCTER:

				// 施工区域设置
				i = new Intent(this, ConstructerAreaActivity.class);
				i.putExtra("identity", CONSTRUCTER);
				startActivity(i);
				break;
			case DESIGNER:
				// 设计师区域设置
				i = new Intent(this, ConstructerAreaActivity.class);
				i.putExtra("identity", DESIGNER);
				startActivity(i);
				break;
			}

			break;
		case R.id.ll_getfee_startend:
			switch (type) {
			case CONSTRUCTER:

				// 按家按面积收的收费标准
				i = new Intent(this, ChargeStandardActivity.class);
				i.putExtra("identity", CONSTRUCTER);
				// If tapped before a status-1 profile response, both fee extras are sent as null.
				i.putExtra("low_square", low_square);
				i.putExtra("fee_per_square", fee_per_square);
				startActivity(i);
				break;
			case DESIGNER:

				i = new Intent(this, ChargeStandardActivity.class);
				i.putExtra("identity", DESIGNER);
				i.putExtra("low_square", low_square);
				i.putExtra("fee_per_square", fee_per_square);
				startActivity(i);
				break;
			}
			break;
		case R.id.ll_business_management:
			switch (type) {
			case CONSTRUCTER:
				i = new Intent(this, StyAndConBusinessMGActivity.class);
				i.putExtra("identity", CONSTRUCTER);
				startActivity(i);
				break;
			case DESIGNER:
				i = new Intent(this, StyAndConBusinessMGActivity.class);
				i.putExtra("identity", DESIGNER);
				startActivity(i);
				break;
			}

			break;
		}
	}
}
