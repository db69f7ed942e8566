/*
 * Collects contact and house details to book the package passed in the launching intent's
 * "package" extra, then submits them by one of two requests. initWidget binds the views and makes
 * the submit button depend on both agreement checkboxes. widgetClick handles every click: it
 * validates input with inputOK, then calls SubmitData when the package has a non-zero deposit and
 * informationData otherwise. A progress dialog is shown before either request and closed by its
 * callbacks, except when SubmitData succeeds and the screen moves on to payment. Share callbacks
 * from the popup are re-posted through UIHandler to handleMessage, which dismisses the popup.
 */
package com.talteza.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.CaseShareBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.SharePopupWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InputOrderActivity extends BaseActivity implements
		PlatformActionListener, Handler.Callback

{
	/**
	 * One picker is shared by both house rows, and each row click swaps in its own array and
	 * choice listener before the user picks.
	 */
	private StringWheelDialog wheelDialog;
	@ViewInject(R.id.et_name)
	EditText et_name;
	@ViewInject(R.id.et_phone)
	EditText et_phone;
	@ViewInject(R.id.et_add)
	EditText et_add;
	@ViewInject(R.id.et_square)
	EditText et_square;
	@ViewInject(R.id.cb_arp_agreement)
	CheckBox cb_agreement;
	@ViewInject(R.id.cb_agree)
	CheckBox cb_agree;
	@ViewInject(R.id.tv_info)
	TextView tv_info;
	@ViewInject(R.id.tv_package_detail)
	TextView tv_package_detail;
	@ViewInject(R.id.input_flat_type_tv)
	TextView flattypeTxt;
	@ViewInject(R.id.input_flat_inner_type_tv)
	TextView flatinnertypeTxt;
	/**
	 * flattypeStr and flattypeinnnerStr stay null until a picker choice is made, and inputOK does
	 * not check them, so either can be sent as null.
	 */
	private String flattypeStr;
	private MyAlertDialog dialog;
	private String flattypeinnnerStr;
	private String[] arr_flat_type;
	private String[] arr_flat_inner_type;
	private Button bt_prebook;
	private CaseShareBean packageBean;
	private Intent i;
	private TextView tv_aggreebag;
	/**
	 * A new popup is created on each share click once logged in, and handleMessage dismisses
	 * whichever one is current.
	 */
	private SharePopupWindow share;// 分享

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_input_order);
		ViewUtils.inject(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		bt_prebook = (Button) findViewById(R.id.btn_sure);
		bt_prebook.setOnClickListener(this);
		findViewById(R.id.flat_type_ll).setOnClickListener(this);
		findViewById(R.id.flat_inner_type_ll).setOnClickListener(this);
		findViewById(R.id.tv_handsel).setOnClickListener(this);
		setRightButtonDrawable(R.drawable.share_icon_yello);
		tv_aggreebag = (TextView) findViewById(R.id.tv_bag_agreement);
		tv_aggreebag.setText("《家装包交易协议》");
		tv_aggreebag.setOnClickListener(this);
		tv_package_detail.setOnClickListener(this);
		// The launching intent must supply a "package" extra, because the next line dereferences
		// it at once.
		packageBean = (CaseShareBean) getIntent().getSerializableExtra(
				"package");
		setTitle("预定" + packageBean.getCase_price() + "元套餐");
		tv_info.setText("预定"
				+ packageBean.getCase_price()
				+ "元/平装修套餐，生成订单后，请支付"
				+ packageBean.getDeposit()
				+ "元定金。我们会在24小时之内联系您！");
		// Both checkbox listeners apply the same rule: the submit button is enabled only while
		// both boxes are checked, and unchecking either one disables it again.
		cb_agreement
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked && cb_agree.isChecked()) {
							bt_prebook.setEnabled(true);
						} else {
							bt_prebook.setEnabled(false);
						}

					}
				});

		cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked && cb_agreement.isChecked()) {
					bt_prebook.setEnabled(true);
				} else {
					bt_prebook.setEnabled(false);
				}

			}
		});

		wheelDialog = new StringWheelDialog(this);
		arr_flat_type = getResources().getStringArray(R.array.flat_type);
		arr_flat_inner_type = getResources().getStringArray(
				R.array.flat_inner_type);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btn_back:
			// The exit-confirm dialog is built on the first back press and reused after that; its
			// confirm handler dismisses it and closes the screen without submitting.
			if (dialog == null) {

				dialog = new MyAlertDialog(InputOrderActivity.this)
						.setMessage("您还没有提交预定，确定退出吗？", 18, R.color.black,
								Gravity.CENTER)
						.setOnConfirmListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								finish();
							}
						});
			}
			dialog.show();
			break;
		// 选择户型
		case R.id.flat_type_ll:
			// This row loads the flat_inner_type array and writes the choice into flattypeStr,
			// while the other row does the reverse. The picker returns an index into whichever
			// array was set, so the array id and the array read by chooseClick must always change
			// together.
			wheelDialog.setArrayId(R.array.flat_inner_type);
			wheelDialog.showWheelDialog();
			wheelDialog.show();
			// Setting this listener replaces the one left by the other row, so a choice always
			// lands in the row that was clicked last.
			wheelDialog.setMyDialogClick(new StringWheelDialog.MyDialogClick() {

				public void chooseClick(int position) {
					flattypeStr = arr_flat_inner_type[position];
					flattypeTxt.setText(flattypeStr);

				}
			});
			break;
		case R.id.flat_inner_type_ll:
			wheelDialog.setArrayId(R.array.flat_type);
			wheelDialog.showWheelDialog();
			wheelDialog.show();
			wheelDialog.setMyDialogClick(new StringWheelDialog.MyDialogClick() {

				public void chooseClick(int position) {
					flattypeinnnerStr = arr_flat_type[position];
					flatinnertypeTxt.setText(flattypeinnnerStr);
				}
			});
			break;
		// 提交预定
		case R.id.btn_sure:
			String nameStr = et_name.getText().toString();
			String phoneStr = et_phone.getText().toString();
			String addressStr = et_add.getText().toString();
			String squareStr = et_square.getText().toString();

			// inputOK shows its own toast on failure, so a plain return is enough here.
			if (!inputOK(nameStr, phoneStr, addressStr, squareStr))
				return;
			PromptUtil.createDialog(this).show();
			// The deposit decides the route. A deposit such as "500" goes to SubmitData and then
			// payment. A null deposit, the text "null", or a value that parses to 0 (for example
			// "0.00") goes to informationData.
			if (packageBean.getDeposit() != null
					&& !"null".equals(packageBean.getDeposit())
					&& Float.parseFloat(packageBean.getDeposit()) != 0) {
				SubmitData(nameStr, phoneStr, addressStr, flattypeStr,
						flattypeinnnerStr, squareStr, packageBean.getDeposit());
			} else {
				informationData(nameStr, phoneStr, addressStr, flattypeStr,
						flattypeinnnerStr, squareStr);
			}

			break;
		// 右上按钮
		case R.id.btn_right:
			// Sharing requires a login; without one, the login screen opens instead. With a login,
			// the package's booking_info becomes the share content.
			if (!CommonUtils.isLogin()) {
				i = new Intent(this, LoginActivity.class);
				startActivity(i);
			} else {
				String booking_info = packageBean.getBooking_info();
				share = new SharePopupWindow(InputOrderActivity.this,
						booking_info);
				share.showShareWindow();
				share.show();
			}
			break;

		case R.id.tv_handsel:
			Intent intent = new Intent(InputOrderActivity.this,
					HandselRefundActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;

		case R.id.tv_package_detail:
			i = new Intent(InputOrderActivity.this, PackageInfoTextActivity.class);
			i.putExtra("case_id", packageBean.getCase_id());
			startActivity(i);
			break;
		case R.id.tv_bag_agreement:
			Intent intenta = new Intent(InputOrderActivity.this,
					BagBuyAgreementActivity.class);
			startActivity(intenta);
			overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;

		default:
			break;
		}
	}

	/**
	 * 提交订单信息
	 * 
	 * @param nameStr
	 * @param phoneStr
	 * @param addressStr
	 * @param flattypeStr
	 * @param flattypeinnnerStr
	 * @param squareStr
	 */
	private void SubmitData(String nameStr, String phoneStr, String addressStr,
			String flattypeStr, String flattypeinnnerStr, String squareStr,
			final String money) {
		// Builds the query string for a GET to the case service with act=item_edit; the user id is
		// the member id stored at login.
		HashMap<String, String> param = new HashMap<String, String>();

		param.put("case_id", packageBean.getCase_id());
		param.put("contact_name", nameStr);
		param.put("contact_tel", phoneStr);
		param.put("contact_address", addressStr);
		param.put("house_type", flattypeStr);
		param.put("house_layout", flattypeinnnerStr);
		param.put("floor_area", squareStr);
		param.put("is_adornment", "1");
		param.put("user_id",
				CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("act", "item_edit");

		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,

		URL.getUrl("http://app.example/services/case", param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						// Only an integer status of 1 counts as success. The returned PaySN and
						// the deposit, passed as total, go to PayWayActivity, and the progress
						// dialog is not closed on this path before the screen finishes.
						if (obj.optInt("status") == 1) {

							Intent i = new Intent(getApplicationContext(),
									PayWayActivity.class);
							i.putExtra("PaySN", obj.optString("PaySN"));
							i.putExtra("total", money);
							i.putExtra("pcatid", "1");
							i.putExtra("deposit", true);
							startActivity(i);
							finish();
						} else {
							PromptUtil.showToast(getApplicationContext(),
									"预约失败，请稍后再试");
							PromptUtil.closeProgressDialog();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// On network failure the progress dialog is closed, so the user can try
						// submitting again.
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	private boolean inputOK(String nameStr, String phoneStr, String addressStr,
			String squareStr) {
		boolean ok = false;
		// Checks run in a fixed order and stop at the first failure, so only one toast shows. The
		// phone length is measured on the untrimmed text, and its characters are not checked to be
		// digits.
		if (TextUtils.isEmpty(nameStr.trim())) {
			PromptUtil.showToast(this, "请输入姓名");
		}
		else if (TextUtils.isEmpty(phoneStr.trim()) || phoneStr.length() != 11) {
			PromptUtil.showToast(this, "请输入正确的联系方式");
		} else if (TextUtils.isEmpty(addressStr.trim())) {
			PromptUtil.showToast(this, "请输入地址");
		} else if (TextUtils.isEmpty(squareStr.trim())) {
			PromptUtil.showToast(this, "请输入建筑面积");
		} else {
			ok = true;
		}
		return ok;
	}

	/**
	 * 提交家装包订单
	 * 
	 * @param nameStr
	 * @param phoneStr
	 * @param addressStr
	 * @param flattypeStr
	 * @param flattypeinnnerStr
	 * @param squareStr
	 */
	private void informationData(String nameStr, String phoneStr,
			String addressStr, String flattypeStr, String flattypeinnnerStr,
			String squareStr) {
		// Sends the same fields as SubmitData but without act, as POST form parameters to the
		// cases endpoint, and leads to no payment step.
		Map<String, String> params = new HashMap<String, String>();
		params.put("case_id", packageBean.getCase_id());
		params.put("contact_name", nameStr);
		params.put("contact_tel", phoneStr);
		params.put("contact_address", addressStr);
		params.put("house_type", flattypeStr);
		params.put("house_layout", flattypeinnnerStr);
		params.put("floor_area", squareStr);
		params.put("is_adornment", "1");
		params.put("user_id", CommonUtils
				.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		LogUtil.i("提交家装包订单", params.toString());
		Request<JSONObject> request = new NormalPostRequest("http://web.example/index.php/cases",

		new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i("EDIT_ADDRESS_UPDATE.response" + response.toString());
				PromptUtil.closeProgressDialog();
				// Success here is a boolean status field, unlike the integer check in SubmitData.
				// On success the booking list opens and this screen closes; on failure the user
				// stays on the form.
				if (response.optBoolean("status")) {
					PromptUtil.showToast(InputOrderActivity.this, "预约成功");
					Intent intent = new Intent(InputOrderActivity.this,
							BagOrderListActivity.class);
					startActivity(intent);
					finish(false);
				} else {
					PromptUtil.showToast(InputOrderActivity.this, "预约失败,请重试");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.i("EDIT_ADDRESS_UPDATE.error" + error.getMessage());
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(InputOrderActivity.this,
						R.string.Network_error);
			}
		}, params, 1);

		MyApplication.getmQueue().add(request);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// The share callbacks only post messages: cancel sends what=0, error sends what=1, and
		// completion leaves what at its default 0 and sets arg1=1 with the action and platform.
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		/** 在这个方法填写出错后的处理 */
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only an error message (what==1) shows a toast, but every message, including cancel and
		// completion, dismisses the share popup.
		if (msg.what == 1) {
			Toast.makeText(InputOrderActivity.this, "分享失败", Toast.LENGTH_SHORT)
					.show();
		}
		if (share != null) {
			share.dismiss();
		}

		return false;
	}

}
