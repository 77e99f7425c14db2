// Stands in for the Baidu map SDK's PlanNode: a route end given by city and place name, or by location.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
    private final String key;

    private PlanNode(String key) {
        this.key = key;
    }

    public static PlanNode withCityNameAndPlaceName(String city, String name) {
        return new PlanNode(city + "/" + name);
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location.toString());
    }

    @Override
    public String toString() {
        return key;
    }
}
