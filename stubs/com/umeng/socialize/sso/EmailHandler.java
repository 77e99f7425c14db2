// Stands in for the Umeng share SDK's EmailHandler: adds EMAIL sharing to the share board.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class EmailHandler {
    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().addPlatform(SHARE_MEDIA.EMAIL);
    }
}
