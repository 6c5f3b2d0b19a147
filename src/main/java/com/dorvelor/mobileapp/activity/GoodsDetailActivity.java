/*
 * Shows the detail screen for one traded product: a header with the latest quote, a tab strip of
 * nine chart pages (one intraday page and eight candlestick periods), and buttons for buy, sell
 * and adding or removing the product from the user's watch list. The starting quote comes from the
 * launching Intent and is drawn by parseJsonAndSetView. While the screen is resumed, a Timer opens
 * a WebSocket for live quotes and re-arms a once-per-second flag, so the header is redrawn at most
 * about once a second. Exchange info and the watch list are fetched over HTTP, and all replies go
 * through mHandler, keyed by the request codes EXCHANGE_INFO, PUT_OPTIONAL and OPTIONAL_LIST. The
 * chart pages call back into the activity through static listeners to fill the status row and to
 * switch between portrait and full-screen landscape.
 */
package com.dorvelor.mobileapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnetra.htjy.android.activity.trade.htny.TradeMainActivity;
import com.mr.lushangsuo.activity.TradeInit;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.AESOperator;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.Kbean;
import com.dorvelor.mobileapp.bean.ProductQuoteBean;
import com.dorvelor.mobileapp.bean.home.OptionalBean;
import com.dorvelor.mobileapp.bean.home.ProductBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.fragment.K.KLineFragment;
import com.dorvelor.mobileapp.fragment.K.MinutesFragment;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.view.CustomViewPager;
import com.dorvelor.mobileapp.kview.MyCombinedChart;
import com.dorvelor.mobileapp.kview.MyCombinedCharts;
import com.dorvelor.mobileapp.kview.MyLineChart;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.SharedPreferencesUtils;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity also acts as the click listener for its own views and as the network-change
 * callback registered in onCreate.
 */
public class GoodsDetailActivity extends BaseFragmentActivity implements BaseFragmentActivity.OnNetWorkChangeReceiver {
    private static final String TAG = "GoodsDetailActivity";
    /**
     * Request code for the runtime permission dialog, checked again in onRequestPermissionsResult.
     */
    private static final int WRITE_EXT_STORAGE = 11;
    /**
     * Holds the chart pages by tab index, filled in setData: index 0 is the intraday page and
     * indexes 1 to 8 are the candlestick pages.
     */
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * These maps are static, so they are shared by every instance of this screen; onCreate clears
     * both so entries from an earlier instance are dropped.
     */
    public static HashMap<String, MyCombinedChart> list_chart = new HashMap<String, MyCombinedChart>();
    public static HashMap<String, MyCombinedCharts> list_mchart = new HashMap<String, MyCombinedCharts>();
    /**
     * Static period codes, index-aligned with list_name and fragments; the adapter passes them to
     * each page as its "ID" argument.
     */
    public static List<String> list_number = new ArrayList<String>();
    List<Kbean> list_bean = new ArrayList<Kbean>();
    List<String> list_name = new ArrayList<String>();
    MyFragment mFragmentAdapteradapter;
    FragmentManager supportFragmentManager;
    TabPageIndicator tab_indicator;
    CustomViewPager viewpager;
    LinearLayout tab_layout;
    RelativeLayout custom_layout;
    LinearLayout status_group;
    LinearLayout indicator;
    ImageView img_view;
    LinearLayout remind;
    LinearLayout buy;
    ImageView buy_img;
    TextView buy_txt;
    LinearLayout sell;
    ImageView sell_img;
    TextView sell_txt;
    LinearLayout more;
    TextView amplitude;
    TextView start;
    TextView end;
    TextView high;
    TextView low;
    /**
     * Index of the selected tab, written by the page-change listener and read by onNetWork and
     * onConfigurationChanged to pick the page to refresh.
     */
    public static int positions = 0;
    /**
     * Static, so it refers to the row inflated by the most recent instance; the static chart click
     * listeners write into it.
     */
    public static LinearLayout status_Linear;
    /**
     * Screen width in pixels, read once in onCreate and used to size img_view to a fifth of the
     * width.
     */
    int width;
    String productName;
    String productCode;
    String organizationCode;
    String s1;
    String s2;
    String s3;
    String jsonStr = null;
    Gson gson = new Gson();
    ProductQuoteBean productQuoteDetail;
    List<ProductQuoteBean> productReceiveList = new ArrayList<ProductQuoteBean>();
    DecimalFormat mFormat = new DecimalFormat("#0.00");
    private TextView tv_lastprice;
    private TextView tv_upordown;
    private TextView tv_upordownrate;
    private TextView tv_trad_status;
    private TextView tv_datetime;
    private TextView tv_openprice;
    private TextView tv_lastclose;
    private TextView tv_highprice;
    private TextView tv_lowprice;
    int lows = 0;
    int highs = 0;

    private TextView tv_title;
    private ImageView iv_back_btn;

    /**
     * Only used in onDestroy to remove LOAD_DATA; it handles no messages of its own.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private LinearLayout layLay_K_line_title;
    private LinearLayout linLay_up;
    private ImageView iv_full_screen;
    private RelativeLayout relLay_down;
    /**
     * Holds ten true flags added in setData; nothing else in this class reads them.
     */
    List<Boolean> Fragment_status = new ArrayList<>();
    private ArrayList<OptionalBean> list_optional = new ArrayList<>();
    /**
     * Index of this product in list_optional, or -1 when it is not in the watch list; it drives
     * the add/remove icon and the toast after a save.
     */
    private int ishas = -1;
    /**
     * Stays null until the EXCHANGE_INFO reply arrives, and deal() does nothing while it is null.
     */
    private List<ProductBean.OrganizationInfosBean> listOrganizationInfo;
    TradeInit tradeInit;
    private ACache mCache;
    /**
     * Read from the Intent; when true, onResume greys out the buy and sell buttons.
     */
    private boolean isTrade;
    /**
     * Set only once in onCreate from the launch quote, so the open/closed label does not change
     * when live quotes arrive.
     */
    private boolean isTrading;

    /**
     * Set-up order matters: initeLayout must bind the views before parseJsonAndSetView draws the
     * starting quote, and setData must fill the page lists before the adapter is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole set-up is inside one try block, so any exception, such as a missing
        // productQuoteDetail extra, skips every later step of set-up.
        try {
            super.onCreate(savedInstanceState);
            //申请写SD卡的权限
            showCompetence(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // The width is needed before initeLayout, which uses it to size the indicator image.
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            width = metric.widthPixels;
            // 注册网络变化的监听
            setOnNetWorkChangeReceiver(this);
            supportFragmentManager = getSupportFragmentManager();
            // Inflating through the themed wrapper gives the layout, and so the tab indicator, the
            // StyledIndicators style.
            Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.StyledIndicators);
            View contentView = LayoutInflater.from(this).cloneInContext(contextThemeWrapper).inflate(R.layout.activity_goods_detail, null);
            setCustomContentView(contentView);
            list_chart.clear();
            list_mchart.clear();
            Intent intent = getIntent();
            productName = intent.getStringExtra("name");
            //商品的代码
            productCode = intent.getStringExtra("ProductCode");
            //机构代码
            organizationCode = intent.getStringExtra("OrganizationCode");

            //产品行情详情
            productQuoteDetail = (ProductQuoteBean) intent.getSerializableExtra("productQuoteDetail");
            // Dereferences the quote bean at once, so a launch without the productQuoteDetail
            // extra fails here.
            Log.w(TAG, "!!!productQuoteDetail=" + productQuoteDetail.toString());
            isTrade = intent.getBooleanExtra("IsTrade", false);
            isTrading = productQuoteDetail.isTrading();
            // These listeners are set on static setters of the chart classes, so they fire for
            // clicks on any chart of that type; they are only called on clicks, after initeLayout
            // has bound the fields they use.
            MyCombinedChart.setOnCommbinedClick(new MyCombinedChart.OnCommbinedClick() {
                @Override
                public void onClick(String starts, String ends, String highs, String lows, String amplitudes) {
                    try {
                        status_Linear.setVisibility(View.VISIBLE);
                        high.setVisibility(View.VISIBLE);
                        low.setVisibility(View.VISIBLE);
                        amplitude.setVisibility(View.GONE);
                        SpannableString s1 = new SpannableString("开：" + starts);
                        start.setText(s1);
                        SpannableString s2 = new SpannableString("收：" + ends);
                        end.setText(s2);
                        SpannableString s3 = new SpannableString("高：" + highs);
                        high.setText(s3);
                        SpannableString s4 = new SpannableString("低：" + lows);
                        low.setText(s4);
                        // A zero or positive change gets a plus sign and red; a negative value
                        // already carries its own minus sign and is shown in green.
                        if (Float.parseFloat(amplitudes) >= 0) {
                            SpannableString s5 = new SpannableString("涨跌：(+" + amplitudes + "%)");
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                            // The span starts at index 3, just after the three-character label, so
                            // only the bracketed value is coloured.
                            s5.setSpan(foregroundColorSpan, 3, s5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            amplitude.setText(s5);
                        } else {
                            SpannableString s5 = new SpannableString("涨跌：(" + amplitudes + "%)");
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.green));
                            s5.setSpan(foregroundColorSpan, 3, s5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            amplitude.setText(s5);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The intraday chart has no high or low, so those two fields are hidden and only price
            // and average price are shown.
            MyLineChart.setOnMinChartClick(new MyLineChart.OnMinChartClick() {
                @Override
                public void onClick(String starts, String ends, String amplitudes) {
                    try {
                        status_Linear.setVisibility(View.VISIBLE);
                        String s1 = "价格：" + starts;
                        start.setText(s1);
                        SpannableString s2 = new SpannableString("均价：" + ends);
                        end.setText(s2);
                        high.setVisibility(View.GONE);
                        low.setVisibility(View.GONE);
                        amplitude.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Must run before any code below that reads the bound views.
            initeLayout();
            // A double tap on either kind of chart page toggles between portrait and full-screen
            // landscape.
            KLineFragment.setOnDoubleFilling(new KLineFragment.OnDoubleFilling() {
                @Override
                public void doublefill() {
                    changeScreenOrientation();
                }
            });
            MinutesFragment.setOnMinDoubleFilling(new MinutesFragment.OnMinDoubleFilling() {
                @Override
                public void mindoublefill() {
                    changeScreenOrientation();
                }
            });
            //解析
            parseJsonAndSetView(productQuoteDetail);
            // Sets the title and binds the full-screen button.
            getKline();
            //加自选，减自选Btn
            setImgRight(R.mipmap.optional_add);
            // The watch list is fetched only for a logged-in user; otherwise the icon stays on
            // "add" and a tap on it leads to login.
            if (UserManager.getInstance().isLogin()) {
                //获取该用户的个人自选头数据
                getOptionalData();
            }
            // Loads the organization list that deal() needs; onResume requests it again.
            getExchangeInfo();
            setData();
            MobclickAgent.onPageStart("自选的商品详情页"); //统计页面
            tab_layout = (LinearLayout) findViewById(R.id.tab_layout);
            custom_layout = (RelativeLayout) findViewById(R.id.custom_layout);
            // The adapter reads fragments, list_bean and productQuoteDetail, so it is attached
            // only after setData has filled them.
            if (mFragmentAdapteradapter == null) {
                mFragmentAdapteradapter = new MyFragment(getSupportFragmentManager());
            }
            Log.e(TAG, "viewpager=" + viewpager);
            if (viewpager != null) {
                viewpager.setAdapter(mFragmentAdapteradapter);
                tab_indicator.setViewPager(viewpager);
            }
            tab_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the static page index up to date for later refreshes and rotations.
                    positions = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            tab_indicator.setCurrentItem(0);
            // A limit of 10 is more than the 8 neighbours any page has, so all nine pages stay
            // alive once created.
            viewpager.setOffscreenPageLimit(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否有某项权限
     *
     * @param string_permission 权限
     * @return 是否已有该权限
     */
    @Override
    public Boolean showCompetence(String string_permission) {
        // Stores the permission in the shared field so onRequestPermissionsResult can check the
        // same one again; returns false when a request was started, and true when it is already
        // granted.
        competences = string_permission;
        Boolean competence = true;
        //检测是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(this, string_permission);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            requestStoragePermission(string_permission);
            return false;
        }

        return competence;
    }

    /**
     * 请求权限
     */
    private void requestStoragePermission(String permission) {
        // Runtime permissions are requested only on API 23 and later; on earlier versions nothing
        // is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (shouldShowRequestPermissionRationale(permission)) {
                requestPermissions(new String[]{permission}, WRITE_EXT_STORAGE);
            } else {
                //申请授权，这个方法是activity的方法，这是调用系统的弹窗
                requestPermissions(new String[]{permission}, WRITE_EXT_STORAGE);
            }
        }
    }

    /**
     * 动态权限申请回调，
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXT_STORAGE:
                ToastUtils.init(this);
                // Checks the permission again rather than reading grantResults, then shows a
                // success or failure toast.
                if (PackageManager.PERMISSION_GRANTED != ActivityCompat.checkSelfPermission(this, competences)) {
                    ToastUtils.show("授权失败");
                } else {
                    ToastUtils.show("授权成功");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * websocket TimerTask
     */
    TimerTask task, ConnTask;
    /**
     * 定时器
     */
    Timer timer;

    /**
     * A cancelled java.util.Timer cannot take new tasks, so any old timer is cancelled and a fresh
     * one is built each time.
     */
    void initTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Both tasks run on the Timer's own thread, not the UI thread.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                ishttp1 = true;
            }
        };
        ConnTask = new TimerTask() {
            @Override
            public void run() {
                initSocket();
            }
        };
        // Sets ishttp1 right away and then every 1000 ms; onTextMessage clears it, so at most
        // about one socket message per second reaches the header.
        timer.schedule(task, 0, 1000);
        // Opens the socket once, 10 ms after scheduling.
        timer.schedule(ConnTask, 10);
    }

    /**
     * While the screen is visible the background service is stopped and this screen's own socket
     * timer runs; onPause reverses both.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stopService(App.getInstance().serviceIntent);
        initTimer();
        getExchangeInfo();
        try {
            // The trade buttons are enabled or greyed out again on every resume, based on the
            // IsTrade extra.
            if (isTrade) {
                setBtnDisable();
            } else {
                setBtnEnable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("自选的商品详情页");
        // Restarts the background service that onResume stopped, then closes the product socket
        // and stops the timer.
        startService(App.getInstance().serviceIntent);
        try {
            if (mConnProduct.isConnected()) {
                mConnProduct.disconnect();
            }
            // Stops the flag task, so ishttp1 stays at whatever it was last set to until initTimer
            // runs again.
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called on network changes: the page at the current tab index reloads over HTTP first, then
     * the socket timer is either stopped or rebuilt.
     */
    @Override
    public void onNetWork(int NetWork) {
        try {
            // Index 0 holds the only intraday page; every other index holds a candlestick page.
            if (positions == 0) {
                MinutesFragment minutesFragment = (MinutesFragment) fragments.get(positions);
                minutesFragment.initHttp();
            } else if (positions != 0) {
                KLineFragment kLineFragment = (KLineFragment) fragments.get(positions);
                kLineFragment.initHttp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A value of 0 means no network, so the timer is cancelled; any other value stops the
        // background service and rebuilds the timer, which reopens the socket.
        if (NetWork == 0) {
            if (timer != null) {
                timer.cancel();
            }
        } else {
            stopService(App.getInstance().serviceIntent);
            initTimer();
        }
    }

    /**
     * Builds three lists that share one index: fragments, list_name and list_number. Then it pairs
     * name and code into list_bean, which the adapter reads.
     */
    private void setData() {
        // Adds ten flags although only nine pages are built.
        for (int i = 0; i < 10; i++) {
            Fragment_status.add(true);
        }
        fragments.clear();
        list_number.clear();
        list_name.clear();
        // Index 0 is the intraday page; the loop adds the eight candlestick pages at indexes 1 to
        // 8.
        fragments.add(new MinutesFragment());
        for (int i = 0; i < 8; i++) {
            KLineFragment kLineFragment = new KLineFragment();
            fragments.add(kLineFragment);
        }
        list_name.add("分时");
        //日K
        list_name.add("日K");
        //60分
        list_name.add("60分");
        list_name.add("周K");
        list_name.add("月K");
        //1分
        list_name.add("1分");
        //5分
        list_name.add("5分");
        //30分
        list_name.add("30分");
        //240分
        list_name.add("240分");

        // Each code lines up with the name at the same index; for example, index 2 pairs the label
        // "60分" with code "60", and index 0 pairs the intraday label with code "11".
        list_number.add("11");
        list_number.add("Day");
        list_number.add("60");
        list_number.add("Week");
        list_number.add("Month");
        list_number.add("1");
        list_number.add("5");
        list_number.add("30");
        list_number.add("240");
        // Runs over the nine indexes; list_name and list_number must each have at least nine
        // entries or get() throws.
        for (int i = 0; i < 9; i++) {
            Kbean kbean = new Kbean();
            kbean.setName(list_name.get(i));
            kbean.setNumber(list_number.get(i));
            list_bean.add(kbean);
        }
    }

    /**
     * Binds every view used elsewhere in the class and registers the activity as click listener
     * for the remind, buy, sell and back controls.
     */
    private void initeLayout() {
        amplitude = (TextView) findViewById(R.id.amplitude);
        start = (TextView) findViewById(R.id.start);
        end = (TextView) findViewById(R.id.end);
        high = (TextView) findViewById(R.id.high);
        low = (TextView) findViewById(R.id.low);
        status_Linear = (LinearLayout) findViewById(R.id.status_Linear);
        indicator = (LinearLayout) findViewById(R.id.indicator);
        img_view = (ImageView) findViewById(R.id.img_view);
        // The indicator image takes a fifth of the screen width; for example, a width of 1080 px
        // gives 216 px, with all margins cleared.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) img_view.getLayoutParams();
        layoutParams.width = width / 5;
        layoutParams.setMargins(0, 0, 0, 0);
        img_view.setLayoutParams(layoutParams);
        status_group = (LinearLayout) findViewById(R.id.status_group);
        remind = (LinearLayout) findViewById(R.id.remind);
        remind.setOnClickListener(this);
        buy = (LinearLayout) findViewById(R.id.buy);
        buy.setOnClickListener(this);
        buy_img = (ImageView) findViewById(R.id.buy_img);
        buy_txt = (TextView) findViewById(R.id.buy_txt);
        sell = (LinearLayout) findViewById(R.id.sell);
        sell.setOnClickListener(this);
        sell_img = (ImageView) findViewById(R.id.sell_img);
        sell_txt = (TextView) findViewById(R.id.sell_txt);
        more = (LinearLayout) findViewById(R.id.more);
        tab_indicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        viewpager = (CustomViewPager) findViewById(R.id.viewpager);
        tv_lastprice = (TextView) findViewById(R.id.tv_lastprice);
        tv_upordown = (TextView) findViewById(R.id.tv_upordown);
        tv_upordownrate = (TextView) findViewById(R.id.tv_upordownrate);
        tv_trad_status = (TextView) findViewById(R.id.tv_trad_status);
        tv_datetime = (TextView) findViewById(R.id.tv_datetime);
        tv_openprice = (TextView) findViewById(R.id.tv_openprice);
        tv_lastclose = (TextView) findViewById(R.id.tv_lastclose);
        tv_highprice = (TextView) findViewById(R.id.tv_highprice);
        tv_lowprice = (TextView) findViewById(R.id.tv_lowprice);

        linLay_up = (LinearLayout) findViewById(R.id.linLay_up);
        relLay_down = (RelativeLayout) findViewById(R.id.relLay_down);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back_btn = (ImageView) findViewById(R.id.iv_back_btn);
        iv_back_btn.setOnClickListener(this);
        layLay_K_line_title = (LinearLayout) findViewById(R.id.layLay_K_line_title);
        layLay_K_line_title.setVisibility(View.GONE);
    }

    /**
     * 买卖按钮可点击
     */
    private void setBtnEnable() {
        // Shows the active icons and buy/sell colours and lets both buttons take clicks again.
        buy.setEnabled(true);
        sell.setEnabled(true);
        buy_img.setBackground(getResources().getDrawable(R.mipmap.buy));
        buy_txt.setTextColor(getResources().getColor(R.color.buy_red));
        sell_img.setBackground(getResources().getDrawable(R.mipmap.sell));
        sell_txt.setTextColor(getResources().getColor(R.color.sell_green));
    }

    /**
     * 买卖按钮不可点击
     */
    private void setBtnDisable() {
        // Used while a trade module starts and when the IsTrade extra is set; it blocks further
        // taps and shows both buttons in grey.
        buy.setEnabled(false);
        sell.setEnabled(false);
        buy_img.setBackground(getResources().getDrawable(R.mipmap.buy_no));
        buy_txt.setTextColor(getResources().getColor(R.color.light_gray));
        sell_img.setBackground(getResources().getDrawable(R.mipmap.sell_no));
        sell_txt.setTextColor(getResources().getColor(R.color.light_gray));
    }

    /**
     * Sets the title bar to the product name, shows the right-hand watch-list icon and wires the
     * full-screen button.
     */
    private void getKline() {
        setTitle(productName);
        showRightButtonImg();
        iv_full_screen = (ImageView) findViewById(R.id.iv_full_screen);
        iv_full_screen.setOnClickListener(this);
    }

    /**
     * After a rotation, the selected candlestick page recomputes its spacing; the intraday page at
     * index 0 is skipped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (positions == 0) {
        } else {
            KLineFragment kLineFragment = (KLineFragment) fragments.get(positions);
            kLineFragment.initDistance(positions);
        }
    }

    /**
     * Every candlestick page (indexes 1 to 8) recomputes its spacing first, then the orientation
     * flips based on the current configuration.
     */
    public void changeScreenOrientation() {
        for (int i = 0; i < list_number.size(); i++) {
            if (i == 0) {
            } else {
                KLineFragment kLineFragment = (KLineFragment) fragments.get(i);
                kLineFragment.initDistance(i);
            }
        }
        // From portrait, it forces landscape, hides the quote header, top bar and buttons, shows
        // the compact chart title bar and enters full screen with a transparent status bar.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
            //顶部上涨消失
            linLay_up.setVisibility(View.GONE);
            iv_full_screen.setVisibility(View.GONE);
            setTopBarVisibility(View.GONE);
            layLay_K_line_title.setVisibility(View.VISIBLE);
            status_group.setVisibility(View.GONE);
            //全屏
            setFullScreen(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.transparent);//通知栏所需颜色
            }
            tv_title.setText(productName);
            for (int i = 0; i < list_number.size(); i++) {
            }
        } else {
            // From landscape, it reverses every step: portrait, normal window, header and buttons
            // visible, compact title hidden, red status bar.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
            cancelFullScreen(this);
            linLay_up.setVisibility(View.VISIBLE);
            status_group.setVisibility(View.VISIBLE);
            iv_full_screen.setVisibility(View.VISIBLE);
            layLay_K_line_title.setVisibility(View.GONE);
            setTopBarVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.red);//通知栏所需颜色
            }
            for (int i = 0; i < list_number.size(); i++) {
            }
        }
    }

    public void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void cancelFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 加自选、减自选
     */
    public void onclickMenuT(View target) {
        // A guest is sent to login with request code 100; onActivityResult then reloads the watch
        // list if the result code is also 100.
        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 100);
        } else {
            // Adding puts this product at the end with sort equal to the old size, then points
            // ishas at that new last index.
            if (ishas == -1) {
                OptionalBean optional = new OptionalBean();
                optional.setOrganizationCode(productQuoteDetail.getOrganizationCode());
                optional.setProductCode(productQuoteDetail.getProductCode());
                optional.setSort(list_optional.size());
                list_optional.add(optional);
                ishas = list_optional.size() - 1;
                setImgRight(R.mipmap.optional_subtract);
            } else {
                // Removal is refused while the list holds three entries or fewer, so it never
                // shrinks below three.
                if (list_optional.size() <= 3) {
                    ToastUtils.show("该产品不可取消自选");
                    return;
                }
                // The local list is changed before the server replies; ishas returns to -1 so the
                // PUT_OPTIONAL reply shows the removal toast.
                list_optional.remove(ishas);
                ishas = -1;
                setImgRight(R.mipmap.optional_add);
            }
            JSONArray array = new JSONArray();
            if (list_optional != null && list_optional.size() != 0) {
                // Rebuilds the whole list, numbering sort by position; for example, removing index
                // 1 from four entries sends the other three with sorts 0, 1 and 2.
                for (int i = 0; i < list_optional.size(); i++) {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("OrganizationCode", list_optional.get(i).getOrganizationCode());
                        jo.put("ProductCode", list_optional.get(i).getProductCode());
                        jo.put("sort", i);
                        array.put(jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The full list is saved only when it is non-empty.
            if (array.length() != 0) {
                Log.v(TAG, "自选编辑之后数据：" + array.toString());
                putOptionalData(array.toString());
            }
        }
    }

    /**
     * Serves the pre-built pages from fragments and gives each its query arguments when the pager
     * asks for it.
     */
    public class MyFragment extends FragmentPagerAdapter {

        public MyFragment(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing instance from the list rather than a new one, and sets its
            // arguments each time it is requested.
            Fragment fragment = fragments.get(position);
            //传递数据
            Bundle bundle = new Bundle();
            //商品代码
            bundle.putString("productCode", productCode);
            // Uses the period code at the same index; for example, position 1 gets "Day" and
            // position 0 gets "11".
            bundle.putString("ID", list_bean.get(position).getNumber());
            bundle.putString("OrganizationCode", organizationCode);
            bundle.putString("SyncOrgCode", productQuoteDetail.getSyncOrgCode());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the lookup in range if the page count were larger than the name
            // list.
            return list_name.get(position % list_name.size());
        }

    }

    /**
     * Separate from the code 100 used by onclickMenuT: after this login, onActivityResult retries
     * deal() instead of reloading the watch list.
     */
    private static final int REQ_CODE_LOGIN = 101;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow sits in the landscape title bar, so tapping it toggles back to
            // portrait.
            case R.id.iv_back_btn:
                changeScreenOrientation();
                break;
            case R.id.iv_full_screen:
                changeScreenOrientation();
                break;
            case R.id.remind:
                ToastUtils.show("敬请期待");
                break;
            // Buy and sell both lead to deal(); they differ only in the analytics event they
            // record.
            case R.id.buy:
                MobclickAgent.onEvent(this, "buy");
                deal();
                break;
            case R.id.sell:
                MobclickAgent.onEvent(this, "X");
                deal();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the login started from the watch-list icon.
        if (requestCode == 100 && resultCode == 100) {
            getOptionalData();
        }
        // Retries the trade once the login screen returns a userId for request REQ_CODE_LOGIN.
        if (null != data) {
            Log.w(TAG, "!!!userId=" + data.getStringExtra("userId"));
            if (requestCode == REQ_CODE_LOGIN && null != data.getStringExtra("userId")) {
                deal();
            }
        }
    }

    /**
     * 交易处理
     */
    private void deal() {
        Log.w(TAG, "!!!organizationCode=" + organizationCode);
        // Only two organization codes are handled; for any other code, or while
        // listOrganizationInfo is still null, a logged-in user's tap does nothing.
        if (UserManager.getInstance().isLogin()) {
            if (organizationCode.equals("QILU")
                    && listOrganizationInfo != null) {
                for (int i = 0; i < listOrganizationInfo.size(); i++) {
                    if (listOrganizationInfo.get(i).getOrganizationCode().equals("QILU")) {
                        // Without a live account, the main tab screen is told to open the tab at
                        // sort minus one (sort 3 gives "2") and view 2, then this screen closes.
                        if (listOrganizationInfo.get(i).getFirmOfferAccount() == null) {
                            App.mainTabActivity.setJumpCurrentItem(listOrganizationInfo.get(i).getSort() - 1 + "");
                            App.mainTabActivity.setJumpView(2);
                            Intent intent = new Intent(this, MainTabActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // With an account, the buttons are greyed out while the trade module
                            // starts so it cannot be started twice.
                            ToastUtils.show("正在启动交易模块，请稍候");
                            setBtnDisable();
                            startProgressDialog();
                            // The error callback shows the message and re-enables the buttons; the
                            // success callback only dismisses the progress dialog.
                            tradeInit = new TradeInit(this) {
                                @Override
                                public void errorOccure(String ERRORINFO) {
                                    Toast.makeText(GoodsDetailActivity.this.getApplicationContext(), ERRORINFO, Toast.LENGTH_LONG).show();
                                    setBtnEnable();
                                }

                                @Override
                                public void successLog() {
                                    stopProgressDialog();
                                }
                            };
                            tradeInit.setHttpip();
                        }
                    }
                }
            } else if (organizationCode.equals("YIDAIYILU")
                    && listOrganizationInfo != null) {
                for (int i = 0; i < listOrganizationInfo.size(); i++) {
                    if (listOrganizationInfo.get(i).getOrganizationCode().equals("YIDAIYILU")) {
                        if (listOrganizationInfo.get(i).getFirmOfferAccount() == null) {
                            App.mainTabActivity.setJumpCurrentItem(listOrganizationInfo.get(i).getSort() - 1 + "");
                            App.mainTabActivity.setJumpView(2);
                            Intent intent = new Intent(this, MainTabActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.show("正在启动交易模块，请稍候");
                            setBtnDisable();
                            // Applies the API configuration before the trade screen is started.
                            Api.setYDYLconfig(this);
                            Intent intent = new Intent(this, TradeMainActivity.class);
                            startActivity(new Intent(intent));
                        }
                    }
                }
            }
        } else {
            // A guest is sent to login with REQ_CODE_LOGIN, so a successful login comes back
            // through onActivityResult into deal().
            Intent intent = new Intent(App.getAppContext(), LoginActivity.class);
            startActivityForResult(intent, REQ_CODE_LOGIN);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    /**
     * In landscape, Back returns to portrait instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeScreenOrientation();
        } else {
            finish();
        }
    }

    /**
     * 获取商品自选投数据
     */
    private void getOptionalData() {
        try {
            final HashMap<String, String> params = Api.getPublicParams(TAG);
            LogUtil.w(TAG, "返回数据JSOn：" + params.toString());
            // A UserId parameter of "0" selects the default product list; otherwise the user's own
            // list is requested. Both replies use code 3, which equals OPTIONAL_LIST.
            if ("0".equals(params.get("UserId"))) {
                Log.w(TAG, "请求 默认接口：http://api.example//MarketInfo/MarketInfo/GetDefaultProducts_SR");
                NetWorkHelper.getHelper(this).doStringRequestWithParams("http://api.example//MarketInfo/MarketInfo/GetDefaultProducts_SR", mHandler, params, 3);
            } else {
                Log.w(TAG, "请求自选接口：http://api.example//MarketInfo/MarketInfo/GetUserProductsByUserId_SR");
                NetWorkHelper.getHelper(this).doStringRequestWithParams("http://api.example//MarketInfo/MarketInfo/GetUserProductsByUserId_SR", mHandler, params, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the network receiver registered through setOnNetWorkChangeReceiver in onCreate.
        unregisterReceiver(networkChangeReceiver);
        if (handler != null) {
            handler.removeCallbacks(LOAD_DATA);
        }

        // Clears the network helper's work for this activity, so late replies do not reach
        // mHandler after the screen is destroyed.
        NetWorkHelper.clear(this);
    }

    /**
     * An empty task; onDestroy removes it from handler.
     */
    private Runnable LOAD_DATA = new Runnable() {

        @Override
        public void run() {
        }
    };

    /**
     * Request codes passed to NetWorkHelper and returned as msg.what in mHandler.
     */
    private static final int PUT_OPTIONAL = 2;
    private static final int OPTIONAL_LIST = 3;
    private static final int EXCHANGE_INFO = 1;
    /**
     * A single connection per activity; onPause disconnects it and initSocket reconnects it
     * through the Timer.
     */
    private final WebSocketConnection mConnProduct = new WebSocketConnection();

    /**
     * Builds the socket URI from a fresh token plus the sync organization code and product code of
     * the launch quote, then connects.
     */
    private void initSocket() {
        String wsuri = "ws://203.0.113.10:8040" + "?token=" + productWebSocketToken()
                + "&orgCode=" + productQuoteDetail.getSyncOrgCode()
                + "&productCode=" + productQuoteDetail.getProductCode();
        Log.w(TAG, "单产品uri=" + wsuri);
        try {
            mConnProduct.connect(wsuri, new WebSocketConnectionHandler() {

                @Override
                public void onOpen() {
                    Log.w(TAG, "PRODUCT_WEBSOCKET open");
                }

                @Override
                public void onTextMessage(String payload) {
                    // Only the first message after each tick of the one-second task is parsed; any
                    // others before the next tick are dropped.
                    if (ishttp1) {
                        ishttp1 = false;
                        productReceiveList.clear();
                        Log.w(TAG, "单产品onTextMessage: " + payload);
                        if (payload != null) {
                            // Each payload is parsed as one full quote bean and redrawn through
                            // the same routine as the launch quote.
                            parseJsonAndSetView(gson.fromJson(payload, ProductQuoteBean.class));
                        }
                    }
                }

                @Override
                public void onClose(int code, String reason) {
                }
            });
        } catch (WebSocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts "app" followed by the current time in epoch seconds, then URL-encodes it for the
     * query string; if encryption fails, the result is an empty string.
     */
    private String productWebSocketToken() {
        long timesTamp = System.currentTimeMillis() / 1000;
        String strAppAndTime = "app" + timesTamp;
        String res = "";
        try {
            String result = URLEncoder.encode(AESOperator.getInstance().encrypt(strAppAndTime));
            res = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    private boolean ishttp1 = true;

    /**
     * Fills the quote header from a bean; all errors are caught, so a bad bean leaves the views as
     * they were.
     */
    private void parseJsonAndSetView(final ProductQuoteBean productQuoteBean) {
        try {
            // A positive change is red with a plus sign; a negative change is green with a minus
            // prefix added to the formatted value.
            if (productQuoteBean.getUpOrDown() > 0d) {
                tv_lastprice.setTextColor(getResources().getColor(R.color.red));
                tv_upordown.setTextColor(getResources().getColor(R.color.red));
                tv_upordown.setText("+" + Utils.formatFloatNumber(productQuoteBean.getUpOrDown()));
                tv_upordownrate.setTextColor(getResources().getColor(R.color.red));
                tv_upordownrate.setText("+" + Utils.formatFloatNumber(productQuoteBean.getUpOrDownRate()) + "%");
                tv_trad_status.setBackgroundResource(R.drawable.corner_rectangle_red);
            } else if (productQuoteBean.getUpOrDown() < 0d) {
                tv_lastprice.setTextColor(getResources().getColor(R.color.green));
                tv_upordown.setTextColor(getResources().getColor(R.color.green));
                tv_upordown.setText("-" + Utils.formatFloatNumber(productQuoteBean.getUpOrDown()));
                tv_upordownrate.setTextColor(getResources().getColor(R.color.green));
                tv_upordownrate.setText("-" + Utils.formatFloatNumber(productQuoteBean.getUpOrDownRate()) + "%");
                tv_trad_status.setBackgroundResource(R.drawable.corner_rectangle_green);
            }
            else {
                tv_lastprice.setTextColor(getResources().getColor(R.color.red));
                tv_upordown.setTextColor(getResources().getColor(R.color.red));
                tv_upordown.setText(Utils.formatFloatNumber(productQuoteBean.getUpOrDown()));
                tv_upordownrate.setTextColor(getResources().getColor(R.color.red));
                tv_upordownrate.setText(Utils.formatFloatNumber(productQuoteBean.getUpOrDownRate()) + "%");
                tv_trad_status.setBackgroundResource(R.drawable.corner_rectangle_red);
            }
            tv_lastprice.setText("" + Utils.formatFloatNumber(productQuoteBean.getLastPrice()));
            // The label uses isTrading from the launch quote, and gray overrides the red or green
            // badge when trading is closed.
            tv_trad_status.setText(isTrading ? "交易中" : "已休市");
            if (!isTrading) {
                tv_trad_status.setBackgroundResource(R.drawable.corner_rectangle_gray);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd   HH:mm:ss");
            // QuoteTime is in seconds, so it is multiplied by 1000 to get the milliseconds that
            // Date expects.
            String date = sdf.format(new Date(productQuoteBean.getQuoteTime() * 1000l));
            Log.e(TAG, "!!!!!!!date=" + date);
            tv_datetime.setText(date);

            // Unlike the header, a zero change falls into the red branch here because the test is
            // >= 0.
            if (productQuoteBean.getUpOrDown() >= 0) {
                tv_openprice.setTextColor(getResources().getColor(R.color.red));
                tv_lastclose.setTextColor(getResources().getColor(R.color.red));
                tv_highprice.setTextColor(getResources().getColor(R.color.red));
                tv_lowprice.setTextColor(getResources().getColor(R.color.red));
            } else {
                tv_openprice.setTextColor(getResources().getColor(R.color.green));
                tv_lastclose.setTextColor(getResources().getColor(R.color.green));
                tv_highprice.setTextColor(getResources().getColor(R.color.green));
                tv_lowprice.setTextColor(getResources().getColor(R.color.green));
            }
            tv_openprice.setText("" + Utils.formatFloatNumber(productQuoteBean.getOpenPrice()));
            tv_lastclose.setText("" + Utils.formatFloatNumber(productQuoteBean.getLastClose()));
            tv_highprice.setText("" + Utils.formatFloatNumber(productQuoteBean.getHigh()));
            tv_lowprice.setText("" + Utils.formatFloatNumber(productQuoteBean.getLow()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getExchangeInfo() {
        try {
            HashMap<String, String> params = Api.getPublicParams(TAG);
            // The reply arrives in mHandler as EXCHANGE_INFO and replaces listOrganizationInfo.
            NetWorkHelper.getHelper(this).doStringRequestWithParams("http://api.example/ExchangeInfo/GetExchangeInfo", mHandler, params, EXCHANGE_INFO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void putOptionalData(String jsonStr) {
        try {
            HashMap<String, String> params = Api.getPublicParams(TAG);
            // The full watch list, serialised by onclickMenuT, is sent under the Products key.
            params.put("Products", jsonStr);
            Log.v(TAG, "加密后的字符串：" + params);
            NetWorkHelper.getHelper(this).doStringRequestWithParams("http://api.example/UserOptionalProducts/SetManageUserOptionalProducts", mHandler, params, PUT_OPTIONAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches replies by msg.what: EXCHANGE_INFO stores the organization list, PUT_OPTIONAL
     * confirms a save, and OPTIONAL_LIST rebuilds the watch list and the icon.
     */
    @SuppressWarnings("unchecked")
    private Handler mHandler = new CommonHandler(this) {

        @Override
        public void onSuccess(Message msg) {
            LogUtil.w(TAG, "GoodsDealActivity::onSuccess返回数据：" + msg.obj.toString());
            if (msg.what == EXCHANGE_INFO) {
                listOrganizationInfo = gson.fromJson(msg.obj.toString(),
                        new TypeToken<ArrayList<ProductBean.OrganizationInfosBean>>() {
                        }.getType());
            } else if (msg.what == PUT_OPTIONAL) {
                // ishas was already updated before the request, so -1 here means the save was a
                // removal.
                if (ishas == -1) {
                    ToastUtils.show("删自选产品成功");
                } else {
                    ToastUtils.show("加自选产品成功");
                }
                SharedPreferencesUtils.put("optaiona", "1");
                SharedPreferencesUtils.put("optaiona_two", "1");
            } else if (msg.what == OPTIONAL_LIST) {
                Type userBeanType = new TypeToken<ArrayList<OptionalBean>>() {
                }.getType();
                // Replaces the local list with the server's copy, so the next edit in onclickMenuT
                // starts from this data.
                list_optional = gson.fromJson(msg.obj.toString(), userBeanType);
                // Compares only the product code, and ishas is only set on a match; if codes
                // repeat, the last match wins.
                for (int i = 0; i < list_optional.size(); i++) {
                    if (list_optional.get(i).getProductCode().equals(productQuoteDetail.getProductCode())) {
                        ishas = i;
                    }
                }
                // Shows the remove icon when the product is already listed and the add icon
                // otherwise.
                if (ishas == -1) {
                    setImgRight(R.mipmap.optional_add);
                } else {
                    setImgRight(R.mipmap.optional_subtract);
                }
            }
        }

        @Override
        public void onCommon(Message msg) {
            LogUtil.w(TAG, "onCommon返回数据：" + msg.obj.toString());
        }

        @Override
        public void onError(Message msg) {
            LogUtil.w(TAG, "onError返回数据：" + msg.obj.toString());
        }

        // Failures are shown to the user as a toast; errors and common replies are only logged.
        @Override
        public void onFail(Message msg) {
            Log.w(TAG, "onError返回数据：" + msg.toString());
            ToastUtils.show(msg.obj.toString());
        }
    };

}
