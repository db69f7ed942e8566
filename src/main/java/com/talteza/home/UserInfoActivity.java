/*
 * Drives the profile and account screen. It loads the member's settings and notice counts over the
 * network, lets the user edit nickname, sex, birthday, signature and avatar, and posts the edited
 * fields back in one update request. The intent extra "Tag" decides which sections are shown.
 * Edits wait in the views and in fields such as sexStr and imageUploadResModel until
 * UpdateUserInfo reads them; both the save button and a successful avatar upload call it. An
 * avatar change runs camera or gallery, then cropping, then an upload whose reply supplies the
 * image name for the update, while the other rows open related screens, send feedback, check for
 * updates or log out.
 */
package com.talteza.home;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.application.User;
import com.talteza.home.application.UserController;
import com.talteza.home.entity.ImageUploadResModel;
import com.talteza.home.entity.NoticeCountBean;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.NormalPostRequest;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.BitmapUtil;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.DateTimePickDialogUtil;
import com.talteza.home.utils.ImageUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.MyAlertDialog;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;
import com.talteza.home.utils.UploadUtil;
import com.talteza.home.utils.UploadUtil.OnUploadProcessListener;
import com.talteza.home.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

    @ViewInject(R.id.rl_avator)
    RelativeLayout rl_avator;
    @ViewInject(R.id.rl_nick_name)
    RelativeLayout rl_nick_name;
    @ViewInject(R.id.rl_male)
    RelativeLayout rl_male;
    @ViewInject(R.id.rl_sign)
    RelativeLayout rl_sign;
    @ViewInject(R.id.rl_password)
    RelativeLayout rl_password;
    @ViewInject(R.id.rl_zhongchou)
    RelativeLayout rl_zhongchou;
    @ViewInject(R.id.rl_my_care)
    RelativeLayout rl_my_care;
    @ViewInject(R.id.rl_share)
    RelativeLayout rl_share;
    @ViewInject(R.id.rl_my_getmoney)
    RelativeLayout rl_my_getmoney;
    @ViewInject(R.id.rl_eva)
    RelativeLayout rl_eva;
    @ViewInject(R.id.rl_quan)
    RelativeLayout rl_quan;
    @ViewInject(R.id.rl_topay)
    RelativeLayout rl_topay;
    @ViewInject(R.id.rl_my_flat_information)
    RelativeLayout rl_my_flat_information;
    @ViewInject(R.id.rl_my_notification)
    RelativeLayout rl_my_notification;
    @ViewInject(R.id.rl_my_red_packet)
    RelativeLayout rl_my_red_packet;

    @ViewInject(R.id.rl_address)
    RelativeLayout rl_address;
    @ViewInject(R.id.rl_role)
    RelativeLayout rl_role;
    @ViewInject(R.id.rl_qrcode_name)
    RelativeLayout rl_qrcode_name;
    @ViewInject(R.id.rl_baby)
    RelativeLayout rl_baby;

    @ViewInject(R.id.rl_update)
    RelativeLayout rl_update;

    @ViewInject(R.id.rl_feedback)
    RelativeLayout rl_feedback;

    @ViewInject(R.id.rl_birthday)
    RelativeLayout rl_birthday;

    /* 自定义退出 */
    @ViewInject(R.id.btn_logout)
    Button btn_logout;

    /* -------------------------------------- */
    private File pic_dir;
    /**
     * Shared by several click handlers; each one overwrites it with a fresh intent before starting
     * the next screen.
     */
    private Intent intent;
    /**
     * Reply of the last successful avatar upload. It stays null until an upload completes, and
     * UpdateUserInfo adds its image name as face_image only while its status is "1".
     */
    private ImageUploadResModel imageUploadResModel;

    // 拍照，选照片，取消按钮
    private Button btn_take, btn_choose, btn_cancle;
    /* 圆角头像 */
    @ViewInject(R.id.iv_user_head)
    ImageView iv_user_head;
    /* DialogManger */
    private MyDialog dialog;
    // 照相
    private final int CAMERA_SUCCESS = 11;
    /**
     * Message codes the photo-rotation thread sends to mhandler; only CAMERA_SUCCESS leads on to
     * cropping.
     */
    private final int CAMERA_ERROR = 10;
    /**
     * Target file of the current capture or cropping pick. It is set when the camera or the
     * cropping picker starts, then read again in onActivityResult and mhandler, so a newer pick
     * replaces the older target.
     */
    private File tempFile;

    // ---------------------------------------------------
    private String nameStr;
    /* 昵称Tv */
    private TextView niChengtv;
    /* 性别Tv */
    private TextView sextv;
    /* 个性签名Tv */
    private TextView signtv;
    /* 余额Tv */
    private TextView moneytv;
    /* 角色Tv */
    private TextView roleTv;
    /* 万能Dialog */
    private MyAlertDialog dialogLout;
    /* 性别dialog */
    private StringWheelDialog wheelDialog;
    /**
     * sexStr is only assigned by the sex wheel, so UpdateUserInfo sends a sex value only after the
     * user has picked one on this screen.
     */
    private String sexStr, roleStr;
    /**
     * Profile parsed by getMyUserSetting; null until that reply arrives, so the handlers that read
     * it check for null first.
     */
    User user;
    /* 性别 */
    private String[] arr_sex;
    /**
     * Role wheel choices: arr_normal for plain members, arr_memberandwork for user_type "4" or
     * type "2" with an audit status, and arr_memberanddesigner for user_type "3" or type "1" with
     * an audit status, as chosen in testButtonClick13.
     */
    private String[] arr_normal;
    private String[] arr_memberandwork;
    private String[] arr_memberanddesigner;
    /* 角色 */
    private String[] arr_role;

    /* 页面类型 */
    private String tag;

    @ViewInject(R.id.my_account_ll)
    LinearLayout ll_myaccount;
    @ViewInject(R.id.my_account_ll_1)
    LinearLayout ll_myaccount_1;
    @ViewInject(R.id.my_account_ll_2)
    LinearLayout ll_myaccount_2;
    @ViewInject(R.id.my_taginformation_ll)
    LinearLayout ll_mytaginformatuion;

    @ViewInject(R.id.line_view)
    View line_view;
    @ViewInject(R.id.line_view_1)
    View view_line_1;
    @ViewInject(R.id.line_view_2)
    View view_line_2;
    @ViewInject(R.id.line_iv)
    ImageView line_iv;
    @ViewInject(R.id.iv_line_2)
    ImageView iv_line_2;
    @ViewInject(R.id.iv_line_3)
    ImageView iv_line_3;
    @ViewInject(R.id.btn_baocun)
    Button btn_baocun;

    /**
     * Holds the birthday text; canCommit requires it to be non-empty and UpdateUserInfo sends it
     * as displayed.
     */
    @ViewInject(R.id.tv_user_born)
    EditText tv_user_born;
    @ViewInject(R.id.btn_right)
    ImageView btn_right;
    @ViewInject(R.id.btn_right_tv)
    TextView btn_right_tv;
    @ViewInject(R.id.btn_back)
    Button btn_back;

    @Override
    public void initWidget() {
        // The layout must be set before ViewUtils.inject so the annotated fields can be found in
        // it.
        setContentView(R.layout.userinfo_activity);
        ViewUtils.inject(this);
        // These views are looked up by hand rather than injected; setUserInfo fills them once the
        // profile arrives.
        niChengtv = (TextView) findViewById(R.id.userinfo_name_tv);
        sextv = (TextView) findViewById(R.id.userinfo_sex_tv);
        signtv = (TextView) findViewById(R.id.userinfo_sign_tv);
        moneytv = (TextView) findViewById(R.id.userinfo_money_tv);
        roleTv = (TextView) findViewById(R.id.userinfo_role_tv);
        tv_bagorder_count = (TextView) findViewById(R.id.tv_bag_count);
        // Tag selects the layout variant. InformationTag hides the account sections, divider lines
        // and logout. MyAccountTag hides the personal-info block and the save button. Any other
        // value, including null, leaves every section visible.
        tag = getIntent().getStringExtra("Tag");
        if ("InformationTag".equals(tag)) {
            setTitle("个人信息");
            line_iv.setVisibility(View.GONE);
            line_view.setVisibility(View.GONE);

            view_line_1.setVisibility(View.GONE);
            view_line_2.setVisibility(View.GONE);
            ll_myaccount.setVisibility(View.GONE);
            ll_myaccount_1.setVisibility(View.GONE);
            ll_myaccount_2.setVisibility(View.GONE);
            btn_logout.setVisibility(View.GONE);
            iv_line_2.setVisibility(View.GONE);
        } else if ("MyAccountTag".equals(tag)) {
            setTitle("我的账户");
            /* 去除线条 */
            iv_line_3.setVisibility(View.GONE);
            line_view.setVisibility(View.GONE);
            ll_mytaginformatuion.setVisibility(View.GONE);
            btn_baocun.setVisibility(View.GONE);
        }
        setRightButtonGone();
        setRightTextColor(Color.BLACK);
        setRightTextSize(16);
        setLeftButtonText("返回");
        // One progress dialog covers both requests, and each of their response and error callbacks
        // calls PromptUtil.closeProgressDialog, so the first reply closes it. Without a connection
        // only a toast appears and the fields stay empty.
        if (CommonUtils.isNetWorkConnected(this)) {
            PromptUtil.createDialog(this).show();
            getMyUserSetting();
            getNoticeCount();
        } else {
            PromptUtil.showToast(getApplicationContext(), R.string.network_isnot_available);
        }
        // The sex array's entries must match the 男, 女 and 保密 labels that UpdateUserInfo maps to
        // codes 1, 2 and 3.
        arr_sex = getResources().getStringArray(R.array.male);
        arr_normal = getResources().getStringArray(R.array.vip_list);
        arr_memberandwork = getResources().getStringArray(R.array.vip_list_work);
        arr_memberanddesigner = getResources().getStringArray(R.array.vip_list_desinger);
        // One wheel dialog serves both the sex row and the role row; each click resets its array
        // and listener before showing it.
        wheelDialog = new StringWheelDialog(UserInfoActivity.this);
        // 初始化拍照存放图片的文件夹
        pic_dir = ImageUtils.createImageFile(UserInfoActivity.this);
        // DialogMananger
        dialog = new MyDialog(this);

        /* 修改头像 */
    }

    @OnClick(R.id.rl_avator)
    public void testButtonClick(View v) {
        // Opens the bottom sheet whose buttons take a photo, pick from the gallery or cancel; both
        // picture paths end in toUploadFile.
        createAvatorDialog();
        /* 昵称 */
    }

    @OnClick(R.id.rl_nick_name)
    public void testButtonClick1(View v) {
        // State "1" edits the nickname. The new text only lands in niChengtv and reaches the
        // server when the save button runs UpdateUserInfo.
        getDialog(niChengtv.getText().toString(), niChengtv, "请输入昵称", "1");
        /* 修改性别 */
    }

    ;

    @OnClick(R.id.rl_male)
    public void testButtonClick2(View v) {
        // The array is set before the listener, and the callback indexes arr_sex with the chosen
        // position, so both must use the same array.
        wheelDialog.setArrays(arr_sex);
        wheelDialog.showWheelDialog();
        wheelDialog.show();
        wheelDialog.setMyDialogClick(new StringWheelDialog.MyDialogClick() {
            @Override
            public void chooseClick(int Position) {
                // Keeps the label in sexStr for UpdateUserInfo; for example, choosing 女 later
                // sends sex=2.
                sexStr = arr_sex[Position];
                sextv.setText(sexStr);
            }
        });

    }

    ;

    @OnClick(R.id.rl_birthday)
    public void testButtonClick3(View v) {
        // The picker is seeded with the current birthday text and writes its result back into
        // tv_user_born, which the save path then reads.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                UserInfoActivity.this, tv_user_born.getText().toString());
        dateTimePicKDialog.dateTimePicKDialog(tv_user_born);
        /* 修改个性签名 */
    }

    @OnClick(R.id.rl_sign)
    public void testButtonClick4(View v) {
        // State "2" edits the signature. Like the nickname it stays local until saved, and
        // UpdateUserInfo always sends sign_name, even when it is empty.
        getDialog(signtv.getText().toString(), signtv, "个性签名", "2");

        // 推荐好友
    }

    @OnClick(R.id.share_friend_qrcode_rl)
    public void testButtonClick20(View v) {
        // Needs the loaded profile for sex, avatar and nickname, so the tap does nothing until
        // getMyUserSetting has filled user.
        if (user != null) {
            intent = new Intent(UserInfoActivity.this, QrcodeActivity.class);
            intent.putExtra("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
            intent.putExtra("user_sex", user.getSex());
            intent.putExtra("type", "friend");
            intent.putExtra("iv_avator", user.getFace_image());
            intent.putExtra("nick_name", user.getNick_name());
            startActivity(intent);
        }
    }

    /**
     * 二维码发名片
     */
    @OnClick(R.id.rl_qrcode_name)
    public void testButtonClick5(View v) {
        // Needs only the member id from shared preferences, so this works before the profile has
        // loaded.
        intent = new Intent(this, MineShareActivity.class);
        intent.putExtra("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        startActivity(intent);
    }

    @OnClick(R.id.rl_eva)
    public void testButtonClick6(View v) {
        intent = new Intent(UserInfoActivity.this, MyCommentListActivity.class);
        startActivity(intent);

    }

    /* 我的安家盒子 */
    @OnClick(R.id.rl_zhongchou)
    public void testButtonClick7(View v) {
        intent = new Intent(UserInfoActivity.this, MyRaiseonListActivity.class);
        startActivity(intent);

    }

    /* 我的海家宝 */
    @OnClick(R.id.rl_quan)
    public void testButtonClick8(View v) {
        intent = new Intent(this, MyHiJiaBaoActivity.class);
        // Falls back to a bank count of "0" when the profile has not loaded, so the next screen
        // always receives the extra.
        if (user != null) {
            intent.putExtra("bank_count", user.getBankcard_count());
        } else {
            intent.putExtra("bank_count", "0");
        }
        startActivity(intent);
    }

    /* 线下购买 */
    @OnClick(R.id.rl_topay)
    public void testButtonClick10(View v) {
        intent = new Intent(UserInfoActivity.this, MyPayBillListActivity.class);
        startActivity(intent);
    }

    /* 我的代金券 */
    @OnClick(2131101371)
    public void testButtonClick19(View v) {
        intent = new Intent(UserInfoActivity.this, MyGiftVoucherListActivity.class);
        startActivity(intent);
    }

    /* 新的收货地址 */
    @OnClick(R.id.rl_address)
    public void testButtonClick11(View v) {
        intent = new Intent(UserInfoActivity.this, MyAddressListActivity.class);
        startActivity(intent);
    }

    /* 账号与安全 */
    @OnClick(R.id.rl_password)
    public void testButtonClick12(View v) {
        intent = new Intent(UserInfoActivity.this, MyAccountSecurityActivity.class);
        startActivity(intent);
    }

    /* 角色 */
    @OnClick(R.id.rl_role)
    public void testButtonClick13(View v) {
        // Role handling depends on three profile fields. user_type picks the branch; for user_type
        // "1", "2" or empty, type together with audit_status values "1" to "4" change both the
        // list shown and what a pick does.
        if (user != null && user.getUser_type() != null) {
            final String user_type = user.getUser_type();
            final String type = user.getType();
            final String audit_state = user.getAudit_status();
            // user_type "3", which setUserInfo shows as 设计师, only gets toasts: picking 设计师 reports
            // the current role and picking 用户 echoes it. No screen opens and no request is sent.
            if ("3".equals(user_type)) {
                wheelDialog.setArrays(arr_memberanddesigner);
                wheelDialog.showWheelDialog();
                wheelDialog.show();
                wheelDialog.setMyDialogClick(new StringWheelDialog.MyDialogClick() {
                    @Override
                    public void chooseClick(int Position) {
                        if ("3".equals(user_type)) {
                            String male = arr_memberanddesigner[Position];
                            if ("用户".equals(male)) {
                                PromptUtil.showToast(UserInfoActivity.this, "用户");
                            } else if ("设计师".equals(male)) {
                                PromptUtil.showToast(UserInfoActivity.this, "亲！你当前就是设计师");
                            }
                        }
                    }
                });
            } else if ("4".equals(user_type)) {
                // user_type "4" mirrors the branch above with the 施工长 list and toast.
                wheelDialog.setArrays(arr_memberandwork);
                wheelDialog.showWheelDialog();
                wheelDialog.show();
                wheelDialog.setMyDialogClick(new StringWheelDialog.MyDialogClick() {
                    @Override
                    public void chooseClick(int Position) {
                        if ("4".equals(user_type)) {
                            String male = arr_memberandwork[Position];
                            if ("用户".equals(male)) {
                                PromptUtil.showToast(UserInfoActivity.this, "用户");
                            } else if ("施工长".equals(male)) {
                                PromptUtil.showToast(UserInfoActivity.this, "亲！你当前就是施工长");
                            }
                        }
                    }
                });
            } else {
                // For user_type "1", "2" or empty, the list starts as arr_normal. It switches to
                // the designer list when type is "1" and audit_status is "1" to "4", and to the
                // work list when type is "2" with the same statuses. Other user_type values keep
                // whatever array the wheel last held.
                if ("1".equals(user_type) || "2".equals(user_type) || "".equals(user_type)) {
                    System.out.println("adef--" + user_type);
                    wheelDialog.setArrays(arr_normal);
                    if (("1".equals(type) && "1".equals(audit_state)) || ("1".equals(type) && "3".equals(audit_state))
                            || ("1".equals(type) && "2".equals(audit_state)) || ("1".equals(type) && "4".equals(audit_state))) {
                            wheelDialog.setArrays(arr_memberanddesigner);

                    } else if (("2".equals(type) && "1".equals(audit_state)) || ("2".equals(type) && "3".equals(audit_state))
                            || ("2".equals(type) && "2".equals(audit_state)) || ("2".equals(type) && "4".equals(audit_state))) {
                            wheelDialog.setArrays(arr_memberandwork);
                    }
                }
                // Shown only after the array is settled so the wheel lists the entries that the
                // callback will index.
                wheelDialog.showWheelDialog();
                wheelDialog.show();
                wheelDialog.setMyDialogClick(new StringWheelDialog.MyDialogClick() {
                    @Override
                    public void chooseClick(int Position) {
                        // Only the user_type values handled above act on a choice; the callback
                        // ignores a pick for any other value.
                        if ("1".equals(user_type) || "2".equals(user_type) || "".equals(user_type)) {
                                String male = arr_normal[Position];

                                // When no audit status applies (type is not "1" or "2", or
                                // audit_status is outside "1" to "4"), a pick from arr_normal
                                // opens StylistAndConstruActivity: 设计师 with identity 2, 施工长 with
                                // identity 1. 用户 does nothing.
                                if (!"用户".equals(male) && !(("1".equals(type) || "2".equals(type)) && ("1".equals(audit_state)
                                        || "2".equals(audit_state) || "3".equals(audit_state) || "4".equals(audit_state)))) {
                                    if ("设计师".equals(male)) {
                                        Intent i = new Intent(UserInfoActivity.this, StylistAndConstruActivity.class);
                                        i.putExtra("identity", 2);
                                        startActivity(i);
                                        overridePendingTransition(R.anim.move_push_in,
                                                R.anim.move_push_out);
                                    } else if ("施工长".equals(male)) {
                                        Intent i = new Intent(UserInfoActivity.this, StylistAndConstruActivity.class);
                                        i.putExtra("identity", 1);
                                        startActivity(i);
                                        overridePendingTransition(R.anim.move_push_in,
                                                R.anim.move_push_out);
                                    }
                                }
                            // When type "1" has an audit status, the wheel showed
                            // arr_memberanddesigner, so the position is re-read from that array.
                            // Any pick other than 用户 opens the verification-state screen with
                            // identity 2. Example: type "1", audit_status "3", pick 设计师, which
                            // opens StylistAndConstrVerifyStateActivity with identity 2.
                            if (("1".equals(type) && "1".equals(audit_state)) || ("1".equals(type) && "3".equals(audit_state))
                                    || ("1".equals(type) && "2".equals(audit_state)) || ("1".equals(type) && "4".equals(audit_state))) {
                                    male = arr_memberanddesigner[Position];
                                    if ("用户".equals(male)) {
                                        PromptUtil.showToast(UserInfoActivity.this, "用户");
                                    } else {
                                        Intent i = new Intent(UserInfoActivity.this, StylistAndConstrVerifyStateActivity.class);
                                        i.putExtra("audit_status", UserController.getInstance().getUser().getAudit_status());
                                        i.putExtra("identity", 2);
                                        startActivity(i);
                                        overridePendingTransition(R.anim.move_push_in,
                                                R.anim.move_push_out);
                                    }
                            } else if (("2".equals(type) && "1".equals(audit_state)) || ("2".equals(type) && "3".equals(audit_state))
                                    || ("2".equals(type) && "2".equals(audit_state)) || ("2".equals(type) && "4".equals(audit_state))) {
                                    // Same handling for type "2" with the work list, opening the
                                    // verification-state screen with identity 1.
                                    male = arr_memberandwork[Position];
                                    if ("用户".equals(male)) {
                                        PromptUtil.showToast(UserInfoActivity.this, "用户");
                                    } else {
                                        Intent i = new Intent(UserInfoActivity.this, StylistAndConstrVerifyStateActivity.class);
                                        i.putExtra("audit_status",
                                                UserController.getInstance().getUser().getAudit_status());
                                        i.putExtra("identity", 1);
                                        startActivity(i);
                                        overridePendingTransition(R.anim.move_push_in,
                                                R.anim.move_push_out);
                                    }
                            }
                        }
                    }
                });
            }

        }
    }

    ;

    /* 意见反馈 */
    @OnClick(R.id.rl_feedback)
    public void testButtonClick14(View v) {
        if (CommonUtils.isNetWorkConnected(this)) {
            // State "3" has no target view; the text is sent at once by FeedBackData rather than
            // on save.
            getDialog("", null, "请输入您的反馈意见", "3");
        } else {
            PromptUtil.showToast(this, R.string.network_isnot_available);
        }
    }

    ;

    @OnClick(R.id.rl_update)
    public void testButtonClick15(View v) {
        if (CommonUtils.isNetWorkConnected(this)) {
            UmengUpdateAgent.update(this);
        } else {
            PromptUtil.showToast(this, R.string.network_isnot_available);
        }
    }

    ;

    /* 退出登录 */
    @OnClick(R.id.btn_logout)
    public void testButtonClick16(View v) {
        // Only shows a confirm dialog; nothing is cleared until the user confirms.
        getExitLoginDialog();
    }

    ;

    /* 返回 */
    @OnClick(R.id.btn_back)
    public void testButtonClick17(View v) {
        finish();
    }

    ;

    /* 保存 */
    @OnClick(R.id.btn_baocun)
    public void testButtonClick23(View v) {
        // Save checks run in order: nickname not empty, trimmed nickname shorter than 15
        // characters, canCommit for sex and birthday, then network. A 15-character nickname is
        // rejected and a 14-character one passes. A nickname of only spaces passes the first two
        // checks, and UpdateUserInfo then leaves nickname out.
        if (!TextUtils.isEmpty(niChengtv.getText().toString())) {
            if (niChengtv.getText().toString().trim().length() < 15) {
                if (canCommit()) {
                    if (CommonUtils.isNetWorkConnected(getApplicationContext())) {
                        // UpdateUserInfo's callbacks close this progress dialog.
                        PromptUtil.createDialog(this).show();
                        UpdateUserInfo();
                    } else {
                        PromptUtil.showToast(getApplicationContext(), R.string.network_isnot_available);
                    }
                }
            } else {
                PromptUtil.showToast(getApplicationContext(), "亲~昵称输入不能超过15个字");
            }

        } else {
            PromptUtil.showToast(getApplicationContext(), "亲~昵称输入不能为空");
        }
    }

    ;

    /* 我的关注 */
    @OnClick(R.id.rl_my_care)
    public void textButtonClick19(View v) {
        Intent i = new Intent(getApplicationContext(), MyCareActivty.class);
        startActivity(i);
    }

    /* 我的房产信息 */
    @OnClick(R.id.rl_my_flat_information)
    public void textButtonClick20(View v) {
        Intent i = new Intent(getApplicationContext(), MyFlatInfoActivity.class);
        startActivity(i);
    }

    /* 我的红包 */
    @OnClick(2131101367)
    public void textButtonClick21(View v) {
        Intent i = new Intent(getApplicationContext(), MyRedPacketActivity.class);
        startActivity(i);
    }

    /* 我的通知 */
    @OnClick(R.id.rl_my_notification)
    public void textButtonClick22(View v) {
        Intent i = new Intent(this, MyNotificationListActivity.class);
        // Passes the count model from getNoticeCount, which is null if that request has not
        // succeeded yet. Request code 10 is matched in onActivityResult to redraw the badge.
        i.putExtra("model", b);
        startActivityForResult(i, 10);
    }

    /* 我要收款 */
    @OnClick(R.id.rl_my_getmoney)
    public void textButtonClick23(View v) {
        Intent i = new Intent(getApplicationContext(), MyGetMoneyActivity.class);
        startActivity(i);
    }

    @Override
    public void widgetClick(View v) {

    }

    /* 退出登录dialog */
    private void getExitLoginDialog() {
        // A new alert is built on every tap. Confirming clears the login flags, the gesture lock
        // time, password and switch, and the stored password, then logs out of the chat service
        // and returns RESULT_OK to the caller before finishing.
        dialogLout = new MyAlertDialog(this);
        dialogLout.setOnConfirmListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogLout.dismiss();
                CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, false);
                CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_HX_LOGIN, false);
                //手势密码
                CommonUtils.putLong2SP(SharedPreferenceConstant.GESTURE_TIME, 0);
                CommonUtils.putString2SP(SharedPreferenceConstant.GESTURE_PWD, "");
                CommonUtils.putBoolean2SP(SharedPreferenceConstant.GESTURE_SWITCH, false);
                CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD, "");
                EMChatManager.getInstance().logout();
                setResult(RESULT_OK);
                finish();
            }
        }).setMessage("确定要退出登录吗?", Gravity.LEFT | Gravity.CENTER, R.color.black, Gravity.CENTER)
                .show();
    }

    /* 初始化AvatorDialog */
    public void createAvatorDialog() {
        // The sheet view is inflated fresh each time and put into the shared MyDialog, which the
        // text edit dialogs also use. Its buttons are looked up in this view after it is shown.
        View view = getLayoutInflater().inflate(R.layout.popwindow_change_avator, null, false);

        dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM)
                .setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setDialogAnimationStyle(R.style.popupAnimation).show();
        btn_take = (Button) view.findViewById(R.id.btn_take);
        btn_choose = (Button) view.findViewById(R.id.btn_choose);
        btn_cancle = (Button) view.findViewById(R.id.btn_cancle_1);
        // 添加监听器
        btn_take.setOnClickListener(new MyListener());
        btn_choose.setOnClickListener(new MyListener());
        btn_cancle.setOnClickListener(new MyListener());
    }

    /**
     * Handles the three sheet buttons. Both picture paths first create a new file in pic_dir named
     * by the current time in milliseconds, so each capture or crop writes to a new name.
     */
    private class MyListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 照相
                case R.id.btn_take:
                    dialog.dismiss();
                    // The camera writes straight into tempFile through EXTRA_OUTPUT, so
                    // onActivityResult reads that file rather than the returned intent.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    tempFile = new File(pic_dir, Calendar.getInstance().getTimeInMillis() +
                            ".jpg");
                    // If the empty file can't be created, any partial file is removed, a toast is
                    // shown and the camera is not started.
                    if (!tempFile.exists()) {
                        try {
                            tempFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(UserInfoActivity.this, "照片初始化失败!", Toast.LENGTH_LONG).show();
                            if (tempFile.exists())
                                tempFile.delete();
                            return;
                        }
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    // PIC_TAKE brings the result back to onActivityResult, which rotates the file
                    // and then starts cropping.
                    startActivityForResult(intent, PIC_TAKE);
                    break;
                // 从图库选取
                case R.id.btn_choose:
                    // When Utils.getMobileBrand() matches the brand constant in Utils, the picker
                    // starts without crop extras and its result comes back as PIC_PICK with a
                    // content URI. Otherwise the picker is asked to crop to a 1:1, 250×250 image,
                    // write it to tempFile and also return it inline, and the result comes back as
                    // PIC_CUT.
                    if (Utils.BRAND_MEIZU.equals(Utils.getMobileBrand())) {
                        Intent xintent = new Intent("android.intent.action.PICK");
                        xintent.setType("image/*");
                        startActivityForResult(xintent, PIC_PICK);
                    } else {

                        Intent xintent = new Intent("android.intent.action.PICK");
                        xintent.putExtra("crop", "true");
                        xintent.putExtra("aspectX", 1);
                        xintent.putExtra("aspectY", 1);
                        xintent.putExtra("outputX", 250);
                        xintent.putExtra("outputY", 250);
                        xintent.putExtra("return-data", true);
                        xintent.setType("image/*");
                        tempFile = new File(pic_dir, Calendar.getInstance().getTimeInMillis() +
                                ".jpg");
                        if (!tempFile.exists()) {
                            try {
                                tempFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(UserInfoActivity.this, "照片初始化失败!", Toast.LENGTH_LONG).show();
                                if (tempFile.exists())
                                    tempFile.delete();
                                return;
                            }
                        }
                        xintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile((tempFile)));
                        xintent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        // Wrapped in a chooser so the user picks which app handles it; the result
                        // still arrives under PIC_CUT.
                        Intent wrapperIntent = Intent.createChooser(xintent, "打开方式");
                        startActivityForResult(wrapperIntent, PIC_CUT);
                    }

                    // Dismissed after starting the picker on both branches.
                    dialog.dismiss();
                    overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
                    break;
                // 取消
                case R.id.btn_cancle_1:
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * 修改昵称、个人标签、意见反馈
     */
    private void getDialog(String oldName, final TextView tv_change, String title, final String state) {

        // State "1" uses the nickname layout with a clear button. States "2" (signature) and "3"
        // (feedback) share the second layout, which is relabelled for feedback.
        if ("1".equals(state)) {
            View view = getLayoutInflater().inflate(R.layout.name_alert_dialog, null, false);
            dialog.addContentView(view).setDialogGravity(Gravity.CENTER).setDialogSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .show();
            final EditText nameEt = (EditText) view.findViewById(R.id.pop_name_et);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(title);
            nameEt.setText(oldName);
            // Places the cursor after the old nickname; oldName must not be null here.
            nameEt.setSelection(oldName.length());
            Button canlcelBnt = (Button) view.findViewById(R.id.name_btn_cancle);
            Button submitBnt = (Button) view.findViewById(R.id.name_btn_addto);
            Button btn_clear = (Button) view.findViewById(R.id.btn_clear);
            /* 清空昵称 */
            btn_clear.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    nameEt.setText("");
                }
            });
            // 取消
            canlcelBnt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // 提交
            submitBnt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the view is updated here. An empty result is accepted now but later
                    // stops the save check in testButtonClick23.
                    nameStr = nameEt.getText().toString().trim();
                    if ("1".equals(state) && tv_change != null) {
                        tv_change.setText(nameStr);
                        dialog.dismiss();
                    }

                }
            });
        } else {
            View view = getLayoutInflater().inflate(R.layout.sign_feedback_dialog, null, false);
            dialog.addContentView(view).setDialogGravity(Gravity.CENTER).setDialogSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .show();
            final EditText nameEt = (EditText) view.findViewById(R.id.pop_signfeedback_et);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title_signfeedback);
            TextView tv_feedback = (TextView) view.findViewById(R.id.tv_title_signfeedback_1);
            ImageView iv_line = (ImageView) view.findViewById(R.id.line_iv);
            tv_title.setText(title);
            nameEt.setText(oldName);
            Button canlcelBnt = (Button) view.findViewById(R.id.name_btn_cancle_1);
            Button submitBnt = (Button) view.findViewById(R.id.name_btn_addto_1);
            // Signature mode shows the title and line. Feedback mode hides them, shows its own
            // heading and hint, and renames the submit button to 发送.
            if ("2".equals(state)) {
                tv_feedback.setVisibility(View.GONE);
                tv_title.setVisibility(View.VISIBLE);
                iv_line.setVisibility(View.VISIBLE);
            } else if ("3".equals(state)) {
                submitBnt.setText("发送");
                tv_feedback.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
                iv_line.setVisibility(View.GONE);
                tv_feedback.setText("反馈建议");
                nameEt.setHint("请输入您的反馈意见!");
            }
            // 取消
            canlcelBnt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // 提交
            submitBnt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text is trimmed in both modes. For feedback, an empty result only shows a
                    // toast and keeps the dialog open.
                    nameStr = nameEt.getText().toString().trim();
                    if ("2".equals(state)) {
                        if (tv_change != null) {
                            tv_change.setText(nameStr);
                            dialog.dismiss();
                        }
                    } else if ("3".equals(state)) {
                        if (!TextUtils.isEmpty(nameStr)) {
                            PromptUtil.createDialog(UserInfoActivity.this).show();
                            // The progress dialog is shown before the request, and FeedBackData's
                            // callbacks close it.
                            FeedBackData(nameStr);
                            dialog.dismiss();
                        } else {
                            PromptUtil.showToast(UserInfoActivity.this, "请输入你的建议");
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: PIC_TAKE comes from the camera, PIC_PICK and PIC_CUT come from the
        // gallery or the crop step, and 10 comes from the notification list.
        switch (requestCode) {
            case PIC_TAKE:
                if (resultCode == RESULT_OK) {
                    // Rotation works on the file off the main thread. The outcome is posted to
                    // mhandler, which starts cropping back on the main thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            if (tempFile != null && tempFile.exists()) {

                                // 旋转图片
                                if (ImageUtils.rotateImage(tempFile)) {
                                    mhandler.sendEmptyMessage(CAMERA_SUCCESS);

                                } else {
                                    mhandler.sendEmptyMessage(CAMERA_ERROR);
                                }

                            } else {
                                mhandler.sendEmptyMessage(CAMERA_ERROR);
                            }
                        }
                    }).start();
                } else {
                    // A cancelled capture deletes the empty file that was created before the
                    // camera launched.
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                break;
            // 选择图片
            case PIC_PICK:
                // Resolves the picked URI to a file path through the media store's DATA column.
                // With no cursor, no such column, no row or a null path, the case ends without
                // uploading.
                if (resultCode == RESULT_OK && data != null) {

                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // No cursor, column or path: nothing is uploaded
                    if (column_index == -1 || !cursor.moveToFirst() || cursor.getString(column_index) == null) {
                        break;
                    }
                    String path =
                            cursor.getString(column_index);
                    toUploadFile(path);
                }
                break;
            // 裁剪图片
            case PIC_CUT:
                // With tempFile set, from a camera crop or the cropping picker, an inline bitmap
                // under "data" is written over tempFile, so the uploaded file is the cropped
                // image. Without an inline bitmap, tempFile is uploaded as it stands.
                if (resultCode == RESULT_OK && data != null) {
                    if (tempFile != null) {
                        Bitmap cropped = data.getExtras() == null ? null : (Bitmap) data.getExtras().getParcelable("data");
                        if (cropped != null) {
                            saveBitmap(cropped, tempFile);
                        }
                        toUploadFile(tempFile.getAbsolutePath());
                    } else {
                        // With no tempFile, the path comes from a "filePath" extra, which is used
                        // only when no inline bitmap was returned.
                        Bitmap mPhoto = (Bitmap) data.getExtras().getParcelable("data");
                        if (mPhoto == null) {
                            String filePath = data.getExtras().getString("filePath");
                            tempFile = new File(filePath);
                            toUploadFile(tempFile.getAbsolutePath());
                        }
                    }
                }
                break;
            case 10:
                // Reads the updated count model returned by the notification list and redraws the
                // badge from it.
                NoticeCountBean b = (NoticeCountBean) data.getSerializableExtra("model");
                getNoticeData(b);
                break;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100, replacing the file's contents. Errors are only
     * printed, and the stream is closed in finally.
     */
    private void saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 裁切图片方法实现
     */
    private void startPhotoZoom(Uri uri) {

        // Runs after a camera capture and asks the system crop activity for a square 400×400 image
        // returned inline under "data". The PIC_CUT case then saves that image into tempFile.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, PIC_CUT);
    }

    /**
     * 上传文件到服务器中
     *
     * @param path
     */
    private void toUploadFile(final String path) {

        // The progress dialog stays up through the upload and, on success, through UpdateUserInfo,
        // whose callbacks close it; the failure paths below close it here.
        PromptUtil.createDialog(UserInfoActivity.this).show();
        UploadUtil uploadUtil = UploadUtil.getInstance(UserInfoActivity.this);
        // The listener is set before uploadFile is called so that this upload's callbacks reach
        // it.
        uploadUtil.setOnUploadProcessListener(new OnUploadProcessListener() {
            @Override
            public void onUpload(String filePath, int type) {

                // 路径不存在
                if (type == 2) {
                    PromptUtil.showToast(UserInfoActivity.this, filePath + "文件不存在");
                }
            }

            @Override
            public void onUploadDone(String result, int type) {

                // Type 1 is a finished upload with a JSON reply. With status "1", the reply is
                // kept in imageUploadResModel, the head image is drawn from the local file, and
                // UpdateUserInfo sends it together with every other field; a successful update
                // also finishes this screen. Any other status only closes the progress dialog.
                if (type == 1) {

                    LogUtil.d("UserInfoActivity", result);
                    Gson gson = new Gson();
                    imageUploadResModel = gson.fromJson(result, ImageUploadResModel.class);

                    if (imageUploadResModel != null && "1".equals(imageUploadResModel.getStatus())) {

                        Bitmap bitmap = BitmapUtil.compressImageFromFile(path);
                        /* 显示圆角头像 */
                        iv_user_head.setImageBitmap(bitmap);
                        UpdateUserInfo();
                    } else {
                        PromptUtil.closeProgressDialog();
                    }
                } else {
                    // Any other upload type closes the progress dialog and shows the raw result
                    // text.
                    PromptUtil.closeProgressDialog();
                    PromptUtil.showToast(UserInfoActivity.this, result);
                }

            }

            @Override
            public void onUploadProcess(String response, int uploadSize) {
                LogUtil.d("UserInfoActivity", response + "的上传进度：" + uploadSize + "%");
            }

        });
        LogUtil.d("UserInfoActivity", "上传图片路径为:" + path);
        HashMap<String, String> params = new HashMap<String, String>();
        // Tells the server the file type, the owner id and a 240×240 size; the single path is
        // wrapped in a list for uploadFile.
        params.put("fileType", CommonUtils.FileType.t_user.name());
        params.put("id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("width", "240");
        params.put("height", "240");
        List<String> paths = new ArrayList<String>();
        paths.add(path);
        /* 上传头像 */
        uploadUtil.uploadFile("http://java.appserver.example/uploadimage", params, paths);
    }

    // ------------------------------------------------------------------------
    // 网络访问
    /**
     * 更新用户信息
     */
    private void UpdateUserInfo() {

        // Builds one edit request from the current views, sexStr and the last upload, so every
        // field on the screen is saved at once, not only the one that changed.
        final Map<String, String> param = new HashMap<String, String>();
        param.put("act", "item_edit");
        param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        // Maps the wheel label to a code: 男 gives 1, 女 gives 2 and 保密 gives 3. Any other label
        // adds no sex key.
        if (!TextUtils.isEmpty(sexStr)) {
            if ("男".equals(sexStr)) {
                param.put("sex", String.valueOf(1));
            } else if ("女".equals(sexStr)) {
                param.put("sex", String.valueOf(2));
            } else if ("保密".equals(sexStr)) {
                param.put("sex", String.valueOf(3));
            }
        }
        // Added only after a successful upload. When getImages() prints as a bracketed list such
        // as [photo.jpg], the brackets are stripped to leave photo.jpg.
        if (imageUploadResModel != null && "1".equals(imageUploadResModel.getStatus())) {
            LogUtil.d("dev_upload", imageUploadResModel.getImages().toString());
            /* 头像上传 */
            param.put("face_image", imageUploadResModel.getImages().toString().replace("[", "").replace("]", ""));
        }
        // Sent in the displayed format, with slashes wherever setUserInfo replaced dashes.
        if (!TextUtils.isEmpty(tv_user_born.getText().toString().trim())) {
            /* 出生时间 */
            param.put("birthday", (tv_user_born.getText().toString()));
        }
        // sign_name is always sent, so clearing the signature sends an empty value.
        param.put("sign_name", signtv.getText().toString().trim());
        if (!TextUtils.isEmpty(niChengtv.getText().toString().trim())) {
            /* 昵称 */
            param.put("nickname", niChengtv.getText().toString().trim());
        }
        LogUtil.d("update_user", param.toString());
        Request<JSONObject> request = new NormalPostRequest("http://java.appserver.example/services/userinfo",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i("dev.user_setting_update.response" + response.toString());
                        PromptUtil.closeProgressDialog();

                        try {
                            // Only status 1 shows the toast and finishes the screen. Other
                            // statuses leave it open with no message, and a missing or non-numeric
                            // status is printed and ignored.
                            if (response.getInt("status") == 1) {
                                PromptUtil.showToast(getApplicationContext(), "保存成功");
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
                // A network failure closes the progress dialog and shows a toast; the edits stay
                // in the views for another try.
                PromptUtil.showToast(UserInfoActivity.this, R.string.Network_error);
            }
        }, param, 1);
        MyApplication.getmQueue().add(request);
    }


    /**
     * 获取用户数据
     */
    private void getMyUserSetting() {

        // Issues a GET with user_id and act appended by URL.getUrl. The reply's "items" object is
        // mapped to User by Gson and then drawn by setUserInfo.
        final HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("act", "user_setting");
        JsonUTF8Request getRequest1 = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://java.appserver.example/services/userinfo", param),
                null, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject obj) {
                LogUtil.i("usersetting.response", obj.toString());
                PromptUtil.closeProgressDialog();
                try {
                    // status is read as a boolean here, while the other replies read it as an
                    // integer. Any exception in this block, including one thrown inside
                    // setUserInfo, is swallowed and leaves the fields as they were.
                    if (obj.getBoolean(("status"))) {

                        Gson gson = new Gson();
                        user = gson.fromJson(obj.optJSONObject("items").toString(), User.class);
                        setUserInfo();
                    }

                } catch (Exception e) {

                }
            }

        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                LogUtil.d("Error.Response", "error");
            }
        });

        MyApplication.getmQueue().add(getRequest1);

    }

    // 更新
    private void setUserInfo() {
        // Turns server codes into labels: sex 1, 2 and 3 become 男, 女 and 保密; user_type 1 or 2
        // becomes 用户, 3 becomes 设计师 and 4 becomes 施工长. Unknown codes leave the text unchanged, and
        // none of this sets sexStr.
        String member_sexStr = user.getSex();
        String member_roleStr = user.getUser_type();
        if ("1".equals(member_sexStr)) {
            sextv.setText("男");
        } else if ("2".equals(member_sexStr)) {
            sextv.setText("女");
        } else if ("3".equals(member_sexStr)) {
            sextv.setText("保密");
        }
        if ("1".equals(member_roleStr) || "2".equals(member_roleStr)) {
            roleTv.setText("用户");
        } else if ("3".equals(member_roleStr)) {
            roleTv.setText("设计师");
        } else if ("4".equals(member_roleStr)) {
            roleTv.setText("施工长");
        }

        niChengtv.setText(user.getNick_name());
        signtv.setText(user.getSign_name());
        // Every dash in the stored birthday becomes a slash for display. A null birthday throws
        // here; the caller's catch swallows it, and the avatar load below is skipped.
        tv_user_born.setText(user.getBirthday().replaceAll("-", "/"));
        String headerStr = user.getFace_image();

        // A non-empty avatar URL is loaded with the default portrait as both placeholder and error
        // image, and it is also saved in shared preferences under USER_PORTRAIT.
        if (headerStr != null && !"".equals(headerStr)) {
            RequestManager.loadImage(headerStr,
                    ImageLoader.getImageListener(iv_user_head, R.drawable.default_portrait, R.drawable.default_portrait));
            CommonUtils.putString2SP(SharedPreferenceConstant.USER_PORTRAIT, headerStr);
        }
    }

    // 意见反馈
    private void FeedBackData(String nameStr) {
        // Posts user_id and content. A true status toasts success and a false one asks for valid
        // input; both callbacks close the progress dialog shown by the caller.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        params.put("content", nameStr);
        Request<JSONObject> request = new NormalPostRequest("http://php.appserver.example/index.php/member_feedback",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.i("login.response" + response.toString());
                        PromptUtil.closeProgressDialog();
                        try {
                            if (response.getBoolean("status")) {
                                PromptUtil.showToast(UserInfoActivity.this, "反馈意见成功");
                            } else {
                                PromptUtil.showToast(UserInfoActivity.this, "请输入有效信息");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(UserInfoActivity.this, R.string.Network_error);
            }
        }, params, 1);
        MyApplication.getmQueue().add(request);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can start the
     * crop activity for the rotation thread. Only CAMERA_SUCCESS is acted on.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CAMERA_SUCCESS:
                    startPhotoZoom(Uri.fromFile(tempFile));
                    break;
            }

        }
    };

    /**
     * Returns true only when both the sex text and the birthday text are non-empty. Otherwise it
     * shows a toast for the first one missing, checking sex first.
     */
    private boolean canCommit() {
        boolean flag = false;
        if (TextUtils.isEmpty(sextv.getText().toString())) {
            PromptUtil.showToast(UserInfoActivity.this, "请选择性别");
        } else if (TextUtils.isEmpty(tv_user_born.getText().toString())) {
            PromptUtil.showToast(UserInfoActivity.this, "请选择出生日期");
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * Request codes for the photo flow; they must stay distinct from 10, which onActivityResult
     * uses for the notification list.
     */
    private static final int PIC_TAKE = 1;
    private static final int PIC_CUT = 2;
    private static final int PIC_PICK = 3;
    /**
     * Notice count model from getNoticeCount. It is passed to the notification list and replaced
     * with the model that screen returns.
     */
    NoticeCountBean b;
    private TextView tv_bagorder_count;

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the shared dialog's window from outliving the activity, and
        // nulling it drops the reference.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    private static final int REQUEST_CODE_NOTICE = 10;

    /**
     * Fetches the notice counts. On status 1 the whole reply is mapped to NoticeCountBean, stored
     * in b and drawn by getNoticeData.
     */
    private void getNoticeCount() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_id", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("act", "notice_count");
        JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET, URL.getUrl("http://java.appserver.example/services/function", param),
                null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject obj) {
                LogUtil.i("mine.useronfo", obj.toString());
                PromptUtil.closeProgressDialog();
                try {
                    if (obj.getInt("status") == 1) {
                        Gson gson = new Gson();
                        b = gson.fromJson(obj.toString(), NoticeCountBean.class);
                        getNoticeData(b);
                    }
                } catch (JSONException e5) {
                    e5.printStackTrace();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtil.closeProgressDialog();
                LogUtil.d("Error.Response", "error");
            }
        });
        MyApplication.getmQueue().add(getRequest);
    }

    private void getNoticeData(NoticeCountBean b) {
        // Both counts arrive as strings and are summed. For example, 3 and 120 give 123, shown as
        // 99+; 5 and 4 show 9; a sum of 0 or less hides the badge. A non-numeric count makes
        // parseInt throw.
        int intBagcount = Integer.parseInt(b.getNoticeCount());
        int intordercount = Integer.parseInt(b.getOrderNoticeCount());
        int allcount = intBagcount + intordercount;
        tv_bagorder_count.setVisibility(View.VISIBLE);
        if (allcount > 0 && allcount < 100) {
            tv_bagorder_count.setText(String.valueOf(allcount));
        } else if (allcount >= 100) {
            tv_bagorder_count.setText("99+");
        } else {
            tv_bagorder_count.setVisibility(View.GONE);
        }
    }
}
