package com.velnonex.subway.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.velnonex.subway.R;

/**
 * Stand-in for the QR scanner screen (ServiceItemClickListener starts it for result 125). The
 * camera is a device this app can't reach here, so the screen only says so and always returns
 * RESULT_CANCELED: no code was scanned.
 */
public class MipcaActivityCapture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView hint = new TextView(this);
		hint.setText(R.string.capture_no_camera);
		setContentView(hint);
		setResult(RESULT_CANCELED);
	}
}
