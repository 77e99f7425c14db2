// Stands in for the chart library's base chart view (obfuscated name d): settings, axis labels and the x animation of its charts.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public abstract class d extends View {
    protected String description = "Description";
    protected boolean drawYValues = true, drawVerticalGrid = true, drawGridBackground = true;
    protected final XLabels xLabels = new XLabels();
    protected final YLabels yLabels = new YLabels();
    /** Share of the x range drawn (animateX). */
    protected float phaseX = 1f;

    public d(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawYValues(boolean on) { drawYValues = on; }
    public void setDescription(String text) { description = text; }
    public void setDrawVerticalGrid(boolean on) { drawVerticalGrid = on; }
    public void setDrawGridBackground(boolean on) { drawGridBackground = on; }
    public XLabels getXLabels() { return xLabels; }
    public YLabels getYLabels() { return yLabels; }

    public void animateX(int millis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f).setDuration(millis);
        a.addUpdateListener(v -> { phaseX = (Float) v.getAnimatedValue(); invalidate(); });
        a.start();
    }
}
