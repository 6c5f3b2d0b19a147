// Stand-in for the chart library's DataSet: a labelled list of entries with its colours and display options.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected final List<T> mValues;
    protected List<Integer> mColors = new ArrayList<>();
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected boolean mHighlightEnabled = true, mDrawValues = true;
    protected boolean mDrawVerticalHighlight = true, mDrawHorizontalHighlight = true;
    protected int mHighLightColor = Color.rgb(255, 187, 115), mValueTextColor = Color.BLACK;
    protected float mValueTextSize = 10f;
    protected float mYMin, mYMax;

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<T>() : values;
        mColors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    /** Recomputes the value range of all entries (NaN values are left out). */
    public void calcMinMax() {
        mYMin = getYMin(Integer.MIN_VALUE, Integer.MAX_VALUE);
        mYMax = getYMax(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /** Lowest value among entries with x index from..to; +Infinity when there is none. */
    public float getYMin(int from, int to) {
        float min = Float.POSITIVE_INFINITY;
        for (T e : mValues) if (e.getXIndex() >= from && e.getXIndex() <= to && e.low() < min) min = e.low();
        return min;
    }

    /** Highest value among entries with x index from..to; -Infinity when there is none. */
    public float getYMax(int from, int to) {
        float max = Float.NEGATIVE_INFINITY;
        for (T e : mValues) if (e.getXIndex() >= from && e.getXIndex() <= to && e.high() > max) max = e.high();
        return max;
    }

    public float getYMin() { return mYMin; }

    public float getYMax() { return mYMax; }

    public int getEntryCount() { return mValues.size(); }

    public List<T> getValues() { return mValues; }

    public T getEntryForXIndex(int xIndex) {
        for (T e : mValues) if (e.getXIndex() == xIndex) return e;
        return null;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) { mColors = colors; }

    public int getColor() { return mColors.get(0); }

    public int getColor(int index) { return mColors.get(index % mColors.size()); }

    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }

    public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }

    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }

    public boolean isHighlightEnabled() { return mHighlightEnabled; }

    public void setHighLightColor(int color) { mHighLightColor = color; }

    public int getHighLightColor() { return mHighLightColor; }

    /** Whether the selection draws its vertical and horizontal lines. */
    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawVerticalHighlight = enabled;
        mDrawHorizontalHighlight = enabled;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlight = enabled; }

    public boolean isVerticalHighlightIndicatorEnabled() { return mDrawVerticalHighlight; }

    public boolean isHorizontalHighlightIndicatorEnabled() { return mDrawHorizontalHighlight; }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    public boolean isDrawValuesEnabled() { return mDrawValues; }

    public void setValueTextColor(int color) { mValueTextColor = color; }

    public int getValueTextColor() { return mValueTextColor; }

    public void setValueTextSize(float size) { mValueTextSize = size; }

    public float getValueTextSize() { return mValueTextSize; }
}
