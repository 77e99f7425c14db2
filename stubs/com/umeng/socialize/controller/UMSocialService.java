// Stands in for the Umeng share SDK's UMSocialService: keeps the share content; its board lists the configured platforms and hands the content to the chosen one's app.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    public String content, appWebSite;
    public final Map<SHARE_MEDIA, BaseShareContent> contents = new HashMap<SHARE_MEDIA, BaseShareContent>();
    private AlertDialog board;

    public SocializeConfig getConfig() { return SocializeConfig.getSocializeConfig(); }
    public void setShareContent(String content) { this.content = content; }
    public void setAppWebSite(String url) { appWebSite = url; }

    /** A platform's own content stands for that platform; any other object is not kept. */
    public void setShareMedia(UMediaObject object) {
        // A UMImage is dropped here, so no image is ever shared, unlike the Umeng SDK, which
        // shares it.
        if (object instanceof BaseShareContent) contents.put(((BaseShareContent) object).getTargetPlatform(), (BaseShareContent) object);
    }

    public void openShare(Activity activity, boolean showToast) {
        List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) names[i] = platforms.get(i).displayName;
        board = new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(names, (d, which) -> share(activity, platforms.get(which), showToast)).show();
    }

    public void dismissShareBoard() {
        if (board != null) board.dismiss();
    }

    /**
     * The Umeng SDK posts through each platform's own SDK or API. This stub only hands text to
     * another app by intent.
     */
    private void share(Activity activity, SHARE_MEDIA to, boolean showToast) {
        BaseShareContent own = contents.get(to);
        String text = own != null && own.content != null ? own.content : content;
        String url = own != null && own.targetUrl != null ? own.targetUrl : appWebSite;
        String body = url == null || (text != null && text.contains(url)) ? text : text == null ? url : text + " " + url;
        Intent intent = to == SHARE_MEDIA.EMAIL ? new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                : to == SHARE_MEDIA.SMS ? new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", body)
                : new Intent(Intent.ACTION_SEND).setType("text/plain");
        if (to == SHARE_MEDIA.WEIXIN || to == SHARE_MEDIA.WEIXIN_CIRCLE) intent.setPackage("com.tencent.mm");
        intent.putExtra(Intent.EXTRA_SUBJECT, own != null ? own.title : null).putExtra(Intent.EXTRA_TEXT, body);
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            if (showToast) Toast.makeText(activity, "分享失败：未找到" + to.displayName, Toast.LENGTH_SHORT).show();
        }
    }
}
