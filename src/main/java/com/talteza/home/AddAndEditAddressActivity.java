/*
 * Lets the user create a new delivery address, or edit one passed in through the "address" intent
 * extra, and then posts the form to the member_address endpoint. initWidget binds the views and,
 * in edit mode, fills them in and splits the stored area into provinceStr, cityStr and
 * districtStr. The area dialog and the checkbox listener later overwrite those fields and
 * isDefault. On submit, widgetClick uses the same extra to choose the edit or add path and checks
 * connectivity first. Both paths validate through inputOK before queueing a Volley request, and a
 * successful response sets result code 1 and closes the screen.
 */
package com.talteza.home;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.AddressData;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：新增或者编辑收货地址界面
 */
public class AddAndEditAddressActivity extends BaseActivity {
	private Button submitBtn; // 新增地址或者编辑地址提交按钮

	// 新增地址
	private EditText nameEt; // 联系人姓名
	private EditText phoneEt; // 联系方式 （手机）
	private TextView districtTxt; // 地区名称展示
	private EditText detialAddressEt; // 详细地址字段
	private RelativeLayout ditrictRl; // 区域选择
	private CheckBox isdefualtiv; // 是否设为默认地址

	private LinearLayout view; // 整个界面的载体，为了触发热点隐藏软键盘

	/**
	 * Only set in edit mode; its address_id tells the server which record doEditAddressCommit
	 * updates.
	 */
	private AddressData address; // 修改地址的时候，跳转之前上一界面会把addressdata对象传递过来，直接赋值
	private String provinceStr;
	private String cityStr;
	private String districtStr;
	private ChooseAreaDialog areaDialog; // 选择地址对话框
	/**
	 * Sent as is_default. It starts as non-default for a new address and is later overwritten by
	 * the checkbox listener or, in edit mode, by the stored value.
	 */
	private int isDefault = 2; // 1 表示默认地址，2 表示非默认地址
	private String areaEdit;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_newjianandbianji_address);
		findViewById(R.id.btn_back).setOnClickListener(this);
		setRightButtonGone();
		InitViews();
		// The presence of the "address" extra is what puts the screen in edit mode; widgetClick
		// tests it again to choose which request to send.
		if (getIntent().hasExtra("address")) {
			address = (AddressData) getIntent().getSerializableExtra("address");
			nameEt.setText(address.getName());
			phoneEt.setText(address.getMob_phone());
			detialAddressEt.setText(address.getAddress());
			areaEdit = address.getArea();
			// The stored area is expected as "province,city,district", e.g. "A,B,C" gives
			// provinceStr A, cityStr B and districtStr C. These three fields, not the label text,
			// are what inputOK checks and what the request posts.
			String[] addrs = areaEdit.split(",");
			provinceStr = addrs[0];
			cityStr = addrs[1];
			districtStr = addrs[2];
			districtTxt.setText(areaEdit);
			// Only 0 and 1 change the checkbox; any other value leaves it as the layout set it.
			switch (Integer.parseInt(address.getIs_default())) {
			case 0:
				isdefualtiv.setChecked(false);
				break;
			case 1:
				isdefualtiv.setChecked(true);
				break;
			}
			setTitle("编辑收货地址");
			// Assigned after setChecked, whose listener may already have set 1, so the stored
			// value is what finally wins. An untouched checkbox therefore sends back exactly what
			// was received.
			isDefault = Integer.parseInt(address.getIs_default());
		} else {
			setTitle("新增收货地址");
		}
	}

	private void InitViews() {
		nameEt = (EditText) findViewById(R.id.address_name_et);
		phoneEt = (EditText) findViewById(R.id.address_people_phone_et);
		detialAddressEt = (EditText) findViewById(R.id.address_detail_et);
		districtTxt = (TextView) findViewById(R.id.tv1_address_district);
		ditrictRl = (RelativeLayout) findViewById(R.id.address_district_rl);
		submitBtn = (Button) findViewById(R.id.new_add_address_btn);
		isdefualtiv = (CheckBox) findViewById(R.id.is_defualt_iv);

		ditrictRl.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		isdefualtiv.setOnClickListener(this);
		// 找到当前布局的载体用于隐藏软键盘
		view = (LinearLayout) findViewById(R.id.NewAdd_Addresslinearlayout);
		// Touching the form background hides the soft keyboard using the focused view's window
		// token. Returning false lets the touch continue through normal handling.
		view.findViewById(R.id.NewAdd_Addresslinearlayout)
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (getCurrentFocus() != null) {
							// 隐藏软键盘
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
						return false;
					}
				});

		// 勾选checkBox则为默认地址（1），否则为非默认地址（2）
		isdefualtiv
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked maps to 1 and unchecked to 2, which are the values both requests
						// send.
						if (isChecked) {
							isDefault = 1;
						} else {
							isDefault = 2;
						}

					}
				});

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Both branches need a network connection; without one, only a toast is shown and nothing
		// is sent.
		case R.id.new_add_address_btn:
			if (getIntent().hasExtra("address")) {
				if (CommonUtils.isNetWorkConnected(this)) {
					doEditAddressCommit();
				} else {
					PromptUtil.showToast(this,
							R.string.network_isnot_available);
				}

			} else {
				if (CommonUtils.isNetWorkConnected(this)) {
					NewAddAddressSubmit();
				} else {
					PromptUtil.showToast(this,
							R.string.network_isnot_available);
				}

			}

			break;
		case R.id.address_district_rl:
			// A new dialog is created on every tap. Its confirm callback stores the three area
			// parts and shows them joined with commas, the same format the requests send as
			// area_name.
			areaDialog = new ChooseAreaDialog(this, this);
			areaDialog.showAddressWindow();
			areaDialog.show();
			areaDialog.setMyOnClickListener(new ChooseAreaDialog.MyOnClickListener() {

				@Override
				public void ChooseOnClick(Button btn_confirm,
						String mCurrentProviceName, String mCurrentCityName,
						String mCurrentDistrictName) {
					provinceStr = mCurrentProviceName;
					cityStr = mCurrentCityName;
					districtStr = mCurrentDistrictName;
					districtTxt.setText(provinceStr + "," + cityStr + ","
							+ districtStr);
				}
			});

			break;

		}
	}

	/**
	 * 功能:新增收货地址请求后台
	 */

	private void NewAddAddressSubmit() {

		String nameStr = nameEt.getText().toString().trim();
		String phoneStr = phoneEt.getText().toString().trim();
		String addressStr = detialAddressEt.getText().toString().trim();
		// Besides inputOK, the area label must not be empty. The button stays disabled until a
		// response or an error arrives, which blocks repeated taps from queueing duplicate
		// requests.
		if (inputOK(nameStr, phoneStr, addressStr)
				&& !TextUtils.isEmpty(districtTxt.getText().toString())) {
			submitBtn.setEnabled(false);
			PromptUtil.createDialog(this).show();
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id",
					CommonUtils
							.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			params.put("name", nameStr);
			params.put("mob_phone", phoneStr);
			params.put("address", addressStr);
			params.put("area_name", provinceStr + "," + cityStr + ","
					+ districtStr);
			params.put("is_default", String.valueOf(isDefault));
			Request<JSONObject> request = new NormalPostRequest(
					"http://php.service.example/index.php/member_address",
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							PromptUtil.closeProgressDialog();
							submitBtn.setEnabled(true);
							LogUtil.i("NewAddress.response"
									+ response.toString());
							try {
								// 添加成功
								if (response.getBoolean("status")) {
									// Result code 1 tells the calling screen that an address was
									// saved.
									setResult(1);
									finish();
									PromptUtil.showToast(
											AddAndEditAddressActivity.this,
											"新增地址成功");
								} else {
									// When status is false, the server's error text is shown as it
									// was received.
									PromptUtil.showToast(
											AddAndEditAddressActivity.this,
											response.optString("error"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							submitBtn.setEnabled(true);
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(AddAndEditAddressActivity.this,
									R.string.Network_error);
						}
					}, params, 1);
			MyApplication.getmQueue().add(request);
		}
	}

	/**
	 * 功能：修改后的地址上传到后台的动作
	 */

	private void doEditAddressCommit() {
		// Unlike the add path, the untrimmed texts are validated and sent, and the area label is
		// not checked separately.
		if (inputOK(nameEt.getText().toString(), phoneEt.getText().toString(),
				detialAddressEt.getText().toString())) {
			PromptUtil.createDialog(this).show();
			Map<String, String> params = new HashMap<String, String>();
			// address_id picks the record to update; otherwise the parameters match the add
			// request.
			params.put("address_id", address.getAddress_id());
			params.put("name", nameEt.getText().toString());
			params.put(
					"user_id",
					CommonUtils
							.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
			params.put("area_name", provinceStr + "," + cityStr + ","
					+ districtStr);
			params.put("mob_phone", phoneEt.getText().toString());
			params.put("address", detialAddressEt.getText().toString());
			params.put("is_default", String.valueOf(isDefault));
			Request<JSONObject> request = new NormalPostRequest(
					"http://php.service.example/index.php/member_address",
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							PromptUtil.closeProgressDialog();
							LogUtil.i("EDIT_ADDRESS_UPDATE.response"
									+ response.toString());
							try {
								if (response.getBoolean("status")) {
									setResult(1);
									finish();
									PromptUtil.showToast(
											AddAndEditAddressActivity.this,
											"地址更新成功");
								} else {
									// A failure shows a fixed message rather than the server's
									// error field.
									PromptUtil.showToast(
											AddAndEditAddressActivity.this,
											"修改地址失败，请稍后再试");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							PromptUtil.closeProgressDialog();
							PromptUtil.showToast(AddAndEditAddressActivity.this,
									R.string.Network_error);
						}
					}, params, 2);
			MyApplication.getmQueue().add(request);
		}
	}

	/**
	 * 功能：输入判断
	 */
	private boolean inputOK(String nameStr, String phoneStr, String addressStr) {
		// The checks run in order and only the first failure is shown, e.g. an empty name reports
		// the name message even when the phone is also wrong.
		boolean flag = false;
		if (TextUtils.isEmpty(nameStr)) {
			PromptUtil.showToast(this, "请输入收货人姓名");
		} else if (Utils.containsEmoji(nameStr)) {
			PromptUtil.showToast(this, "收货人姓名含有非法字符");
		} else if (TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11) {
			PromptUtil.showToast(this, "请输入正确的联系方式");
		} else if (TextUtils.isEmpty(provinceStr)
				|| TextUtils.isEmpty(cityStr)
				|| TextUtils.isEmpty(districtStr)) {
			PromptUtil.showToast(this, "请选择地区");
		} else if (TextUtils.isEmpty(addressStr)) {
			PromptUtil.showToast(this, "请输入详细地址");
		} else if (Utils.containsEmoji(addressStr)) {
			PromptUtil.showToast(this, "详细地址含有非法字符");
		} else {
			flag = true;
		}

		return flag;
	}

}
