/*
 * Handles the end of a Qiniu avatar upload for IMSettingActivity. It counts the upload as done and
 * hides the progress view once uploadCount reaches 0. On success it counts a new task, sends the
 * image address as portraituri through a new UpdateUserMessageAnalyzer that reports to the
 * activity, and shows the image in avatarView at once. A failure shows a toast only.
 */
package com.velnonex.subway.gui;

import android.view.View;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.velnonex.subway.R;
import com.velnonex.subway.analyzer.UpdateUserMessageAnalyzer;
import com.velnonex.subway.image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class IconUploadCompleteListener implements UpCompletionHandler {
    final IconUploadResultListener parent;

    IconUploadCompleteListener(IconUploadResultListener parent) {
        this.parent = parent;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        parent.activity.uploadCount--;
        if (parent.activity.uploadCount <= 0) {
            // 取消上传进度显示
            parent.activity.progressView.setVisibility(View.GONE);
        }
        if (info.isOK()) {
            Toast.makeText(parent.activity, R.string.upload_icon_suc, Toast.LENGTH_SHORT).show();
            // The count goes back up so the progress view stays visible until the profile update
            // finishes; for example, 1 goes to 0 and back to 1.
            parent.activity.uploadCount++;
            parent.activity.progressView.setVisibility(View.VISIBLE);
            // 更新头像地址到服务器
            String picId = "http://images.example/" + key;
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("portraituri", picId));
            parent.activity.updateAnalyzer = new UpdateUserMessageAnalyzer(parent.activity, parameters);
            parent.activity.updateAnalyzer.setOnCompleteListener(parent.activity);
            parent.activity.updateAnalyzer.createRequest();
            // 并且同时更新图标到界面
            parent.activity.imageLoader.displayImage(picId, parent.activity.avatarView, ImageOptions.getInstance()
                    .getPortraitOptions(false));
        } else {
            Toast.makeText(parent.activity, R.string.upload_icon_fail, Toast.LENGTH_SHORT).show();
        }

    }
}
