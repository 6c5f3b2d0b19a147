// Stand-in for the chart library's BarDataSet: bars; with two colours, the first is for values >= 0, the second below.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private float mBarSpace = 0.15f;
    private int mHighLightAlpha = 120;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Gap between bars in percent of the x step. */
    public void setBarSpacePercent(float percent) { mBarSpace = percent / 100f; }

    public float getBarSpace() { return mBarSpace; }

    public void setHighLightAlpha(int alpha) { mHighLightAlpha = alpha; }

    public int getHighLightAlpha() { return mHighLightAlpha; }

    public int getBarColor(BarEntry e) {
        return mColors.size() > 1 ? getColor(e.getVal() >= 0 ? 0 : 1) : getColor();
    }
}
