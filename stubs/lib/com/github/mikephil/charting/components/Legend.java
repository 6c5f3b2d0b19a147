// Stand-in for the chart library's Legend: holds its settings only (every caller switches it off, so none is drawn).
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition { BELOW_CHART_RIGHT, BELOW_CHART_CENTER }

    private boolean mEnabled = true, mWordWrap;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_RIGHT;
    private int mTextColor;
    private float mTextSize = 10f;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }

    public boolean isEnabled() { return mEnabled; }

    public void setPosition(LegendPosition position) { mPosition = position; }

    public void setTextColor(int color) { mTextColor = color; }

    public void setTextSize(float size) { mTextSize = size; }

    public void setWordWrapEnabled(boolean enabled) { mWordWrap = enabled; }
}
