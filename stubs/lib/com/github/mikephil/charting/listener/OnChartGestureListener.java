// Stand-in for the chart library's OnChartGestureListener: told after a touch zooms or drags the chart.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/** me is the latest touch event of the gesture. */
public interface OnChartGestureListener {
    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, float dX, float dY);
}
