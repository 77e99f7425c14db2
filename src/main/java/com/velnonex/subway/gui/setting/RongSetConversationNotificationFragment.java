/*
 * A settings row whose checkbox shows and changes the notification status of the fragment's
 * conversation. loadSetting asks the IM client for the stored status and hands the answer to
 * SwitchStatusCallback. A change of the box goes to onCheckChanged, which writes the matching
 * status back and reports through NotificationStatusCallback.
 */
package com.velnonex.subway.gui.setting;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.velnonex.subway.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * New-message notification switch for one conversation: checked means NOTIFY, unchecked
 * DO_NOT_DISTURB.
 */
public class RongSetConversationNotificationFragment
        extends BaseSettingFragment {

    @Override
    protected void loadSetting() {
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null
                && getConversationType() != null && !TextUtils.isEmpty(getTargetId())) {
            // The switch's starting state comes from the stored status, through SwitchStatusCallback.
            RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(getConversationType(), getTargetId(), new SwitchStatusCallback(this));
        }
    }

    @Override
    protected boolean isCheckEnabled() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.chat_setting_notification);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Clicks on the row itself do nothing; the setting changes only through onCheckChanged.
     */
    @Override
    protected void onItemClicked(View view) {

    }

    @Override
    protected int getCheckVisibility() {
        return View.VISIBLE;
    }

    @Override
    protected void onCheckChanged(boolean isChecked) {
        // Without a conversation type and a non-empty target id, the change is not sent and
        // nothing is stored.
        if (getConversationType() != null && !TextUtils.isEmpty(getTargetId())) {
            Conversation.ConversationNotificationStatus status = isChecked ? Conversation.ConversationNotificationStatus.NOTIFY
                    : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
            RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(getConversationType(), getTargetId(), status, new NotificationStatusCallback(this));
        }
    }

    /**
     * These are package-private, so only code in this package can set or read the box, through the
     * base class's checked state.
     */
    void setSwitchBtnStatus(boolean status) {
        setCheckedState(status);
    }

    boolean getSwitchBtnStatus() {
        return isChecked();
    }

}
