/*
 * Looks up a transit card's spending and top-up records behind a captcha. A hidden WebView loads
 * the operator's site through CaptchaSession's client, and a tap on the query button, once the
 * session reports initialized, saves a 20-character card number and asks the session to fetch a
 * captcha into the input dialog. The typed captcha, card number and session id go into a GET
 * request handled by QueryCardCallback, and parseResult turns a JSON reply into the outComes and
 * inComes row lists that the adapter displays.
 */
package com.velnonex.subway.gui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velnonex.subway.BaseActivity;
import com.velnonex.subway.R;
import com.velnonex.subway.plugin.CaptchaSession;
import com.velnonex.subway.ui.ClearEditText;
import com.velnonex.subway.ui.MyDialog;
import com.velnonex.subway.util.PreferenceHelper;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardActivity extends BaseActivity implements View.OnClickListener,
		MyDialog.DialogClickListener {

	private ListView cardListView;
	private ClearEditText inputEdit;
	private Button queryButton;
	SmoothProgressBar progressBar;

	private BaseAdapter adapter;
	private MyDialog dialog;
	private CaptchaSession cardPlugin;
	private PreferenceHelper preferences;
	/**
	 * Card number from the last valid tap; onInput reuses it once the captcha is typed, so it has
	 * to be set before the dialog appears.
	 */
	private String cardNum = "";

	private WebView webView;

	/**
	 * 消费记录
	 */
	List<OutComeHolder> outComes = null;
	/**
	 * 充值记录
	 */
	List<InComeHolder> inComes = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lists are created before onCreateView builds the adapter, so parseResult can clear and
		// refill them in place.
		inComes = new ArrayList<InComeHolder>();
		outComes = new ArrayList<OutComeHolder>();

		preferences = new PreferenceHelper(this, "preference");
		onCreateView();
		setOnBackActionBar(R.string.card_query,
				R.layout.layout_actionbar_noright);
	}

	@Override
	public void onCreateView() {
		setContentView(R.layout.activity_cardquery);
		cardListView = (ListView) findViewById(R.id.activity_cardquery_income_grid);
		RelativeLayout header = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.layout_cardquery_header, null);
		inputEdit = (ClearEditText) header
				.findViewById(R.id.activity_cardquery_input);
		queryButton = (Button) header.findViewById(R.id.activity_cardquery_btn);
		queryButton.setOnClickListener(this);

		progressBar = (SmoothProgressBar) findViewById(R.id.activity_cardquery_progressbar);

		webView = (WebView) findViewById(R.id.activity_cardquery_content);
		dialog = new MyDialog(QueryCardActivity.this, MyDialog.TYPE_INPUT);
		dialog.setOnDialogClickListener(this);

		cardPlugin = new CaptchaSession(this, progressBar);

		webView.setWebViewClient(cardPlugin.getWebViewClient());
		webView.loadUrl("http://www.bmac.com.cn/");
		// The page is loaded through CaptchaSession's client but kept invisible; only the list is
		// shown.
		webView.setVisibility(View.INVISIBLE);

		// addHeaderView is called before setAdapter, which older ListView versions require.
		cardListView.addHeaderView(header);
		adapter = new QueryCardAdapter(this);
		cardListView.setAdapter(adapter);

		// Prefills the last saved card number, or an empty field on first use.
		String card = preferences.getString("card", "");
		inputEdit.setText(card);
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
		// Taps are refused with a wait message until the session reports it is initialized.
		if (!cardPlugin.isInitialized()) {
			Toast.makeText(QueryCardActivity.this, R.string.init_wait,
					Toast.LENGTH_SHORT).show();
		} else {

			cardNum = inputEdit.getText().toString().trim();
			// Only a trimmed number of exactly 20 characters is accepted and saved; anything else,
			// including empty input, shows a prompt instead.
			if (!TextUtils.isEmpty(cardNum) && 20 == cardNum.length()) {
				preferences.putString("card", cardNum);

				cardPlugin.downloadCaptcha(dialog);

			} else {

				Toast.makeText(QueryCardActivity.this,
						R.string.please_input_cardnum, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	@Override
	public void onInput(String captcha) {
		// The dialog is closed before the request goes out, using the card number stored at tap
		// time.
		dialog.dismiss();
		queryCard(captcha, cardNum);
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		// Cancelling hides the progress bar so it does not keep running with no query pending.
		progressBar.setVisibility(View.GONE);
	}

	public void queryCard(String captcha, String cardNum) {
		RequestParams params = new RequestParams();
		// Card number, captcha and session id are concatenated into the query string as given,
		// always asking for page 1.
		String url = "http://backend.example/exchange/cardquery/?pageNo=1&iscapt=true&cardNo="
				+ cardNum
				+ "&capstr="
				+ captcha
				+ "&jsessionid=" + cardPlugin.getSessionId();
		cardPlugin.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new QueryCardCallback(this));
	}

	public void parseResult(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// Any other code leaves both lists and the display untouched, with no message.
			if (object.getInt("code") == 0) {
				JSONArray array = object.getJSONArray("out");
				outComes.clear();
				// Each list starts with a title row whose first cell holds the heading while the
				// rest stay empty.
				OutComeHolder outTitle = new OutComeHolder();
				outTitle.content[0] = "消费记录";// 标题行
				outComes.add(outTitle);
				for (int i = 0; i < array.length(); i++) {
					JSONArray record = array.getJSONArray(i);
					OutComeHolder outcome = new OutComeHolder();
					// At most five cells are copied per spending record; extra cells are dropped
					// and short records keep "" in the rest, e.g. a 3-element record fills
					// content[0] to content[2].
					for (int j = 0; j < (record.length() <= 5 ? record
							.length() : 5); j++) {
						outcome.content[j] = record.getString(j);
					}
					outComes.add(outcome);
				}
				array = object.getJSONArray("in");
				inComes.clear();
				InComeHolder inTitle = new InComeHolder();
				inTitle.content[0] = "充值记录";// 标题行
				inComes.add(inTitle);
				for (int i = 0; i < array.length(); i++) {
					JSONArray record = array.getJSONArray(i);

					InComeHolder income = new InComeHolder();
					// Top-up records are capped at four cells the same way.
					for (int j = 0; j < (record.length() <= 4 ? record
							.length() : 4); j++) {
						income.content[j] = record.getString(j);
					}
					inComes.add(income);
				}
				adapter.notifyDataSetChanged();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// The adapter is still refreshed because the lists may already have been cleared or
			// partly refilled before the failure.
			adapter.notifyDataSetChanged();
			Toast.makeText(this, R.string.query_fail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One spending row: five display cells, each set to "" so unused cells show blank.
	 */
	class OutComeHolder {
		public String[] content = new String[5];

		public OutComeHolder() {
			for (int i = 0; i < 5; i++) {
				content[i] = "";
			}
		}
	}

	/**
	 * One top-up row with four cells, blank by default.
	 */
	class InComeHolder {
		public String[] content = new String[4];

		public InComeHolder() {
			for (int i = 0; i < 4; i++) {
				content[i] = "";
			}
		}
	}

	class ViewHolder {
		/**
		 * Sized for five cells, the width of the wider spending row.
		 */
		TextView[] views = new TextView[5];
	}

}
