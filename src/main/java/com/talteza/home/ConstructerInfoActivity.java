/*
 * Shows the base profile of the logged-in user as a construction leader (identity 1) or a designer
 * (identity 2), with an edit button. initWidget sets the title, hides the level, position and
 * divider rows for construction leaders, binds the views in InitViews, shows a progress dialog and
 * calls getDataWorkerList. getDataWorkerList sends a findBase GET to userWork or userDesigner with
 * the user's id. A status-1 reply is parsed with Gson into the workleader field and rendered by
 * performWorkList1 or performWorkList; status 0 only shows a toast. The edit button passes the
 * stored workleader to StylistAndConstruActivity.
 */
package com.talteza.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talteza.home.adapter.MerCommentPicAdapter;
import com.talteza.home.adapter.MyCompanyAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.WorkLeader;
import com.talteza.home.entity.expList;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.Utils;
import com.talteza.home.view.MyListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 施工长/设计师基本信息
 *
 */
@SuppressWarnings("rawtypes")
public class ConstructerInfoActivity extends BaseActivity {
	private TextView tv_permonth;
	private TextView tv_cerid;
	private TextView tv_contactname;
	private TextView tv_ex;
	private TextView tv_getordernum;
	private RatingBar rb_level;
	private TextView tv_phone;
	private TextView tv_protectrmb;
	private TextView tv_state;
	private TextView tv_style;
	private TextView tv_position;
	private MyListView lv_workerExjourney;
	private GridView gv_workerCasepic;
	private MyCompanyAdapter adapter;
	/**
	 * Values of the identity extra; they select the title, visible rows, endpoint, renderer and
	 * the identity passed on when editing.
	 */
	private static final int CONSTRUCTER = 1;
	private static final int DESIGNER = 2;
	/**
	 * Pixel sizes computed in InitViews for the certificate image grid.
	 */
	private int gap;
	private int grid_width;
	private int type;
	private MerCommentPicAdapter mAdapter;
	private ScrollView s_view;
	private ImageView iv_line;
	private LinearLayout ll_levelcode;
	private LinearLayout ll_position;
	private LinearLayout ll_images;
	/**
	 * Last profile parsed from the server; null until a status-1 reply arrives, and it is what the
	 * edit screen receives.
	 */
	private WorkLeader workleader;
	/**
	 * Raw positional title code from the designer profile, mapped to a text label in
	 * performWorkList.
	 */
	private String DepositionStr;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_constructerinfo);
		setRightText("编辑");
		// Without an identity extra the screen treats the user as a construction leader.
		type = getIntent().getIntExtra("identity", 1);
		ll_levelcode = (LinearLayout) findViewById(R.id.styandcon_level_ll);
		ll_position = (LinearLayout) findViewById(R.id.styandcon_position_ll);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		tv_position = (TextView) findViewById(R.id.tv_styandcon_position);
		if (type == CONSTRUCTER) {
			setTitle("施工长基本信息");
			ll_levelcode.setVisibility(View.GONE);
			ll_position.setVisibility(View.GONE);
			iv_line.setVisibility(View.GONE);
		} else if (type == DESIGNER) {
			setTitle("设计师基本信息");
			ll_levelcode.setVisibility(View.VISIBLE);
			ll_position.setVisibility(View.VISIBLE);
			iv_line.setVisibility(View.VISIBLE);
		}
		setRightTextColor(getResources().getColor(R.color.text_main_pre_text));
		setRightButtonGone();
		setRightTextVisible();
		setRightTextSize(18);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_right_tv).setOnClickListener(this);
		// The success listeners in getDataWorkerList close this dialog with closeProgressDialog.
		PromptUtil.createDialog(this).show();
		// Views must be bound before the request is queued, since the response listeners write
		// straight into them.
		InitViews();
		getDataWorkerList();
	}

	private void getDataWorkerList() {
		switch (type) {
		case CONSTRUCTER:
			HashMap<String, String> param = new HashMap<String, String>();
			// ?act=findBase
			param.put("worker_id", UserController.getInstance().getUser()
					.getId());
			param.put("act", "findBase");
			param.put("status", "1");
			// The two branches differ only in the id key (worker_id or designer_id), the endpoint
			// path and the renderer called on success.
			JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL
					.getUrl("http://api.example/services/userWork", param), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							PromptUtil.closeProgressDialog();
							LogUtil.d("lxf", "众筹："+obj.toString());
							try {
								Gson gson = new Gson();
								if (obj.getInt("status") == 1) {
									workleader = gson.fromJson(obj.toString(),
											WorkLeader.class);
									performWorkList1(workleader);
									// Posting the scroll queues it after the layout pass caused by
									// the new adapters, so the page is shown from its top.
									s_view.post(new Runnable() {
										@Override
										public void run() {
											s_view.scrollTo(0, 0);
										}
									});
								} else if (obj.getInt("status") == 0) {
									PromptUtil.showToast(
											getApplicationContext(), "亲暂无基本信息");
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtil.i("购物车失败：" + error.toString());
						}
					});
			MyApplication.getmQueue().add(getRequest);
			break;
		case DESIGNER:
			HashMap<String, String> param2 = new HashMap<String, String>();
			param2.put("designer_id", UserController.getInstance().getUser()
					.getId());
			param2.put("act", "findBase");
			param2.put("status", "1");
			JsonUTF8Request getRequest2 = new JsonUTF8Request(Request.Method.GET, URL
					.getUrl("http://api.example/services/userDesigner", param2), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							PromptUtil.closeProgressDialog();
							LogUtil.d("lxf", "众筹："+obj.toString());
							try {
								Gson gson = new Gson();
								if (obj.getInt("status") == 1) {
									workleader = gson.fromJson(obj.toString(),
											WorkLeader.class);
									performWorkList(workleader);
									s_view.post(new Runnable() {
										@Override
										public void run() {
											s_view.scrollTo(0, 0);
										}
									});
								} else if (obj.getInt("status") == 0) {
									PromptUtil.showToast(
											getApplicationContext(), "亲暂无基本信息");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtil.i("购物车失败：" + error.toString());
						}
					});
			MyApplication.getmQueue().add(getRequest2);
			break;
		}
	}

	/**
	 * Renders a construction-leader profile: the same fields as performWorkList, but the contact
	 * name comes from worker_name and no positional title is shown.
	 */
	private void performWorkList1(WorkLeader workleader) {
		tv_permonth.setText(workleader.getOrder_limit_permonth()+"单");
		tv_style.setText(workleader.getGoods_class_name());
		tv_cerid.setText(workleader.getPersonid());
		tv_getordernum.setText(workleader.getTotal() + "单");
		tv_protectrmb.setText("¥"+workleader.getPremium());
		// levels_code must be a decimal integer string, since Integer.parseInt throws
		// NumberFormatException otherwise; the parsed value is the star rating, so "3" gives three
		// stars.
		rb_level.setRating(Integer.parseInt(workleader.getLevels_code()));
		tv_phone.setText(workleader.getTel_phone());
		tv_contactname.setText(workleader.getWorker_name());
		tv_ex.setText(workleader.getWorkyear());
		String status = workleader.getAudit_status();
		// Only audit status "4" writes the certified label; any other status leaves the view's
		// existing text.
		if ("4".equals(status)) {
			tv_state.setText("已认证");
		}
		List<expList> expList = workleader.getExpList();
		adapter = new MyCompanyAdapter(ConstructerInfoActivity.this,expList);
		lv_workerExjourney.setAdapter(adapter);
		List<String> images = workleader.getCertImag();
		// With no certificate images the whole image block is hidden; otherwise the grid gets an
		// adapter over the image list.
		if (images == null || images.size() == 0) {
			ll_images.setVisibility(View.GONE);
		} else {
			mAdapter = new MerCommentPicAdapter(ConstructerInfoActivity.this,
					images);
			gv_workerCasepic.setAdapter(mAdapter);
		}
	}

	/**
	 * Renders a designer profile; besides using designer_name for the contact, it maps the
	 * positional title code to a label.
	 */
	private void performWorkList(WorkLeader workleader) {
		tv_permonth.setText(workleader.getOrder_limit_permonth()+"单");
		tv_style.setText(workleader.getGoods_class_name());
		tv_cerid.setText(workleader.getPersonid());
		tv_getordernum.setText(workleader.getTotal() + "单");
		tv_protectrmb.setText("¥"+workleader.getPremium());
		rb_level.setRating(Integer.parseInt(workleader.getLevels_code()));
		tv_phone.setText(workleader.getTel_phone());
		tv_contactname.setText(workleader.getDesigner_name());
		tv_ex.setText(workleader.getWorkyear());
		String status = workleader.getAudit_status();
		if ("4".equals(status)) {
			tv_state.setText("已认证");
		}
		List<expList> expList = workleader.getExpList();
		adapter = new MyCompanyAdapter(ConstructerInfoActivity.this,expList);
		lv_workerExjourney.setAdapter(adapter);
		List<String> images = workleader.getCertImag();
		if (images == null || images.size() == 0) {
			ll_images.setVisibility(View.GONE);
		} else {
			mAdapter = new MerCommentPicAdapter(ConstructerInfoActivity.this,
					images);
			gv_workerCasepic.setAdapter(mAdapter);
		}
		DepositionStr = workleader.getPositional_title();
		// Codes 10, 20, 30 and 40 map to junior, intermediate, senior and top designer; any other
		// code or null leaves the position text unchanged.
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

	private void InitViews() {
		tv_permonth = (TextView) findViewById(R.id.worker_getorder_permonth_tv);
		tv_style = (TextView) findViewById(R.id.tv_style);
		s_view = (ScrollView) findViewById(R.id.styandcon_scrollview);
		tv_cerid = (TextView) findViewById(R.id.worker_certificationid_tv);
		tv_contactname = (TextView) findViewById(R.id.worker_contact_name_tv);
		tv_ex = (TextView) findViewById(R.id.worker_ex_tv);
		tv_getordernum = (TextView) findViewById(R.id.worker_getorder_num_tv);
		rb_level = (RatingBar) findViewById(R.id.worker_level_rb);
		tv_phone = (TextView) findViewById(R.id.worker_phone_tv);
		tv_protectrmb = (TextView) findViewById(R.id.worker_protectmoney_tv);
		tv_state = (TextView) findViewById(R.id.worker_state_tv);
		lv_workerExjourney = (MyListView) findViewById(R.id.lv_worker_exjourney);
		gv_workerCasepic = (GridView) findViewById(R.id.gv_worker_case_pic);
		ll_images = (LinearLayout) findViewById(R.id.ll_images);
		// The grid is square: three quarters of the screen width plus four 5dp gaps, so 1080 px at
		// density 3 gives 810 + 4 * 15 = 870 px per side.
		grid_width = Utils.SCREEN_WIDTH(this) * 3 / 4 + dip2px(this, 5) * 4;
		gap = dip2px(this, 10);
		// Left and top padding is one 10dp gap in pixels; right is 0 and bottom is 15 raw pixels.
		gv_workerCasepic.setPadding(gap, gap, 0, 15);
		gv_workerCasepic.setLayoutParams(new LinearLayout.LayoutParams(
				grid_width, grid_width));
		gv_workerCasepic.setPadding(gap, gap, 0, 15);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right_tv:
			// The edit screen is opened with identity 3 for a construction leader and 4 for a
			// designer, carrying the loaded workleader.
			switch (type) {
			case CONSTRUCTER:
				Intent intent = new Intent(ConstructerInfoActivity.this,
						StylistAndConstruActivity.class);
				intent.putExtra("identity", 3);
				intent.putExtra("worker_leader", workleader);
				startActivity(intent);
				break;
			case DESIGNER:
				Intent intent2 = new Intent(ConstructerInfoActivity.this,
						StylistAndConstruActivity.class);
				intent2.putExtra("identity", 4);
				intent2.putExtra("worker_leader", workleader);
				startActivity(intent2);
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before
	 * truncation; 10dp at density 1.5 is 15.0 + 0.5 = 15.5, which truncates to 15.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
