package com.velnonex.subway.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.velnonex.subway.BaseApplication;
import com.velnonex.subway.database.DatabaseManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/** a day as yyyy-MM-dd */
	public static String time2Date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** yyyy-MM-dd HH:mm:ss (local time) to milliseconds; 0 when it can't be read */
	public static long date2timestamp(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	public static int dip2px(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** the channel the manifest's meta-data UMENG_CHANNEL names */
	public static String getChanelId(Context context) {
		return getMetaValue(context, "UMENG_CHANNEL");
	}

	/** the push api key (meta-data api_key) */
	public static String getPushKey(Context context) {
		return getMetaValue(context, "api_key");
	}

	/** a meta-data value of the application in the manifest, null when none */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData == null ? null : info.metaData.get(metaKey);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void getScreenMessage(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ConstantUtils.SCREEN_WIDTH = metrics.widthPixels;
		ConstantUtils.SCREEN_HEIGHT = metrics.heightPixels;
	}

	/** the access token of the logged-in user (T_USER), "" when none */
	public static String getSecretToken(Context context) {
		ContentValues user = DatabaseManager.getInstance(context).getUser();
		return user == null ? "" : user.getAsString("access");
	}

	/** the device's account, made from the key BaseApplication keeps */
	public static String getUserName() {
		return BaseApplication.deviceKey.substring(0, 16);
	}

	public static String getPassword() {
		return BaseApplication.deviceKey.substring(16);
	}

	/** true unless one of this app's processes is in the foreground */
	public static boolean isBackground(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
				if (info.processName.equals(context.getPackageName())) {
					return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}

	/** the push binding state, kept with the push ids under "settings" */
	public static void setBind(Context context, boolean flag) {
		new PreferenceHelper(context, "settings").putBoolean("bind_flag", flag);
	}
}
