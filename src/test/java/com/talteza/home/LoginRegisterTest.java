package com.talteza.home;

import static com.talteza.home.Flow.click;
import static com.talteza.home.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.utils.CommonUtils;

import java.util.Map;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab, log in, register, recover password. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
	private final Flow flow = new Flow();

	private Activity mineTab() {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
		// Straight to the Mine tab (index 4), as the app's own links do: the home tab's banner
		// gallery is not made, whose fling never ends on the paused looper's clock.
		Activity main = flow.launch(MainActivity.class, new Intent().putExtra("index", 4));
		flow.idle(100);
		return main;
	}

	@Test
	public void registerFromMineTabThenLogIn() throws Exception {
		Activity main = mineTab();
		assertTrue(Flow.texts(main).contains("未登录"));
		click(main, R.id.iv_avator);
		flow.follow(100);
		Activity login = flow.current();
		assertTrue(login instanceof LoginActivity);
		click(login, R.id.btn_regist);
		flow.follow(100);
		Activity regist = flow.current();
		type(regist, R.id.et_phone, "13512345678");
		click(regist, R.id.cb_agreement);
		click(regist, R.id.btn_regist);
		flow.waitUntil(() -> flow.follow(50));
		Activity psd = flow.current();
		assertTrue(psd instanceof QuickRegisterPsdActivity);
		flow.waitUntil(() -> flow.backend.store().smsCode("13512345678") != null);
		flow.idle(200);
		type(psd, R.id.et_arpsd_verifycode, flow.backend.store().smsCode("13512345678"));
		type(psd, R.id.et_arpsd_psd, "newpw1");
		click(psd, R.id.bt_arpsd_next);
		flow.waitUntil(psd::isFinishing);
		Map<String, Object> user = flow.backend.store().find("users", "mob_phone", "13512345678");
		assertNotNull(user);
		assertTrue(CommonUtils.isLogin());

		// Back on the Mine tab the new user shows; log out and log in again with the new phone.
		main = flow.back();
		assertTrue(main instanceof MainActivity);
		TextView name = (TextView) main.findViewById(R.id.tv_username);
		flow.waitUntil(() -> "135****5678".equals(name.getText().toString()));
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, false);
		CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, "");
		Activity again = flow.launch(LoginActivity.class);
		Flow.logIn(again, "13512345678", "newpw1");
		flow.waitUntil(again::isFinishing);
		assertTrue(CommonUtils.isLogin());
		assertEquals(Store.str(user.get("user_id")), CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
		// and the chat sign-in that follows a log-in reaches the Easemob stand-in
		flow.waitUntil(() -> CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_HX_LOGIN));
		assertEquals(Store.str(user.get("user_id")), EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void wrongPasswordIsRefused() {
		Activity login = flow.launch(LoginActivity.class);
		Flow.logIn(login, "13800138000", "654321");
		flow.waitUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(CommonUtils.isLogin());
	}

	@Test
	public void formChecksStopBeforeAnyCall() {
		Activity login = flow.launch(LoginActivity.class);
		Flow.logIn(login, "1380013800", "123456");
		assertEquals(login.getString(R.string.qing_shu_ru_shou_ji_hao), ShadowToast.getTextOfLatestToast());
		Flow.logIn(login, "13800138000", "");
		assertEquals(login.getString(R.string.Password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
		flow.idle(500);
		assertFalse(CommonUtils.isLogin());
		assertEquals(2, ShadowToast.shownToastCount());

		Activity regist = flow.launch(RegistActivity.class);
		type(regist, R.id.et_phone, "1351234567");
		click(regist, R.id.cb_agreement);
		click(regist, R.id.btn_regist);
		flow.idle(500);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(flow.follow(10));
	}

	@Test
	public void recoveredPasswordWorksAtNextLogin() {
		Activity login = flow.launch(LoginActivity.class);
		click(login, R.id.btn_psd);
		flow.follow(100);
		Activity recovery = flow.current();
		type(recovery, R.id.et_phone, "13600136000");
		click(recovery, R.id.btn_next);
		flow.waitUntil(() -> flow.follow(50));
		Activity verify = flow.current();
		assertTrue(verify instanceof PasswordRecoveryVerifyActivity);
		click(verify, R.id.bt_verify_code);
		flow.waitUntil(() -> flow.backend.store().smsCode("13600136000") != null);
		flow.idle(200);
		type(verify, R.id.et_verify_code, flow.backend.store().smsCode("13600136000"));
		click(verify, R.id.btn_next);
		flow.follow(100);
		Activity reset = flow.current();
		assertTrue(reset instanceof PasswordRecoveryResetActivity);
		type(reset, R.id.et_pwd, "zxc789");
		type(reset, R.id.et_repeat_pwd, "zxc789");
		click(reset, R.id.ps_login_submit);
		flow.waitUntil(() -> flow.follow(50));
		Activity next = flow.current();
		assertTrue(next instanceof LoginActivity);

		Flow.logIn(next, "13600136000", "qwe456");
		flow.waitUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
		Flow.logIn(next, "13600136000", "zxc789");
		flow.waitUntil(next::isFinishing);
		assertTrue(CommonUtils.isLogin());
	}
}
