// Stand-in for the chart fork's CombinedCharts, its copy of CombinedChart used for the sub chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class CombinedCharts extends CombinedChart {
    public CombinedCharts(Context context) {
        super(context);
    }

    public CombinedCharts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedCharts(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
