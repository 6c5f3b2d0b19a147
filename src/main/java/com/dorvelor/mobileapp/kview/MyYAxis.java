package com.dorvelor.mobileapp.kview;

import com.github.mikephil.charting.components.YAxis;

/**
 * Y axis with an optional base value (e.g. 0 on the percent axis, the previous close): labels
 * above it are drawn red, below it green.
 */
public class MyYAxis extends YAxis {
    private float baseValue = Float.NaN;

    public MyYAxis(AxisDependency position) {
        super(position);
    }

    public float getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }
}
