// Stands in for the Umeng share SDK's CircleShareContent (WeChat moments).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
    @Override
    public SHARE_MEDIA getTargetPlatform() { return SHARE_MEDIA.WEIXIN_CIRCLE; }
}
