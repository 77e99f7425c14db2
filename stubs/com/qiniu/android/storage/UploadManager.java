// Stand-in for the Qiniu client's UploadManager: a multipart POST (key, token, file) to
// http://upload.example/, which goes, like every ".example" host, to the backend stand-in named by
// System property subway.backend.url. Runs on a background thread; completes on the main looper.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UploadManager {
	/**
	 * The options argument is ignored here. In the Qiniu client, UploadOptions carry extra params,
	 * a mime type, a progress handler and a cancellation signal.
	 */
	public void put(final byte[] data, final String key, final String token, final UpCompletionHandler handler,
			Object options) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				String error = null;
				JSONObject json = null;
				try {
					String base = System.getProperty("subway.backend.url", "http://upload.example");
					HttpURLConnection conn = (HttpURLConnection) new URL(base + "/").openConnection();
					String boundary = "----qiniu" + System.nanoTime();
					conn.setDoOutput(true);
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = conn.getOutputStream();
					String head = "--" + boundary + "\r\n";
					out.write((head + "Content-Disposition: form-data; name=\"key\"\r\n\r\n" + key + "\r\n"
							+ head + "Content-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n"
							+ head + "Content-Disposition: form-data; name=\"file\"; filename=\"" + key
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					out.write(data);
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					for (int n; in != null && (n = in.read(b)) > 0;) buf.write(b, 0, n);
					conn.disconnect();
					json = new JSONObject(buf.toString("UTF-8"));
					if (code != 200) error = json.optString("error", "HTTP " + code);
				} catch (Exception e) {
					error = e.toString();
				}
				final ResponseInfo info = new ResponseInfo(code, error);
				final JSONObject response = json;
				main.post(new Runnable() {
					@Override
					public void run() {
						handler.complete(key, info, response);
					}
				});
			}
		}).start();
	}
}
