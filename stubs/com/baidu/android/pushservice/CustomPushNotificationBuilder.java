// Stands in for the Baidu push SDK's CustomPushNotificationBuilder: keeps the notification style it is given.
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {
    public final int[] layoutAndIds;
    public int flags, defaults, statusbarIcon, layoutDrawable;

    /** The layout, then the ids of its icon, title and text views. */
    public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
        layoutAndIds = new int[]{layoutId, iconId, titleId, textId};
    }

    public void setNotificationFlags(int flags) { this.flags = flags; }
    public void setNotificationDefaults(int defaults) { this.defaults = defaults; }
    public void setStatusbarIcon(int icon) { statusbarIcon = icon; }
    public void setLayoutDrawable(int drawable) { layoutDrawable = drawable; }
}
