/*
 * Lets the user publish a crowdfunding request for the order whose id arrives in the launching
 * intent. The publish action in the title bar is shown only while the agreement box is checked.
 * Publishing requires non-empty text and posts it with the chosen audience code. A lazily built
 * bottom dialog lets the user choose that code. selectedIndex is shared by the dialog rows, the
 * dialog buttons and the request, so the value picked in the dialog is the one sent as is_who.
 */
package com.talteza.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.event.PayEvent;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRaisonActivity extends BaseActivity {

    private String order_id;

    private EditText et_content;
    private TextView tv_look;
    private CheckBox cb_agreement;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_order_raison);
        setTitle("发起众筹");
        setRightButtonGone();
        setRightText("发布");
        setRightTextSize(16);
        setRightTextColor(getResources().getColor(R.color.text_main_pre_text));
        order_id = getIntent().getStringExtra("order_id");
        LogUtil.d("order_rasion", "众筹订单号----》" + order_id);
        findViewById(R.id.btn_back).setOnClickListener(this);

        et_content = (EditText) findViewById(R.id.et_content);

        findViewById(R.id.rl_look).setOnClickListener(this);
        tv_look = (TextView) findViewById(R.id.tv_look);

        cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
        // The listener fires only when the checked state changes, and it shows or hides the
        // publish text so publishing is reachable only with the agreement ticked.
        cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setRightTextVisible();
                } else {
                    setRightTextGone();
                }
            }
        });
        cb_agreement.setChecked(false);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.btn_right_tv).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_look:
                getDialog();
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(this, RaisonAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_right_tv:
                // The text is trimmed first, so input made only of whitespace counts as empty and
                // triggers the prompt instead of a request.
                if ("".equals(et_content.getText().toString().trim())) {
                    PromptUtil.showToast(this, "请输入众筹信息");
                } else {
                    publishRaison();
                }
                break;
            // These rows live inside the dialog layout and are registered with this activity in
            // initLayout. A click on either row only moves the marker and updates selectedIndex;
            // the label in tv_look changes only when the dialog is confirmed.
            case R.id.rl_public:
                selectedIndex = 1;
                setImgSelectedColor(selectedIndex);
                break;
            case R.id.rl_friend:
                selectedIndex = 3;
                setImgSelectedColor(selectedIndex);
                break;
        }
    }

    private void publishRaison() {
        PromptUtil.createDialog(this).show();
        // Hiding the publish text while the request is in flight stops a second submission; both
        // the non-success branch and the error listener show it again.
        setRightTextGone();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", "item_crowdfunding");
        params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("order_id", order_id);
        params.put("content", et_content.getText().toString().trim());
        // The audience is sent as the number itself, "1" for the public row or "3" for the friend
        // row, defaulting to 1 if the dialog was never used.
        params.put("is_who", String.valueOf(selectedIndex));
        NormalPostRequest request = new NormalPostRequest("http://backend.example/services/userDetail", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.d("order_raison", response.toString());
                try {
                    // The progress dialog is closed before getInt runs, so a response without a
                    // status key still clears it, even though that case then only ends in the
                    // catch block.
                    PromptUtil.closeProgressDialog();
                    if (response.getInt("status") == 1){
                        PromptUtil.showToast(OrderRaisonActivity.this,"发布成功！");
                        // On success a PayEvent is posted on the default bus so subscribers
                        // elsewhere can react before this screen closes.
                        EventBus.getDefault().post(new PayEvent());
                        finish(false);
                    }else{
                        setRightTextVisible();
                        PromptUtil.showToast(OrderRaisonActivity.this,response.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setRightTextVisible();
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(OrderRaisonActivity.this,R.string.Network_error);
            }
        }, params, 1);
        MyApplication.getmQueue().add(request);
    }

    private MyDialog dialog;
    private ImageView iv_pic1, iv_pic3;
    private TextView tv_puvlic, tv_friend;
    private RelativeLayout rl_public, rl_friend;
    /**
     * The only values set are 1 and 3, matching the two dialog rows and the cases in
     * setImgSelectedColor and the confirm handler.
     */
    private int selectedIndex = 1;
    /**
     * Snapshot of selectedIndex taken each time the dialog opens, so Cancel can undo row clicks
     * made during that visit.
     */
    private int lastSelectedIndex;

    private void getDialog() {
        // The dialog and its views are built once and reused; later opens skip straight to
        // resyncing the marker.
        if (dialog == null) {
            dialog = new MyDialog(this);
            View contentView = getLayoutInflater().inflate(R.layout.who_can_look_raison, null);
            dialog.setCancelable(false);
            dialog.addContentView(contentView).setDialogGravity(Gravity.BOTTOM).setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            initLayout();
            initTextView();
            initImg();
            TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
            TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_confirm);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: opening with 1 stores 1 here, tapping the friend row sets 3, then
                    // Cancel puts selectedIndex back to 1.
                    selectedIndex = lastSelectedIndex;
                    dialog.dismiss();
                }
            });
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Confirm copies the chosen row's own label into tv_look; an index other than
                    // 1 or 3 would leave the label unchanged.
                    switch (selectedIndex) {
                        case 1:
                            tv_look.setText(tv_puvlic.getText());
                            break;
                        case 3:
                            tv_look.setText(tv_friend.getText());
                            break;
                    }
                }
            });
        }
        // Resync the marker and take the snapshot on every open, not only on first build, so a
        // cancelled visit leaves no stale marker.
        setImgSelectedColor(selectedIndex);
        lastSelectedIndex = selectedIndex;
        dialog.show();

    }

    public void initTextView() {
        tv_puvlic = (TextView) dialog.findViewById(R.id.tv_public);
        tv_friend = (TextView) dialog.findViewById(R.id.tv_friend);
    }

    public void initLayout() {
        rl_public = (RelativeLayout) dialog.findViewById(R.id.rl_public);
        rl_friend = (RelativeLayout) dialog.findViewById(R.id.rl_friend);
        rl_public.setOnClickListener(this);
        rl_friend.setOnClickListener(this);
    }

    public void initImg() {
        iv_pic1 = (ImageView) dialog.findViewById(R.id.iv_pic1);
        iv_pic3 = (ImageView) dialog.findViewById(R.id.iv_pic3);
    }

    /**
     * Exactly one of the two check images is visible for index 1 or 3; any other index leaves both
     * as they were.
     */
    private void setImgSelectedColor(int index) {
        switch (index) {
            case 1:
                iv_pic1.setVisibility(View.VISIBLE);
                iv_pic3.setVisibility(View.INVISIBLE);
                break;
            case 3:
                iv_pic3.setVisibility(View.VISIBLE);
                iv_pic1.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
