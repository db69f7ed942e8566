/*
 * Shows the outcome of a return request for one order line and lets the user act on it. initWidget
 * reads the intent extras and immediately calls getApplyResult, which posts an order_reason query
 * and reveals the agree or disagree panel from the reply. isCommonGoods decides whether order or
 * discountPackage supplies the order detail id for every request and for the reapply hand-off.
 * Clicks go through widgetClick. The agree panel's button lazily builds a logistics dialog whose
 * confirm button routes back into widgetClick and on to commitLogistic, while the other buttons
 * place a call or restart the request in ApplyForReturnShopActivity.
 */
package com.talteza.home;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.ApplyForReturnResultModel;
import com.talteza.home.entity.DiscountPackage;
import com.talteza.home.entity.OrderGoods;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LoadUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.StrUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyResultActivity extends BaseActivity {

	private LinearLayout ll_agree;
	private Button bt_apply_confirm;
	private LinearLayout ll_disagree;
	private TextView tv_agree_content;
	private TextView tv_disagree_content;
	private LoadUtils loadUtils;
	private OrderGoods order;
	private DiscountPackage discountPackage;
	/**
	 * Defaults to false, so the discountPackage path is taken unless the caller sets the extra to
	 * true.
	 */
	private boolean isCommonGoods = false;
	private EditText et_logistic_company;
	private EditText et_logistic_no;
	private MyDialog dialog; // 填写物流信息
	private MyAlertDialog CallAlertDal;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_apply_result);
		setTitle("处理结果");
		setRightButtonGone();
		findViewById(R.id.btn_back).setOnClickListener(this);
		ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
		tv_agree_content = (TextView) findViewById(R.id.tv_agree_content);
		bt_apply_confirm = (Button) findViewById(R.id.bt_apply_confirm);
		bt_apply_confirm.setOnClickListener(this);

		ll_disagree = (LinearLayout) findViewById(R.id.ll_disagree);
		tv_disagree_content = (TextView) findViewById(R.id.tv_disagree_content);

		findViewById(R.id.tv_contact).setOnClickListener(this);
		findViewById(R.id.tv_apply).setOnClickListener(this);

		// Only the extra matching isCommonGoods has to be present; the other may be null because
		// every later read picks one of the two by that flag.
		order = (OrderGoods) getIntent().getSerializableExtra("model");
		discountPackage = (DiscountPackage) getIntent().getSerializableExtra("model_discount");
		isCommonGoods = getIntent().getBooleanExtra("isCommonGoods", false);
		loadUtils = LoadUtils.getInstance(this);

		getApplyResult();

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.bt_apply_confirm://填写物流信息
			// The dialog and its two EditText fields are created once and reused, so text typed
			// earlier is still there when the dialog is shown again; commitLogistic relies on
			// these fields existing, which holds because bt_confirm only lives inside this dialog.
			if (dialog == null) {
				dialog = new MyDialog(this);
				View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_apply_for_return_logistic, null);

				et_logistic_company = (EditText) contentView.findViewById(R.id.et_logistic_company);
				et_logistic_no = (EditText) contentView.findViewById(R.id.et_logistic_no);
				contentView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Passing the activity as listener sends the confirm tap through widgetClick,
				// where it lands in the bt_confirm case.
				contentView.findViewById(R.id.bt_confirm).setOnClickListener(this);

				// The width is 320 dp converted to pixels for the current screen density, and the
				// height wraps the content.
				dialog.addContentView(contentView).setDialogSize(StrUtil.dp2px(getResources(), 320),
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			dialog.show();
			break;
		case R.id.tv_contact:// 联系售后
			CallAlertDialog();
			break;
		case R.id.tv_apply: //重新申请
			// Hands over the same extras this screen received so the next screen can build a fresh
			// request for the same order line.
			Intent intent = new Intent(ApplyResultActivity.this, ApplyForReturnShopActivity.class);
			if (isCommonGoods) {// 普通商品
				intent.putExtra("model", order);
			} else {
				intent.putExtra("model_discount", discountPackage);
			}
			intent.putExtra("isCommonGoods", isCommonGoods);
			startActivity(intent);
			finish(false);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.bt_confirm:
			commitLogistic();
			break;
		default:
			break;
		}
	}

	/**
	 * 拨打客服电话
	 */
	private void CallAlertDialog() {
		if (CallAlertDal == null) {
			CallAlertDal = new MyAlertDialog(this);
		}

		// The message uses text size 16, black and centred, and the dialog object is reused so
		// repeated taps only reset its text and listener.
		CallAlertDal.setMessage(R.string.string_contact_title, 16, R.color.black, Gravity.CENTER)
				.setConfirmButtonText("呼叫").setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						CallAlertDal.dismiss();
						// The CALL action dials the number from the string resource directly
						// instead of opening the dialer first.
						Intent phoneIntent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + getResources().getString(R.string.string_contact)));

						// 通知activtity处理传入的call服务
						startActivity(phoneIntent);
						overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
					}
				}).show();
	}

	/**
	 * 提交物流信息
	 */
	private void commitLogistic() {
		// Checks run in order (company empty, number empty, number charset), and the first failure
		// shows a toast and returns; the dialog stays open so the user can correct the input.
		if ("".equals(et_logistic_company.getText().toString().trim())) {
			PromptUtil.showToast(this, "请填写物流名称");
		} else if ("".equals(et_logistic_no.getText().toString().trim())) {
			PromptUtil.showToast(this, "请填写物流单号");
		} else if (!verifyOrderNo(et_logistic_no.getText().toString().trim())) {
			PromptUtil.showToast(this, "物流单号含非法字符");
		} else {
			dialog.dismiss();
			// The order detail id comes from order or discountPackage depending on isCommonGoods,
			// matching the id used by getApplyResult.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("act", "item_send");
			if (isCommonGoods) {// 普通商品
				param.put("order_detail_id", order.getDetail_id());
			} else {
				param.put("order_detail_id", discountPackage.getOrder_detail_id());
			}
			param.put("logistic_code", et_logistic_no.getText().toString().trim());
			param.put("logistic_name", et_logistic_company.getText().toString().trim());
			param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			Request<JSONObject> request = new NormalPostRequest("http://shop.example/services/weixinpay",
					new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					LogUtil.i("apply_for_return_logistic_commit.response" + response.toString());
					PromptUtil.closeProgressDialog();
					try {
						// Only status 1 counts as success and closes the screen; any other status
						// shows a retry toast, and the user can reopen the dialog with the
						// previous text intact.
						if (response.getInt("status") == 1) {
							dialog.dismiss();
							PromptUtil.showToast(ApplyResultActivity.this, "提交成功！");
							finish();
						} else {
							PromptUtil.showToast(ApplyResultActivity.this, "提交失败，请重试");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					PromptUtil.showToast(ApplyResultActivity.this, R.string.Network_error);
				}
			}, param, Request.Method.POST);
			MyApplication.getmQueue().add(request);
		}
	}

	/**
	 * Posts an order_reason query for the current order line and user, then shows the agree panel,
	 * the disagree panel or a waiting message depending on the deal status in the reply.
	 */
	private void getApplyResult() {
		loadUtils.load("加载申请处理结果...");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "order_reason");
		if (isCommonGoods) {// 普通商品
			param.put("order_detail_id", order.getDetail_id());
		} else {
			param.put("order_detail_id", discountPackage.getOrder_detail_id());
		}
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		LogUtil.d("apply_result", param.toString());
		Request<JSONObject> request = new NormalPostRequest("http://shop.example/services/weixinpay",
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i("apply_for_return.response" + response.toString());
				PromptUtil.closeProgressDialog();
				try {
					if (response.getInt("status") == 1) {
						loadUtils.success();
						Gson gson = new Gson();
						ApplyForReturnResultModel resultModel = gson.fromJson(response.toString(),
								ApplyForReturnResultModel.class);
						// Deal status 1 shows the agree panel with the reason, 2 shows the
						// disagree panel; any other value, for example 0, falls to the waiting
						// message.
						if (resultModel.getDeal_status() == 1) {// 同意
							ll_agree.setVisibility(View.VISIBLE);
							tv_agree_content.setText(resultModel.getDeal_reason());

							// An is_logistic value of 2 hides the button for entering shipment
							// details; any other value leaves it visible.
							if (resultModel.getIs_logistic() == 2) {
								bt_apply_confirm.setVisibility(View.GONE);
							}

						} else if (resultModel.getDeal_status() == 2) {// 不同意
							ll_disagree.setVisibility(View.VISIBLE);
							tv_disagree_content.setText(resultModel.getDeal_reason());
						} else {
							loadUtils.dataNull("我们正在处理，请耐心等待", null, null);
						}
					} else {
						loadUtils.dataNull("sorry，获取处理结果失败", null, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The retry listener reruns the whole query with freshly built parameters.
				loadUtils.netError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getApplyResult();
					}
				});
			}
		}, param, Request.Method.POST);
		MyApplication.getmQueue().add(request);
	}

	/**
	 * 判断物流单号是否匹配正则 true 匹配 false 不匹配
	 * 
	 * @param str 物流单号
	 * @return boolean
	 */
	private boolean verifyOrderNo(String str) {
		// The number must be one or more ASCII letters or digits, so "SF123abc" passes while
		// "SF-123" or "SF 123" fail; leading and trailing spaces are already trimmed by the
		// caller.
		String regex = "[a-z0-9A-Z]+";
		return str.matches(regex);
	}

}
