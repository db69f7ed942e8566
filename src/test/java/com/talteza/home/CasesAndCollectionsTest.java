package com.talteza.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Shared decoration cases; my collections. */
@RunWith(RobolectricTestRunner.class)
public class CasesAndCollectionsTest {
	private final Flow flow = new Flow();
	private final Store store = flow.backend.store();

	/** The case list, then the page of its first case (120㎡现代简约三居室). */
	private Activity openFirstCase() {
		Activity list = flow.launch(DemotListActivity.class);
		flow.waitUntil(() -> Flow.texts(list).contains("120㎡现代简约三居室"));
		GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.gv_demo)).getRefreshableView();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(flow.follow(200));
		Activity page = flow.current();
		assertTrue(page instanceof CaseShareDetailActivity);
		flow.waitUntil(() -> Flow.texts(page).contains("收藏") || Flow.texts(page).contains("取消收藏"));
		return page;
	}

	private Activity myCollectedCases() {
		Activity main = flow.launch(MainActivity.class);
		main.findViewById(R.id.tab_mine).performClick();
		flow.idle(100);
		main.findViewById(R.id.rl_collect).performClick();
		assertTrue(flow.follow(200));
		Activity mine = flow.current();
		assertTrue(mine instanceof BaseActivityFragment);
		mine.findViewById(R.id.collect_caseshare_rb).performClick();
		flow.waitUntil(() -> Flow.texts(mine).contains("90㎡北欧风两居室"));
		return mine;
	}

	private boolean collected(String caseId) {
		return !store.filter("favorites", f -> "1".equals(Store.str(f.get("user_id")))
				&& "case".equals(Store.str(f.get("favorite_type_name"))) && caseId.equals(Store.str(f.get("favorites_id")))).isEmpty();
	}

	@Test
	public void caseCollectedFromItsPageShowsInMyCollectionsUntilRemoved() {
		Flow.signIn();
		Activity page = openFirstCase();
		page.findViewById(R.id.btn_case_collect).performClick();
		flow.waitUntil(() -> Flow.texts(page).contains("取消收藏"));
		assertTrue(collected("1"));

		assertTrue(Flow.texts(myCollectedCases()).contains("120㎡现代简约三居室"));

		Activity again = openFirstCase();
		assertTrue(Flow.texts(again).contains("取消收藏"));
		again.findViewById(R.id.btn_case_collect).performClick();
		flow.waitUntil(() -> Flow.texts(again).contains("收藏"));
		assertFalse(collected("1"));
		assertFalse(Flow.texts(myCollectedCases()).contains("120㎡现代简约三居室"));
	}

	@Test
	public void bookingWithoutContactNameIsRefused() {
		Flow.signIn();
		Activity page = openFirstCase();
		page.findViewById(R.id.btn_case_order).performClick();
		// the booking dialog: phone and address filled in, the name left empty
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_telphone)).setText("13800138000");
		((EditText) dialog.findViewById(R.id.et_addr)).setText("上海市徐汇区漕溪北路1号");
		dialog.findViewById(R.id.tv_confirm).performClick();
		flow.idle(300);
		assertTrue(ShadowToast.showedToast("请填写联系人姓名"));
		assertTrue(store.table("case_ext_bookings").isEmpty());
	}

	@Test
	public void collectionTabMovesItsCursor() {
		Activity collect = flow.launch(MineCollectActivity.class);
		Flow.click(collect, R.id.tv_depreciate);
		assertTrue(collect.findViewById(R.id.iv_cousor).getAnimation() != null);
	}
}
