/*
 * Sets the notification switch of RongSetConversationNotificationFragment from a fetched
 * notification status, and flips the switch on error.
 */
package com.velnonex.subway.gui.setting;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class SwitchStatusCallback
        extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {

    final RongSetConversationNotificationFragment fragment;

    SwitchStatusCallback(RongSetConversationNotificationFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // Inverts the switch's current state rather than setting a known value.
        fragment.setSwitchBtnStatus(!fragment.getSwitchBtnStatus());
    }

    @Override
    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
        if (conversationNotificationStatus != null) {
            // DO_NOT_DISTURB maps to off and every other status to on, while a null status leaves
            // the switch untouched.
            boolean notificationStatus = conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? false : true;
            fragment.setSwitchBtnStatus(notificationStatus);
        }

    }

}
