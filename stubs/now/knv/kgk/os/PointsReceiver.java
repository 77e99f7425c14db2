// Stands in for the ad SDK's points broadcast receiver base (now.knv.kgk.os.PointsReceiver).
package now.knv.kgk.os;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PointsReceiver extends BroadcastReceiver {
    /** Sent by h_2.grant with the int[] extra EXTRA_POINTS. */
    public static final String ACTION_POINTS = "now.knv.kgk.os.POINTS_EARNED";
    /** Sent when the points notification is clicked. */
    public static final String ACTION_NOTIFY_CLICK = "now.knv.kgk.os.POINTS_NOTIFY_CLICK";
    public static final String EXTRA_POINTS = "points";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_POINTS.equals(intent.getAction())) {
            a(context, new b_2(intent.getIntArrayExtra(EXTRA_POINTS)));
        } else if (ACTION_NOTIFY_CLICK.equals(intent.getAction())) {
            a(context);
        }
    }

    protected abstract void a(Context context, b_2 pointUpdate);

    protected abstract void a(Context context);
}
