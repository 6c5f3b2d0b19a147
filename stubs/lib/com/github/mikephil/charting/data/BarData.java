// Stand-in for the chart library's BarData: a bar data set over x labels.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData {
    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals);
        mDataSets.add(dataSet);
    }

    public BarData(String[] xVals, BarDataSet dataSet) {
        this(java.util.Arrays.asList(xVals), dataSet);
    }
}
