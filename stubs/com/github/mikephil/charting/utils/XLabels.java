// Stands in for the chart library's XLabels: how the x axis labels are drawn.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class XLabels {
    public enum XLabelPosition { TOP, BOTTOM }

    public boolean centerText;
    public XLabelPosition position = XLabelPosition.TOP;
    public Typeface typeface;

    public void setCenterXLabelText(boolean center) { centerText = center; }
    public void setPosition(XLabelPosition position) { this.position = position; }
    public void setTypeface(Typeface typeface) { this.typeface = typeface; }
}
