/*
 * Asks the server to remove the user from a named group. Call setGroupName before createRequest,
 * which POSTs the group with a bearer token and returns null. QuitGroupCallBack sends the reply to
 * analyze, which maps it to 0 for success or -1 otherwise.
 */
package com.velnonex.subway.analyzer;

import android.content.ContentValues;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velnonex.subway.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class QuitGroupAnalyzer implements BaseAnalyzer {
    /**
     * Package-private so QuitGroupCallBack can reach it for its failure toast.
     */
    Context context;
    private String groupName;
    ResultListener listener;

    public QuitGroupAnalyzer(Context context) {
        this.context = context;

    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
	public String createRequest() {
		RequestParams params = new RequestParams();
        params.addHeader("Authorization", "Bearer " + Utils.getSecretToken(context));
        // groupName is read here at send time, so later setGroupName calls do not affect a request
        // already sent.
        params.addBodyParameter("group", groupName);
    	HttpUtils http = new HttpUtils();
    	
    	http.send(HttpRequest.HttpMethod.POST,"https://metro-backend.example/exchange/quitgroup/",
				params,new QuitGroupCallBack(this));	
		return null;

	}


	@Override
	public Object analyze(String responseJSON,int httpState) {
        if(httpState>400)return -1;
		try {
			JSONObject json = new JSONObject(responseJSON);
            // Only code 200 counts as success. optInt yields 0 for an absent code, so {"code":0}
            // or {} both give -1.
            return json.optInt("code") == 200 ? 0 : -1;
		} catch (JSONException e) {
			e.printStackTrace();
            return -1;
		}

	}
	/**
	 * Copies one int column from json into value and logs a missing or non-int key.
	 */
	public void putIntFromJson(ContentValues value,String column,JSONObject json) {
		try {
			value.put(column, json.getInt(column));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setOnCompleteListener(ResultListener listener) {
		this.listener = listener;
		
	}


}
