/*
 * Shows the user's profile page: avatar, background, nickname, signature, credits, four
 * order-count badges and role-specific management entries. init binds the views and click handlers
 * and creates the dialog. onResume either fetches the profile, when online and logged in, or
 * resets the header to logged-out defaults. A successful fetch stores the parsed User in the user
 * field and in UserController, then setUserInfo renders it and DealUserType toggles the role
 * panels. onClick routes taps to other activities, and onActivityResult clears the page when the
 * account screen returns RESULT_OK.
 */
package com.talteza.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.talteza.home.AllOrderListActivity;
import com.talteza.home.BaseActivityFragment;
import com.talteza.home.ConstructerManageActivity;
import com.talteza.home.FragmentHelper;
import com.talteza.home.LoginActivity;
import com.talteza.home.MineChangeBgImageActivity;
import com.talteza.home.OrderListActivity;
import com.talteza.home.R;
import com.talteza.home.ShoppingCartActivity;
import com.talteza.home.StylistAndConstrVerifyStateActivity;
import com.talteza.home.UserInfoActivity;
import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.application.User;
import com.talteza.home.application.UserController;
import com.talteza.home.list.fragment.MineCollectFragment;
import com.talteza.home.net.JsonUTF8Request;
import com.talteza.home.net.RequestManager;
import com.talteza.home.net.URL;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.LogUtil;
import com.talteza.home.utils.LoginIntentFilter;
import com.talteza.home.utils.MyDialog;
import com.talteza.home.utils.PromptUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
@SuppressLint("ValidFragment")
public class MineFragment extends AbsFragment implements View.OnClickListener {
	private ImageView iv_avator, iv_user_bg;
	private TextView tv_username, tv_sign, mineCreditstv, tv_topay_count, tv_toshou_count, tv_toappraise, tv_toreturn;
    private LinearLayout ll_architect, ll_work_leader;
    private MyDialog dialog;
    /**
     * These are fields, not locals, so a failed parse in setUserInfo leaves the value from the
     * previous refresh in place.
     */
    private int count_pay, count_wait, count_appraise, count_return;
    private LinearLayout ll_bg;
    /**
     * Set only in getUserInfo's success path and read by setUserInfo, so setUserInfo must not run
     * before a successful fetch.
     */
    private User user;
    /**
     * Request code for the account screen opened from rl_mine; onActivityResult matches it to
     * reset the page.
     */
    private static final int REQUEST_CODE_USER = 10;

    /**
     * A public no-argument constructor lets Android recreate the fragment after process death.
     */
    public MineFragment() {
	}
	private RelativeLayout rl_collect,rl_mine,rl_shoppingcart;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

    @Override
    protected int getViewId() {
        return R.layout.fragment_mine;
    }

    /**
     * Fields bound here are used without null checks by onResume, setUserInfo and
     * onActivityResult, so those rely on these lookups having run first.
     */
    @Override
	protected void init() {
    	ll_bg = (LinearLayout) findViewById(R.id.background_image_ll);
		tv_topay_count = (TextView) findViewById(R.id.tv_topay_count);
		tv_toshou_count = (TextView) findViewById(R.id.tv_toshou_count);
		tv_toappraise = (TextView) findViewById(R.id.tv_toappraised_count);
		tv_toreturn = (TextView) findViewById(R.id.tv_toreturned_count);
		iv_avator = (ImageView) findViewById(R.id.iv_avator);
		iv_user_bg = (ImageView) findViewById(R.id.iv_user_bg);
		findViewById(R.id.ll_topay).setOnClickListener(this);
		findViewById(R.id.ll_toshou).setOnClickListener(this);
		findViewById(R.id.ll_toappraised).setOnClickListener(this);
		findViewById(R.id.ll_toreturned).setOnClickListener(this);
		findViewById(R.id.tv_all).setOnClickListener(this);
		rl_collect=(RelativeLayout) findViewById(R.id.rl_collect);
		rl_mine=(RelativeLayout) findViewById(R.id.rl_mine);
		rl_shoppingcart=(RelativeLayout) findViewById(R.id.rl_shoppingcart);
		ll_architect = (LinearLayout) findViewById(R.id.ll_architect);
		ll_work_leader = (LinearLayout) findViewById(R.id.ll_worker_leader);
		mineCreditstv = (TextView) findViewById(R.id.mine_credits_sum_tv);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		iv_avator.setOnClickListener(this);
		rl_collect.setOnClickListener(this);
		rl_mine.setOnClickListener(this);
		rl_shoppingcart.setOnClickListener(this);
		ll_work_leader.setOnClickListener(this);
		ll_architect.setOnClickListener(this);
		ll_bg.setOnClickListener(this);
        // Created once here; onDestroy nulls it and onResume recreates it, so onClick can always
        // reach a dialog.
        dialog = new MyDialog(getActivity());
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// When logged out this opens the login screen directly; when logged in it shows a dialog
		// offering to change the background image.
		case R.id.background_image_ll:
			if (!CommonUtils.isLogin()) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
			} else {
				MyAlertDailog();
			}
			break;
		case R.id.iv_avator:
			intent = LoginIntentFilter.getIntentFilter().getIntent(
					getActivity(), UserInfoActivity.class);
			// UserInfoActivity is also opened from rl_mine with "MyAccountTag", so this extra
			// tells the two entry points apart.
			intent.putExtra("Tag", "InformationTag");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
			break;
		case R.id.tv_all:
			intent = LoginIntentFilter.getIntentFilter().getIntent(
					getActivity(), AllOrderListActivity.class);
			// Index 0 opens the all-orders list; indexes 1 to 4 below open OrderListActivity for
			// to-pay, to-receive, to-appraise and returned orders, in the same order as the
			// badges.
			intent.putExtra("index", 0);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
			break;
		case R.id.ll_topay:
			intent = LoginIntentFilter.getIntentFilter().getIntent(
					getActivity(), OrderListActivity.class);
			intent.putExtra("index", 1);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
			break;
		case R.id.ll_toshou:
			intent = LoginIntentFilter.getIntentFilter().getIntent(
					getActivity(), OrderListActivity.class);
			intent.putExtra("index", 2);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
			break;
		case R.id.ll_toappraised:
			intent = LoginIntentFilter.getIntentFilter().getIntent(
					getActivity(), OrderListActivity.class);
			intent.putExtra("index", 3);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
			break;
		case R.id.ll_toreturned:
			intent = LoginIntentFilter.getIntentFilter().getIntent(
					getActivity(), OrderListActivity.class);
			intent.putExtra("index", 4);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
			break;
		case R.id.rl_shoppingcart:
			intent=LoginIntentFilter.getIntentFilter().getIntent(getActivity(), ShoppingCartActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;
		case R.id.rl_collect:
			// Login is checked explicitly here. When logged out, LoginActivity is opened for
			// result with request code 1, which onActivityResult does not act on, and no
			// transition is applied.
			if (CommonUtils.isLogin()) {
				Intent collect = FragmentHelper.getFragmentIntent(
						getActivity(), "MineCollectFragment",
						MineCollectFragment.class.getName(), null, 0, 0,
						BaseActivityFragment.class);
				startActivity(collect);
				getActivity().overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			} else {
				Intent intent2 = new Intent(getActivity(), LoginActivity.class);
				intent2.putExtra("source", "other");
				startActivityForResult(intent2, 1);
			}
			break;
		case R.id.rl_mine:
			intent = LoginIntentFilter.getIntentFilter().getIntent(getActivity(), UserInfoActivity.class);
			intent.putExtra("Tag", "MyAccountTag");
			// Started for result so that onActivityResult can clear the page when this screen
			// finishes with RESULT_OK.
			startActivityForResult(intent, REQUEST_CODE_USER);
			getActivity().overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;
		case R.id.ll_architect://设计师管理
			// Audit status "4" opens the management screen; any other value, including null, opens
			// the verification-state screen with that status attached. Comparing with the literal
			// first avoids a NullPointerException on a null status.
			if ("4".equals(UserController.getInstance().getUser().getAudit_status())) {
				intent = LoginIntentFilter.getIntentFilter().getIntent(getActivity(), ConstructerManageActivity.class);
			} else {
				intent = LoginIntentFilter.getIntentFilter().getIntent(getActivity(), StylistAndConstrVerifyStateActivity.class);
				intent.putExtra("audit_status", UserController.getInstance().getUser().getAudit_status());
			}
			// identity 2 marks the designer path; the foreman branch below sends 1.
			intent.putExtra("identity", 2);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;
		case R.id.ll_worker_leader://工头管理
			if ("4".equals(UserController.getInstance().getUser().getAudit_status())) {
				intent = LoginIntentFilter.getIntentFilter().getIntent(getActivity(), ConstructerManageActivity.class);
			} else {
				intent = LoginIntentFilter.getIntentFilter().getIntent(getActivity(), StylistAndConstrVerifyStateActivity.class);
				intent.putExtra("audit_status", UserController.getInstance().getUser().getAudit_status());
			}
			intent.putExtra("identity", 1);//1：代表工长
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.move_push_in, R.anim.move_push_out);
			break;
		}
	}
	/**
	 * Inflates a fresh content view on each call and shows it centred at wrap-content size. Only
	 * the bg_change_image_rl row gets a listener, and the dialog is not dismissed here; onResume
	 * dismisses it when the user comes back.
	 */
	private void MyAlertDailog(){
        View view = getActivity().getLayoutInflater().inflate(R.layout.changebg_alert_dialog, null, false);
        dialog.addContentView(view).setDialogGravity(Gravity.CENTER).setDialogSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).show();
		RelativeLayout tv_title = (RelativeLayout) view.findViewById(R.id.bg_change_image_rl);
		tv_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MineChangeBgImageActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.move_push_in,R.anim.move_push_out);
			}
		});
	}
    /**
     * Dismisses any dialog left open by the background-change flow, then picks one of three paths:
     * online and logged in fetches the profile; the other two reset the header. The offline path
     * shows "未登录" even for a logged-in user.
     */
    @Override
     public void onResume() {
         super.onResume();
		if (dialog != null) {
			dialog.dismiss();
		} else {
			dialog = new MyDialog(getActivity());
		}
         if (CommonUtils.isNetWorkConnected(getActivity())) {
             if (CommonUtils.isLogin()) {
                 getUserInfo();
             } else {
                 iv_avator.setImageResource(R.drawable.default_portrait);
				iv_user_bg.setImageResource(R.drawable.mine_bg);
                 tv_username.setText("未登录");
                 tv_sign.setText("");
             }
         } else {
             iv_avator.setImageResource(R.drawable.default_portrait);
             tv_username.setText("未登录");
			iv_user_bg.setImageResource(R.drawable.mine_bg);
             tv_sign.setText("");
         }
     }
    /**
     * Sends a GET with user_id taken from shared preferences and act=user_setting, passed through
     * URL.getUrl together with the base address. Volley delivers both callbacks on the main
     * thread, so they can touch views directly.
     */
    private void getUserInfo() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_id",
                CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        param.put("act", "user_setting");
		JsonUTF8Request getRequest = new JsonUTF8Request(Request.Method.GET,
				URL.getUrl("https://userinfo-host.example/services/userinfo", param), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
					    LogUtil.i("mine.useronfo",obj.toString());
						try {
							// Success needs both status true and an items key; otherwise the
							// server's error string is toasted. A missing status key throws
							// JSONException, which is only printed.
							if (obj.getBoolean("status")&&obj.has("items")) {
								Gson gson = new Gson();
								user = UserController.getInstance().getUser();
								// The parsed items object becomes both this fragment's user and,
								// through setData, the controller's user, so other screens reading
								// UserController see this refresh.
								user = gson.fromJson(obj.optJSONObject("items").toString(), User.class);
								UserController.getInstance().setData(user);
								setUserInfo(true);
							} else {
								// The response can arrive after the fragment has detached, so the
								// toast is skipped when there is no activity.
								if (getActivity()!=null) {
									PromptUtil.showToast(getActivity(), obj.optString("error"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.d("Error.Response","error");
						if (getActivity()!=null) {
							PromptUtil.showToast(getActivity(), R.string.Network_error);
						}
                    }
                });
        // Queued on the application-wide Volley queue; nothing here cancels it when the fragment
        // goes away.
        MyApplication.getmQueue().add(getRequest);
    }
	@SuppressLint("NewApi")
	private void setUserInfo(boolean isNet) {

		// 签名数据为空时，设置为默认签名
        tv_sign.setText(TextUtils.isEmpty(user.getSign_name()) ?
                "“这家伙很懒，未留下任何签名！”" : user.getSign_name());

        tv_username
                .setText(TextUtils.isEmpty(user.getNick_name()) ? "暂未设置昵称"
                        : user.getNick_name());
        // Nickname, portrait URL and sex are cached in shared preferences on every refresh, empty
        // values included.
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME,
                user.getNick_name());
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_PORTRAIT,
                user.getFace_image());
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_SEX,
                user.getSex());
			String headerStr = user.getFace_image();
				// The same default image is used both while loading and on failure, so a bad URL
				// leaves the default portrait; the background below does the same with mine_bg.
				RequestManager.loadImage(headerStr,
						ImageLoader.getImageListener(iv_avator,
								R.drawable.default_portrait,
								R.drawable.default_portrait));
		String bgiv = user.getBackground();
		RequestManager.loadImage(bgiv,
				ImageLoader.getImageListener(iv_user_bg,
						R.drawable.mine_bg,
						R.drawable.mine_bg));

                // A null or empty credit value shows "0"; any other string is shown as sent,
                // without parsing.
                String creditStr = user.getRewards();
                if (creditStr == null || "".equals(creditStr)) {
					mineCreditstv.setText("0");
                } else {
					mineCreditstv.setText(user.getRewards());
                }

                try {
                    // Integer.parseInt throws NumberFormatException for both null and non-numeric
                    // text, so a missing count hides its badge and keeps the previous number.
                    count_pay = Integer.parseInt(user.getCount_pay1());
                } catch (NumberFormatException e) {
					tv_topay_count.setVisibility(View.GONE);
                }
                try {
                    count_wait = Integer.parseInt(user.getCount_wait1());
                } catch (NumberFormatException e) {
					tv_toshou_count.setVisibility(View.GONE);
                }
                try {
                    count_appraise = Integer.parseInt(user.getCount_comment1());
                } catch (NumberFormatException e) {
					tv_toappraise.setVisibility(View.GONE);
                }
                try {
                    count_return = Integer.parseInt(user.getCount_after1());
                } catch (NumberFormatException e) {
					tv_toreturn.setVisibility(View.GONE);
                }
			// Each badge is first made visible again so that one hidden by an earlier refresh can
			// reappear. Then 0 hides it, 1 to 99 show the number and 100 or more show "99+". For
			// example, 7 shows "7" and 150 shows "99+"; a negative count is shown as the number,
			// since it is below 100.
			tv_topay_count.setVisibility(View.VISIBLE);
			if (count_pay == 0) {
				tv_topay_count.setVisibility(View.GONE);
            } else if(count_pay<100) {
				tv_topay_count.setText(String.valueOf(count_pay));
            } else {
				tv_topay_count.setText("99+");
            }
			tv_toshou_count.setVisibility(View.VISIBLE);
			if (count_wait == 0) {
				tv_toshou_count.setVisibility(View.GONE);
            } else  if(count_wait<100){
				tv_toshou_count.setText(String.valueOf(count_wait));
            } else {
				tv_toshou_count.setText("99+");
            }
			tv_toappraise.setVisibility(View.VISIBLE);
			if (count_appraise == 0) {
				tv_toappraise.setVisibility(View.GONE);
			} else if(count_appraise<100) {
				tv_toappraise.setText(String.valueOf(count_appraise));
            } else {
				tv_toappraise.setText("99+");
            }
			tv_toreturn.setVisibility(View.VISIBLE);
			if (count_return == 0) {
				tv_toreturn.setVisibility(View.GONE);
            } else if(count_return<100){
				tv_toreturn.setText(String.valueOf(count_return));
            } else {
				tv_toreturn.setText("99+");
            }
        DealUserType(user);
	}

	/**
	 * A null type hides both panels, "2" shows only the foreman panel and "1" shows only the
	 * designer panel. Any other value leaves both panels as they were.
	 */
	private void DealUserType(User user) {
		if (user.getType() == null) {
			ll_work_leader.setVisibility(View.GONE);
			ll_architect.setVisibility(View.GONE);
		} else if ("2".equals(user.getType())) {
			ll_work_leader.setVisibility(View.VISIBLE);
			ll_architect.setVisibility(View.GONE);
		} else if ("1".equals(user.getType())) {
			ll_work_leader.setVisibility(View.GONE);
			ll_architect.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * onActivityResult runs before onResume, so the page is first cleared to a blank state here.
	 * onResume then either fetches the profile again or shows the logged-out defaults.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_USER && resultCode == Activity.RESULT_OK) {
			iv_avator.setImageResource(R.drawable.default_portrait);
			iv_user_bg.setImageResource(R.drawable.mine_bg);
			tv_sign.setText("");
			tv_username.setText("");
			ll_architect.setVisibility(View.GONE);
			ll_work_leader.setVisibility(View.GONE);
			tv_topay_count.setVisibility(View.GONE);
			tv_toshou_count.setVisibility(View.GONE);
			tv_toappraise.setVisibility(View.GONE);
			tv_toreturn.setVisibility(View.GONE);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dialog !=null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
