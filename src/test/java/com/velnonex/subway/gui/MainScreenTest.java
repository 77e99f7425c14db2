/*
 * Drives ShowMoneyActivity and NewsActivity under Robolectric. It checks which screen each menu
 * item, button and back press starts, how online config values switch the ads, and how news items
 * are listed and opened. Activities are built through start(), which also advances the main looper
 * 1.5 s so delayed tasks have run before any assertion. Every test sets its preferences through
 * prefs() and its config values in a_2.VALUES before calling start(). reset() clears a_2.VALUES
 * and dismisses the SpotManager instance so that config or a showing ad doesn't carry into the
 * next test.
 */
package com.velnonex.subway.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonex.subway.AppTestBase;
import com.velnonex.subway.R;
import com.velnonex.subway.util.PreferenceHelper;
import com.velnonex.subway.util.Utils;

import java.time.Duration;

import now.knv.kgk.a_2;
import now.knv.kgk.st.SpotManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

	@After
	public void reset() {
		// Both a_2.VALUES and the SpotManager instance outlive one activity, so they are reset
		// here; a spot ad left showing would change what the next test's first back press does.
		a_2.VALUES.clear();
		SpotManager.getInstance(app).disMiss();
	}

	/**
	 * Runs create, start and resume, then moves the main looper clock forward 1.5 s so any task
	 * posted with a delay up to then has run.
	 */
	private ShowMoneyActivity start() {
		ShowMoneyActivity a = Robolectric.buildActivity(ShowMoneyActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return a;
	}

	/**
	 * Pops the next intent the activity started and returns its target class name; with nothing
	 * started it throws, so each call must follow one click that starts a screen.
	 */
	private String next(ShowMoneyActivity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * The key is the channel id followed by the suffix, for example the channel id plus "_debug",
	 * stored in the "preference" file; the online config keys below use the same prefix.
	 */
	private void prefs(String key, boolean on) {
		new PreferenceHelper(app, "preference").putBoolean(Utils.getChanelId(app) + key, on);
	}

	/**
	 * Sends a back key-down straight to onKeyDown and returns whether the activity consumed it.
	 */
	private boolean back(ShowMoneyActivity a) {
		return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	// Ray menu opens after 1.5 s; its items, the join button and home lead to their screens.
	@Test
	public void menuButtonsAndHomeOpenTheirScreens() {
		ShowMoneyActivity a = start();
		assertTrue(a.rayMenu.a());
		// Item labels come from the menu_items array; index 2 is compared with the third child's
		// text below.
		String[] texts = a.getResources().getStringArray(R.array.menu_items);
		a.rayMenu.getChildAt(0).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("file:///android_asset/subway.html", map.getStringExtra("url"));
		assertEquals(a.getString(R.string.subway_image), map.getStringExtra("title"));
		a.rayMenu.getChildAt(1).performClick();
		assertEquals(NewsActivity.class.getName(), next(a));
		a.rayMenu.getChildAt(2).performClick();
		assertEquals(QueryCardActivity.class.getName(), next(a));
		assertEquals(texts[2], ((TextView) a.rayMenu.getChildAt(2).findViewById(R.id.layout_menu_text)).getText());
		a.findViewById(R.id.activity_showmoney_join).performClick();
		assertEquals(ChatRoomActivity.class.getName(), next(a));
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertEquals(SettingActivity.class.getName(), next(a));

		// With the debug flag on, a newly built activity sends home to PersonalActivity instead of
		// SettingActivity.
		prefs("_debug", true);
		a = start();
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertEquals(PersonalActivity.class.getName(), next(a));
	}

	// Config values are stored and switch banner/offline ads (with the debug flag); a missing key (spot) changes nothing.
	@Test
	public void onlineConfigSwitchesAds() {
		String ch = Utils.getChanelId(app);
		// The debug flag is set first, because, as the last part shows, a stored "1" alone leaves
		// the banner off.
		prefs("_debug", true);
		a_2.VALUES.put("online_number", "1000");
		a_2.VALUES.put(ch + "_ba_ad", "1");
		a_2.VALUES.put(ch + "_of_ad", "0");
		ShowMoneyActivity a = start();
		PreferenceHelper p = new PreferenceHelper(app, "preference");
		assertEquals(1000, p.getInt("online_number", 0));
		// Non-digits are stripped from the text; with online_number 1000 the figure must lie in
		// 501..1000 rather than equal 1000.
		int shown = Integer.parseInt(a.personalText.getText().toString().replaceAll("\\D", ""));
		assertTrue(shown > 500 && shown <= 1000);
		assertEquals(View.VISIBLE, a.findViewById(R.id.adLayout).getVisibility());
		assertTrue(p.getBoolean(ch + "_ba_ad", false));
		assertFalse(p.getBoolean(ch + "_of_ad", true));
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertEquals(SettingActivity.class.getName(), next(a));
		// back returns true here because, with the debug flag on, the first press shows the spot
		// ad.
		assertTrue(back(a));
		assertTrue(SpotManager.getInstance(a).isShowing());
		// a listener ignores another key's value
		new OnlineConfigListener(a, "_ba_ad").onConfigReceived(ch + "_sp_ad", "0");
		assertEquals(View.VISIBLE, a.findViewById(R.id.adLayout).getVisibility());
		// The default true comes back, so the "0" was not stored under the _sp_ad key either.
		assertTrue(p.getBoolean(ch + "_sp_ad", true));

		// Without the debug flag, "1" is stored but the banner stays off.
		prefs("_debug", false);
		a = start();
		assertEquals(View.GONE, a.findViewById(R.id.adLayout).getVisibility());
	}

	// Back: toast then finish; with spot ads on, the first press shows the ad, the next dismisses it.
	@Test
	public void backPressShowsTipThenFinishes() {
		ShowMoneyActivity a = start();
		back(a);
		assertEquals(a.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());

		// Clears the recorded toasts so that the null check after the next press sees only this
		// activity's toasts.
		ShadowToast.reset();
		prefs("_debug", true);
		a = start();
		back(a);
		assertTrue(SpotManager.getInstance(a).isShowing());
		// No toast yet: the spot ad took the first press.
		assertNull(ShadowToast.getTextOfLatestToast());
		back(a);
		assertFalse(SpotManager.getInstance(a).isShowing());
		assertEquals(a.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
	}

	// News from the backend are listed; a click opens the item's url.
	@Test
	public void newsListOpensItemUrl() throws Exception {
		// Item 1 is two hours old and item 2 one hour old (7,200,000 and 3,600,000 ms), so item 2
		// is listed first and position 1 is item 1, whose url the click must open.
		long now = System.currentTimeMillis();
		server.seedNews(1, "旧闻", "http://news.example/1", "m1", 0, now - 7200000, now - 7200000);
		server.seedNews(2, "新闻", "http://news.example/2", "m2", 0, now - 3600000, now - 3600000);
		NewsActivity n = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ListView list = n.findViewById(R.id.activity_news_list);
		// News arrive in the background, so the test waits until both rows are in the adapter.
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("新闻", list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(1);
		Intent web = shadowOf(n).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://news.example/1", web.getStringExtra("url"));
	}
}
