/*
 * xUtils HTTP callback for the card query: both outcomes hide QueryCardActivity's progress bar
 * first. A failure shows the query_fail toast, and a success passes the response body to
 * parseResult.
 */
package com.velnonex.subway.gui;

import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velnonex.subway.R;

class QueryCardCallback extends RequestCallBack<String> {
    final QueryCardActivity activity;

    QueryCardCallback(QueryCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.query_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        activity.progressBar.setVisibility(View.GONE);
        // info.result is the body as a String, matching the RequestCallBack<String> type.
        activity.parseResult(info.result);
    }
}
