// Stands in for the Umeng share SDK's UMWXHandler: adds WeChat (or its moments) to the share board.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMWXHandler {
    private boolean circle;

    public UMWXHandler(Context context, String appId) {
    }

    public void setToCircle(boolean toCircle) { circle = toCircle; }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().addPlatform(circle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
    }
}
