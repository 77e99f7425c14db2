/*
 * Implements the pin-to-top row of the conversation settings. loadSetting registers the fragment
 * on the IM event bus and fetches the conversation, so ConversationTopCallback can show the
 * current state. Ticking the checkbox asks the client to change that state. The checkbox is later
 * set from the ConversationTopEvent delivered to onEventMainThread.
 */
package com.velnonex.subway.gui.setting;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.velnonex.subway.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;

public class RongSetConversationToTopFragment
        extends BaseSettingFragment {
    private static final String TAG = RongSetConversationToTopFragment.class.getSimpleName();

    @Override
    protected void loadSetting() {
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().getEventBus().register(this);
        }

        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient().getConversation(getConversationType(), getTargetId(), new ConversationTopCallback(this));
        }
    }

    @Override
    protected boolean isCheckEnabled() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.de_setting_set_top);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Only the checkbox acts, so a click elsewhere on the row does nothing.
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
        if (getConversationType() != null && !TextUtils.isEmpty(getTargetId())) {
            // With a null callback no result returns here, and the only follow-up this class
            // receives is the top event below.
            RongIM.getInstance().getRongIMClient().setConversationToTop(getConversationType(), getTargetId(), isChecked, null);
        }
    }

    public void onEventMainThread(Event.ConversationTopEvent topEvent) {
        // Events for other conversations are skipped by comparing the target id and the type's
        // numeric value.
        if (topEvent != null && topEvent.getTargetId().equals(getTargetId()) && topEvent.getConversationType().getValue() == getConversationType().getValue()) {
            setCheckedState(topEvent.isTop());
        }
    }

    @Override
    public void onDestroy() {
        if (RongContext.getInstance() != null) {
            RongContext.getInstance().getEventBus().unregister(this);
        }
        super.onDestroy();
    }

}
