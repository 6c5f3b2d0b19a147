/*
 * Draws an intraday minute chart of one product's price, average price and volume, keyed by the
 * product, quotation type and organization codes passed in the fragment arguments. On creation it
 * renders any JSON cached under "kminute_SR" plus the product code, sends a network request, and
 * starts a runnable that repeats the request every 60 seconds. Each successful response is cached
 * and then passed through getOffLineData, which fills the shared fields jsonArray, mData and
 * stringSparseArray before setData reads them to size the axes and build the datasets. A short
 * delayed message hides the loading view once data has been drawn.
 */
package com.dorvelor.mobileapp.fragment.K;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.GoodsDetailActivity;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.kview.DataParse;
import com.dorvelor.mobileapp.kview.MyBottomMarkerView;
import com.dorvelor.mobileapp.kview.MyLeftMarkerView;
import com.dorvelor.mobileapp.kview.MyLineChart;
import com.dorvelor.mobileapp.kview.MyRightsMarkerView;
import com.dorvelor.mobileapp.kview.MyUtils;
import com.dorvelor.mobileapp.kview.MyXAxis;
import com.dorvelor.mobileapp.kview.MyYAxis;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.Date_U;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义分时图表
 */

public class MinutesFragment extends BaseFragment implements BarLineChartBase.OnDoubleFilling {
    String id;
    private static final String TAG = "MinutesFragment";
    /**
     * Static, so it is shared by every instance; the listener set last receives double-fill events
     * from all of them.
     */
    public static OnMinDoubleFilling onDoubleFillings;
    MyYAxis axisLeftLine;
    MyXAxis xAxisLine;
    MyLineChart lineChart;
    MyYAxis axisRightLine;
    /**
     * Cleared by setData as soon as a response or cached payload is drawn.
     */
    public boolean DataStatus = true;
    Integer sum = 0;
    String productCode;
    Context mActivity;
    BarDataSet barDataSet;
    private ACache mCache;
    List<Integer> listA;
    List<Integer> listB;
    View inflate;
    JSONArray jsonArray;
    private LinearLayout layout_loading;
    SparseArray<String> stringSparseArray;
    /**
     * Highest and lowest close seen during the last setData pass, used to fit the left axis; each
     * pass reseeds both from the last Entity element.
     */
    float max = 0f;
    float min;
    /**
     * Read from the payload with optDouble, so it is NaN when the key is absent.
     */
    double YesterdayPrice;
    String organizationCode;
    /**
     * Kept in a field so the runnable can reschedule itself and onDestroy can remove it from the
     * handler.
     */
    MyRunable myRunable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载layout资源
        inflate = inflater.inflate(R.layout.activity_minutes, null);
        // Arguments must be set; getArguments() returning null would fail on the next line.
        mCache = ACache.get(getActivity());
        Bundle bundle = getArguments();
        productCode = bundle.getString("productCode");
        id = bundle.getString("ID");
        organizationCode = bundle.getString("OrganizationCode");
        initFindView();
        //初始化MyLineChart表
        initChart();
        initHttp();
        // Cached JSON is drawn first so something shows before the network reply; the request
        // started just above still runs and redraws when it succeeds.
        asString = mCache.getAsString("kminute_SR" + productCode);
        if (asString != null) {
            getOffLineData(asString);
        }
        myRunable = new MyRunable();
        // Starts the refresh loop; MyRunable posts itself again each time it runs.
        handler.postDelayed(myRunable, 60000);
        //设置监听
        lineChart.setOnDoubleFilling(this);

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                // Passes the chart library's highlight back to the custom chart so its marker
                // views can follow the touched point.
                lineChart.setHighlightValue(h);
            }


            @Override
            public void onNothingSelected() {

                // Clearing the selection hides the detail strip held in a static field of the
                // detail activity, so that activity's view must already exist.
                GoodsDetailActivity.status_Linear.setVisibility(View.GONE);
            }
        });
        return inflate;
    }




    private void initFindView() {
        //分时图
        lineChart = (MyLineChart) inflate.findViewById(R.id.line_chart);
        layout_loading = (LinearLayout) inflate.findViewById(R.id.view_loading);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Any exception while building or sending the request is printed and swallowed, so a failed
     * refresh leaves the last drawn data in place.
     */
    public void initHttp() {
        try {
            HashMap<String, String> params = Api.getPublicParams("MinutesFragment");
            params.put("ProductCode", productCode);
            params.put("QuotationType", ""+id);
            params.put("OrganizationCode", ""+organizationCode);
            LogUtil.w(TAG, "提交参数数据：" + params.toString());
            // No request is sent until the application context is set; the refresh loop simply
            // tries again a minute later.
            if (App.mAppContext != null) {
                NetWorkHelper.getHelper(App.mAppContext).doStringRequestWithParams("http://api.quotes.example/MarketInfo/MarketInfo/ProductTimeShare_SR", mHandler, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replies are delivered here; onSuccess caches the raw body before parsing, so even a body
     * that later fails to parse replaces the cache.
     */
    private Handler mHandler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            ToastUtils.init(getActivity());

            LogUtil.w(TAG, "返回数据：" + msg.obj.toString());
            // Same key read in onCreateView, so the next launch starts from this reply.
            mCache.put("kminute_SR" + productCode, msg.obj.toString());
            getOffLineData(msg.obj.toString());

        }


        @Override
        public void onError(Message msg) {
            super.onError(msg);
        }
    };


    private void initChart() {

        //不启用缩放
        lineChart.setScaleEnabled(false);
        // 绘制边界
        lineChart.setDrawBorders(true);
        // 边界宽度
        lineChart.setBorderWidth(1f);
        // 边界颜色
        lineChart.setBorderColor(getResources().getColor(R.color.border_color));
        // 不设置描述
        lineChart.setDescription("");
        // 图例样式
        Legend lineChartLegend = lineChart.getLegend();
        // 不显示图例
        lineChartLegend.setEnabled(false);
        // This passes a resource id, not a resolved color, and the legend is disabled anyway, so
        // it has no visible effect.
        lineChartLegend.setTextColor(R.color.fs_border_color);

        // x轴参数
        xAxisLine = lineChart.getXAxis();
        //  显示
        xAxisLine.setDrawLabels(true);
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 绘网格线
        xAxisLine.setDrawGridLines(true);


        // y轴参数
        axisLeftLine = lineChart.getAxisLeft();
        // 数量
        axisLeftLine.setLabelCount(5, true);
        // 显示
        axisLeftLine.setDrawLabels(true);
        // 上限设置为自定义的
        axisLeftLine.setLocation(true);
        // 绘制网格线
        axisLeftLine.setDrawGridLines(true);
        // 标示在图表内
        axisLeftLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // 不绘制y轴
        axisLeftLine.setDrawAxisLine(false);

        axisRightLine = lineChart.getAxisRight();
        // 数量
        axisRightLine.setLabelCount(2, true);
        axisRightLine.setDrawLabels(true);
        axisRightLine.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);


        axisRightLine.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // DecimalFormat multiplies by 100 for the percent pattern, so an axis value of
                // 0.0123 shows as "1.23%".
                DecimalFormat mFormat = new DecimalFormat("#0.00%");
                return mFormat.format(value);
            }

        });
        axisRightLine.setDrawGridLines(false);
        // 不绘制y轴
        axisRightLine.setDrawAxisLine(false);

        //x轴网格颜色
        xAxisLine.setGridColor(getResources().getColor(R.color.edit_color));
        //x轴边框颜色
        xAxisLine.setAxisLineColor(getResources().getColor(R.color.border_color));
        //x轴字体颜色
        xAxisLine.setTextColor(getResources().getColor(R.color.k_x_black));
        //y轴网格颜色
        axisLeftLine.setGridColor(getResources().getColor(R.color.edit_color));
        //y轴字体颜色
        axisLeftLine.setTextColor(getResources().getColor(R.color.k_x_black));

        //右侧y轴网格颜色
        axisRightLine.setGridColor(getResources().getColor(R.color.edit_color));
        //右侧y轴字体颜色
        axisRightLine.setTextColor(getResources().getColor(R.color.k_x_black));

        //Y轴标签的格式化
        axisLeftLine.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Prices show with two decimals, so 12.3456 prints as "12.35".
                DecimalFormat mFormat = new DecimalFormat("#0.00");
                return mFormat.format(value);
            }
        });


    }


    /**
     * 给分时图表设置数据
     *
     * @param mData
     */
    private void setData(DataParse mData) {
        // Set before the empty check, so even an empty payload counts as loaded.
        DataStatus = false;

        setMarkerView(mData);
        setShowLabels(stringSparseArray);
        Log.e("###",mData.getDatas().size()+"ee");

        // With no minute rows, only the placeholder text is set and the loading view is not hidden
        // by this method.
        if (mData.getDatas().size() == 0) {
            lineChart.setNoDataText("暂无数据");
        } else {
            try {
                // Both bounds start from the last Entity row's "Close"; the loop below widens
                // them. A non-numeric "Close" throws NumberFormatException, which this catch does
                // not handle.
                max = Float.parseFloat(jsonArray.optJSONObject(jsonArray.length() - 1).getString("Close"));
                min = Float.parseFloat(jsonArray.optJSONObject(jsonArray.length() - 1).getString("Close"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }


            String openTime = new Date_U().timesH(jsonArray.optJSONObject(jsonArray.length() - 1).optLong("OpenTime"));
            String openMin = new Date_U().timesMin(jsonArray.optJSONObject(jsonArray.length() - 1).optLong("OpenTime"));
            // Point count n = Entity length + (open hour − 6) × 60 + (open minute − 1) + num −
            // num0, walked from n−1 down to 0, so getDatas() must hold at least n rows. Example:
            // 100 rows, open at 07:30, num equal to num0 gives 100 + 60 + 29 = 189 rows read.
            for (int j = (jsonArray.length()+(Integer.parseInt(openTime)-6)*60+(Integer.parseInt(openMin)-1)+ DataParse.num-DataParse.num0)-1;j>=0;j--) {
                float cjprice = mData.getDatas().get(j).cjprice;
                String Strmax = cjprice + "";
                String Strmin = cjprice+ "";
                if (max < Float.parseFloat(Strmax)) {
                    max = Float.parseFloat(Strmax);
                }
                if (min > Float.parseFloat(Strmin)) {
                    min = Float.parseFloat(Strmin);
                }
            }
            // Keeps yesterday's price at the vertical center. Example: yesterday 100, max 104, min
            // 98 gives size 0.6; the upward move is larger, so vPrice = 104.3 − 100 = 4.3 and the
            // axis runs 95.7 to 104.3.
            if (max!=min){
                float size = (max - min) / 10;
                if (YesterdayPrice<max){
                    if ((max-YesterdayPrice)>(YesterdayPrice-min)){
                        float vPrice=(float)(max + size / 2 - YesterdayPrice);
                        axisLeftLine.setAxisMinValue((float)(YesterdayPrice-vPrice));
                        axisLeftLine.setAxisMaxValue(max + size / 2);
                    }else {
                        float vPrice=(float)(YesterdayPrice-(min - size / 2));
                        axisLeftLine.setAxisMinValue(min - size / 2);
                        axisLeftLine.setAxisMaxValue((float)(YesterdayPrice+ vPrice));
                    }

                }else {
                    float vPrice=(float)(YesterdayPrice-(min - size / 2));
                    axisLeftLine.setAxisMinValue(min - size / 2);
                    axisLeftLine.setAxisMaxValue((float)(YesterdayPrice+ vPrice));
                }
            }else {
                // A flat series would give a zero-height axis, so the range is widened to half and
                // one and a half times the price: 10 becomes 5 to 15.
                max =max + max/2;
                min =min - min/2;
                axisLeftLine.setAxisMinValue(min);
                axisLeftLine.setAxisMaxValue(max);
            }

            // The right axis is scaled independently from the percent bounds computed while
            // parsing.
            axisRightLine.setAxisMinValue(mData.getPercentMin());
            axisRightLine.setAxisMaxValue(mData.getPercentMax());
            String unit = MyUtils.getVolUnit(mData.getVolmax());
            if ("万手".equals(unit)) {

            } else if ("亿手".equals(unit)) {

            }
            // Dashed line at 0% on the right axis marks yesterday's price level; the second
            // setLineWidth call overrides the first.
            LimitLine ll = new LimitLine(0f);
            ll.setLineWidth(0.5f);
            ll.setLineColor(getResources().getColor(R.color.minute_line_blue));
            ll.enableDashedLine(10f, 10f, 0f);
            ll.setLineWidth(1f);
            axisRightLine.addLimitLine(ll);
            axisRightLine.setBaseValue(0f);
            axisRightLine.setDrawTopYLabelEntry(true);


            //==================================================================================
            //  先算出来有多少个数据
            ArrayList<Entry> lineCJEntries = new ArrayList<>();
            ArrayList<Entry> lineJJEntries = new ArrayList<>();
            ArrayList<Entry> lineBBEntries = new ArrayList<>();
            ArrayList<BarEntry> barEntries = new ArrayList<>();
            Log.e("##", Integer.toString(lineBBEntries.size()));
            int i=0;
            // i runs 0 upward while j1 counts down, so exactly n rows are read in time order; each
            // list stops growing at 1440 entries, one per minute of the day, matching the x-label
            // count.
            for (int j1 = (jsonArray.length()+(Integer.parseInt(openTime)-6)*60+(Integer.parseInt(openMin)-1)+ DataParse.num-DataParse.num0)-1; j1 >= 0; j1--,i++) {
                // A missing minute gets NaN entries at its index, so later points keep their x
                // positions and the line shows a gap.
                if (mData.getDatas().get(i) == null) {
                    if(lineCJEntries.size() < 1440) {
                        lineCJEntries.add(new Entry(Float.NaN,i));
                        lineJJEntries.add(new Entry(Float.NaN,i));
                        barEntries.add(new BarEntry( Float.NaN,i));
                    }
                } else {
                    if(lineCJEntries.size() < 1440) {
                        lineCJEntries.add(new Entry(mData.getDatas().get(i).cjprice, i));
                        lineJJEntries.add(new Entry(mData.getDatas().get(i).avprice, i));
                        barEntries.add(new BarEntry(mData.getDatas().get(i).cjnum, i));
                    }
                }
            }

            // Assigned to fields rather than locals, so the latest datasets stay reachable after
            // setData returns.
            priceDataSet = new LineDataSet(lineCJEntries, "成交价");
            avgPriceDataSet = new LineDataSet(lineJJEntries,  "均价");
            priceDataSet.setDrawCircles(true);
            priceDataSet.setValueTextColor(getResources().getColor(R.color.color_gray));
            priceDataSet.setDrawCircleHole(false);
            priceDataSet.setLineWidth(0.5f);
            priceDataSet.setHighlightEnabled(true);
            priceDataSet.setDrawValues(true);
            priceDataSet.setMode(LineDataSet.Mode.LINEAR);

            avgPriceDataSet.setDrawValues(false);
            avgPriceDataSet.setLineWidth(0.7f);
            barDataSet = new BarDataSet(barEntries, "成交量");
            // Radius 0 hides the point circles even though circle drawing is enabled above.
            priceDataSet.setCircleRadius(0);
            avgPriceDataSet.setCircleRadius(0);

            priceDataSet.setColor(getResources().getColor(R.color.minute_blue));
            avgPriceDataSet.setColor(getResources().getColor(R.color.minute_yellow));

            priceDataSet.setHighLightColor(Color.GRAY);//高亮线条颜色
            avgPriceDataSet.setHighlightEnabled(false);//不开启高亮线

            priceDataSet.setDrawFilled(true);
            barDataSet.setBarSpacePercent(50);
            barDataSet.setHighLightColor(Color.BLUE);//高亮颜色
            barDataSet.setHighLightAlpha(255);//高亮透明度
            barDataSet.setDrawValues(false);//不显示数字
            barDataSet.setHighlightEnabled(true);


            barDataSet.setColor(Color.RED);

            // With two colors the library alternates them across bars by index.
            List<Integer> colors = new ArrayList<>();
            colors.add(Color.RED);
            colors.add(Color.GRAY);



            barDataSet.setColors(colors);




            ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
            sets.add(priceDataSet);
            sets.add(avgPriceDataSet);
            Log.e(TAG, "getMinutesCount().length=" + getMinutesCount().length);
            for (int u = 0; u < sets.size(); u++) {
                Log.e(TAG, "i=" + u + "  ,getEntryCount====" + sets.get(u).getEntryCount());
            }


            // The x range is the fixed 1440-slot array from getMinutesCount, so a partial day is
            // drawn on a full-day scale.
            LineData cd = new LineData(getMinutesCount(), sets);
            lineChart.setData(cd);


            BarData bardata = new BarData(getMinutesCount(), barDataSet);


            //==================================================================================

            lineChart.invalidate();
            // Any message on this handler hides the loading view; the 2-second delay lets the
            // chart draw first.
            handler.sendEmptyMessageDelayed(0, 2000);

        }
    }

    /**
     * Static, so the last parsed data is shared by every instance of this fragment.
     */
    public static DataParse mData;
    String asString = null;

    /**
     * Parses a JSON response body, cached or live, and, when an "Entity" array is present, stores
     * it and redraws. Unparseable text returns quietly and leaves the previous chart in place.
     */
    private void getOffLineData(String values) {
        mData = new DataParse();
        JSONObject object = null;
        try {
            object = JSONObjectInstrumentation.init(values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 数据无法解析时不继续处理
        if (object == null) {
            return;
        }
        YesterdayPrice = object.optDouble("YesterdayPrice");
        if (!object.isNull("Entity")) {

            // Must be assigned before setData, which reads its last element and length.
            jsonArray = object.optJSONArray("Entity"); //分时数组
            mData.parseMinute(object);//解析分时数据
            // Labels are built before setData, which hands them to the x-axis.
            stringSparseArray = setXLabels();//每个时间段的截取
            setData(mData);
        }

    }

    /**
     * 获取分时图x轴的标签
     *
     * @return
     */
    private SparseArray<String> setXLabels() {
        SparseArray<String> xLabels = new SparseArray<>();
        try {
            // Keys are minute offsets from 06:00, each one less than the whole multiple: 239 = 4 ×
            // 60 − 1, labelled "10:00". A null organizationCode throws here before any put, so the
            // catch returns an empty label set.
            if (organizationCode.equals("QILU")) {
                xLabels.put(0, "06:00");
                xLabels.put(239, "10:00");
                xLabels.put(479, "14:00");
                xLabels.put(719, "18:00");
                xLabels.put(959, "22:00");
                xLabels.put(1139, "01:00");
                xLabels.put(1379, "05:00");
            } else {
                xLabels.put(0, "06:00");
                xLabels.put(239, "10:00");
                xLabels.put(479, "14:00");
                xLabels.put(719, "18:00");
                xLabels.put(959, "22:00");
                xLabels.put(1199, "02:00");
                xLabels.put(1399, "06:00");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return xLabels;
    }



    public void setShowLabels(SparseArray<String> xLabel) {
        try {
            // Failures, for example when the axis is not yet set up, are printed and ignored so
            // drawing can continue.
            xAxisLine.setXLabels(xLabel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //x轴单位，分钟为单位，把一天24小时转换为分钟
    public String[] getMinutesCount() {
        // Entries are left null; only the length 1440 (24 × 60 minutes) matters, since it sets how
        // many x slots the chart reserves.
        String[] s = new String[1440];
        return s;
    }

    /**
     * 分时图表点击时弹出的marker
     */
    private void setMarkerView(DataParse data) {
        try {
            // All three markers share one layout; the chart receives the parsed data with them so
            // they can read values at the touched index.
            MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(getActivity(), R.layout.mymarkerview);
            MyBottomMarkerView bottomMarkerView = new MyBottomMarkerView(getActivity(), R.layout.mymarkerview);
            MyRightsMarkerView rightMarkerView = new MyRightsMarkerView(getActivity(), R.layout.mymarkerview);
            lineChart.setMarker(leftMarkerView, bottomMarkerView, rightMarkerView, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LineDataSet priceDataSet;
    private LineDataSet avgPriceDataSet;

    /**
     * Refresh loop body, run on the handler every 60 seconds until onDestroy removes it.
     */
    class MyRunable implements Runnable {
        public MyRunable() {
        }

        @Override
        public void run() {
            try {
                // The request is skipped while the app is in the background, but the loop is still
                // rescheduled so updates resume on return.
                if(!Utils.isBackground(getActivity())) {
                    initHttp();
                }
                // Reschedules through the field, so onDestroy's removeCallbacks with the same
                // instance stops the loop.
                handler.postDelayed(myRunable, 60000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stopping the loop first keeps a pending run from starting a request after the view
            // is torn down.
            handler.removeCallbacks(myRunable);
            lineChart.clear();
            lineChart.removeAllViews();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Used both for the refresh runnable and for the delayed message from setData; every message
     * hides the loading view the same way.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            layout_loading.setVisibility(View.GONE);

        }

    };

    @Override
    public void doublefill() {
        // Double-fill events from the chart are forwarded only when a listener has been registered
        // through the static setter.
        if (onDoubleFillings != null) {
            onDoubleFillings.mindoublefill() ;
        }
    }

    /**
     * Replaces any earlier listener for all instances; passing null turns forwarding off.
     */
    public static void setOnMinDoubleFilling( OnMinDoubleFilling onDoubleFilling ) {
        onDoubleFillings = onDoubleFilling;
    }
    public interface OnMinDoubleFilling {
        void mindoublefill() ;
    }
}
