/*
 * Exercises PersonalActivity and the screens it starts. It covers the ten-day chart built from
 * history rows, money and score loaded from the server or from the stored user, the offers,
 * exchange and notices buttons, and the menu. Activities are opened through open(), which records
 * each controller in opened so that close() destroys them after the test. History rows and stored
 * users are written through DatabaseManager before the page opens, and values loaded in the
 * background are awaited. answer() plays the Android result round trip: it starts the requested
 * screen, lets the test act in it, and feeds its result back to the page.
 */
package com.velnonex.subway.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.velnonex.subway.AppTestBase;
import com.velnonex.subway.R;
import com.velnonex.subway.analyzer.UserMessageAnalyzer;
import com.velnonex.subway.database.DatabaseManager;
import com.velnonex.subway.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import now.knv.kgk.os.OffersActivity;
import now.knv.kgk.os.c_2;
import now.knv.kgk.os.h_2;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PersonalTest extends AppTestBase {
	/**
	 * One day in milliseconds, 86,400,000; chart days are reached by subtracting whole multiples
	 * of it from now.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	/**
	 * Controllers of every activity a test opens, destroyed in close(); a test that destroys one
	 * early removes it from this list first.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@After
	public void close() {
		for (ActivityController<?> c : opened) c.destroy();
		c_2.a(app).b();
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass changes the passed intent to target type, so answer() can reuse the intent the
		// page asked to start while keeping its extras.
		ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
		opened.add(c);
		return c.get();
	}

	private PersonalActivity open() {
		return open(PersonalActivity.class, new Intent());
	}

	/**
	 * Saves one history row with a time in epoch milliseconds and a score; the chart sums these
	 * rows by day.
	 */
	private void history(long time, int scores) {
		ContentValues v = new ContentValues();
		v.put("time", time);
		v.put("scores", scores);
		DatabaseManager.getInstance(app).saveHistory(v);
	}

	private static String chart(PersonalActivity p) {
		// The chart keeps its data in a field named data, which is read by reflection to get the
		// raw labels and entries.
		LineData d = ReflectionHelpers.getField(p.findViewById(R.id.activity_personal_chart), "data");
		// Starts the text with x labels 0 and 9 as "first..tenth:", so the chart needs at least
		// ten x values or this throws.
		StringBuilder s = new StringBuilder(d.getXVals().get(0) + ".." + d.getXVals().get(9) + ":");
		// Each entry is appended as " index=value" with the value cut to an int, for example "
		// 9=5" for today's 5 points.
		for (Entry e : d.getDataSets().get(0).getEntries()) s.append(" ").append(e.getXIndex()).append("=").append((int) e.getVal());
		return s.toString();
	}

	private static String points(long now, String values) {
		// Expected labels run from the date nine days back to today's date, ten days in all, so
		// index 9 is today and index 0 is nine days ago.
		return Utils.time2Date(now - 9 * DAY) + ".." + Utils.time2Date(now) + ":" + values;
	}

	private String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsHistoryChartBalanceAndScoreFromTheBackend() throws Exception {
		// logIn(70, 12) shows up as money "12" and score "70.0", an integer and a float format.
		logIn(70, 12);
		long now = System.currentTimeMillis();
		history(now - 1, 5);
		history(now - 3 * DAY, 8);
		PersonalActivity p = open();
		await(() -> "12".equals(p.moneyNum.getText().toString()) && "70.0".equals(p.scoreNum.getText().toString()));
		// The row at now - 1 lands on today, index 9, and the row three days back lands on index
		// 6; every other day is 0.
		assertEquals(points(now, " 0=0 1=0 2=0 3=0 4=0 5=0 6=8 7=0 8=0 9=5"), chart(p));
	}

	// rows of one day add up; rows dated before the ten shown days are left out
	@Test
	public void chartSumsEachOfTheLastTenDays() throws Exception {
		long now = System.currentTimeMillis();
		history(now - 2, 3);
		history(now - 1, 4);
		history(now - 9 * DAY, 6);
		history(now - 10 * DAY + 1000, 50);
		history(now - 12 * DAY, 70);
		// Today's two rows sum to 3 + 4 = 7 at index 9 and the nine-day-old 6 lands at index 0;
		// the 50 and 70 rows are dated before index 0's day and add nothing.
		assertEquals(points(now, " 0=6 1=0 2=0 3=0 4=0 5=0 6=0 7=0 8=0 9=7"), chart(open()));
	}

	// backend down -> stored user's money and scores; an error answer -> stored money, no crash
	@Test
	public void balanceAndScoreFallBackToTheStoredUser() throws Exception {
		logIn(0, 0);
		ContentValues stored = new ContentValues();
		stored.put("money", 9);
		stored.put("scores", 40);
		// The stored user is updated under the current user name, which is where the page's
		// fallback reads.
		DatabaseManager.getInstance(app).updateUser(stored, Utils.getUserName());
		// With the server stopped the page's requests fail, so the 9 and 40.0 it shows must come
		// from the stored user.
		server.stop();
		PersonalActivity p = open();
		await(() -> "9".equals(p.moneyNum.getText().toString()) && "40.0".equals(p.scoreNum.getText().toString()));
		stored.put("money", 11);
		DatabaseManager.getInstance(app).updateUser(stored, Utils.getUserName());
		// An answer whose JSON holds only code 1 is passed straight to the listener; the money
		// text then shows the newly stored 11.
		new CardBalanceListener(p).onResult(new UserMessageAnalyzer(p, null).analyze("{\"code\":1}", 200));
		assertEquals("11", p.moneyNum.getText().toString());
	}

	// granted points show while registered; offers button and score tile open the wall; exchange carries the score
	@Test
	public void pointsOffersAndExchangeButtons() throws Exception {
		PersonalActivity p = open();
		h_2.a(app).grant(30);
		// Checked at once, without await, so the grant updates the text on this thread.
		assertEquals("30.0", p.scoreNum.getText().toString());
		p.findViewById(R.id.activity_personal_openoffer).performClick();
		assertEquals(OffersActivity.class.getName(), next(p));
		p.findViewById(R.id.activity_personal_date_score).performClick();
		assertEquals(OffersActivity.class.getName(), next(p));
		p.findViewById(R.id.activity_personal_exchange).performClick();
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals(ExchangeActivity.class.getName(), i.getComponent().getClassName());
		// The exchange intent carries the shown score as a float extra named scores, 30.0 here.
		assertEquals(30f, i.getFloatExtra("scores", 0), 0);
		// remove(0) takes the page out of opened before destroying it, so close() doesn't destroy
		// it a second time; after that, a further grant leaves the text at 30.0.
		opened.remove(0).destroy();
		h_2.a(app).grant(5);
		assertEquals("30.0", p.scoreNum.getText().toString());
	}

	/** Starts the screen the page asked for, lets it run, and returns its result to the page, as Android does. */
	private <T extends Activity> T answer(PersonalActivity p, Class<T> type, Consumer<T> use) throws Exception {
		// Takes the start-for-result the page made and checks that it targets type before the
		// screen is opened.
		ShadowActivity.IntentForResult asked = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(type.getName(), asked.intent.getComponent().getClassName());
		T screen = open(type, asked.intent);
		use.accept(screen);
		// The screen may finish only after background work, so the test waits for isFinishing
		// before it reads the result.
		await(screen::isFinishing);
		// Delivers the screen's result code and intent to the page with the original request
		// intent, as onActivityResult would receive them.
		shadowOf(p).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	// an exchange spends the account's points and leaves an unread notice; the notices screen marks it read;
	// exchanging 0 points is refused and changes nothing
	@Test
	public void exchangeSpendsThePointsAndLeavesANotice() throws Exception {
		// logIn(70, 0) gives the account 70 points, and the exchange spends all of them.
		logIn(70, 0);
		PersonalActivity p = open();
		await(() -> "70.0".equals(p.scoreNum.getText().toString()));
		assertEquals("0", p.newsNum.getText().toString());
		p.findViewById(R.id.activity_personal_exchange).performClick();
		answer(p, ExchangeActivity.class, screen -> screen.findViewById(R.id.activity_exchange_btn).performClick());
		assertEquals(app.getString(R.string.exchange_success, 0), ShadowToast.getTextOfLatestToast());
		// The server now holds 0 scores for the user, and the page shows it without being
		// reopened.
		assertEquals(0, server.getUser(Utils.getUserName()).scores);
		assertEquals("0.0", p.scoreNum.getText().toString());
		assertEquals("1", p.newsNum.getText().toString());
		p.findViewById(R.id.activity_personal_date_news).performClick();
		NotifyActivity n = answer(p, NotifyActivity.class, screen -> shadowOf(screen).clickMenuItem(android.R.id.home));
		assertEquals(1, ((ListView) n.findViewById(R.id.activity_notify_list)).getAdapter().getCount());
		// The notice text records the 70 points that were exchanged.
		assertEquals("兑换了70积分", ((ListView) n.findViewById(R.id.activity_notify_list)).getAdapter().getItem(0));
		// Coming back from the notices screen resets the unread count to 0.
		assertEquals("0", p.newsNum.getText().toString());
		p.findViewById(R.id.activity_personal_date_news).performClick();
		// With no unread notice, the news tile starts nothing.
		assertNull(shadowOf(p).getNextStartedActivityForResult());

		p.findViewById(R.id.activity_personal_exchange).performClick();
		// Opened directly rather than through answer(), because a refused exchange never finishes
		// the screen and answer() would wait for a finish that never comes.
		ExchangeActivity e = open(ExchangeActivity.class, shadowOf(p).getNextStartedActivityForResult().intent);
		e.findViewById(R.id.activity_exchange_btn).performClick();
		await(() -> app.getString(R.string.exchange_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(e.isFinishing());
		// Neither the server's records nor the local messages grew; each still holds only the
		// entry from the first exchange.
		assertEquals(1, server.getUser(Utils.getUserName()).records.size());
		assertEquals(1, DatabaseManager.getInstance(app).getMessages().size());
	}

	// setting opens SettingActivity; home finishes, opening BootActivity first when from a notice
	@Test
	public void menuSettingAndHome() throws Exception {
		PersonalActivity p = open();
		shadowOf(p).clickMenuItem(R.id.menu_setting);
		assertEquals(SettingActivity.class.getName(), next(p));
		shadowOf(p).clickMenuItem(android.R.id.home);
		assertTrue(p.isFinishing());
		assertNull(shadowOf(p).getNextStartedActivity());
		// fromNotify marks a page opened from a notice; its home button starts BootActivity before
		// finishing.
		PersonalActivity q = open(PersonalActivity.class, new Intent().putExtra("fromNotify", true));
		shadowOf(q).clickMenuItem(android.R.id.home);
		assertEquals(BootActivity.class.getName(), next(q));
		assertTrue(q.isFinishing());
	}
}
