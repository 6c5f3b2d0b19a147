// Stand-in for the chart library's Chart: a view that holds chart data, the selection (highlights) and listeners.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListeners;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart extends ViewGroup {
    protected ChartData mData;
    protected Highlight[] mIndicesToHighlight;
    protected XAxis mXAxis;
    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected Legend mLegend;
    protected boolean mDrawMarkerViews;
    protected String mDescription, mNoDataText;
    protected Paint mInfoPaint;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartValueSelectedListeners mSelectionListeners;
    protected OnChartGestureListener mGestureListener;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Creates the chart's parts; subclasses that swap parts call super.init() first. */
    protected void init() {
        setWillNotDraw(false);
        mViewPortHandler = new ViewPortHandler();
        mAnimator = new ChartAnimator();
        mXAxis = new XAxis();
        mLegend = new Legend();
        mDrawMarkerViews = true;
        mDescription = "";
        mNoDataText = "No chart data available.";
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the data (clearing the selection) and redraws. */
    public void setData(ChartData data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public ChartData getData() { return mData; }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    /** Takes in changes made to the data's entries. */
    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
    }

    /** Selects one value (null clears the selection) without telling the selection listeners. */
    public void highlightValue(Highlight h) {
        highlightValues(h == null ? null : new Highlight[]{h});
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public boolean isHighlighted(int xIndex) {
        if (!valuesToHighlight()) return false;
        for (Highlight h : mIndicesToHighlight) if (h != null && h.getXIndex() == xIndex) return true;
        return false;
    }

    /** Selects a value as a touch does: redraws and tells both selection listeners. */
    protected void selectByTouch(Highlight h) {
        mIndicesToHighlight = h == null ? null : new Highlight[]{h};
        invalidate();
        Entry e = h == null ? null : mData.getEntryForHighlight(h);
        if (mSelectionListener != null) {
            if (h == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
        }
        if (mSelectionListeners != null) {
            if (h == null) mSelectionListeners.onNothingSelecteds();
            else mSelectionListeners.onValueSelecteds(e, h.getDataSetIndex(), h);
        }
    }

    public boolean isDrawMarkersEnabled() { return mDrawMarkerViews; }

    /** Draws the marker views for the selection; the charts that show markers override it. */
    protected void drawMarkers(Canvas canvas) {
    }

    public void setDescription(String desc) { mDescription = desc == null ? "" : desc; }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public Legend getLegend() { return mLegend; }

    public XAxis getXAxis() { return mXAxis; }

    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }

    /** Fork: a second selection listener, told alongside the first. */
    public void setOnChartValueSelectedListeners(OnChartValueSelectedListeners l) { mSelectionListeners = l; }

    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewPortHandler.setChartDimens(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
    }
}
