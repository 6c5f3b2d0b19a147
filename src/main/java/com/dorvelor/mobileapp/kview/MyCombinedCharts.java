/*
 * Renders a candlestick-style combined chart whose highlight draws two marker views and pushes the
 * highlighted bar's figures to a shared listener. init swaps in MyYAxis axes with
 * MyYAxisRenderers, which the narrowed getAxisLeft and getAxisRight casts depend on. setMarker
 * must hand over both markers and the DataParse before any highlight is drawn, because drawMarkers
 * dereferences them directly. setHighlightValue stores one highlight and redraws. drawMarkers then
 * reads that index from getKLineDatas, places the markers, computes 5, 10 and 20-bar close
 * averages and sends indicator strings chosen by KLineFragment.location through the static
 * OnCommbinedClick.
 */
package com.dorvelor.mobileapp.kview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedCharts;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.dorvelor.mobileapp.fragment.K.KLineFragment;

import java.text.DecimalFormat;

public class MyCombinedCharts extends CombinedCharts {
    private MyLeftMarkerView myMarkerViewLeft;
    /**
     * Holds the MyBottomMarkerView passed to setMarker; drawMarkers shows the bar's date with it
     * under the content area, centred on the highlighted x.
     */
    private MyBottomMarkerView myMarkerViewRight;
    /**
     * Source of the bar list that drawMarkers indexes by highlight x index; set only through
     * setMarker.
     */
    private DataParse minuteHelper;
    /**
     * Static, so one listener is shared by every instance; setOnCommbinedClick replaces it.
     */
    public static OnCommbinedClick onCommbinedClicks;
    /**
     * Marker anchor in pixels as [x, y]; overwritten for each highlight that gets drawn.
     */
    public float[] pos = {0, 0};
    /**
     * Two-decimal formatting for every string sent to the listener, e.g. 12.3 becomes "12.30".
     */
    DecimalFormat mFormat = new DecimalFormat("#0.00");
    /**
     * Indicator labels built in drawMarkers. They are fields, so a location outside 0 to 3 resends
     * the previous values, or null before any were set.
     */
    String s1;
    String s2;
    String s3;

    public MyCombinedCharts(Context context) {
        super(context);
    }

    public MyCombinedCharts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCombinedCharts(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // super.init() runs first so the viewport handler and transformers passed to the
        // replacement renderers exist; the default axes it creates are then replaced.
        super.init();
        mAxisLeft = new MyYAxis(YAxis.AxisDependency.LEFT);
        mAxisRendererLeft = new MyYAxisRenderers(mViewPortHandler,
                (MyYAxis) mAxisLeft, mLeftAxisTransformer);
        mAxisRight = new MyYAxis(YAxis.AxisDependency.RIGHT);
        mAxisRendererRight = new MyYAxisRenderers(mViewPortHandler,
                (MyYAxis) mAxisRight, mRightAxisTransformer);
    }

    @Override
    public MyYAxis getAxisLeft() {
        return (MyYAxis) super.getAxisLeft();
    }

    @Override
    public MyYAxis getAxisRight() {
        return (MyYAxis) super.getAxisRight();
    }

    /**
     * The left marker later shows the close price and the bottom marker the bar's date.
     */
    public void setMarker(MyLeftMarkerView leftMarkerView, MyBottomMarkerView rightsMarkerView, DataParse minuteHelper) {
        myMarkerViewLeft = leftMarkerView;
        myMarkerViewRight = rightsMarkerView;
        this.minuteHelper = minuteHelper;

    }

    /**
     * Replaces any current highlights with only this one, or clears them when there is no chart
     * data; invalidate() schedules the redraw that runs drawMarkers.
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

    @TargetApi(23)
    @Override
    protected void drawMarkers(Canvas canvas) {
        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            Highlight highlight = mIndicesToHighlight[i];
            int xIndex = mIndicesToHighlight[i].getXIndex();
            int dataSetIndex = mIndicesToHighlight[i].getDataSetIndex();
            // Highest drawable x index: the x axis range when an axis exists, otherwise the x
            // value count minus one.
            float deltaX = mXAxis != null ? mXAxis.mAxisRange : (mData == null ? 0.f : mData.getXValCount()) - 1.f;

            // Skips highlights past the data or not yet revealed by an x animation, e.g. with
            // deltaX 100 and phase 0.5, indices above 50 are skipped.
            if (xIndex > deltaX || xIndex > mAnimator.getPhaseX() * deltaX) {
                continue;
            }
            Entry entry = mData.getEntryForHighlight(mIndicesToHighlight[i]);

            // Anchors on the entry's pixel position when the entry matches the highlight's index;
            // otherwise falls back to the position held in KLineFragment.pos.
            if (entry != null && entry.getXIndex() == mIndicesToHighlight[i].getXIndex()) {
                pos = getMarkerPosition(entry, highlight);
            } else {
                pos = KLineFragment.pos;
            }
            int size = minuteHelper.getKLineDatas().size();
            {
                // The highlight x index is used directly as the index into getKLineDatas, so that
                // list must line up with the chart's x values.
                float cjprice = minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).close;
                String time = minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).dates;

                myMarkerViewLeft.setData(cjprice);
                myMarkerViewRight.setData(time);

                myMarkerViewLeft.refreshContent(entry, mIndicesToHighlight[i]);
                myMarkerViewRight.refreshContent(entry, mIndicesToHighlight[i]);
                // Each marker is measured with no constraints and laid out at its own size, so the
                // measured sizes used for placement below are valid.
                myMarkerViewLeft.measure(MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED));

                myMarkerViewLeft.layout(0, 0, myMarkerViewLeft.getMeasuredWidth(), myMarkerViewLeft.getMeasuredHeight());

                myMarkerViewRight.measure(MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED));

                myMarkerViewRight.layout(0, 0, myMarkerViewRight.getMeasuredWidth(), myMarkerViewRight.getMeasuredHeight());

                // The left marker hugs the content left edge, vertically centred on the anchor;
                // the bottom marker sits below the content, horizontally centred on it.
                myMarkerViewLeft.draw(canvas, mViewPortHandler.contentLeft(), pos[1] - myMarkerViewLeft.getMeasuredHeight() / 2);
                myMarkerViewRight.draw(canvas, pos[0] - myMarkerViewRight.getMeasuredWidth() / 2, mViewPortHandler.contentBottom());

                try {
                    if (onCommbinedClicks != null) {
                        String open = mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).open) + "";
                        String close = mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).close) + "";
                        String high = mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).high) + "";
                        String low = mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).low) + "";
                        // per is a fraction shown as a percent, e.g. 0.0123 gives "1.23".
                        String per = mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).per * 100) + "";
                        onCommbinedClicks.onClick(open, close, high, low, per);
                        float count_5 = 0;
                        float count_10 = 0;
                        float count_20 = 0;
                        // MA5 averages the close of the highlighted bar and the four before it,
                        // e.g. index 6 sums bars 2 to 6 and divides by 5; with fewer than five
                        // bars it reports 0. MA10 and MA20 follow the same rule over 10 and 20
                        // bars.
                        if (mIndicesToHighlight[i].getXIndex() >= 4) {
                            for (int j = mIndicesToHighlight[i].getXIndex() - 4; j <= mIndicesToHighlight[i].getXIndex(); j++) {
                                count_5 = count_5 + minuteHelper.getKLineDatas().get(j).close;
                            }

                            count_5 = count_5 / 5;
                        } else {
                            count_5 = 0;
                        }
                        if (mIndicesToHighlight[i].getXIndex() >= 9) {
                            for (int j = mIndicesToHighlight[i].getXIndex() - 9; j <= mIndicesToHighlight[i].getXIndex(); j++) {
                                count_10 = count_10 + minuteHelper.getKLineDatas().get(j).close;
                            }
                            count_10 = count_10 / 10;
                        } else {
                            count_10 = 0;
                        }
                        if (mIndicesToHighlight[i].getXIndex() >= 19) {
                            for (int j = mIndicesToHighlight[i].getXIndex() - 19; j <= mIndicesToHighlight[i].getXIndex(); j++) {
                                count_20 = count_20 + minuteHelper.getKLineDatas().get(j).close;
                            }
                            count_20 = count_20 / 20;
                        } else {
                            count_20 = 0;
                        }
                        // The moving-average labels go to the listener with a point 30 px right of
                        // the content left edge, at the content top.
                        onCommbinedClicks.onMa("MA5: " + mFormat.format(count_5), "MA10: " + mFormat.format(count_10), "MA20: " + mFormat.format(count_20), (int) mViewPortHandler.contentLeft() + 30, (int) (mViewPortHandler.contentTop()));
                    }
                    // KLineFragment.location picks the indicator labels: 0 MACD, 1 RSI, 2 BIAS, 3
                    // KDJ.
                    switch (KLineFragment.location) {
                        case 0:
                            s1 = "DIF：" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Macd_dif);
                            s2 = "DEA：" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Macd_dea);
                            s3 = "MACD：" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Macd);
                            break;
                        case 1:
                            s1 = "RSI6：" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Rsi1);
                            s2 = "RSI12：" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Rsi2);
                            s3 = "RSI24：" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Rsi3);
                            break;
                        case 2:
                            s1 = "BIAS6：" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Bias1);
                            s2 = "BIAS12：" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Bias2);
                            s3 = "BIAS24：" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Bias3);
                            break;
                        case 3:
                            s1 = "K：" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Kdj_k);
                            s2 = "D：" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Kdj_d);
                            s3 = "J：" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Kdj_j);
                            break;
                    }
                    // Indicator labels are anchored 50 px right of the content left edge, at the
                    // content bottom; any exception in this block is caught, so the markers
                    // already drawn stay on the canvas.
                    onCommbinedClicks.onMaMRBK(s1, s2, s3, (int) mViewPortHandler.contentLeft() + 50, (int) (mViewPortHandler.contentBottom()));
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Callback for the highlighted bar: open, close, high, low and percent strings, then the
     * moving averages with an anchor point, then three indicator labels with an anchor point.
     */
    public interface OnCommbinedClick {
        void onClick(String open, String close, String high, String low, String per);

        void onMa(String ma5, String ma10, String ma20, int xTop, int yTop);

        void onMaMRBK(String s, String s1, String s2, int i, int i1);
    }

    /**
     * Static setter, so it affects every MyCombinedCharts instance; null stops the onClick and
     * onMa calls.
     */
    public static void setOnCommbinedClick(OnCommbinedClick onCommbinedClick) {
        onCommbinedClicks = onCommbinedClick;
    }
}
