package com.velnonex.subway;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendServer;
import com.velnonex.subway.analyzer.LoginAnalyzer;
import com.velnonex.subway.database.DatabaseManager;
import com.velnonex.subway.util.Utils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the backend stand-in around each test; answers arrive on the main looper, so tests await them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BackendServer server;
	protected Context app;

	@Before
	public void startBackend() throws Exception {
		clear();
		server = BackendServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** DatabaseManager's singleton would outlive a test's application and database. */
	private static void clear() throws Exception {
		java.lang.reflect.Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) ((DatabaseManager) instance.get(null)).close();
		instance.set(null, null);
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (at most about 6 s), then asserts it. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	/** The device's account exists on the backend and the app logs in through LoginAnalyzer. */
	protected void logIn(int scores, int money) throws InterruptedException {
		server.seedUser(Utils.getUserName(), Utils.getPassword(), scores, money);
		new LoginAnalyzer(app, null).createRequest();
		await(() -> DatabaseManager.getInstance(app).getUser() != null);
	}
}
