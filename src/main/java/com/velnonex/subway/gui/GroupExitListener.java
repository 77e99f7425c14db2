/*
 * Handles the leave-group answer: code 0 clears the group's joined flag in groupPreferences. It
 * then returns RESULT_OK with an "exit" extra that is true only for code 0, and finishes
 * GroupSettingActivity.
 */
package com.velnonex.subway.gui;

import android.app.Activity;
import android.content.Intent;

import com.velnonex.subway.analyzer.ResultListener;

/** 退出群聊的结果监听器 */
class GroupExitListener implements ResultListener {
    final GroupSettingActivity activity;

    GroupExitListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        int code = (Integer) result;
        if (code == 0) {
            activity.groupPreferences.putBoolean(activity.groupId, false);
        }
        Intent intent = activity.getIntent();
        intent.putExtra("exit", code == 0);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
