package com.talteza.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.talteza.home.application.SharedPreferenceConstant;
import com.talteza.home.utils.CommonUtils;
import com.talteza.home.utils.PromptUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

/**
 * Test helper: starts the backend stand-in, launches activities, follows the ones the app starts
 * (moving the old one through pause/stop, which Robolectric does not do itself) and waits for
 * answers from Volley's background threads.
 */
public class Flow {
	public final Backend backend = Backend.start();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	public Flow() {
		// every test starts from the seed rows
		backend.store().reset();
	}

	public <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent());
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		intent.setClassName("com.talteza.home", cls.getName());
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		stack.add(c);
		return c.get();
	}

	/** The activity in front. */
	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/**
	 * Runs the main looper for the given time, then opens the activity the front one started, if
	 * any. Returns true when a new activity was opened.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean follow(long millis) {
		idle(millis);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			return false;
		}
		ActivityController<? extends Activity> old = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (old != null && !old.get().isFinishing()) {
			old.pause().stop();
		} else if (old != null) {
			old.pause().stop().destroy();
			stack.remove(old);
		}
		try {
			Class cls = Class.forName(next.getComponent().getClassName());
			stack.add(Robolectric.buildActivity(cls, next).setup());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		return true;
	}

	/** Destroys the finished screens on top and brings the one under them back, as the back stack would. */
	public Activity back() {
		while (stack.get(stack.size() - 1).get().isFinishing()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
		}
		ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
		top.restart().resume().postResume();
		idle(100);
		return top.get();
	}

	/** Clicks the view with the id and returns the activity that click opened. */
	public Activity open(Activity from, int id) {
		click(from, id);
		assertTrue(follow(100));
		return current();
	}

	/** Clicks the view with the id, follows the activity it started if any, and returns the one in front. */
	public Activity clickAndFollow(Activity from, int id) {
		click(from, id);
		follow(100);
		return current();
	}

	/** Follows started activities until none starts for the given time. */
	public Activity settle(long quietMillis) {
		while (follow(quietMillis)) {
			// keep following
		}
		return current();
	}

	public void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Waits up to 10 s of real time for the condition, running the main looper meanwhile. */
	public void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle(20);
		}
	}

	/** Starts the app from its splash screen, the first start done before, and returns the main screen it rests on. */
	public Activity openHome() {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FIRST, false);
		launch(SplashActivity.class);
		Activity main = settle(2000);
		assertTrue(main instanceof MainActivity);
		return main;
	}

	/** The Mine tab (index 4), once it shows the signed-in user's nick name. */
	public Activity mineTab(String nick) {
		Activity main = launch(MainActivity.class, new Intent().putExtra("index", 4));
		waitUntil(() -> texts(main).contains(nick));
		return main;
	}

	/** The user info screen the Mine tab's avatar opens, once it shows the nick name. */
	public Activity userInfo(String nick) {
		Activity info = open(mineTab(nick), R.id.iv_avator);
		waitUntil(() -> texts(info).contains(nick));
		return info;
	}

	/** Signs user 1 in by storing what LoginActivity stores after a successful sign-in. */
	public static void signIn() {
		signIn("1", "13800138000", "123456");
	}

	/** Stores the user as signed in, as LoginActivity does, with the phone and the password. */
	public static void signIn(String userId, String phone, String password) {
		signIn(userId, phone);
		CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD, password);
	}

	/** Stores the user as signed in, as LoginActivity does, with the phone but no password. */
	public static void signIn(String userId, String phone) {
		signIn(userId);
		CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE, phone);
	}

	/** Stores the user as signed in, as LoginActivity does, with only the user id. */
	public static void signIn(String userId) {
		CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
		CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, userId);
	}

	/** Opens LoginActivity, logs in there and waits until it closed and the chat sign-in of the user id is done. */
	public void logIn(String phone, String password, String userId) {
		LoginActivity login = launch(LoginActivity.class);
		logIn(login, phone, password);
		waitUntil(() -> login.isFinishing() && userId.equals(EMChatManager.getInstance().getCurrentUser()));
	}

	/** On the login screen: types the phone and the password and taps log in. */
	public static void logIn(Activity login, String phone, String password) {
		type(login, R.id.et_num, phone);
		type(login, R.id.et_psd, password);
		click(login, R.id.btn_login);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Hands the finished front screen's result to the screen that started it, as the system does. */
	public static void deliverResult(Activity parent, Activity child) {
		ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Answers the camera the activity started: a JPEG written where the request said, then RESULT_OK. */
	public static void takePicture(Activity a, Intent camera) throws IOException {
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/**
	 * A rule that closes PromptUtil's progress dialog after the test. The dialog is kept in a
	 * static field: close it while this test's looper still runs.
	 */
	public static TestRule closesProgressDialog() {
		return new ExternalResource() {
			@Override
			protected void after() {
				PromptUtil.closeProgressDialog();
			}
		};
	}

	/** Whether the screen shows a visible text containing text. */
	public static boolean shows(Activity a, String text) {
		return shows(a.getWindow().getDecorView(), text);
	}

	/** Whether the view or one under it is a visible text view whose text contains text. */
	public static boolean shows(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The list row (a list's direct child) holding a text view with the given id whose text contains text. */
	public static View row(View root, int id, String text) {
		if (root.getId() == id && root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			View v = root;
			while (!(v.getParent() instanceof AbsListView)) {
				v = (View) v.getParent();
			}
			return v;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = row(((ViewGroup) root).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Every visible text on the front screen, in layout order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws the front screen into a PNG file. */
	public static void savePng(Activity a, String path) throws Exception {
		View root = a.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
