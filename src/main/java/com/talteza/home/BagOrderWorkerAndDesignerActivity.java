/*
 * Shows, one at a time, the designers or construction foremen the server offers for a case, and
 * lets the user book the one on screen or ask for more. initWidget reads the identity (1 designer,
 * 2 foreman) and the BagOrderList order from the intent, binds the views and sends the findBookMan
 * request. Its response fills designers or workers and renders entry 0. The next button walks
 * index through that list and, past the end, offers a supplyMan request. The book button sends
 * bookMan for the entry at index, then opens PayWayActivity for a positive deposit or finishes
 * with result 1.
 */
package com.talteza.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.MyCompanyAdapter;
import com.talteza.home.adapter.OrderHistoryAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.BagOrderList;
import com.talteza.home.entity.Designer;
import com.talteza.home.entity.WorkerInfoBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 施工长和设计师的
 *
 */
public class BagOrderWorkerAndDesignerActivity extends BaseActivity {

	/**
	 * These values go out as the user_type parameter and arrive as the identity extra; the code
	 * compares type against them and against the literals 1 and 2 interchangeably.
	 */
	private static int DESIGNER = 1;
	private static int WORKER = 2;
	private int type;// 1代表设计师，2代表施工长
	private TextView tv_name;
	private ImageView iv_male;
	private TextView tv_work_year;
	private TextView tv_order_count;
	private TextView tv_leavel;
	private TextView tv_biaozhun;
	private RatingBar rb_star;
	private ImageView iv_avator;
	private ListView lv_work;
	private ListView lv_order;
	private LinearLayout ll_all;
	private MyDialog changeDialog;
	private Button btn_yue;

	/**
	 * Filled once from the findBookMan response; index points into whichever of designers or
	 * workers matches type.
	 */
	private ArrayList<Designer> designers = new ArrayList<Designer>();
	/**
	 * Set in Yuyue from the order's booking money and read again in its response to decide whether
	 * a payment screen is needed.
	 */
	private double designerMoney;
	private BagOrderList bagorderlist;
	private ArrayList<WorkerInfoBean> workers = new ArrayList<WorkerInfoBean>();
	private double workerMoney;
	/**
	 * Position of the candidate on screen; it starts at 0 to match the first render and only moves
	 * forward in widgetClick.
	 */
	private int index = 0;

	@Override
	public void initWidget() {
		setContentView(R.layout.my_order_stylistandconstru_activity);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setRightButtonGone();
		// A missing identity extra defaults to designer; the order extra must be present, because
		// getDate reads its case id straight away.
		type = getIntent().getIntExtra("identity", DESIGNER);
		bagorderlist = (BagOrderList) getIntent().getSerializableExtra("order");
		switch (type) {
		case 1:
			this.setTitle("设计师");
			break;

		case 2:
			this.setTitle("施工长");
			break;
		}
		initView();
		// initView has to run first, since the request callbacks write into the views and disable
		// the buttons.
		getDate();

	}

	private void initView() {
		btn_yue = (Button) this.findViewById(R.id.btn_yue);
		btn_yue.setOnClickListener(this);
		this.findViewById(R.id.btn_next).setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_work_year = (TextView) findViewById(R.id.tv_work_year);
		tv_order_count = (TextView) findViewById(R.id.tv_order_count);
		tv_leavel = (TextView) findViewById(R.id.tv_leavel);
		tv_biaozhun = (TextView) findViewById(R.id.tv_biaozhun);
		iv_male = (ImageView) findViewById(R.id.iv_male);
		iv_avator = (ImageView) findViewById(R.id.iv_avator);
		rb_star = (RatingBar) findViewById(R.id.rb_star);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);

		lv_work = (ListView) findViewById(R.id.lv_work);
		lv_order = (ListView) findViewById(R.id.lv_order);
	}

	private void getDate() {
		// The progress dialog is closed in both the success and the error callback.
		PromptUtil.createDialog(this).show();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "findBookMan");
		param.put("user_type", type + "");
		param.put("case_id", bagorderlist.getCase_id());
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://app.backend.example/services/case", param), null,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("dev.bagorderworkeranddesigneractivity.list(预约设计师)",
								obj.toString());
						PromptUtil.closeProgressDialog();
						Gson gson = new Gson();
						// On status 1, manList is parsed with Gson into the list type matching
						// type, appended, and its first entry rendered; any other status hides the
						// detail block and disables both buttons.
						if (obj.optInt("status") == 1) {
							if (type == DESIGNER) {
								ArrayList<Designer> arrayList = gson
										.fromJson(
												obj.optJSONArray("manList")
														.toString(),
												new TypeToken<ArrayList<Designer>>() {
												}.getType());
								designers.addAll(arrayList);
								PerFormDesignerDate(designers.get(0));
							} else {
								ArrayList<WorkerInfoBean> arrayList = gson.fromJson(
										obj.optJSONArray("manList").toString(),
										new TypeToken<ArrayList<WorkerInfoBean>>() {}.getType());
								workers.addAll(arrayList);
								PerFormWorkerDate(workers.get(0));
							}
						} else {
							PromptUtil.showToast(
									BagOrderWorkerAndDesignerActivity.this,
									"暂无数据");
							ll_all.setVisibility(View.GONE);
							btn_yue.setEnabled(false);
							findViewById(R.id.btn_next).setEnabled(false);
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(
								BagOrderWorkerAndDesignerActivity.this,
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
						btn_yue.setEnabled(false);
						
					}
				});
		MyApplication.getmQueue().add(getRequest);

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_yue:
			// Disabled before sending, so repeated taps cannot send a second booking; the response
			// turns it back on when the booking fails, while success finishes the activity.
			btn_yue.setEnabled(false);
			Yuyue();
			break;

		case R.id.btn_next:
			switch (type) {
			case 1:
				// Advance, then check the bound: with 3 designers, taps move index from 0 to 1 to
				// 2; the next tap makes it 3, shows the dialog and steps back to 2, so the last
				// candidate stays shown and bookable.
				index++;
				if (index >= designers.size()) {
					ShowDWMoreDialog();
					index--;
					return;
				}
				PerFormDesignerDate(designers.get(index));
				break;
			case 2:
				index++;
				if (index >= workers.size()) {
					ShowDWMoreDialog();
					index--;
					return;
				}
				PerFormWorkerDate(workers.get(index));
				break;
			}

			break;
		}
	}

	// 预约
	private void Yuyue() {
		PromptUtil.createDialog(this).show();
		HashMap<String, String> param = new HashMap<String, String>();
		if (type == DESIGNER) {
			// Empty booking money counts as 0.0; otherwise it is parsed, so "200" gives 200.0,
			// which goes out as change_amount "200.0" and later as the payment total.
			designerMoney = TextUtils.isEmpty(bagorderlist.getBookD_money()) ? 0.0
					: Double.parseDouble(bagorderlist.getBookD_money());
			param.put("role_id", designers.get(index).getDesigner_id());
			param.put("old_role_id", bagorderlist.getDesigner_id());
			param.put(
					"change_times",
					bagorderlist.getD_change_times() + 1 + "");
			// This put replaces the one above: change_times is the order's count plus one when it
			// already had a designer ("1"), so 2 becomes "3"; otherwise it is "0".
			if ("1".equals(bagorderlist.getHad_designer()))
				param.put("change_times", bagorderlist.getD_change_times() + 1
						+ "");
			else
				param.put("change_times", "0");
			if (designerMoney > 0)
				param.put("change_amount", designerMoney + "");
			else
				param.put("change_amount", "0");
		} else {
			// Mirrors the designer branch, using the worker id, worker money and worker change
			// count of the order.
			workerMoney = TextUtils.isEmpty(bagorderlist.getBookW_money()) ? 0.0
					: Double.parseDouble(bagorderlist.getBookW_money());
			param.put("role_id", workers.get(index).getWorker_id());
			param.put("old_role_id", bagorderlist.getWorker_id());
			if ("1".equals(bagorderlist.getHad_worker()))
				param.put("change_times",
						bagorderlist.getW_change_times() + 1 + "");
			else
				param.put("change_times", "0");
			if (workerMoney > 0)
				param.put("change_amount", workerMoney + "");
			else
				param.put("change_amount", "0");
		}
		// Shared parameters identify the member (id from shared preferences), the case, order and
		// order detail, plus the reason extra passed in by the caller.
		param.put("act", "bookMan");
		param.put("user_id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("case_id", bagorderlist.getCase_id());
		param.put("order_id", bagorderlist.getOrder_id());
		param.put("order_detail_id", bagorderlist.getOrder_detail_id());
		param.put("user_type", type + "");
		param.put("change_reason", getIntent().getStringExtra("reason"));
		param.put("floor_area", bagorderlist.getFloor_area());
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://app.backend.example/services/case", param), null,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("dev.yuyue.BagOrderWorkerAndDesignerActivity", obj.toString());
						PromptUtil.closeProgressDialog();
						// On success with a positive amount, pay_sn goes to PayWayActivity with
						// the deposit flag and ptacid 5 for a designer or 6 for a foreman. With
						// zero money the booking is already complete and result 1 is set for the
						// caller. Either way the activity finishes.
						if (obj.optInt("status") == 1) {
							Intent i = new Intent(
									BagOrderWorkerAndDesignerActivity.this,
									PayWayActivity.class);
							i.putExtra("PaySN", obj.optString("pay_sn"));
							i.putExtra("deposit", true);
							if (type == DESIGNER && designerMoney > 0.0) {
								i.putExtra("total", designerMoney + "");
								i.putExtra("ptacid", "5");
								startActivity(i);
							} else if (type == WORKER && workerMoney > 0) {
								i.putExtra("total", workerMoney + "");
								i.putExtra("ptacid", "6");
								startActivity(i);
							} else {
								PromptUtil.showToast(BagOrderWorkerAndDesignerActivity.this, "恭喜您，预约成功！");
								setResult(1);
							}
							
							finish();
						} else {
							// A rejected booking re-enables the book button, so the same candidate
							// can be tried again.
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(BagOrderWorkerAndDesignerActivity.this, "预约失败，请稍后再试~");
							btn_yue.setEnabled(true);
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(
								BagOrderWorkerAndDesignerActivity.this,
								R.string.Network_error);
						btn_yue.setEnabled(true);
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * Renders one designer into the shared detail views and replaces both list adapters with new
	 * ones built from its experience list and order history. It makes ll_all visible again, and
	 * its levels code must parse as a float to set the stars.
	 */
	private void PerFormDesignerDate(Designer designer) {
		ll_all.setVisibility(View.VISIBLE);
		tv_name.setText(designer.getDesigner_name());
		tv_work_year.setText(designer.getWorkyears());
		tv_order_count.setText(designer.getTotalOrder() + "单");
		tv_leavel.setText("顶级设计师");
		rb_star.setRating(Float.parseFloat(designer.getLevels_code()));// 星星数量
		tv_biaozhun.setText("不低于" + designer.getLow_square() + "平/每平"
				+ designer.getFee_per_square() + "元");

		// Sex "1" picks the male icon; every other value, including null, picks the female icon.
		if ("1".equals(designer.getSex()))
			iv_male.setBackgroundResource(R.drawable.icon_male);
		else
			iv_male.setBackgroundResource(R.drawable.icon_female);

		// 加载头像
		RequestManager.loadImage(designer.getFaceimage(),
				com.android.volley.toolbox.ImageLoader.getImageListener(
						iv_avator, R.drawable.default_portrait,
						R.drawable.default_portrait));
		lv_work.setAdapter(new MyCompanyAdapter(this, designer.getExpList()));
		lv_order.setAdapter(new OrderHistoryAdapter(this, designer
				.getOrderList()));

	}

	/**
	 * Same rendering for a foreman, except that tv_leavel and the visibility of ll_all are left as
	 * they are.
	 */
	private void PerFormWorkerDate(WorkerInfoBean worker) {
		tv_name.setText(worker.getWorker_name());
		tv_work_year.setText(worker.getWorkyears());
		tv_order_count.setText(worker.getTotalOrder() + "单");
		rb_star.setRating(Float.parseFloat(worker.getLevels_code()));// 星星数量
		tv_biaozhun.setText("不低于" + worker.getLow_square() + "平/每平"
				+ worker.getFee_per_square() + "元");

		if ("1".equals(worker.getSex()))
			iv_male.setBackgroundResource(R.drawable.icon_male);
		else
			iv_male.setBackgroundResource(R.drawable.icon_female);

		// 加载头像
		RequestManager.loadImage(worker.getFaceimage(),
				com.android.volley.toolbox.ImageLoader.getImageListener(
						iv_avator, R.drawable.default_portrait,
						R.drawable.default_portrait));
		lv_work.setAdapter(new MyCompanyAdapter(this, worker.getExpList()));
		lv_order.setAdapter(new OrderHistoryAdapter(this, worker
				.getOrderList()));

	}


	/**
	 * Shows a confirm dialog that is created on first use and reused on later calls. Its title
	 * depends on type; OK sends applyAdd and dismisses the dialog, while cancel only dismisses it.
	 */
	private void ShowDWMoreDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.popwindow_designer_worker_more, null, false);
		if (changeDialog == null) {
			changeDialog = new MyDialog(this);
			changeDialog.addContentView(view).setDialogGravity(Gravity.CENTER)
					.setDialogSize(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
		}
		changeDialog.show();
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		Button btn_cancle = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		// 1（设计师），2（施工长）
		switch (type) {
		case 1:
			tv_title.setText("该加装包当前可选设计师已全部查看完，是否需要补充设计师？");
			break;
		case 2:
			tv_title.setText("该加装包当前可选施工长已全部查看完，是否需要补充施工长？");
			break;
		}
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 申请补充设计师或施工长
				applyAdd();
				changeDialog.dismiss();

			}

		});
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeDialog.dismiss();
			}
		});
	}

	/**
	 * Sends supplyMan with the member id, type and case id, without a progress dialog; only status
	 * 1 gives feedback as a toast, and other statuses and network errors stay silent.
	 */
	private void applyAdd() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "supplyMan");
		params.put("user_id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("user_type", String.valueOf(type));
		params.put("case_id", bagorderlist.getCase_id());
		JsonUTF8Request request = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://app.backend.example/services/case", params), null, new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (response.optInt("status") == 1)
							PromptUtil.showToast(BagOrderWorkerAndDesignerActivity.this,
									"申请成功");
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		MyApplication.getmQueue().add(request);

	}
}
