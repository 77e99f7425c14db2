/*
 * Runs the same open-or-join flow for otherGroupList. Taps are ignored while isRequesting is set,
 * and a toast is shown when not connected. A joined group opens through startGroup; otherwise the
 * loading view shows, pendingUri is stored for ChatRoomResultListener and joinGroupAnalyzer starts
 * the request.
 */
package com.velnonex.subway.gui;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velnonex.subway.R;
import com.velnonex.subway.data.ChatRoomHolder;

class GroupListItemClickListener implements AdapterView.OnItemClickListener {
    final ChatRoomActivity activity;

    GroupListItemClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The check comes before the list read, so otherGroupList is touched only when no request
        // is pending.
        if (activity.isRequesting) {
            return;
        }
        ChatRoomHolder holder = activity.otherGroupList.get(position);
        if (activity.isConnected) {
            if (activity.groupPreferences.getBoolean(holder.identifier, false)) {
                activity.startGroup(holder.identifier, holder.name);
            } else {
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.pendingUri = Uri.parse("rong://com.velnonex.subway/conversation/group?targetId="
                        + holder.identifier + "&title=" + holder.name);
                // 请求创建线下会话的界面
                activity.isRequesting = true;
                activity.joinGroupAnalyzer.setGroup(holder.identifier, holder.name);
                activity.joinGroupAnalyzer.createRequest();
            }
        } else {
            Toast.makeText(activity, R.string.enter_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
