/*
 * Phone-number first step of quick registration: a checkbox gates the next button, and the number
 * is checked locally for emptiness and an exact length of 11 characters before being posted to a
 * check_phone endpoint. A true "state" in the reply opens QuickRegisterPsdActivity with the
 * number; otherwise the server's "error" text is shown. A service link opens a confirm dialog that
 * places a call to a number held in string resources.
 */
package com.talteza.home;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity{
	

	private CheckBox cb_agreement;//点击同意的checkbox
	private Button bt_next;//下一步的按钮
	private EditText et_phone;
	/**
	 * Holds the intent built in the success callback; widgetClick declares its own local of the
	 * same name for the agreement page.
	 */
	private Intent i;
	/**
	 * Created on first use in CallAlertDialog and reused for later taps.
	 */
	private MyAlertDialog	CallAlertDal;//弹出提示框

	

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_regist);
		this.setRightButtonGone();
		this.setTitle("快速注册");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.tv_xieyi).setOnClickListener(this);
		findViewById(R.id.tv_service).setOnClickListener(this);
		bt_next=(Button) findViewById(R.id.btn_regist);
		bt_next.setOnClickListener(this);
		cb_agreement=(CheckBox) findViewById(R.id.cb_agreement);
		// Keeps the next button enabled exactly while the agreement box is ticked.
		cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				bt_next.setEnabled(isChecked);
			}
		});
		cb_agreement.setChecked(false);
		// Set directly as well, because setChecked(false) on a box that is already unchecked fires
		// no change event.
		bt_next.setEnabled(false);
		et_phone=(EditText) findViewById(R.id.et_phone);
		findViewById(R.id.iv_empty).setOnClickListener(this);
	}
	

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.iv_empty:
			et_phone.setText("");
			break;
		case R.id.btn_regist://请求接口判断是否已注册
			 String phone_num = et_phone.getText().toString().trim();
			   if(TextUtils.isEmpty(phone_num)){
				    PromptUtil.showToast(this, "手机号不能 为空");
			     break;
			   }

			   // Only the length is checked, so "12345678901" passes and the ten-digit
			   // "1380013800" is rejected; the characters themselves are not validated here.
			   if(phone_num.length() != 11){
			     PromptUtil.showToast(this, "请输入正确的手机号");
			    break;
			   }
			isRegistered(et_phone.getText().toString().trim());
			break;
			
		case R.id.tv_service://打电话
			CallAlertDialog();
			break;
		case R.id.tv_xieyi:
			Intent i=new Intent(this, RegisterAgreementActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 判断是否已经被注册 
	 */
	private void isRegistered(final String phone ){
		// The progress dialog opened here is closed in both the success and the error callback.
		PromptUtil.createDialog(this).show();
		HashMap<String, String> param = new HashMap<String, String>();
		
		param.put("mob_phone",phone);
	
		
		NormalPostRequest postRequest = new NormalPostRequest("http://php.backend.example/index.php/check_phone",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						PromptUtil.closeProgressDialog();
						try {
							LogUtil.i(response.toString());

							// getBoolean throws JSONException when "state" is missing or not a
							// boolean; that case is only printed, and the dialog has already been
							// closed.
							if(response.getBoolean("state")){
								
								i = new Intent(RegistActivity.this, QuickRegisterPsdActivity.class);
								// Passes the field's text as it stands when the reply arrives.
								i.putExtra("phonenum", et_phone.getText().toString());
								startActivity(i);
								finish(false);
							}else {
								PromptUtil.showToast(RegistActivity.this, response.optString("error"));
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(RegistActivity.this, R.string.Network_error);
					}
				}, param,1);
		MyApplication.getmQueue().add(postRequest);
		
	}
	
	/**
	 * 弹出是否拨打电话的弹框
	 */
	private void CallAlertDialog() {
		// 打电话
		if (CallAlertDal == null) {
			CallAlertDal = new MyAlertDialog(this);
		}
		CallAlertDal
				.setMessage(R.string.string_contact_title, 16,
						R.color.black, Gravity.CENTER)
				.setConfirmButtonText("呼叫")
				.setOnConfirmListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						CallAlertDal.dismiss();
						// ACTION_CALL places the call directly instead of opening the dialer, so
						// this dialog's confirm button is what starts it.
						Intent phoneIntent = new Intent(
								"android.intent.action.CALL", Uri.parse("tel:"
										+ getResources().getString(R.string.string_contact)));
						startActivity(phoneIntent);
						overridePendingTransition(R.anim.move_push_in,
								R.anim.move_push_out);
						
					}
					
				}).show();
	}
}
