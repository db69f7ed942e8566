package com.talteza.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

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
