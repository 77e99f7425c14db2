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

import now.knv.kgk.os.OffersActivity;
import now.knv.kgk.os.c_2;
import now.knv.kgk.os.h_2;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PersonalTest extends AppTestBase {
	private static final long DAY = 24 * 3600 * 1000L;
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@After
	public void close() {
		for (ActivityController<?> c : opened) c.destroy();
		c_2.a(app).b();
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(app, type)).setup();
		opened.add(c);
		return c.get();
	}

	private PersonalActivity open() {
		return open(PersonalActivity.class, new Intent());
	}

	private void history(long time, int scores) {
		ContentValues v = new ContentValues();
		v.put("time", time);
		v.put("scores", scores);
		DatabaseManager.getInstance(app).saveHistory(v);
	}

	private static String chart(PersonalActivity p) {
		LineData d = ReflectionHelpers.getField(p.findViewById(R.id.activity_personal_chart), "data");
		StringBuilder s = new StringBuilder(d.getXVals().get(0) + ".." + d.getXVals().get(9) + ":");
		for (Entry e : d.getDataSets().get(0).getEntries()) s.append(" ").append(e.getXIndex()).append("=").append((int) e.getVal());
		return s.toString();
	}

	private static String points(long now, String values) {
		return Utils.time2Date(now - 9 * DAY) + ".." + Utils.time2Date(now) + ":" + values;
	}

	private String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsHistoryChartBalanceAndScoreFromTheBackend() throws Exception {
		logIn(70, 12);
		long now = System.currentTimeMillis();
		history(now - 1, 5);
		history(now - 3 * DAY, 8);
		PersonalActivity p = open();
		await(() -> "12".equals(p.moneyNum.getText().toString()) && "70.0".equals(p.scoreNum.getText().toString()));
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
		assertEquals(points(now, " 0=6 1=0 2=0 3=0 4=0 5=0 6=0 7=0 8=0 9=7"), chart(open()));
	}

	// backend down -> stored user's money and scores; an error answer -> stored money, no crash
	@Test
	public void balanceAndScoreFallBackToTheStoredUser() throws Exception {
		logIn(0, 0);
		ContentValues stored = new ContentValues();
		stored.put("money", 9);
		stored.put("scores", 40);
		DatabaseManager.getInstance(app).updateUser(stored, Utils.getUserName());
		server.stop();
		PersonalActivity p = open();
		await(() -> "9".equals(p.moneyNum.getText().toString()) && "40.0".equals(p.scoreNum.getText().toString()));
		stored.put("money", 11);
		DatabaseManager.getInstance(app).updateUser(stored, Utils.getUserName());
		new CardBalanceListener(p).onResult(new UserMessageAnalyzer(p, null).analyze("{\"code\":1}", 200));
		assertEquals("11", p.moneyNum.getText().toString());
	}

	// granted points show while registered; offers button and score tile open the wall; exchange carries the score
	@Test
	public void pointsOffersAndExchangeButtons() throws Exception {
		PersonalActivity p = open();
		h_2.a(app).grant(30);
		assertEquals("30.0", p.scoreNum.getText().toString());
		p.findViewById(R.id.activity_personal_openoffer).performClick();
		assertEquals(OffersActivity.class.getName(), next(p));
		p.findViewById(R.id.activity_personal_date_score).performClick();
		assertEquals(OffersActivity.class.getName(), next(p));
		p.findViewById(R.id.activity_personal_exchange).performClick();
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals(ExchangeActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(30f, i.getFloatExtra("scores", 0), 0);
		opened.remove(0).destroy();
		h_2.a(app).grant(5);
		assertEquals("30.0", p.scoreNum.getText().toString());
	}

	// the backend adds the scores and the total is returned; a failed exchange stays with exchange_fail
	@Test
	public void exchangeAddsTheScoresOrShowsFailure() throws Exception {
		logIn(50, 0);
		ExchangeActivity e = open(ExchangeActivity.class, new Intent().putExtra("scores", 30f));
		e.findViewById(R.id.activity_exchange_btn).performClick();
		await(e::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		assertEquals(80, shadowOf(e).getResultIntent().getIntExtra("scores", 0));
		assertEquals(80, server.getUser(Utils.getUserName()).scores);
		server.stop();
		ExchangeActivity f = open(ExchangeActivity.class, new Intent().putExtra("scores", 30f));
		f.findViewById(R.id.activity_exchange_btn).performClick();
		await(() -> app.getString(R.string.exchange_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(f.isFinishing());
	}

	// NotifyActivity lists and marks read the messages, answers "data"; the tile shows it and then opens the list
	@Test
	public void noticesAnswerTheirCountToTheNewsTile() throws Exception {
		for (int id = 1; id <= 2; id++) {
			ContentValues m = new ContentValues();
			m.put("id", id);
			m.put("message", "消息" + id);
			m.put("update_time", "2024-01-0" + id + " 08:00:00");
			DatabaseManager.getInstance(app).saveMessage(m);
		}
		NotifyActivity n = open(NotifyActivity.class, new Intent());
		assertEquals(2, ((ListView) n.findViewById(R.id.activity_notify_list)).getAdapter().getCount());
		assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
		assertEquals(0, shadowOf(n).getResultIntent().getIntExtra("data", -1));
		for (ContentValues m : DatabaseManager.getInstance(app).getMessages()) assertTrue(m.getAsBoolean("read"));
		PersonalActivity p = open();
		p.findViewById(R.id.activity_personal_date_news).performClick();
		assertNull(shadowOf(p).getNextStartedActivity());
		p.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", 2));
		assertEquals("2", p.newsNum.getText().toString());
		p.findViewById(R.id.activity_personal_date_news).performClick();
		assertEquals(1, shadowOf(p).getNextStartedActivityForResult().requestCode);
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
		PersonalActivity q = open(PersonalActivity.class, new Intent().putExtra("fromNotify", true));
		shadowOf(q).clickMenuItem(android.R.id.home);
		assertEquals(BootActivity.class.getName(), next(q));
		assertTrue(q.isFinishing());
	}
}
