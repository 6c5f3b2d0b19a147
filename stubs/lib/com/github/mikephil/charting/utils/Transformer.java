// Stand-in for the chart library's Transformer: maps (x index, value) to pixels and back.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

public class Transformer {
    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final ViewPortHandler mViewPortHandler;
    private final Matrix mAll = new Matrix(), mInverse = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** x values xChartMin..xChartMin+deltaX fill the content width, yChartMin..yChartMin+deltaY its height. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float w = mViewPortHandler.contentWidth(), h = mViewPortHandler.contentHeight();
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(deltaX > 0 ? w / deltaX : 1f, -(deltaY > 0 ? h / deltaY : 1f));
        mMatrixValueToPx.postTranslate(0f, h);
    }

    private Matrix all() {
        mAll.set(mMatrixValueToPx);
        mAll.postConcat(mViewPortHandler.getMatrixTouch());
        mAll.postTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
        return mAll;
    }

    /** Converts x/y value pairs in place to pixel positions. */
    public void pointValuesToPixel(float[] pts) {
        all().mapPoints(pts);
    }

    /** Converts pixel pairs in place back to x/y values. */
    public void pixelsToValue(float[] pixels) {
        all().invert(mInverse);
        mInverse.mapPoints(pixels);
    }
}
