/*
 * Handles message 0 after an avatar upload in IMLoginActivity. It counts the upload as done, hides
 * the progress view once uploadCount reaches 0, and reads msg.obj as a Boolean success flag. On
 * success it counts a new task and starts syncAnalyzer with the request URL and the current
 * needRefresh value. Other message codes are ignored.
 */
package com.velnonex.subway.gui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velnonex.subway.R;

class IconUploadHandler extends Handler {
    final IMLoginActivity activity;

    IconUploadHandler(IMLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.uploadCount--;
            if (activity.uploadCount <= 0) {
                // 取消上传进度显示
                activity.progressView.setVisibility(View.GONE);
            }
            boolean success = (Boolean) msg.obj;
            if (success) {
                Toast.makeText(activity, R.string.upload_icon_suc, Toast.LENGTH_SHORT).show();
                activity.uploadCount++;
                activity.progressView.setVisibility(View.VISIBLE);
                // 后台同步头像
                activity.syncAnalyzer.setUrl(activity.getRequestUrl(), null, null);
                activity.syncAnalyzer.setIsRefresh(activity.needRefresh);
                // Cleared right after use, so later syncs pass false unless needRefresh is set
                // again.
                activity.needRefresh = false;
                activity.syncAnalyzer.createRequest();
            } else {
                Toast.makeText(activity, R.string.upload_icon_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
