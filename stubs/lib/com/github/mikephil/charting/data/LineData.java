// Stand-in for the chart library's LineData: line data sets over x labels.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData {
    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        super(xVals);
        for (ILineDataSet s : dataSets) mDataSets.add((LineDataSet) s);
    }

    public LineData(String[] xVals, List<ILineDataSet> dataSets) {
        this(java.util.Arrays.asList(xVals), dataSets);
    }
}
