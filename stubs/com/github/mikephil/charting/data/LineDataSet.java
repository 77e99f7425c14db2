// Stands in for the chart library's LineDataSet, keeping its obfuscated setter names: c(float) line width, b(float) circle radius, c(int) line colour, j(int) circle colour, b(int) circle hole colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
    private final List<Entry> entries;
    public float lineWidth = 1f, circleSize = 4f;
    public int lineColor = Color.rgb(140, 234, 255), circleColor = Color.rgb(140, 234, 255), holeColor = Color.WHITE;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public List<Entry> getEntries() { return entries; }

    public void c(float width) { lineWidth = width; }
    public void b(float size) { circleSize = size; }
    public void c(int color) { lineColor = color; }
    public void j(int color) { circleColor = color; }
    public void b(int color) { holeColor = color; }
}
