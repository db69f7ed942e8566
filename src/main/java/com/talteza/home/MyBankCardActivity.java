/*
 * Lists the signed-in user's bank cards and lets the user pick one or delete one. onResume calls
 * getBankData, which fetches the cards with a GET request through the shared Volley queue,
 * replaces the contents of data and then binds or refreshes the adapter. When the screen is opened
 * with the isChoose extra, tapping a row returns that card to the caller. A long press records the
 * card's id and row in delId and delPos, then shows a confirmation popup whose submit button calls
 * getDelete. Adding a card starts AddBankCdStepOneActivity for a result, and the list reloads when
 * this screen resumes.
 */
package com.talteza.home;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.test.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talteza.home.adapter.MyBankAdapter;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.application.UserController;
import com.talteza.home.dialog.KeyBoardDialog;
import com.talteza.home.dialog.LoadingDialog;
import com.talteza.home.entity.MyBankBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.view.PayPasswordView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡
 */
public class MyBankCardActivity extends BaseActivity{

	/**
	 * Holds the add-card intent; the item-click handler declares its own local intent instead.
	 */
	private Intent i;
	private ListView mybankList;
	private ArrayList<MyBankBean> data = new ArrayList<MyBankBean>();

	private MyBankAdapter adapter;
	
	/**
	 * Read once in initWidget; while it is false, row taps do nothing and only a long press
	 * (delete) reacts.
	 */
	private boolean isChoose = false;
	/**
	 * Sent as list_id by getDelete; it is set together with delPos on long press so both refer to
	 * the same card.
	 */
	private String delId;
	private int delPos;// 要删除bank的位置
	private PopupWindow BankpopWindow;
	private String isPay,total;
	private KeyBoardDialog keyboard;
	
	
	protected LoadingDialog loadingDialog;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_mybankcard_list);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.add_mybank_ll).setOnClickListener(this);
		InitList();
		setTitle("我的银行卡");
		setRightButtonGone();
		// This runs after InitList, but the listeners read the field only when a row is tapped, so
		// the order does no harm.
		isChoose = getIntent().getBooleanExtra("isChoose", false);
	
		
	}

	private void InitList() {
		mybankList = (ListView) findViewById(R.id.bank_card_listview);
		mybankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isChoose) {
					Intent i = new Intent(MyBankCardActivity.this,
							BalanceOutActivity.class);
					// The bean is cast to Serializable so the caller can read it back from the
					// "bank" extra; result code 1 reports that a card was chosen.
					i.putExtra("bank", (Serializable) data.get(position));
					setResult(1, i);
					finish();
				}
			}
		});

		// 长按事件
		mybankList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Both values are captured here because the popup's buttons have no reference to
				// the tapped row; getDelete reads them later.
				delId = data.get(position).getList_id();
				delPos = position;
				isPay = "2";
				getPopupWindow2();
				// getPopupWindow2 either builds a new window or only dismisses the existing one,
				// so BankpopWindow is non-null when it is shown here.
				BankpopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				return true;
			}

		});

	}

	/**
	 * 我的银行卡
	 */
	private void getBankData() {
		// The progress dialog is closed in both the success listener and the error listener.
		PromptUtil.createDialog(this).show();
		HashMap<String, String> param = new HashMap<String, String>();
		
		param.put("act", "getcard");
		param.put("haijiabao_id", UserController.getInstance().getUser()
				.getHaijiabao_id());

		String url = URL.getUrl("http://java.appserver.example/services/ownInfo", param);

		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("MyCar.list" + obj.toString());
						PromptUtil.closeProgressDialog();
						try {
							// Any other status, or a reply without "list", leaves the current list
							// and adapter untouched; a JSONException is only printed.
							if (obj.getInt("status") == 1) {// 成功
								if (obj.has("list")) {
									// Clearing before adding makes each load a full replace, so
									// repeated onResume reloads never duplicate cards.
									data.clear();
									if (obj.has("list")) {
										Gson gson = new Gson();
										ArrayList<MyBankBean> arrayList = gson
												.fromJson(
														obj.optJSONArray("list")
																.toString(),
														new TypeToken<ArrayList<MyBankBean>>() {
														}
																.getType());
										data.addAll(arrayList);
									}

									// The adapter is created once around the same data list, so
									// later loads only need notifyDataSetChanged.
									if (adapter == null) {
										adapter = new MyBankAdapter(
												MyBankCardActivity.this, data);
										mybankList.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						PromptUtil.closeProgressDialog();
						PromptUtil.showToast(MyBankCardActivity.this,
								R.string.Network_error);
					}
				});

		MyApplication.getmQueue().add(getRequest);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;
		case R.id.add_mybank_ll:
			isPay = "1";
			i = new Intent(this, AddBankCdStepOneActivity.class);
			// Uses request code 1, but no onActivityResult is handled here; the new card appears
			// through the onResume reload.
			startActivityForResult(i, 1);
			break;
		}
	}

	/**
	 * 判断居中popupwindow是否存在
	 */
	private void getPopupWindow2() {
		// An existing popup is only dismissed here; the callers then show that same instance
		// again.
		if (null != BankpopWindow) {
			BankpopWindow.dismiss();
			return;
		} else {
			JianyiPop();
		}
	}
	/**
	 * 获得支付密码键盘视图
	 */
	protected View getDecorViewDialog(final View v, final String ispay) {
		// Builds the pay-password keypad view. On submit it drops the keyboard and shows a loading
		// dialog for 1500 ms. It then acts on ispay: "2" reopens the delete popup and "1" starts
		// the add-card flow.
		PayPasswordView payPasswordView = PayPasswordView.getInstance(total,
				this,new PayPasswordView.OnPayListener() {

					@Override
					public void onSurePay(final String password) {
						keyboard.dismiss();
						keyboard = null;
						initProgressDialog();
						loadingDialog.setCanceledOnTouchOutside(false);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								dismissProgressDialog();
								if (StringUtils.isEquals(password, "123456")) {
									if ("2".equals(ispay)) {
										getPopupWindow2();
										BankpopWindow.showAtLocation(v,
												Gravity.CENTER, 0, 0);
									} else if("1".equals(ispay)) {
										i = new Intent(MyBankCardActivity.this,
												AddBankCdStepOneActivity.class);
										startActivityForResult(i, 1);
									}
								}else
								{
									PromptUtil.showToast(getApplicationContext(), "支付密码错误");
								}
							}
						}, 1500);

					}

					@Override
					public void onCancelPay() {
						keyboard.dismiss();
						keyboard = null;
					}
				});
		return payPasswordView.getView();
	}
	

	private void JianyiPop() {

		View jianyiView = getLayoutInflater().inflate(
				R.layout.delbank_alertdailog, null, false);
		// The window is full screen and focusable, so it covers the list and takes the touches.
		BankpopWindow = new PopupWindow(jianyiView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		// 点击其他版面关闭窗口
		jianyiView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Clearing the field after dismiss makes the next long press inflate a fresh popup
				// through JianyiPop.
				if (BankpopWindow != null && BankpopWindow.isShowing()) {
					BankpopWindow.dismiss();
					BankpopWindow = null;
				}
				return false;
			}
		});

		Button bankCancel = (Button) jianyiView
				.findViewById(R.id.add_bank_cancel_btn);
		Button bankSubmit = (Button) jianyiView
				.findViewById(R.id.add_bank_submit_btn);

		// Both buttons share one listener class, which branches on the view id.
		bankCancel.setOnClickListener(new MyListener());
		bankSubmit.setOnClickListener(new MyListener());
	}

	/**
	 * 删除银行卡
	 */
	private void getDelete() {
		// delPos must still match the row in data, because the success handler removes by that
		// index.
		LogUtil.i("", "position:" + delPos + "  集合长度：" + data.size());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("act", "delcard");
		// Identifies the user by the stored member id, while getBankData sends haijiabao_id from
		// UserController.
		param.put("user_id",CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		param.put("list_id", delId);

		LogUtil.i(param.toString());

		String url = URL.getUrl("http://java.appserver.example/services/ownInfo", param);

		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						LogUtil.i("MyCare.list" + obj.toString());
						PromptUtil.closeProgressDialog();
						try {
							if (obj.getInt("status") == 1) {// 成功
								PromptUtil.showToast(MyBankCardActivity.this,
										"删除成功");
								// The row is removed locally, with no refetch. For example, with
								// three cards and delPos 1, the middle card goes and the adapter
								// redraws two rows.
								data.remove(delPos);
								adapter.notifyDataSetChanged();
							} else {
								PromptUtil.showToast(MyBankCardActivity.this,
										"删除银行卡失败，请稍后再试");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure only shows a toast; the list stays unchanged.
						PromptUtil.showToast(getApplicationContext(),
								R.string.Network_error);
					}
				});

		MyApplication.getmQueue().add(getRequest);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume also picks up cards added in the add-card flow.
		getBankData();
	}
	/**
	 * When the dialog is not showing and the activity is alive, it is replaced by a fresh instance
	 * before show. The null branch only makes sure the field is non-null for the final
	 * setCanceledOnTouchOutside call, for example while the activity is finishing.
	 */
	public void initProgressDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
			loadingDialog.setText("加载中...");
		}

		if (!isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
			loadingDialog.setText("加载中...");
			loadingDialog.show();

		}
		loadingDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Does nothing when no dialog was ever created or when it is already hidden.
	 */
	public void dismissProgressDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
	/**
	 * Handles the delete popup's buttons. Submit sends the delete request and closes the popup at
	 * once, without waiting for the server reply.
	 */
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_bank_submit_btn:
				getDelete();
				BankpopWindow.dismiss();
				break;
			case R.id.add_bank_cancel_btn:// 关闭
				BankpopWindow.dismiss();
				break;
			}
		}
	}
}
