/*
 * Shows a text live room's messages in a pull-to-refresh list, fetching pages of up to 20 items by
 * sending the ID of the item at the top of the list. Polling starts in onActivityCreated, where
 * MyRunable re-posts itself on mhandler every 5 seconds, and it stops in onDestroy; pull-down and
 * becoming visible trigger the same request. Each non-empty response is parsed and placed ahead of
 * the items already held in list_textlivebean, the list the adapter reads. Separately,
 * setUserVisibleHint, onResume and onPause use isShow, startTime and endTime to report view starts
 * and durations to the static DataSatistic_Live callback.
 */
package com.dorvelor.mobileapp.fragment.livetext;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.gensee.view.ChatEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.LiveTextActivity;
import com.dorvelor.mobileapp.adapter.DiscusstextExpandAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.TextLiveBean;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.view.MyPulltoRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class DiscussiontextFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private static final String TAG = "DiscussiontextFragment";
    /**
     * Sent as "Id" in each request; stays 0 until the list holds an item, then is copied from the
     * ID of the item at index 0.
     */
    int startID = 0;
    /**
     * Static, so every instance writes to the same field; onDestroy clears it only when it still
     * refers to this fragment's view.
     */
    public static LinearLayout send_layout;
    ChatEditText edit_context;
    Button send;
    Timer timer = new Timer();
    /**
     * Stores the current time in milliseconds and reports a view start; onDestroy cancels the
     * timer that holds it.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            startTime = System.currentTimeMillis();
            if (datas != null) {
                datas.dataSatistic_live("文字直播间", "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "直播",
                        "" + startTime, "", "", "");
            }
        }
    };

    //定时刷新数据所用的Handler
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    /**
     * True from setUserVisibleHint(true) until setUserVisibleHint(false); onResume and onPause
     * report only while it is true.
     */
    boolean isShow = false;
    View inflate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_advisory, null);
        return inflate;
    }

    /**
     * Combines the shared public parameters with the room ID from LiveTextActivity, the current
     * startID and a page size of 20; the response arrives in handler.
     */
    private void initHttp() {
        HashMap<String, String> param_data = Api.getPublicParams("DiscussiontextFragment");
        param_data.put("roomid", ""+LiveTextActivity.LiveRoomRelationID);
        param_data.put("Id", ""+startID);
        param_data.put("PageSize", "20");
        NetWorkHelper.getHelper(App.mAppContext).doStringRequestWithParams("http://app.example/LiveList/GetCharacterLiveData", handler, param_data);
    }

    /**
     * Receives the live-data response, parses it into TextLiveBean items and merges them into the
     * list the adapter displays.
     */
    Handler handler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            Log.d(TAG, "onSuccess: " + msg.obj.toString());
            // Posted before parsing, so the pull-to-refresh indicator closes one second after any
            // successful response, even if the body is empty or fails to parse.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    expand.onRefreshComplete();
                }
            }.sendEmptyMessageDelayed(0, 1000);
            if (null != msg.obj.toString() && !msg.obj.toString().equals("")) {
                try {
                    JSONArray json = JSONArrayInstrumentation.init(msg.obj.toString());
                    String s;
                    if (!(json instanceof JSONArray)) {
                        s = json.toString();
                    } else {
                        s = JSONArrayInstrumentation.toString(json);
                    }
                    // fastjson maps each array element onto a TextLiveBean.
                    List<TextLiveBean> textLiveBeen = JSON.parseArray(s, TextLiveBean.class);
                    // An empty array leaves the list, the adapter and the ShowMsg callback
                    // untouched.
                    if (textLiveBeen.size() > 0) {
                        if (msgs != null) {
                            msgs.show();
                        }
                        // With the list empty, the batch is copied in as returned.
                        if (list_textlivebean.size() == 0) {
                            list_textlivebean.addAll(textLiveBeen);
                            Log.d(TAG, "onSuccess: " + list_textlivebean.size());
                        } else {
                            // The new batch goes first: if the list holds IDs 5,4 and the response
                            // holds 7,6, the list becomes 7,6,5,4 and the next request sends Id 7.
                            // The adapter was built on this list object, so its contents are
                            // rewritten in place rather than replacing the field.
                            List<TextLiveBean> textLiveBeens = new ArrayList<>();
                            textLiveBeens.addAll(textLiveBeen);
                            textLiveBeens.addAll(list_textlivebean);
                            list_textlivebean.clear();
                            list_textlivebean.addAll(textLiveBeens);
                            Log.d(TAG, "onSuccess: " + list_textlivebean.size());
                        }
                        advisoryExpandAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Reads views from inflate, so onCreateView must have run first; it is called at the end of
     * onActivityCreated.
     */
    private void initView() {
        send_layout = (LinearLayout) inflate.findViewById(R.id.send_layout);
        edit_context = (ChatEditText) inflate.findViewById(R.id.edit_context);
        edit_context.setOnClickListener(this);
        send = (Button) inflate.findViewById(R.id.send);
        send.setOnClickListener(this);
    }

    private void toastMsg(final String msg){
        if (msg != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Each run takes startID from the first list item, sends the request, then schedules itself 5
     * seconds later, so polling continues until onDestroy removes it.
     */
    class MyRunable implements Runnable {
        @Override
        public void run() {
            if (list_textlivebean.size() > 0) {
                startID = list_textlivebean.get(0).getID();
            }
            initHttp();
            mhandler.postDelayed(myRunable, 5000);
        }
    }

    MyRunable myRunable;

    /**
     * Stops the polling loop and the timer before the fragment goes away, so no further requests
     * or reports start from this instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mhandler.removeCallbacks(myRunable);
        timer.cancel();
        if (inflate != null && send_layout == inflate.findViewById(R.id.send_layout)) {
            send_layout = null;
        }
    }

    /**
     * While visible, records a new start in seconds and reports it 1.5 seconds later if the last
     * start is over 1.5 away; as both sides are whole numbers, that means at least 2, e.g. start
     * 100 and now 102 reports, now 101 does not.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isShow){
            if ((System.currentTimeMillis()/1000)-startTime>1.5){
                startTime = System.currentTimeMillis()/1000;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (datas != null) {
                            datas.dataSatistic_live("文字直播间", "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "直播",
                                    startTime + "", "", "", "");
                        }
                    }
                },1500 );
            }
        }
    }

    /**
     * Timestamps for the visibility reports; the visibility, resume and pause paths store
     * currentTimeMillis()/1000.
     */
    long startTime;
    long endTime;

    /**
     * Reports start, stay (end minus start) and end when visible, a start has been recorded and
     * the gap exceeds 1.5; e.g. start 100 and end 130 sends stay "30".
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isShow) {
            endTime = System.currentTimeMillis()/1000;
            if (datas != null && startTime != 0 && (endTime - startTime)>1.5) {
                datas.dataSatistic_live("文字直播间", "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "直播",
                        startTime + "", (endTime - startTime) + "", endTime + "", "");
            }
        }
    }


    public MyPulltoRefreshListView expand;
    /**
     * Backs advisoryExpandAdapter and is only changed in place, so the adapter keeps seeing it.
     */
    List<TextLiveBean> list_textlivebean = new ArrayList<>();

    /**
     * Called each time a response brings at least one item; registered through setRed.
     */
    public interface ShowMsg {
        public void show();
    }

    ShowMsg msgs;

    public void setRed(ShowMsg msg) {
        msgs = msg;
    }
    public DiscusstextExpandAdapter advisoryExpandAdapter;
    /**
     * Sets the list to pull from the top only, attaches the adapter, schedules the first poll 5
     * seconds out and then binds the send views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        expand = (MyPulltoRefreshListView) getView().findViewById(R.id.home_vpager_listview);
        expand.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        expand.setOnRefreshListener(this);
        advisoryExpandAdapter = new DiscusstextExpandAdapter(list_textlivebean, getActivity());
        expand.setAdapter(advisoryExpandAdapter);
        //获取消息5秒钟刷新一次
        myRunable = new MyRunable();
        mhandler.postDelayed(myRunable, 5 * 1000);
        initView();
    }

    /**
     * Issues the same request as the polling loop, keyed by the first item's ID.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (list_textlivebean.size() > 0) {
            startID = list_textlivebean.get(0).getID();
        }
        initHttp();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {


    }

    /**
     * Becoming visible starts timing, fetches at once and reports the start 1.5 seconds later;
     * becoming hidden reports the duration under the same conditions as onPause.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startTime = System.currentTimeMillis()/1000;
            isShow = true;
            if (list_textlivebean.size() > 0) {
                startID = list_textlivebean.get(0).getID();
            }
            initHttp();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (datas != null) {
                        datas.dataSatistic_live("文字直播间", "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "直播",
                                startTime + "", "", "", "");
                    }
                }
            },1500 );


        } else {
            isShow = false;
            endTime = System.currentTimeMillis()/1000;
            if (datas != null && startTime != 0 && (endTime - startTime)>1.5) {
                datas.dataSatistic_live("文字直播间", "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "直播",
                        startTime + "", (endTime - startTime) + "", endTime + "", "");
            }
        }
    }


    /**
     * Static, shared by every instance; while it is null, no report is sent.
     */
    static DataSatistic_Live datas;

    public static void setDataSatistic_Live(DataSatistic_Live data) {
        datas = data;
    }

    /**
     * Calls in this class pass, in order, two fixed labels, the room name, a fixed label, the
     * start, the stay, the end and an empty last value.
     */
    public interface DataSatistic_Live {
        public void dataSatistic_live(String name, String type, String id, String code_name, String code_id, String time, String stay_time, String refer);
    }

}
