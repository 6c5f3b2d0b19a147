/*
 * Polls a server every 8 seconds, while a user is logged in, for the latest text-live feed item of
 * the video live rooms bound to that user, asking about one room per request and cycling through
 * them. Replies go to the CommonHandler, which shows a popup through the static ShowPop listener
 * only when several conditions hold. The item must belong to the cached room and carry an id not
 * yet stored, today's date must match the stored one, the live activity flag must be set, and the
 * item must be at most 300 seconds old. index and liveRoomId are shared between initHttp and the
 * polling runnable.
 */
package com.dorvelor.mobileapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.dorvelor.mobileapp.activity.LiveTextActivity;
import com.dorvelor.mobileapp.bean.TextLiveFeedBean;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LiveFeedService extends Service {
    /**
     * startID and UpOrDown are sent unchanged as the Id and UpOrDown parameters on every request.
     */
    int startID = 0;
    int UpOrDown = 1;
    /**
     * Picks the room id for the next request; initHttp increments it after each request and the
     * runnable sets it back to 0.
     */
    int index=0;
    private static final String TAG = "LiveFeedService";
    private List<TextLiveFeedBean> textList = new ArrayList<>();
    /**
     * Rebuilt from the user's comma-separated bound room ids on every initHttp call.
     */
    private List<String> liveRoomId = new ArrayList<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling loop, which otherwise keeps posting itself again every 8000 ms.
        mhandler.removeCallbacks(myRunable);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onCreate: LiveFeedService");
        if (UserManager.getInstance().isLogin()){
            // While logged in, one request goes out at once and the polling runnable first fires
            // after 8000 ms.
            mhandler.postDelayed(myRunable,8000);
            initHttp();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Listener registered through setPop; while it is null no popup is shown.
     */
    static ShowPop pops;

    Handler handler = new CommonHandler(this) {
        @Override
        public void onFail(Message msg) {
            super.onFail(msg);
        }

        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            Log.d(TAG, "onSuccess: "+msg.obj.toString());
            try {
                // The body must be a JSON array; fastjson then maps each element to a
                // TextLiveFeedBean, and malformed text ends in the JSONException catch below.
                JSONArray json = JSONArrayInstrumentation.init(msg.obj.toString());
                List<TextLiveFeedBean> textLiveFeedBeen = JSON.parseArray(json.toString(), TextLiveFeedBean.class);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                long currentTimeMillis = System.currentTimeMillis();
                Date curDate =  new Date(currentTimeMillis);
                // Keeps the first 10 digits of the millisecond clock, which turns a 13-digit
                // millisecond value into whole seconds, the unit compared against the item
                // timestamp.
                long time=Long.parseLong(String.valueOf(System.currentTimeMillis()).toString().substring(0, 10));
                Log.d(TAG, "onSuccess: "+time);
                String data =formatter.format(curDate);
                if (textLiveFeedBeen.size()>0) {
                    // Acts only if today's yyyy-MM-dd string equals the one stored under "data";
                    // when nothing is stored the default "" never matches.
                    if (data.equals(SharedPreferencesUtils.getString("data",""))){
                        if (Api.IS_LIVE_ACTIVITY&&pops!=null){
                            // The last seen feed id is stored under "feed" plus the stored
                            // position (default 0), defaulting to "1"; parseInt needs that stored
                            // string to be numeric.
                            int id = Integer.parseInt(SharedPreferencesUtils.getString("feed"+SharedPreferencesUtils.getStatus("position",0), "1"));
                            String roomid = SharedPreferencesUtils.getString("roomid", "11");
                            // Only the first item is examined (PageSize is 1), and only when its
                            // room equals the cached "roomid", default "11".
                            if (textLiveFeedBeen.get(0).getCall_Roomid().equals(roomid)) {
                                if (textLiveFeedBeen.get(0).getId() != id) {
                                    // Storing the id marks the item as seen, so a later poll
                                    // returning the same id shows nothing.
                                    SharedPreferencesUtils.put("roomid", textLiveFeedBeen.get(0).getCall_Roomid());
                                    SharedPreferencesUtils.put("feed"+SharedPreferencesUtils.getStatus("position",0), textLiveFeedBeen.get(0).getId() + "");
                                    Log.d(TAG, "onSuccess:+网络 " + textLiveFeedBeen.get(0).getId());
                                    Log.d(TAG, "onSuccess: +缓存" + SharedPreferencesUtils.getString("feed"+SharedPreferencesUtils.getStatus("position",0), ""));
                                    Log.d(TAG, "onSuccess: " + data + SharedPreferencesUtils.getString("data", ""));

                                    // The timestamp string is read as seconds. For example, with
                                    // time 1000 a timestamp of 700 gives 300 and shows the popup,
                                    // while 699 gives 301 and does not.
                                    long times = Integer.parseInt(textLiveFeedBeen.get(0).getTimestamp());
                                    // 只提示5分钟内的消息
                                    if (time - times <= 300) {
                                        SharedPreferencesUtils.put("showRoomId",textLiveFeedBeen.get(0).getCall_Roomid());
                                        pops.showPopupWindow(textLiveFeedBeen.get(0).getCall_Username(), textLiveFeedBeen.get(0).getCall_Roomname(), textLiveFeedBeen.get(0).getCall_Description(),textLiveFeedBeen.get(0).getNote());
                                    }
                                }
                            }
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Message msg) {
            super.onError(msg);
        }

        @Override
        public void onCommon(Message msg) {
            super.onCommon(msg);
        }
    };


    /**
     * Sends one request for the room at index and then advances index. Nothing is sent unless the
     * user is logged in with a non-empty bound room id.
     */
    private void initHttp() {
        HashMap<String, String> param_data = Api.getPublicParams(TAG);
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().getLoginUser().getBindVideoLiveRoomId()!=null&&!UserManager.getInstance().getLoginUser().getBindVideoLiveRoomId().equals("")) {
                liveRoomId.clear();
                // A value such as "7,9" yields two rooms, and a value without commas is treated as
                // a single room.
                if (UserManager.getInstance().getLoginUser().getBindVideoLiveRoomId().contains(",")){
                    String[] roomId = UserManager.getInstance().getLoginUser().getBindVideoLiveRoomId().split(",");
                    for (int i = 0;i<roomId.length;i++){
                        liveRoomId.add(roomId[i]);
                    }
                }else{
                    liveRoomId.add(UserManager.getInstance().getLoginUser().getBindVideoLiveRoomId());
                }
                // index must be below liveRoomId's size here, or get throws.
                param_data.put("LiveRoomId", ""+liveRoomId.get(index).toString());
                param_data.put("Id", "" +startID);
                param_data.put("UpOrDown", "" + UpOrDown);
                param_data.put("PageSize", "" + 1);
            // The organization filter is read under a key built from
            // LiveTextActivity.LiveRoomRelationID; the default "QUANBU" is sent as an empty
            // OrganizationCode.
            String title = SharedPreferencesUtils.getString("title"+ LiveTextActivity.LiveRoomRelationID, "QUANBU");
            if (title != null && !title.equals("")) {
                if (title.equals("QUANBU")) {
                    param_data.put("OrganizationCode", "");

                } else {
                    param_data.put("OrganizationCode", title);
                }
            }
            NetWorkHelper.getHelper(this).doStringRequestWithParams("http://iapp.example/TimelySuggest/GetTimelySuggestInfo", handler, param_data);
            // Incremented only after the request is queued, so this request used the current room.
            index++;
        }
        }
    }
    /**
     * With two rooms, successive ticks send room 0, then room 1 and reset index to 0, then room 0
     * again.
     */
    Runnable myRunable=new Runnable() {
        @Override
        public void run() {
            // A request is sent only while index is inside the list. index returns to 0 once it
            // reaches the list size.
            if(liveRoomId.size()>0) {
            if (index<liveRoomId.size()) {
                    initHttp();
            }
            if (index >= liveRoomId.size()){
                index = 0;
            }
            }
            // Posted again every 8000 ms whether or not a request went out, until onDestroy
            // removes it.
            mhandler.postDelayed(this, 8000);
        }
    };
    /**
     * Serves only as the timer that runs myRunable; it handles no messages of its own.
     */
    Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public interface ShowPop {
        void showPopupWindow(String userName, String roomName, String description,String time);
    }

    /**
     * Static, so the listener is shared by every instance of the service.
     */
    public static void setPop(ShowPop pop) {
        pops = pop;
    }
}
