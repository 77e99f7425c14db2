package com.velnonex.subway;

import android.app.ActionBar;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the app's screens: a custom action bar view with the title and the home button.
 */
public abstract class BaseActivity extends Activity {

	public abstract void onCreateView();

	public void setOnBackActionBar(int title, int layout) {
		setOnBackActionBar(getString(title), layout);
	}

	/** home shows as "up" (back) */
	public void setOnBackActionBar(String title, int layout) {
		initActionBar(title, layout).setDisplayHomeAsUpEnabled(true);
	}

	public void setOnActionBar(int title) {
		initActionBar(getString(title), R.layout.layout_actionbar);
	}

	private ActionBar initActionBar(String title, int layout) {
		setTitle(title);
		View view = LayoutInflater.from(this).inflate(layout, null);
		((TextView) view.findViewById(R.id.actionbar_title)).setText(title);
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(view);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		return actionBar;
	}
}
