/*
 * Runs on the UI thread when the token is reported incorrect: shows the same login-failure toast
 * as a connection error and hides the loading view.
 */
package com.velnonex.subway.gui;

import android.view.View;
import android.widget.Toast;

import com.velnonex.subway.R;

class TokenFailRunnable implements Runnable {
    final ChatConnectCallback callback;

    TokenFailRunnable(ChatConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.activity, R.string.login_fail, Toast.LENGTH_SHORT).show();
        callback.activity.loadingView.setVisibility(View.GONE);

    }
}
