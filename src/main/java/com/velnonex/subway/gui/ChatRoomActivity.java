/*
 * Builds the chat room screen from paired id and name string-array resources for services, groups
 * and other groups, plus a four-cell grid of recent contacts. It connects to RongIM with the same
 * token the backend requests send as bearer. Each grid gets its own click listener class built
 * with this activity; joins go through the single JoinGroupAnalyzer created in onCreate, whose
 * results reach ChatRoomResultListener.
 */
package com.velnonex.subway.gui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import com.velnonex.subway.BaseActivity;
import com.velnonex.subway.R;
import com.velnonex.subway.analyzer.JoinGroupAnalyzer;
import com.velnonex.subway.data.ChatRoomHolder;
import com.velnonex.subway.data.ContactHolder;
import com.velnonex.subway.database.DatabaseManager;
import com.velnonex.subway.ui.MyGridView;
import com.velnonex.subway.util.PreferenceHelper;
import com.velnonex.subway.util.Utils;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;

/**
 * 聊天室：服务、群组、其他群组和最近联系人。进入时用用户的令牌连接IM。
 */
public class ChatRoomActivity extends BaseActivity {

	View loadingView;
	boolean isRequesting = false;
	boolean isConnected = false;
	Uri pendingUri;
	/**
	 * Opened under the name "group", the same store GroupSettingActivity uses.
	 */
	PreferenceHelper groupPreferences;
	List<ContactHolder> contactList;
	List<ChatRoomHolder> groupList, otherGroupList, serviceList;
	JoinGroupAnalyzer joinGroupAnalyzer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupPreferences = new PreferenceHelper(this, "group");
		// Created once and reused for every join; its listener is set here before any request is
		// sent.
		joinGroupAnalyzer = new JoinGroupAnalyzer(this);
		joinGroupAnalyzer.setOnCompleteListener(new ChatRoomResultListener(this));
		onCreateView();
		setOnBackActionBar(R.string.chatroom_title, R.layout.layout_actionbar_noright);
		RongIM.connect(Utils.getSecretToken(this), new ChatConnectCallback(this));
	}

	@Override
	public void onCreateView() {
		setContentView(R.layout.activity_chatroom);
		loadingView = findViewById(R.id.activity_chatroom_loading);
		serviceList = readGroups(R.array.chat_service_ids, R.array.chat_service_names);
		groupList = readGroups(R.array.chat_group_ids, R.array.chat_group_names);
		otherGroupList = readGroups(R.array.chat_other_group_ids, R.array.chat_other_group_names);
		// 最近的三个联系人，第4格是会话列表（ContactItemClickListener）
		contactList = DatabaseManager.getInstance(this).getContacts(3);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			// Missing contacts become empty cells, so the grid always has four: with one contact
			// the names are [name, "", "", conversation list].
			names.add(i < contactList.size() ? contactList.get(i).nickName : "");
		}
		names.add(getString(R.string.chatroom_conversation_list));

		MyGridView grid = (MyGridView) findViewById(R.id.activity_chatroom_service);
		grid.setAdapter(namesOf(serviceList));
		grid.setOnItemClickListener(new ServiceItemClickListener(this));
		grid = (MyGridView) findViewById(R.id.activity_chatroom_group);
		grid.setAdapter(namesOf(groupList));
		grid.setOnItemClickListener(new GroupItemClickListener(this));
		grid = (MyGridView) findViewById(R.id.activity_chatroom_other_group);
		grid.setAdapter(namesOf(otherGroupList));
		grid.setOnItemClickListener(new GroupListItemClickListener(this));
		grid = (MyGridView) findViewById(R.id.activity_chatroom_contact);
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
			@Override
			public boolean isEnabled(int position) {// 空格子不能点
				// With one contact, positions 0 and 3 are enabled and positions 1 and 2 are not.
				return position == 3 || position < contactList.size();
			}
		});
		grid.setOnItemClickListener(new ContactItemClickListener(this));
	}

	/**
	 * Pairs ids[i] with names[i]; the names array must be at least as long as the ids array, and
	 * any extra names are ignored.
	 */
	private List<ChatRoomHolder> readGroups(int idsRes, int namesRes) {
		String[] ids = getResources().getStringArray(idsRes);
		String[] names = getResources().getStringArray(namesRes);
		List<ChatRoomHolder> list = new ArrayList<ChatRoomHolder>();
		for (int i = 0; i < ids.length; i++) {
			ChatRoomHolder holder = new ChatRoomHolder();
			holder.identifier = ids[i];
			holder.name = names[i];
			list.add(holder);
		}
		return list;
	}

	/**
	 * Names are added in list order, so a grid position is also the index of its ChatRoomHolder.
	 */
	private ArrayAdapter<String> namesOf(List<ChatRoomHolder> list) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (ChatRoomHolder holder : list) {
			adapter.add(holder.name);
		}
		return adapter;
	}

	/** 已加入的群组直接进入会话 */
	void startGroup(String id, String name) {
		// Opens the conversation through an implicit VIEW intent; the id and name become the
		// targetId and title query parameters.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
				"rong://com.velnonex.subway/conversation/group?targetId=" + id + "&title=" + name)));
	}

	/** 设置聊天头像（布局里的按钮） */
	public void setAvatar(View view) {
		startActivity(new Intent(this, IMLoginActivity.class));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen; super still runs for every item.
		if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}

}
