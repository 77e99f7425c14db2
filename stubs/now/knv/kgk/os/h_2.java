// Stands in for the ad SDK's points manager (now.knv.kgk.os.h_2): keeps the balance, grants points.
package now.knv.kgk.os;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class h_2 {
    private static final Manager INSTANCE = new Manager();

    /**
     * The points manager. Its methods live on Manager, not on h_2, so that h_2.a(x) stays
     * unambiguous for a caller that is a Context, an f_2 and a g_2 at once.
     */
    public static Manager a(Context context) {
        synchronized (INSTANCE) {
            INSTANCE.context = context.getApplicationContext();
        }
        return INSTANCE;
    }

    public static class Manager {
        private final List<f_2> balanceListeners = new ArrayList<f_2>();
        private final List<g_2> earnListeners = new ArrayList<g_2>();
        private Context context;

        public synchronized void a(f_2 listener) {
            if (!balanceListeners.contains(listener)) balanceListeners.add(listener);
        }

        public synchronized void a(g_2 listener) {
            if (!earnListeners.contains(listener)) earnListeners.add(listener);
        }

        public synchronized void b(f_2 listener) {
            balanceListeners.remove(listener);
        }

        public synchronized void b(g_2 listener) {
            earnListeners.remove(listener);
        }

        /** The points balance. */
        public float a() {
            return context.getSharedPreferences("now_knv_kgk_points", Context.MODE_PRIVATE).getFloat("balance", 0f);
        }

        /**
         * Grants points (one entry per value): raises the balance by their sum, tells the listeners,
         * sends the ACTION_POINTS broadcast and posts a notice whose click sends ACTION_NOTIFY_CLICK.
         */
        public void grant(int... points) {
            int sum = 0;
            for (int p : points) sum += p;
            float balance = a() + sum;
            context.getSharedPreferences("now_knv_kgk_points", Context.MODE_PRIVATE).edit()
                    .putFloat("balance", balance).commit();
            b_2 update = new b_2(points.clone());
            List<f_2> fs;
            List<g_2> gs;
            synchronized (this) {
                fs = new ArrayList<f_2>(balanceListeners);
                gs = new ArrayList<g_2>(earnListeners);
            }
            for (g_2 g : gs) g.a(context, update);
            for (f_2 f : fs) f.a(balance);
            String pkg = context.getPackageName();
            context.sendBroadcast(new Intent(PointsReceiver.ACTION_POINTS).setPackage(pkg)
                    .putExtra(PointsReceiver.EXTRA_POINTS, points.clone()));
            PendingIntent click = PendingIntent.getBroadcast(context, 0, new Intent(
                    PointsReceiver.ACTION_NOTIFY_CLICK).setPackage(pkg), PendingIntent.FLAG_IMMUTABLE);
            Notification notice = new Notification.Builder(context).setSmallIcon(android.R.drawable.star_on)
                    .setContentTitle("获得积分").setContentText("获得" + sum + "积分").setContentIntent(click)
                    .setAutoCancel(true).build();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0x6b67, notice);
        }
    }
}
