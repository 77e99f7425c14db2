package com.velnonex.subway.gui;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the message codes sent by ShowMoneyActivity. Code 0 follows a found offline route, and
 * showMenuMessage arrives 1.5 s after creation.
 */
class ShowMoneyHandler extends Handler {
    final ShowMoneyActivity activity;

    ShowMoneyHandler(ShowMoneyActivity showMoneyActivity) {
        this.activity = showMoneyActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // Guards against a message arriving before tabController is set.
            if (activity.tabController != null) {
                activity.tabController.showPopup();
            }
        }
        if (msg.what == activity.showMenuMessage) {
            activity.rayMenu.b();
        }
        if (msg.what == activity.checkMenuMessage) {
            if (activity.rayMenu.a()) {
                activity.rayMenu.b();
            }
        }
    }
}
