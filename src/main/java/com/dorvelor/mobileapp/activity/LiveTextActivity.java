/*
 * Runs a text live-room screen with five tabbed fragment pages, a message box with an emoji grid,
 * a quote ticker fed by broadcasts, and dialogs that gate content by membership level and room
 * binding. onCreate registers the quote receiver, shows a progress dialog and asks for the user's
 * profile, then initNetWork calls initSetting, which reads the intent extras and builds the views,
 * fragments, pager and tab strip. Every network reply comes back through the one shared handler,
 * keyed by the request code passed with it: 1 organization info, 2 bind, 3 posted message, 6 and 7
 * profile refresh. bindStatus comes from the intent and becomes 1 after a bind is confirmed; until
 * then, touching the input, send or emoji controls opens the bind prompt. Quote payloads are
 * filtered to the room's products in initRecevice and then cycled every three seconds by MyRun,
 * with several static fields shared with the fragments.
 */
package com.dorvelor.mobileapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gensee.chat.gif.SpanResource;
import com.gensee.common.ServiceType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.ExpressionGridAdapter;
import com.dorvelor.mobileapp.base.AESOperator;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.NewsBean;
import com.dorvelor.mobileapp.bean.ProductQuoteBean;
import com.dorvelor.mobileapp.bean.QuestionsBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.dao.User;
import com.dorvelor.mobileapp.fragment.livetext.ConsultFragment;
import com.dorvelor.mobileapp.fragment.livetext.DiscussiontextFragment;
import com.dorvelor.mobileapp.fragment.livetext.LiveJingHuaFragment;
import com.dorvelor.mobileapp.fragment.livetext.LiveTextFeedFragment;
import com.dorvelor.mobileapp.fragment.livetext.LiveTextThemeFragment;
import com.dorvelor.mobileapp.gson.NullStringToEmptyAdapterFactory;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.progressdialog.LiveHallProgressDialog;
import com.dorvelor.mobileapp.service.WebSocketClientService;
import com.dorvelor.mobileapp.utils.DensityUtil;
import com.dorvelor.mobileapp.utils.DeviceConfig;
import com.dorvelor.mobileapp.utils.DeviceUtil;
import com.dorvelor.mobileapp.utils.ReflectUtil;
import com.dorvelor.mobileapp.utils.ShareSdkUtils;
import com.dorvelor.mobileapp.utils.SharedPreferencesUtils;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.LiveTextViewPager;
import com.dorvelor.mobileapp.view.MyDialog;
import com.dorvelor.mobileapp.view.MyGridView;
import com.dorvelor.mobileapp.view.Smile;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字直播页面
 */
public class LiveTextActivity extends BaseFragmentActivity implements View.OnClickListener, DiscussiontextFragment.ShowMsg, ConsultFragment.ShowRed, LiveTextFeedFragment.ShowRedPoint {

    /**
     * Serves three roles: log tag, the ACache key that keeps the last quote payload between
     * visits, and the tag passed to Api.getPublicParams for each request.
     */
    private static final String TAG = "LiveTextActivity";
    private ArrayList list_title;
    /**
     * Created lazily by startPress and set back to null by stopProgress, so the next startPress
     * always builds a fresh dialog.
     */
    LiveHallProgressDialog progressDialog;
    /**
     * Tab titles by page index: highlights, theme, live, consult, advice. The order must match the
     * fragments list built in initView, because page indexes 2, 3 and 4 are tested directly in the
     * page and dot logic.
     */
    private String[] mTitles = {
            "精华", "主题", "直播", "咨询", "建议"};

    MyGridView gridview;

    /**
     * Separate rotation counters that MyRun takes modulo the quote list size, one each for name
     * (curStrs), sign source (curStr), price (curStr2), rate (curStr3) and change (curStr1). Every
     * tick bumps each one once, so they stay equal and all four switchers show the same product.
     */
    private int curStr, curStr1, curStr2, curStr3, curStrs;

    /**
     * Ticker slots for product name, last price, absolute change and percentage change, filled by
     * MyRun.
     */
    private TextSwitcher textSwitcher_tag, textSwitcher_title, textSwitcher_tags, textSwitcher_titles;

    LinearLayout back, text_news, share;

    /**
     * Static so other classes can reach the input box; onDestroy sets it to null.
     */
    public static EditText edit_context;

    DiscussiontextFragment news;
    LiveJingHuaFragment jinghua;

    LiveTextFeedFragment jianyi;
    ScrollView expression_scroll;
    LinearLayout send_layout;
    ImageButton expression;
    Button send;
    PopupWindow popupWindow;
    int position;

    /**
     * Latest quote payload, a JSON array string, taken from a broadcast or from the cache.
     */
    String jsonStr = null;
    /**
     * Change of the product currently shown; MyRun reads its sign to decide whether to add a "+"
     * prefix.
     */
    double upOrDown;
    /**
     * Always two decimals: 1.5 becomes "1.50" and -1.234 becomes "-1.23".
     */
    DecimalFormat mFormat = new DecimalFormat("#0.00");

    TextView text_name, text_price, tvs, tv;
    private ServiceType serviceType = ServiceType.ST_CASTLINE;

    /**
     * The single ticker runnable, created lazily in onCreate or initRecevice and removed from the
     * handler in onDestroy.
     */
    MyRun myRun;
    String userId, nickName;
    public static String name;
    /**
     * Quotes whose product code matches one of this room's configured codes; rebuilt on each
     * payload and shared through App.listProductQuote.
     */
    private ArrayList<ProductQuoteBean> listProductQuote = new ArrayList<>();
    /**
     * Name of the preferences file whose "phone" entry is sent as the Mobile parameter in profile
     * requests.
     */
    private String FILE = "saveUser";
    private SharedPreferences sp = null;
    MyDialog myDialog = null;
    /**
     * Minimum user level needed to bind this room, taken from the intent with a default of 0.
     */
    int BindLiveRoomLevel;
    /**
     * Sent as "Type" with each posted message; set to 1 only when the current page is 0 or 1,
     * otherwise it keeps its earlier value (0 at start).
     */
    int type;
    /**
     * Last quote that matched a configured code; when not null, initRecevice installs the ticker
     * factories and starts the ticker.
     */
    ProductQuoteBean productQuoteBean;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    IntentFilter filter_dynamic = new IntentFilter();

    /**
     * Static collections shared with the page fragments; onCreate clears list_news and
     * list_question so data from a previous room is not carried over.
     */
    public static Map<String, List<QuestionsBean>> list_hash = new HashMap<>();
    public static Map<String, List<QuestionsBean>> list_hash_text = new HashMap<>();
    public static List<NewsBean> list_news = new ArrayList<>();
    public static List<QuestionsBean> list_question_texts = new ArrayList<>();


    Map<String, Object>[] map = new Map[5];
    /**
     * The 148 emoji drawables in face1..face148 order, used as the data source of the emoji grid
     * adapter.
     */
    List<Drawable> list_drawable = new ArrayList<>();

    /**
     * Static so fragments and other classes can reach the pager; onDestroy sets it to null.
     */
    static public LiveTextViewPager mViewPager;


    private String liveId;
    /**
     * Becomes false once the first quote payload has been processed.
     */
    public boolean isStatus = true;

    SlidingTabLayout tab;

    public static int isScreen;
    /**
     * Room id sent with the bind and post-message requests.
     */
    public static String LiveRoomRelationID;

    public static String LiveRoomRelationName;

    public static Boolean ChatStatus = false;

    /**
     * For the quote action, keeps the payload, caches it under TAG so the next onCreate can replay
     * it at once, and re-filters it into the ticker list.
     */
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorvelor.mobileapp.qilu")) {
                jsonStr = intent.getStringExtra("msg");
                mCache.put(TAG, jsonStr);
                initRecevice();
            }
        }
    };

    /**
     * Room parameters read from the intent in initSetting; the three TratePrudent codes choose
     * which quotes the ticker shows, and LiveRoomAuthority is the room's required level as a
     * numeric string.
     */
    private String JoinPwd, Domain, Login, PassWord, TratePrudent1, Company1,
            TratePrudent2, Company2, TratePrudent3, Company3, LiveRoomAuthority;//进入直播间参数



    public static List<QuestionsBean> list_question = new ArrayList<>();
    public static List<QuestionsBean> list_questionid = new ArrayList<>();
    public static List<QuestionsBean> list_questionid_text = new ArrayList<>();
    /**
     * 1 means the user is bound to this room and may post; any other value makes the touch
     * listeners and onActivityResult show the bind prompt. It comes from the "IsBind" extra and is
     * set to 1 after the profile refresh that follows a successful bind.
     */
    int bindStatus;
    /**
     * Parsed from the required "index" string extra; for a qualifying user, 1 opens the live page
     * (2) and any other value opens the advice page (4).
     */
    int index;
    float lastOffset = 0;
    private PopupWindow selectpopupWindow;
    String userLv;
    /**
     * Stays true until the ticker is first scheduled. It guards the one-time setFactory calls,
     * because ViewSwitcher.setFactory adds two child views and a switcher cannot take more.
     */
    public Boolean ProductStatus = true;
    String liveRoomAuthority;

    ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before anything else so that the later findViewById calls in initView
        // can resolve.
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_livetext));
        mCache = ACache.get(this);
        // Stays false while this screen is in front; onPause and onDestroy set it back to true.
        Api.IS_LIVE_ACTIVITY = false;
        sp = this.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        myDialog = new MyDialog();
        // Registration is wrapped so a failure here does not stop the rest of the screen from
        // setting up.
        try {
            filter_dynamic.addAction("com.dorvelor.mobileapp.qilu");
            registerReceiver(dynamicReceiver, filter_dynamic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks for the phone-call permission early so that the contact-service option can place a
        // call later.
        setCompetence();
        // The dialog stays up until the profile reply with code 7 arrives and initSave runs.
        startPress();
        try {
            /**
             * 获取最新自己的个人资料
             */
            HashMap<String, String> params_userinfo = Api.getPublicParams(TAG);
            // Uses the saved phone number, or an empty string if none was stored.
            params_userinfo.put("Mobile", sp.getString("phone", ""));
            NetWorkHelper.getHelper(this).doStringRequestWithParams("http://app.finance.example/Profile/GetProfile", handler, params_userinfo, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (UserManager.getInstance().isLogin()) {
            userId = UserManager.getInstance().getLoginUser().getUserId();
            nickName = UserManager.getInstance().getLoginUser().getRealName();
        } else {
            // The login screen is launched on top, but onCreate keeps running with the current
            // UserManager state.
            Intent intent_book = new Intent(this, LoginActivity.class);
            startActivity(intent_book);
        }

        // Reacts to MyDialog buttons. setting(1) runs initSetting again and rebuilds the whole UI.
        // For cancel codes, 1 closes the screen, 2 starts the bind checks, 3 places a support call
        // and 9 opens phone binding.
        myDialog.setDialogListener(new MyDialog.Dialogs() {
            @Override
            public void setting(int type) {
                if (type == 1) {
                    initSetting();
                }
            }

            @Override
            public void cancel(int status) {
                if (status == 1) {
                    finish();
                } else if (status == 2) {
                    if (UserManager.getInstance().isLogin()) {
                            // Checks run in order. With no bound room, a non-empty login name and
                            // note "0", the user is sent to bind a phone (code 9). Otherwise, a
                            // level below BindLiveRoomLevel or an existing binding leads to the
                            // contact-support prompt, and only if both pass does initHttp send the
                            // bind request.
                            if (UserManager.getInstance().getLoginUser().getBindTextLiveRoomId().equals("") && !UserManager.getInstance().getLoginType().getLoginName().equals("") && UserManager.getInstance().getLoginUser().getNote().equals("0")) {
                                myDialog.settingDialog(LiveTextActivity.this, 9, "未绑定手机号,请先绑定手机号", "取消", "立即绑定");
                            } else {
                                // A blank or "0" level counts as 1; for example, level "3" against
                                // BindLiveRoomLevel 4 gives 3 < 4, so the contact-support dialog
                                // is shown.
                                if ((UserManager.getInstance().getLoginUser().getUserLevel().equals("") || UserManager.getInstance().getLoginUser().getUserLevel().equals("0") ? 1 : Integer.parseInt(UserManager.getInstance().getLoginUser().getUserLevel())) < BindLiveRoomLevel) {
                                    myDialog.settingDialog(LiveTextActivity.this, 3, "您暂时无法绑定该直播间，如要绑定请联系客服", "取消", "联系客服");
                                } else {
                                    if (!UserManager.getInstance().getLoginUser().getBindTextLiveRoomId().equals("")) {
                                        myDialog.settingDialog(LiveTextActivity.this, 3, "您已绑定了其他直播间，如要绑定此直播间请联系客服", "取消", "联系客服");
                                    } else {
                                        initHttp();
                                    }
                                }
                        }
                    }
                } else if (status == 3) {
                    // Asks for the permission again; the call starts only if it is already
                    // granted, and nothing happens otherwise.
                    setCompetence();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-00000000"));
                    if (ActivityCompat.checkSelfPermission(LiveTextActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                } else if (status == 9) {
                    // Request code 99 is checked in onActivityResult, which also refreshes the
                    // profile after the phone screen returns.
                    Intent intent = new Intent(LiveTextActivity.this, BindPhoneActivity.class);
                    startActivityForResult(intent, 99);
                }
            }
        });
        list_news.clear();
        list_question.clear();
        // Builds the views and reads the room's product codes, so it has to run before the cached
        // replay below, which uses text_news and the TratePrudent fields.
        initNetWork();
        // Saves today's date in yyyy-MM-dd form under "data".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        SharedPreferencesUtils.put("data", str);
        // Replays the last cached quote payload so the ticker can show prices before a new
        // broadcast arrives.
        String str_msg_qilu = mCache.getAsString(TAG);

        if (str_msg_qilu != null) {
            jsonStr = str_msg_qilu;
            text_news.setVisibility(View.VISIBLE);
            if (myRun == null) {
                myRun = new MyRun();
            }
            // initRecevice may also post myRun after 3 s. Because MyRun removes any pending copy
            // of itself before it reposts, the two posts merge into one repeating three-second
            // chain.
            handler.postDelayed(myRun, 1000);
            initRecevice();
        }
    }

    @Override
    protected void onResume() {
        // Starts analytics page tracking, marks the live screen as in front, and starts the app's
        // websocket service with WebStatue set to true.
        super.onResume();
        //        初始化统计
        MobclickAgent.onPageStart("文字直播页面" + LiveTextActivity.name);
        Api.IS_LIVE_ACTIVITY = false;
        App.getInstance().startService(App.getInstance().serviceIntent);
        Log.w(TAG, "启动service");
        WebSocketClientService.WebStatue = true;
    }

    @Override
    protected void onPause() {
        // Reverses onResume: ends page tracking, sets the flag back and stops the websocket
        // service each time the screen leaves the foreground.
        super.onPause();
        //        结束统计
        MobclickAgent.onPageEnd("文字直播页面" + name);
        Api.IS_LIVE_ACTIVITY = true;
        App.getInstance().stopService(App.getInstance().serviceIntent);
        Log.w(TAG, "停止service");
    }

    public void setCompetence() {
        String permission = Manifest.permission.CALL_PHONE;
        showCompetence(permission);
    }

    /**
     * Sends the bind request for this room (reply code 2) with the user's phone, stored password
     * field, display name and room id. A blank real name is replaced by the anonymous-user label,
     * and the parameters are only filled when a user is logged in.
     */
    private void initHttp() {
        startPress();
        HashMap<String, String> params_bind = Api.getPublicParams(TAG);
        if (UserManager.getInstance().isLogin()) {
            params_bind.put("regip", "192.168.12.7");
            params_bind.put("mobile", UserManager.getInstance().getLoginUser().getTelPhone());
            params_bind.put("password", UserManager.getInstance().getLoginUser().getPaw());
            if (UserManager.getInstance().getLoginUser().getRealName().equals("")) {
                params_bind.put("realname", "匿名用户");
            } else {
                params_bind.put("realname", UserManager.getInstance().getLoginUser().getRealName());
            }
            params_bind.put("roomid", LiveRoomRelationID);
            params_bind.put("groupid", "1");
        }
        NetWorkHelper.getHelper(this).doStringRequestWithParams("http://app.finance.example/LiveList/BindCharacterLiveRoom", handler, params_bind, 2);
    }

    /**
     * Dispatches replies by msg.what, which is the request code given to
     * doStringRequestWithParams.
     */
    Handler handler = new CommonHandler(this) {
        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            switch (msg.what) {
                // The organization-info reply from the unbind dialog is only logged.
                case 1:
                    Log.d(TAG, "onSuccess: " + msg.obj.toString());
                    break;
                case 2:
                    ToastUtils.init(LiveTextActivity.this);

                    // Unwraps the bind reply first, because it may come as a quoted string with
                    // escaped quotes.
                    String str_s = initJSON(msg.obj.toString());

                    try {
                        JSONObject jsonObject = new JSONObject(str_s);
                        // On success, the progress dialog stays up and a profile refresh with code
                        // 6 follows; that reply sets bindStatus to 1. On failure, the dialog is
                        // closed and the server's info text is shown.
                        if (jsonObject.optInt("status") == 1) {
                            /**
                             * 获取最新自己的个人资料
                             */
                            HashMap<String, String> params_userinfo = Api.getPublicParams(TAG);
                            params_userinfo.put("Mobile", sp.getString("phone", ""));
                            NetWorkHelper.getHelper(LiveTextActivity.this).doStringRequestWithParams("http://app.finance.example/Profile/GetProfile", handler, params_userinfo, 6);
                        } else {
                            LiveTextActivity.this.stopProgress();
                            ToastUtils.show("" + jsonObject.optString("info"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // These pager and tab flags are reset whatever the bind result was, and even
                    // when the reply fails to parse.
                    mViewPager.setBind(false);
                    tab.setBind(false);
                    tab.setStatus(true);
                    mViewPager.setStatus(false);
                    break;
                case 3:
                    ToastUtils.init(LiveTextActivity.this);
                    // Reply to a posted message: any non-empty info text is shown, whether or not
                    // status is 1.
                    String substring_advisory = initJSON(msg.obj.toString());
                    Log.d(TAG, "onSuccess: " + substring_advisory);

                    try {
                        JSONObject jsonObject = new JSONObject(substring_advisory);
                        if (jsonObject.optInt("status") == 1) {
                            if (jsonObject.optString("info") != null && !jsonObject.optString("info").equals("")) {
                                ToastUtils.show(jsonObject.optString("info"));
                            }
                        } else {
                            if (jsonObject.optString("info") != null && !jsonObject.optString("info").equals("")) {
                                ToastUtils.show(jsonObject.optString("info"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    ToastUtils.init(LiveTextActivity.this);
                    ToastUtils.show("" + msg.obj.toString());
                    break;
                case 5:
                    ToastUtils.init(LiveTextActivity.this);
                    ToastUtils.show("" + msg.obj.toString());
                    break;
                case 6:
                    // Profile refresh after a successful bind: shows the small popup next to the
                    // input, stores the new user and unlocks posting by setting bindStatus to 1.
                    LiveTextActivity.this.stopProgress();
                    initPopupWindow();
                    Log.d(TAG, "onSuccess: 获取用户信息 " + msg.obj.toString());
                    new User();
                    GsonBuilder builder = new GsonBuilder();
                    // The registered factory turns null strings into empty ones, so the equals("")
                    // checks used elsewhere on user fields do not meet nulls.
                    Gson gson = builder.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();

                    String str = msg.obj.toString();
                    User login = GsonInstrumentation.fromJson(gson, str, User.class);

                    String s = login.getUserId();
                    // A numeric id that comes back as "1024.0" is cut to "1024" at the first dot.
                    if (s.indexOf(".") != -1) {
                        s = s.substring(0, s.indexOf("."));
                    }
                    login.setUserId(s);
                    // The locally stored password field is copied onto the parsed user so
                    // updateLoginedUser keeps it.
                    login.setPaw(UserManager.getInstance().getLoginUser().getPaw());
                    UserManager.getInstance().updateLoginedUser(login);
                    bindStatus = 1;
                    mViewPager.setBind(false);
                    mViewPager.setStatus(false);
                    tab.setBind(false);
                    tab.setStatus(true);
                    break;
                case 7:
                    LiveTextActivity.this.stopProgress();
                    // Reply to the profile request from onCreate or onActivityResult: closes the
                    // progress dialog and stores the user.
                    initSave(msg.obj.toString());
                    break;
            }
        }

        @Override
        public void onError(Message msg) {
            super.onError(msg);
            Log.d(TAG, "onError: " + msg.obj.toString());
        }
    };

    /**
     * Marks "optaiona" as "1", parses the profile with empty strings in place of nulls, cuts the
     * user id at its first dot, fills a blank phone from preferences and keeps the stored password
     * field before updating the logged-in user.
     */
    private void initSave(String str) {
        SharedPreferencesUtils.put("optaiona", "1");
        User login = new User();

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        login = GsonInstrumentation.fromJson(gson, str, User.class);

        String s = login.getUserId();
        if (s.indexOf(".") != -1) {
            s = s.substring(0, s.indexOf("."));
        }
        login.setUserId(s);
        if (login.getTelPhone() == null || login.getTelPhone().equals("")) {
            login.setTelPhone(sp.getString("phone", ""));
        }
        login.setPaw(UserManager.getInstance().getLoginUser().getPaw());
        UserManager.getInstance().updateLoginedUser(login);
    }

    /**
     * Removes literal \r\n sequences, turns \\ into \ and \" into ", then drops one pair of outer
     * quotes. For example, "{\"status\":1}" with its surrounding quotes becomes {"status":1}. A
     * string without a leading quote is returned as it is.
     */
    private String initJSON(String s) {
        String str_s = s.replace("\\r\\n", "").replace("\\\\", "\\").replace("\\\"", "\"");
        if (str_s.indexOf("\"") == 0 && str_s.lastIndexOf("\"") == str_s.length() - 1) {
            str_s = str_s.substring(1, str_s.length() - 1);
        }
        return str_s;
    }

    /**
     * Plain Gson for quote beans and for logging the filtered list.
     */
    Gson gson = new Gson();

    /**
     * Parses jsonStr as an array of quotes, keeps those whose code matches a configured
     * TratePrudent code, installs the ticker views the first time there is a match, and starts the
     * ticker once.
     */
    private void initRecevice() {
        listProductQuote.clear();
        if (myRun == null) {
            myRun = new MyRun();
        }
        try {
            JSONArray array = JSONArrayInstrumentation.init(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = (JSONObject) array.get(i);
                ProductQuoteBean pqb = GsonInstrumentation.fromJson(gson, JSONObjectInstrumentation.toString(jo), ProductQuoteBean.class);
                // An empty code is skipped. When TratePrudent1 is empty and TratePrudent2 is set,
                // TratePrudent3 is not checked. With codes A, "" and C, both A and C are checked.
                // With codes "", B and C, only B is checked.
                if (TratePrudent1.equals("")) {
                    if (TratePrudent2.equals("")) {
                        if (!TratePrudent3.equals("")) {
                            if (pqb.getProductCode().equals(TratePrudent3)) {
                                productQuoteBean = pqb;
                                listProductQuote.add(pqb);
                            }
                        }
                    } else {
                        if (pqb.getProductCode().equals(TratePrudent2)) {
                            productQuoteBean = pqb;
                            listProductQuote.add(pqb);
                        }
                    }
                } else {
                    if (pqb.getProductCode().equals(TratePrudent1)) {
                        productQuoteBean = pqb;
                        listProductQuote.add(pqb);
                    }
                    if (TratePrudent2.equals("")) {
                        if (!TratePrudent3.equals("")) {
                            if (pqb.getProductCode().equals(TratePrudent3)) {
                                productQuoteBean = pqb;
                                listProductQuote.add(pqb);
                            }
                        }
                    } else {
                        if (pqb.getProductCode().equals(TratePrudent2)) {
                            productQuoteBean = pqb;
                            listProductQuote.add(pqb);
                        }
                        if (!TratePrudent3.equals("")) {
                            if (pqb.getProductCode().equals(TratePrudent3)) {
                                productQuoteBean = pqb;
                                listProductQuote.add(pqb);

                            }
                        }
                    }
                }
            }
            // productQuoteBean is not cleared at the start of this method, so a match from an
            // earlier payload still counts as a match here.
            if (productQuoteBean != null) {

                if (ProductStatus) {
                    // Each factory builds a 13sp TextView and keeps a reference to it in a field.
                    textSwitcher_tag.setFactory(new ViewSwitcher.ViewFactory() {
                        @Override
                        public View makeView() {
                            text_name = new TextView(LiveTextActivity.this);
                            text_name.setGravity(Gravity.CENTER_VERTICAL);
                            text_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            text_name.setTextColor(getResources().getColor(R.color.livetext_color));
                            return text_name;

                        }
                    });
                    textSwitcher_title.setFactory(new ViewSwitcher.ViewFactory() {
                        @Override
                        public View makeView() {
                            text_price = new TextView(LiveTextActivity.this);
                            text_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            text_price.setGravity(Gravity.CENTER);
                            if (upOrDown >= 0) {
                                text_price.setTextColor(getResources().getColor(R.color.livetext_color));

                            } else if (upOrDown < 0) {
                                text_price.setTextColor(getResources().getColor(R.color.livetext_color));
                            }
                            return text_price;

                        }
                    });
                    textSwitcher_tags.setFactory(new ViewSwitcher.ViewFactory() {
                        @Override
                        public View makeView() {
                            tvs = new TextView(LiveTextActivity.this);
                            tvs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            tvs.setGravity(Gravity.CENTER);
                            if (upOrDown >= 0) {
                                tvs.setTextColor(getResources().getColor(R.color.livetext_color));
                            } else if (upOrDown < 0) {
                                tvs.setTextColor(getResources().getColor(R.color.livetext_color));
                            }
                            return tvs;

                        }
                    });
                    textSwitcher_titles.setFactory(new ViewSwitcher.ViewFactory() {
                        @Override
                        public View makeView() {
                            tv = new TextView(LiveTextActivity.this);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            tv.setGravity(Gravity.CENTER);
                            if (upOrDown >= 0) {
                                tv.setTextColor(getResources().getColor(R.color.livetext_color));
                            } else if (upOrDown < 0) {
                                tv.setTextColor(getResources().getColor(R.color.livetext_color));
                            }
                            return tv;

                        }
                    });
                }
            } else {
                // With no matching product, the ticker row is hidden.
                text_news.setVisibility(View.GONE);
            }
            isStatus = false;

            // The first tick comes 3 s later. After that ProductStatus is false, so later payloads
            // only refresh listProductQuote, which MyRun reads on every tick.
            if (productQuoteBean != null) {
                if (ProductStatus) {
                    handler.postDelayed(myRun, 3 * 1000);
                    ProductStatus = false;
                }
            } else {
                text_news.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        App.listProductQuote = listProductQuote;
        Log.w("info", "接收广播消息" + gson.toJson(listProductQuote));
    }

    /**
     * From Android M on, the brightness mode can only be written once the user has allowed
     * system-settings writes; without that permission, this opens the system page where the user
     * can allow it for this package. On older versions the value is written directly.
     */
    private void setBrightnessMode(Context activity, int mode) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(activity)) {
                    Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
                } else {
                    //弹出授权窗口进行授权
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            } else {
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a 220 by 30 dp popup from the toast layout below the input box, shifted by the box's
     * own x - 10 and y - 30 pixels.
     */
    private void initPopupWindow() {
        int width = DensityUtil.dip2px(this, 220);
        int height = DensityUtil.dip2px(this, 30);
        View layout = LayoutInflater.from(this).inflate(R.layout.activity_toast, null);
        popupWindow = new PopupWindow(layout, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets outside touches and the back key close the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int centerX = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        int y = (int) edit_context.getY();
        int x = (int) edit_context.getX();
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAsDropDown(edit_context, x - 10, y - 30);
    }

    /**
     * Reuses the current dialog if one exists; stopProgress sets the field to null, so each show
     * after a stop makes a new one.
     */
    private void startPress() {
        if (progressDialog == null)
            progressDialog = LiveHallProgressDialog.createDialog(this, "加载中...");
        progressDialog.show();
    }

    public void stopProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The UI is always built first; a network check then only shows a warning toast when the
     * device is offline.
     */
    public void initNetWork() {
        initSetting();
        if (DeviceConfig.isNetworkAvailable(this)) {
            DeviceUtil.isWifiContected(this);
        } else {
            ToastUtils.show(this.getResources().getString(R.string.net_reminder));
        }
    }

    /**
     * Copies the launch extras into fields and static fields, then builds the views and the emoji
     * grid. "status" is only overwritten when the extra is present. "index" must be a numeric
     * string because it is parsed directly. The numeric extras default to 0.
     */
    public void initSetting() {
        if (getIntent().getStringExtra("status") != null) {
            status = Integer.parseInt(getIntent().getStringExtra("status"));
        }
        BindLiveRoomLevel = getIntent().getIntExtra("BindLiveRoomLevel", 0);
        bindStatus = getIntent().getIntExtra("IsBind", 0);
        isScreen = getIntent().getIntExtra("IsScreen", 0);
        index = Integer.parseInt(getIntent().getStringExtra("index"));
        name = getIntent().getStringExtra("Name");
        LiveRoomRelationName = this.name;
        liveId = getIntent().getStringExtra("LiveId");
        JoinPwd = getIntent().getStringExtra("JoinPwd");
        Domain = getIntent().getStringExtra("Domain");
        Login = getIntent().getStringExtra("Login");
        PassWord = getIntent().getStringExtra("PassWord");
        TratePrudent1 = getIntent().getStringExtra("TratePrudent1");
        Company1 = getIntent().getStringExtra("Company1");
        TratePrudent2 = getIntent().getStringExtra("TratePrudent2");
        Company2 = getIntent().getStringExtra("Company2");
        TratePrudent3 = getIntent().getStringExtra("TratePrudent3");
        Company3 = getIntent().getStringExtra("Company3");
        LiveRoomAuthority = getIntent().getStringExtra("LiveRoomAuthority");
        liveRoomAuthority = this.LiveRoomAuthority;
        LiveRoomRelationID = getIntent().getStringExtra("LiveRoomRelationID");
        initView();
        initExpression();
    }

    /**
     * Loads drawables face1..face148 by resource name into list_drawable for the grid. A tap
     * inserts the matching expression text with its image at the cursor.
     */
    public void initExpression() {
        SpanResource.getBrowMap(this);
        String[] types = new String[148];
        int its = 0;
        for (int i = 1; i < 149; i++) {
            types[its++] = "face" + i;
        }

        list_drawable.clear();
        // The loop count matches the 148 names built above, so list position i holds drawable
        // face(i+1).
        for (int i = 0; i < 148; i++) {
            int id1 = ReflectUtil.getDrawableId(this, types[i]);
            Drawable drawable = getResources().getDrawable(id1);
            list_drawable.add(drawable);
        }
        // Places the cursor at the end of any existing text so inserted emoji are added there.
        edit_context.setSelection(edit_context.length());
        final Smile init = Smile.init(this);
        final List<String> expressions = init.getExpression();
        init.getSmile();
        ExpressionGridAdapter adapter = new ExpressionGridAdapter(list_drawable, this);
        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View view, int position, long id) {
                String[] types = new String[148];
                int its = 0;
                for (int i = 1; i < 149; i++) {
                    types[its++] = "face" + i;
                }
                // The tapped position indexes both the face names and Smile's expression list, so
                // both lists must share the same order; for example, position 0 uses face1 and
                // expressions.get(0).
                int id1 = ReflectUtil.getDrawableId(LiveTextActivity.this, types[position]);
                SpannableString string = new SpannableString(init.sendSmile(expressions.get(position)));

                Drawable drawable = getResources().getDrawable(id1);
                // Draws the image at 55 by 55 pixels and covers the whole expression text with it,
                // so the user sees the picture while the text keeps the expression code.
                drawable.setBounds(0, 0, 55, 55);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                string.setSpan(span, 0, init.sendSmile(expressions.get(position)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                edit_context.getText().insert(edit_context.getSelectionStart(), string);

            }

        });


    }

    int status;

    /**
     * Finds and wires the input, emoji and ticker views, creates the five page fragments and their
     * callbacks, picks the start page and access mode from the user and room levels, and installs
     * the dialog, page-change and touch handlers.
     */
    private void initView() {
        expression_scroll = (ScrollView) findViewById(R.id.expression_scroll);
        gridview = (MyGridView) findViewById(R.id.gridview);
        expression = (ImageButton) findViewById(R.id.expression);
        expression.setOnClickListener(this);
        send_layout = (LinearLayout) findViewById(R.id.send_layout);
        edit_context = (EditText) findViewById(R.id.edit_context);
        edit_context.setOnClickListener(this);
        edit_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(this);

        text_news = (LinearLayout) findViewById(R.id.text_news);
        text_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        textSwitcher_tag = (TextSwitcher) findViewById(R.id.textSwitcher_tag);
        textSwitcher_title = (TextSwitcher) findViewById(R.id.textSwitcher_title);
        textSwitcher_tags = (TextSwitcher) findViewById(R.id.textSwitcher_tags);
        textSwitcher_titles = (TextSwitcher) findViewById(R.id.textSwitcher_titles);

        setTitle("" + this.name);
        setImgRight(R.mipmap.share);
        showRightButtonImg();

        share = (LinearLayout) findViewById(R.id.share);
        share.setOnClickListener(this);

        // Cleared first because initSetting, and so initView, can run again from the dialog
        // listener. The add order must match mTitles.
        fragments.clear();
        jinghua = new LiveJingHuaFragment();
        fragments.add(jinghua);
        LiveTextThemeFragment strategy = new LiveTextThemeFragment();
        fragments.add(strategy);
        news = new DiscussiontextFragment();
        // These listener hooks let the discussion, consult and advice fragments call back into
        // showMsg, show and showPoint.
        news.setRed(LiveTextActivity.this);
        fragments.add(news);
        ConsultFragment calendar = new ConsultFragment();
        calendar.show(LiveTextActivity.this);
        fragments.add(calendar);
        jianyi = new LiveTextFeedFragment();
        jianyi.setShowRedPoint(this);
        fragments.add(jianyi);

        mViewPager = (LiveTextViewPager) findViewById(R.id.viewpager);
        // A limit of 5 keeps every page's fragment alive while the user swipes between tabs.
        mViewPager.setOffscreenPageLimit(5);

        tab = (SlidingTabLayout) findViewById(R.id.tab);
        tab.setTabSpaceEqual(true);
        tab.setUnderlineGravity(Gravity.BOTTOM);
        // ARGB colors: opaque black for unselected tab text and opaque red for the selected tab.
        tab.setTextUnselectColor(0xff000000);
        tab.setTextSelectColor(0xffff0000);

        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        MyFragment mFragmentAdapteradapter = new MyFragment(getSupportFragmentManager());
        mViewPager.setAdapter(mFragmentAdapteradapter);
        tab.setViewPager(mViewPager, mTitles, this, fragments);
        tab.setUserLv(UserManager.getInstance().getLoginUser().getUserLevel());
        tab.setLiveRoomLv(LiveRoomAuthority);
        // For an unbound user, binding-dependent behaviour is turned off on both the pager and the
        // tab strip.
        if (bindStatus != 1) {
            mViewPager.setBind(false);
            tab.setBind(false);
            tab.setStatus(false);
        }

        // Status 4 from the launch intent opens the live page directly in show mode "3", the bind
        // prompt.
        if (status == 4) {
            mViewPager.setCurrentItem(2);
            mViewPager.setStatus(true);
            tab.setShowType("3");
            mViewPager.setShowType("3");
        } else {
            // The user level counts as 1 when it is "" or "0". A user at level 1, or below the
            // room's level, starts on page 0. Room levels 1 and 2 give mode "1", the open-account
            // dialog, and higher room levels give mode "2", the upgrade dialog. For example, level
            // "0" with room level "3" gives mode "2".
            if ((UserManager.getInstance().getLoginUser().getUserLevel().equals("") ? 1 : UserManager.getInstance().getLoginUser().getUserLevel().equals("0") ? 1 : Integer.parseInt(UserManager.getInstance().getLoginUser().getUserLevel())) == 1 || (UserManager.getInstance().getLoginUser().getUserLevel().equals("") ? 1 : UserManager.getInstance().getLoginUser().getUserLevel().equals("0") ? 1 : Integer.parseInt(UserManager.getInstance().getLoginUser().getUserLevel())) < Integer.parseInt(liveRoomAuthority)) {
                if (Integer.parseInt(liveRoomAuthority) == 1 || Integer.parseInt(liveRoomAuthority) == 2) {
                    mViewPager.setCurrentItem(0);
                    mViewPager.setStatus(false);
                    mViewPager.setShowType("1");
                    tab.setStatus(false);
                    tab.setShowType("1");
                    tab.setMeet(false);
                } else {
                    mViewPager.setCurrentItem(0);
                    mViewPager.setStatus(false);
                    mViewPager.setShowType("2");
                    tab.setStatus(false);
                    tab.setShowType("2");
                    tab.setMeet(false);
                }
            } else {
                // A user at or above the room level opens the live page when index is 1 and the
                // advice page otherwise, in mode "3". For example, level "4", room level "3" and
                // index 1 open page 2.
                if ((UserManager.getInstance().getLoginUser().getUserLevel().equals("") ? 1 : UserManager.getInstance().getLoginUser().getUserLevel().equals("0") ? 1 : Integer.parseInt(UserManager.getInstance().getLoginUser().getUserLevel())) >= Integer.parseInt(liveRoomAuthority)) {
                    if (index != 1) {
                        mViewPager.setCurrentItem(4);
                        mViewPager.setStatus(true);
                        tab.setShowType("3");
                        mViewPager.setShowType("3");
                    } else {
                        mViewPager.setCurrentItem(2);
                        mViewPager.setStatus(true);
                        tab.setShowType("3");
                        mViewPager.setShowType("3");
                    }
                } else {
                    mViewPager.setCurrentItem(0);
                    mViewPager.setStatus(false);
                    mViewPager.setShowType("2");
                    tab.setStatus(false);
                    tab.setShowType("2");
                    tab.setMeet(false);
                }
            }
        }

        // Turns the tab strip's show-type into a dialog: "1" open account, "2" level upgrade via
        // initGrade, "3" bind prompt. The prompt uses code 2, the value the dialog listener's bind
        // branch tests. The tab's dot is also cleared.
        tab.setShowDialog(new SlidingTabLayout.ShowDialog() {
            @Override
            public void show(String showType, int index) {
                switch (showType) {
                    case "1":
                        settingUpgradDialog(LiveTextActivity.this, 5, "此直播间仅向正式交易用户开放，请尽快开户哦", "我要开通", "提升等级");
                        tab.hideMsg(index);
                        break;
                    case "2":
                        initGrade();
                        tab.hideMsg(index);
                        break;
                    case "3":
                        myDialog.settingDialog(LiveTextActivity.this, 2, "尊敬的会员，绑定直播间后，才可看到分析师的及时建议。", "暂不绑定", "绑定直播间");
                        tab.hideMsg(index);
                        break;
                }
            }
        });

        // The same show-type to dialog mapping for the pager, without clearing tab dots.
        mViewPager.setShowAnthor(new LiveTextViewPager.ShowAnthor() {
            @Override
            public void show(String showType) {
                switch (showType) {
                    case "1":
                        settingUpgradDialog(LiveTextActivity.this, 5, "此直播间仅向正式交易用户开放，请尽快开户哦", "我要开通", "提升等级");
                        break;
                    case "2":
                        initGrade();
                        break;
                    case "3":
                        myDialog.settingDialog(LiveTextActivity.this, 2, "尊敬的会员，绑定直播间后，才可看到分析师的及时建议。", "暂不绑定", "绑定直播间");
                        break;
                }
            }
        });
        mViewPager.setUserLv(UserManager.getInstance().getLoginUser().getUserLevel());
        mViewPager.setLiveRoomLv(LiveRoomAuthority);
        // Clears the unread dot on the starting page when it is one of the pages that shows dots.
        if (mViewPager.getCurrentItem() == 3) {
            tab.hideMsg(3);
        } else if (mViewPager.getCurrentItem() == 2) {
            tab.hideMsg(2);
        } else if (mViewPager.getCurrentItem() == 4) {
            tab.hideMsg(4);
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG, "onPageScrolled: " + position + "+++++++++++++" + positionOffset + "++++++" + positionOffsetPixels);
                // Refreshes userLv from the logged-in user on every scroll frame.
                userLv = UserManager.getInstance().getLoginUser().getUserLevel();
            }

            @Override
            public void onPageSelected(final int position) {
                mViewPager.setPostion(position);
                LiveTextActivity.this.position = position;
                // Each page switch clears any draft in the input box.
                edit_context.setText("");
                Log.d(TAG, "onTabReselect: " + position);
                // Only the consult page (3) shows the input row and emoji button. Pages 2, 3 and 4
                // also have their unread dots cleared.
                if (position == 3) {
                    expression.setVisibility(View.VISIBLE);
                    send_layout.setVisibility(View.VISIBLE);
                    tab.hideMsg(3);
                } else if (position == 2) {
                    expression.setVisibility(View.GONE);
                    send_layout.setVisibility(View.GONE);
                    tab.hideMsg(2);
                } else if (position == 4) {
                    expression.setVisibility(View.GONE);
                    send_layout.setVisibility(View.GONE);
                    tab.hideMsg(4);
                } else {
                    expression.setVisibility(View.GONE);
                    send_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        try {
            // Any touch on the input hides the emoji panel. On a press, an unbound user gets the
            // bind prompt. Returning false lets the EditText still take focus and clicks.
            edit_context.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    expression_scroll.setVisibility(View.GONE);
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (bindStatus != 1) {
                            myDialog.settingDialog(LiveTextActivity.this, 2, "尊敬的会员，绑定直播间后，才可和分析师进行互动交流。", "暂不绑定", "绑定直播间");
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows the bind prompt on press for unbound users; returning false still lets the click
        // reach onClick, where the send code checks bindStatus again.
        send.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (bindStatus != 1) {
                        myDialog.settingDialog(LiveTextActivity.this, 2, "尊敬的会员，绑定直播间后，才可和分析师进行互动交流。", "暂不绑定", "绑定直播间");
                    }
                }

                return false;
            }
        });
        // For a bound user, each press shows or hides the emoji panel; an unbound user gets the
        // bind prompt instead.
        expression.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (bindStatus != 1) {
                        myDialog.settingDialog(LiveTextActivity.this, 2, "尊敬的会员，绑定直播间后，才可和分析师进行互动交流。", "暂不绑定", "绑定直播间");
                    } else {
                        if (expression_scroll.getVisibility() == View.VISIBLE) {
                            expression_scroll.setVisibility(View.GONE);
                        } else {
                            expression_scroll.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Serves pages straight from the fragments list, and titles from mTitles by the same index.
     */
    public class MyFragment extends FragmentPagerAdapter {
        public MyFragment(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit_context:
                expression_scroll.setVisibility(View.GONE);
                break;
            // Sends only non-empty text, and only when the user is bound. The text is
            // AES-encrypted by AESOperator before sending. The reply comes back with code 3, and
            // the input box is cleared right away without waiting for it.
            case R.id.send:
                try {
                    if (!edit_context.getText().toString().equals("")) {
                        if (bindStatus == 1) {
                            if (position == 0 || position == 1) {
                                type = 1;
                            }
                            /**
                             * 提交发言
                             */
                            HashMap<String, String> params_advisory = Api.getPublicParams(TAG);
                            if (UserManager.getInstance().isLogin()) {
                                if (UserManager.getInstance().getLoginUser().getRealName().equals("")) {
                                    params_advisory.put("realname", "匿名用户");
                                } else {
                                    params_advisory.put("realname", UserManager.getInstance().getLoginUser().getRealName());
                                }
                                params_advisory.put("content", "" + new AESOperator().encrypt(edit_context.getText().toString()));
                                params_advisory.put("roomid", "" + LiveRoomRelationID);
                                params_advisory.put("Type", "" + type);
                                params_advisory.put("roomname", name);
                            }
                            Log.d(TAG, "onClick: 调用了几次");
                            NetWorkHelper.getHelper(this).doStringRequestWithParams("http://app.finance.example/LiveList/CommitMyNews", handler, params_advisory, 3);
                            edit_context.setText("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Shares fixed promotion texts and the app's share page through ShareSdkUtils.
            case R.id.share:
                String userName = "一个能真正帮你赚钱的客户端，投资专家私家秘器，赶紧收藏!";
                String userFrom = "一键即应的投资体验，快速入门，深度进阶，实时行情分析，精准做单！";
                String url = "http://h5.share.example/views/others/share.html?MobileType=1";
                ShareSdkUtils share = new ShareSdkUtils(LiveTextActivity.this);
                share.share(userFrom, userName, url);
                break;
        }
    }

    /**
     * Each tick shows the next quote in the list, sizes the name slot to fit its text, and reposts
     * itself after 3 s. When the list is empty at tick time, it does not repost, so the ticker
     * stays stopped until something posts it again.
     */
    class MyRun implements Runnable {
        @Override
        public void run() {
            if (listProductQuote.size() > 0) {
                if (listProductQuote.size() > 0) {
                    text_news.setVisibility(View.VISIBLE);

                    try {

                        String str = listProductQuote.get(curStrs++ % listProductQuote.size()).getName();
                        ViewGroup.LayoutParams layoutParams = textSwitcher_tag.getLayoutParams();
                        int mun = 0;
                        int bit = 0;
                        int findex = 0;
                        // Counts ASCII digits, ASCII letters and all other characters separately,
                        // to estimate the text width.
                        for (int i = 0; i < str.length(); i++) {
                            char c = str.charAt(i);
                            if (c >= 48 && c <= 57)//数字
                                bit++;
                            else if ((c >= 97 && c <= 122) || (c >= 65 && c <= 90))//字母
                                mun++;
                            else//其他unicode
                                findex++;
                        }


                        // Allows 10 dp per letter, 15 dp per other character and 8 dp per digit.
                        // For example, "Ag15" needs 2×10 + 2×8 = 36 dp.
                        layoutParams.width = DensityUtil.dip2px(LiveTextActivity.this, mun * 10 + findex * 15 + bit * 8);
                        textSwitcher_tag.setLayoutParams(layoutParams);  // 这里传入switcher它的父容器的指定。
                        textSwitcher_tag.setText(str);
                        // With 3 quotes and counters at 4, index 4 % 3 = 1 is shown, so the name,
                        // price and changes all come from the second quote.
                        productQuoteBean = listProductQuote.get(curStr++ % listProductQuote.size());
                        upOrDown = productQuoteBean.getUpOrDown();
                        // A zero or positive change gets a "+" prefix, so a rate of 0.5 shows as
                        // "+0.50%". Negative values keep their own minus sign, such as "-1.23%".
                        if (upOrDown >= 0) {
                            textSwitcher_title.setText(listProductQuote.get(curStr2++ % listProductQuote.size()).getLastPrice() + "");
                            String str1 = "+" + mFormat.format(listProductQuote.get(curStr3++ % listProductQuote.size()).getUpOrDownRate()) + "%";
                            textSwitcher_titles.setText(str1);
                            textSwitcher_tags.setText("+" + listProductQuote.get(curStr1++ % listProductQuote.size()).getUpOrDown());
                        } else if (upOrDown < 0) {
                            String str2 = mFormat.format(listProductQuote.get(curStr3++ % listProductQuote.size()).getUpOrDownRate()) + "%";
                            textSwitcher_title.setText(listProductQuote.get(curStr2++ % listProductQuote.size()).getLastPrice() + "");
                            textSwitcher_titles.setText(str2);
                            textSwitcher_tags.setText(listProductQuote.get(curStr1++ % listProductQuote.size()).getUpOrDown() + "");
                        }
                        try {
                            if (null != handler) {
                                // Any pending copy of the runnable is removed before reposting, so
                                // only one tick stays queued even when it was posted from more
                                // than one place.
                                handler.removeCallbacks(myRun);
                            }
                        } catch (Exception e) {
                        }
                        if (handler != null) {
                            handler.postDelayed(this, 3 * 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    text_news.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Any touch that no child view handled asks a share helper to close its popup.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ShareSdkUtils share = new ShareSdkUtils(LiveTextActivity.this);
        share.closePopupWindow();
        return super.onTouchEvent(event);
    }

    /**
     * Marks the live screen as gone and stops the websocket flag. Removing myRun keeps the ticker
     * from running after the screen is destroyed. If the first unregister call throws, the second
     * one is skipped, but NetWorkHelper.clear still runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Api.IS_LIVE_ACTIVITY = true;
        WebSocketClientService.WebStatue = false;
        if (myRun != null) {
            handler.removeCallbacks(myRun);
        }
        edit_context = null;
        mViewPager = null;
        try {
            unregisterReceiver(dynamicReceiver);
            unregisterReceiver(networkChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetWorkHelper.clear(this);
    }

    private Dialog dialog;

    /**
     * Shows the text on the UI thread, so it can be called from any thread; a null text is
     * ignored.
     */
    private void toastMsg(final String obj) {
        if (obj != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), obj, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Called by the discussion fragment; puts an unread dot on the consult tab (index 3).
     */
    @Override
    public void showMsg() {
        tab.showDot(3);
    }

    @Override
    public void show() {
    }

    /**
     * Called by the advice fragment; the dot is added only when the advice page is not the one on
     * screen.
     */
    @Override
    public void showPoint() {
        if (mViewPager.getCurrentItem() != 4) {
            tab.showDot(4);
        }
    }

    /**
     * Same share action as the share button, for a handler given a View.
     */
    public void onclickMenuT(View v) {
        String userName = "一个能真正帮你赚钱的客户端，投资专家私家秘器，赶紧收藏!";
        String userFrom = "一键即应的投资体验，快速入门，深度进阶，实时行情分析，精准做单！";
        String url = "http://h5.share.example/views/others/share.html?MobileType=1";
        new ShareSdkUtils(LiveTextActivity.this).share(userFrom, userName, url);
    }

    /**
     * Shows a full-screen bottom popup with share, unbind and cancel options over a translucent
     * black background, and sets the window's alpha and dim to 0.5 while it is open.
     */
    private void showSelectWindow(final Activity cont) {
        selectpopupWindow = new PopupWindow();
        View view = LayoutInflater.from(cont).inflate(R.layout.popupwinow_select, null);
        TextView share = (TextView) view.findViewById(R.id.share);
        TextView unBind = (TextView) view.findViewById(R.id.unbind);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);

        selectpopupWindow.setContentView(view);
        selectpopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        selectpopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        ColorDrawable dw2 = new ColorDrawable(0xb0000000);
        selectpopupWindow.setBackgroundDrawable(dw2);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        selectpopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = "一个能真正帮你赚钱的客户端，投资专家私家秘器，赶紧收藏!";
                String userFrom = "一键即应的投资体验，快速入门，深度进阶，实时行情分析，精准做单！";
                String url = "http://h5.share.example/views/others/share.html?MobileType=1";
                new ShareSdkUtils(LiveTextActivity.this).share(userFrom, userName, url);
                closePopupWindow();
            }
        });

        unBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(cont);
                closePopupWindow();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
    }

    /**
     * Only acts while the popup is showing: closes it, clears the field and sets window alpha and
     * dim back to 1.
     */
    private void closePopupWindow() {
        if (selectpopupWindow != null && selectpopupWindow.isShowing()) {
            selectpopupWindow.dismiss();
            selectpopupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            params.dimAmount = 1f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Unbind confirmation dialog, as wide as the screen minus 200 pixels. Confirming sends the
     * organization request with reply code 1, which the handler only logs.
     */
    private void showDialog(final Context con) {
        dialog = new Dialog(con, R.style.dialog);
        dialog.setContentView(R.layout.dialog_unbind);
        TextView view = (TextView) dialog.findViewById(R.id.textview);
        TextView tv_quxiao = (TextView) dialog.findViewById(R.id.dialog_quxiao);
        TextView tv_quren = (TextView) dialog.findViewById(R.id.dialog_queren);
        dialog.findViewById(R.id.view3);
        WindowManager manager = (WindowManager) con
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        params.width = display.getWidth() - 200;
        dialog.getWindow().setAttributes(params);
        dialog.show();

        tv_quren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 获取机构信息
                 */
                HashMap<String, String> params = Api.getPublicParams(TAG);
                NetWorkHelper.getHelper(con).doStringRequestWithParams("http://app.finance.example/MarketInfo/MarketInfo/GetOrganization", handler, params, 1);
                startProgressDialog();
                dialog.dismiss();
            }
        });
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Every result, whatever its codes, first triggers a profile refresh with code 7. Only when
     * the phone-binding screen returns 99 for request 99 and the user is still unbound does the
     * bind prompt appear again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 获取最新自己的个人资料
         */
        HashMap<String, String> params_userinfo = Api.getPublicParams(TAG);
        params_userinfo.put("Mobile", sp.getString("phone", ""));
        NetWorkHelper.getHelper(this).doStringRequestWithParams("http://app.finance.example/Profile/GetProfile", handler, params_userinfo, 7);

        if (resultCode == 99) {
            switch (requestCode) {
                case 99:
                    if (bindStatus != 1) {
                        myDialog.settingDialog(LiveTextActivity.this, 2, "尊敬的会员，绑定直播间后，才可和分析师进行互动交流。", "暂不绑定", "绑定直播间");
                    }
                    break;
            }
        }
    }

    /**
     * Maps room levels 1 to 6 to the level names used in the upgrade text, from website member up
     * to VIP. Any other value leaves both names empty, and a non-numeric level makes parseInt
     * throw.
     */
    private void initGrade() {
        String str_grade = "";
        String grade = "";
        if (Integer.parseInt(liveRoomAuthority) == 1) {
            str_grade = "网站会员及以上";
            grade = "网站级会员";
        } else if (Integer.parseInt(liveRoomAuthority) == 2) {
            str_grade = "基础会员及以上";
            grade = "基础级会员";
        } else if (Integer.parseInt(liveRoomAuthority) == 3) {
            str_grade = "三星级及以上";
            grade = "三星级会员";
        } else if (Integer.parseInt(liveRoomAuthority) == 4) {
            str_grade = "四星级及以上";
            grade = "四星级会员";
        } else if (Integer.parseInt(liveRoomAuthority) == 5) {
            str_grade = "五星级及以上";
            grade = "五星级会员";
        } else if (Integer.parseInt(liveRoomAuthority) == 6) {
            str_grade = "VIP";
            grade = "VIP会员";
        }
        settingUpgradDialog(LiveTextActivity.this, 5, "此直播间面向" + str_grade + "会员用户开放，请升级您的VIP等级后进入直播间", "成为" + grade, "提升等级");
    }

    /**
     * Builds the upgrade dialog. Status 6 or 7 shows the second action button and any other status
     * the first; the close icon is always visible. The intended size is 90% of the screen width
     * and 70% of its height, for example 972 by 1344 on a 1080 by 1920 screen.
     */
    public void settingUpgradDialog(final Context context, final int status, String str, String str1, String str2) {

        View layout = LayoutInflater.from(context).inflate(R.layout.activity_upgrade, null);
        final Button upgrade = (Button) layout.findViewById(R.id.upgrade);
        Button upgrades = (Button) layout.findViewById(R.id.upgrades);
        ImageView tv_dialog_content_cancel = (ImageView) layout.findViewById(R.id.cancel);
        TextView text_context = (TextView) layout.findViewById(R.id.text_context);
        TextView text_name = (TextView) layout.findViewById(R.id.text_name);
        text_name.setText(str2);
        upgrade.setText(str1);
        text_context.setText(str);
        if (status == 6) {
            tv_dialog_content_cancel.setVisibility(View.VISIBLE);
            upgrade.setVisibility(View.GONE);
            upgrades.setVisibility(View.VISIBLE);
        } else if (status == 7) {
            tv_dialog_content_cancel.setVisibility(View.VISIBLE);
            upgrade.setVisibility(View.GONE);
            upgrades.setVisibility(View.VISIBLE);
        } else {
            tv_dialog_content_cancel.setVisibility(View.VISIBLE);
            upgrade.setVisibility(View.VISIBLE);
            upgrades.setVisibility(View.GONE);
        }
        final Dialog alertDialog = new Dialog(context, R.style.MyDialog);
        alertDialog.setContentView(layout);
        Window dialogWindow = alertDialog.getWindow();
        int[] ints = DeviceConfig.getScreenWidthAndHeight(context);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (ints[1] * 0.7);// 高度设置为屏幕的0.7
        p.width = (int) (ints[0] * 0.9);
        dialogWindow.setWindowAnimations(R.style.AnimBottom_myx);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCancelable(true);
        alertDialog.show();
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Status 11 uses this screen's own settingDialog; any other status uses MyDialog,
                // both with contact-support code 6.
                if (status == 11) {
                    settingDialog(LiveTextActivity.this, 6, "投资顾问会第一时间指导您如何开通，请致电投顾或联系在线客服", "我知道了", "联系客服");
                } else {
                    myDialog.settingDialog(LiveTextActivity.this, 6, "在线客服会指导您如何提升会员等级，请您致电我们的在线客服", "我知道了", "联系客服");
                }
            }
        });
        upgrades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                settingDialog(LiveTextActivity.this, 6, "投资顾问会第一时间指导您如何开通，请致电投顾或联系在线客服", "我知道了", "联系客服");
            }
        });
        tv_dialog_content_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Inflates the prompt layout and styles it by status. Status 2 shows the prompt text. Status 3
     * sets the bind-failed title and the button labels. Status 6 sets the contact-support title
     * and the labels. Any other status hides both texts and uses the alternate button style.
     */
    public void settingDialog(final Context context, int status, String str, String str1, String str2) {
        View layout = LayoutInflater.from(context).inflate(R.layout.activity_dialog, null);
        final Button palyer = (Button) layout.findViewById(R.id.palyer);
        Button cancel = (Button) layout.findViewById(R.id.cancel);
        TextView text_prompt = (TextView) layout.findViewById(R.id.text_prompt);
        TextView text_title = (TextView) layout.findViewById(R.id.text_title);
        if (status == 2) {
            text_prompt.setVisibility(View.VISIBLE);
            text_title.setVisibility(View.GONE);
            palyer.setBackground(context.getResources().getDrawable(R.mipmap.button1));
            palyer.setTextColor(context.getResources().getColor(R.color.bgColor_black));
        } else if (status == 3) {
            palyer.setText(str1);
            cancel.setText(str2);
            text_title.setText("绑定失败");
            text_prompt.setVisibility(View.GONE);
            text_title.setVisibility(View.VISIBLE);
            palyer.setBackground(context.getResources().getDrawable(R.mipmap.button1));
            palyer.setTextColor(context.getResources().getColor(R.color.bgColor_black));
        } else if (status == 6) {
            palyer.setText(str1);
            cancel.setText(str2);
            text_title.setText("联系客服");
            text_prompt.setVisibility(View.GONE);
            text_title.setVisibility(View.VISIBLE);
            palyer.setBackground(context.getResources().getDrawable(R.mipmap.button1));
            palyer.setTextColor(context.getResources().getColor(R.color.bgColor_black));
        } else {
            text_title.setVisibility(View.GONE);
            text_prompt.setVisibility(View.GONE);
            palyer.setBackground(context.getResources().getDrawable(R.mipmap.button3));
            palyer.setTextColor(context.getResources().getColor(R.color.white));
        }
    }
}
