/*
 * Turns the exchange-list HTTP outcome into at most one listener call; result stays null after a
 * transport failure or a parse failure, and deliver then substitutes a fallback.
 */
package com.velnonex.subway.analyzer;

import android.content.ContentValues;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velnonex.subway.database.DatabaseManager;

class ExchangeListCallBack extends RequestCallBack<String> {
	final ExchangeListAnalyzer analyzer;
	/**
	 * Written only by onSuccess; onFailure leaves it null.
	 */
	Object result = null;

	ExchangeListCallBack(ExchangeListAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			result = analyzer.analyze(responseInfo.result, responseInfo.statusCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		deliver();
	}

	@Override
	public void onFailure(HttpException e, String error) {
		deliver();
	}

	private void deliver() {
		// a failed exchange answers -1; a failed fetch falls back to the locally stored user's scores
		if (result == null && analyzer.bodyParams != null) result = -1;
		if (result == null) {
			ContentValues user = DatabaseManager.getInstance(analyzer.context).getUser();
			// With no stored user or no scores value, result stays null and the listener is not
			// called at all.
			if (user != null) result = user.getAsInteger("scores");
		}
		if (result != null && analyzer.listener != null) analyzer.listener.onResult(result);
	}
}
