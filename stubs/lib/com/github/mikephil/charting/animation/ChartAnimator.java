// Stand-in for the chart library's ChartAnimator: the stand-in charts do not animate, so every phase is complete.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float mPhaseX = 1f;

    public float getPhaseX() { return mPhaseX; }
}
