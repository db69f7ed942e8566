/*
 * Shows a friend's remark name passed in through the intent and lets the user change it in a
 * pop-up dialog. On confirm, a non-empty name is sent with the friend id and the stored member id
 * as query parameters of a Volley GET request to a user-info service. A response status of 1 shows
 * a success toast and closes the dialog; any other status or a network error shows a failure
 * toast.
 */
package com.talteza.home;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资料设置页面
 * 
 */

public class DataSetActivity extends BaseActivity {

	private TextView tv_nick_name;
	private RelativeLayout rl_nick_name;
	/**
	 * Read from the "user_name" extra; shown in the row and used to prefill the dialog's edit box.
	 */
	private String nick_name;
	/**
	 * Read from the "freinds_id" extra and sent as the friend_id parameter.
	 */
	private String freinds_id;
	/**
	 * Created on the first edit click and reused on later clicks.
	 */
	private MyDialog dialog;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_data_set);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("资料设置");
		setRightButtonGone();
		nick_name = getIntent().getStringExtra("user_name");
		freinds_id = getIntent().getStringExtra("freinds_id");
		System.out.println("freinds_id--" + freinds_id);
		InitViews();
	}

	/**
	 * Must run after setContentView in initWidget, or findViewById finds no views.
	 */
	private void InitViews() {
		tv_nick_name = (TextView) findViewById(R.id.nick_name_tv);
		rl_nick_name = (RelativeLayout) findViewById(R.id.change_nick_name_rl);
		tv_nick_name.setText(nick_name);
		rl_nick_name.setOnClickListener(this);

	}

	/**
	 * Back closes the page; the name row opens the edit dialog.
	 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.change_nick_name_rl:
			ChangeAlerDialog(freinds_id);
			break;

		default:
			break;
		}

	}

	/**
	 * A fresh content view is inflated on every call, but it is added to the dialog only when the
	 * dialog is first built.
	 */
	private void ChangeAlerDialog(String order_logid) {
		View view = getLayoutInflater().inflate(R.layout.name_alert_dialog,
				null, false);
		if (dialog == null) {
			dialog = new MyDialog(this);
			dialog.addContentView(view).setDialogGravity(17)
					.setDialogSize(WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
		}
		dialog.show();
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		final EditText et_areasize = (EditText) view
				.findViewById(R.id.pop_name_et);
		Button btn_tongguo = (Button) view.findViewById(R.id.name_btn_cancle);
		Button btn_nottongguo = (Button) view.findViewById(R.id.name_btn_addto);
		tv_title.setText("备注名");
		tv_title.setTextSize(20);
		btn_tongguo.setText("取消");
		btn_tongguo.setTextColor(getResources().getColor(R.color.text_black));
		btn_nottongguo.setText("完成");
		btn_nottongguo.setTextColor(getResources().getColor(
				R.color.text_main_pre_text));
		// Prefills the box with the name received from the intent.
		et_areasize.setText(nick_name);
		btn_nottongguo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty input sends no request and only shows a toast.
				if (!TextUtils.isEmpty(et_areasize.getText().toString())) {
					// This progress dialog is closed in both the success and the error callbacks.
					PromptUtil.createDialog(DataSetActivity.this).show();
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("act", "friendRemark");
					param.put("remarks", et_areasize.getText().toString());
					param.put("friend_id", freinds_id);
					param.put("user_id", CommonUtils
							.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
					JsonUTF8Request getRequest = new JsonUTF8Request(
							Request.Method.GET, URL.getUrl(
									"http://service.example/services/userinfo",
									param), null,
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject obj) {
									LogUtil.i("MyCare.list" + obj.toString());
									PromptUtil.closeProgressDialog();
									try {
										// Status 0 and any other value both show the same failure
										// toast and leave the dialog open; a missing status field
										// throws JSONException, which is only printed, so no toast
										// appears.
										if (obj.getInt("status") == 1) {
											PromptUtil.showToast(DataSetActivity.this,
													"修改资料成功");
											dialog.dismiss();
										} else if (obj.getInt("status") == 0) {
											PromptUtil.showToast(DataSetActivity.this,
													"提交失败");
										} else {
											PromptUtil.showToast(DataSetActivity.this,
													"提交失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									PromptUtil.closeProgressDialog();
									PromptUtil.showToast(DataSetActivity.this,
											R.string.Network_error);

								}
							});
					// Volley delivers both callbacks on the main thread, so they can update the UI
					// directly.
					MyApplication.getmQueue().add(getRequest);

				} else {
					PromptUtil
							.showToast(DataSetActivity.this, "请输入总平方数");
				}
			}
		});
		btn_tongguo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel closes the dialog without sending anything.
				dialog.dismiss();

			}
		});
	}

}
