// Stands in for the chart library's LineData: x labels and the line data sets over them.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final List<LineDataSet> sets;

    public LineData(List<String> xVals, List<LineDataSet> sets) {
        this.xVals = xVals;
        this.sets = sets;
    }

    public List<String> getXVals() { return xVals; }
    public List<LineDataSet> getDataSets() { return sets; }
}
