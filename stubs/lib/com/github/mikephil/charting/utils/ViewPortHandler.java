// Stand-in for the chart library's ViewPortHandler: the content area and the touch (zoom/drag) matrix.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    protected final Matrix mMatrixTouch = new Matrix();
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth, mChartHeight;
    private float mMinScaleX = 1f, mMaxScaleX = Float.MAX_VALUE;
    private final float[] mValues = new float[9];

    public void setChartDimens(float width, float height) {
        float l = offsetLeft(), t = offsetTop(), r = offsetRight(), b = offsetBottom();
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(l, t, r, b);
    }

    public void restrainViewPort(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, mChartWidth - right, mChartHeight - bottom);
    }

    public float offsetLeft() { return mContentRect.left; }
    public float offsetRight() { return mChartWidth - mContentRect.right; }
    public float offsetTop() { return mContentRect.top; }
    public float offsetBottom() { return mChartHeight - mContentRect.bottom; }
    public float contentLeft() { return mContentRect.left; }
    public float contentRight() { return mContentRect.right; }
    public float contentTop() { return mContentRect.top; }
    public float contentBottom() { return mContentRect.bottom; }
    public float contentWidth() { return mContentRect.width(); }
    public float contentHeight() { return mContentRect.height(); }
    public RectF getContentRect() { return mContentRect; }
    public float getChartWidth() { return mChartWidth; }

    /** True when the pixel lies inside the content area (NaN never does). */
    public boolean isInBounds(float x, float y) {
        return x >= mContentRect.left - 1 && x <= mContentRect.right + 1
                && y >= mContentRect.top - 1 && y <= mContentRect.bottom + 1;
    }

    public Matrix getMatrixTouch() { return mMatrixTouch; }

    public void setMinimumScaleX(float xScale) { mMinScaleX = Math.max(1f, xScale); }

    public void setMaximumScaleX(float xScale) { mMaxScaleX = xScale; }

    /** Takes over the given matrix, keeps zoom and drag inside the data, and redraws the chart if asked. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        mMatrixTouch.getValues(mValues);
        float sx = Math.max(mMinScaleX, Math.min(Math.max(mMaxScaleX, mMinScaleX), mValues[Matrix.MSCALE_X]));
        float sy = Math.max(1f, mValues[Matrix.MSCALE_Y]);
        mValues[Matrix.MSCALE_X] = sx;
        mValues[Matrix.MSCALE_Y] = sy;
        mValues[Matrix.MTRANS_X] = Math.min(0f, Math.max(-contentWidth() * (sx - 1f), mValues[Matrix.MTRANS_X]));
        mValues[Matrix.MTRANS_Y] = Math.min(0f, Math.max(-contentHeight() * (sy - 1f), mValues[Matrix.MTRANS_Y]));
        mMatrixTouch.setValues(mValues);
        if (invalidate) chart.invalidate();
        return mMatrixTouch;
    }
}
