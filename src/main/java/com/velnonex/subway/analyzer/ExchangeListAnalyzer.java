/*
 * Posts the given body parameters with a bearer header to the exchange-list endpoint.
 * ExchangeListCallBack feeds the reply to analyze and decides what the listener receives, reading
 * context, bodyParams and listener straight from these package-private fields.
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the user's score total and exchange records; a "scores" body parameter first exchanges
 * that many points. The records are stored in T_MESSAGE (a new one comes in unread); the listener
 * gets the total as an Integer.
 */
public class ExchangeListAnalyzer implements BaseAnalyzer {
	Context context;
	/**
	 * Null for a plain fetch; when set, a failure is reported to the listener as -1 instead of the
	 * locally stored fallback.
	 */
	List<NameValuePair> bodyParams;
	ResultListener listener;

	public ExchangeListAnalyzer(Context context, List<NameValuePair> bodyParams) {
		this.context = context;
		this.bodyParams = bodyParams;
	}

	@Override
	public String createRequest() {
		RequestParams params = new RequestParams();
		if (bodyParams != null) {
			params.addBodyParameter(bodyParams);
		}
		params.addHeader("Authorization", "Bearer " + Utils.getSecretToken(context));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://metro-backend.example/exchange/exchangelist/",
				params, new ExchangeListCallBack(this));
		// The reply arrives asynchronously, so nothing is returned here.
		return null;
	}

	@Override
	public Object analyze(String responseJSON, int httpState) {
		// Null lets the callback choose its fallback; statuses above 400 are not parsed.
		if (httpState > 400) return null;
		try {
			JSONObject json = new JSONObject(responseJSON);
			if (json.getInt("code") != 0) return null;
			JSONArray records = json.getJSONArray("records");
			// Each record is saved as soon as it is read: if a later record lacks a key, the
			// JSONException makes the result null, but the earlier rows stay stored.
			for (int i = 0; i < records.length(); i++) {
				JSONObject record = records.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("id", record.getInt("id"));
				values.put("state", record.getInt("state"));
				// getString also accepts numeric fields, so scores and times are stored as text,
				// matching the TEXT columns of T_MESSAGE.
				for (String key : new String[] { "account", "scores", "message", "build_time", "update_time" })
					values.put(key, record.getString(key));
				DatabaseManager.getInstance(context).saveMessage(values);
			}
			return json.getInt("scores");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setOnCompleteListener(ResultListener listener) {
		this.listener = listener;
	}
}
