/*
 * Shows a candlestick chart for one product and period, with moving-average or QIANKUN overlays on
 * a main chart and a switchable indicator sub-chart (MACD, RSI, BIAS, KDJ, JUJI) kept aligned with
 * it. When the fragment becomes visible, LOAD_DATA binds the widgets and, on its first full run,
 * reads the bundle arguments and loads bars from the network or, offline, from the ACache copy of
 * the last reply. Replies reach mHandler: code 1 yields a path that is fetched as code 2, code 2
 * is a full history that is parsed, cached and drawn, and code 3 is a batch of recent bars from
 * the MyRunable poll that is merged into mData. Each load writes indicator values onto the
 * KLineBean list, then setData builds the main chart and initView the sub-chart, after which
 * handler scrolls both to the last bar. xVals, mData, the shared max field, the
 * status/initialize/FristStatus one-shot flags and the static location and MAIN_LOCATION selectors
 * tie these steps together.
 */
package com.dorvelor.mobileapp.fragment.K;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListeners;
import com.github.mikephil.charting.renderer.LineScatterCandleRadarRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.GoodsDetailActivity;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.LocationBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.kview.CoupleChartGestureListener;
import com.dorvelor.mobileapp.kview.DataParse;
import com.dorvelor.mobileapp.kview.KLineBean;
import com.dorvelor.mobileapp.kview.MyBottomMarkerView;
import com.dorvelor.mobileapp.kview.MyCombinedChart;
import com.dorvelor.mobileapp.kview.MyCombinedCharts;
import com.dorvelor.mobileapp.kview.MyLeftMarkerView;
import com.dorvelor.mobileapp.kview.MyYAxisRenderer;
import com.dorvelor.mobileapp.kview.MyYAxisRenderers;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.DensityUtil;
import com.dorvelor.mobileapp.utils.DeviceConfig;
import com.dorvelor.mobileapp.utils.Index;
import com.dorvelor.mobileapp.view.MyView;
import com.dorvelor.mobileapp.view.PullToRefreshLinerLayout;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * K线
 */

public class KLineFragment extends BaseFragment implements MyCombinedChart.OnIndex, BarLineChartBase.OnScrollLocation, BarLineChartBase.OnDrawLocation, BarLineChartBase.OnDoubleFilling {
    private final int itemcount = 12;
    private static final String TAG = "KLineFragment";

    /**
     * Main chart holding the candles plus either the MA lines or the QIANKUN lines, chosen by
     * MAIN_LOCATION; it is bound in LOAD_DATA and registered in GoodsDetailActivity.list_chart
     * under the activity's current position.
     */
    public MyCombinedChart combinedchart;   //主图
    /**
     * Indicator sub-chart; initView and the k_rg listener rebuild its data according to location,
     * and it is scrolled, highlighted and offset together with combinedchart.
     */
    public MyCombinedCharts mChart;
    /**
     * One x label per bar, taken from the bar's date; setData clears and refills it, and its size
     * bounds every generator loop and feeds culcMaxscale, so it has to be rebuilt before any chart
     * data that indexes mData by it.
     */
    ArrayList<String> xVals = new ArrayList<String>();
    BarDataSet barDataSet;
    CandleData candleData;
    CombinedData combinedData;
    XAxis xAxisK, xAxisKs;
    YAxis axisLeftK, axisLeftKs;
    YAxis axisRightK, leftAxis, rightAxis, axisRightKs, leftAxiss, rightAxiss;
    LineData lineData;  //均线
    /**
     * Shared between two uses: culcMaxscale stores its zoom factor in max, while the indicator
     * generators reset max and min to 0 and then store value ranges. The zoom methods therefore
     * call culcMaxscale immediately before branching on max.
     */
    float max = 0, min = 0;
    RadioGroup k_rg;
    RadioGroup kg_main;
    RadioButton macd, RSIL, BIAS, KDJ;
    /**
     * Period key from the "ID" argument ("1", "5", ..., "Day", "Week", "Month"); it is part of the
     * cache keys "kline_SR"+id+productCode and "time"+id, and initHistoryHttp turns it into the
     * KType parameter.
     */
    public String id; //K线周期
    /**
     * Bars array from the last full load; numSize starts from its length, initView copies it into
     * jsonArray, and the closing-price helpers read it by index, so it must not be longer than
     * mData's bar list.
     */
    public JSONArray object = null;
    JSONArray jsonArray;
    private LinearLayout layout_view, layout_loading;
    MyRunable myRunable;
    /**
     * Parsed bars; QIANKUN, JUJI and the MACD/KDJ helpers write their results into the KLineBean
     * objects of this list, and the chart generators read them back.
     */
    public DataParse mData = new DataParse();
    /**
     * Set by setData to mData's current bar list.
     */
    private ArrayList<KLineBean> kLineDatas;
    /**
     * Indicator calculator; every load creates a new one before QIANKUN and JUJI call into it.
     */
    Index index;
    /**
     * display stays true until the first setData, and while it is true each LOAD_DATA run performs
     * the full load; VisibleToUser mirrors setUserVisibleHint and gates the initTime call in
     * onResume.
     */
    public Boolean display = true, VisibleToUser = false, CacheStatus = true;
    /**
     * Bar count used by culcMaxscale and by initHistoryHttp's OpenTime lookup; a full load sets it
     * to the array length and an incremental reply of length L ≥ 2 adds L − 1, e.g. 200 bars plus
     * a 3-element reply give 202.
     */
    int numSize = 0;
    /**
     * Main overlay selector: 0 draws the MA lines, 1 the QIANKUN lines. Being static, it is shared
     * by every instance of this fragment, and LOAD_DATA resets it before reading kg_main.
     */
    public static int MAIN_LOCATION = 0;
    /**
     * One-shot flag for the initmChartSetting1 and initmChartSettings variants; the reload paths
     * set it back to true and those methods clear it after applying a zoom.
     */
    public boolean initialize = true;
    LinearLayout legend;
    String s1, s2, s3, asString;
    /**
     * Bundle arguments read in LOAD_DATA: productCode keys the cache and every request,
     * organizationCode goes to the path-scheme request and SyncOrgCode to the direct history and
     * poll requests.
     */
    String productCode, organizationCode, SyncOrgCode;
    /**
     * Created in LOAD_DATA; holds the last full reply under "kline_SR"+id+productCode and the last
     * request time under "time"+id.
     */
    ACache mCache;
    /**
     * Running EMA state for EMA(double, int): YS, YL and YM hold the latest 12-, 26- and 9-period
     * values and YSHORT, YLONG and YMID the previous ones, so successive calls must come in bar
     * order.
     */
    double YSHORT = 0, YLONG = 0, YMID = 0, YS = 0, YL = 0, YM = 0;
    double closePriceLong, closePriceShort;
    /**
     * Time is the timestamp of the current load, which initHttp stores; times is that stored value
     * read back by initReady as a decimal string.
     */
    Long Time;
    String times;
    String HttpsStr;
    URL url;
    RelativeLayout DUO1_LAYOUT, KONG_LAYOUT, KONG1_LAYOUT, DUO25_LAYOUT, KONG75_LAYOUT, MVKUN_LAYOUT, MVKUN_DUO, MVKUN_KONG;
    public LinearLayout KCircleLayout, MrbkLayout;
    TextView ma5, ma10, ma30, MVKUN2, DUO, KONG, index1, index2, index3, index4, index5, index6, index7, index8;
    TextView ma5_size, ma10_size, ma30_size, MVKUN2_size, DUO_size, KONG_size, index1_size, index2_size, index3_size, index4_size, index5_size, index6_size, index7_size, index8_size, text_time;

    public TextView text_mrbk1, text_mrbk2, text_mrbk3;
    public TextView text_ma5, text_ma10, text_ma30;
    DecimalFormat mFormat = new DecimalFormat("#0.00");
    public RelativeLayout kline_ma, kline_mrbk;
    /**
     * Selects the loading scheme. When true, initHttp first asks for a path (code 1) and replies
     * are raw arrays parsed with parseKLine; when false, the history is fetched directly (code 2)
     * as an object whose "Data" field holds the array, parsed with parseK, and the MyRunable poll
     * is started.
     */
    public boolean HTTPSTATE = false;
    /**
     * Pull-to-refresh containers; both pull from the start, and location() sets their minimum on
     * every scroll callback.
     */
    PullToRefreshLinerLayout linerLayout, linerLayouts;
    ImageView img_mrbk1, img_mrbk2, img_mrbk3;
    /**
     * Static, so one listener serves all instances; setOnDoubleFilling replaces it and doublefill
     * forwards to it when it is set.
     */
    public static OnDoubleFilling onDoubleFillings;
    View inflate;
    /**
     * Receives the plotting rectangle from location() and the axis texts from the Y-axis renderer
     * callback.
     */
    MyView myView;
    /**
     * Per-segment entry lists; generateJUJIs adds one TIAN data set per element, and location()
     * clears it together with list_int, ICON, list_location and list_double on every scroll
     * callback.
     */
    List<List<Entry>> list = new ArrayList<>();
    boolean isClick = true;
    List<Integer> list_int = new ArrayList<>();
    List<LocationBean> list_location = new ArrayList<>();
    ArrayList<Entry> ICON = new ArrayList<>();
    List<double[][]> list_double = new ArrayList<>();

    /**
     * Sub-chart selector: 0 MACD, 1 RSI, 2 BIAS, 3 KDJ, 4 JUJI. It is static like MAIN_LOCATION,
     * and initView, onMaMRBK and initIndex all branch on it.
     */
    public static int location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the view is kept in inflate because LOAD_DATA and initChart
        // look up their widgets in it rather than through getView().
        inflate = inflater.inflate(R.layout.activity_kline, null);
        // The renderer's callback stores the latest highlight points in the static pos array; the
        // Y-axis text callback in LOAD_DATA compares pos[0] with half the screen width to choose
        // where the legend goes.
        LineScatterCandleRadarRenderer.setOnLocation(new LineScatterCandleRadarRenderer.Location() {
            @Override
            public void location(float[] pts) {
                pos = pts;
            }
        });

        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // LOAD_DATA, handler and handlers toggle these two layouts; each of them catches and
        // prints the exception if it runs before they are found here.
        layout_loading = (LinearLayout) getView().findViewById(R.id.view_loading);
        layout_view = (LinearLayout) getView().findViewById(R.id.kline_view);
    }

    /**
     * Compares the time since the last request, stored under "time"+id, with a threshold picked by
     * period, and for most periods empties the cached reply once that threshold is passed so a
     * later offline load does not use it. The result is 1000 unless a branch matches. Example: id
     * "1" with a request 5 hours ago exceeds 4*60*1000*60 = 14,400,000 ms, so the "kline_SR" entry
     * is emptied. The "60" and "Week" branches change only the return value.
     */
    private long initTime() {
        Time = System.currentTimeMillis();
        long long_time = 1000L;
        // times stays null until initReady has read a stored request time, and then no threshold
        // is checked.
        if (times != null) {
            if (id.equals("1") && Time - Long.parseLong(times) >= 4 * 60 * 1000 * 60) {
                long_time = -1702967296;
                mCache.put("kline_SR" + id + productCode, "");
            } else if (id.equals("5") && Time - Long.parseLong(times) >= 72000000) {
                long_time = 604800000;
                mCache.put("kline_SR" + id + productCode, "");
            } else if (id.equals("15") && Time - Long.parseLong(times) >= 15 * 24 * 10 * 60 * 1000) {
                long_time = 86400000;
                mCache.put("kline_SR" + id + productCode, "");
            } else if (id.equals("30") && Time - Long.parseLong(times) >= 30 * 24 * 10 * 60 * 1000) {
                long_time = 60000;
                mCache.put("kline_SR" + id + productCode, "");
            } else if (id.equals("60") && Time - Long.parseLong(times) >= 60 * 24 * 10 * 60 * 1000) {
                long_time = 300000;
            } else if (id.equals("240") && Time - Long.parseLong(times) >= 240L * 24 * 10 * 60 * 1000) {
                long_time = 30 * 60 * 1000;
                mCache.put("kline_SR" + id + productCode, "");
            } else if (id.equals("Day") && Time - Long.parseLong(times) >= 889032704) {
                long_time = 60 * 60 * 1000;
                mCache.put("kline_SR" + id + productCode, "");
            } else if (id.equals("Week") && Time - Long.parseLong(times) >= 4 * 60 * 60 * 1000) {
                long_time = 240 * 60 * 1000;
            }
        }
        return long_time;
    }

    /**
     * 从缓存里读取数据
     */
    private void initReady() {
        // Must run after LOAD_DATA has set mCache, id and productCode from the arguments; asString
        // becomes the offline fallback and times feeds initTime.
        asString = mCache.getAsString("kline_SR" + id + productCode);
        // This timestamp is what initHttp stores under "time"+id, so the next initTime measures
        // from this request.
        Time = System.currentTimeMillis();
        times = mCache.getAsString("time" + id);
        initHistory();
    }

    /**
     * 有网络时请求数据，否则读取缓存
     */
    private void initHistory() {
        // Network availability decides between a fresh request and the cached reply; an exception
        // from either path is printed, and without a successful setData the loading view stays up.
        try {
            if (DeviceConfig.isNetworkAvailable(getActivity())) {
                initHttp();
            } else {
                getOffLineData(asString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the main chart's allowed horizontal zoom from culcMaxscale and applies the initial
     * zoom, following the value culcMaxscale leaves in max. Example with numSize and xVals both
     * 200: max = 8, so the limits are 5.6 and 4.0 and the initial zoom 4.8; with 30 bars max = 1
     * giving 1.2, 0.5 and 1.0; with 20 bars max = 0 giving 0.3, 0.1 and 0.2.
     */
    private void initSetting() {
        try {
            ViewPortHandler viewPortHandlerCombin = combinedchart.getViewPortHandler();
            culcMaxscale(xVals.size());
            // max == 0 means fewer than 25 bars, because numSize/25 is integer division; with
            // fewer than 10 labels the minimum and maximum zoom are equal, so the user cannot zoom
            // at all.
            if (max == 0) {
                if (xVals.size() < 10) {
                    viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.15));
                    viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.15));
                } else {
                    viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.3));
                    viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.1));
                }
            } else if (max == 1) {
                viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 1.2));
                viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.5));
            } else {
                viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.7));
                viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.5));
            }
            // postScale multiplies into the current touch matrix, so each call compounds with
            // whatever zoom is already applied. This is why the status and initialize flags limit
            // the guarded variants to one run per load. Here the initial zoom is applied on the
            // first load only.
            Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
            float mScaleX = numSize / 25 / 5f * 3;
            if (FristStatus) {
                if (max == 0) {
                    matrixCombin.postScale((float) (culcMaxscale(xVals.size()) * 0.2), 1f);
                } else if (max == 1) {
                    matrixCombin.postScale(culcMaxscale(xVals.size()), 1f);
                } else {
                    matrixCombin.postScale((float) (culcMaxscale(xVals.size()) * 0.6), 1f);
                }
            }

            // Cleared so initSetting1 does not apply its zoom again until a reload sets status
            // back to true.
            status = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant of initSetting that runs only while status is true and always post-scales; its
     * maximum zoom limits are 1.4 times larger, e.g. 200 bars give a maximum of 8*0.7*1.4 = 7.84
     * while the minimum stays 4.0.
     */
    private void initSetting1() {
        DeviceConfig.getScreenWidthAndHeight(getActivity());
        try {
            if (status) {
                float mScaleXs = 1.4f;
                ViewPortHandler viewPortHandlerCombin = combinedchart.getViewPortHandler();
                culcMaxscale(xVals.size());
                if (max == 0) {
                    if (xVals.size() < 10) {
                        viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.15 * mScaleXs));
                        viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.15));
                    } else {
                        viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.3 * mScaleXs));
                        viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.1));
                    }
                } else if (max == 1) {
                    viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 1.2 * mScaleXs));
                    viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.5));
                } else {
                    viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.7 * mScaleXs));
                    viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.5));
                }
                Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
                float mScaleX = numSize / 25 / 5f * 3;
                if (max == 0) {
                    matrixCombin.postScale((float) (culcMaxscale(xVals.size()) * 0.2), 1f);
                } else if (max == 1) {
                    matrixCombin.postScale(culcMaxscale(xVals.size()), 1f);
                } else {
                    matrixCombin.postScale((float) (culcMaxscale(xVals.size()) * 0.6), 1f);
                }

                status = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant without a guard whose maximum zoom limits are 0.7 times initSetting's, e.g. 200 bars
     * give 8*0.7*0.7 = 3.92 against a minimum of 4.0; every call post-scales again, compounding
     * with the current zoom.
     */
    private void initSettings() {
        DeviceConfig.getScreenWidthAndHeight(getActivity());
        try {

            float mScaleXs = 0.7f;

            ViewPortHandler viewPortHandlerCombin = combinedchart.getViewPortHandler();
            culcMaxscale(xVals.size());
            if (max == 0) {
                if (xVals.size() < 10) {
                    viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.15 * mScaleXs));
                    viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.15));
                } else {
                    viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.3 * mScaleXs));
                    viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.1));
                }
            } else if (max == 1) {
                viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 1.2 * mScaleXs));
                viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.5));
            } else {
                viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.7 * mScaleXs));
                viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.5));
            }
            Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
            float mScaleX = numSize / 25 / 5f * 3;
            if (max == 0) {
                matrixCombin.postScale((float) (culcMaxscale(xVals.size()) * 0.2), 1f);
            } else if (max == 1) {
                matrixCombin.postScale(culcMaxscale(xVals.size()), 1f);
            } else {
                matrixCombin.postScale((float) (culcMaxscale(xVals.size()) * 0.6), 1f);
            }

            status = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Poll request for recent bars, answered as code 3. With at least two bars it sends the Time
     * of bar numSize-2 as OpenTime, so it relies on numSize tracking the bar count; Day, Week and
     * Month map to fixed KType codes and any other id is sent unchanged. Nothing is sent while
     * App.mAppContext is null.
     */
    public void initHistoryHttp() {
        String Ktype = "";
        HashMap<String, String> params = Api.getPublicParams("KLineFragment");
        params.put("OrganizationCode", SyncOrgCode);
        params.put("ProductCode", productCode);
        if (mData.getKLineDatas().size() >= 2) {
            params.put("OpenTime", mData.getKLineDatas().get(numSize - 2).Time);
        }
        if (id.equals("Day")) {
            Ktype = "1440";
        } else if (id.equals("Week")) {
            Ktype = "10080";
        } else if (id.equals("Month")) {
            Ktype = "432000";
        } else {
            Ktype = id;
        }
        params.put("KType", Ktype);
        if (App.mAppContext != null)
            NetWorkHelper.getHelper(App.mAppContext).doStringRequestWithParams("http://api.example/MarketInfo/KLine/GetLatestKLineData", mHandler, params, 3);
    }

    /**
     * Stores Time under "time"+id before requesting in both schemes, so initTime measures from the
     * last request rather than from a successful reply.
     */
    public void initHttp() {
        try {

            if (HTTPSTATE) {
                if (mCache != null) {
                    mCache.put("time" + id, Time + "");
                }
                HashMap<String, String> params = Api.getPublicParams("KLineFragment");
                params.put("Code", productCode);
                // QuotationType is the activity's list_number entry at its current position, read
                // at call time.
                params.put("QuotationType", GoodsDetailActivity.list_number.get(GoodsDetailActivity.positions) + "");
                params.put("Organization", organizationCode);
                if (App.mAppContext != null)
                    NetWorkHelper.getHelper(App.mAppContext).doStringRequestWithParams("http://api.example/MarketInfo/MarketInfo/GetCandlestick_SR", mHandler, params, 1);
            } else {
                if (mCache != null) {
                    mCache.put("time" + id, Time + "");
                }

                // In the direct scheme the full history is fetched only while no bars are loaded;
                // later updates come from the MyRunable poll instead.
                if (mData.getKLineDatas().size() == 0) {
                    String path = Api.getK(SyncOrgCode, "" + GoodsDetailActivity.list_number.get(GoodsDetailActivity.positions), productCode);
                    if (App.mAppContext != null)
                        NetWorkHelper.getHelper(App.mAppContext).doStringRequestGet(path, mHandler, 2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取离线线下数据
     *
     * @param data
     */

    private void getOffLineData(String data) {
        // Parses a full history reply and draws both charts. In the direct scheme the reply is an
        // object whose "Data" string holds the array and xVals.size() is passed to parseK; in the
        // path scheme it is the array itself, parsed by parseKLine. index must be created before
        // QIANKUN and JUJI, which call into it, and those must run before setData, whose
        // generators read the fields they write. initView runs only for a non-empty array.
        try {
            if (!HTTPSTATE) {
                String string = JSONObjectInstrumentation.init(data).optString("Data");
                object = JSONArrayInstrumentation.init(string);
                mData.parseK(xVals.size(), object, GoodsDetailActivity.list_number.get(GoodsDetailActivity.positions));
                numSize = object.length();
                index = new Index();
                mData.getKLineDatas();

                /***
                 * 计算乾坤、狙击指标
                 */
                QIANKUN(mData, 90);
                JUJI(mData);

                setData(mData);
                if (object.length() > 0) {
                    initView();
                }
            } else {
                object = JSONArrayInstrumentation.init(data);
                numSize = object.length();
                mData.parseKLine(object, GoodsDetailActivity.list_number.get(GoodsDetailActivity.positions));
                index = new Index();
                mData.getKLineDatas();

                QIANKUN(mData, 90);
                JUJI(mData);
                // Path scheme only: the charts are rebuilt only when the current time in seconds
                // minus the last bar's parsed Time is at most 4*60*60*1000 = 14,400,000; otherwise
                // the parsed bars stay in mData without being drawn.
                if (System.currentTimeMillis() / 1000 - Long.parseLong(mData.getKLineDatas().get(mData.getKLineDatas().size() - 1).Time) <= 4 * 60 * 60 * 1000) {
                    setData(mData);
                    if (object.length() > 0) {
                        initView();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取线上最新数据
     *
     * @param data
     */

    private void getNewOffLineDatas(String data) {
        // Merges a poll reply into the loaded bars and redraws. The local array shadows the field
        // object, so object, and jsonArray copied from it in initView, keep the last full
        // download. Resetting status and initialize re-arms the one-shot zoom steps, while
        // FristStatus stays false, so setData neither applies the first-load zoom nor scrolls;
        // handler still moves both charts to the last bar.
        try {
            combinedchart.removeAllViews();
            mChart.removeAllViews();

            JSONArray object = JSONArrayInstrumentation.init(data);

            // A reply of L ≥ 2 elements adds L − 1 bars, while a single-element reply leaves
            // numSize unchanged; e.g. 3 elements on 200 bars give 202.
            if (object.length() >= 2) {
                numSize = numSize + object.length() - 1;
            }

            HttpStatus = false;
            status = true;
            initialize = true;
            mData.parseNEWKLine(object, GoodsDetailActivity.list_number.get(GoodsDetailActivity.positions));
            index = new Index();
            mData.getKLineDatas();

            // Both indicators are recomputed over the whole merged list, not only over the new
            // bars.
            QIANKUN(mData, 90);
            JUJI(mData);
            setData(mData);
            if (object.length() > 0) {
                initView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * MACD
     */

    private void MACDS() {
        // Computes MACD for every bar with periods 12, 26 and 9: closes come from the ClosePrice
        // key of object, Index fills the DIF, DEA and MACD arrays, and the results are written
        // into the bean at the same index, so object and the bean list must line up.
        int SHORT = 12, LONG = 26, MID = 9;
        double price;
        double[] close = new double[object.length()];
        double[] dif = new double[object.length()];
        double[] dea = new double[object.length()];
        double[] macd = new double[object.length()];

        for (int i = 0; i < object.length(); i++) {
            KLineBean bean = mData.getKLineDatas().get(i);
            price = object.optJSONObject(i).optDouble("ClosePrice");
            close[i] = price;
        }

        index.DIF(close, object.length(), dif, SHORT, LONG);
        index.DEA(dif, object.length(), dea, MID);
        index.MACD(dif, dea, object.length(), macd);
        for (int i = 0; i < object.length(); i++) {
            KLineBean kLineData = mData.getKLineDatas().get(i);
            kLineData.Macd = (float) macd[i];
            kLineData.Macd_dea = (float) dea[i];
            kLineData.Macd_dif = (float) dif[i];
        }

    }

    /***
     * DIF
     *
     * @param closePrice   收盘价
     */
    private double DIF(double closePrice, double closePricelong, int SHORT, int LONG) {
        // Uses the stateful EMA, so each call advances both the 12- and the 26-period series by
        // one bar.
        return EMA(closePrice, SHORT) - EMA(closePricelong, LONG);
    }

    /**
     * Recursive EMA whose previous value is kept in fields chosen by n: (2*close +
     * (n−1)*previous)/(n+1). Example n = 12, previous 10, close 13: (26 + 110)/13 ≈ 10.46, which
     * becomes the next previous value. Any n other than 12, 26 or 9 returns 0 and changes no
     * state.
     */
    private double EMA(double close, int n) {
        double now = 0;
        if (n == 12) {
            YSHORT = YS;
            YS = (close * 2 + YSHORT * (n - 1)) / (n + 1);
            now = YS;
        } else if (n == 26) {
            YLONG = YL;
            YL = (close * 2 + YLONG * (n - 1)) / (n + 1);
            now = YL;
        } else if (n == 9) {
            YMID = YM;
            YM = (close * 2 + YMID * (n - 1)) / (n + 1);
            now = YM;
        }
        return now;
    }

    /**
     * Sets the legend captions for the current MAIN_LOCATION and location, showing the extra rows
     * only for the QIANKUN overlay (three MVKUN layouts) and the JUJI sub-chart (five layouts). It
     * relies on LOAD_DATA having bound these views.
     */
    private void initIndex() {
        switch (MAIN_LOCATION) {
            case 0:
                ma5.setText("MA5：");
                ma10.setText("MA10：");
                ma30.setText("MA30：");
                MVKUN_LAYOUT.setVisibility(View.GONE);
                MVKUN_DUO.setVisibility(View.GONE);
                MVKUN_KONG.setVisibility(View.GONE);
                break;
            case 1:
                ma5.setText("乾坤-MVQIAN1：");
                ma10.setText("乾坤-MVQIAN2：");
                ma30.setText("乾坤-MVKUN1：");
                MVKUN2.setText("乾坤-MVKUN2：");
                DUO.setText("乾坤-DUO：");
                KONG.setText("乾坤-KONG：");
                MVKUN_LAYOUT.setVisibility(View.VISIBLE);
                MVKUN_DUO.setVisibility(View.VISIBLE);
                MVKUN_KONG.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        switch (location) {
            case 0:  //MACD
                index1.setText("Macd：");
                index2.setText("Macd_dea：");
                index3.setText("Macd_dif：");
                DUO1_LAYOUT.setVisibility(View.GONE);
                KONG_LAYOUT.setVisibility(View.GONE);
                KONG1_LAYOUT.setVisibility(View.GONE);
                DUO25_LAYOUT.setVisibility(View.GONE);
                KONG75_LAYOUT.setVisibility(View.GONE);
                break;
            case 1: //RSI
                index1.setText("RSI1：");
                index2.setText("RSI2：");
                index3.setText("RSI3：");
                DUO1_LAYOUT.setVisibility(View.GONE);
                KONG_LAYOUT.setVisibility(View.GONE);
                KONG1_LAYOUT.setVisibility(View.GONE);
                DUO25_LAYOUT.setVisibility(View.GONE);
                KONG75_LAYOUT.setVisibility(View.GONE);
                break;
            case 2: //BIAS
                index1.setText("BIAS1：");
                index2.setText("BIAS2：");
                index3.setText("BIAS3：");
                DUO1_LAYOUT.setVisibility(View.GONE);
                KONG_LAYOUT.setVisibility(View.GONE);
                KONG1_LAYOUT.setVisibility(View.GONE);
                DUO25_LAYOUT.setVisibility(View.GONE);
                KONG75_LAYOUT.setVisibility(View.GONE);
                break;
            case 3: //KDJ
                index1.setText("K：");
                index2.setText("D：");
                index3.setText("J：");
                DUO1_LAYOUT.setVisibility(View.GONE);
                KONG_LAYOUT.setVisibility(View.GONE);
                KONG1_LAYOUT.setVisibility(View.GONE);
                DUO25_LAYOUT.setVisibility(View.GONE);
                KONG75_LAYOUT.setVisibility(View.GONE);
                break;
            case 4: //JUJI
                index1.setText("狙击-KUAI：");
                index2.setText("狙击-MAN：");
                index3.setText("狙击-DUO：");
                DUO1_LAYOUT.setVisibility(View.VISIBLE);
                KONG_LAYOUT.setVisibility(View.VISIBLE);
                KONG1_LAYOUT.setVisibility(View.VISIBLE);
                DUO25_LAYOUT.setVisibility(View.VISIBLE);
                KONG75_LAYOUT.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches a full history from an explicit path; the reply arrives in mHandler as code 2, like
     * the direct request, and is checked against the selected period there.
     */
    private void initHttps(String path) {
        try {
            NetWorkHelper.getHelper(getActivity()).doStringRequestGet(path, mHandler, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the two selector groups and configures the main chart. Each sub-chart choice sets
     * location and rebuilds mChart's CombinedData from the current bars, and each main choice
     * rebuilds the overlay; initIndex then refreshes the legend captions.
     */
    private void initChart() {
        try {
            k_rg = (RadioGroup) inflate.findViewById(R.id.k_rg);
            kg_main = (RadioGroup) inflate.findViewById(R.id.kg_main);
            macd = (RadioButton) inflate.findViewById(R.id.MACD);
            KDJ = (RadioButton) inflate.findViewById(R.id.KDJ);
            RSIL = (RadioButton) inflate.findViewById(R.id.RSIL);
            BIAS = (RadioButton) inflate.findViewById(R.id.BIAS);

            k_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    switch (radioGroup.getCheckedRadioButtonId()) {

                        // MACD pairs the DIF and DEA lines with the MACD histogram, while the
                        // other choices pair their lines with generateBarDatas, whose bars are all
                        // zero.
                        case R.id.MACD:
                            try {
                                // With no bars loaded xVals is empty, and the sub-chart keeps its
                                // previous data.
                                if (xVals.size() > 0) {
                                    location = 0;
                                    mChart.removeAllViews();
                                    mChart.invalidate();
                                    CombinedData macddata = new CombinedData(xVals);
                                    macddata.setData(generateLineData());
                                    macddata.setData(generateBarData());
                                    mChart.setData(macddata);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case R.id.RSIL:
                            try {
                                if (xVals.size() > 0) {
                                    location = 1;
                                    mChart.removeAllViews();
                                    mChart.invalidate();
                                    CombinedData rsildata = new CombinedData(xVals);
                                    rsildata.setData(generateRSILData());
                                    rsildata.setData(generateBarDatas());

                                    mChart.setData(rsildata);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.BIAS:
                            try {
                                if (xVals.size() > 0) {
                                    location = 2;
                                    mChart.removeAllViews();
                                    mChart.invalidate();
                                    CombinedData biasdata = new CombinedData(xVals);
                                    biasdata.setData(generateBIASData());
                                    biasdata.setData(generateBarDatas());

                                    mChart.setData(biasdata);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.KDJ:
                            try {
                                if (xVals.size() > 0) {

                                    location = 3;
                                    mChart.removeAllViews();
                                    mChart.invalidate();
                                    CombinedData kdjdata = new CombinedData(xVals);
                                    kdjdata.setData(generateKDJData());
                                    kdjdata.setData(generateBarDatas());

                                    mChart.setData(kdjdata);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.JUJI:
                            try {
                                if (xVals.size() > 0) {
                                    location = 4;

                                    mChart.removeAllViews();
                                    mChart.invalidate();
                                    CombinedData biasdata = new CombinedData(xVals);
                                    biasdata.setData(generateJUJIs(list));
                                    biasdata.setData(generateBarDatas());

                                    mChart.setData(biasdata);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                    initIndex();
                }
            });
            kg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (radioGroup.getCheckedRadioButtonId()) {
                        // MA reuses lineData and candleData from the last setData, so it shows the
                        // bars of the last load without recomputing them.
                        case R.id.MA:
                            try {
                                MAIN_LOCATION = 0;
                                combinedchart.removeAllViews();
                                CombinedData madata = new CombinedData(xVals);
                                madata.setData(lineData);
                                madata.setData(candleData);

                                combinedchart.setData(madata);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // QIANKUN rebuilds its six lines from the bean fields but reuses
                        // candleData from the last setData.
                        case R.id.QIANKUN:
                            try {
                                MAIN_LOCATION = 1;
                                combinedchart.removeAllViews();
                                CombinedData madata = new CombinedData(xVals);
                                madata.setData(candleData);
                                madata.setData(generateQIANKUN());
                                combinedchart.setData(madata);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                    initIndex();
                }
            });
            combinedchart.setDrawBorders(true);
            combinedchart.setBorderWidth(1.0f);
            combinedchart.setBorderColor(getActivity().getResources().getColor(R.color.border_color));

            combinedchart.setDescription("");
            combinedchart.setDragEnabled(true); // 设置可拖拽图表

            combinedchart.setScaleYEnabled(false);  // 不允许Y轴缩放
            combinedchart.setStstus(false);

            Legend combinedchartLegend = combinedchart.getLegend();

            // 设置标示，就是那个一组y的value的
            combinedchartLegend.setEnabled(false);
            combinedchartLegend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
            // 样式
            combinedchartLegend.setTextColor(Color.GRAY);
            // 字体
            combinedchartLegend.setTextSize(12f);
            combinedchartLegend.setWordWrapEnabled(false);

            xAxisK = combinedchart.getXAxis();
            xAxisK.setDrawLabels(true);  //显示x轴数字
            xAxisK.setDrawGridLines(true);  //设置x轴格线
            xAxisK.setDrawAxisLine(false);  //设置x轴线 （一条线）
            xAxisK.setTextColor(getActivity().getResources().getColor(R.color.k_x_black));
            xAxisK.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxisK.setGridColor(getActivity().getResources().getColor(R.color.border_color));

            axisLeftK = combinedchart.getAxisLeft();
            axisLeftK.setDrawGridLines(true);
            // Five labels, forced to be evenly spaced across the axis range by the true flag.
            axisLeftK.setLabelCount(5, true);
            axisLeftK.setDrawAxisLine(false);
            axisLeftK.setLocation(true);
            axisLeftK.setDrawLabels(true);
            axisLeftK.setTextColor(getActivity().getResources().getColor(R.color.k_x_black));
            axisLeftK.setGridColor(getActivity().getResources().getColor(R.color.border_color));
            axisLeftK.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            // Price labels with two decimals, e.g. 3.14159 shows as 3.14.
            axisLeftK.setValueFormatter(new YAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, YAxis yAxis) {

                    DecimalFormat mFormat = new DecimalFormat("#0.00");
                    return mFormat.format(value);
                }
            });
            axisRightK = combinedchart.getAxisRight();
            axisRightK.setDrawLabels(false);
            axisRightK.setDrawGridLines(false);  //设置y轴格线
            axisRightK.setDrawAxisLine(false);  //设置y轴线 （一条线）
            axisRightK.setTween(false);
            axisRightK.setGridColor(getActivity().getResources().getColor(R.color.border_color));
            // The right axis hides its labels, but its formatter renders fractions as percentages:
            // DecimalFormat's % suffix multiplies by 100, so 0.1234 becomes 12.34%.
            axisRightK.setValueFormatter(new YAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, YAxis yAxis) {

                    DecimalFormat mFormat = new DecimalFormat("#0.00%");
                    return mFormat.format(value);
                }
            });

            combinedchart.setDragDecelerationEnabled(true);
            // 设置减速摩擦系数
            combinedchart.setDragDecelerationFrictionCoef(0.5f);
            // 设置手势缩放
            combinedchart.setScaleXEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the closes of bars a through b inclusive to the field sum without resetting it, so a
     * plain total needs sum set to 0 first; closes 10, 11 and 12 at a = 0, b = 2 then give 33.
     */
    private float getSum(Integer a, Integer b) {

        for (int i = a; i <= b; i++) {
            sum += mData.getKLineDatas().get(i).close;
        }
        return sum;

    }

    float sum;

    /**
     * Derives a zoom factor from the bar count: x == 1 returns 0.3 and leaves max untouched;
     * otherwise max = (x / numSize) * (numSize / 25), the second factor by integer division, and
     * that value is returned unless it is 0, in which case 1 is returned. Example x = numSize =
     * 130: 1 * 5 = 5. With fewer than 25 bars max is 0 and the result 1.
     */
    private float culcMaxscale(float x) {
        float mScaleX = 1f;
        if (x == 1) {
            mScaleX = 0.3f;
        } else {
            float f = x / numSize;
            float scale = numSize / 25;
            max = f * scale;
            if (max != 0) {
                mScaleX = max;
            }
        }
        return mScaleX;
    }

    /**
     * Rebuilds the main chart from mData. Marker views are attached to both charts first, then
     * xVals and the candle and MA entries are rebuilt, the zoom limits of both charts are set once
     * xVals is filled, and the candle and line data are combined according to MAIN_LOCATION. It
     * ends by clearing FristStatus and display and asking handler to scroll to the last bar 50 ms
     * later.
     */
    private void setData(DataParse mData) {
        try {
            setMarkerView(mData);
            setMarkerViews(mData);
            kLineDatas = mData.getKLineDatas();
            xVals.clear();
            ArrayList<BarEntry> barEntries = new ArrayList<>();
            ArrayList<CandleEntry> candleEntries = new ArrayList<>();
            ArrayList<Entry> line5Entries = new ArrayList<>();
            ArrayList<Entry> line10Entries = new ArrayList<>();
            ArrayList<Entry> line30Entries = new ArrayList<>();

            int n = 0;
            for (int i = 0; i < mData.getKLineDatas().size(); i++) {
                xVals.add(mData.getKLineDatas().get(i).date + "");
                barEntries.add(new BarEntry(mData.getKLineDatas().get(i).vol, i));
                candleEntries.add(new CandleEntry(i, mData.getKLineDatas().get(i).high, mData.getKLineDatas().get(i).low, mData.getKLineDatas().get(i).open, mData.getKLineDatas().get(i).close));
                // A bar gets an MA5 point only when its Ma5 is non-zero, so the line starts at the
                // first bar that has a value instead of dropping to zero; the MA10 and MA30 blocks
                // follow the same rule.
                if (mData.getKLineDatas().get(i).Ma5 != 0) {
                    sum = 0;
                    if ((float) mData.getKLineDatas().get(i).Ma5 == 0) {
                        // 查找邻近的非零均线值
                        int z;
                        for (z = i; (float) mData.getKLineDatas().get(z - 1).Ma5 == 0 && z != mData.getKLineDatas().size() - 1; z++) {
                        }
                        if (z == mData.getKLineDatas().size() - 1) {
                            for (; (float) mData.getKLineDatas().get(z - 1).Ma5 == 0 && z != 1; z--) {
                            }
                        }
                        line5Entries.add(new Entry((float) mData.getKLineDatas().get(z - 1).Ma5, i));
                    } else {
                        line5Entries.add(new Entry((float) mData.getKLineDatas().get(i).Ma5, i));
                    }
                }
                if ((float) mData.getKLineDatas().get(i).Ma10 != 0) {
                    sum = 0;
                    if ((float) mData.getKLineDatas().get(i).Ma10 == 0) {
                        int z;
                        for (z = i; (float) mData.getKLineDatas().get(z - 1).Ma10 == 0 && z != mData.getKLineDatas().size() - 1; z++) {
                        }
                        if (z == mData.getKLineDatas().size() - 1) {
                            for (; (float) mData.getKLineDatas().get(z - 1).Ma10 == 0 && z != 1; z--) {
                            }
                        }
                        line10Entries.add(new Entry((float) mData.getKLineDatas().get(z - 1).Ma10, i));
                    } else {
                        line10Entries.add(new Entry((float) mData.getKLineDatas().get(i).Ma10, i));
                    }
                }

                if ((float) mData.getKLineDatas().get(i).Ma30 != 0) {
                    sum = 0;
                    if ((float) mData.getKLineDatas().get(i).Ma30 == 0) {
                        int z;
                        for (z = i; (float) mData.getKLineDatas().get(z - 1).Ma30 == 0 && z != mData.getKLineDatas().size() - 1; z++) {
                        }
                        if (z == mData.getKLineDatas().size() - 1) {
                            for (; (float) mData.getKLineDatas().get(z - 1).Ma30 == 0 && z != 1; z--) {
                            }
                        }
                        line30Entries.add(new Entry((float) mData.getKLineDatas().get(z - 1).Ma30, i));
                    } else {
                        line30Entries.add(new Entry((float) mData.getKLineDatas().get(i).Ma30, i));
                    }
                }

                n++;
            }
            // Must come after xVals is filled, since both read its size through culcMaxscale.
            initSetting();
            initmChartSetting();
            CandleDataSet candleDataSet = new CandleDataSet(candleEntries, "K线");
            // 竖线 高亮线
            candleDataSet.setDrawHighlightIndicators(true);
            candleDataSet.setHighlightEnabled(true);
            candleDataSet.setHighLightColor(Color.GRAY);
            // 数据值在图表
            candleDataSet.setValueTextSize(10f);
            candleDataSet.setDrawValues(false);
            candleDataSet.setShadowWidth(1f);
            // Falling bars are green, rising bars red, and bars whose open equals their close
            // green.
            candleDataSet.setDecreasingColor(getActivity().getResources().getColor(R.color.k_green));
            candleDataSet.setIncreasingColor(getActivity().getResources().getColor(R.color.k_red));
            candleDataSet.setNeutralColor(getActivity().getResources().getColor(R.color.k_green));

            candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            candleData = new CandleData(xVals, candleDataSet);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // 均线
            dataSets.add(setMaLine(20, xVals, line30Entries));
            dataSets.add(setMaLine(5, xVals, line5Entries));// 5日均线

            dataSets.add(setMaLine(10, xVals, line10Entries));

            candleData.notifyDataChanged();
            combinedData = new CombinedData(xVals);
            // Kept in a field so the MA choice in kg_main can restore the MA overlay without a
            // reload.
            lineData = new LineData(xVals, dataSets);
            if (MAIN_LOCATION == 0) {
                combinedData.setData(candleData);
                combinedData.setData(lineData);
            } else if (MAIN_LOCATION == 1) {
                combinedData.setData(candleData);

                combinedData.setData(generateQIANKUN());
            }
            combinedchart.setData(combinedData);
            combinedchart.setOnScrollLocation(this);
            combinedchart.setmKLineY(true);
            // Only the first draw of this instance jumps to the last bar here; FristStatus is then
            // cleared and never set back.
            if (FristStatus) {
                combinedchart.moveViewToX(mData.getKLineDatas().size() - 1);
            }
            FristStatus = false;
            combinedchart.setAutoScaleMinMaxEnabled(true);
            // Later LOAD_DATA runs now only reveal the circle and MRBK layouts instead of loading
            // again.
            display = false;
            handler.sendEmptyMessageDelayed(0, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the charts registered in GoodsDetailActivity under the given position to this
     * fragment's last bar, after stopping any drag on this fragment's own charts, then has handler
     * redraw immediately. Exceptions, such as a position with no registered chart, are printed.
     */
    public void initDistance(int positions) {
        try {
            combinedchart.setStopDRAG();
            mChart.setStopDRAG();
            GoodsDetailActivity.list_chart.get(positions + "").moveViewToX(mData.getKLineDatas().size() - 1);
            GoodsDetailActivity.list_mchart.get(positions + "").moveViewToX(mData.getKLineDatas().size() - 1);
            GoodsDetailActivity.list_chart.get(positions + "").setAutoScaleMinMaxEnabled(true);
            GoodsDetailActivity.list_mchart.get(positions + "").setAutoScaleMinMaxEnabled(true);
            handler.sendEmptyMessageDelayed(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Highlighting is disabled for every MA line, so among the main MA overlay only the candle
     * set, enabled in setData, shows highlights; the MA5 set additionally turns off the horizontal
     * highlight line and sets a white highlight colour.
     */
    @NonNull
    private LineDataSet setMaLine(int ma, ArrayList<String> xVals, ArrayList<Entry> LineEntries) {
        LineDataSet lineDataSetMa = new LineDataSet(LineEntries, "ma" + ma);
        if (ma == 5) {
            lineDataSetMa.setHighlightEnabled(false);
            lineDataSetMa.setDrawHorizontalHighlightIndicator(false);
            lineDataSetMa.setHighLightColor(Color.WHITE);
        } else {
            lineDataSetMa.setHighlightEnabled(false);
        }
        lineDataSetMa.setDrawValues(false);
        if (ma == 5) {
            lineDataSetMa.setColor(getActivity().getResources().getColor(R.color.k_ma5));
        } else if (ma == 10) {
            lineDataSetMa.setColor(getActivity().getResources().getColor(R.color.k_ma10));
        } else {
            lineDataSetMa.setColor(getActivity().getResources().getColor(R.color.k_ma30));
        }

        lineDataSetMa.setLineWidth(0.7f);
        lineDataSetMa.setDrawCircles(false);
        lineDataSetMa.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSetMa.setAxisDependency(YAxis.AxisDependency.LEFT);
        return lineDataSetMa;
    }

    /**
     * Called by the main chart with the values at the touched bar; it shows the legend and the
     * date, and fills three MA values or, for the QIANKUN overlay, six values with their own
     * colours.
     */
    @Override
    public void onMa(String Ma5, String Ma10, String Ma20, String K1, String K2, String K3, int left, int top, String date) {
        legend.setVisibility(View.VISIBLE);
        text_time.setText(date);
        if (MAIN_LOCATION == 0) {
            ma5_size.setTextColor(getResources().getColor(R.color.k_ma5));
            ma10_size.setTextColor(getResources().getColor(R.color.k_ma10));
            ma30_size.setTextColor(getResources().getColor(R.color.k_ma30));
            ma5_size.setText(Ma5);
            ma10_size.setText(Ma10);
            ma30_size.setText(Ma20);
        } else if (MAIN_LOCATION == 1) {
            ma5_size.setTextColor(getResources().getColor(R.color.k_green));
            ma10_size.setTextColor(getResources().getColor(R.color.blue));
            ma30_size.setTextColor(getResources().getColor(R.color.k_ma30));
            MVKUN2_size.setTextColor(getResources().getColor(R.color.k_red));
            DUO_size.setTextColor(getResources().getColor(R.color.k_red));
            KONG_size.setTextColor(getResources().getColor(R.color.k_green));
            ma5_size.setText(Ma5);
            ma10_size.setText(Ma10);
            ma30_size.setText(Ma20);
            MVKUN2_size.setText(K1);
            DUO_size.setText(K2);
            KONG_size.setText(K3);
        }
    }

    /**
     * Shows the sub-chart values of the touched bar with two decimals, e.g. 3.14159 as 3.14. Only
     * the JUJI view fills all eight fields, the others the first three. For MACD the first value
     * is red when above zero and green otherwise, including exactly zero.
     */
    @Override
    public void onMaMRBK(double MRBK1, double MRBK2, double MRBK3, double MRBK4, double MRBK5, double MRBK6, double MRBK7, double MRBK8, int left, int top) {

        String macd = mFormat.format(MRBK1);
        String macd_dif1 = mFormat.format(MRBK2);
        String macd_dea1 = mFormat.format(MRBK3);
        String macd_dea4 = mFormat.format(MRBK4);
        String macd_dea5 = mFormat.format(MRBK5);
        String macd_dea6 = mFormat.format(MRBK6);
        String macd_dea7 = mFormat.format(MRBK7);
        String macd_dea8 = mFormat.format(MRBK8);

        if (location == 0) {
            if (MRBK1 > 0) {
                index1_size.setTextColor(getActivity().getResources().getColor(R.color.k_red));
            } else {
                index1_size.setTextColor(getActivity().getResources().getColor(R.color.k_green));
            }
            index2_size.setTextColor(getActivity().getResources().getColor(R.color.k_ma30));
            index3_size.setTextColor(getActivity().getResources().getColor(R.color.ma10));
            index1_size.setText(macd);
            index2_size.setText(macd_dif1);
            index3_size.setText(macd_dea1);
        } else if (location == 4) {
            index1_size.setTextColor(getActivity().getResources().getColor(R.color.ma10));
            index2_size.setTextColor(getActivity().getResources().getColor(R.color.k_ma30));
            index3_size.setTextColor(getActivity().getResources().getColor(R.color.k_red));
            index4_size.setTextColor(getActivity().getResources().getColor(R.color.blue));
            index5_size.setTextColor(getActivity().getResources().getColor(R.color.k_green));
            index6_size.setTextColor(getActivity().getResources().getColor(R.color.k_ma30));
            index7_size.setTextColor(getActivity().getResources().getColor(R.color.k_red));
            index8_size.setTextColor(getActivity().getResources().getColor(R.color.k_green));
            index1_size.setText(macd);
            index2_size.setText(macd_dif1);
            index3_size.setText(macd_dea1);
            index4_size.setText(macd_dea4);
            index5_size.setText(macd_dea5);
            index6_size.setText(macd_dea6);
            index7_size.setText(macd_dea7);
            index8_size.setText(macd_dea8);
        } else if (location == 3) {
            index1_size.setTextColor(getActivity().getResources().getColor(R.color.ma10));
            index2_size.setTextColor(getActivity().getResources().getColor(R.color.k_ma30));
            index3_size.setTextColor(getActivity().getResources().getColor(R.color.ma5));
            index1_size.setText(macd);
            index2_size.setText(macd_dif1);
            index3_size.setText(macd_dea1);
        } else {
            index1_size.setTextColor(getActivity().getResources().getColor(R.color.ma10));
            index2_size.setTextColor(getActivity().getResources().getColor(R.color.k_ma30));
            index3_size.setTextColor(getActivity().getResources().getColor(R.color.ma5));
            index1_size.setText(macd);
            index2_size.setText(macd_dif1);
            index3_size.setText(macd_dea1);
        }
    }


    /**
     * Aligns the plotting areas of the two charts. If the sub-chart's left offset is smaller it
     * takes the main chart's, otherwise the main chart gets the difference as extra left offset in
     * dp; e.g. main 40 px and sub 30 px give the sub-chart 40. On the right, a larger sub-chart
     * offset is added whole to the main chart's right offset. The sub-chart keeps a top offset of
     * 15 and its own bottom.
     */
    private void setOffset() {
        try {
            float leftLine = combinedchart.getViewPortHandler()
                    .offsetLeft();
            float leftK = mChart.getViewPortHandler()
                    .offsetLeft();
            float rightLine = combinedchart.getViewPortHandler()
                    .offsetRight();
            float rightKLine = mChart.getViewPortHandler()
                    .offsetRight();
            float offsetBottom = mChart.getViewPortHandler()
                    .offsetBottom();
            if (leftK < leftLine) {
                leftK = leftLine;
            } else {
                // 设置线性图的左边距 k线的偏移量 以线性图为参考
                float left = Utils.convertPixelsToDp(leftK - leftLine);
                combinedchart.setExtraLeftOffset(left);
            }
            if (rightKLine < rightLine) {
                rightKLine = rightLine;
            } else {
                float right = Utils
                        .convertPixelsToDp(rightKLine);
                combinedchart.setExtraRightOffset(right);
            }

            float leftK1 = leftK;
            float rightKLine1 = rightKLine;
            mChart.setViewPortOffsets(leftK1, 15f,
                    rightKLine1, offsetBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each chart gets its own pair of marker views built from the same layout, and both read bar
     * values from mData.
     */
    private void setMarkerView(DataParse mData) {
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(getActivity(),
                R.layout.mymarkerview);
        MyBottomMarkerView rightMarkerView = new MyBottomMarkerView(getActivity(),
                R.layout.mymarkerview);

        combinedchart.setMarker(leftMarkerView, rightMarkerView, mData);
    }

    private void setMarkerViews(DataParse mData) {
        MyLeftMarkerView leftMarkerView = new MyLeftMarkerView(getActivity(),
                R.layout.mymarkerview);

        MyBottomMarkerView rightMarkerView = new MyBottomMarkerView(getActivity(),
                R.layout.mymarkerview);

        mChart.setMarker(leftMarkerView, rightMarkerView, mData);
    }

    /**
     * Scroll callback from the main chart with the visible range and plotting rectangle. It
     * records the range, empties the TIAN segment lists and related caches, sets the pull layouts'
     * minimum to 1 (both of them when ScrollviewStatue is false), passes the rectangle to myView
     * and refreshes the legend captions.
     */
    @Override
    public void location(int low, int high, RectF rect) {
        lows = low;
        highs = high;
        list_int.clear();
        list.clear();
        ICON.clear();
        list_location.clear();
        list_double.clear();

        if (ScrollviewStatue) {
            if (lows == 0) {
                linerLayout.setMin(1);
            } else {
                linerLayout.setMin(1);
            }
        } else {
            linerLayout.setMin(1);
            linerLayouts.setMin(1);
        }
        myView.setBorderSize(rect, getActivity());
        initIndex();
    }

    /**
     * Intersects the line through A and C with the line through B and D and returns {{x, y, 0,
     * 0}}. Example A(0,0), C(2,2), B(0,2), D(2,0): k1 = 1, b1 = 0, k2 = −1, b2 = 2, so x =
     * (0−2)/(−1−1) = 1 and y = 1. A vertical line or two parallel lines divide by zero in double
     * arithmetic and give infinite or NaN results rather than an exception.
     */
    private double[][] initEquation(double ax, double ay, double bx, double by, double cx, double cy, double dx, double dy) {
        double[][] d = new double[1][4];
        double k1 = ((cy - ay) / (cx - ax));
        double b1 = (cy - cx * k1);
        double k2 = ((dy - by) / (dx - bx));
        double b2 = (dy - dx * k2);

        double x = (b1 - b2) / (k2 - k1);
        double y = k1 * x + b1;
        d[0][0] = x;
        d[0][1] = y;
        return d;
    }

    @Override
    public void onDraw(int low, int high, float min, float max) {

    }

    /**
     * Forwards the main chart's double-fill callback to the static listener, if one has been set.
     */
    @Override
    public void doublefill() {
        if (onDoubleFillings != null) {
            onDoubleFillings.doublefill();
        }
    }

    public interface OnDoubleFilling {
        void doublefill();
    }

    /**
     * Replaces the single static listener shared by all instances.
     */
    public static void setOnDoubleFilling(OnDoubleFilling onDoubleFilling) {
        onDoubleFillings = onDoubleFilling;
    }

    /**
     * Only while visible, initTime runs for its side effect of emptying a cached reply that is
     * older than the period's threshold.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (VisibleToUser) {
            initTime();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removing LOAD_DATA and myRunable from handler drops a pending load and ends the poll
            // loop, since MyRunable reposts itself on that handler. Exceptions, e.g. when the
            // chart was never bound, are ignored.
            handler.removeCallbacks(LOAD_DATA);
            handler.removeCallbacks(myRunable);
            combinedchart.clear();
            combinedchart.removeAllViews();
        } catch (Exception e) {
        }

    }

    /**
     * Syncs the static selectors with the checked buttons. LOAD_DATA calls it before initChart
     * binds k_rg and kg_main, so on the first run both groups are null and location and
     * MAIN_LOCATION keep the 0 just set; later runs pick up the user's choice. An id not listed
     * leaves the value unchanged.
     */
    private void initRedioGroup() {
        if (k_rg != null) {
            if (k_rg.getCheckedRadioButtonId() == R.id.MACD) {
                location = 0;
            } else if (k_rg.getCheckedRadioButtonId() == R.id.RSIL) {
                location = 1;
            } else if (k_rg.getCheckedRadioButtonId() == R.id.BIAS) {
                location = 2;
            } else if (k_rg.getCheckedRadioButtonId() == R.id.KDJ) {
                location = 3;
            } else if (k_rg.getCheckedRadioButtonId() == R.id.JUJI) {
                location = 4;
            }
        }

        if (kg_main != null) {
            if (kg_main.getCheckedRadioButtonId() == R.id.MA) {
                MAIN_LOCATION = 0;
            } else if (kg_main.getCheckedRadioButtonId() == R.id.QIANKUN) {
                MAIN_LOCATION = 1;
            }
        }

    }

    /**
     * Poll interval in milliseconds: 30,000 for each known period id from "1" through "Month", and
     * 3,600,000 for any other id.
     */
    private int initHttpTime() {
        int type = 0;
        if (id.equals("1") || id.equals("5") || id.equals("15") || id.equals("30") || id.equals("60") || id.equals("240") || id.equals("Day") || id.equals("Week") || id.equals("Month")) {
            type = 30 * 1000;
        } else {
            type = 1 * 1000 * 60 * 60;
        }
        return type;
    }

    /**
     * Builds the sub-chart. jsonArray takes the current object, which the MACD, KDJ and BIAS
     * generators check for length before reading bar 0. The sub-chart side of the gesture coupling
     * is looked up in GoodsDetailActivity.list_mchart by the activity's current position. After
     * the data is set, setOffset aligns the plotting areas and handler scrolls both charts 80 ms
     * later.
     */
    private void initView() {
        try {
            jsonArray = object;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Settings match the main chart from initChart: horizontal drag and zoom only, with
        // deceleration.
        mChart.setEnabled(true);
        // 可拖拽
        mChart.setDragDecelerationEnabled(true);
        mChart.setDragDecelerationFrictionCoef(0.75f);
        // 可缩放
        mChart.setScaleXEnabled(true);
        mChart.setScaleYEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setBorderColor(getActivity().getResources().getColor(R.color.border_color));
        mChart.setDrawBorders(true);
        // 不显示柱形阴影
        mChart.setDrawBarShadow(false);
        // 不显示
        mChart.setDescription("");
        mChart.setHighlightFullBarEnabled(false);
        mChart.setAutoScaleMinMaxEnabled(true);
        // 主图与副图联动滑动
        combinedchart.setOnChartGestureListener(new CoupleChartGestureListener(
                combinedchart, new Chart[]{GoodsDetailActivity.list_mchart
                .get(GoodsDetailActivity.positions + "")}));

        // 副图与主图联动滑动
        mChart.setOnChartGestureListener(new CoupleChartGestureListener(
                GoodsDetailActivity.list_mchart.get(GoodsDetailActivity.positions + ""), new Chart[]{combinedchart}));
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        l.setWordWrapEnabled(false);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        rightAxis = mChart.getAxisRight();
        // Two labels forced evenly spaced, so only the two ends of the range are labelled.
        rightAxis.setLabelCount(2, true);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(true);  //设置y轴格线
        rightAxis.setDrawAxisLine(false);  //设置y轴线 （一条线）
        rightAxis.setTextColor(getActivity().getResources().getColor(R.color.k_x_black));
        rightAxis.setGridColor(getActivity().getResources().getColor(R.color.border_color));
        rightAxis.setTween(true);
        leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(2, true);

        leftAxis.setDrawGridLines(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawGridLines(true);  //设置y轴格线
        leftAxis.setDrawAxisLine(false);  //设置y轴线 （一条线）
        leftAxis.setTextColor(getActivity().getResources().getColor(R.color.k_x_black));
        leftAxis.setGridColor(getActivity().getResources().getColor(R.color.border_color));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {

                DecimalFormat mFormat = new DecimalFormat("#0.00");
                return mFormat.format(value);
            }
        });
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);  //设置x轴格线
        xAxis.setDrawAxisLine(false);  //设置x轴线 （一条线）
        xAxis.setTextColor(getActivity().getResources().getColor(R.color.k_x_black));
        xAxis.setGridColor(getActivity().getResources().getColor(R.color.border_color));

        CombinedData data = new CombinedData(xVals);
        // Unlike the k_rg listener, RSI, BIAS and KDJ get no zero bar layer here; MACD and JUJI
        // get their bar data.
        if (location == 0) {
            data.setData(generateLineData());
            data.setData(generateBarData());
        } else if (location == 1) {
            data.setData(generateRSILData());
        } else if (location == 2) {
            data.setData(generateBIASData());
        } else if (location == 3) {
            data.setData(generateKDJData());
        } else if (location == 4) {
            data.setData(generateJUJIs(list));
            data.setData(generateBarDatas());
        }
        mChart.setData(data);
        setOffset();
        mChart.invalidate();
        mChart.setOnDrawLocation(this);
        mChart.setmKLineY(false);
        handler.sendEmptyMessageDelayed(0, (80));
    }

    /**
     * Applies the same zoom limits as initSetting to the sub-chart, so both charts allow the same
     * range and, on the first load, start at the same zoom; it then clears initialize. Example:
     * 200 bars give limits 5.6 and 4.0 and an initial zoom of 4.8, matching the main chart.
     */
    private void initmChartSetting() {
        ViewPortHandler viewPortHandlerCombin = mChart.getViewPortHandler();

        culcMaxscale(xVals.size());
        if (max == 0) {
            if (xVals.size() < 10) {
                viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.15));
                viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.15));
            } else {
                viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.3));
                viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.1));
            }
        } else if (max == 1) {
            viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 1.2));
            viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.5));
        } else {
            viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.7));
            viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.5));
        }
        Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
        if (FristStatus) {
            if (max == 0) {
                matrixCombin.postScale((float) (culcMaxscale(xVals.size()) * 0.2), 1f);
            } else if (max == 1) {
                matrixCombin.postScale(culcMaxscale(xVals.size()), 1f);
            } else {
                matrixCombin.postScale((float) (culcMaxscale(xVals.size()) * 0.6), 1f);
            }
        }
        initialize = false;
    }

    /**
     * Sub-chart counterpart of initSetting1, guarded by initialize, with maximum limits 1.3 times
     * initmChartSetting's, e.g. 200 bars give 8*0.7*1.3 = 7.28; it always post-scales and then
     * clears initialize.
     */
    private void initmChartSetting1() {
        DeviceConfig.getScreenWidthAndHeight(getActivity());
        if (initialize) {
            float mScaleXs = 1.3f;
            ViewPortHandler viewPortHandlerCombin = mChart.getViewPortHandler();
            culcMaxscale(xVals.size());
            if (max == 0) {
                if (xVals.size() < 10) {
                    viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.15 * mScaleXs));
                    viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.15));
                } else {
                    viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.3 * mScaleXs));
                    viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.1));
                }
            } else if (max == 1) {
                viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 1.2 * mScaleXs));
                viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.5));
            } else {
                viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.7 * mScaleXs));
                viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.5));
            }
            Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
            if (max == 0) {
                matrixCombin.postScale((float) (culcMaxscale(xVals.size()) * 0.2), 1f);
            } else if (max == 1) {
                matrixCombin.postScale(culcMaxscale(xVals.size()), 1f);
            } else {
                matrixCombin.postScale((float) (culcMaxscale(xVals.size()) * 0.6), 1f);
            }
            initialize = false;
        }
    }

    /**
     * Sub-chart variant guarded by initialize whose maximum limits are scaled by 0.7 in the first
     * two cases; the case max > 1 keeps initmChartSetting's 0.7 factor, so 200 bars give a maximum
     * of 5.6.
     */
    private void initmChartSettings() {
        DeviceConfig.getScreenWidthAndHeight(getActivity());
        if (initialize) {
            float mScaleXs = 0.7f;
            ViewPortHandler viewPortHandlerCombin = mChart.getViewPortHandler();

            culcMaxscale(xVals.size());
            if (max == 0) {
                if (xVals.size() < 10) {
                    viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.15 * mScaleXs));
                    viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.15));
                } else {
                    viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.3 * mScaleXs));
                    viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.1));
                }
            } else if (max == 1) {
                viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 1.2 * mScaleXs));
                viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.5));

            } else {
                viewPortHandlerCombin.setMaximumScaleX((float) (culcMaxscale(xVals.size()) * 0.7));
                viewPortHandlerCombin.setMinimumScaleX((float) (culcMaxscale(xVals.size()) * 0.5));
            }
            Matrix matrixCombin = viewPortHandlerCombin.getMatrixTouch();
            if (max == 0) {
                matrixCombin.postScale((float) (culcMaxscale(xVals.size()) * 0.2), 1f);
            } else if (max == 1) {
                matrixCombin.postScale(culcMaxscale(xVals.size()), 1f);
            } else {
                matrixCombin.postScale((float) (culcMaxscale(xVals.size()) * 0.6), 1f);
            }
            initialize = false;
        }
    }

    /**
     * 生成乾坤折线图数据
     */
    private LineData generateQIANKUN() {
        // Builds six lines from the fields QIANKUN() stored on each bean, one entry per x label,
        // so xVals must not be longer than the bean list. Kong and Duo use the CUBIC_QIANKUNDUO
        // mode at width 2, the four MV lines cubic Bézier curves at width 4, and no values are
        // drawn.
        float Kong;
        float Duo;
        float MVQIAN1;
        float MVQIAN2;
        float MVKUN1;
        float MVKUN2;

        ArrayList<Entry> Kong_entrie = new ArrayList<>();
        ArrayList<Entry> Duo_entrie = new ArrayList<>();
        ArrayList<Entry> MVQIAN1_entrie = new ArrayList<>();
        ArrayList<Entry> MVQIAN2_entrie = new ArrayList<>();
        ArrayList<Entry> MVKUN1_entrie = new ArrayList<>();
        ArrayList<Entry> MVKUN2_entrie = new ArrayList<>();

        for (int index = 0; index < xVals.size(); index++) {
            Kong = (float) mData.getKLineDatas().get(index).kong;
            Duo = (float) mData.getKLineDatas().get(index).duo;
            MVQIAN1 = (float) mData.getKLineDatas().get(index).mvqian1;
            MVQIAN2 = (float) mData.getKLineDatas().get(index).mvqian2;
            MVKUN1 = (float) mData.getKLineDatas().get(index).mvkun1;
            MVKUN2 = (float) mData.getKLineDatas().get(index).mvkun2;

            Kong_entrie.add(new Entry(Kong, index));
            Duo_entrie.add(new Entry(Duo, index));
            MVQIAN1_entrie.add(new Entry(MVQIAN1, index));
            MVQIAN2_entrie.add(new Entry(MVQIAN2, index));
            MVKUN1_entrie.add(new Entry(MVKUN1, index));
            MVKUN2_entrie.add(new Entry(MVKUN2, index));


        }

        LineDataSet Kong_set = new LineDataSet(Kong_entrie, "Kong");

        Kong_set.setHighlightEnabled(false);

        Kong_set.setColor(getActivity().getResources().getColor(R.color.k_red));
        Kong_set.setLineWidth(2f);
        Kong_set.setDrawCircles(false);
        Kong_set.setDrawCircleHole(false);
        Kong_set.setFillColor(Color.rgb(240, 238, 70));
        Kong_set.setMode(LineDataSet.Mode.CUBIC_QIANKUNDUO);

        Kong_set.setDrawValues(false);
        Kong_set.setValueTextSize(10f);
        Kong_set.setValueTextColor(Color.rgb(240, 238, 70));

        Kong_set.setAxisDependency(YAxis.AxisDependency.LEFT);


        LineDataSet Duo_set = new LineDataSet(Duo_entrie, "Macd_dif");

        Duo_set.setColor(getActivity().getResources().getColor(R.color.k_green));
        Duo_set.setLineWidth(2f);
        Duo_set.setHighlightEnabled(false);
        Duo_set.setDrawCircles(false);
        Duo_set.setDrawCircleHole(false);
        Duo_set.setFillColor(Color.rgb(240, 238, 70));
        Duo_set.setMode(LineDataSet.Mode.CUBIC_QIANKUNDUO);

        Duo_set.setDrawValues(false);
        Duo_set.setValueTextSize(10f);
        Duo_set.setValueTextColor(Color.rgb(240, 238, 70));

        Duo_set.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet MVQIAN1_SET = new LineDataSet(MVQIAN1_entrie, "MVQIAN1");

        MVQIAN1_SET.setHighlightEnabled(false);
        MVQIAN1_SET.setColor(getActivity().getResources().getColor(R.color.k_green));
        MVQIAN1_SET.setLineWidth(4f);
        MVQIAN1_SET.setDrawCircles(false);
        MVQIAN1_SET.setDrawCircleHole(false);
        MVQIAN1_SET.setFillColor(Color.rgb(240, 238, 70));
        MVQIAN1_SET.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        MVQIAN1_SET.setDrawValues(false);
        MVQIAN1_SET.setValueTextSize(10f);
        MVQIAN1_SET.setValueTextColor(Color.rgb(240, 238, 70));

        MVQIAN1_SET.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet MVQIAN2_SET = new LineDataSet(MVQIAN2_entrie, "MVQIAN2");
        MVQIAN2_SET.setHighlightEnabled(false);
        MVQIAN2_SET.setColor(getActivity().getResources().getColor(R.color.blue));
        MVQIAN2_SET.setLineWidth(4f);
        MVQIAN2_SET.setDrawCircles(false);
        MVQIAN2_SET.setDrawCircleHole(false);
        MVQIAN2_SET.setFillColor(Color.rgb(240, 238, 70));
        MVQIAN2_SET.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        MVQIAN2_SET.setDrawValues(false);
        MVQIAN2_SET.setValueTextSize(10f);
        MVQIAN2_SET.setValueTextColor(Color.rgb(240, 238, 70));

        LineDataSet MVKUN1_SET = new LineDataSet(MVKUN1_entrie, "MVKUN1");
        MVKUN1_SET.setHighlightEnabled(false);
        MVKUN1_SET.setColor(getActivity().getResources().getColor(R.color.k_ma30));
        MVKUN1_SET.setLineWidth(4f);
        MVKUN1_SET.setDrawCircles(false);
        MVKUN1_SET.setDrawCircleHole(false);
        MVKUN1_SET.setFillColor(Color.rgb(240, 238, 70));
        MVKUN1_SET.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        MVKUN1_SET.setDrawValues(false);
        MVKUN1_SET.setValueTextSize(10f);
        MVKUN1_SET.setValueTextColor(Color.rgb(240, 238, 70));

        LineDataSet MVKUN2_SET = new LineDataSet(MVKUN2_entrie, "MVKUN2");
        MVKUN2_SET.setHighlightEnabled(false);
        MVKUN2_SET.setColor(getActivity().getResources().getColor(R.color.k_red));
        MVKUN2_SET.setLineWidth(4f);
        MVKUN2_SET.setDrawCircles(false);
        MVKUN2_SET.setDrawCircleHole(false);
        MVKUN2_SET.setFillColor(Color.rgb(240, 238, 70));
        MVKUN2_SET.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        MVKUN2_SET.setDrawValues(false);
        MVKUN2_SET.setValueTextSize(10f);
        MVKUN2_SET.setValueTextColor(Color.rgb(240, 238, 70));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(Kong_set);
        dataSets.add(Duo_set);
        dataSets.add(MVQIAN1_SET);
        dataSets.add(MVQIAN2_SET);
        dataSets.add(MVKUN1_SET);
        dataSets.add(MVKUN2_SET);


        LineData d = new LineData(xVals, dataSets);
        d.setValueTextColor(Color.WHITE);
        d.setValueTextSize(9f);
        return d;
    }

    /**
     * 生成狙击折线图数据
     */
    private LineData generateJUJI() {
        // Builds the six JUJI lines from the fields JUJI() stored, one entry per x label. Kong_set
        // carries the juji_duo values (red, label "JUJIDuo"), Duo_set the juji_kong values
        // (green), MVQIAN1_SET the kong1 values, MVKUN1_SET the kuai values and MVKUN2_SET the man
        // values.
        float Kong;
        float Duo;
        float Kuai;
        float Man;
        float Duo1;
        float Kong1;

        ArrayList<Entry> Kong_entrie = new ArrayList<>();
        ArrayList<Entry> Duo_entrie = new ArrayList<>();
        ArrayList<Entry> Kuai_entrie = new ArrayList<>();
        ArrayList<Entry> Man_entrie = new ArrayList<>();
        ArrayList<Entry> Duo1_entrie = new ArrayList<>();
        ArrayList<Entry> Kong1_entrie = new ArrayList<>();

        for (int index = 0; index < xVals.size(); index++) {
            Kong = (float) mData.getKLineDatas().get(index).juji_kong;
            Duo = (float) mData.getKLineDatas().get(index).juji_duo;
            Kuai = (float) mData.getKLineDatas().get(index).kuai;
            Man = (float) mData.getKLineDatas().get(index).man;
            Duo1 = (float) mData.getKLineDatas().get(index).duo1;
            Kong1 = (float) mData.getKLineDatas().get(index).kong1;

            Kong_entrie.add(new Entry(Kong, index));
            Duo_entrie.add(new Entry(Duo, index));
            Kuai_entrie.add(new Entry(Kuai, index));
            Man_entrie.add(new Entry(Man, index));
            Duo1_entrie.add(new Entry(Duo1, index));
            Kong1_entrie.add(new Entry(Kong1, index));


        }

        LineDataSet Kong_set = new LineDataSet(Duo_entrie, "JUJIDuo");
        Kong_set.setHighlightEnabled(false);
        Kong_set.setColor(getActivity().getResources().getColor(R.color.k_red));
        Kong_set.setLineWidth(1f);
        Kong_set.setDrawCircles(false);
        Kong_set.setDrawCircleHole(false);
        Kong_set.setDrawFilled(false);
        Kong_set.setFillColor(Color.WHITE);
        Kong_set.setMode(LineDataSet.Mode.CUBIC_QIANKUNJUJI);
        Kong_set.setDrawValues(false);
        Kong_set.setValueTextSize(10f);
        Kong_set.setValueTextColor(Color.rgb(240, 238, 70));

        Kong_set.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet Duo1_set = new LineDataSet(Duo1_entrie, "JUJIDuo1");

        Duo1_set.setColor(getActivity().getResources().getColor(R.color.k_red));
        Duo1_set.setLineWidth(1f);
        Duo1_set.setHighlightEnabled(false);
        Duo1_set.setDrawCircles(false);
        Duo1_set.setDrawCircleHole(false);
        Duo1_set.setDrawFilled(false);
        Duo1_set.setFillColor(Color.WHITE);
        Duo1_set.setMode(LineDataSet.Mode.CUBIC_QIANKUNJUJI);
        Duo1_set.setDrawValues(false);
        Duo1_set.setValueTextSize(10f);
        Duo1_set.setValueTextColor(Color.rgb(240, 238, 70));

        Duo1_set.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet Duo_set = new LineDataSet(Kong_entrie, "JUJIKong");
        Duo_set.setHighlightEnabled(false);
        Duo_set.setColor(getActivity().getResources().getColor(R.color.k_green));
        Duo_set.setLineWidth(1f);
        Duo_set.setDrawCircles(false);
        Duo_set.setDrawCircleHole(false);
        Duo_set.setDrawFilled(false);
        Duo_set.setFillColor(Color.WHITE);
        Duo_set.setMode(LineDataSet.Mode.CUBIC_QIANKUNJUJI);
        Duo_set.setDrawValues(false);
        Duo_set.setValueTextSize(10f);
        Duo_set.setValueTextColor(Color.rgb(240, 238, 70));
        Duo_set.setAxisDependency(YAxis.AxisDependency.LEFT);


        LineDataSet MVQIAN1_SET = new LineDataSet(Kong1_entrie, "JUJIKong1");
        MVQIAN1_SET.setHighlightEnabled(false);
        MVQIAN1_SET.setColor(getActivity().getResources().getColor(R.color.k_green));
        MVQIAN1_SET.setLineWidth(1f);
        MVQIAN1_SET.setDrawCircles(false);
        MVQIAN1_SET.setDrawCircleHole(false);
        MVQIAN1_SET.setDrawFilled(false);
        MVQIAN1_SET.setFillColor(Color.WHITE);
        MVQIAN1_SET.setMode(LineDataSet.Mode.CUBIC_QIANKUNJUJI);
        MVQIAN1_SET.setDrawValues(false);
        MVQIAN1_SET.setValueTextSize(10f);
        MVQIAN1_SET.setValueTextColor(Color.rgb(240, 238, 70));


        LineDataSet MVKUN1_SET = new LineDataSet(Kuai_entrie, "Kuai");
        MVKUN1_SET.setHighlightEnabled(false);
        MVKUN1_SET.setColor(getActivity().getResources().getColor(R.color.blue));
        MVKUN1_SET.setLineWidth(1f);
        MVKUN1_SET.setDrawCircles(false);
        MVKUN1_SET.setDrawCircleHole(false);
        MVKUN1_SET.setMode(LineDataSet.Mode.CUBIC_QIANKUNfill);
        MVKUN1_SET.setDrawFilled(false);
        MVKUN1_SET.setFillColor(getResources().getColor(R.color.k_red));
        MVKUN1_SET.setDrawValues(false);
        MVKUN1_SET.setValueTextSize(10f);
        MVKUN1_SET.setValueTextColor(Color.rgb(240, 238, 70));
        LineDataSet MVKUN2_SET = new LineDataSet(Man_entrie, "Man");
        MVKUN2_SET.setHighlightEnabled(false);
        MVKUN2_SET.setColor(getActivity().getResources().getColor(R.color.k_ma30));
        MVKUN2_SET.setLineWidth(1f);
        MVKUN2_SET.setDrawFilled(false);
        MVKUN2_SET.setFillColor(getResources().getColor(R.color.k_green));
        MVKUN2_SET.setDrawCircles(false);
        MVKUN2_SET.setDrawCircleHole(false);
        MVKUN2_SET.setMode(LineDataSet.Mode.CUBIC_QIANKUNfill1);
        MVKUN2_SET.setDrawValues(false);
        MVKUN2_SET.setValueTextSize(10f);
        MVKUN2_SET.setValueTextColor(Color.rgb(240, 238, 70));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(MVKUN1_SET);
        dataSets.add(MVKUN2_SET);
        dataSets.add(Kong_set);
        dataSets.add(Duo1_set);
        dataSets.add(Duo_set);
        dataSets.add(MVQIAN1_SET);
        LineData d = new LineData(xVals, dataSets);
        d.setValueTextColor(Color.WHITE);
        d.setValueTextSize(9f);
        return d;
    }

    /**
     * 生成狙击折线图数据（含区间线）
     */
    private LineData generateJUJIs(List<List<Entry>> list) {
        // Like generateJUJI, plus two constant band lines, the TIAN segments from list and the
        // ICON set. Data sets are added in a fixed order: the bands, one set per TIAN segment, the
        // kuai, man, duo, duo1, kong and kong1 lines, and the ICON set last.
        float Kong;
        float Duo;
        float Kuai;
        float Man;
        float Duo1;
        float Kong1;
        float DUO25;
        float DUO75;

        ArrayList<Entry> Kong_entrie = new ArrayList<>();
        ArrayList<Entry> Duo_entrie = new ArrayList<>();
        ArrayList<Entry> Kuai_entrie = new ArrayList<>();
        ArrayList<Entry> Man_entrie = new ArrayList<>();
        ArrayList<Entry> Duo1_entrie = new ArrayList<>();
        ArrayList<Entry> Kong1_entrie = new ArrayList<>();
        ArrayList<Entry> DUO25_entrie = new ArrayList<>();
        ArrayList<Entry> DUO75_entrie = new ArrayList<>();
        for (int index = 0; index < xVals.size(); index++) {
            Kong = (float) mData.getKLineDatas().get(index).juji_kong;
            Duo = (float) mData.getKLineDatas().get(index).juji_duo;
            Kuai = (float) mData.getKLineDatas().get(index).kuai;
            Man = (float) mData.getKLineDatas().get(index).man;
            Duo1 = (float) mData.getKLineDatas().get(index).duo1;
            Kong1 = (float) mData.getKLineDatas().get(index).kong1;
            // index / 2 is 0 only for indexes 0 and 1, so those two bars get 0 in both bands and
            // every later bar gets 25 and 75.
            if ((index / 2) == 0) {
                DUO25 = 0;
                DUO75 = 0;
            } else {
                DUO25 = 25;
                DUO75 = 75;
            }


            Kong_entrie.add(new Entry(Kong, index));
            Duo_entrie.add(new Entry(Duo, index));
            Kuai_entrie.add(new Entry(Kuai, index));
            Man_entrie.add(new Entry(Man, index));
            Duo1_entrie.add(new Entry(Duo1, index));
            Kong1_entrie.add(new Entry(Kong1, index));
            DUO25_entrie.add(new Entry(DUO25, index));
            DUO75_entrie.add(new Entry(DUO75, index));
        }

        LineDataSet Kong_set = new LineDataSet(Duo_entrie, "JUJIDuo");
        Kong_set.setHighlightEnabled(false);
        Kong_set.setColor(getActivity().getResources().getColor(R.color.k_red));
        Kong_set.setLineWidth(1f);
        Kong_set.setDrawCircles(false);
        Kong_set.setDrawCircleHole(false);
        Kong_set.setDrawFilled(false);
        Kong_set.setFillColor(Color.WHITE);
        Kong_set.setMode(LineDataSet.Mode.CUBIC_QIANKUNJUJI);
        Kong_set.setDrawValues(false);
        Kong_set.setValueTextSize(10f);
        Kong_set.setValueTextColor(Color.rgb(240, 238, 70));

        Kong_set.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet Duo1_set = new LineDataSet(Duo1_entrie, "JUJIDuo1");

        Duo1_set.setColor(getActivity().getResources().getColor(R.color.k_red));
        Duo1_set.setLineWidth(1f);
        Duo1_set.setHighlightEnabled(false);
        Duo1_set.setDrawCircles(false);
        Duo1_set.setDrawCircleHole(false);
        Duo1_set.setDrawFilled(false);
        Duo1_set.setFillColor(Color.WHITE);
        Duo1_set.setMode(LineDataSet.Mode.CUBIC_QIANKUNJUJI);
        Duo1_set.setDrawValues(false);
        Duo1_set.setValueTextSize(10f);
        Duo1_set.setValueTextColor(Color.rgb(240, 238, 70));

        Duo1_set.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet Duo_set = new LineDataSet(Kong_entrie, "JUJIKong");
        Duo_set.setHighlightEnabled(false);
        Duo_set.setColor(getActivity().getResources().getColor(R.color.k_green));
        Duo_set.setLineWidth(1f);
        Duo_set.setDrawCircles(false);
        Duo_set.setDrawCircleHole(false);
        Duo_set.setDrawFilled(false);
        Duo_set.setFillColor(Color.WHITE);
        Duo_set.setMode(LineDataSet.Mode.CUBIC_QIANKUNJUJI);
        Duo_set.setDrawValues(false);
        Duo_set.setValueTextSize(10f);
        Duo_set.setValueTextColor(Color.rgb(240, 238, 70));
        Duo_set.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet MVQIAN1_SET = new LineDataSet(Kong1_entrie, "JUJIKong1");
        MVQIAN1_SET.setHighlightEnabled(false);
        MVQIAN1_SET.setColor(getActivity().getResources().getColor(R.color.k_green));
        MVQIAN1_SET.setLineWidth(1f);
        MVQIAN1_SET.setDrawCircles(false);
        MVQIAN1_SET.setDrawCircleHole(false);
        MVQIAN1_SET.setDrawFilled(false);
        MVQIAN1_SET.setFillColor(Color.WHITE);
        MVQIAN1_SET.setMode(LineDataSet.Mode.CUBIC_QIANKUNJUJI);
        MVQIAN1_SET.setDrawValues(false);
        MVQIAN1_SET.setValueTextSize(10f);
        MVQIAN1_SET.setValueTextColor(Color.rgb(240, 238, 70));

        // Here kuai is red and man green, and both use CUBIC_QIANKUNJUJI, unlike the colours and
        // fill modes these two series get in generateJUJI.
        LineDataSet MVKUN1_SET = new LineDataSet(Kuai_entrie, "Kuai");
        MVKUN1_SET.setHighlightEnabled(false);
        MVKUN1_SET.setColor(getActivity().getResources().getColor(R.color.k_red));
        MVKUN1_SET.setLineWidth(1f);
        MVKUN1_SET.setDrawCircles(false);
        MVKUN1_SET.setDrawCircleHole(false);
        MVKUN1_SET.setMode(LineDataSet.Mode.CUBIC_QIANKUNJUJI);
        MVKUN1_SET.setDrawFilled(false);
        MVKUN1_SET.setFillColor(getResources().getColor(R.color.k_red));
        MVKUN1_SET.setDrawValues(false);
        MVKUN1_SET.setValueTextSize(10f);
        MVKUN1_SET.setValueTextColor(Color.rgb(240, 238, 70));

        LineDataSet MVKUN2_SET = new LineDataSet(Man_entrie, "Man");
        MVKUN2_SET.setHighlightEnabled(false);
        MVKUN2_SET.setColor(getActivity().getResources().getColor(R.color.k_green));
        MVKUN2_SET.setLineWidth(1f);
        MVKUN2_SET.setDrawFilled(false);
        MVKUN2_SET.setFillColor(getResources().getColor(R.color.k_green));
        MVKUN2_SET.setDrawCircles(false);
        MVKUN2_SET.setDrawCircleHole(false);
        MVKUN2_SET.setMode(LineDataSet.Mode.CUBIC_QIANKUNJUJI);
        MVKUN2_SET.setDrawValues(false);
        MVKUN2_SET.setValueTextSize(10f);
        MVKUN2_SET.setValueTextColor(Color.rgb(240, 238, 70));


        // Built from the shared ICON list as it stands at this moment; location() clears that list
        // on every scroll callback.
        LineDataSet MVKUN3_SET = new LineDataSet(ICON, "TIAN");
        MVKUN3_SET.setHighlightEnabled(false);
        MVKUN3_SET.setColor(getActivity().getResources().getColor(R.color.bgColor_overlay));
        MVKUN3_SET.setLineWidth(1f);
        MVKUN3_SET.setDrawFilled(false);
        MVKUN3_SET.setFillColor(getResources().getColor(R.color.bgColor_overlay));
        MVKUN3_SET.setDrawCircles(false);
        MVKUN3_SET.setDrawCircleHole(false);
        MVKUN3_SET.setMode(LineDataSet.Mode.CUBIC_QIANKUNICON);
        MVKUN3_SET.setDrawValues(false);
        MVKUN3_SET.setValueTextSize(10f);
        MVKUN3_SET.setValueTextColor(Color.rgb(240, 238, 70));


        LineDataSet DUO25_SET = new LineDataSet(DUO25_entrie, "TIAN");
        DUO25_SET.setHighlightEnabled(false);
        DUO25_SET.setColor(getActivity().getResources().getColor(R.color.k_red));
        DUO25_SET.setLineWidth(1f);
        DUO25_SET.setDrawFilled(false);
        DUO25_SET.setFillColor(getResources().getColor(R.color.k_red));
        DUO25_SET.setDrawCircles(false);
        DUO25_SET.setDrawCircleHole(false);
        DUO25_SET.setMode(LineDataSet.Mode.CUBIC_QIANKUN0);
        DUO25_SET.setDrawValues(false);
        DUO25_SET.setValueTextSize(10f);
        DUO25_SET.setValueTextColor(Color.rgb(240, 238, 70));

        LineDataSet DUO75_SET = new LineDataSet(DUO75_entrie, "TIAN");
        DUO75_SET.setHighlightEnabled(false);
        DUO75_SET.setColor(getActivity().getResources().getColor(R.color.k_green));
        DUO75_SET.setLineWidth(1f);
        DUO75_SET.setDrawFilled(false);
        DUO75_SET.setFillColor(getResources().getColor(R.color.k_green));
        DUO75_SET.setDrawCircles(false);
        DUO75_SET.setDrawCircleHole(false);
        DUO75_SET.setMode(LineDataSet.Mode.CUBIC_QIANKUN0);
        DUO75_SET.setDrawValues(false);
        DUO75_SET.setValueTextSize(10f);
        DUO75_SET.setValueTextColor(Color.rgb(240, 238, 70));


        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        dataSets.add(DUO25_SET);
        dataSets.add(DUO75_SET);


        // One TIAN set per entry list, so an empty list adds no set.
        for (int y = 0; y < list.size(); y++) {
            List<Entry> entries = list.get(y);
            LineDataSet TIAN_SET = new LineDataSet(entries, "TIAN");
            TIAN_SET.setHighlightEnabled(false);
            TIAN_SET.setColor(getActivity().getResources().getColor(R.color.bgColor_overlay));
            TIAN_SET.setLineWidth(1f);
            TIAN_SET.setDrawFilled(false);
            TIAN_SET.setFillColor(getResources().getColor(R.color.bgColor_overlay));
            TIAN_SET.setDrawCircles(false);
            TIAN_SET.setDrawCircleHole(false);
            TIAN_SET.setMode(LineDataSet.Mode.CUBIC_QIANKUNTIAN);
            TIAN_SET.setDrawValues(false);
            TIAN_SET.setValueTextSize(10f);
            TIAN_SET.setValueTextColor(Color.rgb(240, 238, 70));
            dataSets.add(TIAN_SET);
        }
        dataSets.add(MVKUN1_SET);
        dataSets.add(MVKUN2_SET);
        dataSets.add(Kong_set);
        dataSets.add(Duo1_set);
        dataSets.add(Duo_set);
        dataSets.add(MVQIAN1_SET);
        dataSets.add(MVKUN3_SET);

        LineData d = new LineData(xVals, dataSets);
        d.setValueTextColor(Color.WHITE);
        d.setValueTextSize(9f);
        return d;
    }

    /**
     * 生成折线MACD图数据
     */
    private LineData generateLineData() {
        // Builds the MACD DIF and DEA lines. max and min are reset and widened by bar 0's three
        // values, which needs jsonArray set by initView and a non-empty bean list. A zero DIF or
        // DEA at an interior bar is replaced by the mean of its neighbours, e.g. 0.2 and 0.4 give
        // 0.3; the first and last bars keep their zero.
        max = 0;
        min = 0;

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<Entry> entrie = new ArrayList<>();
        for (int index = 0; index < xVals.size(); index++) {
        }
        if (jsonArray.length() > 0) {
            Macd_dif = mData.getKLineDatas().get(0).Macd_dif;
            float macd = mData.getKLineDatas().get(0).Macd;
            Macd_dea = mData.getKLineDatas().get(0).Macd_dea;
            if (macd > max) {
                max = macd;
            }
            if (macd < min) {
                min = macd;
            }
            if (Macd_dif > max) {
                max = Macd_dif;
            }
            if (Macd_dif < min) {
                min = Macd_dif;
            }
            if (Macd_dea > max) {
                max = Macd_dea;
            }
            if (Macd_dea < min) {
                min = Macd_dea;
            }
        }

        for (int index = 0; index < xVals.size(); index++) {
            Macd_dif = mData.getKLineDatas().get(index).Macd_dif;
            Macd_dea = mData.getKLineDatas().get(index).Macd_dea;
            if (Macd_dif == 0) {
                // index + 1 <= size − 1 keeps the right neighbour in range; e.g. with 100 bars,
                // index 99 keeps its own value.
                if (index >= 1 && (index + 1) <= (xVals.size() - 1)) {
                    float a = mData.getKLineDatas().get(index - 1).Macd_dif;
                    float b = mData.getKLineDatas().get(index + 1).Macd_dif;
                    float c = (a + b) / 2;
                    entrie.add(new Entry(c, index));
                } else {

                    entrie.add(new Entry(Macd_dif, index));
                }
            } else {
                entrie.add(new Entry(Macd_dif, index));
            }
            if (Macd_dea == 0) {
                if (index >= 1 && (index + 1) <= (xVals.size() - 1)) {
                    float a = mData.getKLineDatas().get(index - 1).Macd_dea;
                    float b = mData.getKLineDatas().get(index + 1).Macd_dea;
                    float c = (a + b) / 2;

                    entries.add(new Entry(c, index));
                } else {
                    entries.add(new Entry(Macd_dea, index));
                }
            } else {
                entries.add(new Entry(Macd_dea, index));
            }

        }


        LineDataSet set = new LineDataSet(entries, "Macd_dea");
        set.setHighlightEnabled(false);
        set.setColor(getActivity().getResources().getColor(R.color.k_ma30));
        set.setLineWidth(0.7f);
        set.setDrawCircles(false);
        set.setDrawCircleHole(false);
        set.setFillColor(Color.rgb(240, 238, 70));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.rgb(240, 238, 70));

        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet set1 = new LineDataSet(entrie, "Macd_dif");

        set1.setColor(getActivity().getResources().getColor(R.color.ma10));
        set1.setLineWidth(0.7f);
        set1.setHighlightEnabled(false);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        set1.setFillColor(Color.rgb(240, 238, 70));
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        set1.setDrawValues(false);
        set1.setValueTextSize(10f);
        set1.setValueTextColor(Color.rgb(240, 238, 70));

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        dataSets.add(set1);
        LineData d = new LineData(xVals, dataSets);
        d.setValueTextColor(Color.WHITE);
        d.setValueTextSize(9f);
        return d;
    }

    /**
     * 生成折线KDJ图数据
     */
    private LineData generateKDJData() {
        // Builds the K, D and J lines. max and min start from bar 0's K and then track the
        // extremes of all three series over every bar, e.g. K 20, D 30 and J −5 across the data
        // give max 30 and min −5.
        max = 0;
        min = 0;

        ArrayList<Entry> entried = new ArrayList<>();
        ArrayList<Entry> entriek = new ArrayList<>();
        ArrayList<Entry> entriej = new ArrayList<>();

        if (jsonArray.length() > 0) {
            Kdj_k = mData.getKLineDatas().get(0).Kdj_k;
            Kdj_d = mData.getKLineDatas().get(0).Kdj_d;
            Kdj_j = mData.getKLineDatas().get(0).Kdj_j;

            max = Kdj_k;
            min = Kdj_k;
            if (Kdj_k > max) {
                max = Kdj_k;
            }
            if (Kdj_d > max) {
                max = Kdj_d;
            }
            if (Kdj_j > max) {
                max = Kdj_j;
            }

            if (Kdj_k < min) {
                min = Kdj_k;
            }
            if (Kdj_d < min) {
                min = Kdj_d;
            }
            if (Kdj_j < min) {
                min = Kdj_j;
            }
        }

        for (int index = 0; index < xVals.size(); index++) {
            Kdj_k = mData.getKLineDatas().get(index).Kdj_k;
            Kdj_d = mData.getKLineDatas().get(index).Kdj_d;
            Kdj_j = mData.getKLineDatas().get(index).Kdj_j;

            entriek.add(new Entry(Kdj_k, index));
            entried.add(new Entry(Kdj_d, index));
            entriej.add(new Entry(Kdj_j, index));

            if (Kdj_k > max) {
                max = Kdj_k;
            }
            if (Kdj_d > max) {
                max = Kdj_d;
            }
            if (Kdj_j > max) {
                max = Kdj_j;
            }

            if (Kdj_k < min) {
                min = Kdj_k;
            }
            if (Kdj_d < min) {
                min = Kdj_d;
            }
            if (Kdj_j < min) {
                min = Kdj_j;
            }
        }
        float v = (Math.abs(max) + Math.abs(min)) / 10;
        if (Math.abs(max) > Math.abs(min)) {
        }
        LineDataSet set = new LineDataSet(entriek, "Kdj_k");

        set.setColor(getActivity().getResources().getColor(R.color.k_ma10));
        set.setLineWidth(0.7f);
        set.setHighlightEnabled(false);
        set.setDrawCircles(false);
        set.setDrawCircleHole(false);
        set.setFillColor(Color.rgb(240, 238, 70));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.rgb(240, 238, 70));

        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet set1 = new LineDataSet(entried, "Kdj_d");
        set1.setHighlightEnabled(false);
        set1.setColor(getActivity().getResources().getColor(R.color.k_ma30));
        set1.setLineWidth(0.7f);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        set1.setFillColor(Color.rgb(240, 238, 70));
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        set1.setDrawValues(false);
        set1.setValueTextSize(10f);
        set1.setValueTextColor(Color.rgb(240, 238, 70));

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet set2 = new LineDataSet(entriej, "Kdj_j");
        set2.setColor(getActivity().getResources().getColor(R.color.k_ma5));
        set2.setLineWidth(0.7f);
        set2.setHighlightEnabled(false);
        set2.setDrawCircles(false);
        set2.setDrawCircleHole(false);

        set2.setFillColor(Color.rgb(240, 238, 70));
        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        set2.setDrawValues(false);
        set2.setValueTextSize(10f);
        set2.setValueTextColor(Color.rgb(240, 238, 70));

        set2.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        dataSets.add(set1);
        dataSets.add(set2);
        LineData d = new LineData(xVals, dataSets);
        d.setValueTextColor(Color.WHITE);
        d.setValueTextSize(9f);
        return d;
    }

    float Rsi1;
    float Rsi2;
    float Rsi3;

    /**
     * 生成折线RSIL图数据
     */
    private LineData generateRSILData() {
        // Builds the three RSI lines from the bean fields; unlike the MACD, KDJ and BIAS
        // generators it checks xVals rather than jsonArray before reading bar 0, and the RSI1 set
        // explicitly enables highlighting.
        max = 0;
        min = 0;

        ArrayList<Entry> entried = new ArrayList<>();
        ArrayList<Entry> entriek = new ArrayList<>();
        ArrayList<Entry> entriej = new ArrayList<>();


        if (xVals.size() > 0) {
            Rsi1 = mData.getKLineDatas().get(0).Rsi1;
            Rsi2 = mData.getKLineDatas().get(0).Rsi2;
            Rsi3 = mData.getKLineDatas().get(0).Rsi3;

            max = Rsi1;
            min = Rsi1;
            if (Rsi1 > max) {
                max = Rsi1;
            }
            if (Rsi2 > max) {
                max = Rsi2;
            }
            if (Rsi3 > max) {
                max = Rsi3;
            }

            if (Rsi1 < min) {
                min = Rsi1;
            }
            if (Rsi2 < min) {
                min = Rsi2;
            }
            if (Rsi3 < min) {
                min = Rsi3;
            }
        }

        for (int index = 0; index < xVals.size(); index++) {
            Rsi1 = mData.getKLineDatas().get(index).Rsi1;
            Rsi2 = mData.getKLineDatas().get(index).Rsi2;
            Rsi3 = mData.getKLineDatas().get(index).Rsi3;

            entriek.add(new Entry(Rsi1, index));
            entried.add(new Entry(Rsi2, index));
            entriej.add(new Entry(Rsi3, index));
        }
        LineDataSet set = new LineDataSet(entriek, "RSI1");

        set.setColor(getActivity().getResources().getColor(R.color.k_ma10));
        set.setLineWidth(0.7f);
        set.setDrawCircles(false);
        set.setDrawCircleHole(false);
        set.setHighlightEnabled(true);
        set.setFillColor(Color.rgb(240, 238, 70));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.rgb(240, 238, 70));

        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet set1 = new LineDataSet(entried, "RSI2");

        set1.setColor(getActivity().getResources().getColor(R.color.k_ma30));
        set1.setLineWidth(0.7f);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);

        set1.setFillColor(Color.rgb(240, 238, 70));
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        set1.setDrawValues(false);
        set1.setValueTextSize(10f);
        set1.setValueTextColor(Color.rgb(240, 238, 70));

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet set2 = new LineDataSet(entriej, "RSI3");
        set2.setColor(getActivity().getResources().getColor(R.color.k_ma5));
        set2.setLineWidth(0.7f);
        set2.setDrawCircles(false);
        set2.setDrawCircleHole(false);

        set2.setFillColor(Color.rgb(240, 238, 70));
        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);


        set2.setDrawValues(false);
        set2.setValueTextSize(10f);
        set2.setValueTextColor(Color.rgb(240, 238, 70));

        set2.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        dataSets.add(set1);
        dataSets.add(set2);
        LineData d = new LineData(xVals, dataSets);
        d.setValueTextColor(Color.WHITE);
        d.setValueTextSize(9f);
        return d;
    }

    float Bias1;
    float Bias2;
    float Bias3;

    /**
     * 生成折线BIAS图数据
     */
    private LineData generateBIASData() {
        // Builds the three BIAS lines; max and min are seeded from bar 0 and widened by its three
        // values only, as the loop does not update them. BIAS1 takes highlights, BIAS2 and BIAS3
        // do not.
        max = 0;
        min = 0;

        ArrayList<Entry> entried = new ArrayList<>();
        ArrayList<Entry> entriek = new ArrayList<>();
        ArrayList<Entry> entriej = new ArrayList<>();


        if (jsonArray.length() > 0) {
            Bias1 = mData.getKLineDatas().get(0).Bias1;
            Bias2 = mData.getKLineDatas().get(0).Bias2;
            Bias3 = mData.getKLineDatas().get(0).Bias3;

            max = Bias1;
            min = Bias1;
            if (Bias1 > max) {
                max = Bias1;
            }
            if (Bias2 > max) {
                max = Bias2;
            }
            if (Bias3 > max) {
                max = Bias3;
            }

            if (Bias1 < min) {
                min = Bias1;
            }
            if (Bias2 < min) {
                min = Bias2;
            }
            if (Bias3 < min) {
                min = Bias3;
            }
        }


        for (int index = 0; index < xVals.size(); index++) {
            Bias1 = mData.getKLineDatas().get(index).Bias1;
            Bias2 = mData.getKLineDatas().get(index).Bias2;
            Bias3 = mData.getKLineDatas().get(index).Bias3;

            entriek.add(new Entry(Bias1, index));
            entried.add(new Entry(Bias2, index));
            entriej.add(new Entry(Bias3, index));
        }
        LineDataSet set = new LineDataSet(entriek, "BIAS1");

        set.setColor(getActivity().getResources().getColor(R.color.k_ma10));
        set.setLineWidth(0.7f);
        set.setHighlightEnabled(true);
        set.setDrawCircles(false);
        set.setDrawCircleHole(false);
        set.setHighlightEnabled(true);

        set.setFillColor(Color.rgb(240, 238, 70));
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        set.setDrawValues(false);
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.rgb(240, 238, 70));

        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet set1 = new LineDataSet(entried, "BIAS2");

        set1.setColor(getActivity().getResources().getColor(R.color.k_ma30));
        set1.setLineWidth(0.7f);
        set1.setHighlightEnabled(false);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);

        set1.setFillColor(Color.rgb(240, 238, 70));
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        set1.setDrawValues(false);
        set1.setValueTextSize(10f);
        set1.setValueTextColor(Color.rgb(240, 238, 70));

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet set2 = new LineDataSet(entriej, "BIAS3");
        set2.setColor(getActivity().getResources().getColor(R.color.k_ma5));
        set2.setLineWidth(0.7f);
        set2.setHighlightEnabled(false);
        set2.setDrawCircles(false);
        set2.setDrawCircleHole(false);

        set2.setFillColor(Color.rgb(240, 238, 70));
        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);


        set2.setDrawValues(false);
        set2.setValueTextSize(10f);
        set2.setValueTextColor(Color.rgb(240, 238, 70));

        set2.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        dataSets.add(set1);
        dataSets.add(set2);
        LineData d = new LineData(xVals, dataSets);
        d.setValueTextColor(Color.WHITE);
        d.setValueTextSize(9f);
        return d;
    }

    /**
     * 生成柱形图数据并且与折线图进行组合
     */
    private BarData generateBarData() {
        // One MACD histogram bar per bean with height Macd; the set is given two colours, red then
        // green.
        ArrayList<BarEntry> entries1 = new ArrayList<>();
        for (int i = 0; i < mData.getKLineDatas().size(); i++) {
            entries1.add(new BarEntry(mData.getKLineDatas().get(i).Macd, i));
        }

        BarDataSet set1;

        // 创建一个数据集,并给它一个类型
        set1 = new BarDataSet(entries1, "Bar 1");
        List<Integer> list = new ArrayList<>();

        list.add(getResources().getColor(R.color.k_red));
        list.add(getResources().getColor(R.color.k_green));
        set1.setColors(list);
        set1.setValueTextColor(Color.rgb(60, 220, 178));
        set1.setValueTextSize(10f);

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        BarData d = new BarData(xVals, set1);
        d.setValueTextSize(10f);
        d.setDrawValues(false);
        return d;
    }

    /**
     * One bar per bean, each with height 0, used as the bar layer for the RSI, BIAS, KDJ and JUJI
     * sub-charts.
     */
    private BarData generateBarDatas() {
        ArrayList<BarEntry> entries1 = new ArrayList<>();
        for (int i = 0; i < mData.getKLineDatas().size(); i++) {
            entries1.add(new BarEntry(0, i));
        }

        BarDataSet set1;

        // 创建一个数据集,并给它一个类型
        set1 = new BarDataSet(entries1, "Bar 1");
        List<Integer> list = new ArrayList<>();

        list.add(getResources().getColor(R.color.k_red));
        list.add(getResources().getColor(R.color.k_green));
        set1.setColors(list);
        set1.setValueTextColor(Color.rgb(60, 220, 78));
        set1.setValueTextSize(10f);

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        BarData d = new BarData(xVals, set1);
        d.setValueTextSize(10f);
        d.setDrawValues(false);
        return d;
    }

    /**
     * MACD
     */

    float Macd_dif, Macd_dea;
    String Macd;

    /**
     * MACD by running EMAs: bar 0, and any bar before index SHORT−1 (or LONG−1), zeroes the
     * corresponding EMA; later bars continue each EMA from its previous value through the
     * three-argument EMA. DIF is the short minus the long EMA, DEA an EMA of DIF over MID bars,
     * and MACD = 2*(DIF − DEA), e.g. DIF 0.5 and DEA 0.3 give 0.4. Results go into the bean at the
     * same index.
     */
    private void SMACD(JSONArray list, int SHORT, int LONG, int MID) {
        float DEA = 0, DIF, MACD;
        JSONObject jsonObject;
        KLineBean kLineData;
        float ydayema12 = 0;
        float ydayema29 = 0;
        float ma12 = 0, ma29 = 0;
        for (int i = 0; i < list.length(); i++) {
            kLineData = mData.getKLineDatas().get(i);
            if (i > 0) {
                if (i >= SHORT - 1) {
                    double closePrice = 0;
                    for (int z = i - (SHORT - 1); z <= SHORT - 1; z++) {
                        jsonObject = list.optJSONObject(z);
                        closePrice = jsonObject.optDouble("ClosePrice");
                    }
                    ydayema12 = EMA(closePrice, SHORT, ydayema12);
                    ma12 = ydayema12;
                } else {

                    ma12 = 0;
                    ydayema12 = 0;
                }
                if (i >= LONG - 1) {
                    double closePrice = 0;
                    for (int z = i - (LONG - 1); z <= LONG - 1; z++) {
                        jsonObject = list.optJSONObject(z);
                        closePrice = jsonObject.optDouble("ClosePrice");
                    }
                    ydayema29 = EMA(closePrice, LONG, ydayema29);
                    ma29 = ydayema29;
                } else {

                    ma29 = 0;
                    ydayema29 = 0;
                }
                DIF = ma12 - ma29;
                DEA = EMA(DIF, MID, DEA);
                MACD = 2 * (DIF - DEA);


                kLineData.Macd = MACD;
                kLineData.Macd_dif = DIF;
                kLineData.Macd_dea = DEA;

            } else {
                ma12 = 0;

                ma29 = 0;
                ydayema12 = 0;
                ydayema29 = 0;
                kLineData.Macd = 0;
                kLineData.Macd_dif = 0;
                kLineData.Macd_dea = 0;
                DEA = 0;
            }


        }
    }

    /**
     * Stateless EMA step, (2*close + (n−1)*yday)/(n+1); close 13, n 12 and yday 10 give 136/13 ≈
     * 10.46.
     */
    private float EMA(double close, int n, float yday) {
        return (float) ((close * 2 + yday * (n - 1)) / (n + 1));
    }

    /**
     * KDJ
     */
    float Kdj_k, Kdj_d, Kdj_j;

    /**
     * Builds high, low, open and close rows from the JSON keys High, Low, OpenPrice and
     * ClosePrice, lets Index compute RSV, K, D and J over n, m1 and m2, and copies K, D and J into
     * the beans at the same index; index must already exist.
     */
    private void SKDJ(JSONArray list, int n, int m1, int m2) {
        JSONObject jsonObject;
        double[][] PRICE = new double[list.length()][4];
        double[] rsv = new double[list.length()];
        double[] k = new double[list.length()];
        double[] D = new double[list.length()];
        double[] J = new double[list.length()];
        for (int i = 0; i < list.length(); i++) {

            jsonObject = list.optJSONObject(i);
            PRICE[i][0] = (float) jsonObject.optDouble("High");
            PRICE[i][1] = (float) jsonObject.optDouble("Low");
            PRICE[i][2] = (float) jsonObject.optDouble("OpenPrice");
            PRICE[i][3] = (float) jsonObject.optDouble("ClosePrice");
        }
        index.RSV(PRICE, list.length(), n, rsv);
        index.K(PRICE, list.length(), n, m1, k);
        index.D(k, list.length(), m2, D);
        index.J(k, D, list.length(), J);

        KLineBean kLineData;
        for (int i = 0; i < list.length(); i++) {
            kLineData = mData.getKLineDatas().get(i);
            kLineData.Kdj_k = (float) k[i];
            kLineData.Kdj_d = (float) D[i];
            kLineData.Kdj_j = (float) J[i];
        }

    }

    /**
     * Weighted smoothing (M*X + (N−M)*yesterday)/N; X 80, N 3, M 1 and yesterday 50 give (80 +
     * 100)/3 = 60.
     */
    private float SMA(float X, int N, int M, float yesterdayk) {

        return (M * X + (N - M) * yesterdayk) / N;
    }

    /**
     * RSI
     */

    private void SRSI(JSONArray list, int[] n) {
        // Gathers closes from the field object rather than from list and passes them to index.LC
        // with 1 and n[0].
        double price;
        double[] close = new double[object.length()];

        for (int i = 0; i < object.length(); i++) {
            KLineBean bean = mData.getKLineDatas().get(i);
            price = object.optJSONObject(i).optDouble("ClosePrice");
            close[i] = price;
        }
        index.LC(close, object.length(), 1, n[0]);

    }

    /**
     * Last highlight points from the renderer callback registered in onCreateView; static, so
     * shared by every instance, and (0, 0) until the first callback.
     */
    public static float[] pos = new float[]{0, 0};

    /**
     * 乾坤数学计算
     *
     * @param n
     */
    private void QIANKUN(DataParse mData, int n) {

        // Packs each bean's high, low, open and close into rows, lets index.calculateQIANKUN fill
        // six result arrays of the same length, and stores them as floats on the beans for
        // generateQIANKUN; index must be created first.
        double mvqian1[] = new double[mData.getKLineDatas().size()];
        double mvqian2[] = new double[mData.getKLineDatas().size()];
        double mvkun1[] = new double[mData.getKLineDatas().size()];
        double mvkun2[] = new double[mData.getKLineDatas().size()];
        double duo[] = new double[mData.getKLineDatas().size()];
        double kong[] = new double[mData.getKLineDatas().size()];

        double ds[] = new double[mData.getKLineDatas().size()];
        double ds1[] = new double[mData.getKLineDatas().size()];

        double[][] PRICE = new double[mData.getKLineDatas().size()][4];


        for (int i = mData.getKLineDatas().size() - 1; i >= 0; i--) {
            PRICE[i][0] = mData.getKLineDatas().get(i).high;
            PRICE[i][1] = mData.getKLineDatas().get(i).low;
            PRICE[i][2] = mData.getKLineDatas().get(i).open;
            PRICE[i][3] = mData.getKLineDatas().get(i).close;


        }
        index.calculateQIANKUN(PRICE, mData.getKLineDatas().size(), mvqian1, mvqian2, mvkun1, mvkun2, duo, kong);


        KLineBean kLineData;
        for (int i = 0; i < mData.getKLineDatas().size(); i++) {
            kLineData = mData.getKLineDatas().get(i);

            kLineData.mvqian1 = (float) mvqian1[i];
            kLineData.mvqian2 = (float) mvqian2[i];

            kLineData.mvkun1 = (float) mvkun1[i];
            kLineData.mvkun2 = (float) mvkun2[i];

            kLineData.duo = (float) duo[i];
            kLineData.kong = (float) kong[i];
        }

    }

    /**
     * 狙击数学计算
     */
    private void JUJI(DataParse mData) {

        // Same pattern with index.calculateJUJI; besides the six results it sets DUO25 = 25 and
        // KONG75 = 75 on every bean.
        double kuai[] = new double[mData.getKLineDatas().size()];
        double man[] = new double[mData.getKLineDatas().size()];
        double duo[] = new double[mData.getKLineDatas().size()];
        double duo1[] = new double[mData.getKLineDatas().size()];
        double kong[] = new double[mData.getKLineDatas().size()];
        double kong1[] = new double[mData.getKLineDatas().size()];

        double ds[] = new double[mData.getKLineDatas().size()];
        double ds1[] = new double[mData.getKLineDatas().size()];

        double[][] PRICE = new double[mData.getKLineDatas().size()][4];


        for (int i = mData.getKLineDatas().size() - 1; i >= 0; i--) {
            PRICE[i][0] = mData.getKLineDatas().get(i).high;
            PRICE[i][1] = mData.getKLineDatas().get(i).low;
            PRICE[i][2] = mData.getKLineDatas().get(i).open;
            PRICE[i][3] = mData.getKLineDatas().get(i).close;


        }
        index.calculateJUJI(PRICE, mData.getKLineDatas().size(), kuai, man, duo, duo1, kong, kong1);


        KLineBean kLineData;
        for (int i = 0; i < mData.getKLineDatas().size(); i++) {
            kLineData = mData.getKLineDatas().get(i);

            kLineData.kuai = (float) kuai[i];
            kLineData.man = (float) man[i];

            kLineData.juji_duo = (float) duo[i];
            kLineData.duo1 = (float) duo1[i];

            kLineData.juji_kong = (float) kong[i];
            kLineData.kong1 = (float) kong1[i];
            kLineData.DUO25 = 25;
            kLineData.KONG75 = 75;
        }

    }

    private float ABS(float X) {

        return Math.abs(X);
    }

    /**
     * Returns A when it is positive, else B: MAX(0.5f, 0) is 0.5 and MAX(−2f, 0) is 0.
     */
    private float MAX(float A, int B) {
        return (A > 0 ? A : B);
    }

    /**
     * BIAS
     */
    private void SBIAS(JSONArray list, int[] n) {
        double price;
        double[] close = new double[object.length()];

        for (int i = 0; i < object.length(); i++) {
            KLineBean bean = mData.getKLineDatas().get(i);
            price = object.optJSONObject(i).optDouble("ClosePrice");
            close[i] = price;
        }


    }

    boolean start = true;

    /**
     * Each time the fragment becomes visible, LOAD_DATA is posted after 100 ms, and display
     * decides whether it loads. A redraw through handler is sent whenever the chart exists,
     * visible or not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VisibleToUser = isVisibleToUser;
        DeviceConfig.getScreenWidthAndHeight(App.mAppContext);
        if (combinedchart != null)
            handler.sendEmptyMessageDelayed(0, 0);
        if (isVisibleToUser)
            handler.postDelayed(LOAD_DATA, 100);
    }


    /**
     * Any message snaps both charts to the last bar, redraws them, makes the chart area visible
     * and 20 ms later asks handlers to drop the loading view; exceptions raised before the charts
     * exist are printed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                combinedchart.setStopDRAG();
                mChart.setStopDRAG();
                combinedchart.moveViewToX(mData.getKLineDatas().size() - 1);
                mChart.moveViewToX(mData.getKLineDatas().size() - 1);
                combinedchart.notifyDataSetChanged();
                mChart.notifyDataSetChanged();
                mChart.invalidate();
                combinedchart.invalidate();
                combinedchart.setVisibility(View.VISIBLE);
                layout_view.setVisibility(View.VISIBLE);
                handlers.sendEmptyMessageDelayed(0, 20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * The loading view is hidden only once bars exist, so an empty load keeps it showing.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (mData.getKLineDatas().size() > 0) {
                    layout_loading.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Decides whether location() updates one pull layout or both.
     */
    public boolean ScrollviewStatue = true;
    /**
     * Visible bar range last reported through location().
     */
    int lows = 1;
    int highs = 1;
    public boolean HttpStatus = false;
    /**
     * True until the first setData, gating the first-load zoom and the jump to the last bar; since
     * nothing sets it back, reloads keep the user's zoom.
     */
    public boolean FristStatus = true;
    /**
     * Gates initSetting1; the reload paths set it to true and the zoom methods clear it.
     */
    Boolean status = true;

    String sdcard = Environment.getExternalStorageDirectory() + "/";
    String filepath = sdcard + "yyjdownload/";

    /**
     * Poll loop: while the app is in the foreground it requests recent bars, and it always
     * reschedules itself on handler after initHttpTime, so it runs until onDestroy removes it.
     */
    class MyRunable implements Runnable {

        @Override
        public void run() {
            if (!com.dorvelor.mobileapp.utils.Utils.isBackground(getActivity())) {
                initHistoryHttp();
            }
            handler.postDelayed(myRunable, initHttpTime());
        }
    }


    /**
     * Dispatches network replies by request code; the id checks drop replies whose period is no
     * longer the activity's selected one.
     */
    private Handler mHandler = new CommonHandler(getActivity()) {

        @Override
        public void onSuccess(Message msg) {
            // Raw reply body, kept for every request code.
            HttpsStr = msg.obj.toString();
            if (msg.what == 1) {
                // Code 1: the body is the path with one character on each side, e.g. a body "x/y"
                // with its quote marks becomes x/y, which is then fetched and answered as code 2.
                initHttps(HttpsStr.substring(1, msg.obj.toString().length() - 1));
            } else if (msg.what == 2) {

                if (id.equals(GoodsDetailActivity.list_number.get(GoodsDetailActivity.positions))) {

                    // Parsed before caching; the raw reply is stored even when parsing fails,
                    // since getOffLineData catches its own exceptions.
                    getOffLineData(HttpsStr);
                    mCache.put("kline_SR" + id + productCode, msg.obj.toString());
                }

            } else if (msg.what == 3) {
                if (id.equals(GoodsDetailActivity.list_number.get(GoodsDetailActivity.positions))) {
                    // Code 3 replies are merged into the loaded bars but not cached.
                    getNewOffLineDatas(HttpsStr);
                }


            }

        }

        @Override
        public void onError(Message msg) {
            super.onError(msg);
        }
    };

    /**
     * Runs on every visible transition. It always rebinds the widgets, resets and resyncs the
     * selectors, and re-registers the callbacks and charts; only while display is true does it
     * read the arguments, configure the main chart and start loading. initChart needs
     * combinedchart, so the chart lookup must stay ahead of the display block.
     */
    private Runnable LOAD_DATA = new Runnable() {
        @Override
        public void run() {
            try {
                legend = (LinearLayout) inflate.findViewById(R.id.Legend);
                DUO1_LAYOUT = (RelativeLayout) inflate.findViewById(R.id.DUO1_LAYOUT);
                KONG_LAYOUT = (RelativeLayout) inflate.findViewById(R.id.KONG_LAYOUT);
                KONG1_LAYOUT = (RelativeLayout) inflate.findViewById(R.id.KONG1_LAYOUT);
                DUO25_LAYOUT = (RelativeLayout) inflate.findViewById(R.id.DUO25_LAYOUT);
                KONG75_LAYOUT = (RelativeLayout) inflate.findViewById(R.id.KONG75_LAYOUT);
                MVKUN_LAYOUT = (RelativeLayout) inflate.findViewById(R.id.MVKUN_LAYOUT);
                MVKUN_DUO = (RelativeLayout) inflate.findViewById(R.id.MVKUN_DUO);
                MVKUN_KONG = (RelativeLayout) inflate.findViewById(R.id.MVKUN_KONG);
                ma5 = (TextView) inflate.findViewById(R.id.ma5);
                ma10 = (TextView) inflate.findViewById(R.id.ma10);
                ma30 = (TextView) inflate.findViewById(R.id.ma30);
                MVKUN2 = (TextView) inflate.findViewById(R.id.MVKUN2);
                DUO = (TextView) inflate.findViewById(R.id.DUO);
                KONG = (TextView) inflate.findViewById(R.id.KONG);
                index1 = (TextView) inflate.findViewById(R.id.index1);
                index2 = (TextView) inflate.findViewById(R.id.index2);
                index3 = (TextView) inflate.findViewById(R.id.index3);
                index4 = (TextView) inflate.findViewById(R.id.index4);
                index5 = (TextView) inflate.findViewById(R.id.index5);
                index6 = (TextView) inflate.findViewById(R.id.index6);
                index7 = (TextView) inflate.findViewById(R.id.index7);
                index8 = (TextView) inflate.findViewById(R.id.index8);
                ma5_size = (TextView) inflate.findViewById(R.id.ma5_size);
                ma10_size = (TextView) inflate.findViewById(R.id.ma10_size);
                ma30_size = (TextView) inflate.findViewById(R.id.ma30_size);
                MVKUN2_size = (TextView) inflate.findViewById(R.id.MVKUN2_size);
                DUO_size = (TextView) inflate.findViewById(R.id.DUO_size);
                KONG_size = (TextView) inflate.findViewById(R.id.KONG_size);
                index1_size = (TextView) inflate.findViewById(R.id.index1_size);
                index2_size = (TextView) inflate.findViewById(R.id.index2_size);
                index3_size = (TextView) inflate.findViewById(R.id.index3_size);
                index4_size = (TextView) inflate.findViewById(R.id.index4_size);
                index5_size = (TextView) inflate.findViewById(R.id.index5_size);
                index6_size = (TextView) inflate.findViewById(R.id.index6_size);
                index7_size = (TextView) inflate.findViewById(R.id.index7_size);
                index8_size = (TextView) inflate.findViewById(R.id.index8_size);
                text_time = (TextView) inflate.findViewById(R.id.text_time);

                KCircleLayout = (LinearLayout) inflate.findViewById(R.id.KCircleLayout);
                MrbkLayout = (LinearLayout) inflate.findViewById(R.id.MrbkLayout);
                kline_ma = (RelativeLayout) inflate.findViewById(R.id.kline_ma);
                kline_mrbk = (RelativeLayout) inflate.findViewById(R.id.kline_mrbk);
                text_mrbk1 = (TextView) inflate.findViewById(R.id.text_mrbk1);
                text_mrbk2 = (TextView) inflate.findViewById(R.id.text_mrbk2);
                text_mrbk3 = (TextView) inflate.findViewById(R.id.text_mrbk3);
                text_ma5 = (TextView) inflate.findViewById(R.id.text_ma5);
                text_ma10 = (TextView) inflate.findViewById(R.id.text_ma10);
                text_ma30 = (TextView) inflate.findViewById(R.id.text_ma30);
                // Reset to MACD and MA before initRedioGroup reads the radio groups.
                location = 0;
                MAIN_LOCATION = 0;
                initRedioGroup();

                MyYAxisRenderer.setOnTextLocation(new MyYAxisRenderer.OnTextLocation() {
                    @Override
                    public void textlocation(float x, float y, float z, String text, int i) {

                        // Places the legend from the Y-axis text position: when the highlight
                        // point is in the right half of the screen it sits 15 dp right of and
                        // below the text, otherwise 120 dp in from the right edge; e.g. if 120 dp
                        // is 360 px on a 1080 px wide screen, the left margin is 720. kline_mrbk
                        // always goes 15 dp right of and 12 dp below the text.
                        int tops = DensityUtil.dip2px(getActivity(), 15);
                        if (pos[0] > DeviceConfig.getScreenWidthAndHeight(getActivity())[0] / 2) {
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) legend.getLayoutParams();

                            marginLayoutParams.setMargins((int) x + tops, (int) y + tops, 0, 0);
                            legend.setLayoutParams(marginLayoutParams);

                        } else {
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) legend.getLayoutParams();

                            int right = DensityUtil.dip2px(getActivity(), 120);
                            marginLayoutParams.setMargins(DeviceConfig.getScreenWidthAndHeight(getActivity())[0] - right, (int) y + tops, 0, 0);
                            legend.setLayoutParams(marginLayoutParams);
                        }
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) kline_mrbk.getLayoutParams();
                        int normaltops = DensityUtil.dip2px(getActivity(), 12);
                        layoutParams.setMargins((int) x + tops, (int) y + normaltops, 0, 0);
                        kline_mrbk.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void text(String text, String text1, String text2, String text3, String text4) {
                        // Passes the five axis strings to myView in the order received.
                        List<String> list = new ArrayList<>();
                        list.add(text);
                        list.add(text1);
                        list.add(text2);
                        list.add(text3);
                        list.add(text4);
                        myView.setText(list, getActivity());
                    }
                });
                MyYAxisRenderers.setOnTextLocation(new MyYAxisRenderers.OnTextLocation() {
                    @Override
                    public void text(String text, String text1) {
                        List<String> list = new ArrayList<>();
                        list.add(text);
                        list.add(text1);
                    }

                });


                linerLayouts = (PullToRefreshLinerLayout) inflate.findViewById(R.id.linerLayouts);
                linerLayouts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                linerLayout = (PullToRefreshLinerLayout) inflate.findViewById(R.id.linerLayout);
                linerLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);


                linerLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<LinearLayout>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<LinearLayout> refreshView) {
                        // Pull-down reloads from the cache, not the network. When the cache
                        // holds a reply, both charts are cleared, the one-shot scaling is
                        // re-armed, and the stored reply is parsed under the current HTTPSTATE,
                        // which must match the mode that stored it.
                        String asString = mCache.getAsString("kline_SR" + id + productCode);
                        if (asString != null && asString.length() > 0) {
                            combinedchart.removeAllViews();
                            mChart.removeAllViews();
                            combinedchart.clear();
                            mChart.clear();
                            status = true;
                            initialize = true;
                            HttpStatus = true;
                            getOffLineData(asString);
                        }
                        // Highlights and the legend are cleared even when the cache is empty, and
                        // the refresh indicator is closed after 500 ms.
                        combinedchart.highlightValue(null);
                        mChart.highlightValue(null);
                        legend.setVisibility(View.GONE);
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                linerLayout.onRefreshComplete();
                            }
                        }.sendEmptyMessageDelayed(0, 500);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<LinearLayout> refreshView) {


                        // Same reload as pull-down but without the empty-cache check;
                        // getOffLineData's own try block catches a failed parse.
                        combinedchart.removeAllViews();
                        mChart.removeAllViews();
                        status = true;
                        initialize = true;
                        HttpStatus = true;
                        String asString = mCache.getAsString("kline_SR" + id + productCode);
                        getOffLineData(asString);
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                linerLayout.onRefreshComplete();
                            }
                        }.sendEmptyMessageDelayed(0, 500);

                    }

                });


                myView = (MyView) inflate.findViewById(R.id.myView);
                combinedchart = (MyCombinedChart) inflate.findViewById(R.id.combinedchart);
                combinedchart.setOnIndexListener(KLineFragment.this);
                combinedchart.setOnDoubleFilling(KLineFragment.this);
                mChart = (MyCombinedCharts) inflate.findViewById(R.id.chart1);
                // Registers both charts under the activity's current position; initView and
                // initDistance look them up there.
                GoodsDetailActivity.list_mchart.put(GoodsDetailActivity.positions + "", mChart);
                GoodsDetailActivity.list_chart.put(GoodsDetailActivity.positions + "", combinedchart);
                // Selecting a value in either chart highlights the same point in the other, so the
                // highlight spans both charts.
                mChart.setOnChartValueSelectedListeners(new OnChartValueSelectedListeners() {
                    @TargetApi(23)
                    @Override
                    public void onValueSelecteds(Entry e, int dataSetIndex, Highlight h) {
                        try {
                            combinedchart.highlightValues(new Highlight[]{h});
                        } catch (Exception i) {
                            i.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelecteds() {
                        try {
                            combinedchart.highlightValue(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                combinedchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                    @TargetApi(23)
                    @Override
                    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                        try {
                            mChart.highlightValues(new Highlight[]{h});
                        } catch (Exception i) {
                            i.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected() {
                        try {
                            // Deselecting on the main chart also hides the legend and the
                            // activity's status_Linear, resets the captions and clears the
                            // sub-chart highlight.
                            legend.setVisibility(View.GONE);
                            GoodsDetailActivity.status_Linear.setVisibility(View.GONE);
                            initIndex();
                            mChart.highlightValue(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                // First full load: hide the value layouts, show the loading view, read the
                // product, period and organisation codes from the arguments, configure the main
                // chart, then load from the network or the cache.
                if (display) {
                    kline_ma.setVisibility(View.GONE);
                    KCircleLayout.setVisibility(View.GONE);
                    kline_mrbk.setVisibility(View.GONE);
                    MrbkLayout.setVisibility(View.GONE);
                    layout_loading.setVisibility(View.VISIBLE);
                    layout_view.setVisibility(View.GONE);
                    mCache = ACache.get(getActivity());
                    Bundle bundle = getArguments();
                    productCode = bundle.getString("productCode");
                    id = bundle.getString("ID");
                    organizationCode = bundle.getString("OrganizationCode");
                    SyncOrgCode = bundle.getString("SyncOrgCode");
                    initChart();
                    myRunable = new MyRunable();
                    initReady();

                    // Only the direct scheme polls, and its first poll runs after initHttpTime,
                    // e.g. 30 s for period "5".
                    if (!HTTPSTATE) {
                        handler.postDelayed(myRunable, initHttpTime());
                    }
                } else {

                    // After the first draw, later runs only reveal the circle and MRBK layouts.
                    KCircleLayout.setVisibility(View.VISIBLE);
                    MrbkLayout.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
