package com.talteza.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talteza.home.list.fragment.StoreListInformatiomFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** A shop's page and following it; designers' profiles; my follows. */
@RunWith(RobolectricTestRunner.class)
public class ShopsAndFollowsTest {
	private final Flow flow = new Flow();
	private final Store store = flow.backend.store();

	/** The shop page as the cart, order and search screens open it. */
	private Activity openShop(String storeId) {
		Intent i = FragmentHelper.getFragmentIntent(RuntimeEnvironment.getApplication(), "StoreListInformatiomFragment",
				StoreListInformatiomFragment.class.getName(), null, 0, 0, BaseActivityFragment.class);
		i.putExtra("goods_store_id", storeId);
		i.putExtra("goods_store_type", "1");
		return flow.launch(BaseActivityFragment.class, i);
	}

	private boolean watches(String storeId) {
		return !store.filter("watches", w -> "1".equals(Store.str(w.get("user_id")))
				&& storeId.equals(Store.str(w.get("attention_id")))).isEmpty();
	}

	private Activity myFollows() {
		Activity info = flow.launch(UserInfoActivity.class);
		info.findViewById(R.id.rl_my_care).performClick();
		assertTrue(flow.follow(200));
		Activity care = flow.current();
		assertTrue(care instanceof MyCareActivty);
		return care;
	}

	/** Taps the list row that shows the text. */
	private static void tapRow(ListView list, String text) {
		for (int p = 0; p < list.getChildCount(); p++) {
			View row = list.getChildAt(p);
			List<String> texts = new ArrayList<>();
			if (row instanceof ViewGroup) {
				for (int c = 0; c < ((ViewGroup) row).getChildCount(); c++) {
					View v = ((ViewGroup) row).getChildAt(c);
					if (v instanceof TextView) {
						texts.add(((TextView) v).getText().toString());
					}
				}
			}
			if (texts.contains(text)) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	@Test
	public void shopFollowedFromItsPageShowsInMyFollowsUntilUnfollowed() {
		Flow.signIn();
		Activity shop = openShop("2");
		flow.waitUntil(() -> Flow.texts(shop).contains("欧雅建材专营店"));
		shop.findViewById(R.id.store_all_rb).performClick();
		flow.waitUntil(() -> Flow.texts(shop).contains("强化复合地板 12mm"));
		shop.findViewById(R.id.collect_iv).performClick();
		flow.waitUntil(() -> watches("2"));

		Activity care = myFollows();
		flow.waitUntil(() -> Flow.texts(care).contains("欧雅建材专营店"));
		// the shop's row opens its page, showing it followed; tapping the heart again unfollows it
		tapRow((ListView) care.findViewById(R.id.lv_my_care), "欧雅建材专营店");
		assertTrue(flow.follow(200));
		Activity page = flow.current();
		assertTrue(page instanceof BaseActivityFragment);
		flow.waitUntil(() -> Flow.texts(page).contains("欧雅建材专营店"));
		page.findViewById(R.id.collect_iv).performClick();
		flow.waitUntil(() -> !watches("2"));

		Activity again = myFollows();
		flow.waitUntil(() -> Flow.texts(again).contains("悦居装饰"));
		assertFalse(Flow.texts(again).contains("欧雅建材专营店"));
	}

	@Test
	public void designerProfileShowsExperienceAndCases() {
		Intent i = new Intent();
		i.putExtra("goods_class_type", "2");
		i.putExtra("goods_class_id", "31");
		Activity list = flow.launch(DesignerWorkerListActivity.class, i);
		flow.waitUntil(() -> Flow.texts(list).contains("李设计"));
		ListView lv = (ListView) list.findViewById(R.id.lv_worker_designer);
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertTrue(flow.follow(200));
		Activity profile = flow.current();
		assertTrue(profile instanceof ConstructionDetailsActivity);
		flow.waitUntil(() -> Flow.texts(profile).contains("李设计"));

		profile.findViewById(R.id.constrcution_work_ex_rl).performClick();
		assertTrue(flow.follow(200));
		Activity exp = flow.current();
		assertTrue(exp instanceof ConstructionWorkExActivity);
		flow.waitUntil(() -> Flow.texts(exp).contains("美居设计工作室"));
		assertTrue(Flow.texts(exp).contains("悦居装饰"));

		profile.findViewById(R.id.styandcon_work_ll).performClick();
		assertTrue(flow.follow(200));
		Activity cases = flow.current();
		assertTrue(cases instanceof StyAndConCaseListActivty);
		flow.waitUntil(() -> Flow.texts(cases).contains("120㎡现代简约三居室"));
		assertTrue(Flow.texts(cases).contains("90㎡北欧风两居室"));
	}
}
