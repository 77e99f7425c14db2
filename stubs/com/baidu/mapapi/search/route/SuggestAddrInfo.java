// Stands in for the Baidu map SDK's SuggestAddrInfo: places offered for an ambiguous start or end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class SuggestAddrInfo {
    private final List<PoiInfo> start, end;

    public SuggestAddrInfo(List<PoiInfo> start, List<PoiInfo> end) {
        this.start = start;
        this.end = end;
    }

    public List<PoiInfo> getSuggestStartNode() { return start; }
    public List<PoiInfo> getSuggestEndNode() { return end; }
}
