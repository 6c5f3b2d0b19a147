// Stand-in for the chart library's ChartData: x labels plus the data sets drawn over them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class ChartData {
    protected final List<String> mXVals;
    protected List<DataSet<?>> mDataSets = new ArrayList<>();

    public ChartData(List<String> xVals) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
    }


    public int getXValCount() { return mXVals.size(); }

    public List<String> getXVals() { return mXVals; }

    public List<DataSet<?>> getDataSets() { return mDataSets; }

    public int getDataSetCount() { return mDataSets.size(); }

    public DataSet<?> getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public Entry getEntryForHighlight(Highlight h) {
        DataSet<?> set = getDataSetByIndex(h.getDataSetIndex());
        return set == null ? null : set.getEntryForXIndex(h.getXIndex());
    }

    /** Recomputes each data set's value range after its entries changed. */
    public void notifyDataChanged() {
        for (DataSet<?> s : mDataSets) s.calcMinMax();
    }

    /** Lowest value of the sets on that axis side over x indexes from..to (from &lt; 0: all); NaN without such sets. */
    public float getYMin(int from, int to, YAxis.AxisDependency axis) { return range(false, from, to, axis); }

    public float getYMax(int from, int to, YAxis.AxisDependency axis) { return range(true, from, to, axis); }

    private float range(boolean max, int from, int to, YAxis.AxisDependency axis) {
        float r = Float.NaN;
        for (DataSet<?> s : mDataSets) {
            if (s.getAxisDependency() != axis) continue;
            float v = max ? (from < 0 ? s.getYMax() : s.getYMax(from, to)) : (from < 0 ? s.getYMin() : s.getYMin(from, to));
            if (Float.isNaN(r) || (max ? v > r : v < r)) r = v;
        }
        return r;
    }

    public void setValueTextColor(int color) {
        for (DataSet<?> s : mDataSets) s.setValueTextColor(color);
    }

    public void setValueTextSize(float size) {
        for (DataSet<?> s : mDataSets) s.setValueTextSize(size);
    }

    public void setDrawValues(boolean enabled) {
        for (DataSet<?> s : mDataSets) s.setDrawValues(enabled);
    }
}
