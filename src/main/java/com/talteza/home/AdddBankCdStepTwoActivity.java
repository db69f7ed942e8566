/*
 * Runs the second step of adding a bank card. Given a card_id extra, it asks the server for the
 * card's bank and type and shows them. It then collects the holder's name and phone number. Submit
 * stays disabled until the agreement box is checked. A valid form passes the card id, name, phone,
 * type and bank to AdddBankCdStepSubmitActivity and closes this screen.
 */
package com.talteza.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdddBankCdStepTwoActivity extends BaseActivity {
	private CheckBox cb_bank;
	private Button btn_submit;
	private String card_idStr;
	private TextView tv_bankname;
	private TextView tv_cardtype;
	private EditText et_name;
	private EditText et_phone;
	private String cardbankStr;
	private String cardtypeStr;
	private Intent i;
	private TextView serviceTv;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_addbank_step_2);
		serviceTv = (TextView) findViewById(R.id.tv_bank_agreement);
		cb_bank = (CheckBox) findViewById(R.id.cb_bank_agreement);
		btn_submit = (Button) findViewById(R.id.add_bank_step2_btn);

		findViewById(R.id.btn_back).setOnClickListener(this);
		setTitle("填写银行卡信息");
		setRightButtonGone();
		btn_submit.setOnClickListener(this);
		// Submit starts disabled, and the checkbox listener keeps its enabled state equal to the
		// checked state.
		btn_submit.setEnabled(false);
		serviceTv.setText("《服务协议》");
		serviceTv.setOnClickListener(this);
		cb_bank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					btn_submit.setEnabled(true);
				} else {
					btn_submit.setEnabled(false);
				}

			}
		});
		try {
			card_idStr = getIntent().getStringExtra("card_id");
			System.out.println("sfegf--" + card_idStr);
		} catch (Exception e) {
			PromptUtil.showToast(this, "暂无数据");
		}

		// The dialog is closed in both listeners. InitViews can run after the request is queued
		// because Volley delivers responses on the main thread after initWidget returns, so
		// tv_cardtype is already assigned by then.
		PromptUtil.createDialog(this).show();
		getBankList();
		InitViews();
	}

	private void getBankList() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "cardinfo");
		param.put("card_id", card_idStr);

		JsonUTF8Request getRequest = new JsonUTF8Request(Method.GET,
				URL.getUrl("http://service.example/services/ownInfo", param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						PromptUtil.closeProgressDialog();
						LogUtil.i("addbank----" + obj.toString());
						try {
							// Status 1 stores bank and type for forwarding and shows them. Status
							// 0 shows the server message and closes the screen. Other statuses
							// change nothing.
							if (obj.getInt("status") == 1) {

								cardbankStr = obj.getString("bank");
								cardtypeStr = obj.getString("type");

								tv_cardtype.setText(cardtypeStr);
								tv_bankname.setText(cardbankStr);
							} else if (obj.getInt("status") == 0) {
								PromptUtil.showToast(getApplicationContext(),
										obj.getString("message"));
								finish();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	private void InitViews() {
		tv_bankname = (TextView) findViewById(R.id.card_name_tv);
		tv_cardtype = (TextView) findViewById(R.id.card_type_name_tv);
		et_name = (EditText) findViewById(R.id.name_et);
		et_phone = (EditText) findViewById(R.id.phone_et);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.add_bank_step2_btn:
			// The checks run in order: holder name, then phone. An empty phone or one failing
			// checkMobile gets the same message.
			if (!TextUtils.isEmpty(et_name.getText().toString())) {
				if (!TextUtils.isEmpty(et_phone.getText().toString())
						&& PromptUtil.checkMobile(et_phone.getText().toString())) {
					// The extra keys here are the ones the submit activity reads. This screen
					// finishes, so going back from the submit step skips it.
					i = new Intent(this, AdddBankCdStepSubmitActivity.class);
					i.putExtra("card_id", card_idStr);
					i.putExtra("name", et_name.getText().toString());
					i.putExtra("phone", et_phone.getText().toString());
					i.putExtra("card_type", cardtypeStr);
					i.putExtra("cardbank", cardbankStr);
					startActivity(i);
					this.finish();
				} else {
					PromptUtil.showToast(this, "请输入一个正确的手机号");
				}
			} else {
				PromptUtil.showToast(this, "请输入持卡人姓名");
			}

			break;
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.tv_bank_agreement:
			// This local Intent shadows the field i and is used only by this case.
			Intent i = new Intent(AdddBankCdStepTwoActivity.this,
					BankServiceAgreementActivity.class);
			startActivity(i);
			break;
		}

	}
}
