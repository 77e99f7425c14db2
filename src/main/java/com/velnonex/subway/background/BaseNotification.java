/*
 * Posts the app's status-bar notification under the fixed id 0, so each post replaces the last.
 * showNotification and getNotification both take the tap target from buildIntent, which picks the
 * screen by a stored preference flag; updateNotification cancels the current notification and
 * reposts through showNotification.
 */
package com.velnonex.subway.background;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.velnonex.subway.R;
import com.velnonex.subway.gui.BootActivity;
import com.velnonex.subway.gui.PersonalActivity;
import com.velnonex.subway.util.PreferenceHelper;
import com.velnonex.subway.util.Utils;

public class BaseNotification {
	protected final int priority = Notification.PRIORITY_DEFAULT;
	protected Context context;
	protected String ticker;
	protected String title;
	protected String text;
	public static int num = 0;

	public BaseNotification(Context context) {
		this.context = context;
		initTicker(null);
	}

	protected void initTicker(String msg) {
		ticker = context.getString(R.string.earn_notify);
	}

	protected void setContent(String title, String text) {
		this.title = title;
		this.text = text;
	}

	/**
	 * The flag key is the value of Utils.getChanelId followed by "_of_ad" in the "preference"
	 * file; true opens PersonalActivity, false or unset opens BootActivity.
	 */
	protected Intent buildIntent() {
		boolean ad = new PreferenceHelper(context,
				"preference").getBoolean(Utils.getChanelId(context)
				+ "_of_ad", false);

		Intent intent = new Intent(context, BootActivity.class);
		if (ad) {
			intent = new Intent(context, PersonalActivity.class);
		}

		// CLEAR_TOP with SINGLE_TOP reuses a running instance of the target instead of stacking a
		// new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("fromNotify", true);

		return intent;
	}

	public void showNotification(String title, String text) {

		Notification notification = new Notification(R.drawable.ic_launcher,
				ticker, System.currentTimeMillis());

		applyNotificationStyle(notification);

		Intent intent = buildIntent();

		// Request code 0 and flags 0 mean a matching existing PendingIntent is returned as it is,
		// keeping its old extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

		// Title and text are stored before setLatestEventInfo, which reads them back from the
		// fields.
		setContent(title, text);

		notification.setLatestEventInfo(context, this.title, this.text,
				pendingIntent);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(0, notification);
	}

	// 定制通知样式
	protected void applyNotificationStyle(Notification notification) {

		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击清除按钮或者点击通知后会自动消失
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = 0xff0000ff;
		notification.ledOnMS = 2000;
	}

	public void getNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setSmallIcon(R.drawable.ic_launcher);

		Intent intent = buildIntent();

		// FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent, unlike the zero
		// flags used in showNotification.
		PendingIntent pd = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setAutoCancel(true);
		builder.setContentTitle(context.getString(R.string.notify_title));
		builder.setContentText(context.getString(R.string.earn_notify));
		builder.setContentIntent(pd);
		NotificationManager manger = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manger.notify(0, builder.build());

	}

	/**
	 * Takes text before title, the reverse of showNotification, and swaps them back in the call.
	 */
	public void updateNotification(String text, String title) {
		NotificationManager m = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		m.cancel(0);
		showNotification(title, text);
	}
}
