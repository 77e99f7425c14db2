/*
 * Shows the personal center: a header-pull scroll view, counters for unread messages, score and
 * card money, and a line chart of points earned per day over the last ten days. onCreateView wires
 * the views, builds the chart from stored history, reads the current score from h_2.a(this).a()
 * and fires two network requests whose listeners are handed this activity. The score field is
 * shared by that first read, the a(float) callback and onActivityResult, and it is sent along when
 * ExchangeActivity opens. Results from ExchangeActivity (request 0) and NotifyActivity (request 1)
 * come back through onActivityResult to refresh the score and unread count.
 */
package com.velnonex.subway.gui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.velnonex.subway.BaseActivity;
import com.velnonex.subway.R;
import com.velnonex.subway.analyzer.ExchangeListAnalyzer;
import com.velnonex.subway.analyzer.UserMessageAnalyzer;
import com.velnonex.subway.database.DatabaseManager;
import com.velnonex.subway.ui.PullScrollView;
import com.velnonex.subway.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import now.knv.kgk.os.b_2;
import now.knv.kgk.os.c_2;
import now.knv.kgk.os.f_2;
import now.knv.kgk.os.g_2;
import now.knv.kgk.os.h_2;

public class PersonalActivity extends BaseActivity implements View.OnClickListener,
		PullScrollView.OnTurnListener, f_2, g_2 {

	private ImageView headerImage;
	private PullScrollView scrollView;
	private LineChart chart;
	private LinearLayout newsLayout;
	private LinearLayout scoreLayout;
	private LinearLayout moneyLayout;
	TextView newsNum;
	private TextView newsContent;
	TextView scoreNum;
	private TextView scoreContent;
	TextView moneyNum;
	private TextView moneyContent;
	private Button openOfferButton;
	private Button exchangeButton;
	private Typeface typeface;// 字体

	private UserMessageAnalyzer userMessageRequest;
	private ExchangeListAnalyzer exchangeListRequest;
	/**
	 * Latest known score; it starts at 0 and is overwritten in onCreateView, by the a(float)
	 * callback and after an exchange result, and it is what gets passed as the "scores" extra.
	 */
	float score = 0;
	/**
	 * Unread message count; besides the label it decides whether tapping the news row opens
	 * NotifyActivity.
	 */
	int newsCount = 0;

	/**
	 * Set from the launching intent's "fromNotify" extra; decides whether the home button reopens
	 * BootActivity.
	 */
	private boolean fromNotify = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		onCreateView();
	}

	@Override
	public void onCreateView() {
		headerImage = (ImageView) findViewById(R.id.activity_personal_head);
		scrollView = (PullScrollView) findViewById(R.id.activity_personal_scroll);
		chart = (LineChart) findViewById(R.id.activity_personal_chart);

		newsLayout = (LinearLayout) findViewById(R.id.activity_personal_date_news);
		newsLayout.setOnClickListener(this);
		scoreLayout = (LinearLayout) findViewById(R.id.activity_personal_date_score);
		scoreLayout.setOnClickListener(this);
		moneyLayout = (LinearLayout) findViewById(R.id.activity_personal_date_money);

		newsNum = (TextView) newsLayout.findViewById(R.id.layout_text_num);
		newsContent = (TextView) newsLayout
				.findViewById(R.id.layout_text_content);
		// newsNum must be looked up before this call, since showNewsCount writes the count into
		// it.
		showNewsCount();
		newsContent.setText(R.string.last_news);

		scoreNum = (TextView) scoreLayout.findViewById(R.id.layout_text_num);
		scoreContent = (TextView) scoreLayout
				.findViewById(R.id.layout_text_content);
		scoreContent.setText(R.string.last_scores);

		moneyNum = (TextView) moneyLayout.findViewById(R.id.layout_text_num);
		moneyContent = (TextView) moneyLayout
				.findViewById(R.id.layout_text_content);
		moneyContent.setText(R.string.last_money);

		openOfferButton = (Button) findViewById(R.id.activity_personal_openoffer);
		exchangeButton = (Button) findViewById(R.id.activity_personal_exchange);
		openOfferButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);

		// Loaded before initChart runs, because initChart applies this typeface to both axis label
		// sets; moving it later would hand the labels a null typeface.
		typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

		scrollView.setHeader(headerImage);
		scrollView.setOnTurnListener(this);
		setOnBackActionBar(R.string.personal_center, R.layout.layout_actionbar);
		initChart();

		// The activity is passed to h_2.a(this) once under each interface type, and onDestroy
		// passes it to the matching b calls, so the two pairs must be kept in step.
		h_2.a(this).a((f_2) this);
		h_2.a(this).a((g_2) this);
		// Initial score shown before any callback arrives; concatenating with "" renders the
		// float, e.g. 120 becomes "120.0".
		score = h_2.a(this).a();
		scoreNum.setText(score + "");

		// Both analyzers get a listener wrapping this activity and are started right away, so
		// their results arrive later through CardBalanceListener and ScoreListener.
		userMessageRequest = new UserMessageAnalyzer(this, null);
		exchangeListRequest = new ExchangeListAnalyzer(this, null);
		userMessageRequest.setOnCompleteListener(new CardBalanceListener(this));
		exchangeListRequest.setOnCompleteListener(new ScoreListener(this));
		userMessageRequest.createRequest();
		exchangeListRequest.createRequest();

		fromNotify = getIntent().getBooleanExtra("fromNotify", false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		h_2.a(this).b((f_2) this);
		h_2.a(this).b((g_2) this);
	}

	@Override
	public void onTurn() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.personal, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean hasDone = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Only when opened from a notification is BootActivity started, before this activity
			// finishes.
			if (fromNotify)
				startActivity(new Intent(this, BootActivity.class));
			finish();
			break;
		case R.id.menu_setting:
			startActivity(new Intent(PersonalActivity.this,
					SettingActivity.class));
			break;
		default:
			// Unhandled items fall through to the base class, whose answer is returned.
			hasDone = super.onOptionsItemSelected(item);
			break;
		}
		return hasDone;
	}

	/**
	 * Configures the axes, then builds ten daily buckets ending today and sums the "scores" of
	 * every history row whose day string matches a bucket; rows older than the window are ignored.
	 */
	public void initChart() {
		chart.setDrawYValues(false);
		chart.setDescription("");
		chart.setDrawVerticalGrid(false);
		chart.setDrawGridBackground(false);

		XLabels xLabels = chart.getXLabels();
		xLabels.setCenterXLabelText(true);
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
		xLabels.setTypeface(typeface);

		YLabels yLabels = chart.getYLabels();
		yLabels.setTypeface(typeface);
		yLabels.setLabelCount(5);

		// now we will set the data...
		ArrayList<Entry> entries = new ArrayList<Entry>();
		List<ContentValues> list = DatabaseManager.getInstance(this)
				.getHistory();
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		ArrayList<String> dates = new ArrayList<String>();
		// Start of the window is nine days back, so with i running 0 to 9 the last bucket is
		// today; the products stay within int range, e.g. 9*1000*24*3600 = 777,600,000.
		long now = System.currentTimeMillis() - 9 * 1000 * 24 * 3600;
		for (int i = 0; i < 10; i++) {
			map.put(Utils.time2Date(now + i * 1000 * 3600 * 24), 0);
			dates.add(Utils.time2Date(now + i * 1000 * 3600 * 24));
		}
		for (ContentValues values : list) {
			String date = Utils.time2Date(values.getAsLong("time"));
			// Rows outside the ten-day window are skipped; matching rows add to that day's total,
			// e.g. two rows of 100 on the same day give 200.
			if (map.get(date) != null) {
				int temp = map.get(date);
				temp += values.getAsInteger("scores");
				map.put(date, temp);
			}
		}
		for (int i = 0; i < dates.size(); i++) {
			// X index i lines up with the label dates.get(i), and days with no history plot as 0.
			Entry entry = new Entry(map.get(dates.get(i)), i);
			entries.add(entry);
		}

		LineDataSet dataset = new LineDataSet(entries, getString(R.string.value_title));
		dataset.c(3f);
		dataset.b(5f);

		dataset.c(Color.rgb(244, 117, 117));
		dataset.j(ColorTemplate.VORDIPLOM_COLORS[0]);
		dataset.b(ColorTemplate.VORDIPLOM_COLORS[0]);

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(dataset);
		// The date strings become the x-axis labels for the single data set.
		LineData data = new LineData(dates, dataSets);

		chart.setData(data);

		chart.animateX(1000); // animate horizontal 1000ms

	}

	private ArrayList<String> getLastTenDays() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		ArrayList<String> list = new ArrayList<String>();
		long now = System.currentTimeMillis();
		for (int i = 0; i < 10; i++) {
			list.add(format.format(new Date(now - (9 - i) * 1000 * 24 * 3600)));
		}
		return list;
	}

	@Override
	public void a(Context context, b_2 info) {
	}

	@Override
	public void a(float score) {
		this.score = score;
		scoreNum.setText(this.score + "");
	}

	@Override
	public void onClick(View v) {
		if (v == openOfferButton) {
			c_2.a(this).f();
		}
		// The score row and the open-offer button trigger the same call.
		if (v == scoreLayout) {
			c_2.a(this).f();
		}
		if (v == exchangeButton) {
			Intent intent = new Intent(PersonalActivity.this,
					ExchangeActivity.class);
			// Passes the current float score; ExchangeActivity's result comes back under request
			// code 0.
			intent.putExtra("scores", score);
			startActivityForResult(intent, 0);
		}
		// The message list opens only when there is at least one unread message, and its result
		// returns under request code 1.
		if (v == newsLayout && newsCount > 0) {
			Intent intent = new Intent(this, NotifyActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	/** 未读消息（兑换记录）的条数显示在消息栏 */
	void showNewsCount() {
		// Reset first so repeated calls recount instead of adding to the old total.
		newsCount = 0;
		List<ContentValues> list = DatabaseManager.getInstance(this).getMessages();
		// A null list leaves the count at 0.
		if (list != null) {
			for (ContentValues values : list) {
				if (!values.getAsBoolean("read"))
					newsCount++;
			}
		}
		newsNum.setText("" + newsCount);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// An exchange result is fed through a fresh ScoreListener with the returned integer
		// "scores" extra, defaulting to 0.
		if (resultCode == RESULT_OK && requestCode == 0)
			new ScoreListener(this).onResult(intent.getIntExtra("scores", 0));
		if (resultCode == RESULT_OK && requestCode == 1)

		{

			// NotifyActivity reports the remaining unread count in its "data" extra, and the label
			// is updated from it without rereading the database.
			newsCount = intent.getIntExtra("data", 0);
			newsNum.setText("" + newsCount);

		}
	}

	/**
	 * Writes one history row for the current moment with a fixed 100 points and its day string;
	 * initChart later sums these "scores" per day.
	 */
	public void saveScoreRecord(b_2 info) {
		ContentValues values = new ContentValues();
		long now = System.currentTimeMillis();
		values.put("time", now);
		values.put("scores", 100);
		values.put("date", Utils.time2Date(now));
		values.put("more", "");
		DatabaseManager.getInstance(this).saveHistory(values);
	}

}
