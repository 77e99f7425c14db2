package com.velnonex.subway.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.velnonex.subway.BaseActivity;
import com.velnonex.subway.R;
import com.velnonex.subway.analyzer.LoginAnalyzer;
import com.velnonex.subway.analyzer.RegisterAnalyzer;
import com.velnonex.subway.util.NetUtils;
import com.velnonex.subway.util.PreferenceHelper;

/**
 * The launcher: plays the boot animation, registers the device's account on the first start, logs
 * in, then opens the main screen (BootResultListener). Without a network there is no log-in:
 * loggedIn is set and the main screen opens when the animation ends.
 */
public class BootActivity extends BaseActivity {

	boolean loggedIn = false;
	private ImageView logoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_boot);
		onCreateView();
	}

	@Override
	public void onCreateView() {
		logoView = (ImageView) findViewById(R.id.activity_boot_logo);
		AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
		animation.setDuration(1500);
		animation.setAnimationListener(new BootAnimationListener(this));
		logoView.startAnimation(animation);
	}

	public void checkRegister(Intent intent) {
		PreferenceHelper preferences = new PreferenceHelper(this, "preference");
		if (preferences.getBoolean("is_register", false)) {
			goToMain(intent);
		} else {
			RegisterAnalyzer analyzer = new RegisterAnalyzer(this, null);
			analyzer.setOnCompleteListener(new RegisterResultListener(this, preferences, intent));
			analyzer.createRequest();
		}
	}

	public void goToMain(Intent intent) {
		if (!NetUtils.isNetworkConnected(this)) {
			loggedIn = true;
			return;
		}
		// LoginAnalyzer sends the device's account (Utils.getUserName / getPassword) itself
		LoginAnalyzer analyzer = new LoginAnalyzer(this, null);
		analyzer.setOnCompleteListener(new BootResultListener(this, intent));
		analyzer.createRequest();
	}
}
