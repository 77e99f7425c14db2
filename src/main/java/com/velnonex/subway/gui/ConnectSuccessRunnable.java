/*
 * Runs on the UI thread after a successful connection: hides the loading view, sets isConnected so
 * list taps may enter chats, then notifies ChatSessionManager.
 */
package com.velnonex.subway.gui;

import android.view.View;

import com.velnonex.subway.plugin.ChatSessionManager;

class ConnectSuccessRunnable implements Runnable {
    final ChatConnectCallback callback;

    ConnectSuccessRunnable(ChatConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.loadingView.setVisibility(View.GONE);
        callback.activity.isConnected = true;
        // 通知链接成功
        ChatSessionManager.getInstance().onConnected();
    }
}
