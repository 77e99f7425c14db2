/*
 * Builds four Universal Image Loader display option sets once, in a lazily created shared
 * instance, and hands them out by image kind and delay flag. The general and portrait sets wait
 * 200 ms before loading, and their delayed variants wait 1000 ms. All four decode as RGB_565 and
 * cache on disk. The portrait sets show the default portrait drawable while loading, for an empty
 * URI and on failure.
 */
package com.velnonex.subway.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velnonex.subway.R;

public class ImageOptions {
    private DisplayImageOptions loadingOptions;
    private DisplayImageOptions portraitOptions;
    private DisplayImageOptions portraitDelayedOptions;
    private DisplayImageOptions delayedOptions;
    private static ImageOptions instance = null;

    private ImageOptions() {
        this.loadingOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loadingpic)
                .showImageOnFail(R.drawable.loadingpic)
                .cacheInMemory(true).delayBeforeLoading(200)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
        this.portraitOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.rc_default_portrait)
                .showImageForEmptyUri(R.drawable.rc_default_portrait)
                .showImageOnFail(R.drawable.rc_default_portrait)
                .cacheInMemory(true).delayBeforeLoading(200)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
        this.portraitDelayedOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.rc_default_portrait)
                .showImageForEmptyUri(R.drawable.rc_default_portrait)
                .delayBeforeLoading(1000)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.rc_default_portrait)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // Unlike the other three sets, this one has no placeholder images and does not cache in
        // memory, so each display may decode the image from disk again.
        this.delayedOptions = new DisplayImageOptions.Builder()
                .delayBeforeLoading(1000)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
    }

    public DisplayImageOptions getOptions(boolean isDelayed) {
        return isDelayed ? this.delayedOptions : this.loadingOptions;
    }

    public DisplayImageOptions getPortraitOptions(boolean isDelayed){
        return isDelayed ? this.portraitDelayedOptions : this.portraitOptions;
    }

    public static ImageOptions getInstance() {
        if (instance == null) {
            instance = new ImageOptions();
        }
        return instance;
    }
}
