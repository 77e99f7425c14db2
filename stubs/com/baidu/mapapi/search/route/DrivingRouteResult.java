// Stands in for the Baidu map SDK's DrivingRouteResult (the app searches transit routes only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
    public DrivingRouteResult(ERRORNO error) {
        super(error);
    }
}
