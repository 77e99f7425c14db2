/*
 * Provides a one-row settings screen with a title and a checkbox; subclasses supply its behaviour
 * through abstract hooks. onCreate reads the conversation type and target id from the activity
 * intent's data URI. onCreateView binds the row's views, and onActivityCreated fills title,
 * enabled state and visibility from the hooks, wires the clicks and loads the current setting. Row
 * clicks go to onItemClicked and checkbox clicks go to onCheckChanged. setCheckedState and
 * isChecked need the views bound in onCreateView.
 */
package com.velnonex.subway.gui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnonex.subway.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.BaseFragment;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public abstract class BaseSettingFragment
        extends BaseFragment implements View.OnClickListener {
    TextView titleView;
    CheckBox checkBox;
    RelativeLayout itemLayout;

    /**
     * Both stay null when the intent carries no data URI, and subclasses read them through the
     * getters.
     */
    String targetId;
    Conversation.ConversationType conversationType;


    public BaseSettingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getActivity() != null) {
            Intent intent = this.getActivity().getIntent();
            if (intent.getData() != null) {
                // The last path segment names the type, e.g. "group" becomes GROUP. Locale.ENGLISH
                // keeps the upper-casing independent of the device locale, and valueOf throws
                // IllegalArgumentException for a segment that matches no constant.
                String type = intent.getData().getLastPathSegment().toUpperCase(Locale.ENGLISH);
                this.conversationType = Conversation.ConversationType.valueOf(type);
                this.targetId = intent.getData().getQueryParameter("targetId");
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.de_fr_base_setting, container, false);
        this.titleView = (TextView) view.findViewById(R.id.rc_title);
        this.checkBox = (CheckBox) view.findViewById(R.id.rc_checkbox);
        this.itemLayout = (RelativeLayout) view.findViewById(R.id.rc_setting_item);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        this.titleView.setText(this.getTitle());
        this.checkBox.setEnabled(this.isCheckEnabled());
        // Any other value, such as View.INVISIBLE, leaves the checkbox as inflated.
        if (View.GONE == this.getCheckVisibility()) {
            this.checkBox.setVisibility(View.GONE);
        } else if (this.getCheckVisibility() == View.VISIBLE) {
            this.checkBox.setVisibility(View.VISIBLE);
        }

        this.checkBox.setOnClickListener(this);
        this.itemLayout.setOnClickListener(this);
        // The setting loads here only when the IM client exists, but onRestoreUI below calls
        // loadSetting without this check.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            this.loadSetting();
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == this.itemLayout) {
            this.onItemClicked(v);
        } else if (v == this.checkBox) {
            // A CheckBox toggles itself before its click listener runs, so the value passed is the
            // new state.
            this.onCheckChanged(this.checkBox.isChecked());
        }

    }

    protected abstract void onItemClicked(View view);

    protected abstract void onCheckChanged(boolean isChecked);

    protected abstract void loadSetting();

    protected abstract String getTitle();

    protected abstract boolean isCheckEnabled();

    protected abstract int getCheckVisibility();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, which subclasses such as the to-top fragment register
        // with in loadSetting.
        RongContext.getInstance().getEventBus().unregister(this);
    }

    protected Conversation.ConversationType getConversationType() {
        return this.conversationType;
    }

    protected String getTargetId() {
        return this.targetId;
    }

    protected void setCheckedState(boolean isChecked) {
        this.checkBox.setChecked(isChecked);
    }

    protected boolean isChecked() {
        return this.checkBox.isChecked();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRestoreUI() {
        this.loadSetting();
    }
}
