// Stands in for the Baidu map SDK's TransitRouteOverlay: puts a transit route line (its points, start and end markers) on a BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private TransitRouteLine line;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        map = baiduMap;
    }

    public void setData(TransitRouteLine line) {
        this.line = line;
    }

    /** A null marker leaves that end unmarked. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public void addToMap() {
        if (line == null) return;
        for (TransitRouteLine.TransitStep step : line.getAllStep()) {
            if (step.getEntrance() != null) map.route.add(step.getEntrance());
            if (step.getExit() != null) map.route.add(step.getExit());
        }
        if (map.route.isEmpty()) return;
        if (getStartMarker() != null) map.addMarker(map.route.get(0), getStartMarker());
        if (getTerminalMarker() != null) map.addMarker(map.route.get(map.route.size() - 1), getTerminalMarker());
    }

    /** Nothing is drawn here, so there is no view to fit to the route. */
    public void zoomToSpan() {
    }
}
