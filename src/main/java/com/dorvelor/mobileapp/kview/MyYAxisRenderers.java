package com.dorvelor.mobileapp.kview;

import android.graphics.Canvas;

import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Y labels of the K-line sub chart; after drawing them it tells the listener the bottom and top
 * label texts.
 */
public class MyYAxisRenderers extends YAxisRenderer {
    private static OnTextLocation onTextLocation;

    public MyYAxisRenderers(ViewPortHandler viewPortHandler, MyYAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    public static void setOnTextLocation(OnTextLocation listener) {
        onTextLocation = listener;
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        super.drawYLabels(c, fixedPosition, positions, offset);
        if (onTextLocation != null && mYAxis.mEntryCount > 0) {
            onTextLocation.text(mYAxis.getFormattedLabel(0), mYAxis.getFormattedLabel(mYAxis.mEntryCount - 1));
        }
    }

    public interface OnTextLocation {
        void text(String text, String text1);
    }
}
