/*
 * On each connectivity change that leaves the network connected, posts the app notification if a
 * per-channel flag is on and more than six days have passed since the last post, storing the time
 * of each post.
 */
package com.velnonex.subway.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.velnonex.subway.util.NetUtils;
import com.velnonex.subway.util.PreferenceHelper;
import com.velnonex.subway.util.Utils;

public class BootImageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
				&& NetUtils.isNetworkConnected(context)) {
			showNotificationIfNeeded(context);
		}
	}

	public void showNotificationIfNeeded(Context context) {

		PreferenceHelper helper = new PreferenceHelper(context,
				"preference");

		boolean isOpen = helper.getBoolean(Utils.getChanelId(context) + "_isOp", false);

		long lastShow = helper.getLong("last_show", 0);

		// six days
		long period = 518400000L;

		// 518400000 ms is 6 × 24 × 3600 × 1000; with last_show unset the default 0 makes delta the
		// whole current epoch time, so the first check passes.
		long delta = System.currentTimeMillis() - lastShow;

		boolean isSet = delta > period;

		Log.i("isOpen", isOpen + " " + isSet);

		if (isOpen && isSet) {

			// Stamped before posting so that repeated broadcasts within the period post nothing.
			helper.putLong("last_show", System.currentTimeMillis());
			BaseNotification n = new BaseNotification(context);
			n.getNotification();

		}
	}
}
