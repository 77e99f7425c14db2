// Stands in for the chart library's LineChart: draws its data sets as lines through their points, over a grid with axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;

/**
 * Unlike MPAndroidChart, this stub handles no touch, so there is no zoom, drag or tap highlight.
 * It also draws no legend.
 */
public class LineChart extends d {
    private LineData data;
    private final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        float t = 12 * getResources().getDisplayMetrics().density, max = 1;
        float l = t * 3, top = t * 1.5f, r = getWidth() - t, b = getHeight() - t * 2;
        // With no data this stub draws nothing, whereas MPAndroidChart writes a no-data message in
        // the view.
        if (data == null || r <= l || b <= top) return;
        for (LineDataSet set : data.getDataSets())
            for (Entry e : set.getEntries()) max = Math.max(max, e.getVal());
        int n = Math.max(data.getXVals().size(), 2), rows = Math.max(yLabels.labelCount, 2);
        float dx = (r - l) / (n - 1), ly = xLabels.position == XLabels.XLabelPosition.TOP ? top - t / 3 : b + t * 1.2f;
        p.setTextSize(t);
        p.setStrokeWidth(1);
        p.setColor(Color.rgb(240, 240, 240));
        if (drawGridBackground) c.drawRect(l, top, r, b, p);
        p.setTypeface(yLabels.typeface);
        for (int i = 0; i < rows; i++) {
            float y = b - (b - top) * i / (rows - 1);
            p.setColor(Color.LTGRAY);
            c.drawLine(l, y, r, y, p);
            p.setColor(Color.DKGRAY);
            c.drawText(String.valueOf(Math.round(max * i / (rows - 1))), 0, y + t / 3, p);
        }
        p.setTypeface(xLabels.typeface);
        for (int i = 0; i < data.getXVals().size(); i++) {
            String s = data.getXVals().get(i);
            c.drawText(s, l + i * dx - (xLabels.centerText ? p.measureText(s) / 2 : 0), ly, p);
            if (drawVerticalGrid) c.drawLine(l + i * dx, top, l + i * dx, b, p);
        }
        c.drawText(description, r - p.measureText(description), getHeight() - t / 3, p);
        for (LineDataSet set : data.getDataSets()) {
            float px = 0, py = 0;
            for (Entry e : set.getEntries()) {
                float x = l + e.getXIndex() * dx, y = b - (b - top) * e.getVal() / max;
                if (x > l + (r - l) * phaseX + 0.5f) break;
                p.setColor(set.lineColor);
                p.setStrokeWidth(set.lineWidth);
                if (px > 0) c.drawLine(px, py, x, y, p);
                p.setColor(set.circleColor);
                c.drawCircle(x, y, set.circleSize, p);
                p.setColor(set.holeColor);
                c.drawCircle(x, y, set.circleSize / 2, p);
                p.setColor(Color.DKGRAY);
                if (drawYValues) c.drawText(String.valueOf(Math.round(e.getVal())), x, y - set.circleSize - 2, p);
                px = x;
                py = y;
            }
        }
    }
}
