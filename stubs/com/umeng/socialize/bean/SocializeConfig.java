// Stands in for the Umeng share SDK's SocializeConfig: the platforms the share board offers (the built-in ones plus those whose handler was added).
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private static final SocializeConfig config = new SocializeConfig();
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(
            SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN));

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return new ArrayList<SHARE_MEDIA>(platforms);
    }

    public void addPlatform(SHARE_MEDIA platform) {
        if (!platforms.contains(platform)) platforms.add(platform);
    }

    public void removePlatform(SHARE_MEDIA... removed) {
        platforms.removeAll(Arrays.asList(removed));
    }
}
