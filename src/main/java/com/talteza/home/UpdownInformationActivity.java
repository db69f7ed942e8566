/*
 * Sends a price-drop notice for one goods item. The goods id comes from the "goods_id" extra, the
 * user types an expected price, and a checkbox chooses whether to be told by SMS. UploadDataList
 * posts these fields with the stored member id. On a true status it sets result 1 and closes;
 * otherwise it shows a toast and stays open.
 */
package com.talteza.home;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdownInformationActivity extends BaseActivity{
	
	private LinearLayout uploadinformationLL;  //上传信息布局
	private EditText uploadPricEt;
	private CheckBox cb_efualt;
	private Button submitBtn;
	/**
	 * The starting value 2 matches an unchecked box. The listener keeps it in step with the box,
	 * and it is sent as "is_sms".
	 */
	private int isDefault = 2;
	private String good_idStr;
	
	
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_updown_information_layout);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("减价通知");
		setRightButtonGone();
		setLeftButtonText("返回");
		try {
			// getStringExtra returns null for a missing extra instead of throwing, so good_idStr
			// can be null and is put into the request as it is.
			good_idStr = getIntent().getStringExtra("goods_id");
		} catch (Exception e) {
			PromptUtil.showToast(getApplicationContext(), "没有数据");
		}
		
		InitView();
	}

	


	private void InitView() {
		// 找到布局对象
		uploadPricEt = (EditText) findViewById(R.id.upload_price_et);
		cb_efualt = (CheckBox) findViewById(R.id.is_defualt_iv);
		submitBtn = (Button) findViewById(R.id.upload_information_submit_btn);
		submitBtn.setOnClickListener(this);
		
		
		// 1 默认 2 不默认
		cb_efualt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isDefault = 1;
				}else{
					isDefault = 2;
				}
			}
		});
		
		uploadinformationLL = (LinearLayout) findViewById(R.id.upload_information_ll);  //上传信息布局
		//点击布局隐藏输入法
		uploadinformationLL.findViewById(R.id.upload_information_ll).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(getCurrentFocus()!=null){
					((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(UpdownInformationActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
	}
	
	@Override
	public void widgetClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.upload_information_submit_btn:
			UploadDataList();
			
			break;
		}
		
	}
	
	//提交减价通知
	private void UploadDataList() {
		
		//判断期望价格是否填写
		if(!canCommit()){
			return;
		}
		
		// The dialog is dismissed in both the success and error callbacks, so it never outlives
		// the request.
		final Dialog loadingDialog = PromptUtil.createDialog(UpdownInformationActivity.this);
		loadingDialog.show();
		Map<String, String>  params = new HashMap<String, String>();
		params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		params.put("goods_id", good_idStr);
		params.put("goods_price", uploadPricEt.getText().toString());
		params.put("is_sms", isDefault+"");
		Request<JSONObject> request  = new NormalPostRequest("http://php.api.example/index.php/goods_notice", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				loadingDialog.dismiss();
				LogUtil.i("EDIT_ADDRESS_UPDATE.response"+response.toString());
				try {
					// getBoolean throws if "status" is missing or not a boolean. The catch only
					// prints the trace, leaving the screen open with no message.
					if (response.getBoolean("status")) {
						// Result code 1 tells the calling screen that the notice was accepted.
						setResult(1);
						finish();
						PromptUtil.showToast(UpdownInformationActivity.this, "通知成功");
					} else {
						PromptUtil.showToast(UpdownInformationActivity.this,"提交失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
				PromptUtil.showToast(UpdownInformationActivity.this,
						R.string.Network_error);
			}
			
		}, params, 1);
		MyApplication.getmQueue().add(request);
	}

	


	
	/**
	 * 判断期望价格是否已填写
	 * @return
	 */
	private boolean canCommit(){
		if(uploadPricEt == null || TextUtils.isEmpty(uploadPricEt.getText())){
			PromptUtil.showToast(UpdownInformationActivity.this, "请输入期望价格");
			return false;
		}
		
		return true;
	}
	

}
