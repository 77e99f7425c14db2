/*
 * Opens a group from groupList. While a join request is pending, taps are ignored; without a
 * connection, a toast is shown. A group already marked in groupPreferences opens at once through
 * startGroup. Otherwise the listener shows the loading view, stores the conversation URI in
 * pendingUri and starts the join request; ChatRoomResultListener opens that URI after a code 0
 * result.
 */
package com.velnonex.subway.gui;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velnonex.subway.R;
import com.velnonex.subway.data.ChatRoomHolder;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final ChatRoomActivity activity;

    GroupItemClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatRoomHolder holder = activity.groupList.get(position);
        if (activity.isRequesting) {
            return;
        }
        if (activity.isConnected) {
            if (activity.groupPreferences.getBoolean(holder.identifier, false)) {
                // 显示想去的群组
                activity.startGroup(holder.identifier, holder.name);
            } else {
                // 从线上数据获取好友关系
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.isRequesting = true;
                activity.pendingUri = Uri.parse("rong://com.velnonex.subway/conversation/group?targetId="
                        + holder.identifier + "&title=" + Uri.encode(holder.name));
                activity.joinGroupAnalyzer.setGroup(holder.identifier, holder.name);
                activity.joinGroupAnalyzer.createRequest();
            }
        } else {
            Toast.makeText(activity, R.string.enter_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
