package com.dorvelor.mobileapp.kview;

import android.util.SparseArray;

import com.github.mikephil.charting.components.XAxis;

/**
 * X axis of the intraday chart: its labels are fixed times at given x indexes (minute slots).
 */
public class MyXAxis extends XAxis {
    private SparseArray<String> labels;

    public SparseArray<String> getXLabels() {
        return labels;
    }

    public void setXLabels(SparseArray<String> labels) {
        this.labels = labels;
    }
}
