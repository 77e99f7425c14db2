// Stands in for the Baidu map SDK's BaiduMap: holds the route overlay put on the map (no tiles are drawn here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
    }

    public static final class Marker {
    }

    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<LatLng> route = new ArrayList<LatLng>();

    public void clear() {
        markers.clear();
        route.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public Marker addMarker(LatLng position, BitmapDescriptor icon) {
        Marker marker = new Marker();
        markers.add(marker);
        return marker;
    }
}
