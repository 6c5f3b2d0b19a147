/*
 * Shows a pull-to-refresh list of a live room's theme items, loaded from the server in pages of
 * 15, and reports viewing-time statistics through a static callback. initHttp builds each request
 * from startID and UpOrDown, and one shared handler parses the JSON reply. The refresh field
 * decides what the handler does with the rows: add a newer page at the front, fill an empty list,
 * or append older rows. Pull-down and first display set refresh to 1, and pull-up sets it to 2,
 * each before calling initHttp, because the handler reads the field only when the reply arrives.
 * Visibility changes, Home presses, resume and view destruction record times in seconds and pass
 * them to the registered DataSatistic_Theme.
 */
package com.dorvelor.mobileapp.fragment.livetext;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.JinghuaDetailActivity;
import com.dorvelor.mobileapp.activity.LiveTextActivity;
import com.dorvelor.mobileapp.adapter.ThemeAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.LiveTextThemeBean;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.receiver.HomeWatcher;
import com.dorvelor.mobileapp.utils.SharedPreferencesUtils;
import com.dorvelor.mobileapp.view.LiveTextViewPager;
import com.dorvelor.mobileapp.view.MyPulltoRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveTextThemeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener {
    private static final String TAG = "LiveTextThemeFragment";
    View inflate;
    ThemeAdapter mAdapter;
    /**
     * Static, so it holds the list from whichever instance inflated its view last; the delayed
     * refresh-complete calls use this shared reference.
     */
    public static MyPulltoRefreshListView expand;
    /**
     * Sent as "Id": the first row's id on pull-down, the last row's id on pull-up, and 0 on
     * pull-down when the list is empty.
     */
    int startID = 0;
    int  UpOrDown= 1;//(当为1时为向下刷新,为0时向上加载.)
    /**
     * Home监听器
     */
    private HomeWatcher mHomeWatcher;
    /**
     * 1 is the pull-down or first-load path and 2 is load-more; each pull or reload sets it before
     * its request.
     */
    int refresh = 1;
    /**
     * Touch-down coordinates, kept so each move event can tell whether the gesture is mostly
     * vertical.
     */
    float downx , downy;
    /**
     * Reset to true on every ACTION_DOWN and set to false once a move travels further vertically
     * than horizontally.
     */
    public boolean ClickStatus = true;
    //统计
    static DataSatistic_Theme datas;
    /**
     * Whole seconds from currentTimeMillis() / 1000; a startTime of 0 means no visible period has
     * begun, and no duration is reported.
     */
    long startTime,endTime;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_jinghua,null);
        initView();
        initHttp();
        mHomeWatcher = new HomeWatcher(getActivity());
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                isBackground = true;
                if(isShow){
                    endTime = System.currentTimeMillis() / 1000;
                    // The times are longs, so "> 1.5" needs at least 2 seconds: start 100 and end
                    // 101 is skipped, while start 100 and end 102 is reported.
                    if(datas!=null&&startTime!=0&&(endTime - startTime) > 1.5){
                        // The arguments after the room name are the action, start seconds,
                        // duration and end seconds.
                        datas.dataSatistic_theme("文字直播间","CharacterRoom", LiveTextActivity.LiveRoomRelationName,"主题",""+startTime,""+(endTime -startTime),""+endTime,"");
                    }
                }
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        return inflate;
    }


    //处理网络请求
    Handler handler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            Log.d(TAG, "onSuccess: " + msg.obj.toString());
            // An empty body skips both parsing and the adapter refresh.
            if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
                try {
                    ArrayList<LiveTextThemeBean> textLiveBeen = (ArrayList<LiveTextThemeBean>) JSON.parseArray(msg.obj.toString(), LiveTextThemeBean.class);
                    if(refresh==1){
                        // The newest id seen so far is stored under "texttheme", defaulting to
                        // "1". If the reply starts with that same id, rows are added only when the
                        // list is empty. For example, with 57 stored, a reply starting at 57 and
                        // rows already shown, nothing is added.
                        int id = Integer.parseInt(SharedPreferencesUtils.getString("texttheme","1"));
                        // An empty JSON array makes get(0) throw; the catch below swallows it and
                        // the adapter is still notified.
                        if(textLiveBeen.get(0).getId()==id){
                            if(mList.size()==0){
                                mList.addAll(textLiveBeen);

                            }else if(mList.size()>0){

                            }
                        }else{
                            // A new newest id is stored, and on a non-empty list the page is
                            // placed before the existing rows.
                            SharedPreferencesUtils.put("texttheme",""+textLiveBeen.get(0).getId());
                            if(mList.size()==0){
                                mList.addAll(textLiveBeen);
                            }else if(mList.size()>0){
                                ArrayList<LiveTextThemeBean> textLiveBeen2 = (ArrayList<LiveTextThemeBean>) JSON.parseArray(msg.obj.toString(), LiveTextThemeBean.class);
                                // Inserting at index 0 puts the whole page ahead of the existing
                                // rows and keeps the page's own order.
                                mList.addAll(0, textLiveBeen2);
                            }
                        }

                    }else if(refresh==2){
                        // A load-more reply is appended only when the list already has rows.
                        if(mList.size()>0){
                            ArrayList<LiveTextThemeBean> textLiveThemeBeanArrayList = (ArrayList<LiveTextThemeBean>) JSON.parseArray(msg.obj.toString(), LiveTextThemeBean.class);
                            mList.addAll(textLiveThemeBeanArrayList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even when parsing failed, so the view always redraws from the current
                // mList.
                mAdapter.notifyDataSetChanged();

            }

        }

        @Override
        public void onFail(Message msg) {
            super.onFail(msg);

        }

        @Override
        public void onError(Message msg) {
            super.onError(msg);

        }
        @Override
        public void onCommon(Message msg){
            super.onCommon(msg);
            // Ends the pull indicator 1000 ms after onCommon runs, through the static list
            // reference.
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    //应该是在请求完成之后调用以下代码
                    expand.onRefreshComplete();
                }
            };
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    List<LiveTextThemeBean> mList = new ArrayList<>();

    private void initHttp() {
        // The public parameters are tagged with TAG. The room id, start id and direction are added
        // as strings at this moment, so later changes to the fields don't affect a request already
        // built.
        HashMap<String, String> param_data = Api.getPublicParams(TAG);
        param_data.put("LiveRoomId", "" + LiveTextActivity.LiveRoomRelationID);
        param_data.put("Id", startID + "");
        param_data.put("UpOrDown", "" + UpOrDown);
        param_data.put("PageSize", "15");
        NetWorkHelper.getHelper(App.mAppContext).doStringRequestWithParams("http://iapp.finance-app.example/LiveNoticeAndTheme/GetLiveNoticeAndTheme",handler, param_data);
    }

    private void initView() {
        expand =  (MyPulltoRefreshListView)inflate.findViewById(R.id.home_vpager_listview);
        expand.setOnRefreshListener(this);
        mAdapter = new ThemeAdapter(getActivity(),mList);
        expand.setAdapter(mAdapter);
        expand.setOnItemClickListener(this);
        // Returning false leaves scrolling and item clicks to the list itself.
        expand.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //触摸事件的接口回调
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN://如果按下的话，则获取按下时的坐标
                        ClickStatus = true;
                        downx = event.getX();
                        downy = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE://如果是滑动事件，则判断滑动的方向

                        // Example: a move of 5 px across and 20 px down gives 5 < 20, which marks
                        // the gesture as a scroll.
                        if( Math.abs(event.getX()-downx) < Math.abs(event.getY()-downy) ) {// 下滑沿Y轴
                            ClickStatus = false;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending network work tied to the host activity when the fragment is destroyed.
        NetWorkHelper.clear(getActivity());
    }

    /**
     * isShow follows the user-visible hint; isBackground is set by a Home press and cleared in
     * onResume.
     */
    boolean isShow = false;
    boolean isBackground = false;
    @Override
    public void onPause() {
        super.onPause();
        // The Home watcher is active only between onResume and onPause.
        mHomeWatcher.stopWatch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the visible period when the view is torn down, with the same threshold as the
        // other reports.
        if(isShow){
            endTime = System.currentTimeMillis() / 1000;
            if(datas!=null&&startTime!=0&&(endTime - startTime) > 1.5){
                datas.dataSatistic_theme("文字直播间","CharacterRoom", LiveTextActivity.LiveRoomRelationName,"主题",""+startTime,""+(endTime -startTime),""+endTime,"");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mHomeWatcher.startWatch();
        if(isBackground){
            isBackground = false;
            if(isShow){
                // After returning from Home, a new period starts only if more than 1.5 seconds
                // have passed since the old start, and its start is reported 1500 ms later.
                if(System.currentTimeMillis() / 1000 - startTime > 1.5){
                    startTime = System.currentTimeMillis() / 1000;
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if(datas!=null)
                                        datas.dataSatistic_theme("文字直播间","CharacterRoom", LiveTextActivity.LiveRoomRelationName,"主题",""+startTime,"","","");
                                }
                            },1500);
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Asks for items relative to the newest row shown, with direction 1; an empty list starts
        // from id 0.
        if(mList.size()>0){
            startID = mList.get(0).getId();
        }else{
            startID = 0;
        }
        Log.d(TAG, "onRefresh: "+startID);
        UpOrDown = 1;
        refresh = 1;
        initHttp();
    }
    class MyRunable implements Runnable{
        @Override
        public void run() {
            if(mList.size()>0){
                startID = mList.get(0).getId();
            }
        }
    };


    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Load-more runs only when there are rows, using the last row's id with direction 0.
        if(mList.size()>0){
            refresh = 2;
            startID = mList.get(mList.size()-1).getId();
            UpOrDown = 0;
            Log.d(TAG, "onLoadMore: "+startID);
            initHttp();
            // Restored right after the request is built, because initHttp has already copied the
            // value into its parameters.
            UpOrDown=1;
        }else{
            // With nothing to page from, no request is sent; posting to the view's queue just ends
            // the pull indicator.
            expand.post(new Runnable() {
                @Override
                public void run() {
                    expand.onRefreshComplete();
                }
            });
        }
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startTime = System.currentTimeMillis() / 1000;
            isShow = true;
            // Each time the fragment becomes visible, it requests with refresh 1 and the current
            // startID and UpOrDown, and it restarts the timing.
            refresh = 1;
            initHttp();
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The start report is sent 1500 ms later, and only if the fragment is
                            // still visible by then.
                            if(datas!=null&&isShow)
                                datas.dataSatistic_theme("文字直播间","CharacterRoom", LiveTextActivity.LiveRoomRelationName,"主题",""+startTime,"","","");
                        }
                    },1500);
        } else {
            isShow = false;
            // Becoming hidden reports the duration when it exceeds the 1.5-second threshold.
            endTime = System.currentTimeMillis() / 1000;
            if(datas!=null&&startTime!=0&&(endTime - startTime) > 1.5){
                datas.dataSatistic_theme("文字直播间","CharacterRoom", LiveTextActivity.LiveRoomRelationName,"主题",""+startTime,""+(endTime -startTime),""+endTime,"");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are gated by the pager's static ClickStatus, not by this fragment's field.
        if(LiveTextViewPager.ClickStatus){
            String title = "一个能真正帮你赚钱的客户端，投资专家私家秘器，赶紧收藏!";
            String content = "一键即应的投资体验，快速入门，深度进阶，实时行情分析，精准做单！";
            Intent intent = new Intent(getActivity(), JinghuaDetailActivity.class);
            Map<String,Object> map = new HashMap<String, Object>();
            // The row index is position - 1, so list position 1 maps to mList index 0.
            map.put("url","http://h5.share-site.example/views/others/zt_detail.html"+ Api.getStringParams()+"&Id="+mList.get(position-1).getSync_Id()+"&LiveRoomId="+mList.get(position-1).getArticle_RoomId()+"&zbj="+LiveTextActivity.name);
            Log.d(TAG, "onItemClick: "+"http://h5.share-site.example/views/others/zt_detail.html"+ Api.getStringParams()+"&Id="+mList.get(position-1).getSync_Id()+"&LiveRoomId="+mList.get(position-1).getArticle_RoomId()+"&zbj="+LiveTextActivity.name);
            map.put("shareTitle",title);
            map.put("shareUrl","http://h5.share-site.example/views/others/share.html?MobileType=1");
            map.put("description",content);
            // HashMap is Serializable, so the map fits in the intent extra as is.
            intent.putExtra("map", (Serializable) map);
            startActivity(intent);
        }

    }

    //统计
    public interface DataSatistic_Theme{
        /**
         * Arguments are the event id, category, room name, action, start seconds, duration, end
         * seconds and mtpi, which every call here passes as empty.
         */
        void dataSatistic_theme(String eventId, String category, String label, String action,String time,String countTime,String time1,String mtpi);
    }
    /**
     * Static, so one callback serves all instances; while it is null, no report is sent.
     */
    public static void setDataSatistic_Theme(DataSatistic_Theme data){
        datas = data;
    }
}
