// Stand-in for the chart library's XAxisRenderer: x labels (thinned so they don't overlap), vertical grid lines, axis line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {
    protected final XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Every how many x indexes a label (and grid line) is drawn at the current zoom. */
    protected int labelModulus() {
        float[] p = {0f, 0f, 1f, 0f};
        mTrans.pointValuesToPixel(p);
        float step = Math.abs(p[2] - p[0]), widest = 1f;
        for (String s : mXAxis.mValues) if (s != null) widest = Math.max(widest, Utils.calcTextWidth(mAxisLabelPaint, s));
        return step <= 0f ? 1 : Math.max(1, (int) Math.ceil((widest + mXAxis.getXOffset() * 2f) / step));
    }

    /** Label height plus its gap, the space the labels need above or below the content. */
    public float getRequiredHeightSpace() {
        applyPaints(mXAxis);
        return Utils.calcTextHeight(mAxisLabelPaint, "Q") + mXAxis.getYOffset() * 2f;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        applyPaints(mXAxis);
        float h = Utils.calcTextHeight(mAxisLabelPaint, "Q");
        drawLabels(c, mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() + mXAxis.getYOffset() + h : mViewPortHandler.contentTop() - mXAxis.getYOffset());
    }

    /** Draws the labels with their baseline at y = pos, kept inside the chart's width. */
    protected void drawLabels(Canvas c, float pos) {
        int mod = labelModulus();
        float[] p = new float[2];
        for (int i = 0; i < mXAxis.mValues.size(); i += mod) {
            String label = mXAxis.mValues.get(i);
            if (label == null) continue;
            p[0] = i;
            mTrans.pointValuesToPixel(p);
            if (!mViewPortHandler.isInBounds(p[0], mViewPortHandler.contentTop())) continue;
            float half = Utils.calcTextWidth(mAxisLabelPaint, label) / 2f;
            float x = Math.max(half, Math.min(mViewPortHandler.getChartWidth() - half, p[0]));
            c.drawText(label, x, pos, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) return;
        applyPaints(mXAxis);
        int mod = labelModulus();
        float[] p = new float[2];
        for (int i = 0; i < mXAxis.mValues.size(); i += mod) {
            if (mXAxis.mValues.get(i) == null) continue;
            p[0] = i;
            mTrans.pointValuesToPixel(p);
            if (mViewPortHandler.isInBounds(p[0], mViewPortHandler.contentTop()))
                c.drawLine(p[0], mViewPortHandler.contentTop(), p[0], mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) return;
        applyPaints(mXAxis);
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }
}
