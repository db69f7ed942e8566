package com.talteza.home;

import static com.talteza.home.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.utils.CommonUtils;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import date.wheel.widget.WheelView;

/** Applying as a worker, following the review, and a pro's fee scale. */
@RunWith(RobolectricTestRunner.class)
public class ProApplyTest {
	private final Flow flow = new Flow();

	@Before
	public void reset() {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
	}

	private void signIn(String phone, String password) {
		LoginActivity login = flow.launch(LoginActivity.class);
		Flow.logIn(login, phone, password);
		flow.waitUntil(() -> login.isFinishing() && EMChatManager.getInstance().getCurrentUser() != null);
	}

	/** Turns the wheel of the open picker to the item and confirms it. */
	private static void pick(int item) {
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.nian_ling)).setCurrentItem(item);
		wheel.findViewById(R.id.done_bnt).performClick();
	}

	private Activity roleScreen(int item) {
		Activity info = flow.userInfo("小明");
		info.findViewById(R.id.rl_role).performClick();
		pick(item);
		assertTrue(flow.follow(100));
		return flow.current();
	}

	@Test
	public void workerApplicationShowsUnderReview() throws Exception {
		signIn("13800138000", "123456");
		Activity apply = roleScreen(2);
		assertTrue(apply instanceof StylistAndConstruActivity);
		type(apply, R.id.identity_contact_name_et, "小明");
		type(apply, R.id.identity_contact_phone_et, "13800138000");
		type(apply, R.id.identity_id_et, "11010519491231002X");
		apply.findViewById(R.id.work_date_rl).performClick();
		pick(5);
		type(apply, R.id.company_name_et, "宏达装饰");
		type(apply, R.id.et_start_time, "2010/05/01");
		type(apply, R.id.et_end_time, "2014/03/01");
		type(apply, R.id.company_position_name_et, "工长");
		type(apply, R.id.company_sub_num_et, "12");
		apply.findViewById(R.id.stylist_baocun_btn).performClick();
		apply.findViewById(R.id.stylist_baocun_btn).performClick();
		assertEquals("亲~不能重复填写同一条工作经历", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((ListView) apply.findViewById(R.id.lv_mycompany)).getAdapter().getCount());
		apply.findViewById(R.id.btn_next_step).performClick();
		assertTrue(flow.follow(100));
		Activity submit = flow.current();
		assertTrue(submit instanceof StylistAndConstruActivity_Submit);
		submit.findViewById(R.id.cb_agreement).performClick();
		GridView photos = (GridView) submit.findViewById(R.id.gv_show_num1);
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take).performClick();
		Flow.takePicture(submit, shadowOf(submit).getNextStartedActivityForResult().intent);
		flow.waitUntil(() -> photos.getAdapter().getCount() == 2);
		submit.findViewById(R.id.btn_right_tv).performClick();
		flow.waitUntil(() -> submit.isFinishing());
		Map<String, Object> worker = flow.backend.store().find("workers", "user_id", "1");
		assertEquals("1", String.valueOf(worker.get("audit_status")));

		Activity state = roleScreen(1);
		assertTrue(state instanceof StylistAndConstrVerifyStateActivity);
		assertTrue(Flow.texts(state).contains("正在审核..."));
	}

	/** The Mine tab's designer entry, once the Mine tab has read the user. */
	private Activity designerEntry(String nick) {
		return flow.open(flow.mineTab(nick), R.id.ll_architect);
	}

	@Test
	public void feeScaleSavedShowsOnManageScreen() {
		signIn("13900139000", "abc123");
		Activity state = designerEntry("李设计");
		assertTrue(state instanceof StylistAndConstrVerifyStateActivity);
		// the state comes with the screen, the fee with the designer's details
		flow.waitUntil(() -> Flow.texts(state).contains("审核通过") && Flow.texts(state).contains("李设计"));
		state.findViewById(R.id.ll_state).performClick();
		flow.waitUntil(() -> flow.follow(50));
		Activity payWay = flow.current();
		assertTrue(payWay instanceof PayWayActivity);
		// the deposit is paid outside the app (billing)
		flow.backend.store().markPaid(payWay.getIntent().getStringExtra("PaySN"));
		Activity again = designerEntry("李设计");
		flow.waitUntil(() -> Flow.texts(again).contains("审核通过"));
		Activity manage = designerEntry("李设计");
		assertTrue(manage instanceof ConstructerManageActivity);
		flow.idle(500);
		manage.findViewById(R.id.ll_getfee_startend).performClick();
		assertTrue(flow.follow(100));
		Activity fee = flow.current();
		type(fee, R.id.charge_area_size_et, "30");
		type(fee, R.id.charge_fee_et, "95");
		fee.findViewById(R.id.btn_right_tv).performClick();
		flow.waitUntil(() -> fee.isFinishing());

		Activity manage2 = designerEntry("李设计");
		flow.idle(500);
		manage2.findViewById(R.id.ll_getfee_startend).performClick();
		assertTrue(flow.follow(100));
		Activity shown = flow.current();
		assertEquals("30", ((EditText) shown.findViewById(R.id.charge_area_size_et)).getText().toString());
		assertEquals("95", ((EditText) shown.findViewById(R.id.charge_fee_et)).getText().toString());
	}

	@Test
	public void nextStepWithoutNameIsRefused() {
		signIn("13800138000", "123456");
		Activity apply = roleScreen(2);
		apply.findViewById(R.id.btn_next_step).performClick();
		assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
		assertTrue(!flow.follow(100));
	}
}
