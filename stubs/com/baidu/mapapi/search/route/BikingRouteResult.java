// Stands in for the Baidu map SDK's BikingRouteResult (the app searches transit routes only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
    public BikingRouteResult(ERRORNO error) {
        super(error);
    }
}
