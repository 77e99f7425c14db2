// Stands in for the RongCloud IM kit's logger (io.rong.imkit.RLog).
package io.rong.imkit;

import android.util.Log;

public class RLog {
    public static void i(Object caller, String tag, String msg) {
        Log.i(tag, msg);
    }
}
