/*
 * A settings row that, when clicked, clears the messages of the fragment's conversation through
 * the IM client. It loads no setting, handles no messages and shows no checkbox, so onCheckChanged
 * has nothing to do.
 */
package com.velnonex.subway.gui.setting;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.velnonex.subway.R;

import io.rong.imkit.RongIM;

/**
 * Clears one conversation's messages when the row is clicked. The row has no checkbox.
 */
public class RongClearConversationMsgFragment
        extends BaseSettingFragment {

    @Override
    protected void loadSetting() {

    }

    @Override
    protected boolean isCheckEnabled() {
        // Together with getCheckVisibility returning GONE, the row offers only the click.
        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.chat_setting_clear_msg);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    protected void onItemClicked(View view) {
        // Without a conversation type and a non-empty target id, the click does nothing.
        if (getConversationType() != null && !TextUtils.isEmpty(getTargetId())) {
            // ClearMessagesCallback shows the result as a toast.
            RongIM.getInstance().getRongIMClient().clearMessages(getConversationType(), getTargetId(), new ClearMessagesCallback(this));
        }
    }

    @Override
    protected int getCheckVisibility() {
        return View.GONE;
    }

    @Override
    protected void onCheckChanged(boolean isChecked) {

    }

}
