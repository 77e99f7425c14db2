/*
 * Message 0 marks one IMSettingActivity upload task as ended, and the progress view is hidden once
 * uploadCount drops to 0 or below. Other message codes are ignored.
 */
package com.velnonex.subway.gui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class IconUploadProgressHandler extends Handler {
    final IMSettingActivity activity;

    IconUploadProgressHandler(IMSettingActivity activity) {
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
        }
    }
}
