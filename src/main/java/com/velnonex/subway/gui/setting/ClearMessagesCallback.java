/*
 * Reports the result of clearing a conversation's messages for RongClearConversationMsgFragment,
 * showing a short toast with the fragment's failure or success string.
 */
package com.velnonex.subway.gui.setting;

import android.util.Log;
import android.widget.Toast;

import com.velnonex.subway.R;

import io.rong.imlib.RongIMClient;

class ClearMessagesCallback
        extends RongIMClient.ResultCallback<Boolean> {

    final RongClearConversationMsgFragment fragment;

    ClearMessagesCallback(RongClearConversationMsgFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.rc_setting_clear_msg_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Boolean success) {
        // The Boolean result is not inspected, so every onSuccess call logs and shows the success
        // toast.
        Log.d("clearMessages", "-----onSuccess-------");
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.rc_setting_clear_msg_success), Toast.LENGTH_SHORT).show();
    }

}
