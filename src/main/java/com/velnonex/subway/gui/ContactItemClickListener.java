/*
 * Opens a chat from the contact list: position 3 opens the RongIM conversation list, and any other
 * position starts a private chat with the contact at that index.
 */
package com.velnonex.subway.gui;

import android.view.View;
import android.widget.AdapterView;

import com.velnonex.subway.data.ContactHolder;

import io.rong.imkit.RongIM;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ChatRoomActivity activity;

    ContactItemClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 3) {
            RongIM.getInstance().startConversationList(activity);
        } else {
            // Position 3 never reads contactList, so the list needs entries only for the other
            // positions that can be tapped.
            ContactHolder holder = activity.contactList.get(position);
            RongIM.getInstance().startPrivateChat(activity, holder.userId, holder.nickName);
        }
    }
}
