// Stands in for the Baidu map SDK's VehicleInfo: the line a transit step rides.
package com.baidu.mapapi.search.core;

public class VehicleInfo {
    private final String title;

    public VehicleInfo(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }
}
