/*
 * Shows news titles in a list, reading them from the local database first and again once
 * NewsListAnalyzer reports its request done through onResult. The news field and the adapter's
 * rows are filled from the same list in the same order, so a row's position indexes its
 * ContentValues, whose title and url are passed to WebViewActivity.
 */
package com.velnonex.subway.gui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnonex.subway.BaseActivity;
import com.velnonex.subway.R;
import com.velnonex.subway.analyzer.NewsListAnalyzer;
import com.velnonex.subway.analyzer.ResultListener;
import com.velnonex.subway.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表：先显示T_NEWS里的资讯，NewsListAnalyzer取回新的后再刷新；点一条用WebViewActivity打开它的url。
 */
public class NewsActivity extends BaseActivity implements ResultListener,
		AdapterView.OnItemClickListener {

	private ListView newsList;
	private ArrayAdapter<String> adapter;
	private List<ContentValues> news = new ArrayList<ContentValues>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view, and with it the cached news, must exist before the request starts, since
		// onResult redraws this list.
		onCreateView();
		setOnBackActionBar(R.string.news_title, R.layout.layout_actionbar_noright);
		NewsListAnalyzer analyzer = new NewsListAnalyzer(this, null);
		analyzer.setOnCompleteListener(this);
		analyzer.createRequest();
	}

	@Override
	public void onCreateView() {
		setContentView(R.layout.activity_news);
		newsList = (ListView) findViewById(R.id.activity_news_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		newsList.setAdapter(adapter);
		newsList.setOnItemClickListener(this);
		showNews();
	}

	public void showNews() {
		List<ContentValues> list = DatabaseManager.getInstance(this).getNews();
		// With no list from the database, the rows and the news field stay as they were, so a
		// failed read never empties a list already shown.
		if (list == null)
			return;
		// The field is replaced together with the adapter's rows so that positions keep matching
		// in onItemClick.
		news = list;
		adapter.clear();
		for (ContentValues values : news) {
			adapter.add(values.getAsString("title"));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResult(Object result) {
		showNews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContentValues values = news.get(position);
		Intent intent = new Intent(this, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", values.getAsString("title"));
		bundle.putString("url", values.getAsString("url"));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up button closes the screen; the superclass still receives the item.
		if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}

}
