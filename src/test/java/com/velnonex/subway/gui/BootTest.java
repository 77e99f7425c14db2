package com.velnonex.subway.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velnonex.subway.AppTestBase;
import com.velnonex.subway.util.PreferenceHelper;
import com.velnonex.subway.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BootTest extends AppTestBase {

	@Test
	public void firstStartRegistersLogsInAndOpensTheMainScreen() throws Exception {
		BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
		await(boot::isFinishing);
		Intent next = shadowOf(boot).getNextStartedActivity();
		assertEquals(ShowMoneyActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(server.getUser(Utils.getUserName()));
		assertFalse(Utils.getSecretToken(boot).isEmpty());
		assertTrue(new PreferenceHelper(boot, "preference").getBoolean("is_register", false));
	}
}
