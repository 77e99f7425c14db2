// Stands in for the Umeng share SDK's BaseShareContent: one platform's own share content.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent implements UMediaObject {
    public String title, content, targetUrl;

    public abstract SHARE_MEDIA getTargetPlatform();

    public void setTitle(String title) { this.title = title; }
    public void setShareContent(String content) { this.content = content; }
    public void setTargetUrl(String url) { targetUrl = url; }
    public void setAppWebSite(String url) { }
    public void setShareMedia(UMediaObject media) { }
    public void setShareImage(UMImage image) { }
}
