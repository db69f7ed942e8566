package com.talteza.home;

import static com.talteza.home.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The HiJiaBao wallet, withdrawing to a bank card, adding and deleting bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	private static final String NEW_CARD = "6228480001234567897";
	private final Flow flow = new Flow();
	private Activity wallet;

	@Before
	public void openWallet() {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
		flow.logIn("13800138000", "123456", "1");
		wallet = flow.open(flow.userInfo("小明"), R.id.rl_quan);
		assertTrue(wallet instanceof MyHiJiaBaoActivity);
		flow.waitUntil(() -> Flow.texts(wallet).contains("¥500.00"));
	}

	/** Steps one and two of adding the card; answers the third step, which has asked for an SMS code. */
	private Activity cardSteps(Activity cards) {
		Activity one = flow.open(cards, R.id.add_mybank_ll);
		type(one, R.id.card_id_et, NEW_CARD);
		Activity two = flow.open(one, R.id.add_bank_step1_btn);
		flow.waitUntil(() -> Flow.texts(two).contains("中国农业银行"));
		type(two, R.id.name_et, "小明");
		type(two, R.id.phone_et, "13800138000");
		Activity submit = flow.open(two, R.id.add_bank_step2_btn);
		flow.waitUntil(() -> flow.backend.store().smsCode("13800138000") != null);
		return submit;
	}

	private boolean showsCard(Activity cards) {
		return Flow.texts(cards).contains("尾号7897");
	}

	@Test
	public void cardAddedInThreeStepsShowsAndGoesWhenDeleted() {
		Activity cards = flow.open(wallet, R.id.rl_bank_card);
		flow.waitUntil(() -> Flow.texts(cards).contains("尾号3334"));
		Activity submit = cardSteps(cards);
		type(submit, R.id.et_arpsd_verifycode, flow.backend.store().smsCode("13800138000"));
		submit.findViewById(R.id.add_bank_submit_btn).performClick();
		flow.waitUntil(() -> submit.isFinishing());

		Activity again = flow.open(wallet, R.id.rl_bank_card);
		flow.waitUntil(() -> showsCard(again));
		ListView list = (ListView) again.findViewById(R.id.bank_card_listview);
		int at = 1;
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(at), at, at);
		PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ask.getContentView().findViewById(R.id.add_bank_submit_btn).performClick();
		flow.waitUntil(() -> !showsCard(again));
		assertTrue(flow.backend.store().filter("bank_cards", "card_id", NEW_CARD).isEmpty());
	}

	@Test
	public void wrongSmsCodeIsRefused() {
		Activity cards = flow.open(wallet, R.id.rl_bank_card);
		Activity submit = cardSteps(cards);
		String sent = flow.backend.store().smsCode("13800138000");
		type(submit, R.id.et_arpsd_verifycode, sent.equals("000000") ? "111111" : "000000");
		submit.findViewById(R.id.add_bank_submit_btn).performClick();
		flow.waitUntil(() -> "wrong SMS code".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(submit.isFinishing());
		assertTrue(flow.backend.store().filter("bank_cards", "card_id", NEW_CARD).isEmpty());
	}

	@Test
	public void withdrawalLowersBalanceAndAddsExpenseRecord() {
		Activity out = flow.open(wallet, R.id.haijiabao_yue_inout_rl);
		flow.waitUntil(() -> Flow.texts(out).contains("中国工商银行"));
		type(out, R.id.et_money, "120");
		out.findViewById(R.id.btn_sure).performClick();
		flow.waitUntil(() -> out.isFinishing());
		// the bank carries the withdrawal out (billing): the stand-in keeps it pending until then
		for (java.util.Map<String, Object> p : flow.backend.store().filter("payments", "kind", "withdraw")) {
			flow.backend.store().markPaid(String.valueOf(p.get("PaySN")));
		}

		Activity records = flow.open(wallet, R.id.haijiabao_accountyue_rl);
		flow.waitUntil(() -> Flow.texts(records).contains("-120.00"));
		Activity wallet2 = flow.launch(MyHiJiaBaoActivity.class);
		flow.waitUntil(() -> Flow.texts(wallet2).contains("¥380.00"));
	}

	@Test
	public void withdrawalOfADotIsRefused() {
		Activity out = flow.open(wallet, R.id.haijiabao_yue_inout_rl);
		flow.waitUntil(() -> Flow.texts(out).contains("中国工商银行"));
		type(out, R.id.et_money, ".");
		out.findViewById(R.id.btn_sure).performClick();
		assertEquals("请输入要提现的金额", ShadowToast.getTextOfLatestToast());
		assertFalse(out.isFinishing());
		assertTrue(flow.backend.store().filter("payments", "kind", "withdraw").isEmpty());
	}

	@Test
	public void withdrawalAboveBalanceIsRefused() {
		Activity out = flow.open(wallet, R.id.haijiabao_yue_inout_rl);
		flow.waitUntil(() -> Flow.texts(out).contains("中国工商银行"));
		type(out, R.id.et_money, "800");
		out.findViewById(R.id.btn_sure).performClick();
		assertEquals("嗨家宝余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(out.isFinishing());
	}
}
