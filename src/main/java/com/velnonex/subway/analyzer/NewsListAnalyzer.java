/*
 * Downloads news items newer than the locally cached ones and stores them through DatabaseManager.
 * createRequest reads the cached news, derives a seconds timestamp from their newest update time,
 * and sends a GET with it. NewsListCallBack passes the reply to analyze. analyze turns each "data"
 * entry into ContentValues, saves the batch, and returns only a status (0 or -1), not the items.
 */
package com.velnonex.subway.analyzer;

import android.content.ContentValues;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velnonex.subway.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListAnalyzer implements BaseAnalyzer{
    private Context context;
    private List<NameValuePair> bodyParams;
    ResultListener listener;
    /**
     * Refilled on every createRequest and used there only to find the newest update time.
     */
    private List<ContentValues> newsCache;

    public NewsListAnalyzer(Context context,List<NameValuePair> bodyParams){
        this.context =context;
        this.bodyParams = bodyParams;
    }
	@Override
	public String createRequest() {
		RequestParams params = new RequestParams();

		if (bodyParams != null) {
			params.addBodyParameter(bodyParams);
		}

        newsCache = DatabaseManager.getInstance(context).getNews();
    	HttpUtils http = new HttpUtils();
        // seconds after the newest cached update, shifted by the local time zone offset
        long timestamp =DatabaseManager.getInstance(context).getMaxUpdateTime(newsCache)/1000+1+TimeZone.getDefault().getRawOffset()/1000;
    	// The timestamp is built in three steps: integer division drops milliseconds, +1 skips
    	// items stamped in the newest cached second, and the raw zone offset is added. Example:
    	// newest 5,000 ms, offset 3,600,000 ms gives 5 + 1 + 3600 = 3606.
    	http.send(HttpRequest.HttpMethod.GET,"https://metro-backend.example/exchange/getnews/?timestamp="+timestamp,
				params,new NewsListCallBack(this));	
		return null;

	}


	@Override
	public Object analyze(String responseJSON,int httpState) {
        if(httpState>400)return -1;
		List<ContentValues> result =new ArrayList<ContentValues>();
		
		try {
			JSONObject newsJson = new JSONObject(responseJSON);
			// A nonzero code saves nothing yet still reaches the final return 0.
			if(newsJson.getInt("code")==0){
				JSONArray newsJsonArray = newsJson.getJSONArray("data");
				for(int i=0;i<newsJsonArray.length();i++){
					JSONObject newsObject = newsJsonArray.getJSONObject(i);
					ContentValues value =new ContentValues();
					// Any missing key throws JSONException, which drops the whole batch and
					// returns -1 before saveNews runs.
					value.put("update_time",newsObject.getString("update_time"));
					value.put("title", newsObject.getString("title"));
					value.put("build_time", newsObject.getString("build_time"));
					value.put("id", newsObject.getInt("id"));
					// Every fetched item starts unread.
					value.put("read", false);
					value.put("url", newsObject.getString("url"));
                    value.put("message",newsObject.getString("message"));
                    value.put("type",newsObject.getInt("type"));
					result.add(value);
				}
				// Saved only after every entry parsed, so a bad entry never leaves a partial
				// batch.
				DatabaseManager.getInstance(context).saveNews(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
            return -1;
		}
		return 0;
		
	}
	/**
	 * Writes json's int under column into value. Failures are logged and leave value untouched.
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
