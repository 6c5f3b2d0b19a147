/*
 * Runs in the background and keeps three WebSocket connections open, each on its own port, and
 * turns incoming text messages into app-wide broadcasts under the actions DYN_QILU, DYN_YD and
 * DYN_GJ, with the payload in the "msg" extra. onCreate starts one Timer that runs two tasks. One
 * task reopens a per-connection gate every second. The other opens the connections once, 10 ms
 * after start, through initSocket. Each connection builds its query token with
 * internationWebSocketToken. onDestroy closes whatever is connected and cancels the timer.
 */
package com.dorvelor.mobileapp.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.MainTabActivity;
import com.dorvelor.mobileapp.base.AESOperator;
import com.dorvelor.mobileapp.base.App;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class WebSocketClientService extends Service {
    /**
     * Receivers match on these action strings, so changing one means changing every receiver that
     * filters on it.
     */
    public static final String DYN_QILU = "com.dorvelor.mobileapp.qilu";
    public static final String DYN_YD = "com.dorvelor.mobileapp.yiluyidai";
    public static final String DYN_GJ = "com.dorvelor.mobileapp.internation";
    private final String TAG = "WebSocketClientService";
    private final WebSocketConnection mConnQILU = new WebSocketConnection();
    private final WebSocketConnection mConnYD = new WebSocketConnection();
    private final WebSocketConnection mConnGJ = new WebSocketConnection();
    /**
     * These Intent objects are reused for every broadcast on their connection, so each send
     * overwrites the previous "msg" extra on the same object.
     */
    Intent intentQILU = new Intent();
    Intent InterYD = new Intent();
    Intent InterGJ = new Intent();
    /**
     * Static and read only by initSocket: when true, the connections open even if the main screen
     * is on a tab other than 0 or 1.
     */
    public static boolean WebStatue=false;

    /**
     * 每1s 将开关重新赋值 ,让每次循环的时候都能发一次广播,管控刷新次数1s/次
     */
    private boolean ishttp1 = true, ishttp2 = true, ishttp3 = true;

    Timer timer = new Timer();
    /**
     * Runs every 1000 ms from onCreate and reopens all three gates, so each connection can
     * broadcast at most once per second.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            ishttp1 = true;
            ishttp2 = true;
            ishttp3 = true;
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w(TAG, "WebSocketClientService onCreate!!!!!!");
        /**
         * 获取行情接口数据 定时执行(第一次执行没有延时 ,以后每次执行的间隔时间为1S 发一次广播)
         */
        timer.schedule(task, 0, 1000);
        // ConnTask runs once, on the Timer's background thread, so initSocket is never called
        // again by this service after start.
        timer.schedule(ConnTask, 10);

    }

    TimerTask ConnTask = new TimerTask() {
        @Override
        public void run() {
            initSocket();
        }
    };

    /**
     * Because this runs only once, a main screen that exists on a tab other than 0 or 1 while
     * WebStatue is false means none of the three connections is opened for this service instance.
     */
    private void initSocket() {
        /**
        * 主界面未创建, 或处于前两个标签页, 或 WebStatue 为 true 时连接接口
        * */
        if (null == App.mainTabActivity) {
            Log.w(TAG, "App.mainTabActivity=" + App.mainTabActivity);
            initWebSocketQILU();
            initWebSocketYD();
            initWebSocketGJ();
        }else {
            Log.w(TAG, "App.mainTabActivity.tabIndex="+App.mainTabActivity.tabIndex);

        if (App.mainTabActivity.tabIndex == 0||App.mainTabActivity.tabIndex == 1||WebStatue) {
            initWebSocketQILU();
            initWebSocketYD();
            initWebSocketGJ();
        }
        }



    }

    /**
     * 获取行情接口数据(齐鲁)
     */
    private void initWebSocketQILU() {
        // The token is rebuilt on every call, so it carries the current time in seconds.
        String wsuri = "ws://203.0.113.10:8030?token=" + internationWebSocketToken();

        // Only the part before '?' is logged, which keeps the token out of the log.
        Log.w(TAG, "齐鲁uri=" + wsuri.substring(0, wsuri.indexOf('?')));

        try {
            mConnQILU.connect(wsuri, new WebSocketConnectionHandler() {

                @Override
                public void onOpen() {
                    Log.w(TAG, "WebSocket open");
                }

                @Override
                public void onTextMessage(String payload) {
                    // The gate drops everything after the first message in each timer period. For
                    // example, if five messages arrive within one second, one broadcast goes out,
                    // carrying the first payload, and the other four are lost.
                    if (ishttp1) {//开关
                        ishttp1 = false;
                        intentQILU.setAction(DYN_QILU);
                        intentQILU.putExtra("msg", payload);
                        sendBroadcast(intentQILU);
                        Log.w(TAG, "齐鲁onTextMessage: " + payload);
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
     * 连接接口地址 获取 一带一路行情接口数据
     */
    private void initWebSocketYD() {
        // Same pattern as the QILU connection, but on its own port, with its own gate (ishttp2)
        // and its own action.
        String wsuri = "ws://203.0.113.10:8028?token=" + internationWebSocketToken();
        Log.w(TAG, "一带一路接口uri=" + wsuri.substring(0, wsuri.indexOf('?')));
        try {
            mConnYD.connect(wsuri, new WebSocketConnectionHandler() {
                @Override
                public void onOpen() {
                    Log.w(TAG, "一带一路接口 open");
                }

                @Override
                public void onTextMessage(String payload) {
                    if (ishttp2) {
                        ishttp2 = false;
                        InterYD.setAction(DYN_YD);
                        InterYD.putExtra("msg", payload);
                        sendBroadcast(InterYD);
                        Log.w(TAG, "一带一路onTextMessage: " + payload);
                    }
                }

                @Override
                public void onClose(int code, String reason) {

                }
            });
        } catch (WebSocketException e) {
            Log.e(TAG, "一带一路数据::" + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * 连接接口地址 获取 国际行情接口数据
     */
    private void initWebSocketGJ() {
        // Same pattern again, with gate ishttp3 and action DYN_GJ; a failed connect is logged here
        // as well as printed.
        String wsuri = "ws://203.0.113.10:8026?token=" + internationWebSocketToken();

        Log.w(TAG, "国际行情接口uri=" + wsuri.substring(0, wsuri.indexOf('?')));
        try {
            mConnGJ.connect(wsuri, new WebSocketConnectionHandler() {
                @Override
                public void onOpen() {
                    Log.w(TAG, "国际行情接口 open");
                }

                @Override
                public void onTextMessage(String payload) {
                    if (ishttp3) {
                        ishttp3 = false;
                        InterGJ.setAction(DYN_GJ);
                        InterGJ.putExtra("msg", payload);
                        sendBroadcast(InterGJ);
                        Log.w(TAG, "国际行情onTextMessage: " + payload);
                    }
                }

                @Override
                public void onClose(int code, String reason) {

                }
            });
        } catch (WebSocketException e) {
            Log.e(TAG, "国际行情数据::" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Api Java 加密
     */
    private String internationWebSocketToken() {
        // Builds "app" plus the Unix time in seconds (at second 1000 this is "app1000"), encrypts
        // it with the AESOperator singleton and URL-encodes the result so it can sit in the query
        // string.
        long timesTamp = System.currentTimeMillis() / 1000;
        String str = "app" + timesTamp;
        String res = "";
        try {
            res = URLEncoder.encode(AESOperator.getInstance().encrypt(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "DemoApp webSocket onStartCommand!!!");
        Intent notificationIntent = new Intent(this, MainTabActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Notification notification = new Notification.Builder(this)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.notification_txt))
                .setSmallIcon(R.mipmap.icon)
                .setContentIntent(pendingIntent)
                .build();
        // START_STICKY asks the system to recreate the service after it kills it, which runs
        // onCreate and opens the connections again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Each connection is disconnected only if it reports being connected, and timer.cancel
            // then stops both the gate reset and any pending connect task.
            if (mConnQILU.isConnected()) {
                mConnQILU.disconnect();
            }
            if (mConnYD.isConnected()) {
                mConnYD.disconnect();
            }
            if (mConnGJ.isConnected()) {
                mConnGJ.disconnect();
            }
            timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.w(TAG, "WebSocketClientService onDestroy!!!!!!");
    }

    /**
     * 动态注册广播接收器
     */
    IntentFilter filter_dynamic = new IntentFilter();

}
