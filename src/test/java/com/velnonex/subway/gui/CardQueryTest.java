/*
 * Exercises QueryCardActivity's card lookup. A WebView page load starts a captcha session, the
 * query button checks the card number and shows a captcha dialog, and confirming it fetches the
 * card's top-up and spending records into a list. open builds the activity and, when asked, fires
 * onPageFinished and waits for the CaptchaSession to start; tap and query fill the input and press
 * the button. row renders one adapter row into a reused view and joins its visible columns, and
 * the progress bar stays on while a session or query is pending.
 */
package com.velnonex.subway.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonex.subway.AppTestBase;
import com.velnonex.subway.R;
import com.velnonex.subway.plugin.CaptchaSession;
import com.velnonex.subway.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CardQueryTest extends AppTestBase {
	/**
	 * Twenty digits; the checks treat a 19-digit number as bad.
	 */
	private static final String CARD = "10007510123456789012";
	private QueryCardActivity a;
	private View convert;

	/**
	 * Each call builds a new activity and replaces a, so plugin(), row() and progressShown() then
	 * use the newest one.
	 */
	private QueryCardActivity open(boolean session) throws Exception {
		a = Robolectric.buildActivity(QueryCardActivity.class).setup().get();
		WebView web = a.findViewById(R.id.activity_cardquery_content);
		if (session) {
			// The session starts from the WebView's page-finished callback, given this URL as the
			// loaded page.
			shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.bmac.com.cn/");
			await(plugin()::isInitialized);
		}
		return a;
	}

	private CaptchaSession plugin() {
		return ReflectionHelpers.getField(a, "cardPlugin");
	}

	private void tap(String card) {
		((EditText) ReflectionHelpers.getField(a, "inputEdit")).setText(card);
		a.findViewById(R.id.activity_cardquery_btn).performClick();
	}

	private AlertDialog query(String card) throws Exception {
		tap(card);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void confirm(AlertDialog d, String captcha) {
		((EditText) d.findViewById(R.id.layout_dialog_input)).setText(captcha);
		d.findViewById(R.id.layout_dialog_confirm).performClick();
	}

	private boolean progressShown() {
		return a.progressBar.getVisibility() == View.VISIBLE;
	}

	/** The adapter's row (one recycled view for all), its visible columns joined by "|". */
	private String row(int pos) {
		// Adapter position pos + 1 is read and rows() subtracts one, so item 0 of the adapter is
		// never counted as a row.
		ListView list = a.findViewById(R.id.activity_cardquery_income_grid);
		// Passing the previous view back as convertView reuses it, so the holder's views are
		// refilled on each call.
		convert = list.getAdapter().getView(pos + 1, convert, list);
		StringBuilder s = new StringBuilder();
		for (TextView t : ((QueryCardActivity.ViewHolder) convert.getTag()).views)
			if (t.getVisibility() == View.VISIBLE) s.append(s.length() > 0 ? "|" : "").append(t.getText());
		return s.toString();
	}

	private int rows() {
		return ((ListView) a.findViewById(R.id.activity_cardquery_income_grid)).getAdapter().getCount() - 1;
	}

	@Test
	public void fullQueryListsTheCardsRecords() throws Exception {
		server.seedCard(CARD, new String[][] { { "2024-03-01 08:10", "3.00", "17.00", "1", "地铁" } },
				new String[][] { { "2024-02-28 18:00", "20.00", "20.00", "西单" } });
		open(false);
		// Without the page-finished callback no session exists, and progress stays on.
		assertTrue(progressShown());
		open(true);
		assertFalse(progressShown());
		AlertDialog d = query(CARD);
		assertTrue(progressShown());
		// The captcha image in the dialog is 80 px wide.
		assertEquals(80, ((BitmapDrawable) ((ImageView) d.findViewById(R.id.layout_dialog_image)).getDrawable()).getBitmap().getWidth());
		// Entering the server's captcha for this session makes the query succeed.
		confirm(d, server.getCaptcha(plugin().getSessionId()));
		// Four rows: a top-up heading and its record, then a spending heading and its record;
		// top-ups have four columns and spending has five.
		await(() -> rows() == 4);
		assertFalse(d.isShowing() || progressShown());
		assertEquals("充值记录|||", row(0));
		assertEquals("2024-02-28 18:00|20.00|20.00|西单", row(1));
		assertEquals("消费记录||||", row(2));
		assertEquals("2024-03-01 08:10|3.00|17.00|1|地铁", row(3));
		// Reading row 0 again after the others checks that the reused view is fully refilled.
		assertEquals("充值记录|||", row(0));
	}

	// no session yet: wait; a bad card number is refused; a good one is kept for the next visit
	@Test
	public void sessionAndCardNumberChecks() throws Exception {
		open(false);
		// Before a session a tap only toasts init_wait; the empty and the 19-digit numbers each
		// toast please_input_cardnum, three toasts in all and no dialog.
		tap(CARD);
		assertEquals(a.getString(R.string.init_wait), ShadowToast.getTextOfLatestToast());
		open(true);
		for (String bad : new String[] { "", "1000751012345678901" }) {
			tap(bad);
			assertEquals(a.getString(R.string.please_input_cardnum), ShadowToast.getTextOfLatestToast());
		}
		// Refused numbers are not saved; a good one is saved and put back into the input of a
		// newly opened activity.
		assertEquals("", new PreferenceHelper(app, "preference").getString("card", ""));
		assertEquals(3, ShadowToast.shownToastCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		query(CARD);
		assertEquals(CARD, new PreferenceHelper(app, "preference").getString("card", ""));
		assertEquals(CARD, ((EditText) ReflectionHelpers.getField(open(false), "inputEdit")).getText().toString());
	}

	// wrong captcha lists nothing; cancel closes and hides progress; no backend: query_fail, also for the session
	@Test
	public void wrongCaptchaCancelAndFailure() throws Exception {
		server.seedCard(CARD, new String[][] { { "a", "b", "c", "d", "e" } }, new String[0][]);
		open(true);
		// A wrong captcha ends the progress with no rows listed.
		confirm(query(CARD), "ZZZZZ");
		await(() -> !progressShown());
		assertEquals(0, rows());
		AlertDialog d = query(CARD);
		// Cancel closes the dialog and hides progress at once, with no waiting.
		d.findViewById(R.id.layout_dialog_cancel).performClick();
		assertFalse(d.isShowing() || progressShown());
		query(CARD);
		// With the server stopped the confirm fails: a query_fail toast, progress off and no rows.
		server.stop();
		confirm(d, server.getCaptcha(plugin().getSessionId()));
		await(() -> !progressShown());
		assertEquals(a.getString(R.string.query_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows());
		ShadowToast.reset();
		// A new activity's session start against the stopped server also toasts query_fail and
		// leaves the session not initialised.
		WebView web = open(false).findViewById(R.id.activity_cardquery_content);
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.bmac.com.cn/");
		await(() -> !progressShown());
		assertEquals(a.getString(R.string.query_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(plugin().isInitialized());
	}

	// consumption rows keep at most five columns, top-ups four; short rows are padded
	@Test
	public void parseResultKeepsFiveAndFourColumns() throws Exception {
		// Six spending columns keep 5 and a one-column row is padded to 5, while the five-column
		// top-up row keeps 4; the rows are a top-up heading, 1|2|3|4, a spending heading,
		// 1|2|3|4|5 and x||||, five in all.
		open(false).parseResult("{\"code\":0,\"out\":[[1,2,3,4,5,6],[\"x\"]],\"in\":[[1,2,3,4,5]]}");
		assertEquals(5, rows());
		assertEquals("1|2|3|4", row(1));
		assertEquals("1|2|3|4|5", row(3));
		assertEquals("x||||", row(4));
		// A non-zero code leaves the list as it was.
		a.parseResult("{\"code\":1}");
		assertEquals(5, rows());
	}
}
