/*
 * Drives the app's broadcast receivers and notifications under Robolectric: push bind and unbind
 * messages, notification clicks, connectivity changes and granted points. Tests send broadcasts to
 * the app and pump the main looper. They then read back the "settings" and "preference" stores,
 * the backend's record of the user, the shadowed NotificationManager and the activities the
 * application started. Helpers build push Intents for the app's own package, set the app's process
 * importance and return the next started activity's class name.
 */
package com.velnonex.subway.background;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.velnonex.subway.AppTestBase;
import com.velnonex.subway.database.DatabaseManager;
import com.velnonex.subway.gui.BootActivity;
import com.velnonex.subway.gui.PersonalActivity;
import com.velnonex.subway.util.PreferenceHelper;
import com.velnonex.subway.util.Utils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import now.knv.kgk.os.h_2;
import org.junit.Test;

public class ReceiversTest extends AppTestBase {
	/**
	 * 6 * 24 * 3600 * 1000 = 518,400,000 ms; the trailing L makes the product a long.
	 */
	private static final long SIX_DAYS = 6 * 24 * 3600 * 1000L;

	// DatabaseManager keeps one static handle across tests: start and leave each test with a fresh one
	private PreferenceHelper settings() {
		// A new helper is made on each call, reading the store named "settings".
		return new PreferenceHelper(app, "settings");
	}

	/**
	 * Pumps the main looper every 20 ms for the given real time, for checks that something did not
	 * happen, which await cannot wait for.
	 */
	private void idle(int ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setPackage keeps the broadcast to this app's receivers; the callback name, such as onUnbind,
	 * goes in the "method" extra.
	 */
	private Intent push(String method) {
		return new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName()).putExtra("method", method);
	}

	/**
	 * Returns null when nothing was started, so a test can assert that a click opened no screen.
	 */
	private String next() {
		Intent i = shadowOf((Application) app).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	// bind -> tag + ids uploaded once; refused upload stores nothing and is resent; unbind clears
	@Test
	public void pushBindUploadsIdsOnceAndUnbindClears() throws Exception {
		// Before any log-in the bind completes but nothing is uploaded: appid is still empty after
		// 400 ms of idling.
		PushStarter.startPush(app);
		await(() -> settings().getBoolean("bind_flag", false));
		idle(400);
		assertEquals("", settings().getString("appid", ""));
		// After log-in a second startPush uploads four ids; the test waits for all four on the
		// server and for channelid in settings.
		logIn(0, 0);
		PushStarter.startPush(app);
		Map<String, String> sent = server.getUser(Utils.getUserName()).push;
		await(() -> sent.size() == 4 && !settings().getString("channelid", "").isEmpty());
		// The push SDK's own preferences must hold the uploaded channel id, and its tag set must
		// be just the value from Utils.getChanelId.
		SharedPreferences sp = app.getSharedPreferences("baidu_push_stand_in", 0);
		assertEquals(sp.getString("channel_id", null), sent.get("channelid"));
		for (String k : new String[] { "appid", "userid", "requestid", "channelid" })
			assertEquals(sent.get(k), settings().getString(k, null));
		assertEquals(Collections.singleton(Utils.getChanelId(app)), sp.getStringSet("tags", null));
		// Emptying the server's record and the bind flag, then binding again, checks that ids
		// already stored are not uploaded a second time.
		sent.clear();
		settings().putBoolean("bind_flag", false);
		PushStarter.startPush(app);
		await(() -> settings().getBoolean("bind_flag", false));
		idle(400);
		assertTrue(sent.isEmpty());
		// error_code 0 reports a successful unbind; the test waits for bind_flag to turn false.
		app.sendBroadcast(push("onUnbind").putExtra("error_code", 0));
		await(() -> !settings().getBoolean("bind_flag", true));
	}

	private void click(String title, String custom) {
		app.sendBroadcast(push("onNotificationClicked").putExtra("title", title).putExtra("custom_content", custom));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Replaces the process list with one entry for this app, so foreground checks see the chosen
	 * importance.
	 */
	private void appIn(int importance) {
		RunningAppProcessInfo info = new RunningAppProcessInfo(app.getPackageName(), 1, null);
		info.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(info));
	}

	// exchange notice opens PersonalActivity; others open BootActivity only in the background
	@Test
	public void notificationClickOpensPersonalOrBootWhileInBackground() {
		// In the foreground an exchange-notice title opens PersonalActivity without fromNotify,
		// and a news click opens nothing.
		appIn(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		click("兑换通知", null);
		Intent i = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(PersonalActivity.class.getName(), i.getComponent().getClassName());
		assertFalse(i.hasExtra("fromNotify"));
		click("新闻", "{\"type\":\"news\"}");
		assertNull(next());
		// Cached (background): custom content of type exchange also opens PersonalActivity, now
		// marked fromNotify; content that is not JSON falls back to BootActivity.
		appIn(RunningAppProcessInfo.IMPORTANCE_CACHED);
		click("消息", "{\"type\":\"exchange\"}");
		i = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(PersonalActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getBooleanExtra("fromNotify", false));
		click("新闻", "not json");
		assertEquals(BootActivity.class.getName(), next());
	}

	/**
	 * Cancels old notices first, so a size of 0 means this broadcast posted none; otherwise
	 * returns the class that the first notice's content intent would start.
	 */
	private String connect(NotificationManager nm) {
		nm.cancelAll();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(nm).size() == 0 ? null
				: shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent().getComponent().getClassName();
	}

	// connected: notice only while _isOp is on, at most once per six days; _of_ad opens PersonalActivity
	@Test
	public void connectivityPostsNoticeOncePerSixDaysWhileIsOp() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		PreferenceHelper pref = new PreferenceHelper(app, "preference");
		String ch = Utils.getChanelId(app);
		// Sequence: flag off gives no notice; _isOp on gives a BootActivity notice; at once again
		// gives none; last_show six days minus a minute ago still gives none; six days plus a
		// minute ago is allowed, and with _of_ad set the notice opens PersonalActivity.
		assertNull(connect(nm));
		pref.putBoolean(ch + "_isOp", true);
		assertEquals(BootActivity.class.getName(), connect(nm));
		assertNull(connect(nm));
		pref.putLong("last_show", System.currentTimeMillis() - SIX_DAYS + 60000);
		assertNull(connect(nm));
		pref.putLong("last_show", System.currentTimeMillis() - SIX_DAYS - 60000);
		pref.putBoolean(ch + "_of_ad", true);
		assertEquals(PersonalActivity.class.getName(), connect(nm));
		pref.putLong("last_show", 0);
		// With last_show at 0 the time rule would allow a notice, so the null answer comes from
		// having no active network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(connect(nm));
		// updateNotification takes the text first and the title second, as the extras checks show.
		new BaseNotification(app).updateNotification("正文", "标题");
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("标题", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("正文", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	// granted points -> one T_HISTORY row with their sum; the points notice opens PersonalActivity
	@Test
	public void grantedPointsSavedAsOneSummedRowAndNoticeOpensPersonal() throws Exception {
		DatabaseManager db = DatabaseManager.getInstance(app);
		// Counts existing rows first, so the check holds whatever history is already stored.
		int before = db.getHistory().size();
		// 30 + 45 = 75 must be stored as one row, not two.
		h_2.a(app).grant(30, 45);
		await(() -> db.getHistory().size() > before);
		List<ContentValues> rows = db.getHistory();
		assertEquals(before + 1, rows.size());
		ContentValues row = rows.get(rows.size() - 1);
		assertEquals(75, (int) row.getAsInteger("scores"));
		// The stored date must equal Utils.time2Date of the stored time.
		assertEquals(Utils.time2Date(row.getAsLong("time")), row.getAsString("date"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sends the content intent of the notice posted under that id, as a tap would.
		shadowOf(nm).getNotification(0x6b67).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PersonalActivity.class.getName(), next());
	}
}
