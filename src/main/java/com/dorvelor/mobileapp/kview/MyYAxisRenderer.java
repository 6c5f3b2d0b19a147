package com.dorvelor.mobileapp.kview;

import android.graphics.Canvas;

import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Y labels of the K-line main chart. After drawing them it tells the listener the five label texts
 * (bottom to top, "" where there is none) and where the top label sits (x, y, its width, text and
 * index), so the screen can place its legend and indicator texts there.
 */
public class MyYAxisRenderer extends YAxisRenderer {
    private static OnTextLocation onTextLocation;

    public MyYAxisRenderer(ViewPortHandler viewPortHandler, MyYAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    public static void setOnTextLocation(OnTextLocation listener) {
        onTextLocation = listener;
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        super.drawYLabels(c, fixedPosition, positions, offset);
        int top = mYAxis.mEntryCount - 1;
        if (onTextLocation == null || top < 0) {
            return;
        }
        onTextLocation.text(label(0), label(1), label(2), label(3), label(4));
        String label = mYAxis.getFormattedLabel(top);
        onTextLocation.textlocation(fixedPosition, positions[top * 2 + 1], Utils.calcTextWidth(mAxisLabelPaint, label), label, top);
    }

    private String label(int i) {
        return i < mYAxis.mEntryCount ? mYAxis.getFormattedLabel(i) : "";
    }

    public interface OnTextLocation {
        void textlocation(float x, float y, float z, String text, int i);

        void text(String text, String text1, String text2, String text3, String text4);
    }
}
