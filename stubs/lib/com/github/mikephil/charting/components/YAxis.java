// Stand-in for the chart library's YAxis (fork): range, labels and the fork's setLocation / setTween.
package com.github.mikephil.charting.components;

import android.graphics.Paint;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private YAxisValueFormatter mFormatter;
    private int mLabelCount = 6;
    private boolean mDrawTopYLabelEntry = true, mLocation, mTween;
    private float mCustomMin = Float.NaN, mCustomMax = Float.NaN;
    /** Label values from bottom to top, set by the axis renderer. */
    public float[] mEntries = new float[0];
    public int mEntryCount;

    public YAxis(AxisDependency axis) {
        mAxisDependency = axis;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }

    public void setPosition(YAxisLabelPosition position) { mPosition = position; }

    public YAxisLabelPosition getLabelPosition() { return mPosition; }

    /** Labels are always spread evenly from the minimum to the maximum (as forced). */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() { return mLabelCount; }

    public void setAxisMinValue(float min) { mCustomMin = min; }

    public void setAxisMaxValue(float max) { mCustomMax = max; }

    /** Set minimum, or NaN when the data decides it. */
    public float getCustomMin() { return mCustomMin; }

    public float getCustomMax() { return mCustomMax; }

    public void setDrawTopYLabelEntry(boolean enabled) { mDrawTopYLabelEntry = enabled; }

    public boolean isDrawTopYLabelEntryEnabled() { return mDrawTopYLabelEntry; }

    /** Fork: true keeps every label inside the content area (the top one below its grid line, the others above theirs). */
    public void setLocation(boolean location) { mLocation = location; }

    public boolean isLocation() { return mLocation; }

    /** Fork: true also draws a grid line halfway between each two labels. */
    public void setTween(boolean tween) { mTween = tween; }

    public boolean isTween() { return mTween; }

    public void setValueFormatter(YAxisValueFormatter formatter) { mFormatter = formatter; }

    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntryCount) return "";
        if (mFormatter != null) return mFormatter.getFormattedValue(mEntries[index], this);
        return new DecimalFormat("#0.##").format(mEntries[index]);
    }

    /** Width the labels need beside the content when drawn outside it. */
    public float getRequiredWidthSpace(Paint p) {
        p.setTextSize(mTextSize);
        float w = 0f;
        for (int i = 0; i < mEntryCount; i++) w = Math.max(w, Utils.calcTextWidth(p, getFormattedLabel(i)));
        return w + mXOffset * 2f;
    }
}
