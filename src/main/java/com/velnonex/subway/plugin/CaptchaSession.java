/*
 * Keeps one session with the card-query backend and downloads captcha images for it. The
 * WebViewClient from getWebViewClient starts the session request after each page load until a
 * session id is held. That id then goes into the captcha download URL, and getSessionId and
 * getHttpUtils let the caller send the query on the same session and HTTP client.
 */
package com.velnonex.subway.plugin;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velnonex.subway.R;
import com.velnonex.subway.ui.MyDialog;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查卡网站的会话：网页加载完后取得jsessionid（进度条随之隐藏），之后按这个会话下载验证码图片，交给对话框显示。
 */
public class CaptchaSession {
	private final Activity activity;
	private final SmoothProgressBar progressBar;
	private final HttpUtils http = new HttpUtils();
	/**
	 * Null until the session reply is parsed; isInitialized tests only this.
	 */
	private String sessionId;

	public CaptchaSession(Activity activity, SmoothProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	public WebViewClient getWebViewClient() {
		return new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Page loads after the id arrives start no new request; while a request is still
				// out, another finished page can start a second one.
				if (!isInitialized())
					startSession();
			}
		};
	}

	private void startSession() {
		http.send(HttpRequest.HttpMethod.GET, "http://backend.example/card/session/",
				new RequestParams(), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							// If the reply is not JSON with a "jsessionid" string, the id stays
							// null and the next finished page tries again.
							sessionId = new JSONObject(info.result).getString("jsessionid");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressBar.setVisibility(View.GONE);
						Toast.makeText(activity, R.string.query_fail, Toast.LENGTH_SHORT).show();
					}
				});
	}

	public boolean isInitialized() {
		return sessionId != null;
	}

	/**
	 * 下载当前会话的验证码图片到缓存目录，再在对话框里显示；进度条留到查询结束。
	 */
	public void downloadCaptcha(final MyDialog dialog) {
		progressBar.setVisibility(View.VISIBLE);
		// Every download goes to the same file name in the cache directory.
		File file = new File(activity.getCacheDir(), "captcha.png");
		http.download("http://backend.example/card/captcha/?jsessionid=" + sessionId,
				file.getAbsolutePath(), new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> info) {
						dialog.show(info.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressBar.setVisibility(View.GONE);
						Toast.makeText(activity, R.string.query_fail, Toast.LENGTH_SHORT).show();
					}
				});
	}

	public String getSessionId() {
		return sessionId;
	}

	public HttpUtils getHttpUtils() {
		return http;
	}
}
