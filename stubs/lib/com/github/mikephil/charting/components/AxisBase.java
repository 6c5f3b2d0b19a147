// Stand-in for the chart library's AxisBase: what an axis draws (labels, grid, axis line, limit lines) and its range.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase {
    protected int mGridColor = Color.GRAY, mAxisLineColor = Color.GRAY, mTextColor = Color.BLACK;
    protected float mGridLineWidth = 1f, mAxisLineWidth = 1f;
    protected float mTextSize = Utils.convertDpToPixel(10f), mXOffset = Utils.convertDpToPixel(5f), mYOffset = Utils.convertDpToPixel(5f);
    protected boolean mEnabled = true, mDrawGridLines = true, mDrawAxisLine = true, mDrawLabels = true;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();
    /** Range now shown: for the x axis the last x index, for a y axis maximum minus minimum. */
    public float mAxisMaximum, mAxisMinimum, mAxisRange;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }

    public boolean isEnabled() { return mEnabled; }

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }

    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }

    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }

    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }

    public boolean isDrawLabelsEnabled() { return mDrawLabels; }

    public void setGridColor(int color) { mGridColor = color; }

    public int getGridColor() { return mGridColor; }

    public float getGridLineWidth() { return mGridLineWidth; }

    public void setAxisLineColor(int color) { mAxisLineColor = color; }

    public int getAxisLineColor() { return mAxisLineColor; }

    public float getAxisLineWidth() { return mAxisLineWidth; }

    public void setTextColor(int color) { mTextColor = color; }

    public int getTextColor() { return mTextColor; }

    /** Text size in dp. */
    public void setTextSize(float size) { mTextSize = Utils.convertDpToPixel(size); }

    public float getTextSize() { return mTextSize; }

    public float getXOffset() { return mXOffset; }

    public float getYOffset() { return mYOffset; }

    public void addLimitLine(LimitLine l) { mLimitLines.add(l); }

    public List<LimitLine> getLimitLines() { return mLimitLines; }
}
