/*
 * Delivers the user-profile result to the listener. When no result was produced, it falls back to
 * the locally stored user from DatabaseManager. On transport failure the listener also gets the
 * stored user rather than an error code.
 */
package com.velnonex.subway.analyzer;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velnonex.subway.database.DatabaseManager;

class UserMessageCallBack extends RequestCallBack<String>{
	final UserMessageAnalyzer analyzer;
	UserMessageCallBack(UserMessageAnalyzer analyzer){
		this.analyzer = analyzer;
	}
	/**
	 * Shared by onSuccess and onFailure on this instance. It is still null in onFailure unless
	 * onSuccess ran first.
	 */
	Object result = null;
	@Override
	public void onStart() {

	}



	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
            // analyze returns -1, not null, for bad replies. The fallback below fires only when
            // analyze throws.
            result = analyzer.analyze(responseInfo.result,responseInfo.statusCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // fall back to the locally stored user when nothing was parsed
        if(result ==null)result = DatabaseManager.getInstance(analyzer.context).getUser();
		if(analyzer.listener != null)analyzer.listener.onResult(result);
	}

	@Override
	public void onFailure(HttpException e, String error) {
        // With result still null, a failed request hands the listener the stored user.
        if(result ==null)result = DatabaseManager.getInstance(analyzer.context).getUser();
		if(analyzer.listener != null)analyzer.listener.onResult(result);
	}

};
