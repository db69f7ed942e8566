/*
 * Android screen for requesting a return and refund on one ordered item or one discount package,
 * both passed in through the launching intent. It shows the paid price as the refund ceiling and
 * lets the user pick a return reason from a wheel dialog. Submission only becomes possible once
 * the agreement box is checked. Submitting posts the form with Volley; success updates the item's
 * status, posts an order event, closes the apply-result screen and finishes with RESULT_OK, while
 * a failure re-enables the button.
 */
package com.talteza.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.AppManager;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.DiscountPackage;
import com.talteza.home.entity.OrderGoods;
import com.talteza.home.entity.event.CommonGoodsOrderEvent;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyForReturnShopActivity extends BaseActivity {
	private RelativeLayout rl_tuihuo;
	private TextView tv_reason;
	private TextView tv_reason_title;
	private TextView tv_tuihuo;
	private TextView tv_pay;
	private TextView tv_return_money;
	private EditText et_returnshop;

	private StringWheelDialog wheelDialog;
	private CheckBox cb_agreement;
	private String rasonStr;
	private String rasonService;
	private Button bt_submit;
	private String[] arr_return_reason;
	private String[] arr_shop_service;

	/**
	 * Sent as the request's refund_type; because it is fixed at "1", a successful reply sets an
	 * item's detail status to "71".
	 */
	private final String refund_type = "1";
	private OrderGoods goods;

	private DiscountPackage discountPackage;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_apply_returnshop);
		setTitle("申请退货");
		setRightButtonGone();
		// At least one of goods and discountPackage must be present, because InitView reads a
		// price from one of them with no null fallback.
		goods = (OrderGoods) getIntent().getSerializableExtra("model");
		discountPackage = (DiscountPackage) getIntent().getSerializableExtra("model_discount");
		// Must run before the listener and the lines below, since it assigns bt_submit,
		// tv_reason_title, tv_tuihuo and rl_tuihuo.
		InitView();
		cb_agreement = (CheckBox) findViewById(R.id.publish_eva_is_anonymous_cb);
		// The submit button's enabled state simply mirrors the agreement checkbox.
		cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					bt_submit.setEnabled(true);
				} else {
					bt_submit.setEnabled(false);
				}
			}
		});
		cb_agreement.setChecked(false);

		wheelDialog = new StringWheelDialog(this);

		arr_return_reason = getResources().getStringArray(R.array.return_shop_rason);
		arr_shop_service = getResources().getStringArray(R.array.return_shop_service);

		findViewById(R.id.applyforreturn_agreement_tv).setOnClickListener(this);
		// The service type is preset to "退货" and its row is disabled, so the service picker cannot
		// be opened by a click and the type check on submit passes.
		rasonService = "退货";

		tv_reason_title.setText("退货原因");
		tv_tuihuo.setText(rasonService);
		rl_tuihuo.setEnabled(false);

	}

	private void InitView() {
		tv_reason_title = (TextView) findViewById(R.id.tv_return_reason_title);
		tv_reason = (TextView) findViewById(R.id.returnshop_rason_tv);
		et_returnshop = (EditText) findViewById(R.id.returnshop_et);
		tv_tuihuo = (TextView) findViewById(R.id.tuihuo_tv);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_return_money = (TextView) findViewById(R.id.tv_return_money);
		// The price shown prefers the package when one is present, which is the opposite of
		// getApplyReturn, where goods is preferred.
		if (discountPackage != null) {
			tv_pay.setText("￥" + discountPackage.getReal_price());
			tv_return_money.setText("最多" + discountPackage.getReal_price() + "元");

		} else {
			tv_pay.setText("￥" + goods.getReal_price());
			tv_return_money.setText("最多" + goods.getReal_price() + "元");
		}

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.apply_returnshop_rl).setOnClickListener(this);
		rl_tuihuo = (RelativeLayout) findViewById(R.id.apply_returnshop_service_rl);
		rl_tuihuo.setOnClickListener(this);
		bt_submit = (Button) findViewById(R.id.btn_submit);
		bt_submit.setEnabled(false);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.apply_returnshop_rl:
			// One wheelDialog serves both lists; the array and the callback are replaced on each
			// open, so a chosen position indexes the array just set, e.g. position 0 selects the
			// first entry of return_shop_rason.
			wheelDialog.setArrays(arr_return_reason);
			wheelDialog.showWheelDialog();
			wheelDialog.show();
			wheelDialog.setMyDialogClick(new StringWheelDialog.MyDialogClick() {
				@Override
				public void chooseClick(int position) {
					rasonStr = arr_return_reason[position];
					tv_reason.setText(rasonStr);
				}
			});
			break;
		case R.id.apply_returnshop_service_rl:
			wheelDialog.setArrays(arr_shop_service);
			wheelDialog.showWheelDialog();
			wheelDialog.show();
			wheelDialog.setMyDialogClick(new StringWheelDialog.MyDialogClick() {
				@Override
				public void chooseClick(int poition) {
					rasonService = arr_shop_service[poition];
					tv_tuihuo.setText(rasonService);
				}
			});
			break;
		case R.id.applyforreturn_agreement_tv:
			Intent i = new Intent(this, ApplyForReturnAgreementActivity.class);
			startActivity(i);
			break;
		case R.id.btn_submit:
			// The type is checked before the reason, so only one prompt is shown at a time; the
			// free-text description is optional.
			if (TextUtils.isEmpty(rasonService)) {
				PromptUtil.showToast(this, "请选择退货类型");
			} else if (TextUtils.isEmpty(rasonStr)) {
				PromptUtil.showToast(this, "请选择退货原因");
			} else {
				getApplyReturn();
			}

			break;

		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void getApplyReturn() {
		PromptUtil.createDialog(this).show();
		// Disabled while the request is pending so repeated taps cannot send duplicates; it is
		// re-enabled on a non-success status or a network error.
		bt_submit.setEnabled(false);
		final HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "item_refund");
		// When goods is present, its detail id and price are used; otherwise both come from the
		// discount package.
		param.put("order_detail_id", goods != null ? goods.getDetail_id() : discountPackage.getOrder_detail_id());

		param.put("refund_type", refund_type);
		param.put("price", goods != null ? goods.getReal_price() : discountPackage.getReal_price());

		param.put("change_reason", rasonStr);

		param.put("change_description", et_returnshop.getText().toString());
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

		NormalPostRequest request = new NormalPostRequest("http://api.shop.example/services/weixinpay",
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.i("apply_for_return.response" + response.toString());
				PromptUtil.closeProgressDialog();
				try {
					// Only status 1 counts as success; any other status shows the server's message
					// and leaves the screen open for another try.
					if (response.getInt("status") == 1) {

						// Update the goods item's status according to the submitted refund type; a
						// package has no goods item here
						if (goods != null && "1".equals(param.get("refund_type"))) {
							goods.setOrder_detail_status("71");
						}

						if (goods != null && "2".equals(param.get("refund_type"))) {
							goods.setOrder_detail_status("73");
						}

						PromptUtil.showToast(getApplicationContext(), "提交成功");
						Intent intent = new Intent();
						intent.putExtra("model", goods);
						EventBus.getDefault().post(new CommonGoodsOrderEvent());
						// Any ApplyResultActivity still on the stack is closed before this screen
						// returns its result.
						AppManager.getAppManager().finishActivity(ApplyResultActivity.class);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						bt_submit.setEnabled(true);
						PromptUtil.showToast(ApplyForReturnShopActivity.this, response.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				bt_submit.setEnabled(true);
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(ApplyForReturnShopActivity.this, R.string.Network_error);
			}
		}, param, 1);
		// Callbacks run later, once the queue delivers the response; until then only the progress
		// dialog is visible.
		MyApplication.getmQueue().add(request);
	}
}
