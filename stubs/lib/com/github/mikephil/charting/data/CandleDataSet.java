// Stand-in for the chart library's CandleDataSet: candles with their rise / fall / unchanged colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    private float mShadowWidth = 1f;
    private int mIncreasingColor = android.graphics.Color.RED, mDecreasingColor = android.graphics.Color.GREEN;
    private int mNeutralColor = android.graphics.Color.GRAY;

    public CandleDataSet(List<CandleEntry> values, String label) {
        super(values, label);
    }

    public void setShadowWidth(float width) { mShadowWidth = width; }

    public float getShadowWidth() { return mShadowWidth; }

    public void setIncreasingColor(int color) { mIncreasingColor = color; }

    public void setDecreasingColor(int color) { mDecreasingColor = color; }

    public void setNeutralColor(int color) { mNeutralColor = color; }

    public int getCandleColor(CandleEntry e) {
        return e.getClose() > e.getOpen() ? mIncreasingColor : e.getClose() < e.getOpen() ? mDecreasingColor : mNeutralColor;
    }
}
