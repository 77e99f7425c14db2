/*
 * Gives a set listener an Integer: the parsed 0 or -1, or -1 when the try block throws or the
 * transport fails, the latter also toasting the library's error text.
 */
package com.velnonex.subway.analyzer;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class JoinGroupCallBack extends RequestCallBack<String> {
	final JoinGroupAnalyzer analyzer;

	JoinGroupCallBack(JoinGroupAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			// analyze returns only Integers, so the cast holds; the catch also covers the listener
			// call itself.
			int result = (Integer) analyzer.analyze(responseInfo.result, responseInfo.statusCode);
			if (analyzer.listener != null) analyzer.listener.onResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			if (analyzer.listener != null) analyzer.listener.onResult(-1);
		}
	}

	@Override
	public void onFailure(HttpException e, String error) {
		Toast.makeText(analyzer.context, error, Toast.LENGTH_SHORT).show();
		if (analyzer.listener != null) analyzer.listener.onResult(-1);
	}
}
