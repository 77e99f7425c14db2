/*
 * Handles the Umeng update check started from SettingActivity. An available update opens Umeng's
 * update dialog, while no update, no Wi-Fi and timeout each show their own toast. Any other status
 * shows nothing.
 */
package com.velnonex.subway.gui;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.velnonex.subway.R;

class UpdateListener implements UmengUpdateListener {
    final SettingActivity activity;

    UpdateListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case UpdateStatus.Yes: // has update
                UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                break;
            case UpdateStatus.No: // has no update
                Toast.makeText(activity, R.string.no_new_version, Toast.LENGTH_SHORT).show();
                break;
            case UpdateStatus.NoneWifi: // none wifi
                Toast.makeText(activity, R.string.not_wifi_for_version, Toast.LENGTH_SHORT).show();
                break;
            case UpdateStatus.Timeout: // time out
                Toast.makeText(activity, R.string.timeout, Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs after every status, including ones the switch ignores, so the activity no longer
        // counts a check as running.
        activity.checking = false;

    }
}
