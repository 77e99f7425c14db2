// Stands in for the Baidu map SDK's TransitRouteResult.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
    private final List<TransitRouteLine> lines;
    private final SuggestAddrInfo suggest;

    public TransitRouteResult(ERRORNO error, List<TransitRouteLine> lines, SuggestAddrInfo suggest) {
        super(error);
        this.lines = lines != null ? lines : new ArrayList<TransitRouteLine>();
        this.suggest = suggest;
    }

    public List<TransitRouteLine> getRouteLines() { return lines; }
    public SuggestAddrInfo getSuggestAddrInfo() { return suggest; }
}
