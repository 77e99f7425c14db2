/*
 * Posts the device account, plus any extra body parameters, to the login endpoint without a bearer
 * header. LoginCallBack runs analyze, which stores the returned token in T_USER before the
 * listener hears of success.
 */
package com.velnonex.subway.analyzer;

import android.content.ContentValues;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velnonex.subway.database.DatabaseManager;
import com.velnonex.subway.util.Utils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user in and saves the access token in T_USER; the listener gets 0 once it is saved.
 */
public class LoginAnalyzer implements BaseAnalyzer {
	Context context;
	private List<NameValuePair> bodyParams;
	ResultListener listener;

	public LoginAnalyzer(Context context, List<NameValuePair> bodyParams) {
		this.context = context;
		this.bodyParams = bodyParams;
	}

	@Override
	public String createRequest() {
		RequestParams params = new RequestParams();
		if (bodyParams != null) {
			params.addBodyParameter(bodyParams);
		}
		// The same "" + Utils.getUserName() string keys the stored row and
		// UpdateUserMessageAnalyzer's later updateUser call, so both must be built the same way.
		params.addBodyParameter("username", "" + Utils.getUserName());
		params.addBodyParameter("password", Utils.getPassword());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://metro-backend.example/exchange/login/",
				params, new LoginCallBack(this));
		return null;
	}

	@Override
	public Object analyze(String responseJSON, int httpState) {
		// Statuses above 400, a nonzero code, a missing field or a failed save all come out as -1.
		if (httpState > 400) return -1;
		try {
			JSONObject json = new JSONObject(responseJSON);
			if (json.getInt("code") == 0) {
				ContentValues value = new ContentValues();
				value.put("username", "" + Utils.getUserName());
				value.put("access", json.getString("access_token"));
				// expires is an absolute time in milliseconds: expires_in of 7200 seconds received
				// at time t stores t + 7,200,000.
				value.put("expires", System.currentTimeMillis() + json.getLong("expires_in") * 1000);
				value.put("grant_type", json.getString("token_type"));
				return DatabaseManager.getInstance(context).saveUser(value) ? 0 : -1;
			}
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
