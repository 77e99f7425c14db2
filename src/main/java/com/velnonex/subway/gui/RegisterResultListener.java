package com.velnonex.subway.gui;

import android.content.Intent;

import com.velnonex.subway.analyzer.ResultListener;
import com.velnonex.subway.util.PreferenceHelper;

/**
 * The backend's answer, whatever its code, counts as a registration and the flag is stored; -1 (no
 * answer) leaves it unset so the next start registers again. goToMain runs either way.
 */
class RegisterResultListener implements ResultListener {
    final BootActivity activity;
    final PreferenceHelper preferences;
    final Intent intent;

    RegisterResultListener(BootActivity activity, PreferenceHelper preferences, Intent intent) {
        this.activity = activity;
        this.preferences = preferences;
        this.intent = intent;
    }

    @Override
    public void onResult(Object result) {
        // 注册成功后不用验证登录，只需要设置注册成功，然后执行进入主界面步骤即可
        if (!Integer.valueOf(-1).equals(result)) preferences.putBoolean("is_register", true);
        activity.goToMain(intent);
    }
}
