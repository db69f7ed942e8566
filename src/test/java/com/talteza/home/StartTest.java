package com.talteza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talteza.home.application.MyApplication;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First start shows the guide, a later start signs a stored user in again. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Flow flow = new Flow();

	@Test
	public void firstStartShowsGuideThenMain() {
		flow.launch(SplashActivity.class);
		Activity guide = flow.settle(2000);
		assertTrue(guide instanceof GuideActivity);
		guide.findViewById(R.id.btn_start).performClick();
		assertTrue(flow.settle(500) instanceof MainActivity);
		assertFalse(MyApplication.getmSharedPreference().getBoolean(SharedPreferenceConstant.IS_FIRST, true));
	}

	private Activity startAs(String phone, String password) {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
		CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE, phone);
		CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD, password);
		flow.launch(SplashActivity.class);
		flow.waitUntil(() -> flow.follow(100));
		return flow.current();
	}

	@Test
	public void laterStartSignsStoredUserInAgain() {
		Activity main = startAs("13800138000", "123456");
		assertTrue(main instanceof MainActivity);
		assertTrue(CommonUtils.isLogin());
		assertEquals(1, CommonUtils.getIntFromSP(SharedPreferenceConstant.LOGIN_TIME));
	}

	@Test
	public void refusedAutoLoginLeavesUserLoggedOut() {
		Activity main = startAs("13800138000", "wrong");
		assertTrue(main instanceof MainActivity);
		assertFalse(CommonUtils.isLogin());
	}
}
