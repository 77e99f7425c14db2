// Stands in for the Umeng share SDK's UMImage: an image (a drawable resource) to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    public UMImage(Context context, int resId) {
    }
}
