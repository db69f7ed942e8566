/*
 * Shows a form for the delivery address of a zero-price order, either for entry and submission or
 * as a read-only view. The intent's "flag" decides the mode in initWidget. With 0, the
 * order_store_sn is kept and the submit button is shown. Any other value fills the three fields
 * from the intent, disables them and hides submit. commitAddr validates the fields and sends them
 * with a GET request. On success it broadcasts an order event and closes.
 */
package com.talteza.home;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.event.CommonGoodsOrderEvent;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class ZeroBuyAddressActivity extends BaseActivity{
	private TextView et_addr, et_name, et_phone;
	private	String order_store_sn,name,addr,phone;
	private int flag;
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_zero_buy_address);
		setTitle("零元购地址");
		setRightButtonGone();
		flag = getIntent().getIntExtra("flag", 0);//0 提交地址，其他值只显示已填地址
		setRightText("提交");
		setRightTextSize(16);
		setRightTextColor(getResources().getColor(R.color.text_main_pre_text));
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_right_tv).setOnClickListener(this);
		
		et_name = (TextView)findViewById(R.id.et_contact_name);
		et_addr = (TextView)findViewById(R.id.et_contact_addr);
		et_phone = (TextView)findViewById(R.id.et_contact_phone);
		// Only submit mode reads order_store_sn; in view mode it stays null.
		if(flag == 0){
			order_store_sn = getIntent().getStringExtra("order_store_sn");
			setRightTextVisible();
		}else{
			setRightTextGone();
			name = getIntent().getStringExtra("name");
			addr = getIntent().getStringExtra("addr");
			phone = getIntent().getStringExtra("phone");
			et_name.setEnabled(false);
			et_name.setText(name);
			et_addr.setEnabled(false);
			et_addr.setText(addr);
			et_phone.setEnabled(false);
			et_phone.setText(phone);
		}
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right_tv:
			commitAddr();
			break;
		default:
			break;
		}
	}
	private void commitAddr(){
		// Checks trimmed name, address and phone in that order; the first empty one shows its
		// prompt and stops the submission.
		if("".equals(et_name.getText().toString().trim())){
			PromptUtil.showToast(ZeroBuyAddressActivity.this, "请填写收货人姓名");
			return;
		}else if("".equals(et_addr.getText().toString().trim())){
			PromptUtil.showToast(ZeroBuyAddressActivity.this, "请填写收货地址");
			return;
		}else if("".equals(et_phone.getText().toString().trim())){
			PromptUtil.showToast(ZeroBuyAddressActivity.this, "请填写联系电话");
			return;
		}
		// The progress dialog shown here is closed in both the response and the error callback.
		PromptUtil.createDialog(ZeroBuyAddressActivity.this).show();
		HashMap<String, String> params = new HashMap<>();
		// The user id comes from stored preferences, and all values are encoded into the query
		// string, not a request body.
		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("act", "zero_address");
		params.put("user_name", et_name.getText().toString().trim());
		params.put("address", et_addr.getText().toString().trim());
		params.put("mob_phone", et_phone.getText().toString().trim());
		params.put("order_store_sn", order_store_sn);
		JsonUTF8Request	restRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://api.example/services/zeroBuy", params), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtil.d("zero_address_commit", response.toString());
						PromptUtil.closeProgressDialog();
						// optInt yields 0 when status is missing, so a malformed reply counts as a
						// failure and the form stays open for retry.
						if(response.optInt("status") == 1){
							PromptUtil.showToast(ZeroBuyAddressActivity.this, "提交成功");
							// Posts an empty CommonGoodsOrderEvent so any subscribed order screens
							// can refresh before this one closes.
							EventBus.getDefault().post(new CommonGoodsOrderEvent());
							finish();
						}else{
							PromptUtil.showToast(ZeroBuyAddressActivity.this, "提交失败，请重试");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(ZeroBuyAddressActivity.this, R.string.networkerror);
					}
				});
		MyApplication.getmQueue().add(restRequest);
	}
	
}
