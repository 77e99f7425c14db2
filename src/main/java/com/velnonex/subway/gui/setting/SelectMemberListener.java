/*
 * Member-selection hook that SettingFragment installs on RongContext when it opens a conversation
 * and clears in onDestroy. startSelectMember is empty, so such requests have no effect.
 */
package com.velnonex.subway.gui.setting;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class SelectMemberListener
        implements RongIM.OnSelectMemberListener {

    final SettingFragment fragment;

    SelectMemberListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void startSelectMember(Context context, Conversation.ConversationType type, String targetId) {

    }
}
