/*
 * Handles the join-group answer that the group click listeners request: it always hides the
 * loading view and clears isRequesting so a new tap is accepted, and on code 0 it records the
 * group and opens pendingUri.
 */
package com.velnonex.subway.gui;

import android.content.Intent;

import com.velnonex.subway.analyzer.ResultListener;

class ChatRoomResultListener implements ResultListener {
    final ChatRoomActivity activity;

    ChatRoomResultListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.loadingView.setVisibility(android.view.View.GONE);
        int code = (Integer) result;
        // A non-zero code also drops pendingUri, so the next tap starts from a clean state.
        if (code != 0) {
            activity.isRequesting = false;
            activity.pendingUri = null;
            return;
        }
        activity.isRequesting = false;
        // 验证成功后，进入到好友的单独界面或者进入群组
        if (activity.pendingUri != null) {
            // 判断好友是否成功
            String targetId = activity.pendingUri.getQueryParameter("targetId");
            if (targetId != null) {
                // Marking targetId lets a later tap on this group skip the join request and call
                // startGroup directly.
                activity.groupPreferences.putBoolean(targetId, true);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, activity.pendingUri);
            activity.startActivity(intent);
            activity.pendingUri = null;
        }
    }

}
