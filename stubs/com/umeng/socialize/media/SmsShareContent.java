// Stands in for the Umeng share SDK's SmsShareContent.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsShareContent extends BaseShareContent {
    @Override
    public SHARE_MEDIA getTargetPlatform() { return SHARE_MEDIA.SMS; }
}
