/*
 * Covers picking an avatar image, uploading it to the local BackendServer and storing the result
 * as the user's portrait. pick registers image bytes under a content Uri, clicks the avatar view,
 * checks that a GET_CONTENT picker was requested and returns the Uri as the picker's result. The
 * activity then counts uploads in uploadCount and shows progressView until the count is back to
 * zero, with a success or failure toast. Each test logs in first so the backend knows the user.
 */
package com.velnonex.subway.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.velnonex.subway.AppTestBase;
import com.velnonex.subway.R;
import com.velnonex.subway.database.DatabaseManager;
import com.velnonex.subway.util.Utils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AvatarTest extends AppTestBase {
	@Before
	public void logInFresh() throws Exception {
		logIn(0, 0);
	}

	void pick(IMSettingActivity a, String name) {
		// Uses the name's bytes as content where the data need not be a valid image.
		pick(a, name, name.getBytes());
	}

	void pick(IMSettingActivity a, String name, byte[] data) {
		Uri image = Uri.parse("content://images/" + name);
		// Registering the stream lets the content resolver open the Uri that the picker result
		// hands back.
		shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(data));
		a.findViewById(R.id.activity_imsetting_avatar).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
	}

	/**
	 * Makes a blank RGB PNG of the given size; the tests tell avatars apart by bitmap size.
	 */
	static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** The avatar view shows the loaded image of that size (the default portrait is 32x32). */
	static void awaitAvatar(IMSettingActivity a, int width, int height) throws Exception {
		await(() -> a.avatarView.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) a.avatarView.getDrawable()).getBitmap().getWidth() == width
				&& ((BitmapDrawable) a.avatarView.getDrawable()).getBitmap().getHeight() == height);
	}

	String portrait() {
		return server.getUser(Utils.getUserName()).portraituri;
	}

	@Test
	public void pickedImageIsUploadedAndStoredAsPortrait() throws Exception {
		// setAvatar(null) starts IMLoginActivity, which is built from that recorded Intent; pick
		// can take it because it is an IMSettingActivity.
		ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
		room.setAvatar(null);
		IMLoginActivity a = Robolectric.buildActivity(IMLoginActivity.class, shadowOf(room).getNextStartedActivity())
				.setup().get();
		byte[] first = png(12, 12);
		pick(a, "first", first);
		// Right after the pick one upload is counted and progress shows; both clear once the
		// server answers.
		assertEquals(1, a.uploadCount);
		assertEquals(View.VISIBLE, a.progressView.getVisibility());
		await(() -> a.uploadCount == 0);
		assertEquals(View.GONE, a.progressView.getVisibility());
		// The portrait is a URL built from uploadKey; the server serves the uploaded bytes under
		// that key, and the local user row stores the same URL.
		assertEquals("http://images.example/" + a.uploadKey, portrait());
		assertArrayEquals(first, new URL(System.getProperty("subway.backend.url") + "/" + a.uploadKey)
				.openStream().readAllBytes());
		assertEquals(portrait(), DatabaseManager.getInstance(app).getUser().getAsString("url"));
		assertEquals(app.getString(R.string.upload_icon_suc), ShadowToast.getTextOfLatestToast());
		awaitAvatar(a, 12, 12);
		// A newly opened IMSettingActivity must show the stored avatar too, not only the one that
		// uploaded it.
		awaitAvatar(Robolectric.buildActivity(IMSettingActivity.class).setup().get(), 12, 12);
		// A second pick with a 20x10 image replaces the portrait both on screen and in the user
		// row.
		pick(a, "second", png(20, 10));
		await(() -> a.uploadCount == 0);
		awaitAvatar(a, 20, 10);
		assertEquals("http://images.example/" + a.uploadKey, DatabaseManager.getInstance(app).getUser().getAsString("url"));
		awaitAvatar(Robolectric.buildActivity(IMSettingActivity.class).setup().get(), 20, 10);
	}

	// a refused upload token, then an upload the host refuses: both end with upload_icon_fail
	@Test
	public void refusedTokenAndFailedUploadShowFailure() throws Exception {
		// Setting access to "refused" makes the upload-token request fail.
		ContentValues bad = new ContentValues();
		bad.put("access", "refused");
		DatabaseManager.getInstance(app).updateUser(bad, Utils.getUserName());
		IMSettingActivity a = Robolectric.buildActivity(IMSettingActivity.class).setup().get();
		pick(a, "one");
		await(() -> a.uploadCount == 0);
		assertEquals(View.GONE, a.progressView.getVisibility());
		assertEquals(app.getString(R.string.upload_icon_fail), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Sets the in-flight state by hand, as an upload would, then hands the result listener a
		// value the host rejects.
		a.uploadCount++;
		a.progressView.setVisibility(View.VISIBLE);
		new IconUploadResultListener(a).onResult("not-a-token");
		await(() -> a.uploadCount == 0);
		assertEquals(View.GONE, a.progressView.getVisibility());
		assertEquals(app.getString(R.string.upload_icon_fail), ShadowToast.getTextOfLatestToast());
		// Neither failure changed the portrait, which stays empty.
		assertEquals("", portrait());
	}

	// two uploads at once keep the progress until both are done
	@Test
	public void taskCountReturnsToZero() throws Exception {
		IMSettingActivity a = Robolectric.buildActivity(IMSettingActivity.class).setup().get();
		pick(a, "one");
		pick(a, "two");
		// Two picks before any answer give a count of 2; progress stays until both finish, and
		// each upload gives one toast.
		assertEquals(2, a.uploadCount);
		await(() -> a.uploadCount == 0);
		assertEquals(View.GONE, a.progressView.getVisibility());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("http://images.example/" + a.uploadKey, portrait());
	}
}
