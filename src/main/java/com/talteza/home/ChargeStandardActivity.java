/*
 * Lets a construction worker or a designer edit their minimum area and per-square fee and save
 * them with a GET request. The identity extra picks the branch and defaults to CONSTRUCTER when
 * absent. The current values arrive as extras and prefill both fields. Saving needs both fields
 * filled. It then shows a progress dialog and sends act=feeScale with the user's id under a
 * role-specific key. The screen closes only when the reply status is 1.
 */
package com.talteza.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.AppManager;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.UserController;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *收费标准
 */
public class ChargeStandardActivity extends BaseActivity {

	private EditText et_areasize;
	private EditText et_fee;
	/**
	 * These are the identity codes checked in widgetClick. Any other value makes the save button
	 * do nothing.
	 */
	private static final int CONSTRUCTER= 1;//默认为 1
	private static final int DESIGNER=2;
	/**
	 * The role from the identity extra, which selects the service and the id key used when saving.
	 */
	private int type;
	/**
	 * Initial values from the caller, copied into the form by InitViews. Missing extras leave the
	 * fields empty.
	 */
	private String lowsquare;
	private String fee_per_square;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_charge_standard);
		setRightButtonGone();
		setRightTextVisible();
		setRightTextSize(18);
		setRightText("保存");
		setTitle("收费标准");
		setRightTextColor(getResources().getColor(R.color.text_main_pre_text));
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_right_tv).setOnClickListener(this);
		type=getIntent().getIntExtra("identity",CONSTRUCTER);//默认为 1
		fee_per_square=getIntent().getStringExtra("fee_per_square");
		lowsquare=getIntent().getStringExtra("low_square");
		// Runs after the extras are read, because it copies them into the fields.
		InitViews();
		
	}
	
	private void InitViews() {
		et_areasize=(EditText) findViewById(R.id.charge_area_size_et);
		et_fee=(EditText) findViewById(R.id.charge_fee_et);
		et_areasize.setText(lowsquare);
		et_fee.setText(fee_per_square);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right_tv:

			// Both branches send the same fields and differ only in the id key and the service
			// path.
			switch (type) {
			case CONSTRUCTER:// 施工队
				// 点“保存”时，判断两个都不能为空才往下走
				if (!TextUtils.isEmpty(et_areasize.getText().toString())) {
					if (!TextUtils.isEmpty(et_fee.getText().toString())) {
						PromptUtil.createDialog(this).show();

						// 请求接口
						HashMap<String, String> param = new HashMap<>();
						param.put("act", "feeScale");
						// Values are sent as the raw field text; URL.getUrl combines them with the
						// service path for the GET request.
						param.put("low_square", et_areasize.getText()
								.toString());
						param.put("fee_per_square", et_fee.getText().toString());
						// The worker id comes from the user held by UserController.
						param.put("worker_id", UserController.getInstance()
								.getUser().getId());
						JsonUTF8Request getRequest = new JsonUTF8Request(
								Method.GET, URL.getUrl(
										"http://java.backend.example/services/userWork", param),
								null, new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject obj) {
										LogUtil.i("MyCare.list" + obj.toString());
										PromptUtil.closeProgressDialog();
										try {
											// Status 1 counts as saved. Both 0 and every other
											// value show the same failure toast.
											if (obj.getInt("status") == 1) {
												PromptUtil.showToast(
														ChargeStandardActivity.this,
														"提交成功");
												// Asks AppManager to finish activities of this
												// class, then finishes this one directly as well.
												AppManager
														.getAppManager()
														.finishActivity(
																ChargeStandardActivity.class);
												finish();
											} else if (obj.getInt("status") == 0) {
												PromptUtil.showToast(
														ChargeStandardActivity.this,
														"提交失败");
											} else {
												PromptUtil.showToast(
														ChargeStandardActivity.this,
														"提交失败");
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(
											VolleyError error) {
										// The error path also closes the progress dialog so that
										// it does not stay on screen.
										PromptUtil.closeProgressDialog();
										PromptUtil
												.showToast(
														ChargeStandardActivity.this,
														R.string.Network_error);
									}
								});
						MyApplication.getmQueue().add(getRequest);

					} else {
						PromptUtil.showToast(this, "请输入平方收费");
					}
				} else {
					PromptUtil.showToast(this, "请输入平方数");
				}

				break;
			case DESIGNER:// 设计师
				if (!TextUtils.isEmpty(et_areasize.getText().toString())) {
					if (!TextUtils.isEmpty(et_fee.getText().toString())) {
						PromptUtil.createDialog(this).show();

						// 请求接口
						HashMap<String, String> param = new HashMap<>();
						param.put("act", "feeScale");
						param.put("low_square", et_areasize.getText()
								.toString());
						param.put("fee_per_square", et_fee.getText().toString());
						// Designers are identified by designer_id instead of worker_id and go to
						// the designer service.
						param.put("designer_id", UserController.getInstance()
								.getUser().getId());	
						JsonUTF8Request getRequest = new JsonUTF8Request(
								Method.GET, URL.getUrl(
										"http://java.backend.example/services/userDesigner", param),
								null, new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(JSONObject obj) {
										LogUtil.i("MyCare.list" + obj.toString());
										PromptUtil.closeProgressDialog();
										try {
											if (obj.getInt("status") == 1) {
												PromptUtil.showToast(
														ChargeStandardActivity.this,
														"提交成功");
												AppManager
														.getAppManager()
														.finishActivity(
																ChargeStandardActivity.class);
												finish();
											} else if (obj.getInt("status") == 0) {
												PromptUtil.showToast(
														ChargeStandardActivity.this,
														"提交失败");
											}
										} catch (JSONException e) {
											// A reply without an integer status ends here after
											// the dialog has already closed.
											e.printStackTrace();
										}
									}

								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(
											VolleyError error) {
										PromptUtil.closeProgressDialog();
										PromptUtil
												.showToast(
														ChargeStandardActivity.this,
														R.string.Network_error);
									}
								});
						MyApplication.getmQueue().add(getRequest);

					} else {
						PromptUtil.showToast(this, "请输入平方收费");
					}
				} else {
					PromptUtil.showToast(this, "请输入平方数");
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}

}
