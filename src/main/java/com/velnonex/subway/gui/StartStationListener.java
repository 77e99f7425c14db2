package com.velnonex.subway.gui;

import com.velnonex.subway.ui.StationChooser;

/**
 * Shows the chosen start station on its tab and keeps its name for the route search.
 */
class StartStationListener
        implements StationChooser.OnStationChosenListener {

    final ShowMoneyActivity activity;

    StartStationListener(ShowMoneyActivity showMoneyActivity) {
        activity = showMoneyActivity;
    }

    @Override
    public void onStationChosen(String stationName) {
        activity.expandTabView.dismissPopup();
        activity.expandTabView.setTabText(stationName, 0);
        // The name gets the subway-station suffix. An ambiguous search retries once with the
        // suffix removed.
        activity.startStation = stationName + "-地铁站";
    }
}
