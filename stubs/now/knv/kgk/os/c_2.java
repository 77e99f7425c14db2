// Stands in for the ad SDK's offers wall (now.knv.kgk.os.c_2): f() opens OffersActivity, b() cleans up.
package now.knv.kgk.os;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class c_2 {
    private static c_2 instance;
    private Context context;

    public static synchronized c_2 a(Context context) {
        if (instance == null) instance = new c_2();
        instance.context = context;
        return instance;
    }

    /** Opens the offers wall. */
    public void f() {
        Intent intent = new Intent(context, OffersActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Drops the wall's context. */
    public void b() {
        synchronized (c_2.class) {
            context = null;
            instance = null;
        }
    }
}
