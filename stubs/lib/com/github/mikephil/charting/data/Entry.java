// Stand-in for the chart library's Entry: one value at one x index.
package com.github.mikephil.charting.data;

public class Entry {
    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() { return mVal; }

    public int getXIndex() { return mXIndex; }

    /** Lowest and highest value the entry spans (a candle spans low..high). */
    float low() { return mVal; }

    float high() { return mVal; }
}
