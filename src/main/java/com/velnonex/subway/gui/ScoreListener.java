/*
 * Stores the Integer score result on PersonalActivity and shows it in scoreNum; showNewsCount runs
 * only after the score has been updated.
 */
package com.velnonex.subway.gui;

import com.velnonex.subway.analyzer.ResultListener;

class ScoreListener implements ResultListener {
    final PersonalActivity activity;

    ScoreListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        activity.score = (Integer) result;
        activity.scoreNum.setText("" + activity.score);
        activity.showNewsCount();
    }
}
