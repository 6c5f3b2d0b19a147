// Stand-in for the chart library's CandleEntry: high, low, open and close of one bar; its value is the close.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float mHigh, mLow, mOpen, mClose;

    public CandleEntry(int xIndex, float high, float low, float open, float close) {
        super(close, xIndex);
        mHigh = high;
        mLow = low;
        mOpen = open;
        mClose = close;
    }

    public float getHigh() { return mHigh; }

    public float getLow() { return mLow; }

    public float getOpen() { return mOpen; }

    public float getClose() { return mClose; }

    @Override
    float low() { return mLow; }

    @Override
    float high() { return mHigh; }
}
