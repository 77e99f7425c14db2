/*
 * Receives the RongIMClient connection outcome for ChatRoomActivity and posts each case to the UI
 * thread with runOnUiThread, so the view and flag updates run there: success goes to
 * ConnectSuccessRunnable, an error to ConnectErrorRunnable, and an incorrect token to
 * TokenFailRunnable.
 */
package com.velnonex.subway.gui;

import io.rong.imlib.RongIMClient;

class ChatConnectCallback extends RongIMClient.ConnectCallback {
    final ChatRoomActivity activity;

    ChatConnectCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String userid) {
        // 链接成功后，通知登陆结果
        onConnectSuccess(userid);

    }

    @Override
    public void onError(final RongIMClient.ErrorCode errorCode) {
        activity.runOnUiThread(new ConnectErrorRunnable(this));
    }

    @Override
    public void onTokenIncorrect() {
        activity.runOnUiThread(new TokenFailRunnable(this));
    }

    public void onConnectSuccess(String userid) {
        activity.runOnUiThread(new ConnectSuccessRunnable(this));
    }
}
