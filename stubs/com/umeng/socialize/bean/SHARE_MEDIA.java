// Stands in for the Umeng share SDK's SHARE_MEDIA: the share platforms, with the names the share board shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), SMS("短信"), EMAIL("邮件"), SINA("新浪微博"),
    QZONE("QQ空间"), QQ("QQ"), TENCENT("腾讯微博"), DOUBAN("豆瓣"), RENREN("人人网");

    public final String displayName;

    SHARE_MEDIA(String displayName) {
        this.displayName = displayName;
    }
}
