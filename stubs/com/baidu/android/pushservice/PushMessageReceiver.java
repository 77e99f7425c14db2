// Stands in for the Baidu push SDK's PushMessageReceiver: dispatches the push stand-in's broadcasts to the callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Declare the subclass in the manifest for ACTION. The "method" extra names the callback; the other extras:
 * error_code (int), appid, user_id, channel_id, request_id, success_tags / fail_tags (string array lists),
 * title, description, custom_content.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.baidu.android.pushservice.action.MESSAGE";

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);
    public abstract void onUnbind(Context context, int errorCode, String requestId);
    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);
    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);
    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);
    public abstract void onMessage(Context context, String message, String customContentString);
    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

    @Override
    public void onReceive(Context c, Intent i) {
        String m = String.valueOf(i.getStringExtra("method")), req = i.getStringExtra("request_id");
        String title = i.getStringExtra("title"), desc = i.getStringExtra("description"), custom = i.getStringExtra("custom_content");
        int code = i.getIntExtra("error_code", 0);
        // The SDK also calls onMessage, onNotificationArrived, onDelTags and onListTags when those
        // events happen. This stub passes on only onBind, onUnbind, onSetTags and
        // onNotificationClicked, and any other method name is dropped without a callback.
        if (m.equals("onBind")) onBind(c, code, i.getStringExtra("appid"), i.getStringExtra("user_id"), i.getStringExtra("channel_id"), req);
        else if (m.equals("onUnbind")) onUnbind(c, code, req);
        else if (m.equals("onSetTags")) onSetTags(c, code, list(i, "success_tags"), list(i, "fail_tags"), req);
        else if (m.equals("onNotificationClicked")) onNotificationClicked(c, title, desc, custom);
    }

    private static List<String> list(Intent intent, String key) {
        ArrayList<String> l = intent.getStringArrayListExtra(key);
        return l != null ? l : new ArrayList<String>();
    }
}
