/*
 * Posts user profile fields with the bearer header to the update-user endpoint and can mirror the
 * same fields into the local T_USER row once the server returns code 0. analyze yields 0 or
 * UPDATE_FAIL; the reply goes to UpdateUserMessageCallBack.
 */
package com.velnonex.subway.analyzer;

import android.content.ContentValues;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velnonex.subway.database.DatabaseManager;
import com.velnonex.subway.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserMessageAnalyzer implements BaseAnalyzer {
	/**
	 * IMLoginActivity compares results against this value to detect a failed update.
	 */
	public static final int UPDATE_FAIL = -1;
	private Context context;
	private List<NameValuePair> bodyParams;
	ResultListener listener;
	private boolean isRefresh;

	public UpdateUserMessageAnalyzer(Context context, List<NameValuePair> bodyParams) {
		this.context = context;
		this.bodyParams = bodyParams;
	}

	/** 要同步的头像地址（和昵称），替换构造时给的参数 */
	public void setUrl(String portraitUri, String nickname, List<NameValuePair> others) {
		// The given list receives the added pairs itself, so a caller's list is changed in place;
		// a null list is replaced by a fresh one.
		bodyParams = others != null ? others : new ArrayList<NameValuePair>();
		bodyParams.add(new BasicNameValuePair("portraituri", portraitUri));
		if (nickname != null) bodyParams.add(new BasicNameValuePair("nickname", nickname));
	}

	/** 为 true 时，更新成功后把新的头像地址和昵称也存入本地用户 */
	public void setIsRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	@Override
	public String createRequest() {
		RequestParams params = new RequestParams();
		if (bodyParams != null) {
			params.addBodyParameter(bodyParams);
		}
		params.addHeader("Authorization", "Bearer " + Utils.getSecretToken(context));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://metro-backend.example/exchange/updateusermessage/",
				params, new UpdateUserMessageCallBack(this));
		return null;
	}

	@Override
	public Object analyze(String responseJSON, int httpState) {
		if (httpState > 400) return UPDATE_FAIL;
		try {
			if (new JSONObject(responseJSON).getInt("code") != 0) return UPDATE_FAIL;
			// Only the fields that were sent are copied, and only after the server accepted them.
			if (isRefresh && bodyParams != null) {
				ContentValues values = new ContentValues();
				for (NameValuePair pair : bodyParams) {
					// Pair names become T_USER columns, with portraituri renamed to url:
					// {portraituri=P, nickname=N} writes url=P and nickname=N, so any other pair
					// name must also be a T_USER column.
					values.put(pair.getName().equals("portraituri") ? "url" : pair.getName(), pair.getValue());
				}
				// The row is found by the same username string LoginAnalyzer stored.
				DatabaseManager.getInstance(context).updateUser(values, "" + Utils.getUserName());
			}
			return 0;
		} catch (JSONException e) {
			e.printStackTrace();
			return UPDATE_FAIL;
		}
	}

	@Override
	public void setOnCompleteListener(ResultListener listener) {
		this.listener = listener;
	}
}
