/*
 * Receives the conversation fetched by RongSetConversationToTopFragment.loadSetting and sets the
 * fragment's checkbox to the conversation's top state. Errors are ignored.
 */
package com.velnonex.subway.gui.setting;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class ConversationTopCallback
        extends RongIMClient.ResultCallback<Conversation> {

    final RongSetConversationToTopFragment fragment;

    ConversationTopCallback(RongSetConversationToTopFragment fragment) {

        this.fragment = fragment;
    }


    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    @Override
    public void onSuccess(Conversation conversation) {
        // A null conversation leaves the checkbox as it was.
        if (conversation != null) {
            fragment.setCheckedState(conversation.isTop());
        }


    }

}
