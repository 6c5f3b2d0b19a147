/*
 * Shows a pull-to-refresh list of live rooms and opens the one the user taps. The list is fetched
 * again on every resume, on each pull-down, and whenever a connectivity broadcast finds a
 * connection. The shared handler parses each response into two lists, liveBeen and
 * List_liveTratePrudentBeen, in the same element order. It also decrypts three strings into
 * Domain, Login and PassWord. A tap stores the row index in num, and initIntent reads both lists
 * at that index to show a toast, an upgrade dialog, or start LiveHallActivity or LiveTextActivity
 * with those values.
 */
package com.dorvelor.mobileapp.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.LiveAdapter;
import com.dorvelor.mobileapp.adapter.LiveTratePrudentBean;
import com.dorvelor.mobileapp.base.AESOperator;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.LiveBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.MyDialog;
import com.dorvelor.mobileapp.view.MyPulltoRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveActivty extends BaseFragmentActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = "LiveActivty";
    /**
     * Built in initView around the liveBeen list instance, so the handler only has to refill that
     * list and call notifyDataSetChanged for the rows to update.
     */
    public static LiveAdapter doingsAdapter;
    LinearLayout error;
    View inflate;
    ACache mCache;
    MyDialog myDialog;
    MyPulltoRefreshListView myPulltoRefreshListView;
    /**
     * Holds only CONNECTIVITY_ACTION, so networkChangeReceivers hears network changes and nothing
     * else.
     */
    IntentFilter filter_dynamics = new IntentFilter();

    /**
     * Filled one entry per LiveList element, in the same order as liveBeen, so num indexes both
     * lists for the same room.
     */
    ArrayList<LiveTratePrudentBean> List_liveTratePrudentBeen = new ArrayList<LiveTratePrudentBean>();

    List<LiveBean> liveBeen = new ArrayList<LiveBean>();

    List<String> listLiveBindID = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.fragment_doing));
        this.mCache = ACache.get(this);
        ToastUtils.init(this);
        myDialog = new MyDialog();
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        //注册广播
        filter_dynamics.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each connectivity change runs setDeviceIP, which may show the no-network view or reload
        // the list. onDestroy undoes this registration.
        registerReceiver(networkChangeReceivers, filter_dynamics);
        setCompetence();
        // Closed by stopProgressDialog in the success branch of the handler, so the dialog stays
        // up until a list response parses.
        startProgressDialog();
        // Button codes come from the dialogs this activity opens. initGrade passes 5 or 9 to
        // setting(), and setting() opens a dialog with code 6, whose cancel starts a phone call.
        // Code 5 in cancel does nothing.
        myDialog.setDialogsListener(new MyDialog.ALDialog() {
            @Override
            public void cancel(int TITLE) {
                switch (TITLE) {
                    case 5:
                        break;
                    case 6:
                        setCompetence();
                        Intent intent = new Intent(
                                Intent.ACTION_CALL, Uri.parse("tel:010-55550100"));
                        // The call starts only if CALL_PHONE is already granted; setCompetence
                        // just above only asks for it, so a first tap without the permission
                        // places no call.
                        int permission = ActivityCompat.checkSelfPermission(LiveActivty.this,
                                Manifest.permission.CALL_PHONE);
                        if (permission == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                        break;
                    case 10:

                        setCompetence();
                        Intent intents = new Intent(
                                Intent.ACTION_CALL, Uri.parse("tel:010-55550100"));
                        int permissions = ActivityCompat.checkSelfPermission(LiveActivty.this,
                                Manifest.permission.CALL_PHONE);
                        if (permissions == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intents);
                        }
                }
            }

            @Override
            public void setting(int BTN) {
                // Handles both upgrade-dialog codes from initGrade. Each one opens a follow-up
                // dialog with code 6, which routes its cancel button to the call branch above.
                switch (BTN) {
                    case 5:
                        //客服热线
                        myDialog.settingDialog(LiveActivty.this, 6, "在线客服会指导您如何提升会员等级，请您致电我们的在线客服", "我知道了", "联系客服");
                        break;
                    case 9:
                        myDialog.settingDialog(LiveActivty.this, 6, "投资顾问会第一时间指导您如何开通，请您致电投顾或联系在线客服", "我知道了", "联系客服");
                        break;
                }
            }
        });
        initView();
    }

    /**
     * gprsInfo holds the TYPE_WIFI state and wifiInfo the TYPE_MOBILE state. A missing NetworkInfo
     * becomes DISCONNECTED, so the null checks below always pass. Example: Wi-Fi off and mobile on
     * takes the first branch. Both off takes the second. Wi-Fi on takes the third, whatever mobile
     * is.
     */
    private void setDeviceIP() {
        //网络是否连接
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprsInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprs = gprsInfo != null ? gprsInfo.getState() : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;

        // Requires the TYPE_WIFI state (gprs) to be not connected, so a device with both networks
        // up skips this branch and reloads through the last one.
        if (gprs != null && wifi != null && NetworkInfo.State.CONNECTED != gprs
                && NetworkInfo.State.CONNECTED == wifi) {
            //移动网络
            error.setVisibility(View.GONE);
            initHttp();
        } else if ((gprs != null && wifi != null && NetworkInfo.State.CONNECTED != gprs
                && NetworkInfo.State.CONNECTED != wifi)) {
            //没有网络
            error.setVisibility(View.VISIBLE);
        } else if (gprs != null && NetworkInfo.State.CONNECTED == gprs) {
            //wifi网络
            initHttp();
            error.setVisibility(View.GONE);
            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            wifiManager.getConnectionInfo();

        }
    }

    /**
     * Delegates every broadcast to setDeviceIP, so each connectivity change that leaves a network
     * up sends a fresh list request.
     */
    private BroadcastReceiver networkChangeReceivers = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setDeviceIP();
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        initView();
    }

    /**
     * Only CALL_PHONE is requested, through showCompetence on the base class.
     */
    public void setCompetence() {
        String[] needPermissions = new String[]{
                Manifest.permission.CALL_PHONE,
        };
        showCompetence(needPermissions[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, not just the first. The onPageStart here
        // pairs with onPageEnd in onPause for MobclickAgent page timing.
        initHttp();
        //开始集成友盟统计页面时长
        MobclickAgent.onPageStart("直播大厅列表页面"); //统计页面
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onPause() {
        super.onPause();
        //离开友盟统计页面
        MobclickAgent.onPageEnd("直播大厅列表页面");
    }

    /**
     * Row index into liveBeen and List_liveTratePrudentBeen, set by onItemClick and read by
     * initIntent and initGrade.
     */
    int num;

    /**
     * Status is checked before room type, so statuses 1, 0 and 3 always end in a toast. Type 1 or
     * 2 matters only for other statuses. Example: status 1 with getEndTime already past shows the
     * ended toast; any other status with type 1 goes to the level check.
     */
    private void initIntent() {
        if ((liveBeen.get(num).getLiveStatus()) == 1) {
            //直播未开始
            if (System.currentTimeMillis() > liveBeen.get(num).getEndTime()) {
                ToastUtils.show("抱歉，直播已经结束了");
            } else {
                ToastUtils.show("直播还没有开始");
            }
        } else if (liveBeen.get(num).getLiveStatus() == 0) {
            ToastUtils.show("稍等一下，分析师马上就来");
        } else if (liveBeen.get(num).getLiveStatus() == 3) {
            ToastUtils.show("精彩直播，节后继续");
        } else if (liveBeen.get(num).getLiveRoomType() == 1) {
            // Level defaults to 1 when the stored user level is an empty string; otherwise the
            // string goes through Integer.parseInt.
            int level = 1;
            if (!UserManager.getInstance().getLoginUser().getUserLevel().equals("")) {
                level = Integer.parseInt(UserManager.getInstance().getLoginUser().getUserLevel());
            }
            // Example: user level 3 and room authority 4 leads to initGrade; level 4 and authority
            // 4 opens LiveHallActivity.
            if (level >= liveBeen.get(num).getLiveRoomAuthority()) {
                Intent intent = new Intent(LiveActivty.this, LiveHallActivity.class);
                intent.putExtra("LiveId", liveBeen.get(num).getLiveRoomRelationID());
                intent.putExtra("JoinPwd", liveBeen.get(num).getAttendeeJoinPass());//密码
                intent.putExtra("ImgUrl", liveBeen.get(num).getTimetableURL());//小图
                intent.putExtra("Name", liveBeen.get(num).getLiveRoomName());//直播间名字
                //LiveTratePrudentBeen
                intent.putExtra("TratePrudent1", List_liveTratePrudentBeen.get(num).getTratePrudent1());
                intent.putExtra("TratePrudent2", List_liveTratePrudentBeen.get(num).getTratePrudent2());
                intent.putExtra("TratePrudent3", List_liveTratePrudentBeen.get(num).getTratePrudent3());
                intent.putExtra("Company1", List_liveTratePrudentBeen.get(num).getCompany1());
                intent.putExtra("Company2", List_liveTratePrudentBeen.get(num).getCompany2());
                intent.putExtra("Company3", List_liveTratePrudentBeen.get(num).getCompany3());
                intent.putExtra("LiveRoomAuthority", liveBeen.get(num).getLiveRoomAuthority() + "");
                intent.putExtra("LiveRoomRelationID", liveBeen.get(num).getLiveRoomRelationID() + "");
                // Domain, Login and PassWord come from the last successful list response. They
                // stay null if none has arrived or decryption threw first.
                intent.putExtra("Domain", Domain);
                intent.putExtra("Login", Login);
                intent.putExtra("PassWord", PassWord);
                startActivity(intent);
            } else {
                //跳转等级
                initGrade();
            }
        } else if (liveBeen.get(num).getLiveRoomType() == 2) {
            //图文
            Intent intent = new Intent(LiveActivty.this, LiveTextActivity.class);
            intent.putExtra("index", "1");
            Log.d(TAG, "initIntent: " + liveBeen.get(num).getLiveStatus());
            intent.putExtra("status", liveBeen.get(num).getLiveStatus() + "");

            // LiveId is added only for a non-null relation ID. The string concatenation on
            // LiveRoomRelationID turns a null into the text "null".
            if (liveBeen.get(num).getLiveRoomRelationID() != null) {
                intent.putExtra("LiveId", liveBeen.get(num).getLiveRoomRelationID());
            }
            intent.putExtra("BindLiveRoomLevel", liveBeen.get(num).getBindLiveRoomLevel());//绑定等级
            intent.putExtra("IsScreen", liveBeen.get(num).getIsScreen());//屏蔽
            intent.putExtra("IsBind", liveBeen.get(num).getIsBind());//是否是绑定
            intent.putExtra("LiveDescription", liveBeen.get(num).getLiveDescription());//简介
            intent.putExtra("JoinPwd", liveBeen.get(num).getAttendeeJoinPass());//密码
            intent.putExtra("ImgUrl", liveBeen.get(num).getTimetableURL());//小图
            intent.putExtra("Name", liveBeen.get(num).getLiveRoomName());//直播间名字
            //LiveTratePrudentBeen
            intent.putExtra("TratePrudent1", List_liveTratePrudentBeen.get(num).getTratePrudent1());
            intent.putExtra("TratePrudent2", List_liveTratePrudentBeen.get(num).getTratePrudent2());
            intent.putExtra("TratePrudent3", List_liveTratePrudentBeen.get(num).getTratePrudent3());
            intent.putExtra("Company1", List_liveTratePrudentBeen.get(num).getCompany1());
            intent.putExtra("Company2", List_liveTratePrudentBeen.get(num).getCompany2());
            intent.putExtra("Company3", List_liveTratePrudentBeen.get(num).getCompany3());
            intent.putExtra("LiveRoomAuthority", liveBeen.get(num).getLiveRoomAuthority() + "");
            intent.putExtra("LiveRoomRelationID", liveBeen.get(num).getLiveRoomRelationID() + "");
            intent.putExtra("Domain", Domain);
            intent.putExtra("Login", Login);
            intent.putExtra("PassWord", PassWord);
            startActivity(intent);
        }
    }

    /**
     * Authority 1 and 2 show the same dialog with code 9, and 3 to 6 show the star or VIP dialog
     * with code 5. Both codes come back through setting(). Any other authority shows nothing.
     */
    private void initGrade() {
        if (liveBeen.get(num).getLiveRoomAuthority() == 1) {
            myDialog.settingUpgradDialog(this, 9, "此直播间仅向正式交易用户开放，请尽快开户哦", "我要开通", "提升等级");
        } else if (liveBeen.get(num).getLiveRoomAuthority() == 2) {
            myDialog.settingUpgradDialog(this, 9, "此直播间仅向正式交易用户开放，请尽快开户哦", "我要开通", "提升等级");
        } else if (liveBeen.get(num).getLiveRoomAuthority() == 3) {
            //三星级
            String str_grade = "三星级及以上";
            String grade = "三星级会员";
            myDialog.settingUpgradDialog(this, 5, "此直播间面向" + str_grade + "会员用户开放，请升级您的VIP等级后进入直播间", "成为" + grade, "提升等级");
        } else if (liveBeen.get(num).getLiveRoomAuthority() == 4) {
            //四星级
            String str_grade = "四星级及以上";
            String grade = "四星级会员";
            myDialog.settingUpgradDialog(this, 5, "此直播间面向" + str_grade + "会员用户开放，请升级您的VIP等级后进入直播间", "成为" + grade, "提升等级");
        } else if (liveBeen.get(num).getLiveRoomAuthority() == 5) {
            //五星级
            String str_grade = "五星级及以上";
            String grade = "五星级会员";
            myDialog.settingUpgradDialog(this, 5, "此直播间面向" + str_grade + "会员用户开放，请升级您的VIP等级后进入直播间", "成为" + grade, "提升等级");
        } else if (liveBeen.get(num).getLiveRoomAuthority() == 6) {
            //VIP
            String str_grade = "VIP";
            String grade = "VIP会员";
            myDialog.settingUpgradDialog(this, 5, "此直播间面向" + str_grade + "会员用户开放，请升级您的VIP等级后进入直播间", "成为" + grade, "提升等级");
        }
    }

    private void initHttp() {

        HashMap<String, String> params = Api.getPublicParams(TAG);
        // Request code 1 is the only what value onSuccess and onCommon act on.
        NetWorkHelper.getHelper(this).doStringRequestWithParams("https://app.example/LiveList/GetLiveList", handler, params, 1);  //直播大厅列表接口

    }

    String Domain;
    String Login;
    String PassWord;
    Handler handler = new CommonHandler(this) {
        @Override
        public void onError(Message msg) {
            ToastUtils.show(msg.obj.toString());
        }

        @Override
        public void onFail(Message msg) {
            ToastUtils.show(msg.obj.toString());
        }

        @Override
        public void onCommon(Message msg) {
            // Ends the pull-to-refresh indicator one second later, using a new Handler on the
            // calling thread's looper.
            if (msg.what == 1) {
                new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        myPulltoRefreshListView.onRefreshComplete();
                    }
                }.sendEmptyMessageDelayed(0, 1000);
            }

        }

        @Override
        public void onSuccess(Message msg) {
            // Code 1 is the only case handled; other what values are just logged.
            super.onSuccess(msg);
            LogUtil.w(TAG, "直播大厅列表数据: " + msg.obj.toString());
            switch (msg.what) {
                case 1:
                    try {
                        // Closes the progress dialog started in onCreate once a list response
                        // arrives, before parsing it.
                        LiveActivty.this.stopProgressDialog();
                        ToastUtils.init(LiveActivty.this);
                        JSONObject jsonObject = JSONObjectInstrumentation.init(msg.obj.toString());
                        JSONArray ja = jsonObject.optJSONArray("LiveList");
                        // Stores the raw LiveList array in ACache under a fixed key, replacing the
                        // previous one.
                        mCache.put("http://app.example/LiveList/GetLiveList", ja);
                        // Cleared before refilling so repeated refreshes replace entries instead
                        // of appending duplicates.
                        List_liveTratePrudentBeen.clear();
                        for (int i = 0; i < ja.length(); i++) {
                            LiveTratePrudentBean liveTratePrudentBean = new LiveTratePrudentBean();
                            JSONObject jo2 = (JSONObject) ja.get(i);  //取出每一组对象
                            // isNull is true for both a missing key and a JSON null, so either
                            // case stores an empty string. Each of the six fields follows the same
                            // rule.
                            if (!jo2.isNull("TratePrudent1")) {
                                liveTratePrudentBean.setTratePrudent1(jo2.optString("TratePrudent1") + "");
                            } else {
                                liveTratePrudentBean.setTratePrudent1("");
                            }
                            if (!jo2.isNull("TratePrudent2")) {
                                liveTratePrudentBean.setTratePrudent2(jo2.optString("TratePrudent2") + "");
                            } else {
                                liveTratePrudentBean.setTratePrudent2("");
                            }
                            if (!jo2.isNull("TratePrudent3")) {
                                liveTratePrudentBean.setTratePrudent3(jo2.optString("TratePrudent3") + "");
                            } else {
                                liveTratePrudentBean.setTratePrudent3("");
                            }
                            if (!jo2.isNull("Company1")) {
                                liveTratePrudentBean.setCompany1(jo2.optString("Company1") + "");
                            } else {
                                liveTratePrudentBean.setCompany1("");
                            }
                            if (!jo2.isNull("Company2")) {
                                liveTratePrudentBean.setCompany2(jo2.optString("Company2") + "");
                            } else {
                                liveTratePrudentBean.setCompany2("");
                            }
                            if (!jo2.isNull("Company3")) {
                                liveTratePrudentBean.setCompany3(jo2.optString("Company3") + "");
                            } else {
                                liveTratePrudentBean.setCompany3("");
                            }
                            List_liveTratePrudentBeen.add(liveTratePrudentBean);
                        }
                        // Cleared and refilled in place rather than replaced, because
                        // doingsAdapter holds this exact list instance.
                        liveBeen.clear();
                        List<LiveBean> liveBeen1;
                        // ja is declared as JSONArray, so this test is true whenever ja is
                        // non-null. The fastjson parse then works on the text from
                        // JSONArrayInstrumentation.toString.
                        if (ja instanceof JSONArray) {
                            //利用FastJson转变集合
                            liveBeen1 = JSON.parseArray(JSONArrayInstrumentation.toString(ja), LiveBean.class);
                        } else {
                            liveBeen1 = JSON.parseArray(ja.toString(), LiveBean.class);
                        }

                        liveBeen.addAll(liveBeen1);
                        // Must follow addAll so the adapter redraws from the new contents.
                        doingsAdapter.notifyDataSetChanged();
                        // Decryption has its own try so a failure cannot undo the list update. A
                        // failure partway leaves earlier fields with new values and later ones
                        // with the previous values.
                        try {
                            Domain = AESOperator.getInstance().decrypt(jsonObject.optString("ZSHDDomain"));
                            Login = AESOperator.getInstance().decrypt(jsonObject.optString("ZSHDLogin"));
                            PassWord = AESOperator.getInstance().decrypt(jsonObject.optString("ZSHDPassword"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            }

        }
    };

    @Override
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }


    /**
     * Called from both onCreate and onNewIntent, so it looks up the views and rebinds the adapter
     * and listeners each time.
     */
    private void initView() {
        setTitle("直播大厅");

        error = (LinearLayout) findViewById(R.id.error);  //无网状态
        myPulltoRefreshListView = (MyPulltoRefreshListView) findViewById(R.id.live_listview); //下拉刷新控件
        // PULL_FROM_START enables only the pull-down gesture, which reloads through
        // onPullDownToRefresh.
        myPulltoRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); //下拉滚动设置
        doingsAdapter = new LiveAdapter(liveBeen, this);   //适配器
        myPulltoRefreshListView.setAdapter(doingsAdapter); //设置适配器
        myPulltoRefreshListView.setOnItemClickListener(this); //监听Item
        myPulltoRefreshListView.setOnRefreshListener(LiveActivty.this);//下拉刷新

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Only sends the request; the refresh indicator is ended by the delayed message in
        // onCommon, not here.
        initHttp();//下拉刷新
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //一秒后结束刷新状态
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                myPulltoRefreshListView.onRefreshComplete();
            }
        };
        // Ends the refresh state one second later without loading anything.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returning false leaves the menu item unconsumed.
        return false;
    }

    public static LinearLayout send_layout;

    @Override

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's first position is taken by the pull-to-refresh header, so position 1 maps to
        // index 0. num is updated even when the login screen opens instead.
        num = position - 1;
        //判断登录未登录
        if (UserManager.getInstance().isLogin()) {
            initIntent();
        } else {
            Intent intent = new Intent(LiveActivty.this, LoginActivity.class);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        // Both unregistrations share one try, so an exception from the first skips the second.
        super.onDestroy();
        try {
            unregisterReceiver(networkChangeReceiver);
            unregisterReceiver(networkChangeReceivers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
