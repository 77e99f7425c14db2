/*
 * Shows a web page in a WebView with an action-bar title, both taken from the "title" and "url"
 * extras of the launching intent. onCreate builds the view and its settings before loading the
 * page. A WebViewClient shows a progress bar while a page loads and turns mailto links into a send
 * intent offered through a chooser. On older platform versions, images are held back during
 * loading and switched on when the page finishes.
 */
package com.velnonex.subway.gui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnonex.subway.BaseActivity;
import com.velnonex.subway.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private SmoothProgressBar progressBar;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView();
        loadPage();
    }

    public void loadPage() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
        } else {
            // Without extras it loads an empty URL under the about_calculator title.
            url = "";
            title = getString(R.string.about_calculator);
        }
        webView.loadUrl(url);
        setOnBackActionBar(title, R.layout.layout_actionbar_noright);
    }

    @Override
    public void onCreateView() {
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.activity_webview_content);
        progressBar = (SmoothProgressBar) findViewById(R.id.activity_webview_progress);
        initWebSettings();
        // On API 19 and up images load at once. Below that they stay off until onPageFinished
        // turns them on, so text appears first.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    public void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebClient());
    }

    public void addJsBridge(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Home finishes the activity; every item still falls through to the superclass, and its
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    private class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("mailto:") && url.trim().length() > 7) {
                String[] emails = {url.trim().substring(7, url.length()) };
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
                emailIntent.putExtra(Intent.EXTRA_CC, "");
                emailIntent.setType("plain/text");
                emailIntent.putExtra(Intent.EXTRA_TEXT, webView.getSettings().getUserAgentString());
                startActivity(Intent.createChooser(emailIntent, "请选择邮件发送软件"));
            }
            // Returns true for every URL, so the WebView never follows a clicked link itself; only
            // loadUrl changes the page.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns images on once the page is done, which covers the pre-19 case where they were
            // off during loading.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

}
