/*
 * Registers an account by POSTing the caller's parameters plus a user name, password and derived
 * email from Utils. Unlike its siblings, analyze itself calls the listener with the server code
 * and then returns 0. RegisterCallBack notifies the listener only when analyze returns -1. Each
 * reply therefore reaches the listener from only one of the two places.
 */
package com.velnonex.subway.analyzer;

import android.content.ContentValues;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velnonex.subway.util.Utils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAnalyzer implements BaseAnalyzer{
    Context context;
    private List<NameValuePair> bodyParams;
	ResultListener listener;

    public RegisterAnalyzer(Context context,List<NameValuePair> bodyParams){
        this.context =context;
        this.bodyParams = bodyParams;
    }
	@Override
	public String createRequest() {
		RequestParams params = new RequestParams();

		if (bodyParams != null) {
			params.addBodyParameter(bodyParams);
		}
        // Concatenating with "" makes the user name a String body value.
        params.addBodyParameter("username", "" + Utils.getUserName());
        params.addBodyParameter("password", Utils.getPassword());
		// The email is the user name with a fixed domain appended.
		params.addBodyParameter("email", Utils.getUserName()+"@163.com");
    	HttpUtils http = new HttpUtils();
    	
    	http.send(HttpRequest.HttpMethod.POST,"https://metro-backend.example/exchange/register/",
				params,new RegisterCallBack(this));	
		return null;

	}


	@Override
	public Object analyze(String responseJSON,int httpState) {
        // Above-400 replies return -1 without touching the listener, leaving RegisterCallBack to
        // report them.
        if(httpState>400)return -1;
		try {
			JSONObject json = new JSONObject(responseJSON);
			int code = json.getInt("code");
			// Called synchronously inside analyze, before it returns. The listener sees the raw
			// server code, including nonzero ones.
			if(listener!=null)listener.onResult(code);
		} catch (JSONException e) {
			e.printStackTrace();
            return -1;
		}

		// 0 here means the listener has already been told, so the callback stays silent.
		return 0;
	}
	/**
	 * Writes json's int under column into value and only logs on failure.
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
