/*
 * Builds the conversation settings screen from the activity intent's data URI, which supplies the
 * targetId query parameter and, in its last path segment, the conversation type. onCreateView
 * binds the views, and when a target id is present, showConversationType adapts the screen to the
 * type. For a discussion it starts a name lookup answered by DiscussionNameCallback; for a group
 * it shows the stored user nickname. The embedded to-top fragment is hidden for chat rooms and
 * customer service. The quit button asks the IM client to leave the discussion.
 */
package com.velnonex.subway.gui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonex.subway.R;
import com.velnonex.subway.database.DatabaseManager;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.DispatchResultFragment;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class SettingFragment
        extends DispatchResultFragment implements View.OnClickListener {

    private Button quitButton;
    private RelativeLayout chatroomNameLayout;
    private RelativeLayout groupUserInfoLayout;
    /**
     * This field and discussionName are package-private so DiscussionNameCallback can store the
     * name and show it.
     */
    TextView chatroomNameView;
    private TextView groupUserInfoView;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private Fragment toTopFragment;
    private FragmentTransaction fragmentTransaction;
    String discussionName;
    private String TAG = SettingFragment.class.getSimpleName();

    @Override
    protected void initFragment(Uri uri) {

    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.de_ac_friend_setting, container, false);

        quitButton = (Button) view.findViewById(R.id.de_fr_delete);
        chatroomNameLayout = (RelativeLayout) view.findViewById(R.id.de_set_chatroom_name);
        groupUserInfoLayout = (RelativeLayout) view.findViewById(R.id.set_group_user_info);
        chatroomNameView = (TextView) view.findViewById(R.id.de_chatroom_name);
        groupUserInfoView = (TextView) view.findViewById(R.id.de_group_user_info);
        // The to-top row is a child fragment declared in this layout, so it is looked up in the
        // child fragment manager.
        toTopFragment = getChildFragmentManager().findFragmentById(R.id.de_fr_to_top);
        // A new transaction of the manager that holds toTopFragment is begun on each view creation.
        // Only the CHATROOM, GROUP and CUSTOMER_SERVICE branches commit it.
        fragmentTransaction = getChildFragmentManager().beginTransaction();

        quitButton.setOnClickListener(this);
        chatroomNameLayout.setOnClickListener(this);
        groupUserInfoLayout.setOnClickListener(this);

        Intent intent = getActivity().getIntent();
        targetId = intent.getData().getQueryParameter("targetId");

        // Without a targetId the type is never parsed, and the screen keeps its inflated defaults.
        if (targetId != null) {
            conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.ENGLISH));
            showConversationType(conversationType);
            RongContext.getInstance().setOnMemberSelectListener(new SelectMemberListener(this));
        }
        return view;
    }

    private void showConversationType(Conversation.ConversationType type) {
        // Each type changes different parts of the inflated layout, and PRIVATE keeps the
        // defaults.
        if (type.equals(Conversation.ConversationType.DISCUSSION)) {
            quitButton.setVisibility(View.VISIBLE);
            chatroomNameLayout.setVisibility(View.VISIBLE);
            RongIM.getInstance().getRongIMClient().getDiscussion(targetId, new DiscussionNameCallback(this));

        } else if (type.equals(Conversation.ConversationType.PRIVATE)) {

        } else if (type.equals(Conversation.ConversationType.CHATROOM)) {
            fragmentTransaction.hide(toTopFragment);
            fragmentTransaction.commit();

        } else if (type.equals(Conversation.ConversationType.GROUP)) {
            if (getActivity() != null) {
                DatabaseManager dbManager = DatabaseManager.getInstance(getActivity());
                // The nickname comes from the locally stored user record, not from the group.
                String nickname = dbManager.getUser().getAsString("nickname");
                groupUserInfoView.setText(nickname);
                groupUserInfoLayout.setVisibility(View.VISIBLE);
                // Nothing is hidden before this commit, so the to-top row stays visible for
                // groups.
                fragmentTransaction.commit();
            }
        } else if (type.equals(Conversation.ConversationType.CUSTOMER_SERVICE)) {
            fragmentTransaction.hide(toTopFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the quit button is handled here. Clicks on the name and nickname rows also reach
        // this listener but fall through.
        switch (v.getId()) {
            case R.id.de_fr_delete:
                if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                    RongIM.getInstance().getRongIMClient().quitDiscussion(targetId, new QuitDiscussionCallback(this));

                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops RongContext from keeping a SelectMemberListener that
        // references this destroyed fragment.
        RongContext.getInstance().setOnMemberSelectListener(null);
    }
}
