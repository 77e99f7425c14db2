/*
 * Runs the app's boot flow once against a local BackendServer and prints where it ends up. The
 * start method launches BootActivity and pumps the main looper until the activity asks to start
 * another screen. It then builds that screen from the recorded Intent and prints its class, title
 * and visible texts through describe, which walks the view tree with collect. The server is
 * stopped in a finally block, so a failing launch still releases it.
 */
package com.velnonex.subway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import com.velnonex.subway.gui.BootActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example, the host's part only: starts the backend stand-in, launches BootActivity
 * under Robolectric, lets the boot run, and prints the screen it reaches. Not a test (surefire leaves it out):
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start();
		try {
			Activity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
			Intent next = null;
			// At most 300 rounds; each moves the looper clock 20 ms and sleeps 20 ms of real time,
			// so replies from the server's threads can arrive.
			for (int i = 0; i < 300 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				Thread.sleep(20);
				next = shadowOf(boot).getNextStartedActivity();
			}
			if (next == null) {
				System.out.println("The app stayed on " + describe(boot));
				return;
			}
			// The started Intent names its target by class name; the class is loaded and the same
			// Intent is passed on, so the new screen sees its extras.
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			System.out.println("The app reached " + describe(screen));
		} finally {
			server.stop();
		}
	}

	private static String describe(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		return activity.getClass().getSimpleName() + "\n  title: " + activity.getTitle() + "\n  texts:" + texts;
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden or gone view is skipped with its whole subtree, so only text a user could see
		// is printed.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n    ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
