package com.dorvelor.mobileapp.kview;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * Keeps charts scrolled and zoomed together: after each zoom or drag of the source chart, the
 * destination charts take over its x scale and x offset (a missing or hidden chart is skipped).
 */
public class CoupleChartGestureListener implements OnChartGestureListener {
    private final Chart srcChart;
    private final Chart[] dstCharts;

    public CoupleChartGestureListener(Chart srcChart, Chart[] dstCharts) {
        this.srcChart = srcChart;
        this.dstCharts = dstCharts;
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        syncCharts();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        syncCharts();
    }

    private void syncCharts() {
        float[] srcValues = new float[9];
        srcChart.getViewPortHandler().getMatrixTouch().getValues(srcValues);
        for (Chart dst : dstCharts) {
            if (dst == null || dst.getVisibility() != View.VISIBLE) {
                continue;
            }
            Matrix dstMatrix = new Matrix(dst.getViewPortHandler().getMatrixTouch());
            float[] dstValues = new float[9];
            dstMatrix.getValues(dstValues);
            dstValues[Matrix.MSCALE_X] = srcValues[Matrix.MSCALE_X];
            dstValues[Matrix.MTRANS_X] = srcValues[Matrix.MTRANS_X];
            dstMatrix.setValues(dstValues);
            dst.getViewPortHandler().refresh(dstMatrix, dst, true);
        }
    }
}
