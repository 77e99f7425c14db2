/*
 * Fills in the discussion name that SettingFragment requests for DISCUSSION conversations, storing
 * it in discussionName and showing it in chatroomNameView. Errors are ignored.
 */
package com.velnonex.subway.gui.setting;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

class DiscussionNameCallback
        extends RongIMClient.ResultCallback<Discussion> {

    final SettingFragment fragment;

    DiscussionNameCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }

    @Override
    public void onSuccess(Discussion discussion) {
        fragment.discussionName = discussion.getName();
        fragment.chatroomNameView.setText(fragment.discussionName);
    }
}
