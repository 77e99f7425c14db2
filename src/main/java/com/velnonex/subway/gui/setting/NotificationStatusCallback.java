/*
 * Answers a notification-status request for RongSetConversationNotificationFragment. Success is
 * only logged, while an error inverts the fragment's switch.
 */
package com.velnonex.subway.gui.setting;

import io.rong.imkit.RLog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class NotificationStatusCallback
        extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {

    final RongSetConversationNotificationFragment fragment;


    NotificationStatusCallback(RongSetConversationNotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // Flips the switch's current state rather than setting a known value.
        fragment.setSwitchBtnStatus(!fragment.getSwitchBtnStatus());
    }

    @Override
    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
        RLog.i(this, "SetConversationNotificationFragment", "onSuccess--");

    }

}
