// Stands in for the Baidu push SDK's CustomPushNotificationBuilder: takes the notification style (no notification is drawn here).
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
    /** The layout, then the ids of its icon, title and text views. */
    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
    }

    public void setNotificationFlags(int flags) { }
    public void setNotificationDefaults(int defaults) { }
    public void setStatusbarIcon(int icon) { }
    public void setLayoutDrawable(int drawable) { }
}
