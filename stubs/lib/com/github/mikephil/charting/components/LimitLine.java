// Stand-in for the chart library's LimitLine: a (dashed) horizontal line at one y value.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.utils.Utils;

public class LimitLine {
    private final float mLimit;
    private float mLineWidth = 2f;
    private int mLineColor = Color.rgb(237, 91, 91);
    private DashPathEffect mDashPathEffect;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimit() { return mLimit; }

    /** Width in dp. */
    public void setLineWidth(float width) { mLineWidth = width; }

    public float getLineWidth() { return Utils.convertDpToPixel(mLineWidth); }

    public void setLineColor(int color) { mLineColor = color; }

    public int getLineColor() { return mLineColor; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() { return mDashPathEffect; }
}
