// Stands in for the Baidu push SDK's PushManager: a local binding (ids made once and kept) answered through the app's PushMessageReceiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class PushManager {
    private static final Random random = new Random();

    /** Binds with the api key and answers onBind with the kept ids (the bind's request id is kept too); without a key the bind fails (error 30600, null ids). */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences sp = prefs(context);
        Intent intent = answer(context, "onBind");
        if (TextUtils.isEmpty(apiKey)) {
            intent.putExtra("error_code", 30600);
        } else {
            if (!sp.contains("channel_id"))
                sp.edit().putString("appid", digits(7)).putString("user_id", digits(18)).putString("channel_id", digits(19))
                        .putString("request_id", digits(10)).apply();
            sp.edit().putBoolean("bound", true).apply();
            intent.putExtra("appid", sp.getString("appid", null)).putExtra("user_id", sp.getString("user_id", null))
                    .putExtra("channel_id", sp.getString("channel_id", null)).putExtra("request_id", sp.getString("request_id", null));
        }
        context.sendBroadcast(intent);
    }

    /** Keeps the non-empty tags of a bound app and answers onSetTags; error 0 when some tag was set. */
    public static void setTags(Context context, List<String> tags) {
        SharedPreferences sp = prefs(context);
        ArrayList<String> ok = new ArrayList<String>(), failed = new ArrayList<String>();
        Set<String> kept = new HashSet<String>(sp.getStringSet("tags", new HashSet<String>()));
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag) || !sp.getBoolean("bound", false)) failed.add(tag);
            else ok.add(tag);
        }
        kept.addAll(ok);
        sp.edit().putStringSet("tags", kept).apply();
        context.sendBroadcast(answer(context, "onSetTags").putExtra("error_code", ok.isEmpty() ? 10002 : 0)
                .putStringArrayListExtra("success_tags", ok).putStringArrayListExtra("fail_tags", failed));
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
    }

    private static Intent answer(Context context, String method) {
        return new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("method", method).putExtra("request_id", digits(10));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("baidu_push_stand_in", Context.MODE_PRIVATE);
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder().append(1 + random.nextInt(9));
        while (sb.length() < n) sb.append(random.nextInt(10));
        return sb.toString();
    }
}
