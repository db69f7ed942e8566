package com.talteza.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): runs the app from its launcher on the backend stand-in, follows each
 * screen it opens, and prints the screen it rests on with its texts; saves a PNG of it in
 * target/start.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Flow flow = new Flow();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage("com.talteza.home");
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		flow.launch(cls, launch);
		Activity screen = flow.settle(2500);
		flow.idle(1500);
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : Flow.texts(screen)) {
			System.out.println("  " + text);
		}
		Flow.savePng(screen, "target/start.png");
		System.out.println("Picture: target/start.png");
	}
}
