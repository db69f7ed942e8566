/*
 * Shows the member's wallet balance and bank card count, and opens the top-up, withdrawal,
 * statement and bank card screens. initWidget sets up the views and shows the card count passed in
 * the launching intent. The balance is fetched only in onResume, so it reloads each time the
 * screen comes back to the front. The response stores haijiabao_id and amount in fields that
 * widgetClick later passes to the child screens, and also copies the id into the current user from
 * UserController.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.application.UserController;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MyHiJiaBaoActivity extends BaseActivity {

    /**
     * Reused for whichever screen widgetClick opens.
     */
    private Intent intent;
    private String haijiabao_id;
    /**
     * Holds the amount string from the last successful response; the value "0" blocks the
     * withdrawal screen.
     */
    private String amount = "0";
    private RelativeLayout haijiabaochongzhi_rl;
    private RelativeLayout haijiabaoyueinout_rl;
    private RelativeLayout haijiaccountyuer_rl;
    private RelativeLayout rl_bank_card;
    private TextView haijiamoney_tv;
    private TextView tv_bank_count;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_my_hijiabao);

        haijiamoney_tv = (TextView) findViewById(R.id.haijiabao_money_tv);
        tv_bank_count = (TextView) findViewById(R.id.tv_bank_count);
        haijiabaochongzhi_rl = (RelativeLayout) findViewById(R.id.haijiabao_chongzhi_rl);
        haijiabaoyueinout_rl = (RelativeLayout) findViewById(R.id.haijiabao_yue_inout_rl);
        haijiaccountyuer_rl = (RelativeLayout) findViewById(R.id.haijiabao_accountyue_rl);
        rl_bank_card = (RelativeLayout) findViewById(R.id.rl_bank_card);
        haijiabaochongzhi_rl.setOnClickListener(this);
        haijiabaoyueinout_rl.setOnClickListener(this);
        haijiaccountyuer_rl.setOnClickListener(this);
        rl_bank_card.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        setTitle("嗨家宝");
        setRightButtonGone();
        // Shows the count from the launching intent until a server reply replaces it.
        tv_bank_count.setText(getIntent().getStringExtra("bank_count")+"张");
    }


    private void getData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("act", "myHiJiaBao");
        param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://java.app-backend.example/services/ownInfo",param), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject obj) {
                        LogUtil.i("my_haijiabao_data" + obj.toString());
                        PromptUtil.closeProgressDialog();
                        // The fields change only when message is "OK"; otherwise the screen keeps
                        // its current values.
                        if ("OK".equals(obj.optString("message"))) {
                            haijiamoney_tv.setText("\u00A5"
                                    + obj.optString("amount"));
                            haijiabao_id = obj.optString("haijiabao_id");
                            amount = obj.optString("amount");
                            tv_bank_count.setText(obj.optString("bank_count")+"张");
                            // Shares the id with other screens through the current user object.
                            UserController.getInstance().getUser().setHaijiabao_id(haijiabao_id);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A failure leaves amount at "0", so withdrawal stays refused until a later load
                // succeeds.
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(getApplicationContext(),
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
            case R.id.haijiabao_chongzhi_rl:
                intent = new Intent(this, AccountPayActivity.class);
                // Passes the id from the last successful response; before one arrives the field is
                // still null.
                intent.putExtra("haijiabao_id", haijiabao_id);
                startActivity(intent);
                break;
            case R.id.haijiabao_yue_inout_rl:
                // The check is an exact string match against "0", so any other amount string opens
                // the withdrawal screen with that value.
                if ("0".equals(amount)) {
                    PromptUtil.showToast(this, "余额不足");
                } else {
                    intent = new Intent(this, BalanceOutActivity.class);
                    intent.putExtra("left", amount);
                    intent.putExtra("haijiabao_id", haijiabao_id);
                    startActivity(intent);
                }
                break;
            case R.id.haijiabao_accountyue_rl:
                intent = new Intent(this, MyExpenseIncomeListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_bank_card:
                intent = new Intent (this,MyBankCardActivity.class);
                intent.putExtra("haijiabao_id",haijiabao_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before every fetch so withdrawal is refused until the new balance arrives.
        amount = "0";
        if (CommonUtils.isNetWorkConnected(this)) {
            PromptUtil.createDialog(this).show();
            getData();
        } else {
            // When offline no request is made, and amount stays "0".
            PromptUtil.showToast(this, R.string.network_isnot_available);

        }
    }
}
