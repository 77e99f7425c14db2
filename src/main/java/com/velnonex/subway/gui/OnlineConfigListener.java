package com.velnonex.subway.gui;

import com.velnonex.subway.util.PreferenceHelper;

import now.sdk.lib.onlineconfig.OnlineConfigCallback;

/**
 * Receives online config values for keys that end with this listener's tag; others are ignored.
 * "online_number" updates the count text; every other key is treated as an on/off switch.
 */
class OnlineConfigListener implements OnlineConfigCallback {
    final ShowMoneyActivity activity;
    final String key;

    OnlineConfigListener(ShowMoneyActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onConfigReceived(String configKey, String value) {
        if (!configKey.endsWith(key)) {
            return;
        }
        if (configKey.equals("online_number")) {
            PreferenceHelper preferenceHelper = new PreferenceHelper(activity, "preference");
            try {
                int online = Integer.valueOf(value);
                // The raw count is stored before the displayed figure is worked out.
                preferenceHelper.putInt("online_number", online);
                // 实际使用中有所欺骗
                online = online
                        - (int) ((online / 2) * Math.random());
                activity.personalText.setText("当前有" + online + "个小伙伴在你周围聊天");
            } catch (NumberFormatException ex) {

            }

        } else {
            // Only "1" turns the switch on; any other value turns it off.
            if (value.equals("1")) {
                PreferenceHelper preferenceHelper = new PreferenceHelper(activity, "preference");
                // When the switch is on, the refresh uses the stored flag under channelId +
                // "_debug". When it is off, false is passed.
                boolean debugOpen = preferenceHelper.getBoolean(activity.channelId
                        + "_debug", false);
                preferenceHelper.putBoolean(configKey, true);
                // onConfigChanged gets this listener's key, while the stored flag uses configKey.
                activity.onConfigChanged(key, debugOpen);
            } else {
                PreferenceHelper preferenceHelper = new PreferenceHelper(activity, "preference");
                preferenceHelper.getBoolean(activity.channelId
                        + "_debug", false);
                preferenceHelper.putBoolean(configKey, false);
                activity.onConfigChanged(key, false);
            }
        }
    }

    @Override
    public void onConfigFailed(String message) {
    }
}
