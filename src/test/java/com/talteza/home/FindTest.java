package com.talteza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.entity.FindBean;
import com.talteza.home.entity.SortModel;
import com.talteza.home.utils.CommonUtils;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The find tab, publishing a post with a photo, my posts, commenting and my comments. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
	private final Flow flow = new Flow();

	@Before
	public void signIn() {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
		flow.logIn("13800138000", "123456", "1");
	}

	private Activity findTab() {
		Activity main = flow.launch(MainActivity.class, new Intent().putExtra("index", 3));
		flow.waitUntil(() -> feed(main).getExpandableListAdapter().getGroupCount() > 0);
		return main;
	}

	private static ExpandableListView feed(Activity a) {
		return (ExpandableListView) a.findViewById(R.id.elv_find);
	}

	private static FindBean post(Activity a, int i) {
		return (FindBean) feed(a).getExpandableListAdapter().getGroup(i);
	}

	/**
	 * Takes a photo from the grid's add cell (the last) with the camera the screen asks for: a JPEG
	 * written where the screen said. Waits until the grid shows one cell more.
	 */
	private void takePhoto(Activity publish) throws Exception {
		GridView photos = (GridView) publish.findViewById(R.id.gv_take_poto);
		int add = photos.getAdapter().getCount() - 1;
		photos.performItemClick(photos.getAdapter().getView(add, null, photos), add, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take).performClick();
		Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Flow.takePicture(publish, camera);
		flow.waitUntil(() -> photos.getCount() == add + 2);
	}

	@Test
	public void postWithPhotoShowsFirstInFindTabAndMyPosts() throws Exception {
		Activity main = findTab();
		main.findViewById(R.id.tv_publish).performClick();
		assertTrue(flow.follow(100));
		Activity publish = flow.current();
		((EditText) publish.findViewById(R.id.et_shareinfo_content)).setText("新刷的墙面");
		takePhoto(publish);
		publish.findViewById(R.id.btn_right).performClick();
		flow.waitUntil(() -> publish.isFinishing());
		flow.waitUntil(() -> "新刷的墙面".equals(post(main, 0).getFound_info()));
		assertEquals(1, post(main, 0).getImage().size());
		Activity mine = flow.launch(MineShareActivity.class, new Intent().putExtra("user_id", "1"));
		flow.waitUntil(() -> Flow.texts(mine).contains("新刷的墙面"));
		ListView mineList = (ListView) mine.findViewById(R.id.lv_mine_share);
		FindBean first = (FindBean) mineList.getItemAtPosition(mineList.getHeaderViewsCount());
		assertEquals("新刷的墙面", first.getFound_info());
	}

	@Test
	public void commentDeletedFromMyCommentsIsGone() {
		Activity main = findTab();
		int friendPost = -1;
		for (int i = 0; i < feed(main).getExpandableListAdapter().getGroupCount(); i++) {
			if ("3".equals(post(main, i).getFound_id())) {
				friendPost = i;
			}
		}
		View row = feed(main).getExpandableListAdapter().getGroupView(friendPost, true, null, feed(main));
		row.findViewById(R.id.btn_show_feed).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popu_comment).performClick();
		((EditText) main.findViewById(R.id.et_comment)).setText("颜色很好看");
		main.findViewById(R.id.btn_comment_send).performClick();
		final int at = friendPost;
		flow.waitUntil(() -> post(main, at).getCommentReply().stream().anyMatch(c -> "颜色很好看".equals(c.getContent())));

		Activity comments = flow.launch(MyCommentListActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.commemt_list_view);
		flow.waitUntil(() -> Flow.texts(comments).contains("颜色很好看"));
		int pos = -1;
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item != null && "颜色很好看".equals(((com.talteza.home.entity.CommentList) item).getContent())) {
				pos = i;
			}
		}
		list.getOnItemLongClickListener().onItemLongClick(list, null, pos, list.getItemIdAtPosition(pos));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		flow.waitUntil(() -> !Flow.texts(comments).contains("颜色很好看"));
		List<Map<String, Object>> left = flow.backend.store().filter("found_comments", "content", "颜色很好看");
		assertTrue(left.isEmpty());
	}

	/** Taps the row of the list whose text view with the id shows text, and returns the post screen it opened. */
	private Activity openPost(ListView list, int id, String text) {
		View row = Flow.row(list, id, text);
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		assertTrue(flow.follow(100));
		return flow.current();
	}

	@Test
	public void postOpensWithCommentsFromNewMessagesAndMyComments() {
		Activity main = findTab();
		flow.waitUntil(() -> Flow.shows(main, "条新消息"));
		Activity messages = flow.open(main, R.id.tv_find_msg);
		flow.waitUntil(() -> Flow.shows(messages, "配色很舒服！"));
		Activity post = openPost((ListView) messages.findViewById(R.id.lv_news_list), R.id.tv_content_comment, "配色很舒服！");
		flow.waitUntil(() -> Flow.shows(post, "新家客厅终于完工了"));
		assertTrue(post(post, 0).getCommentReply().stream().anyMatch(c -> "配色很舒服！".equals(c.getContent())));

		Activity comments = flow.launch(MyCommentListActivity.class);
		flow.waitUntil(() -> Flow.shows(comments, "沙发是哪家的？"));
		Activity commented = openPost((ListView) comments.findViewById(R.id.commemt_list_view), R.id.comment_neirong_tv_1,
				"沙发是哪家的？");
		flow.waitUntil(() -> Flow.shows(commented, "本周完成的北欧风方案"));
		assertTrue(post(commented, 0).getCommentReply().stream().anyMatch(c -> "沙发是哪家的？".equals(c.getContent())));
	}

	@Test
	public void postForAChosenFriendIsShownOnlyToThatFriend() {
		Activity publish = flow.launch(PublishShareActivity.class);
		((EditText) publish.findViewById(R.id.et_shareinfo_content)).setText("只给李设计看");
		publish.findViewById(R.id.rl_look).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_friend).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		Activity choose = flow.open(publish, R.id.rl_who_look);
		ListView friends = (ListView) choose.findViewById(R.id.lv_friend_list);
		flow.waitUntil(() -> friends.getAdapter() != null);
		int at = ((SortModel) friends.getItemAtPosition(0)).getUser_id().equals("2") ? 0 : 1;
		friends.getAdapter().getView(at, null, friends).findViewById(R.id.cb_choose).performClick();
		choose.findViewById(R.id.btn_right).performClick();
		Flow.deliverResult(publish, choose);
		publish.findViewById(R.id.btn_right).performClick();
		flow.waitUntil(() -> publish.isFinishing());

		Flow.signIn("2");
		Activity chosen = findTab();
		assertTrue(shows(chosen, "只给李设计看"));
		Flow.signIn("3");
		Activity other = findTab();
		assertFalse(shows(other, "只给李设计看"));
	}

	@Test
	public void friendTappedInFilteredListIsTheOneChosen() {
		Activity publish = flow.launch(PublishShareActivity.class);
		Activity choose = flow.open(publish, R.id.rl_who_look);
		ListView friends = (ListView) choose.findViewById(R.id.lv_friend_list);
		flow.waitUntil(() -> Flow.row(friends, R.id.tv_name, "李设计") != null);
		Flow.type(choose, R.id.filter_edit, "王");
		flow.waitUntil(() -> Flow.row(friends, R.id.tv_name, "李设计") == null);
		Flow.row(friends, R.id.tv_name, "王师傅").findViewById(R.id.cb_choose).performClick();
		choose.findViewById(R.id.btn_right).performClick();
		assertEquals("3", shadowOf(choose).getResultIntent().getStringExtra("user_id"));
	}

	@Test
	public void locationHiddenAndShownAgainIsNotHidden() {
		Activity publish = flow.launch(PublishShareActivity.class);
		Activity where = flow.open(publish, R.id.rl_where);
		ListView places = (ListView) where.findViewById(R.id.address_suggestion_list_view);
		flow.waitUntil(() -> places.getCount() > 0);
		where.findViewById(R.id.rl_address_select).performClick();
		where.findViewById(R.id.rl_address_select).performClick();
		where.findViewById(R.id.btn_right_tv).performClick();
		Flow.deliverResult(publish, where);
		assertNotEquals("不显示位置", ((TextView) publish.findViewById(R.id.tv_where_location)).getText().toString());
	}

	@Test
	public void postCarriesThePlaceChosenForIt() {
		Activity publish = flow.launch(PublishShareActivity.class);
		((EditText) publish.findViewById(R.id.et_shareinfo_content)).setText("换个地方");
		Activity where = flow.open(publish, R.id.rl_where);
		ListView places = (ListView) where.findViewById(R.id.address_suggestion_list_view);
		flow.waitUntil(() -> places.getChildCount() > 0);
		View row = places.getChildAt(0);
		String place = ((TextView) row.findViewById(R.id.tv_address_text)).getText().toString();
		places.performItemClick(row, 0, 0);
		where.findViewById(R.id.btn_right_tv).performClick();
		Flow.deliverResult(publish, where);
		publish.findViewById(R.id.btn_right).performClick();
		flow.waitUntil(() -> publish.isFinishing());
		assertEquals(place, flow.backend.store().find("founds", "found_info", "换个地方").get("location"));
	}

	private static boolean shows(Activity a, String info) {
		for (int i = 0; i < feed(a).getExpandableListAdapter().getGroupCount(); i++) {
			if (info.equals(post(a, i).getFound_info())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void emptyPostIsRefused() throws Exception {
		Activity publish = flow.launch(PublishShareActivity.class);
		View send = publish.findViewById(R.id.btn_right);
		send.performClick();
		flow.idle(200);
		assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());

		ShadowToast.reset();
		((EditText) publish.findViewById(R.id.et_shareinfo_content)).setText("   "); // refused by the server
		send.performClick();
		flow.waitUntil(() -> "请输入内容或添加图片".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(send.isEnabled());

		takePhoto(publish);
		flow.backend.stop(); // the photo cannot be uploaded
		send.performClick();
		flow.waitUntil(send::isEnabled);
		assertFalse(publish.isFinishing());
	}

	@Test
	public void photoTakenAfterViewingTheFirstShowsInTheGrid() throws Exception {
		Activity publish = flow.launch(PublishShareActivity.class);
		takePhoto(publish);
		GridView photos = (GridView) publish.findViewById(R.id.gv_take_poto);
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		assertTrue(flow.follow(100));
		Activity viewer = flow.current();
		viewer.findViewById(R.id.btn_back).performClick();
		Flow.deliverResult(publish, viewer);
		flow.back();
		takePhoto(publish);
		assertEquals(3, photos.getCount()); // the photo, the new one and the add cell
	}

	@Test
	public void placeSearchTypedWhenNoPlacesCameFindsNone() {
		Activity publish = flow.launch(PublishShareActivity.class);
		flow.backend.stop();
		Activity where = flow.open(publish, R.id.rl_where);
		Flow.type(where, R.id.et_home_search, "徐汇");
		assertEquals(0, ((ListView) where.findViewById(R.id.address_suggestion_list_view)).getCount());
	}
}
