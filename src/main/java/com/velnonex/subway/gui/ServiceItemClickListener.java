/*
 * Handles taps on ChatRoomActivity's service list by position. Position 2 opens
 * MipcaActivityCapture for a result. Position 0 enters the service group with the same
 * open-or-join flow as the group lists. Position 1 opens a RongIM customer-service chat with
 * ConstantUtils.customId. Any other position, or position 0 or 1 without a connection, shows the
 * enter_fail toast.
 */
package com.velnonex.subway.gui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velnonex.subway.R;
import com.velnonex.subway.data.ChatRoomHolder;
import com.velnonex.subway.plugin.MipcaActivityCapture;
import com.velnonex.subway.util.ConstantUtils;

import io.rong.imkit.RongIM;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    final ChatRoomActivity activity;

    ServiceItemClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The holder is read for every position, including 2, so serviceList needs an entry at
        // each position that can be tapped.
        ChatRoomHolder holder = activity.serviceList.get(position);
        // 开启一个扫描界面
        if (position == 2) {
            Intent intent = new Intent();
            intent.setClass(activity, MipcaActivityCapture.class);
            // With CLEAR_TOP, if the capture activity is already in the task, the activities above
            // it are cleared instead of a new copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The result comes back to ChatRoomActivity.onActivityResult with request code 125.
            activity.startActivityForResult(intent, 125);
        } else if (position == 0 || position == 1) {
            if (activity.isConnected) {
                if (position == 0) {
                    // Only position 0 honors isRequesting, so a customer-service chat can open
                    // while a join request is pending.
                    if (activity.isRequesting) {
                        return;
                    }
                    // A group already marked as joined opens directly; otherwise pendingUri is
                    // stored for ChatRoomResultListener and the join request starts.
                    if (activity.groupPreferences.getBoolean(holder.identifier, false)) {
                        activity.startGroup(holder.identifier, holder.name);
                    } else {
                        activity.loadingView.setVisibility(View.VISIBLE);
                        activity.pendingUri = Uri
                                .parse("rong://com.velnonex.subway/conversation/group?targetId="
                                        + holder.identifier + "&title=" + holder.name);
                        // 请求创建线下会话的界面
                        activity.isRequesting = true;
                        activity.joinGroupAnalyzer.setGroup(holder.identifier, holder.name);
                        activity.joinGroupAnalyzer.createRequest();
                    }
                }
                // 直接启动会话界面就行
                if (position == 1) {
                    RongIM.getInstance().startCustomerServiceChat(activity, ConstantUtils.customId,
                            holder.name);
                }
            } else {
                Toast.makeText(activity, R.string.enter_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, R.string.enter_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
