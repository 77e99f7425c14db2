/*
 * Receives the result of SettingFragment's quit-discussion request. Success and error are both
 * ignored, so quitting changes nothing on screen.
 */
package com.velnonex.subway.gui.setting;

import io.rong.imlib.RongIMClient;

class QuitDiscussionCallback
        extends RongIMClient.OperationCallback {

    final SettingFragment fragment;

    QuitDiscussionCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {


    }
}
