// Stand-in for xUtils' HttpUtils: real HTTP on a background thread, callbacks on the main looper.
// Hosts ending in ".example" go to the backend stand-in named by System property subway.backend.url.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

public class HttpUtils {
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		start(method, url, params, callBack, null);
	}

	/** GETs url into the file target; the callback's result is that File. */
	public void download(String url, String target, RequestCallBack<File> callBack) {
		// xUtils streams a download into the file. This stub instead holds the whole body in
		// memory and writes the file only after all of it has arrived.
		start(HttpRequest.HttpMethod.GET, url, new RequestParams(), callBack, new File(target));
	}

	/**
	 * Unlike xUtils, this stub never calls onLoading with progress, and it returns no handler that
	 * could cancel the request.
	 */
	private <T> void start(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack,
			File target) {
		callBack.onStart();
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> main.post(answer(method, url, params, callBack, target))).start();
	}

	@SuppressWarnings("unchecked")
	private <T> Runnable answer(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack, File target) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair p : params.getBodyParams()) {
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			boolean get = method == HttpRequest.HttpMethod.GET;
			if (get && form.length() > 0) url += (url.contains("?") ? "&" : "?") + form;
			HttpURLConnection conn = (HttpURLConnection) new URL(rewrite(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			for (NameValuePair h : params.getHeaders()) conn.setRequestProperty(h.getName(), h.getValue());
			if (!get) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			String reason = conn.getResponseMessage() != null ? conn.getResponseMessage() : "HTTP " + code;
			byte[] body = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
			conn.disconnect();
			if (code >= 400) return () -> callBack.onFailure(new HttpException(reason, null), reason);
			Object result = new String(body, "UTF-8");
			if (target != null) {
				try (FileOutputStream out = new FileOutputStream(target)) {
					out.write(body);
				}
				result = target;
			}
			ResponseInfo<T> info = new ResponseInfo<T>((T) result, code);
			return () -> callBack.onSuccess(info);
		} catch (IOException e) {
			String msg = e.getMessage() != null ? e.getMessage() : e.toString();
			return () -> callBack.onFailure(new HttpException(msg, e), msg);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		if (in == null) return new byte[0];
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
		in.close();
		return buf.toByteArray();
	}

	private static String rewrite(String url) throws IOException {
		URL u = new URL(url);
		String base = System.getProperty("subway.backend.url");
		if (base == null || !u.getHost().endsWith(".example")) return url;
		return base + (u.getFile().isEmpty() ? "/" : u.getFile());
	}
}
