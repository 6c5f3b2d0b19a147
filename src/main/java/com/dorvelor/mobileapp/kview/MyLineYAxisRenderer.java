package com.dorvelor.mobileapp.kview;

import android.graphics.Canvas;

import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Y labels of the intraday chart, coloured against the axis's base value: red above it, green
 * below it, the axis text colour on it or when no base value is set.
 */
public class MyLineYAxisRenderer extends YAxisRenderer {
    static final int RED = 0xFFE03A3A, GREEN = 0xFF1F9D55;
    private final MyYAxis mMyYAxis;

    public MyLineYAxisRenderer(ViewPortHandler viewPortHandler, MyYAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        mMyYAxis = yAxis;
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        float base = mMyYAxis.getBaseValue();
        int last = mMyYAxis.mEntryCount - 1;
        for (int i = 0; i <= last; i++) {
            if (i == last && !mMyYAxis.isDrawTopYLabelEntryEnabled()) {
                break;
            }
            float value = mMyYAxis.mEntries[i];
            mAxisLabelPaint.setColor(Float.isNaN(base) || value == base ? mMyYAxis.getTextColor() : value > base ? RED : GREEN);
            float y = positions[i * 2 + 1] + (mMyYAxis.isLocation() ? (i == last ? offset * 2f + 2f : -2f) : offset);
            c.drawText(mMyYAxis.getFormattedLabel(i), fixedPosition, y, mAxisLabelPaint);
        }
    }
}
