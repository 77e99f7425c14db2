/*
 * Reads the target id from the launching URI, shows a quit button only for group conversations,
 * and on a press sends a QuitGroupAnalyzer request for that id, whose result goes to
 * GroupExitListener.
 */
package com.velnonex.subway.gui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;

import com.velnonex.subway.R;
import com.velnonex.subway.analyzer.QuitGroupAnalyzer;
import com.velnonex.subway.util.PreferenceHelper;

/**
 * 会话设置：rong://com.velnonex.subway/conversationsetting/<type>?targetId=... 的界面，
 * 放着 SettingFragment 和 gui.setting 的几个设置项；群组可以在这里退出。
 * 是 FragmentActivity，因为这些设置项都是 support 的 Fragment。
 */
public class GroupSettingActivity extends FragmentActivity implements View.OnClickListener {

	PreferenceHelper groupPreferences;
	String groupId;
	private QuitGroupAnalyzer quitAnalyzer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupPreferences = new PreferenceHelper(this, "group");
		// The launching intent must carry a data URI; without a targetId parameter, groupId is
		// null.
		groupId = getIntent().getData().getQueryParameter("targetId");
		setContentView(R.layout.activity_groupsetting);
		setTitle(R.string.group_setting_title);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		View quitButton = findViewById(R.id.activity_groupsetting_quit);
		// 只有群组能退出
		boolean isGroup = "group".equals(getIntent().getData().getLastPathSegment());
		// A GONE button takes no clicks, so the listener set next fires only for groups.
		quitButton.setVisibility(isGroup ? View.VISIBLE : View.GONE);
		quitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new analyzer for each press, bound to this activity.
		quitAnalyzer = new QuitGroupAnalyzer(this);
		// setGroupName receives the group id here.
		quitAnalyzer.setGroupName(groupId);
		quitAnalyzer.setOnCompleteListener(new GroupExitListener(this));
		quitAnalyzer.createRequest();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}

}
