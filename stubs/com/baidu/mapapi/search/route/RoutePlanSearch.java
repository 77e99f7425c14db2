// Stands in for the Baidu map SDK's RoutePlanSearch: the route server can't be had, so it answers from the routes set on it (else RESULT_NOT_FOUND), on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.HashMap;
import java.util.Map;

public class RoutePlanSearch {
    /** Answers the server would give, by "from -> to" (PlanNode.toString of each end). */
    private static final Map<String, TransitRouteResult> routes = new HashMap<String, TransitRouteResult>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    /** Sets what a transit search between these two ends answers; null forgets it. */
    public static void setTransitAnswer(PlanNode from, PlanNode to, TransitRouteResult result) {
        if (result == null) routes.remove(from + " -> " + to);
        else routes.put(from + " -> " + to, result);
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (option.from == null || option.to == null) return false;
        TransitRouteResult known = routes.get(option.from + " -> " + option.to);
        final TransitRouteResult result = known != null ? known
                : new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
