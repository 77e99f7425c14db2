/*
 * Runs once per process before any screen: sets up the shared ImageLoader with default settings,
 * then loads the per-install device key from the "preference" store, creating and saving one on
 * the first start.
 */
package com.velnonex.subway;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velnonex.subway.util.PreferenceHelper;

import java.util.UUID;

public class BaseApplication extends Application {
	public static String currentUserId = "";
	/** generated once per install; Utils.getUserName / getPassword are made from it */
	public static String deviceKey;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		PreferenceHelper preferences = new PreferenceHelper(this, "preference");
		deviceKey = preferences.getString("device_key", "");
		// An empty stored value means no key exists yet; a fresh UUID without its four dashes
		// gives 32 hex characters.
		if (deviceKey.length() == 0) {
			deviceKey = UUID.randomUUID().toString().replace("-", "");
			preferences.putString("device_key", deviceKey);
		}
	}
}
