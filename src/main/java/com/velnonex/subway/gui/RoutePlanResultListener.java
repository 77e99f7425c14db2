/*
 * Handles the Baidu Map transit route result for the start and end stations held by
 * ShowMoneyActivity, reading and writing that activity's fields directly. A failed search shows a
 * not-found toast unless silentSearch is set. An ambiguous-address result starts one new search
 * through activity.transitSearch with suggested or trimmed place names. A successful result draws
 * the first route line on baiduMap and passes the result to activity.onTransitResult. Walking,
 * driving and biking results do nothing.
 */
package com.velnonex.subway.gui;

import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.SuggestAddrInfo;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;

class RoutePlanResultListener
        implements OnGetRoutePlanResultListener {


    final ShowMoneyActivity activity;

    RoutePlanResultListener(ShowMoneyActivity showMoneyActivity) {
        activity = showMoneyActivity;
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        // Because && binds tighter than ||, this rejects a null result and every error other than
        // NO_ERROR and AMBIGUOUS_ROURE_ADDR, so only those two reach the branches below.
        if(transitRouteResult==null || transitRouteResult.error!=SearchResult.ERRORNO.NO_ERROR &&transitRouteResult.error!=SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
        {
            if(!this.activity.silentSearch)
                Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            // Resetting the flag lets the next search retry once more on ambiguity.
            this.activity.retriedWithSuggestion=false;
            return;
        }
        if(transitRouteResult.error== SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
        {
            //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
            if(this.activity.retriedWithSuggestion)
            {
                // A second ambiguous answer after the retry ends the search instead of retrying,
                // so an ambiguous lookup repeats at most once.
                if(!this.activity.silentSearch)
                    Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                this.activity.retriedWithSuggestion=false;
            }
            else
            {


                // The start and end suggestion lists may each be null or empty on their own, so
                // each side is resolved separately below.
                SuggestAddrInfo suggestAddrInfo1 = transitRouteResult.getSuggestAddrInfo();
                List<PoiInfo> suggestList1 = suggestAddrInfo1.getSuggestStartNode();
                List<PoiInfo> suggestList2= suggestAddrInfo1.getSuggestEndNode();

                PlanNode stNode = PlanNode.withCityNameAndPlaceName("北京", this.activity.startStation);
                PlanNode enNode = PlanNode.withCityNameAndPlaceName("北京", this.activity.endStation);
                if(suggestList1!=null && suggestList1.size()>0)
                {
                    // The first suggestion replaces the stored station name, and the node switches
                    // from city plus place name to the suggestion's coordinates.
                    this.activity.startStation=suggestList1.get(0).name;
                    stNode = PlanNode.withLocation(suggestList1.get(0).location);
                }
                else
                {
                    // Without suggestions the suffix is trimmed, e.g. "A-地铁站" becomes "A-".
                    // Because of tmp>0, a name that starts with the suffix or lacks it stays
                    // unchanged before the search by place name in the fixed city.
                    int tmp = this.activity.startStation.lastIndexOf("地铁站");
                    if(tmp>0)
                    {
                        this.activity.startStation=this.activity.startStation.substring(0, tmp);
                    }
                    stNode = PlanNode.withCityNameAndPlaceName("北京", this.activity.startStation);
                }
                if(suggestList2!=null && suggestList2.size()>0)
                {
                    this.activity.endStation=suggestList2.get(0).name;
                    enNode = PlanNode.withLocation(suggestList2.get(0).location);
                }
                else
                {
                    int tmp = this.activity.endStation.lastIndexOf("地铁站");
                    if(tmp>0)
                    {
                        this.activity.endStation=this.activity.endStation.substring(0, tmp);
                    }
                    enNode = PlanNode.withCityNameAndPlaceName("北京", this.activity.endStation);
                }
                // The flag is set before searching so that an ambiguous answer to this retry takes
                // the give-up branch above.
                this.activity.retriedWithSuggestion=true;
                activity.transitSearch(stNode, enNode);
            }
        }
        else if(transitRouteResult.error== SearchResult.ERRORNO.NO_ERROR)
        {
            //成功
            this.activity.retriedWithSuggestion=false;
            this.activity.baiduMap.clear();
            // RouteOverlay is an inner class of ShowMoneyActivity, so it is built on the activity
            // instance. It also becomes the map's marker click listener, and zoomToSpan fits the
            // camera to the first route line only.
            ShowMoneyActivity.RouteOverlay overlay = activity.new RouteOverlay(this.activity.baiduMap);
            this.activity.baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(transitRouteResult.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();

            // routeLength is only updated for searches that are not silent.
            int allroadCount = this.activity.onTransitResult(transitRouteResult);
            if(!this.activity.silentSearch)
                this.activity.routeLength=allroadCount;
            // Message 0 is sent after 500 ms, and only when a line with subway steps was found.
            if(allroadCount!=0)
                this.activity.handler.sendEmptyMessageDelayed(0,500);
            else {
                // A count of zero is reported to the user as not found, even though the search
                // itself returned NO_ERROR.
                if (!this.activity.silentSearch)
                    Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {


    }
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {



    }
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }
}
