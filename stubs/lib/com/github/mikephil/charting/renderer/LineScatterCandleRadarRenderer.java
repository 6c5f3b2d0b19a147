// Stand-in for the chart library's data renderers (fork): plain bars, candles, polylines, selection lines, Location callback.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineScatterCandleRadarRenderer {
    /** Gets the pixel point {x, y} of the selected value each time the selection is drawn. */
    public interface Location {
        void location(float[] pts);
    }

    private static Location sLocation;

    public static void setOnLocation(Location location) {
        sLocation = location;
    }

    protected final BarLineChartBase mChart;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineScatterCandleRadarRenderer(BarLineChartBase chart, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mViewPortHandler = viewPortHandler;
    }

    /** Draws every data set for the x indexes low..high (plus one either side so lines reach the edges). */
    public void drawData(Canvas c, int low, int high) {
        ChartData data = mChart.getData();
        for (DataSet<?> set : data.getDataSets()) {
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            if (set instanceof BarDataSet) drawBars(c, (BarDataSet) set, t, low, high);
            else if (set instanceof CandleDataSet) drawCandles(c, (CandleDataSet) set, t, low, high);
            else if (set instanceof LineDataSet) drawLine(c, (LineDataSet) set, t, low - 1, high + 1);
            if (set.isDrawValuesEnabled() && high - low < 60) drawValues(c, set, t, low, high);
        }
    }

    private void drawBars(Canvas c, BarDataSet set, Transformer t, int low, int high) {
        float half = (1f - set.getBarSpace()) / 2f;
        float[] p = new float[4];
        mPaint.setStyle(Paint.Style.FILL);
        for (BarEntry e : set.getValues()) {
            if (e.getXIndex() < low || e.getXIndex() > high || Float.isNaN(e.getVal())) continue;
            p[0] = e.getXIndex() - half;
            p[1] = e.getVal();
            p[2] = e.getXIndex() + half;
            p[3] = 0f;
            t.pointValuesToPixel(p);
            if (mChart.isDrawBarShadowEnabled()) {
                mPaint.setColor(Color.argb(40, 0, 0, 0));
                c.drawRect(p[0], mViewPortHandler.contentTop(), p[2], mViewPortHandler.contentBottom(), mPaint);
            }
            mPaint.setColor(set.getBarColor(e));
            if (mChart.isHighlightFullBarEnabled() && set.isHighlightEnabled() && mChart.isHighlighted(e.getXIndex()))
                mPaint.setColor((set.getHighLightColor() & 0xFFFFFF) | (set.getHighLightAlpha() << 24));
            c.drawRect(p[0], Math.min(p[1], p[3]), p[2], Math.max(p[1], p[3]), mPaint);
        }
    }

    private void drawCandles(Canvas c, CandleDataSet set, Transformer t, int low, int high) {
        float[] p = new float[8];
        for (CandleEntry e : set.getValues()) {
            if (e.getXIndex() < low || e.getXIndex() > high) continue;
            float x = e.getXIndex();
            p[0] = x; p[1] = e.getHigh(); p[2] = x; p[3] = e.getLow();
            p[4] = x - 0.4f; p[5] = e.getOpen(); p[6] = x + 0.4f; p[7] = e.getClose();
            t.pointValuesToPixel(p);
            mPaint.setColor(set.getCandleColor(e));
            mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getShadowWidth()));
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            c.drawLine(p[0], p[1], p[2], p[3], mPaint);
            c.drawRect(p[4], Math.min(p[5], p[7]), p[6], Math.max(Math.max(p[5], p[7]), Math.min(p[5], p[7]) + 1f), mPaint);
        }
    }

    private void drawLine(Canvas c, LineDataSet set, Transformer t, int low, int high) {
        Path line = new Path(), fill = new Path();
        float[] p = new float[2];
        float firstX = 0f, lastX = 0f;
        boolean open = false;
        mPaint.setStyle(Paint.Style.FILL);
        for (Entry e : set.getValues()) {
            if (e.getXIndex() < low || e.getXIndex() > high) continue;
            if (Float.isNaN(e.getVal())) {
                if (open) closeFill(fill, firstX, lastX);
                open = false;
                continue;
            }
            p[0] = e.getXIndex();
            p[1] = e.getVal();
            t.pointValuesToPixel(p);
            if (!open) {
                line.moveTo(p[0], p[1]);
                fill.moveTo(p[0], mViewPortHandler.contentBottom());
                firstX = p[0];
                open = true;
            } else {
                line.lineTo(p[0], p[1]);
            }
            fill.lineTo(p[0], p[1]);
            lastX = p[0];
            if (set.isDrawCirclesEnabled() && set.getCircleRadius() > 0f) {
                mPaint.setColor(set.getColor());
                c.drawCircle(p[0], p[1], Utils.convertDpToPixel(set.getCircleRadius()), mPaint);
                mPaint.setColor(Color.WHITE);
                if (set.isDrawCircleHoleEnabled()) c.drawCircle(p[0], p[1], Utils.convertDpToPixel(set.getCircleRadius()) / 2f, mPaint);
            }
        }
        if (open) closeFill(fill, firstX, lastX);
        if (set.isDrawFilledEnabled()) {
            mPaint.setColor((set.getFillColor() & 0xFFFFFF) | 0x55000000);
            c.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        c.drawPath(line, mPaint);
    }

    private void closeFill(Path fill, float firstX, float lastX) {
        fill.lineTo(lastX, mViewPortHandler.contentBottom());
        fill.lineTo(firstX, mViewPortHandler.contentBottom());
        fill.close();
    }

    private void drawValues(Canvas c, DataSet<?> set, Transformer t, int low, int high) {
        float[] p = new float[2];
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(set.getValueTextColor());
        mPaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : set.getValues()) {
            if (e.getXIndex() < low || e.getXIndex() > high || Float.isNaN(e.getVal())) continue;
            p[0] = e.getXIndex();
            p[1] = e.getVal();
            t.pointValuesToPixel(p);
            c.drawText(new java.text.DecimalFormat("#0.00").format(e.getVal()), p[0], p[1] - Utils.convertDpToPixel(4f), mPaint);
        }
    }

    /**
     * Draws a vertical line at each selected x index and, on a chart with setmKLineY(true), a horizontal line at the
     * selected value, whose point then goes to the Location callback.
     */
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        ChartData data = mChart.getData();
        for (Highlight h : indices) {
            if (h == null) continue;
            DataSet<?> set = data.getDataSetByIndex(h.getDataSetIndex());
            Entry e = data.getEntryForHighlight(h);
            float[] pts = {h.getXIndex(), e == null ? Float.NaN : e.getVal()};
            mChart.getTransformer(set == null ? com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT
                    : set.getAxisDependency()).pointValuesToPixel(pts);
            if (Float.isNaN(pts[1])) pts[1] = mViewPortHandler.getContentRect().centerY();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            mPaint.setColor(set == null ? Color.GRAY : set.getHighLightColor());
            if (set == null || set.isVerticalHighlightIndicatorEnabled())
                c.drawLine(pts[0], mViewPortHandler.contentTop(), pts[0], mViewPortHandler.contentBottom(), mPaint);
            if (!mChart.isKLineY()) continue;
            if (set == null || set.isHorizontalHighlightIndicatorEnabled())
                c.drawLine(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[1], mPaint);
            if (sLocation != null) sLocation.location(pts);
        }
    }
}
