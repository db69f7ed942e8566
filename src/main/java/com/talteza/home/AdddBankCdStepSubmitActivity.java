/*
 * Runs the last step of adding a bank card. Card details arrive as extras from the previous step.
 * On open, the screen requests an SMS code for the phone and shows the number partly masked. A
 * Handler runs a 60-second countdown on the resend label and re-enables it at zero. Submit posts
 * the card details with the typed code, and on success returns result 1 and finishes.
 */
package com.talteza.home;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.application.UserController;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class AdddBankCdStepSubmitActivity extends BaseActivity {
	private Button bt_addbank;
	private TextView tv_phone;
	private EditText et_verifycode;
	private String name;
	private String card_idStr;
	private String card_typeStr;
	private String phoneStr;
	private String codeServer;
	private String cardbanknameStr;
	private TextView tv_resend;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_addbank_submit);
		findViewById(R.id.btn_back).setOnClickListener(this);
		bt_addbank = (Button) findViewById(R.id.add_bank_submit_btn);
		bt_addbank.setOnClickListener(this);
		setTitle("填写校验码");
		setRightButtonGone();
		try {
			// Extra keys match those put by AdddBankCdStepTwoActivity. A missing key gives null
			// rather than an exception.
			name = getIntent().getStringExtra("name");
			card_idStr = getIntent().getStringExtra("card_id");
			card_typeStr = getIntent().getStringExtra("card_type");
			phoneStr = getIntent().getStringExtra("phone");
			cardbanknameStr = getIntent().getStringExtra("cardbank");
			System.out.println("wdef--" + card_typeStr);
		} catch (Exception e) {
			PromptUtil.showToast(this, "暂无数据");
		}

		// The countdown starts after InitViews because handleMessage writes to tv_resend, and
		// InitViews is what assigns that field.
		getVerifycode();
		InitViews();
		backHandler.sendEmptyMessage(0);// 开始倒计时
	}

	/**
	 * Counts down once per second. It is reset to 60 when it reaches zero, so a later resend
	 * starts a fresh 60.
	 */
	private int seconds = 60;// 倒计时60
	private Handler backHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Each tick shows the remaining seconds, decrements the count and schedules the next
			// tick one second later. Starting from 60, the label shows 60 down to 1. The tick that
			// finds 0 enables resend and restores the normal label.
			if (seconds > 0) {

				tv_resend.setText(seconds	+ getResources().getString(R.string.miao_hou_chong_fa));
				seconds--;
				backHandler.sendEmptyMessageDelayed(0, 1000);

			} else {

				tv_resend.setEnabled(true);
				tv_resend.setClickable(true);

				seconds = 60;
				tv_resend.setText(getResources().getString(R.string.huo_qu_duan_xin_yan_zheng_ma));

			}
		};
	};

	private void InitViews() {
		tv_phone = (TextView) findViewById(R.id.mobile_tv);
		et_verifycode = (EditText) findViewById(R.id.et_arpsd_verifycode);
		// The masked number keeps the first four characters and everything from index 7 onward,
		// with five stars between them. For example, 13812345678 becomes 1381*****5678.
		if (phoneStr != null) {
			String str1 = phoneStr.substring(0, 4);
			String str2 = phoneStr.substring(7, phoneStr.length());
			String phoneNumber = str1 + "*****" + str2;
			tv_phone.setText("请输入手机" + phoneNumber + "收到短信验证码");
		} else {
			PromptUtil.showToast(this, "暂无数据");
		}
		tv_resend = (TextView) findViewById(R.id.tv_arpsd_resend);
		// Resend stays disabled until the countdown reaches zero.
		tv_resend.setEnabled(false);
		tv_resend.setClickable(false);
		tv_resend.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.add_bank_submit_btn:
			if (TextUtils.isEmpty(et_verifycode.getText().toString())) {
				PromptUtil.showToast(this, "验证码不能为空");
			} else {
				addBankCard();
			}
			break;
		// Resend disables the label again, requests a new code and restarts the countdown, which
		// begins at 60 because the last run reset it.
		case R.id.tv_arpsd_resend:
			LogUtil.i("resend click");
			tv_resend.setEnabled(false);
			tv_resend.setClickable(false);
			getVerifycode();
			backHandler.sendEmptyMessage(0);// 开始倒计时
			break;
		case R.id.btn_back:
			finish();
			break;
		}

	}

	/**
	 * Sends every card detail from the previous step together with the code the user typed.
	 */
	private void addBankCard() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "addcard");
		param.put("haijiabao_id", UserController.getInstance().getUser().getHaijiabao_id());
		param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("bank", cardbanknameStr);
		param.put("card_id", card_idStr);
		param.put("type", card_typeStr);
		param.put("name", name);
		param.put("mobile", phoneStr);
		param.put("code", et_verifycode.getText().toString());

		NormalPostRequest postRequest = new NormalPostRequest("http://service.example/services/ownInfo", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtil.d("lxf", "response：" + response);
				try {
					// Status 1 shows the server message, sets result 1 for the caller and closes
					// the screen. Status 0 only shows the message. A missing key throws a
					// JSONException, which is caught and printed.
					if (response.getInt("status") == 1) {
						PromptUtil.showToast(getApplicationContext(), response.getString("message"));
						setResult(1);
						AdddBankCdStepSubmitActivity.this.finish();
					} else if (response.getInt("status") == 0) {
						PromptUtil.showToast(getApplicationContext(), response.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptUtil.closeProgressDialog();
				PromptUtil.showToast(AdddBankCdStepSubmitActivity.this,	"网络出错");
			}
		}, param, 1);
		MyApplication.getmQueue().add(postRequest);
	}

	/**
	 * Requests an SMS code for phoneStr. A successful response is only logged. On error, the
	 * resend label is re-enabled so the user can try again at once.
	 */
	private void getVerifycode() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "sendSMS");
		param.put("mobile", phoneStr);

		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://service.example/services/ownInfo", param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i(obj.toString());

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						tv_resend.setEnabled(true);
						PromptUtil.showToast(AdddBankCdStepSubmitActivity.this,	"获取验证码失败，请稍后再试");
						PromptUtil.closeProgressDialog();
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}
}
