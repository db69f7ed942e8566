/*
 * Lets the user top up an account: choose a payment channel from a wheel dialog, enter an amount,
 * then ask the server for a pay serial number. The channel index chosen in the dialog is kept in
 * recharge_type and read again in both network callbacks, so it decides the payway_id sent and
 * what happens next. Channel 0 opens PayActivity with the serial number directly; channels 1 and 2
 * first request a pre-order and pass its fields on. A PayEvent received over EventBus shows a
 * success toast and closes the screen; registration in initWidget is paired with unregistration in
 * onDestroy.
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
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.WXValue;
import com.talteza.home.entity.event.PayEvent;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountPayActivity extends BaseActivity {

    /**
     * Created on the first tap of rl_bank and then reused, so the array and the choice listener
     * are set only once.
     */
    private StringWheelDialog wheelDialog;

    private String[] arr_recharge_type;
    private TextView tv_bank_name;
    private TextView tv_max;
    private EditText et_money;
    private ImageView iv_bank_icon;
    private Button btn_sure;

    /**
     * 充值类型
     */
    private int recharge_type;
    /**
     * Parsed from et_money and sent as String.valueOf(money), so typing "50" sends "50.0".
     */
    private double money;
    private Intent i;
    /**
     * Serial number from the getPaySn response, used as the OrderNum extra for channel 0 and as
     * the PaySN parameter of getPreOrder.
     */
    private String paySN;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_account_pay);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.rl_bank).setOnClickListener(this);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_max = (TextView) findViewById(R.id.tv_max);
        et_money = (EditText) findViewById(R.id.et_money);
        iv_bank_icon = (ImageView) findViewById(R.id.iv_bank_icon);
        setTitle("账户充值");
        setRightButtonGone();
        // Matches the initial recharge_type of 0, so the first channel is already selected if the
        // dialog is never opened.
        iv_bank_icon.setImageResource(R.drawable.icon_pay_aliba);
        tv_bank_name.setText("支付宝");
        // The order of this array must match the position cases in chooseClick and the
        // recharge_type branches in getPaySn.
        arr_recharge_type = getResources().getStringArray(R.array.array_recharge_type);
        EventBus.getDefault().register(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bank:
                if (wheelDialog == null) {
                    wheelDialog = new StringWheelDialog(this);
                    wheelDialog.setArrays(arr_recharge_type);
                    wheelDialog.showWheelDialog();
                    wheelDialog.setMyDialogClick(new StringWheelDialog.MyDialogClick() {
                        @Override
                        public void chooseClick(int position) {
                            // A position outside 0 to 2 keeps the old icon but still sets the name
                            // from the array.
                            recharge_type = position;
                            switch (position) {
                                case 0:
                                    iv_bank_icon.setImageResource(R.drawable.icon_pay_aliba);
                                    break;
                                case 1:
                                    iv_bank_icon.setImageResource(R.drawable.icon_pay_weixin);
                                    break;
                                case 2:
                                    iv_bank_icon.setImageResource(R.drawable.icon_pay_yinlian);
                                    break;
                            }
                            tv_bank_name.setText(arr_recharge_type[position]);
                        }
                    });
                }
                wheelDialog.show();
                break;
            case R.id.btn_sure:
                // Empty and unparseable input both show the same prompt; the break in the catch
                // leaves the switch without sending a request.
                if (TextUtils.isEmpty(et_money.getText().toString()))
                    PromptUtil.showToast(this, "请输入充值金额");
                else {
                    try {
                        money = Double.parseDouble(et_money.getText().toString());
                    } catch (NumberFormatException e) {
                        PromptUtil.showToast(this, "请输入充值金额");
                        break;
                    }
                    getPaySn();
                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 获取PaySN
     */
    private void getPaySn() {
        HashMap<String, String> params = new HashMap<>();
        // Channel to payway_id mapping: 0 sends "4", 1 sends "3", 2 sends "1"; any other value
        // sends no payway_id.
        if (recharge_type == 0) {
            params.put("payway_id", "4");
        } else if (recharge_type == 1) {
            // This check runs before the progress dialog is created, so the early return has no
            // dialog to close.
            if (!CommonUtils.hasInstallApp(this,"com.tencent.mm")) {
                PromptUtil.showToast(this,"您的手机未安装此应用，无法支付");
                return;
            }
            params.put("payway_id", "3");
        } else if (recharge_type == 2) {
            params.put("payway_id", "1");
        }
        // For channels 1 and 2 this dialog stays open through getPreOrder and is closed in that
        // request's callbacks; here it is closed only for channel 0, a status other than 1, or an
        // error.
        PromptUtil.createDialog(this).show();
        params.put("act", "haijiabao_edit");
        params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("money", String.valueOf(money));
        NormalPostRequest request = new NormalPostRequest("https://api.service.example/services/userDetail", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("account_recharge_paysn", response.toString());
                // Only status 1 continues; any other status just closes the dialog without a
                // message.
                if (response.optInt("status") == 1) {
                    paySN = response.optString("PaySN");
                    if (recharge_type == 0) {
                        PromptUtil.closeProgressDialog();
                        i = new Intent(getApplicationContext(), PayActivity.class);
                        i.putExtra("type", 2);
                        i.putExtra("total", String.valueOf(money));
                        i.putExtra("OrderNum", paySN);
                        startActivity(i);
                    } else if (recharge_type == 1) {
                        // The type passed to getPreOrder equals the payway_id sent for that
                        // channel: 3 for index 1, 1 for index 2.
                        getPreOrder(3);
                    } else if (recharge_type == 2) {
                        getPreOrder(1);
                    }
                } else {
                    PromptUtil.closeProgressDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
            }
        }, params, 1);
        MyApplication.getmQueue().add(request);
    }

    private void getPreOrder(final int type) {
        HashMap<String, String> param = new HashMap<>();
        param.put("act", "haijiabao_commit");
        param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("PaySN", paySN);
        param.put("spbill_create_ip", "192.168.1.198");
        param.put("type", String.valueOf(type));
        param.put("pcatid", "1");
        // Unlike the POST in getPaySn, this is a GET whose parameters are built into the address
        // by URL.getUrl.
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("https://api.service.example/services/userDetail", param), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                LogUtil.i("account_pre_order", obj.toString());
                PromptUtil.closeProgressDialog();
                // This local variable shadows the field i, so the field keeps whatever getPaySn
                // last stored in it.
                Intent i=null;
                if (1 == obj.optInt("status")) {
                    // Type 3 sends four signing fields to PayActivity in a WXValue; type 1 sends
                    // only the tn string.
                    if (type==3) {
                        WXValue value = new WXValue();
                        value.setNoncestr(obj.optString("noncestr"));
                        value.setPrepayid(obj.optString("prepayid"));
                        value.setTimestamp(obj.optString("timestamp"));
                        value.setSign(obj.optString("sign"));
                        i = new Intent(AccountPayActivity.this, PayActivity.class);
                        i.putExtra("wxValue", value);
                        i.putExtra("type", type);
                    }
                    if (type==1) {
                        i=new Intent(AccountPayActivity.this,PayActivity.class);
                        i.putExtra("type",type);
                        i.putExtra("tn",obj.optString("tn"));
                    }
                    startActivity(i);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the getPaySn error path, this one also shows a network error toast before
                // closing the dialog.
                PromptUtil.showToast(getApplicationContext(), R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    /**
     * EventBus calls this on the main thread for each PayEvent while the activity is registered,
     * that is, between initWidget and onDestroy.
     */
    public void onEventMainThread(PayEvent eventOne) {
        LogUtil.d("paywayActivity", "充值成功");
        PromptUtil.showToast(this, "充值成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
