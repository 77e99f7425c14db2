package com.velnonex.subway.gui;

import android.content.ContentValues;

import com.velnonex.subway.analyzer.ResultListener;

class CardBalanceListener implements ResultListener {
    final PersonalActivity activity;

    CardBalanceListener(PersonalActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // A null result shows a balance of 0; otherwise the "money" value from the ContentValues
        // is shown.
        if (result == null) {
            activity.moneyText.setText("0");
        } else {
            ContentValues values = (ContentValues) result;
            activity.moneyText.setText("" + values.getAsInteger("money"));
        }

    }
}
