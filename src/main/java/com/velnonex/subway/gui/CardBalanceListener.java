package com.velnonex.subway.gui;

import android.content.ContentValues;

import com.velnonex.subway.analyzer.ResultListener;
import com.velnonex.subway.database.DatabaseManager;

class CardBalanceListener implements ResultListener {
    final PersonalActivity activity;

    CardBalanceListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // A result other than ContentValues (-1 when the answer could not be read) falls back to
        // the stored user, as a failed request does; with no stored user the balance shows 0.
        if (!(result instanceof ContentValues))
            result = DatabaseManager.getInstance(activity).getUser();
        if (result == null) {
            activity.moneyNum.setText("0");
        } else {
            ContentValues values = (ContentValues) result;
            activity.moneyNum.setText("" + values.getAsInteger("money"));
        }

    }
}
