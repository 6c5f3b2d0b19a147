// Stand-in for the chart library's YAxisRenderer: y range and labels, horizontal grid lines, limit lines, axis line.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {
    protected final YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mYAxis = yAxis;
    }

    /** Sets the axis range (the set minimum / maximum, else the data's with 10% room) and its evenly spread labels. */
    public void computeAxis(float dataMin, float dataMax) {
        if (Float.isNaN(dataMin) || Float.isInfinite(dataMin) || Float.isNaN(dataMax) || Float.isInfinite(dataMax)) {
            dataMin = 0f;
            dataMax = 1f;
        }
        float room = dataMax > dataMin ? (dataMax - dataMin) * 0.1f : Math.max(1f, Math.abs(dataMin) * 0.1f);
        float min = Float.isNaN(mYAxis.getCustomMin()) ? dataMin - room : mYAxis.getCustomMin();
        float max = Float.isNaN(mYAxis.getCustomMax()) ? dataMax + room : mYAxis.getCustomMax();
        if (max <= min) max = min + 1f;
        mYAxis.mAxisMinimum = min;
        mYAxis.mAxisMaximum = max;
        mYAxis.mAxisRange = max - min;
        int n = mYAxis.getLabelCount();
        mYAxis.mEntryCount = n;
        mYAxis.mEntries = new float[n];
        for (int i = 0; i < n; i++) mYAxis.mEntries[i] = min + (max - min) * i / (n - 1);
    }

    /** Pixel positions (x, y pairs) of the label values. */
    protected float[] getTransformedPositions() {
        float[] p = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < mYAxis.mEntryCount; i++) p[i * 2 + 1] = mYAxis.mEntries[i];
        mTrans.pointValuesToPixel(p);
        return p;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) return;
        applyPaints(mYAxis);
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean inside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float off = mYAxis.getXOffset(), x;
        if (left == inside) {
            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            x = (left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight()) + off;
        } else {
            mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
            x = (left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight()) - off;
        }
        drawYLabels(c, x, getTransformedPositions(), Utils.calcTextHeight(mAxisLabelPaint, "A") / 2f);
    }

    /** Draws label i centred on positions[i * 2 + 1] (or inside the content with setLocation(true)) at x = fixedPosition. */
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        int last = mYAxis.mEntryCount - 1;
        for (int i = 0; i <= last; i++) {
            if (i == last && !mYAxis.isDrawTopYLabelEntryEnabled()) break;
            float y = positions[i * 2 + 1];
            if (mYAxis.isLocation()) y += i == last ? offset * 2f + 2f : -2f;
            else y += offset;
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, y, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) return;
        applyPaints(mYAxis);
        float[] p = getTransformedPositions();
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            drawHorizontal(c, p[i * 2 + 1], mGridPaint);
            if (mYAxis.isTween() && i > 0) drawHorizontal(c, (p[i * 2 + 1] + p[i * 2 - 1]) / 2f, mGridPaint);
        }
    }

    private void drawHorizontal(Canvas c, float y, Paint paint) {
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, paint);
    }

    public void renderLimitLines(Canvas c) {
        float[] p = new float[2];
        for (LimitLine l : mYAxis.getLimitLines()) {
            p[1] = l.getLimit();
            mTrans.pointValuesToPixel(p);
            mLimitLinePaint.setColor(l.getLineColor());
            mLimitLinePaint.setStrokeWidth(l.getLineWidth());
            mLimitLinePaint.setPathEffect(l.getDashPathEffect());
            android.graphics.Path path = new android.graphics.Path();
            path.moveTo(mViewPortHandler.contentLeft(), p[1]);
            path.lineTo(mViewPortHandler.contentRight(), p[1]);
            c.drawPath(path, mLimitLinePaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) return;
        applyPaints(mYAxis);
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }
}
