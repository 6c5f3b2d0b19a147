// Stand-in for the chart library's BarEntry: the height of one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    @Override
    float low() { return Math.min(0f, getVal()); }

    @Override
    float high() { return Math.max(0f, getVal()); }
}
