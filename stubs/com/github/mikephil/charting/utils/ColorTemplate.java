// Stands in for the chart library's ColorTemplate: a pastel palette.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 250, 145), Color.rgb(250, 240, 145), Color.rgb(250, 205, 145),
            Color.rgb(145, 225, 250), Color.rgb(250, 145, 160)};
}
