// Stand-in for the chart library's ILineDataSet: the type of line data sets that LineData takes.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
    int getEntryCount();
}
