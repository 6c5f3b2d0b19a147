/*
 * Receives push messages, parses each body into a UMessage, notifies a registered ShowMsg
 * listener, and, when the app is in the background, posts a custom notification. The
 * notification's tap target depends on the OpenType and OpenUrl extras. OpenType "2" maps OpenUrl
 * codes to app screens, "3" opens OpenUrl in WebActivity, and "1" builds a detail page address
 * from the two parts of OpenUrl; any other type opens MainTabActivity. Any exception along this
 * path is caught and logged in onMessage, so that message posts no notification.
 */
package com.dorvelor.mobileapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.ExerciseActivity;
import com.dorvelor.mobileapp.activity.InformationActivity;
import com.dorvelor.mobileapp.activity.InvestClassRoomActivity;
import com.dorvelor.mobileapp.activity.LiveActivty;
import com.dorvelor.mobileapp.activity.MainTabActivity;
import com.dorvelor.mobileapp.activity.WebActivity;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.utils.Utils;
import com.umeng.common.message.Log;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {
    private static final String TAG = MyPushIntentService.class.getName();
    /**
     * Static listener set through setRed; null means no one is told about new messages.
     */
    static ShowMsg msgs;

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            //取得消息体
            String message = intent.getStringExtra("body");
            // The "body" extra must be a JSON object string; anything else throws and ends in the
            // catch below.
            JSONObject object = JSONObjectInstrumentation.init(message);
            UMessage msg = new UMessage(object);

            Log.d(TAG, "message=" + message);
            Log.d(TAG, "custom=" + msg.custom);
            Log.d(TAG, "title=" + msg.title);
            Log.d(TAG, "text=" + msg.text);
            android.util.Log.d("星星", "onMessage: " + msg.extra);
            // Called for every parsed message, whether the app is in the foreground or the
            // background.
            if (msgs != null)
                msgs.show();
            if (Utils.isBackground(context)) {
                showNotification(context, msg, intent);
            }
            if (true) {
                UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
            } else {
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    /**
     * Builds a notification with a custom layout and a tap intent chosen from the message extras,
     * then posts it under a fixed id.
     */
    public void showNotification(Context context, UMessage msg, Intent intent) {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        // Built from a bare builder and then configured through the Notification's public fields
        // below.
        Notification mNotification = builder.build();
        //设置通知 消息图标
        mNotification.icon = R.mipmap.icon;
        //设置提示音和震动
        mNotification.defaults |= Notification.DEFAULT_SOUND;
        // The |= keeps both sound and vibrate in defaults instead of one replacing the other.
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotification.tickerText = msg.ticker;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.layout_message);
        contentView.setImageViewResource(R.id.push_img, R.mipmap.icon);


        //拿到Notification的视图 并且进行对应的赋值
        contentView.setTextViewText(R.id.msg_title, msg.title);
        contentView.setTextViewText(R.id.msg_content, msg.text);

        // The custom layout with icon, title and text replaces the standard notification content.
        mNotification.contentView = contentView;
        Map<String, String> extra = msg.extra;
        // A missing OpenType makes the equals call below throw, and a missing OpenUrl fails the
        // switch or split, so no notification is posted and onMessage logs the error.
        String OpenType = extra.get("OpenType");
        String OpenUrl = extra.get("OpenUrl");
        android.util.Log.d("推送内容", "onMessage: " + OpenType);
        //点击跳转
        intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (OpenType.equals("2")) {
            // For an OpenUrl that matches no case, MainTabActivity is opened.
            // Note that JY_JGS selects CurrentItem "3" and JY_YGS selects "2".
            switch (OpenUrl) {
                // SY, ZX and FX choose tab index 0, 1 and 3; every JY_ code chooses index 2 and
                // adds a CurrentItem.
                case "SY":
                    intent = new Intent();
                    intent.setClass(context, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("index", "0");
                    break;
                case "ZX":
                    intent = new Intent();
                    intent.setClass(context, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("index", "1");
                    break;
                case "JY_QL":
                    intent = new Intent();
                    intent.setClass(context, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("index", "2");
                    intent.putExtra("CurrentItem", "0");
                    break;
                case "JY_YDYL":
                    intent = new Intent();
                    intent.setClass(context, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("index", "2");
                    intent.putExtra("CurrentItem", "1");
                    break;
                case "JY_JGS":
                    intent = new Intent();
                    intent.setClass(context, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("index", "2");
                    intent.putExtra("CurrentItem", "3");
                    break;
                case "JY_YGS":
                    intent = new Intent();
                    intent.setClass(context, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("index", "2");
                    intent.putExtra("CurrentItem", "2");
                    break;
                case "FX":
                    intent = new Intent();
                    intent.setClass(context, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("index", "3");
                    break;
                // Opens InvestClassRoomActivity with a fixed tag and title.
                case "FX_XSXY":
                    intent = new Intent();
                    intent.putExtra("tag", "92");
                    intent.putExtra("title", "新手学院");
                    intent.setClass(context, InvestClassRoomActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case "FX_ZXZQ":
                    intent = new Intent();
                    intent.setClass(context, InformationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case "FX_ZBDT":
                    intent = new Intent();
                    intent.setClass(context, LiveActivty.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case "WD_HD":
                    intent = new Intent();
                    intent.setClass(context, ExerciseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
            }
        } else if(OpenType.equals("3")) {
            // OpenUrl is used directly as the page address, and the message's custom field becomes
            // the description.
            intent = new Intent();
            Map<String, Object> map = new HashMap<>();
            map.put("url", OpenUrl);
            map.put("title", "详情");
            map.put("shareTitle", "活动");
            map.put("description", msg.custom);
            intent.putExtra("map", (Serializable) map);
            intent.setClass(context, WebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else if (OpenType.equals("1")){
            intent = new Intent();
            Map<String, Object> map = new HashMap<>();
            // OpenUrl must look like "cid_id": "5_12" gives cid=5 and id=12, while a value with no
            // underscore makes split[1] throw.
            String[] split = OpenUrl.split("_");
            map.put("url","http://h5.example/views/others/detail.html"+ Api.getStringParams() +"&cid="+split[0]+"&id="+split[1]);
            android.util.Log.d(TAG, "showNotification: "+"http://h5.example/views/others/detail.html"+ Api.getStringParams() +"&cid="+split[0]+"&id="+split[1]);
            map.put("title", "详情");
            map.put("shareTitle", "详情");
            map.put("description", msg.custom);
            intent.putExtra("map", (Serializable) map);
            intent.setClass(context, WebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras with this intent's.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Plain assignment replaces whatever flags the builder set with FLAG_AUTO_CANCEL alone.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.contentIntent = contentIntent;
        // The fixed id 105 makes each new notification replace the previous one instead of
        // stacking.
        mNotificationManager.notify(105, mNotification);
    }

    private void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }

    public interface ShowMsg {
        void show();
    }

    /**
     * Static, so the listener is shared by every instance of the service.
     */
    public static void setRed(ShowMsg msg) {
        msgs = msg;
    }

}
