// Stand-in for the chart library's LineDataSet (fork): a line; every mode is drawn as a plain polyline.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    /** LINEAR and CUBIC_BEZIER, plus the fork's indicator styles. */
    public enum Mode {
        LINEAR, CUBIC_BEZIER, CUBIC_QIANKUNDUO, CUBIC_QIANKUNJUJI, CUBIC_QIANKUNfill, CUBIC_QIANKUNfill1,
        CUBIC_QIANKUNICON, CUBIC_QIANKUN0, CUBIC_QIANKUNTIAN
    }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = 1f, mCircleRadius = 4f;
    private boolean mDrawCircles = true, mDrawCircleHole = true, mDrawFilled;
    private int mFillColor = android.graphics.Color.rgb(140, 234, 255);

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) { mMode = mode; }

    public Mode getMode() { return mMode; }

    public void setLineWidth(float width) { mLineWidth = width; }

    public float getLineWidth() { return mLineWidth; }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }

    public boolean isDrawCirclesEnabled() { return mDrawCircles; }

    public void setCircleRadius(float radius) { mCircleRadius = radius; }

    public float getCircleRadius() { return mCircleRadius; }

    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }

    public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }

    public void setDrawFilled(boolean enabled) { mDrawFilled = enabled; }

    public boolean isDrawFilledEnabled() { return mDrawFilled; }

    public void setFillColor(int color) { mFillColor = color; }

    public int getFillColor() { return mFillColor; }
}
