// Stands in for the Umeng update SDK's UmengUpdateAgent: compares this app's versionCode with the version the stand-in is set to offer.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;
    private static boolean autoPopup = true, onlyWifi, unreachable;
    private static int offeredCode;
    private static String offeredName, offeredLog;

    /** The update server's newest version; versionCode 0 (the default) offers none. */
    public static void setOfferedVersion(int versionCode, String versionName, String updateLog) {
        offeredCode = versionCode;
        offeredName = versionName;
        offeredLog = updateLog;
    }

    /** When on, a check off Wi-Fi answers NoneWifi. */
    public static void setUpdateOnlyWifi(boolean on) { onlyWifi = on; }

    /** When false, the update server can't be reached: a check answers Timeout. */
    public static void setServerReachable(boolean on) { unreachable = !on; }

    public static void setUpdateListener(UmengUpdateListener l) { listener = l; }

    public static void setUpdateAutoPopup(boolean on) { autoPopup = on; }

    public static void update(Context context) {
        NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        int current = 0;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // unknown package: every offered version is newer
        }
        int status = unreachable ? UpdateStatus.Timeout
                : onlyWifi && (net == null || net.getType() != ConnectivityManager.TYPE_WIFI) ? UpdateStatus.NoneWifi
                : offeredCode > current ? UpdateStatus.Yes : UpdateStatus.No;
        UpdateResponse info = new UpdateResponse(offeredName, offeredLog);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onUpdateReturned(status, info);
            if (autoPopup && status == UpdateStatus.Yes) showUpdateDialog(context, info);
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context).setTitle("发现新版本 " + response.version).setMessage(response.updateLog)
                .setPositiveButton("立即更新", null).setNegativeButton("以后再说", null).show();
    }
}
