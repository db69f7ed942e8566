/*
 * Lets the user move part of a balance out to a bound bank card. initWidget reads the allowed
 * maximum from the "left" intent extra and starts getBankData, whose callback stores the first
 * bound card in bank and fills the card row through ShowBank. Picking another card in
 * MyBankCardActivity replaces bank through onActivityResult. Pressing btn_sure checks the typed
 * amount against left, against having a card and against that card's limit, then sends one GET
 * request and closes the screen when the reply has status 1.
 */
package com.talteza.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.MyBankBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额转出
 * 
 */
public class BalanceOutActivity extends BaseActivity {
	private Button btn_sure;
	private EditText et_money;
	private ImageView iv_bank_icon;
	private TextView tv_bank_name, tv_card_number, tv_no_card, tv_max;

	/**
	 * Maximum amount as the raw string passed by the caller; the confirm path parses it as a
	 * double on every press, so it must hold a number.
	 */
	private String left;
	/**
	 * Card the money goes to; it stays null until getBankData finds a card or the chooser returns
	 * one, and the confirm path refuses to submit while it is null.
	 */
	private MyBankBean bank;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_balance_out);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.rl_bank).setOnClickListener(this);

		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_card_number = (TextView) findViewById(R.id.tv_card_number);
		tv_no_card = (TextView) findViewById(R.id.tv_no_card);
		tv_max = (TextView) findViewById(R.id.tv_max);
		et_money = (EditText) findViewById(R.id.et_money);
		iv_bank_icon = (ImageView) findViewById(R.id.iv_bank_icon);
		setTitle("余额转出");
		setRightButtonGone();
		left = getIntent().getStringExtra("left");
		et_money.setHint("最多可转出" + left + "元");
		getBankData();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bank:
			Intent i = new Intent(this, MyBankCardActivity.class);
			i.putExtra("isChoose", true);
			// Request code 1; onActivityResult reacts to result code 1 and reads the chosen card
			// from the "bank" extra.
			startActivityForResult(i, 1);
			break;
		case R.id.btn_sure:
			if (TextUtils.isEmpty(et_money.getText().toString())) {
				PromptUtil.showToast(BalanceOutActivity.this, "请输入要提现的金额");
				return;
			}

			double currMoney;
			try {
				currMoney = Double
						.parseDouble(et_money.getText().toString());
			} catch (NumberFormatException e) {
				PromptUtil.showToast(BalanceOutActivity.this, "请输入要提现的金额");
				return;
			}
			// Checks run in this order: balance, then bound card, then per-card limit. With left
			// "500", an input of 600 shows the shortage toast and clears the field before the card
			// is looked at.
			if (currMoney > Double.parseDouble(left)) {
				PromptUtil.showToast(BalanceOutActivity.this, "嗨家宝余额不足");
				et_money.setText("");
				return;
			}

			if (bank == null) {
				PromptUtil.showToast(BalanceOutActivity.this, "请绑定银行卡");
				return;
			}

			// With a card limit of "2000", an input of 2500 is rejected and the field cleared,
			// while 2000 itself passes because the test is strictly greater.
			if (currMoney > Double.parseDouble(bank.getLimit())) {
				PromptUtil.showToast(BalanceOutActivity.this, "提现金额超出限额");
				et_money.setText("");
				return;
			}

			// The button stays disabled while the request is in flight, so a second tap cannot
			// send a duplicate; both callbacks enable it again unless the request succeeds and the
			// screen closes.
			btn_sure.setEnabled(false);
			PromptUtil.createDialog(BalanceOutActivity.this).show();

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("act", "chargeHiJiaBao");
			param.put("haijiabao_id", UserController.getInstance().getUser()
					.getHaijiabao_id());
			param.put("payments_type", "2");
			// The amount is sent as the typed text rather than the parsed double, so a value like
			// "100.50" goes out exactly as entered.
			param.put("payments_account", et_money.getText().toString());
			param.put("list_id", bank.getList_id());
			JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
					URL.getUrl("http://api.service.example/services/ownInfo", param), null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject obj) {
							PromptUtil.closeProgressDialog();
							LogUtil.i(obj.toString());
							// Any status other than 1 only enables the button again and shows no
							// message.
							if (obj.optInt("status") == 1) {
								// The toast uses the application context because the activity is
								// finished on the next line.
								PromptUtil
										.showToast(
												BalanceOutActivity.this
														.getApplicationContext(),
												"申请提现成功，银行处理中...");
								BalanceOutActivity.this.finish();
							} else {
								btn_sure.setEnabled(true);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil
									.showToast(
											BalanceOutActivity.this
													.getApplicationContext(),
											R.string.Network_error);
							PromptUtil.closeProgressDialog();
							btn_sure.setEnabled(true);
						}
					});
			MyApplication.getmQueue().add(getRequest);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取银行卡信息
	 */
	private void getBankData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "getcard");
		// Here the account id comes from the intent extra, while the submit request reads it from
		// the logged-in user.
		param.put("haijiabao_id", getIntent().getStringExtra("haijiabao_id"));

		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("http://api.service.example/services/ownInfo", param), null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("MyCar.list" + obj.toString());
						PromptUtil.closeProgressDialog();
						try {
							// A status of 1 together with a list is required; otherwise the
							// no-card text is shown. From a nonempty list only the first entry
							// becomes the default card.
							if (obj.getInt("status") == 1
									&& obj.has("list")) {

								if (obj.has("list")) {
									Gson gson = new Gson();
									ArrayList<MyBankBean> usedCars = gson
											.fromJson(obj.optJSONArray("list")
													.toString(),
													new TypeToken<ArrayList<MyBankBean>>() {
													}.getType());
									if (usedCars.size() != 0) {
										bank = usedCars.get(0);
										ShowBank();

									} else {
										tv_no_card.setText("暂未绑定银行卡");
									}
								}
							} else {
								tv_no_card.setText("暂未绑定银行卡");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.showToast(
								BalanceOutActivity.this.getApplicationContext(),
								R.string.Network_error);
					}
				});
		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1:
			// Result code 1 from the chooser carries the selected MyBankBean as the serializable
			// "bank" extra.
			bank = (MyBankBean) data.getSerializableExtra("bank");
			ShowBank();
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the card row from bank and clears the no-card text, so bank must be set before the
	 * call. Only the last four characters of the card number are shown, e.g. "6222001234" is shown
	 * as 1234 after the prefix, so card_id needs at least four characters.
	 */
	private void ShowBank() {
		tv_bank_name.setText(bank.getBank());
		tv_max.setText("每笔限额" + bank.getLimit() + "元");
		tv_card_number.setText("尾号"
				+ bank.getCard_id().subSequence(bank.getCard_id().length() - 4,
						bank.getCard_id().length()));
		// The icon loads asynchronously, with the same placeholder shown while loading and on
		// failure.
		RequestManager.loadImage(bank.getBank_icon(), ImageLoader
				.getImageListener(iv_bank_icon, R.drawable.img_load_120x120,
						R.drawable.img_load_120x120));
		tv_no_card.setText("");
	}

}
