package com.velnonex.subway;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * android-gif-drawable needs its native library (Android-only .so files) as soon as a GifDrawable is made.
 * With this shadow, GifImageView.setImageResource / android:src fall back to plain ImageView behaviour.
 * Needs pl.droidsonroids.gif to be instrumented (robolectric.properties).
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
