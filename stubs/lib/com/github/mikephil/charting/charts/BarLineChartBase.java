// Stand-in for the chart library's BarLineChartBase (fork): axes, touch zoom/drag/selection, the fork's callbacks and switches.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.LineScatterCandleRadarRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase extends Chart {
    /** Fork: told on a double tap. */
    public interface OnDoubleFilling {
        void doublefill();
    }

    /** Fork: told when the visible x index range changes, with the content area. */
    public interface OnScrollLocation {
        void location(int low, int high, RectF rect);
    }

    /** Fork: told after each draw with the visible x index range and the left axis range. */
    public interface OnDrawLocation {
        void onDraw(int low, int high, float min, float max);
    }

    // Set in init(), which runs from Chart's constructor, so none of these fields has an initializer.
    protected YAxis mAxisLeft, mAxisRight;
    protected YAxisRenderer mAxisRendererLeft, mAxisRendererRight;
    protected XAxisRenderer mXAxisRenderer;
    protected Transformer mLeftAxisTransformer, mRightAxisTransformer;
    protected LineScatterCandleRadarRenderer mRenderer;
    /** Room left and right of the first and last x index, in x steps. */
    protected float mXPadding;
    private boolean mDragEnabled, mScaleXEnabled, mScaleYEnabled, mDragDeceleration, mAutoScaleMinMax, mDrawBorders;
    private boolean mDrawGridBackground, mDrawBarShadow, mHighlightFullBar, mStstus, mKLineY, mCustomViewPort, mHighlightDrag;
    private float mDecelCoef, mDecelVelocity, mExtraLeft, mExtraRight, mPendingX;
    private long mDecelLast;
    private int mLastLow, mLastHigh;
    private Paint mBorderPaint, mGridBackgroundPaint;
    private MotionEvent mLastEvent;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private Runnable mDecel;
    private OnDoubleFilling mOnDoubleFilling;
    private OnScrollLocation mOnScrollLocation;
    private OnDrawLocation mOnDrawLocation;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mRenderer = new LineScatterCandleRadarRenderer(this, mViewPortHandler);
        mDragEnabled = mScaleXEnabled = mScaleYEnabled = mDragDeceleration = mStstus = mKLineY = true;
        mDecelCoef = 0.9f;
        mPendingX = Float.NaN;
        mLastLow = mLastHigh = -1;
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        Gestures g = new Gestures();
        mGestureDetector = new GestureDetector(getContext(), g);
        mScaleDetector = new ScaleGestureDetector(getContext(), g);
        mDecel = new Runnable() {
            @Override
            public void run() {
                long now = AnimationUtils.currentAnimationTimeMillis();
                mDecelVelocity *= mDecelCoef;
                translate(mDecelVelocity * (now - mDecelLast) / 1000f);
                mDecelLast = now;
                if (Math.abs(mDecelVelocity) >= 1f) postOnAnimation(this);
                else mDecelVelocity = 0f;
            }
        };
    }

    @Override
    protected void onDraw(Canvas c) {
        if (mData == null) {
            super.onDraw(c);
            return;
        }
        int count = mData.getXValCount();
        mXAxis.mValues = mData.getXVals();
        mXAxis.mAxisMinimum = 0f;
        mXAxis.mAxisMaximum = mXAxis.mAxisRange = Math.max(0, count - 1);
        computeAxes(-1, 0);
        calculateOffsets();
        if (!Float.isNaN(mPendingX)) moveTo(mPendingX, false);
        mViewPortHandler.refresh(mViewPortHandler.getMatrixTouch(), this, false);
        prepareTransformers();
        int low = getLowestVisibleXIndex(), high = getHighestVisibleXIndex();
        if (mAutoScaleMinMax) {
            computeAxes(low, high);
            prepareTransformers();
        }
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) c.drawRect(content, mGridBackgroundPaint);
        mXAxisRenderer.renderGridLines(c);
        mAxisRendererLeft.renderGridLines(c);
        mAxisRendererRight.renderGridLines(c);
        mAxisRendererLeft.renderLimitLines(c);
        mAxisRendererRight.renderLimitLines(c);
        int save = c.save();
        c.clipRect(content);
        mRenderer.drawData(c, low, high);
        if (valuesToHighlight()) mRenderer.drawHighlighted(c, mIndicesToHighlight);
        c.restoreToCount(save);
        mXAxisRenderer.renderAxisLine(c);
        mAxisRendererLeft.renderAxisLine(c);
        mAxisRendererRight.renderAxisLine(c);
        mXAxisRenderer.renderAxisLabels(c);
        mAxisRendererLeft.renderAxisLabels(c);
        mAxisRendererRight.renderAxisLabels(c);
        if (mDrawBorders) c.drawRect(content, mBorderPaint);
        if (mDrawMarkerViews && valuesToHighlight()) drawMarkers(c);
        if (mOnDrawLocation != null) mOnDrawLocation.onDraw(low, high, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        if (mOnScrollLocation != null && (low != mLastLow || high != mLastHigh)) {
            mLastLow = low;
            mLastHigh = high;
            mOnScrollLocation.location(low, high, new RectF(content));
        }
    }

    /** Y ranges of both axes over x indexes from..to (from &lt; 0: all); an axis without data follows the other. */
    private void computeAxes(int from, int to) {
        float lMin = mData.getYMin(from, to, YAxis.AxisDependency.LEFT), lMax = mData.getYMax(from, to, YAxis.AxisDependency.LEFT);
        float rMin = mData.getYMin(from, to, YAxis.AxisDependency.RIGHT), rMax = mData.getYMax(from, to, YAxis.AxisDependency.RIGHT);
        if (Float.isNaN(lMin)) {
            lMin = rMin;
            lMax = rMax;
        } else if (Float.isNaN(rMin)) {
            rMin = lMin;
            rMax = lMax;
        }
        mAxisRendererLeft.computeAxis(lMin, lMax);
        mAxisRendererRight.computeAxis(rMin, rMax);
    }

    private boolean labelsOutside(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled() && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    /** Content area: room for labels drawn outside it plus the extra offsets, unless setViewPortOffsets fixed it. */
    private void calculateOffsets() {
        if (mCustomViewPort) return;
        float min = Utils.convertDpToPixel(5f), t = 0f, b = 0f;
        float l = Utils.convertDpToPixel(mExtraLeft), r = Utils.convertDpToPixel(mExtraRight);
        if (labelsOutside(mAxisLeft)) l += mAxisLeft.getRequiredWidthSpace(mAxisRendererLeft.getPaintAxisLabels());
        if (labelsOutside(mAxisRight)) r += mAxisRight.getRequiredWidthSpace(mAxisRendererRight.getPaintAxisLabels());
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) b += mXAxisRenderer.getRequiredHeightSpace();
            else t += mXAxisRenderer.getRequiredHeightSpace();
        }
        mViewPortHandler.restrainViewPort(Math.max(min, l), Math.max(min, t), Math.max(min, r), Math.max(min, b));
    }

    private float xRange() {
        return Math.max(1f, mData.getXValCount() - 1 + 2f * mXPadding);
    }

    private void prepareTransformers() {
        mLeftAxisTransformer.prepareMatrixValuePx(-mXPadding, xRange(), mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(-mXPadding, xRange(), mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    private float visibleX(float pixelX) {
        float[] p = {pixelX, mViewPortHandler.contentTop()};
        mLeftAxisTransformer.pixelsToValue(p);
        return p[0];
    }

    public int getLowestVisibleXIndex() {
        return Math.max(0, (int) Math.ceil(visibleX(mViewPortHandler.contentLeft()) - 0.01f));
    }

    public int getHighestVisibleXIndex() {
        return Math.min(mData.getXValCount() - 1, (int) Math.floor(visibleX(mViewPortHandler.contentRight()) + 0.01f));
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    /** Pixel position {x, y} of the entry. */
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        DataSet<?> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        float[] p = {e.getXIndex(), e.getVal()};
        getTransformer(set == null ? YAxis.AxisDependency.LEFT : set.getAxisDependency()).pointValuesToPixel(p);
        return p;
    }

    /** The first selectable data set's value at the touched x index, or null. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getXValCount() == 0) return null;
        int xIndex = Math.max(0, Math.min(mData.getXValCount() - 1, Math.round(visibleX(x))));
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = mData.getDataSetByIndex(i);
            if (set.isHighlightEnabled() && set.getEntryForXIndex(xIndex) != null) return new Highlight(xIndex, i);
        }
        return null;
    }

    private void highlightTouch(MotionEvent e) {
        Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
        if (h == null || (valuesToHighlight() && mIndicesToHighlight[0].getXIndex() == h.getXIndex()
                && mIndicesToHighlight[0].getDataSetIndex() == h.getDataSetIndex())) return;
        selectByTouch(h);
    }

    private void translate(float dx) {
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        m.postTranslate(dx, 0f);
        mViewPortHandler.refresh(m, this, true);
        if (mGestureListener != null) mGestureListener.onChartTranslate(mLastEvent, dx, 0f);
    }

    /** Scrolls so that the x index is at the left edge (as far as the data reaches). */
    public void moveViewToX(float xIndex) {
        moveTo(xIndex, true);
    }

    private void moveTo(float xIndex, boolean invalidate) {
        if (mData == null || mViewPortHandler.contentWidth() <= 0f) {
            mPendingX = xIndex;
            return;
        }
        mPendingX = Float.NaN;
        Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
        float[] v = new float[9];
        m.getValues(v);
        v[Matrix.MTRANS_X] = -(xIndex + mXPadding) / xRange() * mViewPortHandler.contentWidth() * v[Matrix.MSCALE_X];
        m.setValues(v);
        mViewPortHandler.refresh(m, this, invalidate);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mData == null || !isEnabled()) return false;
        mLastEvent = e;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            setStopDRAG();
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mHighlightDrag && action == MotionEvent.ACTION_MOVE) highlightTouch(e);
        mScaleDetector.onTouchEvent(e);
        if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(e);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mHighlightDrag = false;
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            if (mDragEnabled && !mHighlightDrag) translate(-dx);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            if (mDragEnabled && mDragDeceleration && !mHighlightDrag) {
                mDecelVelocity = vx;
                mDecelLast = AnimationUtils.currentAnimationTimeMillis();
                postOnAnimation(mDecel);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mHighlightDrag = true;
            highlightTouch(e);
        }

        /** A tap clears the selection; with setStstus(true) (the default) a tap on a value selects it. */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (valuesToHighlight()) selectByTouch(null);
            else if (mStstus) highlightTouch(e);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mOnDoubleFilling != null) mOnDoubleFilling.doublefill();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector d) {
            float sx = mScaleXEnabled ? d.getScaleFactor() : 1f, sy = mScaleYEnabled ? d.getScaleFactor() : 1f;
            Matrix m = new Matrix(mViewPortHandler.getMatrixTouch());
            m.postScale(sx, sy, d.getFocusX() - mViewPortHandler.contentLeft(), d.getFocusY() - mViewPortHandler.contentTop());
            mViewPortHandler.refresh(m, BarLineChartBase.this, true);
            if (mGestureListener != null) mGestureListener.onChartScale(mLastEvent, sx, sy);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector d) {
            return mScaleXEnabled || mScaleYEnabled;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector d) {
        }
    }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = mScaleYEnabled = enabled; }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public void setDragDecelerationEnabled(boolean enabled) { mDragDeceleration = enabled; }

    /** Share of the fling speed kept from one frame to the next (0..0.999). */
    public void setDragDecelerationFrictionCoef(float coef) { mDecelCoef = Math.max(0f, Math.min(0.999f, coef)); }

    /** Fork: stops a running fling. */
    public void setStopDRAG() {
        mDecelVelocity = 0f;
        if (mDecel != null) removeCallbacks(mDecel);
    }

    /** Fork: whether a single tap selects a value (a long press always does). */
    public void setStstus(boolean status) { mStstus = status; }

    /** Fork: whether the selection also draws its horizontal line at the value and reports that point (Location). */
    public void setmKLineY(boolean kLineY) { mKLineY = kLineY; }

    public boolean isKLineY() { return mKLineY; }

    public void setAutoScaleMinMaxEnabled(boolean enabled) { mAutoScaleMinMax = enabled; }

    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }

    /** Border width in dp. */
    public void setBorderWidth(float width) { mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width)); }

    public void setBorderColor(int color) { mBorderPaint.setColor(color); }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }

    public boolean isDrawBarShadowEnabled() { return mDrawBarShadow; }

    /** Whether a selected bar is drawn in its data set's highlight colour. */
    public void setHighlightFullBarEnabled(boolean enabled) { mHighlightFullBar = enabled; }

    public boolean isHighlightFullBarEnabled() { return mHighlightFullBar; }

    /** Extra room left of the content, in dp. */
    public void setExtraLeftOffset(float offset) { mExtraLeft = offset; }

    public void setExtraRightOffset(float offset) { mExtraRight = offset; }

    /** Fixes the content area's offsets (pixels) from then on. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPort = true;
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        invalidate();
    }

    public void setOnDoubleFilling(OnDoubleFilling l) { mOnDoubleFilling = l; }

    public void setOnScrollLocation(OnScrollLocation l) { mOnScrollLocation = l; }

    public void setOnDrawLocation(OnDrawLocation l) { mOnDrawLocation = l; }
}
