package com.velnonex.subway.ui;

/**
 * A view the user picks a station from (StationListView).
 */
public interface StationChooser {

    void setOnSelectListener(OnStationChosenListener listener);

    String getShowText();

    interface OnStationChosenListener {
        void onStationChosen(String stationName);
    }
}
