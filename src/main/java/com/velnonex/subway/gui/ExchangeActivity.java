/*
 * Shows the points handed in by the caller and sends them all as one exchange when the button is
 * pressed. On success it returns the remaining total to the caller through setResult and then
 * closes.
 */
package com.velnonex.subway.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velnonex.subway.BaseActivity;
import com.velnonex.subway.R;
import com.velnonex.subway.analyzer.ExchangeListAnalyzer;
import com.velnonex.subway.analyzer.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 积分兑换：兑换个人中心带来的积分("scores")，从账户扣除，兑换记录存入消息（T_MESSAGE），回给个人中心账户剩下的积分。
 */
public class ExchangeActivity extends BaseActivity implements View.OnClickListener,
		ResultListener {

	private TextView scoresText;
	private Button exchangeButton;
	private float scores = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read as a float that defaults to 0, while the result extra written in onResult is an
		// int.
		scores = getIntent().getFloatExtra("scores", 0);
		onCreateView();
		setOnBackActionBar(R.string.exchange_title, R.layout.layout_actionbar_noright);
	}

	@Override
	public void onCreateView() {
		setContentView(R.layout.activity_exchange);
		scoresText = (TextView) findViewById(R.id.activity_exchange_scores);
		exchangeButton = (Button) findViewById(R.id.activity_exchange_btn);
		// Truncation, not rounding: 12.9 shows as 12, and onClick sends the same 12.
		scoresText.setText(getString(R.string.exchange_scores, "" + (int) scores));
		exchangeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each press builds its own analyzer and sends its own request.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("scores", "" + (int) scores));
		ExchangeListAnalyzer analyzer = new ExchangeListAnalyzer(this, params);
		analyzer.setOnCompleteListener(this);
		analyzer.createRequest();
	}

	@Override
	public void onResult(Object result) {
		// ExchangeListCallBack reports -1 for a failed exchange because bodyParams is set here, so
		// the locally stored score fallback never applies.
		if (result instanceof Integer && (Integer) result >= 0) {
			Toast.makeText(this, getString(R.string.exchange_success, (Integer) result),
					Toast.LENGTH_SHORT).show();
			// The caller must read "scores" as an int extra.
			setResult(RESULT_OK, new Intent().putExtra("scores", (Integer) result));
			finish();
		} else {
			Toast.makeText(this, R.string.exchange_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}

}
