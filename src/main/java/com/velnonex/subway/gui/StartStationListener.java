package com.velnonex.subway.gui;

import com.velnonex.subway.ui.StationChooser;

/**
 * Marks the chosen start station on the subway map and keeps its name for the route search.
 */
class StartStationListener
        implements StationChooser.OnStationChosenListener {

    final ShowMoneyActivity activity;

    StartStationListener(ShowMoneyActivity showMoneyActivity) {
        activity = showMoneyActivity;
    }

    @Override
    public void onStationChosen(String stationName) {
        activity.subwayMap.clearMarks();
        activity.subwayMap.markStation(stationName, 0);
        // The name gets the subway-station suffix. An ambiguous search retries once with the
        // suffix removed.
        activity.startPlaceName = stationName + "-地铁站";
    }
}
