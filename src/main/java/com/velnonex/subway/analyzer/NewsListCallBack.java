/*
 * Hands the news-fetch status to the listener. That status is analyze's 0 or -1 on success, and -1
 * on transport failure or when analysis throws.
 */
package com.velnonex.subway.analyzer;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class NewsListCallBack extends RequestCallBack<String>{
	final NewsListAnalyzer analyzer;
	NewsListCallBack(NewsListAnalyzer analyzer){
		this.analyzer = analyzer;
	}
	@Override
	public void onStart() {

	}



	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Defaults to -1 so that an exception inside analyze is still reported as failure.
		Object result = -1;
		try {
			result = analyzer.analyze(responseInfo.result,responseInfo.statusCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(analyzer.listener!=null)analyzer.listener.onResult(result);
	}

	@Override
	public void onFailure(HttpException e, String error) {
		if(analyzer.listener!=null)analyzer.listener.onResult(-1);
	}

};
