// Stands in for the ad SDK's online config client (now.knv.kgk.a_2): answers from its own values.
package now.knv.kgk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import now.sdk.lib.onlineconfig.OnlineConfigCallback;

public class a_2 {
    /** The online config values this stand-in serves; hosts and tests put keys here. */
    public static final Map<String, String> VALUES = new ConcurrentHashMap<String, String>();
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a(Context context) {
        return INSTANCE;
    }

    /** Answers on the main looper: the key's value, or the failure callback when it has none. */
    public void a(final String key, final OnlineConfigCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String value = key == null ? null : VALUES.get(key);
                if (value != null) {
                    callback.onConfigReceived(key, value);
                } else {
                    callback.onConfigFailed("no online config value for " + key);
                }
            }
        });
    }
}
