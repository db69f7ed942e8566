package com.talteza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.utils.CommonUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Issue 23: profile, log out, account security (login password through SMS steps). */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
	private final Flow flow = new Flow();

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Destroys the finished screens on top and brings the one under them back, as the back stack would. */
	@SuppressWarnings("unchecked")
	private Activity back() throws Exception {
		java.lang.reflect.Field f = Flow.class.getDeclaredField("stack");
		f.setAccessible(true);
		List<ActivityController<? extends Activity>> stack = (List<ActivityController<? extends Activity>>) f.get(flow);
		while (stack.get(stack.size() - 1).get().isFinishing()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
		}
		ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
		top.restart().resume().postResume();
		flow.idle(100);
		return top.get();
	}

	/** Signs user 1 in as LoginActivity does and opens the Mine tab (index 4). */
	private Activity mineTabAsUser1() {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
		CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, "1");
		CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE, "13800138000");
		CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD, "123456");
		Activity main = flow.launch(MainActivity.class, new Intent().putExtra("index", 4));
		TextView name = (TextView) main.findViewById(R.id.tv_username);
		String nick = Store.str(flow.backend.store().find("users", "user_id", "1").get("nick_name"));
		flow.waitUntil(() -> nick.equals(name.getText().toString()));
		return main;
	}

	private Activity open(Activity from, int id) {
		click(from, id);
		flow.follow(100);
		return flow.current();
	}

	@Test
	public void changedNicknameShowsOnMineTab() throws Exception {
		Activity main = mineTabAsUser1();
		Activity info = open(main, R.id.iv_avator);
		assertTrue(info instanceof UserInfoActivity);
		TextView nick = (TextView) info.findViewById(R.id.userinfo_name_tv);
		flow.waitUntil(() -> nick.getText().length() > 0);
		click(info, R.id.rl_nick_name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pop_name_et)).setText("小屋主人");
		dialog.findViewById(R.id.name_btn_addto).performClick();
		click(info, R.id.btn_baocun);
		flow.waitUntil(info::isFinishing);
		assertEquals("小屋主人", flow.backend.store().find("users", "user_id", "1").get("nick_name"));

		main = back();
		TextView name = (TextView) main.findViewById(R.id.tv_username);
		flow.waitUntil(() -> "小屋主人".equals(name.getText().toString()));
	}

	@Test
	public void loginPasswordChangedThroughSmsIsNeededAtNextLogin() throws Exception {
		Activity info = open(mineTabAsUser1(), R.id.rl_mine);
		Activity security = open(info, R.id.rl_password);
		Activity step1 = open(security, R.id.account_login_password_rl);
		assertTrue(step1 instanceof ChangeLoginPSStep1Activity);
		click(step1, R.id.login_ps_step_btn);
		assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
		click(step1, R.id.bt_verify_code);
		flow.waitUntil(() -> flow.backend.store().smsCode("13800138000") != null);
		flow.idle(200);
		type(step1, R.id.et_verify_code, "000000".equals(flow.backend.store().smsCode("13800138000")) ? "111111" : "000000");
		click(step1, R.id.login_ps_step_btn);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		type(step1, R.id.et_verify_code, flow.backend.store().smsCode("13800138000"));
		Activity step2 = open(step1, R.id.login_ps_step_btn);
		assertTrue(step2 instanceof ChangeLoginPsStep2Activity);
		type(step2, R.id.et_pwd, "pass789");
		type(step2, R.id.et_repeat_pwd, "pass788");
		click(step2, R.id.ps_login_submit);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(step2, R.id.et_repeat_pwd, "pass789");
		click(step2, R.id.ps_login_submit);
		flow.waitUntil(() -> flow.follow(50));
		Activity done = flow.current();
		assertTrue(done instanceof ChangeLoginPsSbumitActivity);
		assertFalse(CommonUtils.isLogin());
		Activity login = open(done, R.id.login_ps_step_btn);
		assertTrue(login instanceof LoginActivity);

		type(login, R.id.et_num, "13800138000");
		type(login, R.id.et_psd, "123456");
		click(login, R.id.btn_login);
		flow.waitUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.et_psd, "pass789");
		click(login, R.id.btn_login);
		flow.waitUntil(login::isFinishing);
		assertTrue(CommonUtils.isLogin());
	}

	@Test
	public void logOutClearsTheLogin() throws Exception {
		Activity info = open(mineTabAsUser1(), R.id.rl_mine);
		flow.idle(300);
		click(info, R.id.btn_logout);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		assertTrue(info.isFinishing());
		assertFalse(CommonUtils.isLogin());
		assertEquals("", CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PSD));
		Activity main = back();
		assertTrue(Flow.texts(main).contains("未登录"));
	}
}
