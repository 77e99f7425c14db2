/*
 * After the boot login answers, starts a user-info request through UserMessageAnalyzer, then opens
 * the intent given at construction and finishes BootActivity. The result must be an Integer,
 * because the cast runs before navigation; its value never changes the path taken.
 */
package com.velnonex.subway.gui;

import android.content.Intent;

import com.velnonex.subway.analyzer.ResultListener;
import com.velnonex.subway.analyzer.UserMessageAnalyzer;

class BootResultListener implements ResultListener {
    final BootActivity activity;
    final Intent intent;

    BootResultListener(BootActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onResult(Object result) {
        // 默认用户登录成功了
        // 得到用户信息
        UserMessageAnalyzer userMessageAnalyzer = new UserMessageAnalyzer(activity, null);
        userMessageAnalyzer.createRequest();
        int code = (Integer) result;
        activity.startActivity(intent);
        activity.finish();
    }
}
