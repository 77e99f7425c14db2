package com.velnonex.subway.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnonex.subway.offline.PathFinder;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A tab's list of the stations of the offline network; a click chooses one.
 */
public class StationListView extends LinearLayout implements StationChooser, AdapterView.OnItemClickListener {

    /** The tab titles of ShowMoneyActivity.initTabs, in the order it makes the lists (start, then end). */
    private static final String[] TAB_TITLES = {"出发站", "到达站"};
    private static final Map<Context, Integer> madeIn = new WeakHashMap<Context, Integer>();
    private final List<String> stations;
    private final String title;
    private String chosen;
    private OnStationChosenListener listener;

    public StationListView(Context context) {
        super(context);
        Integer made = madeIn.get(context);
        int index = made == null ? 0 : made;
        madeIn.put(context, index + 1);
        title = TAB_TITLES[index % TAB_TITLES.length];

        PathFinder finder = new PathFinder();
        finder.initNode(context);
        stations = finder.getStations();
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, stations));
        list.setOnItemClickListener(this);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setOnSelectListener(OnStationChosenListener listener) {
        this.listener = listener;
    }

    /** The chosen station, or the tab's title until one is chosen (isRouteValid refuses the title). */
    @Override
    public String getShowText() {
        return chosen != null ? chosen : title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        chosen = stations.get(position);
        if (listener != null) {
            listener.onStationChosen(chosen);
        }
    }
}
