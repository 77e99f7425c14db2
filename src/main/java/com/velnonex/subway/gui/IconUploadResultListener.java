/*
 * Receives the upload-token request result for IMSettingActivity. A String result starts a Qiniu
 * upload of uploadData under uploadKey, and IconUploadCompleteListener handles its outcome.
 */
package com.velnonex.subway.gui;

import android.widget.Toast;

import com.qiniu.android.storage.UploadManager;
import com.velnonex.subway.R;
import com.velnonex.subway.analyzer.ResultListener;

class IconUploadResultListener implements ResultListener {
    final IMSettingActivity activity;

    IconUploadResultListener(IMSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final Object result) {
        if (result instanceof String) {
            // 直接传递一个字符串
            UploadManager uploadManager = new UploadManager();
            String key = (String) result;
            // Qiniu's put takes data, key, token, handler and options, so the String result fills
            // the token slot; null options leave the defaults.
            uploadManager.put(activity.uploadData, activity.uploadKey, key, new IconUploadCompleteListener(this),
                    null);
        }
        // An Integer result produces the failure toast and ends the task. Results of any other type are
        // ignored.
        if (result instanceof Integer) {
            Toast.makeText(activity, R.string.upload_icon_fail, Toast.LENGTH_SHORT).show();
            // Message 0 decrements uploadCount and hides the progress view once it reaches zero.
            new IconUploadProgressHandler(activity).sendEmptyMessage(0);
        }
    }
}
