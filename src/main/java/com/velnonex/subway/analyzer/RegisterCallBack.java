/*
 * Completes registration reporting for RegisterAnalyzer, which already notifies the listener on a
 * parsed reply. This class only reports -1 cases and transport failures, the latter after a toast
 * with the error text.
 */
package com.velnonex.subway.analyzer;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class RegisterCallBack extends RequestCallBack<String>{
	final RegisterAnalyzer analyzer;
	RegisterCallBack(RegisterAnalyzer analyzer){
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
		// Stays null if analyze throws. The check below then skips the listener, so such an
		// exception goes unreported.
		Object result = null;
		try {
			result = analyzer.analyze(responseInfo.result,responseInfo.statusCode);
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Comparing through Integer.valueOf(-1).equals avoids unboxing a null result. Only an
		// exact -1 triggers the listener.
		if(Integer.valueOf(-1).equals(result) && analyzer.listener!=null)analyzer.listener.onResult(-1);
	}

	@Override
	public void onFailure(HttpException e, String error) {
        // A failure shows the error text, then reports -1.
        Toast.makeText(analyzer.context, error, Toast.LENGTH_SHORT).show();
        if(analyzer.listener!=null)analyzer.listener.onResult(-1);

	}

}
