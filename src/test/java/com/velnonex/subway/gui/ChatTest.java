package com.velnonex.subway.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.velnonex.subway.AppTestBase;
import com.velnonex.subway.R;
import com.velnonex.subway.plugin.ChatSessionManager;
import com.velnonex.subway.util.Utils;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends AppTestBase {
	/**
	 * Taken from RongIM's shared instance, so one test's IM state would carry over without
	 * resetIm.
	 */
	final RongIMClient im = RongIM.getInstance().getRongIMClient();

	@Before
	public void resetIm() {
		im.reset();
		ChatSessionManager.getInstance().connected = false;
	}

	ChatRoomActivity room() throws Exception {
		// Returns only after loadingView is gone, so later clicks meet a finished connect attempt.
		ChatRoomActivity a = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
		await(() -> a.loadingView.getVisibility() == View.GONE);
		return a;
	}

	void click(ChatRoomActivity a, int grid, int position) {
		((GridView) a.findViewById(grid)).performItemClick(null, position, position);
	}

	@Test
	public void joiningAGroupOpensItsConversation() throws Exception {
		// Log-in gives the secret token needed to connect, and the IM user id then equals that
		// token.
		logIn(0, 0);
		ChatRoomActivity a = room();
		assertTrue(a.isConnected && ChatSessionManager.getInstance().connected);
		assertEquals(Utils.getSecretToken(app), im.getCurrentUserId());
		// Item 0 of the group grid is group_line1: joining adds it on the server and sets its
		// flag, and the started Intent resolves to ConversationActivity, titled 1号线.
		click(a, R.id.activity_chatroom_group, 0);
		await(() -> !a.isRequesting);
		assertTrue(server.getUser(Utils.getUserName()).groups.contains("group_line1"));
		assertTrue(a.groupPreferences.getBoolean("group_line1", false));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(),
				app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
		Robolectric.buildActivity(ConversationActivity.class, next).setup();
		assertEquals("1号线", im.openConversation(Conversation.ConversationType.GROUP, "group_line1", null)
				.getConversationTitle());
	}

	// a wrong token never connects: group clicks only show enter_fail
	@Test
	public void notConnectedShowsEnterFail() throws Exception {
		// Without log-in the connect fails with login_fail; each grid then answers with a toast
		// and no request, enter_fail first and then two more toasts.
		ChatRoomActivity a = room();
		assertEquals(app.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isConnected);
		click(a, R.id.activity_chatroom_group, 0);
		assertEquals(app.getString(R.string.enter_fail), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(a, R.id.activity_chatroom_other_group, 0);
		click(a, R.id.activity_chatroom_service, 0);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(a.isRequesting);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void busyClicksAreIgnoredAndAJoinedGroupOpensAtOnce() throws Exception {
		logIn(0, 0);
		ChatRoomActivity a = room();
		// Item 1 (group_line2) starts a request; the three clicks made while isRequesting is true
		// add no group and open no second screen.
		click(a, R.id.activity_chatroom_group, 1);
		assertTrue(a.isRequesting);
		click(a, R.id.activity_chatroom_group, 2);
		click(a, R.id.activity_chatroom_other_group, 0);
		click(a, R.id.activity_chatroom_service, 0);
		await(() -> !a.isRequesting);
		assertEquals("[group_line2]", server.getUser(Utils.getUserName()).groups.toString());
		assertEquals("group_line2", shadowOf(a).getNextStartedActivity().getData().getQueryParameter("targetId"));
		assertNull(shadowOf(a).getNextStartedActivity());
		// Clicking the joined group again opens it at once, with no request and no loading view.
		click(a, R.id.activity_chatroom_group, 1);
		assertFalse(a.isRequesting);
		assertEquals(View.GONE, a.loadingView.getVisibility());
		assertEquals("group_line2", shadowOf(a).getNextStartedActivity().getData().getQueryParameter("targetId"));
	}

	GroupSettingActivity setting(String targetId) throws Exception {
		return setting("group", targetId);
	}

	GroupSettingActivity setting(String type, String targetId) throws Exception {
		Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse("rong://com.velnonex.subway/conversationsetting/" + type + "?targetId=" + targetId));
		// Checks that the manifest maps this Uri to GroupSettingActivity before building the
		// activity from the Intent.
		assertEquals(GroupSettingActivity.class.getName(), app.getPackageManager().resolveActivity(i, 0).activityInfo.name);
		GroupSettingActivity s = Robolectric.buildActivity(GroupSettingActivity.class, i).setup().get();
		// A condition that always holds makes await just run the main looper once, so pending work
		// is done.
		await(() -> true);
		return s;
	}

	@Test
	public void quitClearsTheFlagAndReturnsExit() throws Exception {
		logIn(0, 0);
		ChatRoomActivity a = room();
		click(a, R.id.activity_chatroom_group, 0);
		await(() -> !a.isRequesting);
		GroupSettingActivity s = setting("group_line1");
		// Quit leaves the group on the server, clears its flag and finishes with exit set to true
		// in the result.
		s.findViewById(R.id.activity_groupsetting_quit).performClick();
		await(s::isFinishing);
		assertTrue(shadowOf(s).getResultIntent().getBooleanExtra("exit", false));
		assertFalse(a.groupPreferences.getBoolean("group_line1", true));
		assertTrue(server.getUser(Utils.getUserName()).groups.isEmpty());
	}

	CheckBox box(GroupSettingActivity s, int id) {
		return s.findViewById(id).findViewById(R.id.rc_checkbox);
	}

	@Test
	public void pinAndNotificationSwitchesFollowTheImState() throws Exception {
		logIn(0, 0);
		// State is set in the IM client before the screen opens: pinned and do-not-disturb show as
		// top checked and notify unchecked, and clicking both flips them back in the client.
		Conversation c = im.openConversation(Conversation.ConversationType.GROUP, "g9", "t");
		c.setTop(true);
		c.setNotificationStatus(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
		GroupSettingActivity s = setting("g9");
		CheckBox top = box(s, R.id.de_fr_to_top), notify = box(s, R.id.activity_groupsetting_notification);
		assertTrue(top.isChecked());
		assertFalse(notify.isChecked());
		top.performClick();
		notify.performClick();
		await(() -> true);
		assertFalse(c.isTop());
		assertEquals(Conversation.ConversationNotificationStatus.NOTIFY, c.getNotificationStatus());
		// An unknown conversation, g8, starts unpinned and notifying.
		assertFalse(box(setting("g8"), R.id.de_fr_to_top).isChecked());
		assertTrue(box(setting("g8"), R.id.activity_groupsetting_notification).isChecked());
	}

	// the type is read the same in a Turkish locale; chatrooms hide the pin-to-top item
	@Test
	public void settingsReadTheTypeInAnyLocaleAndHidePinForChatrooms() throws Exception {
		// In a Turkish locale, case conversion of letters such as "i" differs, so the type
		// "private" must still be read and its pin item shown.
		Locale before = Locale.getDefault();
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			assertEquals(View.VISIBLE, setting("private", "u1").findViewById(R.id.de_fr_to_top).getVisibility());
		} finally {
			Locale.setDefault(before);
		}
		assertEquals(View.GONE, setting("chatroom", "c1").findViewById(R.id.de_fr_to_top).getVisibility());
	}
}
