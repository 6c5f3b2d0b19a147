/*
 * Draws an intraday price line chart with a top-placed custom x axis and custom y axes. Each
 * highlight shows three marker views fed from DataParse.getDatas(): price on the left edge, per on
 * the right edge and time under the content. setMarker must supply the markers and the DataParse
 * before a highlight is drawn. setHighlightValue stores a single highlight and redraws.
 * drawMarkers then looks up the highlighted index, reports price, average price and percent to the
 * static OnMinChartClick, and places the markers around the entry's pixel position.
 */
package com.dorvelor.mobileapp.kview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.dorvelor.mobileapp.fragment.K.MinutesFragment;

import java.text.DecimalFormat;

//分时线
public class MyLineChart extends LineChart {
    private MyLeftMarkerView myMarkerViewLeft;
    private MyRightsMarkerView myMarkerViewRight;
    private MyBottomMarkerView myMarkerViewBottom;
    private DataParse minuteHelper;
    /**
     * Static, so it is shared by all instances and replaced by setOnMinChartClick.
     */
    public static OnMinChartClick onMinChartClicks;

    public MyLineChart(Context context) {
        super(context);
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // The x axis is moved to the top; getXAxis and the y-axis getters cast to the custom types
        // created here.
        mXAxis = new MyXAxis();
        mXAxis.setPosition(XAxis.XAxisPosition.TOP);
        mXAxisRenderer = new MyXAxisRenderer(mViewPortHandler,
                (MyXAxis) mXAxis, mLeftAxisTransformer, this);
        mAxisLeft = new MyYAxis(YAxis.AxisDependency.LEFT);
        mAxisRendererLeft = new MyLineYAxisRenderer(mViewPortHandler,
                (MyYAxis) mAxisLeft, mLeftAxisTransformer);
        mAxisRight = new MyYAxis(YAxis.AxisDependency.RIGHT);
        mAxisRendererRight = new MyLineYAxisRenderer(mViewPortHandler,
                (MyYAxis) mAxisRight, mRightAxisTransformer);
    }

    @Override
    public MyYAxis getAxisLeft() {
        return (MyYAxis) super.getAxisLeft();
    }

    @Override
    public MyXAxis getXAxis() {
        return (MyXAxis) super.getXAxis();
    }

    @Override
    public MyYAxis getAxisRight() {
        return (MyYAxis) super.getAxisRight();
    }

    public void setMarker(MyLeftMarkerView leftMarkerView, MyBottomMarkerView bottomMarkerView, MyRightsMarkerView rightsMarkerView, DataParse minuteHelper) {
        myMarkerViewLeft = leftMarkerView;
        myMarkerViewRight = rightsMarkerView;
        myMarkerViewBottom = bottomMarkerView;
        this.minuteHelper = minuteHelper;
    }

    /**
     * Replaces current highlights with only this one, or clears them when there is no data, then
     * invalidates so the markers are redrawn.
     */
    public void setHighlightValue(Highlight highlight) {
        if (mData == null)
            mIndicesToHighlight = null;
        else {

            mIndicesToHighlight = new Highlight[]{
                    highlight
            };
        }
        invalidate();
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // Nothing is drawn when marker views are disabled or no value is highlighted.
        if (!mDrawMarkerViews || !valuesToHighlight())
            return;

        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight highlight = mIndicesToHighlight[i];
            int xIndex = mIndicesToHighlight[i].getXIndex();
            int dataSetIndex = mIndicesToHighlight[i].getDataSetIndex();
            float deltaX = mXAxis != null ? mXAxis.mAxisRange : (mData == null ? 0.f : mData.getXValCount()) - 1.f;

            // Draws only indices within the drawable range and already revealed by the x
            // animation, e.g. with deltaX 240 at phase 0.5, index 130 is skipped.
            if (xIndex <= deltaX && xIndex <= mAnimator.getPhaseX() * deltaX) {
                Entry entry = mData.getEntryForHighlight(mIndicesToHighlight[i]);

                // There is no fallback anchor here: a mismatched entry, or a point outside the
                // viewport, draws no marker at all.
                if (entry == null || entry.getXIndex() != mIndicesToHighlight[i].getXIndex())
                    continue;
                float[] pos = getMarkerPosition(entry, highlight);
                if (!mViewPortHandler.isInBounds(pos[0], pos[1]))
                    continue;
                // The highlight x index is used directly as the index into getDatas(), so that
                // list must match the chart's x values.
                float cjprice = minuteHelper.getDatas().get(mIndicesToHighlight[i].getXIndex()).cjprice;
                String time = minuteHelper.getDatas().get(mIndicesToHighlight[i].getXIndex()).time;
                float per = minuteHelper.getDatas().get(mIndicesToHighlight[i].getXIndex()).per;

                if (onMinChartClicks != null) {
                    DecimalFormat mFormat = new DecimalFormat("#0.00");
                    String cj = mFormat.format(minuteHelper.getDatas().get(mIndicesToHighlight[i].getXIndex()).cjprice) + "";
                    String av = mFormat.format(minuteHelper.getDatas().get(mIndicesToHighlight[i].getXIndex()).avprice) + "";
                    // per is a fraction; times 100 gives the percent, e.g. 0.005 gives "0.50".
                    String persent = mFormat.format(minuteHelper.getDatas().get(mIndicesToHighlight[i].getXIndex()).per * 100) + "";
                    onMinChartClicks.onClick(cj, av, persent);
                }

                myMarkerViewLeft.setData(cjprice);
                myMarkerViewRight.setData(per);
                myMarkerViewBottom.setData(time);

                myMarkerViewLeft.refreshContent(entry, mIndicesToHighlight[i]);
                myMarkerViewRight.refreshContent(entry, mIndicesToHighlight[i]);
                myMarkerViewBottom.refreshContent(entry, mIndicesToHighlight[i]);

                // Each marker is measured, then laid out at its measured size; the draw positions
                // below read the resulting width and height.
                myMarkerViewLeft.measure(MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED));

                myMarkerViewLeft.layout(0, 0, myMarkerViewLeft.getMeasuredWidth(), myMarkerViewLeft.getMeasuredHeight());

                myMarkerViewRight.measure(MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED));

                myMarkerViewRight.layout(0, 0, myMarkerViewRight.getMeasuredWidth(), myMarkerViewRight.getMeasuredHeight());

                myMarkerViewBottom.measure(MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED));

                myMarkerViewBottom.layout(0, 0, myMarkerViewBottom.getMeasuredWidth(), myMarkerViewBottom.getMeasuredHeight());

                // The left marker sits at the content left and the right marker flush with the
                // content right, both vertically centred on the point.
                myMarkerViewLeft.draw(canvas, mViewPortHandler.contentLeft(), pos[1] - myMarkerViewLeft.getHeight() / 2);
                myMarkerViewRight.draw(canvas, mViewPortHandler.contentRight() - myMarkerViewRight.getWidth(), pos[1] - myMarkerViewRight.getHeight() / 2);

                try {
                    // At the last data index the bottom marker ends at the point instead of being
                    // centred, which keeps it inside the right edge. If MinutesFragment.mData
                    // cannot be read, the catch draws it centred.
                    if (xIndex == MinutesFragment.mData.getDatas().size() - 1) {
                        myMarkerViewBottom.draw(canvas, pos[0] - myMarkerViewBottom.getWidth(), mViewPortHandler.contentBottom());
                    } else {
                        myMarkerViewBottom.draw(canvas, pos[0] - myMarkerViewBottom.getWidth() / 2, mViewPortHandler.contentBottom());
                    }
                } catch (Exception e) {
                    myMarkerViewBottom.draw(canvas, pos[0] - myMarkerViewBottom.getWidth() / 2, mViewPortHandler.contentBottom());
                }
            }
        }
    }

    /**
     * Receives the highlighted point's price, average price and percent, each formatted to two
     * decimals.
     */
    public interface OnMinChartClick {
        void onClick(String cj, String av, String persent);
    }

    /**
     * Static setter; null stops the onClick calls.
     */
    public static void setOnMinChartClick(OnMinChartClick onMinChartClick) {
        onMinChartClicks = onMinChartClick;
    }
}
