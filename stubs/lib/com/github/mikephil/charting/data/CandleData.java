// Stand-in for the chart library's CandleData: a candle data set over x labels.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleData extends ChartData {
    public CandleData(List<String> xVals, CandleDataSet dataSet) {
        super(xVals);
        mDataSets.add(dataSet);
    }
}
