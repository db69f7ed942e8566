package com.talteza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts tab, chatting with a friend, adding a friend found by account, and taking a request. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	private final Flow flow = new Flow();

	@Before
	public void signIn() {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
		flow.logIn("13800138000", "123456", "1");
	}

	private Activity contactsTab() {
		Activity main = flow.launch(MainActivity.class, new Intent().putExtra("index", 0));
		flow.waitUntil(() -> ((ListView) main.findViewById(R.id.lv_contacts)).getCount() > 0);
		return main;
	}

	@Test
	public void messageSentInChatShowsInConversation() {
		Activity main = contactsTab();
		assertTrue(Flow.texts(main).contains("王师傅"));
		ListView list = (ListView) main.findViewById(R.id.lv_contacts);
		int pos = position(list, "李设计");
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		assertTrue(flow.follow(100));
		Activity chat = flow.current();
		assertTrue(chat instanceof ChatActivity);
		((EditText) chat.findViewById(R.id.et_message)).setText("明天上午量房");
		chat.findViewById(R.id.btn_send).performClick();
		flow.waitUntil(() -> Flow.texts(chat).contains("明天上午量房"));
		assertEquals(1, EMChatManager.getInstance().getConversation("2").getMsgCount());
	}

	@Test
	public void accountFoundAndAddedShowsInFriendList() {
		Activity main = contactsTab();
		assertTrue(!Flow.texts(main).contains("陈女士"));
		main.findViewById(R.id.tv_add_friend).performClick();
		assertTrue(flow.follow(100));
		Activity add = flow.current();
		((EditText) add.findViewById(R.id.edit_note)).setText("13600136000");
		add.findViewById(R.id.search).performClick();
		flow.waitUntil(() -> Flow.texts(add).contains("陈女士"));
		add.findViewById(R.id.btn_add).performClick();
		flow.waitUntil(() -> !flow.backend.store().filter("friends", r -> "1".equals(String.valueOf(r.get("user_id")))
				&& "4".equals(String.valueOf(r.get("friend_id")))).isEmpty());
		Activity again = contactsTab();
		flow.waitUntil(() -> Flow.texts(again).contains("陈女士"));
	}

	@Test
	public void searchWithoutAccountAsksForOne() {
		Activity main = contactsTab();
		main.findViewById(R.id.tv_add_friend).performClick();
		assertTrue(flow.follow(100));
		Activity add = flow.current();
		add.findViewById(R.id.search).performClick();
		assertTrue(flow.follow(100));
		Activity alert = flow.current();
		assertTrue(alert instanceof AlertDialog);
		assertTrue(Flow.texts(alert).contains(alert.getString(R.string.Please_enter_a_username)));
	}

	@Test
	public void friendFoundAgainIsRefusedAndNoRequestIsStored() {
		Activity add = flow.open(contactsTab(), R.id.tv_add_friend);
		Flow.type(add, R.id.edit_note, "13900139000");
		Flow.click(add, R.id.search);
		flow.waitUntil(() -> Flow.texts(add).contains("李设计"));
		int requests = flow.backend.store().table("friend_requests").size();
		Activity alert = flow.open(add, R.id.btn_add);
		assertTrue(alert instanceof AlertDialog);
		assertTrue(Flow.texts(alert).contains(alert.getString(R.string.This_user_is_already_your_friend)));
		flow.idle(300);
		assertEquals(requests, flow.backend.store().table("friend_requests").size());
	}

	@Test
	public void acceptedRequestShowsWhenContactsTabIsShownAgain() {
		Activity main = contactsTab();
		assertTrue(!Flow.texts(main).contains("陈女士"));
		Activity add = flow.open(main, R.id.tv_add_friend);
		Activity shake = flow.open(add, R.id.ll_shake);
		Activity settings = flow.open(shake, R.id.btn_right);
		Activity requests = flow.open(settings, R.id.shake_chatpeople_rl);
		flow.waitUntil(() -> Flow.texts(requests).contains("陈女士"));
		Flow.row(requests.getWindow().getDecorView(), R.id.tv_name, "陈女士").performClick();
		assertTrue(flow.follow(100));
		Activity profile = flow.current();
		flow.waitUntil(() -> Flow.shows(profile, "接受请求"));
		Flow.click(profile, R.id.btn_sendmessage);
		flow.waitUntil(() -> !flow.backend.store().filter("friends", r -> "1".equals(String.valueOf(r.get("user_id")))
				&& "4".equals(String.valueOf(r.get("friend_id")))).isEmpty());
		for (Activity a : new Activity[] { profile, requests, settings, shake, add }) {
			a.finish();
		}
		flow.back();
		Flow.click(main, R.id.tab_home);
		Flow.click(main, R.id.tab_contact);
		flow.waitUntil(() -> Flow.texts(main).contains("陈女士"));
	}

	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((com.talteza.home.entity.SortModel) list.getItemAtPosition(i)).getNick_name())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void reportsUploadIconOpensTheChatRecords() {
		Activity chat = flow.launch(ChatDetailActivity.class, new Intent().putExtra("userId", "2"));
		Activity report = flow.open(chat, R.id.rl_weiquan);
		assertTrue(flow.open(report, R.id.iv_upload) instanceof ChatRecordActivity);
	}
}
