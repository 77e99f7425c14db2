/*
 * Passes whatever UpdateUserMessageAnalyzer.analyze returns straight to the listener. When the
 * request itself fails, it sends that class's UPDATE_FAIL constant instead.
 */
package com.velnonex.subway.analyzer;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class UpdateUserMessageCallBack extends RequestCallBack<String>{
	final UpdateUserMessageAnalyzer analyzer;
	UpdateUserMessageCallBack(UpdateUserMessageAnalyzer analyzer){
		this.analyzer = analyzer;
	}
	/**
	 * Stays null when analyze throws, so the listener then receives null.
	 */
	Object result =null;
	@Override
	public void onStart() {

	}



	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			 result =analyzer.analyze(responseInfo.result,responseInfo.statusCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(analyzer.listener!=null)analyzer.listener.onResult(result);
	}

	@Override
	public void onFailure(HttpException e, String error) {
		// Transport failures use UPDATE_FAIL rather than -1.
		if(analyzer.listener!=null)analyzer.listener.onResult(UpdateUserMessageAnalyzer.UPDATE_FAIL);
	}

};
