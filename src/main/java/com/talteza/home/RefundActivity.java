/*
 * Lets the user submit a refund request with a written reason for one order. The order id comes
 * from the "order_store_sn" extra. A non-empty reason is sent to the payment service together with
 * the stored member id. On success, an order event is posted on EventBus and the screen closes.
 */
package com.talteza.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.event.CommonGoodsOrderEvent;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundActivity extends BaseActivity {

	private EditText et_reason;
	private String order_store_sn;
	private Button bt_submit;
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_refund);
		setTitle("申请退款");
		setRightButtonGone();
		
		InitView();
	}

	private void InitView() {
		
		// If the extra is missing, the order id stays null and is sent as it is.
		order_store_sn = getIntent().getStringExtra("order_store_sn");
		
		et_reason = (EditText)findViewById(R.id.et_reason);
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		bt_submit = (Button)findViewById(R.id.btn_submit);
		bt_submit.setOnClickListener(this);
		
	}

	

	@Override
	public void widgetClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.btn_submit:
			// The reason is trimmed, so input made only of spaces is refused.
			if(TextUtils.isEmpty(et_reason.getText().toString().trim())){
				PromptUtil.showToast(RefundActivity.this, "请选择退款说明");
			}else{
				refund();
			}
			
			break;
			
		case R.id.btn_back:
			finish();
			break;
		
		default:
			break;
		}
	}
	
	
	private void refund() {
		
		PromptUtil.createDialog(this).show();
		// Disabling submit until a response or error arrives prevents duplicate requests.
		bt_submit.setEnabled(false);
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "item_cancel");
		param.put("order_store_sn", order_store_sn);
		param.put("change_description", et_reason.getText().toString().trim());
		// The user id comes from shared preferences, not from the intent.
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));

		Request<JSONObject> request = new NormalPostRequest(
				"http://api.homeapp-service.example/services/weixinpay", new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LogUtil.i("apply_for_return.response" + response.toString());
						PromptUtil.closeProgressDialog();
						try {
							// Submit is re-enabled before the status is checked, so a rejected
							// request can be retried.
							bt_submit.setEnabled(true);
							if(response.getInt("status")==1){
								PromptUtil.showToast(getApplicationContext(), "提交成功");
								// Posting the event lets order screens subscribed on the default
								// EventBus react before this screen finishes.
								EventBus.getDefault().post(new CommonGoodsOrderEvent());
								finish();
							}else{
								PromptUtil.showToast(RefundActivity.this, response.optString("message"));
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
						PromptUtil.showToast(RefundActivity.this,
								R.string.Network_error);
					}
				}, param, 1);

		MyApplication.getmQueue().add(request);
		
	}
		
}
