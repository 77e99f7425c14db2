// Stands in for the chart library's YLabels: how the y axis labels are drawn.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class YLabels {
    public int labelCount = 6;
    public Typeface typeface;

    public void setTypeface(Typeface typeface) { this.typeface = typeface; }
    public void setLabelCount(int count) { labelCount = count; }
}
