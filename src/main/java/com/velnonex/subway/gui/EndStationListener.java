package com.velnonex.subway.gui;

import com.velnonex.subway.ui.StationChooser;

/**
 * Marks the chosen end station on the subway map and keeps its name for the route search.
 */
class EndStationListener
        implements StationChooser.OnStationChosenListener {

    final ShowMoneyActivity activity;

    EndStationListener(ShowMoneyActivity showMoneyActivity) {
        activity = showMoneyActivity;
    }

    @Override
    public void onStationChosen(String stationName) {
        activity.subwayMap.clearMarks();
        // Index 1 marks the end station. The start listener uses index 0.
        activity.subwayMap.markStation(stationName, 1);
        activity.endPlaceName = stationName + "-地铁站";
    }
}
