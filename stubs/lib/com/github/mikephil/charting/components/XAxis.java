// Stand-in for the chart library's XAxis: the x labels (the chart data's x values) and where they sit.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    /** Set by the chart from its data. */
    public List<String> mValues = new ArrayList<>();

    public void setPosition(XAxisPosition position) { mPosition = position; }

    public XAxisPosition getPosition() { return mPosition; }

    public List<String> getValues() { return mValues; }
}
