package com.velnonex.subway.gui.setting;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class SelectMemberListener
        implements RongIM.OnSelectMemberListener {

    final SettingFragment fragment;

    SelectMemberListener(SettingFragment settingFragment) {
        fragment = settingFragment;
    }

    /**
     * Empty. Member selection requests are ignored.
     */
    @Override
    public void startSelectMember(Context context, Conversation.ConversationType conversationtype, String s) {

    }
}
