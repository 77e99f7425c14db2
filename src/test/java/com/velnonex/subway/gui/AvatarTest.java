package com.velnonex.subway.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velnonex.subway.AppTestBase;
import com.velnonex.subway.R;
import com.velnonex.subway.database.DatabaseManager;
import com.velnonex.subway.util.Utils;

import java.io.ByteArrayInputStream;
import java.net.URL;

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
		Uri image = Uri.parse("content://images/" + name);
		shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(name.getBytes()));
		a.findViewById(R.id.activity_imsetting_avatar).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
	}

	String portrait() {
		return server.getUser(Utils.getUserName()).portraituri;
	}

	@Test
	public void pickedImageIsUploadedAndStoredAsPortrait() throws Exception {
		ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
		room.setAvatar(null);
		IMLoginActivity a = Robolectric.buildActivity(IMLoginActivity.class, shadowOf(room).getNextStartedActivity())
				.setup().get();
		pick(a, "avatar-bytes");
		assertEquals(1, a.uploadCount);
		assertEquals(View.VISIBLE, a.progressView.getVisibility());
		await(() -> a.uploadCount == 0);
		assertEquals(View.GONE, a.progressView.getVisibility());
		assertEquals("http://images.example/" + a.uploadKey, portrait());
		assertEquals("avatar-bytes", new String(new URL(System.getProperty("subway.backend.url") + "/" + a.uploadKey)
				.openStream().readAllBytes()));
		assertEquals(portrait(), DatabaseManager.getInstance(app).getUser().getAsString("url"));
		assertEquals(app.getString(R.string.upload_icon_suc), ShadowToast.getTextOfLatestToast());
	}

	// a refused upload token, then an upload the host refuses: both end with upload_icon_fail
	@Test
	public void refusedTokenAndFailedUploadShowFailure() throws Exception {
		ContentValues bad = new ContentValues();
		bad.put("access", "refused");
		DatabaseManager.getInstance(app).updateUser(bad, Utils.getUserName());
		IMSettingActivity a = Robolectric.buildActivity(IMSettingActivity.class).setup().get();
		pick(a, "one");
		await(() -> a.uploadCount == 0);
		assertEquals(View.GONE, a.progressView.getVisibility());
		assertEquals(app.getString(R.string.upload_icon_fail), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		a.uploadCount++;
		a.progressView.setVisibility(View.VISIBLE);
		new IconUploadResultListener(a).onResult("not-a-token");
		await(() -> a.uploadCount == 0);
		assertEquals(View.GONE, a.progressView.getVisibility());
		assertEquals(app.getString(R.string.upload_icon_fail), ShadowToast.getTextOfLatestToast());
		assertEquals("", portrait());
	}

	// two uploads at once keep the progress until both are done
	@Test
	public void taskCountReturnsToZero() throws Exception {
		IMSettingActivity a = Robolectric.buildActivity(IMSettingActivity.class).setup().get();
		pick(a, "one");
		pick(a, "two");
		assertEquals(2, a.uploadCount);
		await(() -> a.uploadCount == 0);
		assertEquals(View.GONE, a.progressView.getVisibility());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("http://images.example/" + a.uploadKey, portrait());
	}
}
