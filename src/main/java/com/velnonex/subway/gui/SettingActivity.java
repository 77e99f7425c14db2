/*
 * Settings screen with three rows: about opens a bundled HTML page in WebViewActivity, feedback
 * opens the Umeng feedback screen, and update starts a manual Umeng update check. The checking
 * flag keeps repeated taps from starting another check while it is set.
 */
package com.velnonex.subway.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.velnonex.subway.BaseActivity;
import com.velnonex.subway.R;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{


	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout updateLayout;


	/**
	 * Set once a check starts; while it is true, checkUpdate does nothing, not even the wait
	 * toast.
	 */
	boolean checking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		onCreateView();
		setOnBackActionBar(R.string.setting,R.layout.layout_actionbar_noright);
	}

	@Override
	public void onCreateView() {
		setContentView(R.layout.activity_setting);

		updateLayout = (RelativeLayout) findViewById(R.id.activity_setting_download);
		// Every row reuses the same item layout, so only its left text is set, and the name
		// variable is reused for all three.
		TextView name = (TextView) updateLayout.findViewById(R.id.item_setting_left_text);
		name.setText(R.string.update);

		aboutLayout = (RelativeLayout) findViewById(R.id.activity_setting_about);
		name = (TextView) aboutLayout.findViewById(R.id.item_setting_left_text);
		name.setText(R.string.about_us);

		feedbackLayout = (RelativeLayout) findViewById(R.id.activity_setting_feedback);
		name = (TextView) feedbackLayout.findViewById(R.id.item_setting_left_text);
		name.setText(R.string.feedback);
		
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if (v == aboutLayout) {
			Intent intent = new Intent(SettingActivity.this,
					WebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.about_calculator));
			// Title and URL travel in a bundle, and the page is read from the app's assets.
			bundle.putString("url", "file:///android_asset/about.html");
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if (v == feedbackLayout) {

			new FeedbackAgent(SettingActivity.this).startFeedbackActivity();// 用友盟的反馈
		}
		if (v == updateLayout) {// 检查更新
			checkUpdate();
		}

	}

	public void checkUpdate() {
		if (!checking) {
			Toast.makeText(SettingActivity.this,
					getResources().getString(R.string.update_check_wait),
					Toast.LENGTH_SHORT).show();
			// Automatic popup is turned off so the result goes only to UpdateListener, which
			// receives this activity.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
			UmengUpdateAgent.update(SettingActivity.this);
			checking = true;
		}

	}

}
