/*
 * Checks the settings screen's about, feedback and update rows, then WebViewActivity's url and
 * title extras and its link handling. The update check is driven through UmengUpdateAgent's static
 * settings, which choose the answer the next check gets. resetUpdateAgent() puts them back after
 * each test, so a check with the defaults answers no new version. Each check shows
 * update_check_wait on the click and then its outcome once the main looper is idled.
 */
package com.velnonex.subway.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.update.UmengUpdateAgent;
import com.velnonex.subway.AppTestBase;
import com.velnonex.subway.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

	@After
	public void resetUpdateAgent() {
		UmengUpdateAgent.setOfferedVersion(0, null, null);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setServerReachable(true);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.setUpdateAutoPopup(true);
	}

	private static SettingActivity settings() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static String loaded(WebViewActivity w) {
		// Returns the last URL the activity's WebView was asked to load.
		return shadowOf((WebView) w.findViewById(R.id.activity_webview_content)).getLastLoadedUrl();
	}

	@Test
	public void aboutRowOpensTheAboutPage() {
		SettingActivity s = settings();
		s.findViewById(R.id.activity_setting_about).performClick();
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
		assertEquals("file:///android_asset/about.html", loaded(w));
		// The page title comes from the about_calculator string.
		assertEquals(s.getString(R.string.about_calculator), w.getTitle().toString());
	}

	@Test
	public void feedbackRowOpensTheFeedbackScreen() {
		SettingActivity s = settings();
		s.findViewById(R.id.activity_setting_feedback).performClick();
		assertEquals(com.umeng.fb.ConversationActivity.class.getName(),
				shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	private static void check(View update, String expected) {
		// The click shows the wait toast at once; the answer comes only when the main looper is
		// idled, and its toast must equal expected.
		update.performClick();
		assertEquals(update.getContext().getString(R.string.update_check_wait), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	// wait toast, then each status; a tap while checking does nothing; each answer ends the check
	@Test
	public void updateCheckShowsEachStatusAndIgnoresASecondTap() {
		SettingActivity s = settings();
		View update = s.findViewById(R.id.activity_setting_download);
		update.performClick();
		// A second tap while the first check is pending shows no toast, so the count stays at 1.
		update.performClick();
		assertEquals(1, ShadowToast.shownToastCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(s.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		check(update, s.getString(R.string.not_wifi_for_version));
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setServerReachable(false);
		check(update, s.getString(R.string.timeout));
		UmengUpdateAgent.setServerReachable(true);
		UmengUpdateAgent.setOfferedVersion(2, "2.0", "新线路图");
		// With a version offered, no status toast follows: the latest is still the wait toast, and
		// a dialog shows the offered notes instead.
		check(update, s.getString(R.string.update_check_wait));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("新线路图", shadowOf(dialog).getMessage().toString());
		assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
		// A further check runs again and opens a second dialog, so the earlier check had ended.
		check(update, s.getString(R.string.update_check_wait));
		assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
	}

	@Test
	public void webViewLoadsItsExtrasOrTheAboutDefaults() {
		Intent i = new Intent(app, WebViewActivity.class)
				.putExtra("url", "file:///android_asset/subway.html").putExtra("title", "线路图");
		WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
		assertEquals("file:///android_asset/subway.html", loaded(w));
		assertEquals("线路图", w.getTitle().toString());
		WebViewActivity plain = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		// Without extras nothing is loaded, and the title falls back to about_calculator.
		assertEquals("", loaded(plain));
		assertEquals(plain.getString(R.string.about_calculator), plain.getTitle().toString());
	}

	@Test
	public void linksDontNavigateButMailtoOpensTheChooser() {
		WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		WebView web = w.findViewById(R.id.activity_webview_content);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A plain link is consumed, returning true, and starts no activity.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://metro-backend.example/news"));
		assertNull(shadowOf(w).getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@velnonex.example"));
		// mailto opens a chooser that wraps an ACTION_SEND intent whose EXTRA_EMAIL holds the
		// address after "mailto:".
		Intent chooser = shadowOf(w).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"help@velnonex.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
