package com.talteza.home;

import static com.talteza.home.Flow.click;
import static com.talteza.home.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Profile, log out, account security (login password through SMS steps, gesture password). */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
	private final Flow flow = new Flow();

	/** Signs user 1 in as LoginActivity does and opens the Mine tab (index 4). */
	private Activity mineTabAsUser1() {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
		Flow.signIn();
		Activity main = flow.launch(MainActivity.class, new Intent().putExtra("index", 4));
		TextView name = (TextView) main.findViewById(R.id.tv_username);
		String nick = Store.str(flow.backend.store().find("users", "user_id", "1").get("nick_name"));
		flow.waitUntil(() -> nick.equals(name.getText().toString()));
		return main;
	}

	@Test
	public void changedNicknameShowsOnMineTab() throws Exception {
		Activity main = mineTabAsUser1();
		Activity info = flow.clickAndFollow(main, R.id.iv_avator);
		assertTrue(info instanceof UserInfoActivity);
		// the birthday, which saving needs, comes with the user's settings
		TextView born = (TextView) info.findViewById(R.id.tv_user_born);
		flow.waitUntil(() -> born.getText().length() > 0);
		click(info, R.id.rl_nick_name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pop_name_et)).setText("小屋主人");
		dialog.findViewById(R.id.name_btn_addto).performClick();
		click(info, R.id.btn_baocun);
		flow.waitUntil(info::isFinishing);
		assertEquals("小屋主人", flow.backend.store().find("users", "user_id", "1").get("nick_name"));

		main = flow.back();
		TextView name = (TextView) main.findViewById(R.id.tv_username);
		flow.waitUntil(() -> "小屋主人".equals(name.getText().toString()));
	}

	@Test
	public void loginPasswordChangedThroughSmsIsNeededAtNextLogin() throws Exception {
		Activity info = flow.clickAndFollow(mineTabAsUser1(), R.id.rl_mine);
		Activity security = flow.clickAndFollow(info, R.id.rl_password);
		Activity step1 = flow.clickAndFollow(security, R.id.account_login_password_rl);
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
		Activity step2 = flow.clickAndFollow(step1, R.id.login_ps_step_btn);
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
		Activity login = flow.clickAndFollow(done, R.id.login_ps_step_btn);
		assertTrue(login instanceof LoginActivity);

		Flow.logIn(login, "13800138000", "123456");
		flow.waitUntil(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.et_psd, "pass789");
		click(login, R.id.btn_login);
		flow.waitUntil(login::isFinishing);
		assertTrue(CommonUtils.isLogin());
	}

	@Test
	public void codeForANewPhoneGoesToTheNewPhone() throws Exception {
		Activity info = flow.clickAndFollow(mineTabAsUser1(), R.id.rl_mine);
		Activity security = flow.clickAndFollow(info, R.id.rl_password);
		Activity step1 = flow.clickAndFollow(security, R.id.account_phoneverify_rl);
		click(step1, R.id.bt_verify_code);
		flow.waitUntil(() -> flow.backend.store().smsCode("13800138000") != null);
		flow.idle(200);
		type(step1, R.id.et_verify_code, flow.backend.store().smsCode("13800138000"));
		Activity step2 = flow.clickAndFollow(step1, R.id.phone_verify_step1_btn);
		assertTrue(step2 instanceof PhoneVerifyStep2Activity);
		type(step2, R.id.et_new_phone, "13900139000");
		click(step2, R.id.bt_verify_code);
		flow.waitUntil(() -> flow.backend.store().smsCode("13900139000") != null);
	}

	/** Draws the gesture through the points (0 to 9 row by row) of the lock screen's 3 x 3 grid. */
	private static void draw(Activity lock, int... points) {
		View grid = ((ViewGroup) lock.findViewById(R.id.fl_gesture_container)).getChildAt(0);
		float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
		for (int i = 0; i < points.length; i++) {
			float x = (grid.getWidth() - 3 * cell) / 2 + (points[i] % 3 + 0.5f) * cell;
			float y = (grid.getHeight() - 3 * cell) / 2 + (points[i] / 3 + 0.5f) * cell;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static String tips(Activity lock) {
		return ((TextView) lock.findViewById(R.id.tv_login_tips)).getText().toString();
	}

	@Test
	public void gesturePasswordSetIsAskedAtNextStartAndWrongOneRefused() throws Exception {
		Activity info = flow.clickAndFollow(mineTabAsUser1(), R.id.rl_mine);
		Activity security = flow.clickAndFollow(info, R.id.rl_password);
		Activity gesture = flow.clickAndFollow(security, R.id.account_handtouch_passowrd_rl);
		Activity set = flow.clickAndFollow(gesture, R.id.cb_gesture);
		assertTrue(set instanceof SetPasswordActivity);
		draw(set, 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", tips(set));
		draw(set, 0, 1, 2, 5, 8);
		draw(set, 0, 3, 6, 7, 8);
		assertEquals("两次绘制不一致，请重新绘制", tips(set));
		draw(set, 0, 1, 2, 5, 8);
		draw(set, 0, 1, 2, 5, 8);
		assertTrue(set.isFinishing());
		Flow.deliverResult(gesture, set);
		assertEquals(View.VISIBLE, gesture.findViewById(R.id.ll_modify).getVisibility());

		flow.launch(SplashActivity.class);
		flow.waitUntil(() -> flow.follow(50) && flow.current() instanceof SetPasswordActivity);
		Activity lock = flow.current();
		draw(lock, 0, 3, 6, 7, 8);
		assertEquals("密码错误，你还可以输入4次", tips(lock));
		for (int i = 0; i < 4; i++) {
			draw(lock, 0, 3, 6, 7, 8);
		}
		assertEquals("多次输入错误，请10分钟后尝试", tips(lock));
		draw(lock, 0, 1, 2, 5, 8);
		flow.idle(300);
		assertFalse(lock.isFinishing());

		// ten minutes later the right gesture signs in again and opens the main screen
		CommonUtils.putLong2SP(SharedPreferenceConstant.GESTURE_TIME, System.currentTimeMillis() - 10 * 60 * 1000 - 1);
		draw(lock, 0, 1, 2, 5, 8);
		flow.waitUntil(lock::isFinishing);
		assertTrue(flow.follow(50));
		assertTrue(flow.current() instanceof MainActivity);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void notificationBadgesCountTheUnreadOfEachListTillItIsRead() throws Exception {
		Activity main = mineTabAsUser1();
		Activity info = flow.clickAndFollow(main, R.id.rl_mine);
		flow.waitUntil(() -> "3".equals(text(info, R.id.tv_bag_count)));
		Activity lists = flow.clickAndFollow(info, R.id.rl_my_notification);
		assertTrue(lists instanceof MyNotificationListActivity);
		assertEquals("1", text(lists, R.id.tv_bag_count));
		assertEquals("2", text(lists, R.id.tv_order_count));
		Activity normal = flow.clickAndFollow(lists, R.id.notification_normal_rl);
		flow.waitUntil(() -> Flow.shows(normal, "您申请的退款已到账"));
		click(normal, R.id.btn_back);
		flow.back();
		Activity orders = flow.clickAndFollow(lists, R.id.notification_order_rl);
		flow.waitUntil(() -> Flow.shows(orders, "订单已签收"));
		click(orders, R.id.btn_back);
		flow.back();

		Activity again = flow.clickAndFollow(main, R.id.rl_mine);
		assertTrue(again instanceof UserInfoActivity);
		flow.waitUntil(() -> again.findViewById(R.id.tv_bag_count).getVisibility() == View.GONE);
	}

	@Test
	public void logOutClearsTheLogin() throws Exception {
		Activity info = flow.clickAndFollow(mineTabAsUser1(), R.id.rl_mine);
		flow.idle(300);
		click(info, R.id.btn_logout);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		assertTrue(info.isFinishing());
		assertFalse(CommonUtils.isLogin());
		assertEquals("", CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PSD));
		Activity main = flow.back();
		assertTrue(Flow.texts(main).contains("未登录"));
	}
}
