/*
 * Sends a GET that carries only the bearer header to the upload-token endpoint.
 * UploadTokenCallBack runs analyze and forwards its value, so a listener must check whether it
 * received a String or an Integer.
 */
package com.velnonex.subway.analyzer;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velnonex.subway.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for an upload token: the listener gets the token String, or the Integer -1 on failure.
 */
public class UploadTokenAnalyzer implements BaseAnalyzer {
	Context context;
	ResultListener listener;

	public UploadTokenAnalyzer(Context context) {
		this.context = context;
	}

	@Override
	public String createRequest() {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", "Bearer " + Utils.getSecretToken(context));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, "https://metro-backend.example/exchange/uploadtoken/",
				params, new UploadTokenCallBack(this));
		return null;
	}

	@Override
	public Object analyze(String responseJSON, int httpState) {
		// Statuses above 400, a nonzero code or a malformed body all give -1; only code 0 with a
		// token field gives the String.
		if (httpState > 400) return -1;
		try {
			JSONObject json = new JSONObject(responseJSON);
			if (json.getInt("code") == 0) return json.getString("token");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public void setOnCompleteListener(ResultListener listener) {
		this.listener = listener;
	}
}
