/*
 * Follows BootActivity's start-up against the local BackendServer: registering on first start,
 * logging in, fetching the user, and what happens when the backend refuses or is gone. Each test
 * builds the activity and waits on the main looper for it to finish or toast. It then checks the
 * next started activity, the is_register flag in the "preference" store, the backend's records and
 * the user row in DatabaseManager.
 */
package com.velnonex.subway.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.velnonex.subway.AppTestBase;
import com.velnonex.subway.database.DatabaseManager;
import com.velnonex.subway.util.PreferenceHelper;
import com.velnonex.subway.util.Utils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BootTest extends AppTestBase {

	@Test
	public void firstStartRegistersLogsInAndOpensTheMainScreen() throws Exception {
		// On first start is_register is not set, so the boot registers the device account, logs in
		// and opens ShowMoneyActivity; afterwards the server knows the user, a secret token is
		// stored and is_register is true.
		BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
		await(boot::isFinishing);
		Intent next = shadowOf(boot).getNextStartedActivity();
		assertEquals(ShowMoneyActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(server.getUser(Utils.getUserName()));
		assertFalse(Utils.getSecretToken(boot).isEmpty());
		assertTrue(new PreferenceHelper(boot, "preference").getBoolean("is_register", false));
	}

	// registered already: log-in only; the saved token is sent and T_USER gets the user's info
	@Test
	public void laterStartLogsInAndFetchesTheUserWithTheToken() throws Exception {
		new PreferenceHelper(app, "preference").putBoolean("is_register", true);
		server.seedUser(Utils.getUserName(), Utils.getPassword(), 30, 5);
		// The nickname is set only on the server, so seeing it locally shows that the user info
		// was fetched after log-in.
		server.getUser(Utils.getUserName()).nickname = "小明";
		BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
		await(boot::isFinishing);
		assertEquals(ShowMoneyActivity.class.getName(),
				shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
		// The activity can finish before the info request answers, so the nickname is awaited on
		// its own.
		await(() -> "小明".equals(DatabaseManager.getInstance(app).getUser().getAsString("nickname")));
		ContentValues user = DatabaseManager.getInstance(app).getUser();
		assertEquals(30, (int) user.getAsInteger("scores"));
		assertEquals(5, (int) user.getAsInteger("money"));
		assertEquals("Bearer", user.getAsString("token_type"));
		// expires is an absolute time in ms, so it must lie in the future.
		assertTrue(user.getAsLong("expires") > System.currentTimeMillis());
	}

	// registered already, unknown to the backend: no second registration, log-in refused; then no backend:
	// registration and log-in fail; offline, the failed registration still leads to the main screen
	@Test
	public void refusalOrNoBackendKeepsTheBootScreenUnlessOffline() throws Exception {
		// The flag says registered but the server has no such user: the boot must not register
		// again, and the refused log-in shows a toast.
		new PreferenceHelper(app, "preference").putBoolean("is_register", true);
		BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertNull(server.getUser(Utils.getUserName()));
		// With the server stopped and the flag cleared, the second boot's registration and log-in
		// fail, giving three toasts in all; 3 s more of looper time shows that neither boot moves
		// on.
		server.stop();
		new PreferenceHelper(app, "preference").putBoolean("is_register", false);
		BootActivity second = Robolectric.buildActivity(BootActivity.class).setup().get();
		await(() -> ShadowToast.shownToastCount() == 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(boot.isFinishing() || second.isFinishing());
		assertNull(shadowOf(boot).getNextStartedActivity());
		assertNull(shadowOf(second).getNextStartedActivity());
		// A failed registration leaves is_register false and no user row.
		assertFalse(new PreferenceHelper(app, "preference").getBoolean("is_register", false));
		assertNull(DatabaseManager.getInstance(app).getUser());
		// With no active network, the fourth toast from the failed registration is followed within
		// 2 s by ShowMoneyActivity, and is_register stays false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		BootActivity third = Robolectric.buildActivity(BootActivity.class).setup().get();
		await(() -> ShadowToast.shownToastCount() == 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ShowMoneyActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
		assertFalse(new PreferenceHelper(app, "preference").getBoolean("is_register", false));
	}
}
