package com.dorvelor.mobileapp.kview;

import android.graphics.Canvas;
import android.util.SparseArray;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the intraday chart's time labels and vertical grid lines only at the x indexes that
 * MyXAxis.setXLabels gives, each label kept inside the content width. Without labels it draws like
 * the plain renderer.
 */
public class MyXAxisRenderer extends XAxisRenderer {
    private final MyXAxis mMyXAxis;

    public MyXAxisRenderer(ViewPortHandler viewPortHandler, MyXAxis xAxis, Transformer trans, LineChart chart) {
        super(viewPortHandler, xAxis, trans);
        mMyXAxis = xAxis;
    }

    /**
     * Pixel x of each label's index, or NaN where it falls outside the content.
     */
    private float[] positions(SparseArray<String> labels) {
        float[] xs = new float[labels.size()];
        float[] p = new float[2];
        for (int i = 0; i < xs.length; i++) {
            p[0] = labels.keyAt(i);
            p[1] = 0f;
            mTrans.pointValuesToPixel(p);
            xs[i] = mViewPortHandler.isInBounds(p[0], mViewPortHandler.contentTop()) ? p[0] : Float.NaN;
        }
        return xs;
    }

    @Override
    protected void drawLabels(Canvas c, float pos) {
        SparseArray<String> labels = mMyXAxis.getXLabels();
        if (labels == null) {
            super.drawLabels(c, pos);
            return;
        }
        float[] xs = positions(labels);
        for (int i = 0; i < xs.length; i++) {
            if (Float.isNaN(xs[i])) {
                continue;
            }
            String label = labels.valueAt(i);
            float half = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
            float x = Math.max(mViewPortHandler.contentLeft() + half, Math.min(mViewPortHandler.contentRight() - half, xs[i]));
            c.drawText(label, x, pos, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        SparseArray<String> labels = mMyXAxis.getXLabels();
        if (labels == null || !mMyXAxis.isEnabled() || !mMyXAxis.isDrawGridLinesEnabled()) {
            super.renderGridLines(c);
            return;
        }
        applyPaints(mMyXAxis);
        for (float x : positions(labels)) {
            if (!Float.isNaN(x)) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
    }
}
