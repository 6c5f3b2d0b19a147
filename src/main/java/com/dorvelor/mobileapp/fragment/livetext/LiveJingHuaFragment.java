/*
 * Shows a pull-to-refresh list of items for the current live text room and reports how long the
 * user stays on this tab to a statically registered callback. initHttp sends a paged request, and
 * the CommonHandler gets the reply: onSuccess merges the parsed items into creamList and refreshes
 * the shared adapter, and onCommon ends the refresh spinner after a delay. Tab visibility changes,
 * Home presses, resume and view teardown compare startTime with the current time and send start or
 * duration reports through datas. Tapping an item opens a detail activity with a URL built from
 * that item's timestamp.
 */
package com.dorvelor.mobileapp.fragment.livetext;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.JinghuaDetailActivity;
import com.dorvelor.mobileapp.activity.LiveTextActivity;
import com.dorvelor.mobileapp.adapter.JingHuaAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.LiveTextCreamBean;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.receiver.HomeWatcher;
import com.dorvelor.mobileapp.view.MyPulltoRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public class LiveJingHuaFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    View inflate;
    public MyPulltoRefreshListView expand;
    List<LiveTextCreamBean> creamList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this fragment; each onActivityCreated replaces
     * it with an adapter over that instance's creamList.
     */
    public static JingHuaAdapter jingHuaAdapter;

    public boolean ClickStatus = false;

    /**
     * Sent as the "Id" request parameter; it is 0 for the first load and becomes the top item's ID
     * on pull-down.
     */
    int startId = 0;
    private static final String TAG = "LiveJingHuaFragment";
    private static DisplayImageOptions options;
    /**
     * Stays true until the first onPause, so onResume sends a request only before the fragment has
     * ever paused.
     */
    boolean isLoad = true;
    boolean isShow = false;
    /**
     * Set by a Home press and cleared in onResume, so a start report is resent only when the user
     * comes back from the home screen.
     */
    boolean isBackground = false;

    private HomeWatcher mHomeWatcher;

    float downx, downy;
    /**
     * The lifecycle callbacks store these as whole seconds (currentTimeMillis() / 1000).
     */
    long startTime, endTime;
    /**
     * Static and set through setDataSatistic_Essence; every report checks it for null first, so no
     * reports are sent until a receiver is registered.
     */
    static DataSatistic_Essence datas;

    public static void setDataSatistic_Essence(DataSatistic_Essence data) {
        datas = data;
    }

    /**
     * Receives title, page key, room name, channel, start, duration, end and account id as
     * strings; start-only reports pass empty strings for duration and end.
     */
    public interface DataSatistic_Essence {
        void dataSatistic_essence(String title, String pageKey, String rooName,
                                  String channel, String startTime, String times,
                                  String endTime, String accountId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_jinghua, null);
        initView();
        initHttp();
        mHomeWatcher = new HomeWatcher(getActivity());
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                isBackground = true;
                //点击home键，记录在某一个tab下停留时长
                if (isShow) {
                    endTime = System.currentTimeMillis() / 1000;
                    // The seconds are longs compared with 1.5, so only stays of 2 seconds or more
                    // are reported: start 100 and end 101 sends nothing, while end 102 sends
                    // duration "2".
                    if (datas != null && startTime != 0 && (endTime - startTime) > 1.5) {
                        datas.dataSatistic_essence("文字直播间", "CharacterRoom",
                                LiveTextActivity.LiveRoomRelationName, "精华", startTime + "",
                                (endTime - startTime) + "", endTime + "", "");
                    }
                }
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        return inflate;
    }

    private void initHttp() {
        // Shared public parameters plus room id, startId and a page size of 15; the reply is
        // delivered to handler.
        HashMap<String, String> param_data = Api.getPublicParams(TAG);
        param_data.put("roomid", LiveTextActivity.LiveRoomRelationID + "");
        param_data.put("Id", startId + "");
        param_data.put("PageSize", "15");
        NetWorkHelper.getHelper(App.mAppContext).doStringRequestWithParams("http://iapp.example/LiveList/GetQuintessenceData", handler, param_data);
    }

    private void initView() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The watcher is started here and stopped in onPause, so Home presses are only noticed
        // while the fragment is resumed.
        mHomeWatcher.startWatch();
        if (isLoad) {
            initHttp();
        }

        //当在home页退出此fragment，然后又返回时
        if (isBackground && isShow) {
            isBackground = false;
            //记录返回起始时间
            long backTime = System.currentTimeMillis() / 1000;
            // On return, startTime restarts from now and a start-only report is sent 1.5 seconds
            // later; a return within one second of the old startTime sends nothing.
            if ((backTime - startTime) > 1.5) {
                startTime = System.currentTimeMillis() / 1000;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (datas != null) {
                            datas.dataSatistic_essence("文字直播间", "CharacterRoom",
                                    LiveTextActivity.LiveRoomRelationName, "精华", startTime + "",
                                    "", "", "");
                        }
                    }
                }, 1500);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isLoad = false;
        mHomeWatcher.stopWatch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isShow) {
            endTime = System.currentTimeMillis() / 1000;
            if (datas != null && startTime != 0 && (endTime - startTime) > 1.5) {
                datas.dataSatistic_essence("文字直播间", "CharacterRoom",
                        LiveTextActivity.LiveRoomRelationName, "精华", startTime + "",
                        (endTime - startTime) + "", endTime + "", "");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isLoad = false;
        // Clears the network helper's work for this activity after loading is turned off.
        NetWorkHelper.clear(getActivity());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (creamList.size() > 0) {
            // New items are put at the top, so the first item has the newest known ID; an empty
            // list falls back to 0, like the first load.
            startId = creamList.get(0).getID();
        } else {
            startId = 0;
        }
        initHttp();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int mpos, long l) {
        String title = "一个能真正帮你赚钱的客户端，投资专家私家秘器，赶紧收藏!";
        String content = "一键即应的投资体验，快速入门，深度进阶，实时行情分析，精准做单！";
        Intent intent = new Intent(getActivity(), JinghuaDetailActivity.class);
        Map<String, Object> map = new HashMap<>();
        // The list positions are one ahead of creamList indexes, so position 1 reads index 0; the
        // item's timestamp and the room name are added to the shared query string.
        map.put("url", "http://h5.example/views/others/jh_detail.html" + Api.getStringParams() + "&TimeTamp=" + creamList.get(mpos - 1).getTimesTamp() + "&zbj=" + LiveTextActivity.name);
        Log.d(TAG, "onItemClick: " + "http://h5.example/views/others/jh_detail.html" + Api.getStringParams() + "&TimeTamp=" + creamList.get(mpos - 1).getTimesTamp() + "&zbj=" + (LiveTextActivity.name));
        //分享参数
        map.put("shareTitle", title);
        map.put("shareUrl", "http://h5.example/views/others/share.html" + "?MobileType=1");
        map.put("description", content);
        // HashMap is Serializable, so the whole map goes to the detail activity as one extra.
        intent.putExtra("map", (Serializable) map);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is looked up here rather than in initView because getView() is only non-null
        // once onCreateView has returned.
        expand = (MyPulltoRefreshListView) getView().findViewById(R.id.home_vpager_listview);
        // Only pull from the start is enabled, so the pull-up handler is left empty.
        expand.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        expand.setOnRefreshListener(this);
        jingHuaAdapter = new JingHuaAdapter(getActivity(), creamList);
        expand.setAdapter(jingHuaAdapter);
        expand.setOnItemClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible resets the stay timer, reloads the list and schedules a start-only
            // report for 1.5 seconds later.
            startTime = System.currentTimeMillis() / 1000;
            isShow = true;
            initHttp();
            //滑动时记录在某一个tab下停留时长
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // isShow is checked again inside the delayed run, so a tab left within 1.5
                    // seconds sends no start report.
                    if (datas != null && isShow) {
                        datas.dataSatistic_essence("文字直播间", "CharacterRoom",
                                LiveTextActivity.LiveRoomRelationName, "精华", startTime + "",
                                "", "", "");
                    }
                }
            }, 1500);
        } else {
            isShow = false;
            // Leaving the tab ends the stay and reports its length under the same 2-second rule as
            // the Home press.
            endTime = System.currentTimeMillis() / 1000;
            if (datas != null && startTime != 0 && (endTime - startTime) > 1.5) {
                datas.dataSatistic_essence("文字直播间", "CharacterRoom",
                        LiveTextActivity.LiveRoomRelationName, "精华", startTime + "",
                        (endTime - startTime) + "", endTime + "", "");
            }
        }
    }

    Handler handler = new CommonHandler(getActivity()) {
        @Override
        public void onFail(Message msg) {
            super.onFail(msg);
            Log.d(TAG, "onFail: " + msg.obj.toString());
        }

        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            Log.d(TAG, "onSuccess: " + msg.obj.toString());
            // The response body is a JSON array of LiveTextCreamBean.
            List<LiveTextCreamBean> listCreambean = JSON.parseArray(msg.obj.toString(), LiveTextCreamBean.class);

               // The first response fills the empty list. Later responses, including pull-down
               // refreshes, put items whose ID is not yet in the list at the top.
               if(creamList.size()==0) {
                   creamList.addAll(listCreambean);
               } else {
                   List<LiveTextCreamBean> fresh = new ArrayList<>();
                   for (LiveTextCreamBean bean : listCreambean) {
                       boolean known = false;
                       // Each new item is compared with every listed ID, so a reply of m items
                       // costs up to m times the list size comparisons; for list IDs [5, 4] and
                       // reply [6, 5], fresh is [6] and the list becomes [6, 5, 4].
                       for (LiveTextCreamBean old : creamList) {
                           if (old.getID() == bean.getID()) {
                               known = true;
                               break;
                           }
                       }
                       if (!known) {
                           fresh.add(bean);
                       }
                   }
                   // Inserting the whole batch at index 0 keeps the reply's own order at the top.
                   creamList.addAll(0, fresh);
               }
               Log.d(TAG, "onSuccess:+list " + creamList.toString());
               // The adapter holds the same creamList object, so notifying it is enough to show
               // the merged items.
               jingHuaAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Message msg) {
            super.onError(msg);
        }

        @Override
        public void onCommon(Message msg) {
            super.onCommon(msg);

            // Posting with a 1000 ms delay keeps the refresh spinner visible for about a second
            // before it is closed.
            new Handler() {
                public void handleMessage(Message msg) {
                    expand.onRefreshComplete();
                }
            }.sendEmptyMessageDelayed(0, 1000);

        }
    };
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Unlike the lifecycle callbacks, this sets startTime from currentTimeMillis() without
            // dividing by 1000 before the start-only report.
            startTime = System.currentTimeMillis();
            if (datas != null) {
                datas.dataSatistic_essence( "文字直播间",
                        "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "精华", startTime + "",
                        "", "", "");
            }
        }
    };

}
