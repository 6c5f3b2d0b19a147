/*
 * Extends the library's combined chart so that each highlighted bar gets a price marker at the
 * left edge and a date marker along the bottom, and so that the bar's values are passed to
 * listeners. init swaps in custom Y axes, setMarker supplies the two marker views and the
 * DataParse whose K-line list is indexed by highlight x index, and setHighlightValue triggers a
 * redraw that reaches drawMarkers. drawMarkers takes the touch position from KLineFragment.pos and
 * which values to report from KLineFragment.MAIN_LOCATION and KLineFragment.location, then calls
 * GetLocation, OnCommbinedClick and OnIndex.
 */
package com.dorvelor.mobileapp.kview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.dorvelor.mobileapp.fragment.K.KLineFragment;

import java.text.DecimalFormat;

public class MyCombinedChart extends CombinedChart {
    private MyLeftMarkerView myMarkerViewLeft;
    private MyBottomMarkerView myMarkerViewRight;
    private DataParse minuteHelper;
    /**
     * Static, so every chart instance shares one listener and the most recent getLocationListener
     * call wins.
     */
    public static GetLocation getLocation;

    /**
     * Formats every value sent to listeners with two decimals, e.g. 12.3456 becomes "12.35".
     */
    DecimalFormat mFormat = new DecimalFormat("#0.00");

    /**
     * Static like getLocation, so it is shared by every instance and replaced by each
     * setOnCommbinedClick call.
     */
    public static OnCommbinedClick onCommbinedClicks;

    public MyCombinedChart(Context context) {
        super(context);
    }

    public MyCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // Axes and renderers are replaced after super.init so that both sides use MyYAxis; the
        // casts in getAxisLeft and getAxisRight depend on this.
        mAxisLeft = new MyYAxis(YAxis.AxisDependency.LEFT);
        mAxisRendererLeft = new MyYAxisRenderer(mViewPortHandler, (MyYAxis) mAxisLeft, mLeftAxisTransformer);
        mAxisRight = new MyYAxis(YAxis.AxisDependency.RIGHT);
        mAxisRendererRight = new MyYAxisRenderer(mViewPortHandler, (MyYAxis) mAxisRight, mRightAxisTransformer);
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
     * Must be called before any highlight is drawn, because drawMarkers uses all three references
     * without null checks.
     */
    public void setMarker(MyLeftMarkerView markerViewLeft, MyBottomMarkerView markerViewRight, DataParse minuteHelper) {
        this.myMarkerViewLeft = markerViewLeft;
        this.myMarkerViewRight = markerViewRight;
        this.minuteHelper = minuteHelper;
    }

    /**
     * Replaces any existing highlights with this single one, or clears them when there is no data,
     * then invalidates so drawMarkers runs on the next draw.
     */
    public void setHighlightValue(Highlight highlight) {
        if (mData == null) {
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{highlight};
        }
        invalidate();
    }

    /**
     * Sub-chart values for onMaMRBK; as fields they keep their old values between draws, so slots
     * that a branch does not set are sent unchanged.
     */
    double s1,s2,s3,s4,s5,s6,s7,s8;


    @Override
    @TargetApi(23)
    protected void drawMarkers(Canvas canvas) {
        // Nothing is drawn or reported while markers are disabled or no highlight is set.
        if (!isDrawMarkersEnabled() || !valuesToHighlight())
            return;
        for (int i = 0; i < mIndicesToHighlight.length; i++) {

            Highlight highlight = mIndicesToHighlight[i];
            int xIndex = mIndicesToHighlight[i].getXIndex();
            int dataSetIndex = mIndicesToHighlight[i].getDataSetIndex();
            // Uses the X axis range when there is an axis, otherwise the x-value count minus one.
            float deltaX = mXAxis != null ? mXAxis.mAxisRange : ((mData == null ? 0f : mData.getXValCount()) - 1f);
            // Skips highlights past the axis range or past the part already revealed by the
            // animation; with deltaX 99 and phaseX 0.5, any xIndex above 49.5 is skipped.
            if (xIndex > deltaX || xIndex > (deltaX * mAnimator.getPhaseX())) {
                continue;
            }
            Entry entry = mData.getEntryForHighlight(mIndicesToHighlight[i]);
            // The marker position comes from the static KLineFragment.pos and not from the
            // highlight, so it must already hold the touch point in chart pixels.
            float[] position = KLineFragment.pos;
            if (!mViewPortHandler.isInBounds(position[0], position[1]))
                continue;

            int size = minuteHelper.getKLineDatas().size();
            // The K-line list is indexed by the highlight x index, so it needs at least xIndex + 1
            // items; this lookup is outside the try blocks, so a shorter list throws from the
            // draw.
            final float currentPrice =  minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).close;
            final String dates=  minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).dates;
            myMarkerViewLeft.setData(currentPrice);
            myMarkerViewRight.setData(dates);
            myMarkerViewLeft.refreshContent(entry, mIndicesToHighlight[i]);
            myMarkerViewRight.refreshContent(entry, mIndicesToHighlight[i]);
            // Measuring with UNSPECIFIED lets the marker take its natural size, and layout assigns
            // that size so that getWidth and getHeight return real values for placement.
            myMarkerViewLeft.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            myMarkerViewLeft.layout(0, 0, myMarkerViewLeft.getMeasuredWidth(), myMarkerViewLeft.getMeasuredHeight());
            // Used to offset the listener positions so that the text lands right of the left
            // marker.
            int left_width = myMarkerViewLeft.getWidth();

            myMarkerViewRight.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            myMarkerViewRight.layout(0, 0, myMarkerViewRight.getMeasuredWidth(), myMarkerViewRight.getMeasuredHeight());

            /**
             * 垂直居中
             */
            myMarkerViewLeft.draw(canvas, (mViewPortHandler.contentLeft()), position[1] - myMarkerViewLeft.getHeight() / 2);

            // The content rectangle is reported on every highlight drawn, not only when it
            // changes.
            if (getLocation != null) {
                getLocation.location((int) mViewPortHandler.contentLeft(),(int) mViewPortHandler.contentTop(), (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
            }

            // Any exception in the listener calls below is caught and ignored, so the bottom date
            // marker is still drawn.
            try{

                if (onCommbinedClicks != null) {

                    // Change is multiplied by 100 before formatting, so a stored 0.0123 is sent as
                    // "1.23".
                    onCommbinedClicks.onClick("" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).open),
                            "" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).close),
                            "" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).high),
                            "" + mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).low),
                            "" + mFormat.format((minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).per) * 100));

                }

             // With MAIN_LOCATION 0 the first three arguments are Ma5, Ma10 and Ma30; otherwise
             // they are mvqian1, mvqian2 and mvkun1, and the last three values are the same in
             // both branches. Position x is contentLeft + left_width - 20 and y is contentTop.
             if(KLineFragment.MAIN_LOCATION==0){
                    onIndex.onMa(mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Ma5),
                            mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Ma10),
                            mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Ma30),

                            mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).mvkun2),
                            mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).duo),
                            mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).kong), (int) mViewPortHandler.contentLeft() + left_width - 20,
                            (int) mViewPortHandler.contentTop(), dates);
            }else {
                    onIndex.onMa(mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).mvqian1),
                            mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).mvqian2),
                            mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).mvkun1),

                            mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).mvkun2),
                            mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).duo),
                            mFormat.format(minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).kong), (int) mViewPortHandler.contentLeft() + left_width - 20,
                            (int) mViewPortHandler.contentTop(), dates);
            }





                    // location picks the sub-chart. Cases 0 to 3 set only s1 to s3, and case 4
                    // sets all eight. Any other value leaves every field as it was, and onMaMRBK
                    // still sends them.
                    switch (KLineFragment.location) {
                        // MACD fills in reverse order: s1 is the bar value, s2 is dea and s3 is
                        // dif.
                        case 0:
                            //macd指标
                            s3= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Macd_dif;

                            s2= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Macd_dea;

                            s1= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Macd;//红绿柱
                            break;
                        case 1:
                            //RSI指标
                            s1= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Rsi1;

                            s2= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Rsi2;

                            s3= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Rsi3;

                            break;
                        case 2:
                            //BIAS乖离率
                            s1= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Bias1;

                            s2= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Bias2;

                            s3= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Bias3;
                            break;
                        case 3:
                            //KDJ指标
                            s1= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Kdj_k;

                            s2= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Kdj_d;

                            s3= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).Kdj_j;
                            break;

                        // The check also catches NaN, because a comparison with NaN is false, so
                        // NaN is sent as 0 as well.
                        case 4:
                            // values at or above Integer.MAX_VALUE are shown as 0
                            if(  minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).kuai<Integer.MAX_VALUE){
                                s1= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).kuai;//快线

                            }else {
                                s1=0;
                            }
                            if( minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).man<Integer.MAX_VALUE){
                                s2= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).man;

                            }else {
                                s2=0;
                            }

                            if( minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).juji_duo<Integer.MAX_VALUE){
                                s3= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).juji_duo;

                            }else {
                                s3=0;
                            }

                            if( minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).duo1<Integer.MAX_VALUE){
                                s4= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).duo1;

                            }else {
                                s4=0;
                            }

                            if( minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).juji_kong<Integer.MAX_VALUE){
                                s5= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).juji_kong;

                            }else {
                                s5=0;
                            }

                            if( minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).kong1<Integer.MAX_VALUE){
                                s6= minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).kong1;
                            }else {
                                s6=0;
                            }

                            if( minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).DUO25<Integer.MAX_VALUE){
                                s7=  minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).DUO25;
                            }else {
                                s7=0;
                            }

                            if( minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).KONG75<Integer.MAX_VALUE){
                                s8=   minuteHelper.getKLineDatas().get(mIndicesToHighlight[i].getXIndex()).KONG75;
                            }else {
                                s8=0;
                            }

                            break;
                    }

                // Sent at x = contentLeft + left_width - 30 and y = contentBottom, below the main
                // chart area.
                if (onIndex!=null) {
                    onIndex.onMaMRBK(s1, s2, s3, s4,s5,s6,s7,s8, (int)mViewPortHandler.contentLeft()+left_width-30, (int)mViewPortHandler.contentBottom());
                }





            }catch (Exception e){}
            // Bottom marker placement: within 40 px of the right edge it ends at the touch x,
            // within 40 px of the left edge it starts there, and otherwise it is centred. With
            // contentRight 1000 and a touch at 970, 30 ≤ 40, so it is right-aligned.
            try {

                if (mViewPortHandler.contentRight() - position[0] <= 40) {
                    myMarkerViewRight.draw(canvas, position[0] - myMarkerViewRight.getWidth(), mViewPortHandler.contentBottom());
                } else if (position[0] - mViewPortHandler.contentLeft() <= 40) {
                   myMarkerViewRight.draw(canvas, position[0], mViewPortHandler.contentBottom());
                } else {
                    myMarkerViewRight.draw(canvas, position[0] - myMarkerViewRight.getWidth() / 2, mViewPortHandler.contentBottom());
                }

            } catch (Exception e) {
                // On any exception the marker falls back to being centred on the touch x.
                myMarkerViewRight.draw(canvas, position[0] - myMarkerViewRight.getWidth() / 2, mViewPortHandler.contentBottom());
            }


        }
    }

    //蜡烛图
    public interface OnCommbinedClick {
        /**
         * All values arrive already formatted to two decimals, and per is already scaled by 100.
         */
        void onClick(String open, String close, String high, String low, String per);
    }

    /**
     * Static setter, so it replaces the callback for every chart instance.
     */
    public static void setOnCommbinedClick(OnCommbinedClick onCommbinedClick) {
        onCommbinedClicks = onCommbinedClick;
    }


    /**
     * Unlike the other two listeners this one belongs to each instance, and drawMarkers calls onMa
     * without a null check, inside the try block.
     */
    public OnIndex onIndex;

    public interface OnIndex {
         /**
          * The name ma20 carries Ma30 or mvkun1, and avgVol5 and avgVol10 carry mvkun2 and duo;
          * width and mViewPortHandlers are pixel x and y positions.
          */
         void onMa( String ma5, String ma10, String ma20, String avgVol5, String avgVol10,String kong, int width, int mViewPortHandlers,String dates);
        /**
         * In MACD mode mrLeft is the bar value and mrRight is dif; right1 to right5 are only
         * refreshed in mode 4.
         */
        void onMaMRBK( double mrLeft, double mrCenter,double mrRight, double right1,double right2,double right3,double right4,double right5, int width, int i);
    }


    public void setOnIndexListener(OnIndex onIndex) {
        this.onIndex = onIndex;
    }

    public interface GetLocation {
        void location(int left, int top, int right, int bottom);
    }
    /**
     * Despite its name this sets the shared static listener and returns nothing.
     */
    public void getLocationListener(GetLocation listener) {
        getLocation = listener;
    }
}
