/*
 * Lists the stored messages and marks each unread one as read by saving it back, then returns a
 * count in the "data" extra with RESULT_OK. Only messages that were unread and whose save failed
 * are counted, so when every save succeeds the count is 0.
 */
package com.velnonex.subway.gui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnonex.subway.BaseActivity;
import com.velnonex.subway.R;
import com.velnonex.subway.database.DatabaseManager;

import java.util.List;

/**
 * 消息列表：显示T_MESSAGE的消息并记为已读，"data"回给个人中心还未读的条数。
 */
public class NotifyActivity extends BaseActivity {

	private ListView messageList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreateView();
		setOnBackActionBar(R.string.notify_list_title, R.layout.layout_actionbar_noright);
	}

	@Override
	public void onCreateView() {
		setContentView(R.layout.activity_notify);
		messageList = (ListView) findViewById(R.id.activity_notify_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		DatabaseManager manager = DatabaseManager.getInstance(this);
		List<ContentValues> list = manager.getMessages();
		int unread = 0;
		// A null list gives an empty screen and a count of 0.
		if (list != null) {
			for (ContentValues values : list) {
				adapter.add(values.getAsString("message"));
				if (!values.getAsBoolean("read")) {
					values.put("read", true);
					if (!manager.saveMessage(values))
						unread++;
				}
			}
		}
		messageList.setAdapter(adapter);
		// The result is set at creation, before the user leaves, so it holds whether the screen
		// closes by back or by the up button.
		setResult(RESULT_OK, new Intent().putExtra("data", unread));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}

}
