// Stands in for the Baidu map SDK's BaiduMap: holds the route overlay put on the map (no tiles are drawn here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public static final class Marker {
        public final LatLng position;
        public final BitmapDescriptor icon;

        Marker(LatLng position, BitmapDescriptor icon) {
            this.position = position;
            this.icon = icon;
        }
    }

    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<LatLng> route = new ArrayList<LatLng>();
    OnMarkerClickListener markerClickListener;

    public void clear() {
        markers.clear();
        route.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(LatLng position, BitmapDescriptor icon) {
        Marker marker = new Marker(position, icon);
        markers.add(marker);
        return marker;
    }
}
