/*
 * Tells apart the two results that arrive in onResult by syncAnalyzer: when it is unset the result
 * is the address update, and when it is set the result is the sync.
 */
package com.velnonex.subway.gui;

import com.velnonex.subway.analyzer.UpdateUserMessageAnalyzer;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 进入聊天时设置头像：与 IMSettingActivity 同一个界面。头像地址更新到服务器后，上传才算完成，
 * IconUploadHandler 再在后台同步一次（syncAnalyzer）；每次上传成功后的同步都刷新本地保存的用户。
 */
public class IMLoginActivity extends IMSettingActivity {

	UpdateUserMessageAnalyzer syncAnalyzer;
	boolean needRefresh = true;

	/**
	 * The image address is built from the key set in onActivityResult.
	 */
	String getRequestUrl() {
		return "http://images.example/" + uploadKey;
	}

	@Override
	public void onResult(Object result) {
		if (syncAnalyzer != null) {// 同步结束
			syncAnalyzer = null;
			super.onResult(result);
			return;
		}
		// A null or -1 result counts as failure; success prepares an empty-bodied sync analyzer
		// that reports back here.
		boolean success = result != null && !result.equals(UpdateUserMessageAnalyzer.UPDATE_FAIL);
		if (success) {
			needRefresh = true;
			syncAnalyzer = new UpdateUserMessageAnalyzer(this, new ArrayList<NameValuePair>());
			syncAnalyzer.setOnCompleteListener(this);
		}
		new IconUploadHandler(this).obtainMessage(0, success).sendToTarget();
	}

}
