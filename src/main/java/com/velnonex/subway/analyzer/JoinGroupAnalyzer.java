/*
 * Posts a group id with the bearer header to the join-group endpoint; JoinGroupCallBack calls
 * analyze and passes its 0 (joined) or -1 to the listener. One instance can be reused, because
 * each createRequest sends whatever groupId setGroup stored last.
 */
package com.velnonex.subway.analyzer;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velnonex.subway.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinGroupAnalyzer implements BaseAnalyzer {
	Context context;
	private String groupId;
	ResultListener listener;

	public JoinGroupAnalyzer(Context context) {
		this.context = context;
	}

	// the backend knows a group by its id; the name is not sent
	public void setGroup(String id, String name) {
		this.groupId = id;
	}

	@Override
	public String createRequest() {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", "Bearer " + Utils.getSecretToken(context));
		params.addBodyParameter("group", groupId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://metro-backend.example/exchange/joingroup/",
				params, new JoinGroupCallBack(this));
		return null;
	}

	@Override
	public Object analyze(String responseJSON, int httpState) {
		// Unlike the other analyzers, this endpoint reports success with code 200; optInt yields 0
		// when code is missing, which counts as failure.
		if (httpState > 400) return -1;
		try {
			return new JSONObject(responseJSON).optInt("code") == 200 ? 0 : -1;
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public void setOnCompleteListener(ResultListener listener) {
		this.listener = listener;
	}
}
