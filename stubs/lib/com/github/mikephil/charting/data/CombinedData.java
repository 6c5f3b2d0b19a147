// Stand-in for the chart library's CombinedData: bar, candle and line sets on one x axis, drawn and indexed in that order.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData {
    private ChartData mBarData, mCandleData, mLineData;

    public CombinedData(List<String> xVals) {
        super(xVals);
    }

    public void setData(LineData data) {
        mLineData = data;
        join();
    }

    public void setData(BarData data) {
        mBarData = data;
        join();
    }

    public void setData(CandleData data) {
        mCandleData = data;
        join();
    }

    private void join() {
        List<DataSet<?>> sets = new ArrayList<>();
        for (ChartData d : new ChartData[]{mBarData, mCandleData, mLineData})
            if (d != null) sets.addAll(d.getDataSets());
        mDataSets = sets;
    }
}
