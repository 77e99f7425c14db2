package com.velnonex.subway.gui;

import com.velnonex.subway.ui.StationChooser;

/**
 * Shows the chosen end station on its tab and keeps its name for the route search.
 */
class EndStationListener
        implements StationChooser.OnStationChosenListener {

    final ShowMoneyActivity activity;

    EndStationListener(ShowMoneyActivity showMoneyActivity) {
        activity = showMoneyActivity;
    }

    @Override
    public void onStationChosen(String stationName) {
        activity.expandTabView.dismissPopup();
        // Index 1 is the end station's tab. The start listener uses index 0.
        activity.expandTabView.setTabText(stationName, 1);
        activity.endStation = stationName + "-地铁站";
    }
}
