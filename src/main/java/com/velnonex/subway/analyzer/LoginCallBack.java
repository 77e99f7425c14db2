/*
 * Reports a login to the listener only on success: a 0 from analyze calls onResult(0), while any
 * other result, an exception or a transport failure shows a toast and leaves the listener
 * uncalled.
 */
package com.velnonex.subway.analyzer;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velnonex.subway.R;

class LoginCallBack extends RequestCallBack<String> {
	final LoginAnalyzer analyzer;

	LoginCallBack(LoginAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Object result = null;
		try {
			result = analyzer.analyze(responseInfo.result, responseInfo.statusCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Comparing through Integer.valueOf(0).equals also covers the null left by an exception.
		if (Integer.valueOf(0).equals(result)) {
			if (analyzer.listener != null) analyzer.listener.onResult(0);
		} else {
			Toast.makeText(analyzer.context, R.string.login_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(HttpException e, String error) {
		Toast.makeText(analyzer.context, error, Toast.LENGTH_SHORT).show();
	}
}
