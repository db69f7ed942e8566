/*
 * Starts password recovery by checking a phone number. The Next button accepts only a trimmed
 * entry of exactly 11 characters and passes it to isValid. isValid shows a progress dialog and
 * sends a check_phone GET request. A true status opens PasswordRecoveryVerifyActivity with the
 * number; otherwise the server's error text is shown. The service link opens a reusable dialog
 * whose confirm button calls the contact number from resources.
 */
package com.talteza.home;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码找回界面
 */
public class PasswordRecoveryActivity extends BaseActivity {

	private EditText et_phone;
	/**
	 * Created on first use and then reused. Each call to CallAlertDialog applies its message,
	 * button text and listener again.
	 */
	private MyAlertDialog CallAlertDal;// 拨打电话

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_password_recovery);

		setTitle("找回密码");
		setRightButtonGone();

		et_phone = (EditText) findViewById(R.id.et_phone);

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.tv_service).setOnClickListener(this);
		findViewById(R.id.iv_empty).setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.iv_empty:
			et_phone.setText("");
			break;

		case R.id.btn_next:
			// Checks only the character count of the trimmed text, not its content. Spaces around
			// the number are ignored, but a 10- or 12-character entry is rejected.
			if (!"".equals(et_phone.getText().toString().trim())
					&& et_phone.getText().toString().trim().length() == 11) {
				isValid(et_phone.getText().toString().trim());
			} else {
				PromptUtil.showToast(PasswordRecoveryActivity.this, "请输入正确的手机号");
			}
			break;

		case R.id.tv_service:
			CallAlertDialog();
			break;
		}
	}

	private void isValid(final String phone) {
		// Both the success and the error callback close this dialog, so it is dismissed on every
		// request outcome.
		PromptUtil.createDialog(PasswordRecoveryActivity.this).show();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mob_phone", phone);
		JsonUTF8Request getRequest = new JsonUTF8Request(
				Request.Method.GET,
				URL.getUrl("http://api-two.example"
						+ "/index.php/check_phone", param),
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());
						PromptUtil.closeProgressDialog();
						try {
							// getBoolean throws if status is missing or not a boolean. That
							// JSONException is only printed, and since the dialog was already
							// closed, the screen stays as it is.
							if (obj.getBoolean("status")) {
								Intent intent = new Intent(
										PasswordRecoveryActivity.this,
										PasswordRecoveryVerifyActivity.class);
								intent.putExtra("phone", et_phone.getText()
										.toString().trim());
								startActivity(intent);
								finish(false);
							} else {
								PromptUtil.showToast(
										PasswordRecoveryActivity.this,
										obj.optString("error"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(PasswordRecoveryActivity.this,
								R.string.Network_error);
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	/**
	 * Configures and shows the call dialog. Confirming dismisses it and starts ACTION_CALL, which
	 * the platform allows only when the app holds the phone-call permission.
	 */
	private void CallAlertDialog() {
		if (CallAlertDal == null)
			CallAlertDal = new MyAlertDialog(this);
		CallAlertDal
				.setMessage(R.string.string_contact_title,
						16, R.color.black, Gravity.CENTER)
				.setConfirmButtonText("呼叫")
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CallAlertDal.dismiss();
						Intent phoneIntent = new Intent(
								Intent.ACTION_CALL, Uri.parse("tel:"
										+ getResources().getString(
												R.string.string_contact)));
						startActivity(phoneIntent);

						// Applies the slide animation to the switch into the calling screen.
						overridePendingTransition(R.anim.move_push_in,
								R.anim.move_push_out);
					}
				}).show();
	}
}
