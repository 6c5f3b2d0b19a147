/*
 * Shows a live text room's suggestion feed in a pull-to-refresh list, filtered by an organization
 * the user picks in a bottom popup. onCreateView, a pull down, the "sure" button and a 10-second
 * poll all call initHttp, and the shared handler turns each what-2 reply into items inserted at
 * the front of textList. Tapping the filter bar asks for the organization list (what 1), whose
 * reply rebuilds title_list and opens the popup. The popup commits the choice per room in
 * SharedPreferences. Visibility changes, pause and resume report how long the page was shown
 * through the static DataSatistic_Suggest callback.
 */
package com.dorvelor.mobileapp.fragment.livetext;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.LiveTextActivity;
import com.dorvelor.mobileapp.adapter.FeedAdapter;
import com.dorvelor.mobileapp.adapter.SelectExchangeAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseHomeFragment;
import com.dorvelor.mobileapp.bean.FeedExchange;
import com.dorvelor.mobileapp.bean.TextLiveFeedBean;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.SharedPreferencesUtils;
import com.dorvelor.mobileapp.view.MyPulltoRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 文字直播间建议列表
 */

public class LiveTextFeedFragment extends BaseHomeFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    private static final String TAG = "LiveTextFeedFragment";
    private TextView exchangeContent;
    private TextView exchangeTitle;
    public MyPulltoRefreshListView expand;
    public FeedAdapter feedAdapter;
    /**
     * Backs feedAdapter and is kept newest first, because each fetched page is inserted at index
     * 0; its first item's id becomes startID for the next request.
     */
    private ArrayList<TextLiveFeedBean> textList = new ArrayList<TextLiveFeedBean>();
    /**
     * Id sent with each feed request; 0 asks from the start when nothing is held.
     */
    int startID = 0;
    /**
     * Sent as UpOrDown; every path here sets it to 1 before a request.
     */
    int UpOrDown = 1;
    /**
     * The what-2 reply merges items only while this equals 1; nothing here changes it.
     */
    int refresh = 1;
    /**
     * True between a visible and a hidden hint; it gates the delayed start report and the reports
     * in onPause and onResume.
     */
    boolean isShow = false;
    private RelativeLayout select_exchange;
    PopupWindow selectExchange;
    ListView exchangeList;
    /**
     * The committed popup position; the poll keeps rescheduling only while the saved position
     * equals this value.
     */
    int id;
    /**
     * Row marked in the popup but not committed until "sure" is tapped.
     */
    private int pendingID;
    /**
     * Popup rows: a built "全部"/"QUANBU" entry at index 0, then the organizations flagged open.
     * Saved positions index into this list.
     */
    private List<FeedExchange> title_list = new ArrayList<>();
    private List<FeedExchange> listAll = new ArrayList<>();
    private boolean mHasLoadedOnce = false;
    private SelectExchangeAdapter mAdapter;

    Map<String, ArrayList<TextLiveFeedBean>> map = new HashMap<>();

    /**
     * Organization code used for feed requests; "QUANBU" stands for all organizations.
     */
    String title;
    String titleName;
    /**
     * Both times are whole seconds, so comparisons with 1.5 need a gap of at least 2.
     */
    long startTime;
    long endTime;

    View inflate;
    boolean isInit;

    public interface ShowRedPoint {
        void showPoint();
    }

    ShowRedPoint mRedPoint;

    /**
     * Static, so one callback is shared by every instance of this fragment; it is null until set.
     */
    static DataSatistic_Suggest datas;

    public interface DataSatistic_Suggest {
        void dataSatistic_suggest(String MetaName, String PageName, String
                PositionName, String ModuleName, String StartTime, String ResidentTime,
                                  String EndTime, String wsrOrgin);
    }

    /**
     * Replaces the shared reporting callback; passing null stops all reports.
     */
    public static void setDataSatistic_Suggest(DataSatistic_Suggest data) {
        datas = data;
    }

    public void setShowRedPoint(ShowRedPoint point) {
        this.mRedPoint = point;
    }

    /**
     * Returns null when container is null; then no view is inflated and expand, feedAdapter and
     * the filter views stay null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (container != null) {
            inflate = inflater.inflate(R.layout.fragment_feed, null);

            select_exchange = (RelativeLayout) inflate.findViewById(R.id.select_exchange);
            exchangeTitle = (TextView) inflate.findViewById(R.id.exchange_title);
            exchangeContent = (TextView) inflate.findViewById(R.id.exchange_content);

            // The filter bar shows only when LiveTextActivity.isScreen is 1. Otherwise it is
            // hidden, but the saved code still filters the first request.
            if (LiveTextActivity.isScreen != 1) {
                select_exchange.setVisibility(View.GONE);
            } else {
                select_exchange.setVisibility(View.VISIBLE);
                // Keys end with the room id so each room keeps its own choice; with no saved
                // choice the label reads "全部".
                String titlename = SharedPreferencesUtils.getString("titleName" + LiveTextActivity.LiveRoomRelationID, "全部");
                exchangeTitle.setText(titlename);
                exchangeContent.setText("您将收到" + titlename + "产品的建议");
                select_exchange.setOnClickListener(this);
            }

            title = SharedPreferencesUtils.getString("titleCode" + LiveTextActivity.LiveRoomRelationID, "QUANBU");

            Log.d(TAG, "onCreateView: title*************" + title);

            expand = (MyPulltoRefreshListView) inflate.findViewById(R.id.home_vpager_listview);
            expand.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            expand.setOnRefreshListener(this);

            feedAdapter = new FeedAdapter(getActivity(), textList);
            expand.setAdapter(feedAdapter);
            feedAdapter.notifyDataSetChanged();

            // The first request uses startID 0 on a new fragment and UpOrDown 1, and its reply
            // comes back as what 2.
            initHttp(title);

            view = inflate;
        }
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {

    }

    /**
     * 上报建议页面的显示时长统计
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On hide, it sends start, duration and end only if the page was shown for 2 or more whole
        // seconds and had a start. For example, start 100 and end 101 sends nothing; end 102 sends
        // duration "2".
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startTime = (System.currentTimeMillis() / 1000);
            isShow = true;
            // This runs 1.5 s later, unless the page was hidden meanwhile. It reads startTime when
            // it runs, not when it was posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (datas != null && isShow) {
                        datas.dataSatistic_suggest("文字直播间", "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "建议", startTime + "", "", "", "");
                    }
                }
            }, 1500);
        } else {
            isShow = false;
            endTime = (System.currentTimeMillis() / 1000);
            if (datas != null && startTime != 0 && endTime - startTime > 1.5) {
                datas.dataSatistic_suggest("文字直播间", "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "建议", startTime + "", "" + (endTime - startTime), endTime + "", "");
            }
        }
    }

    /**
     * 文字直播间数据(获取最新)
     */
    private void initHttp(String title) {
        // Sends public params plus room id, startID, UpOrDown and a page size of 15.
        // OrganizationCode is left out when title is null or empty, sent empty for "QUANBU", and
        // set to the code otherwise.
        HashMap<String, String> param_data = Api.getPublicParams("LiveTextFeedFragment");
        param_data.put("LiveRoomId", LiveTextActivity.LiveRoomRelationID + "");
        param_data.put("Id", startID + "");
        param_data.put("UpOrDown", UpOrDown + "");
        param_data.put("PageSize", "15");
        if (title != null && !title.equals("")){
            if (title.equals("QUANBU")) {
                param_data.put("OrganizationCode", "");
            }else {
                param_data.put("OrganizationCode", title);
            }
        }

        Log.d(TAG, "initHttp: " + title);
        NetWorkHelper.getHelper(App.mAppContext).doStringRequestWithParams(
                "http://app.example/TimelySuggest/GetTimelySuggestInfo", handler, param_data, 2);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Asks for items from the newest held id, which is the head of the newest-first list, or
        // from 0 when the list is empty.
        if (textList.size() > 0) {
            startID = textList.get(0).getId();
        } else {
            startID = 0;
        }
        UpOrDown = 1;
        Log.d(TAG, "onRefresh: ************888");
        initHttp(title);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onClick(View v) {
        // Only the filter bar is handled; its click fetches the organization list, and that reply
        // opens the popup.
        switch (v.getId()) {
            case R.id.select_exchange:
                initData();
                break;
        }
    }

    /**
     * Builds and shows a new bottom popup each time it is called. It must run after title_list is
     * filled, because the adapter reads it and the saved position selects a row in it. Rows are
     * only marked; "sure" commits.
     */
    private void initSelectExchange(Activity activity) {

        selectExchange = new PopupWindow();

        View view = LayoutInflater.from(activity).inflate(R.layout.select_exchange, null);
        exchangeList = (ListView) view.findViewById(R.id.listview_exchange);
        RelativeLayout sure = (RelativeLayout) view.findViewById(R.id.layout_sure);

        selectExchange.setContentView(view);

        mAdapter = new SelectExchangeAdapter(title_list, getActivity());
        exchangeList.setAdapter(mAdapter);

        selectExchange.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        selectExchange.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置动画
        selectExchange.setAnimationStyle(R.style.AnimBottom_myx);
        // 设置背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        selectExchange.setBackgroundDrawable(dw);

        // 设置背景变暗
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the activity window to 0.5; both the dismiss listener and closePopupWindow set
        // alpha and dimAmount back to 1.
        params.alpha = 0.5f;
        params.dimAmount = 0.5f;
        activity.getWindow().setAttributes(params);

        // 设置点击外围消失
        selectExchange.setFocusable(true);

        selectExchange.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // 关闭Popupwindow时，恢复背景
        selectExchange.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                params.dimAmount = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });

        /**
         * 设置按钮监听--　点击空白处消失
         */
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Releases above the top of the select_exchange view inside the popup layout close
                // it. Returning true consumes every touch that no child takes.
                int height = view.findViewById(R.id.select_exchange).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        closePopupWindow();
                    }
                }
                return true;
            }
        });


        // Restores the last committed row, defaulting to 0, the "全部" entry.
        int index = SharedPreferencesUtils.getStatus("position" + LiveTextActivity.LiveRoomRelationID, 0);
        mAdapter.setSelectID(index);
        pendingID = index;
        titleName = SharedPreferencesUtils.getString("titleName" + LiveTextActivity.LiveRoomRelationID, "全部");
        mAdapter.setOncheckChanged(new SelectExchangeAdapter.OnMyCheckChangedListener() {

            @Override
            public void setSelectID(int selectID) {
                // The choice is only marked here. It is saved and title changes when "sure" is
                // tapped. This callback and the item click below do the same work.
                pendingID = selectID;
                titleName = title_list.get(selectID).getOrganizationName();

                mAdapter.setSelectID(selectID);
                mAdapter.notifyDataSetChanged();
            }
        });


        exchangeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {


                pendingID = position;
                titleName = title_list.get(position).getOrganizationName();

                mAdapter.setSelectID(position);
                mAdapter.notifyDataSetChanged();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: " + exchangeTitle.getText().toString() + "*****" + titleName);
                // Commits the marked row: saves position, name and code under the room keys, then
                // switches title.
                id = pendingID;
                SharedPreferencesUtils.putStatus("position" + LiveTextActivity.LiveRoomRelationID, id);
                SharedPreferencesUtils.put("titleName" + LiveTextActivity.LiveRoomRelationID, title_list.get(id).getOrganizationName());
                SharedPreferencesUtils.put("titleCode" + LiveTextActivity.LiveRoomRelationID, title_list.get(id).getOrganizationCode());
                title = title_list.get(id).getOrganizationCode();
                // The list is cleared only when the chosen name differs from the shown label.
                // Picking the same organization again keeps the items and fetches newer ones from
                // the first id. Switching from "全部" to another organization clears the list, so
                // startID becomes 0.
                if (!exchangeTitle.getText().toString().equals(titleName)) {
                    textList.clear();
                }
                exchangeTitle.setText(titleName);
                exchangeContent.setText("您将收到" + titleName + "产品的建议");
                if (textList.size() > 0) {
                    startID = textList.get(0).getId();
                } else {
                    startID = 0;
                }
                UpOrDown = 1;
                // Fetches for the new filter before closing, so the reply is handled even though
                // the popup is gone.
                initHttp(title);
                closePopupWindow();
            }
        });

    }

    /**
     * Nulls selectExchange after dismissing, so a second call does nothing; the window dimming is
     * undone here as well as in the dismiss listener.
     */
    private void closePopupWindow() {
        if (selectExchange != null && selectExchange.isShowing()) {
            selectExchange.dismiss();
            selectExchange = null;
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 1f;
            params.dimAmount = 1f;
            getActivity().getWindow().setAttributes(params);
        }
    }

    private void initData() {
        HashMap<String, String> params = Api.getPublicParams("LiveTextFeedFragment");
        // Requests the organization list; its reply arrives in handler as what 1 and opens the
        // popup.
        NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://app.example/MarketInfo/MarketInfo/GetOrganization", handler, params, 1);
    }

    /**
     * 开启一个定时器 获取最新数据
     */

    Timer timer = new Timer();

    /**
     * Used only to schedule MyRunable; it takes the looper of the thread that creates the
     * fragment.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    /**
     * Polls every 10 s. It reschedules only while the saved position equals id. onResume reads id
     * from the saved position before the first tick.
     */
    class MyRunable implements Runnable {
        @Override
        public void run() {
            // When textList is empty, startID keeps its previous value.
            if (textList.size() > 0) {
                startID = textList.get(0).getId();
            }
            int position = SharedPreferencesUtils.getStatus("position" + LiveTextActivity.LiveRoomRelationID, 0);
            // If the saved position stops matching id, the chain ends and restarts only on the
            // next onResume.
            if (position == id) {
                initHttp(title);
                mhandler.postDelayed(myRunable, 10000);//每隔10s执行
            }
        }
    }

    MyRunable myRunable;

    /**
     * Reloads id from the saved position and posts the first poll 10 s later; onPause removes it.
     * If the page is still shown and 2 or more seconds have passed, it starts a new display period
     * and reports its start 1.5 s later.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (myRunable == null) {
            myRunable = new MyRunable();
        }
        id = SharedPreferencesUtils.getStatus("position" + LiveTextActivity.LiveRoomRelationID, 0);
        mhandler.postDelayed(myRunable, 10000);//每隔10s执行
        if (isShow) {
            if (System.currentTimeMillis() / 1000 - startTime > 1.5) {
                startTime = (System.currentTimeMillis() / 1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (datas != null) {
                            datas.dataSatistic_suggest("文字直播间", "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "建议", startTime + "", "", "", "");
                        }
                    }
                }, 1500);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while paused, then reports the display period with the same 2-second rule
        // as setUserVisibleHint.
        mhandler.removeCallbacks(myRunable);
        if (isShow) {
            endTime = (System.currentTimeMillis() / 1000);
            if (datas != null && startTime != 0 && endTime - startTime > 1.5) {
                datas.dataSatistic_suggest("文字直播间", "CharacterRoom", LiveTextActivity.LiveRoomRelationName, "建议", startTime + "", "" + (endTime - startTime), endTime + "", "");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        textList.clear();
    }

    /**
     * Shared reply handler: what 1 carries the organization list and what 2 carries a feed page,
     * both as JSON text in msg.obj.
     */
    Handler handler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            switch (msg.what) {
                case 1:
                    LiveTextFeedFragment.this.stopProgressDialog();
                    LogUtil.w(TAG, "LiveTextFeedFragmen::onSuccess返回数据：" + msg.obj.toString());
                    listAll = JSON.parseArray(msg.obj.toString(), FeedExchange.class);
                    Log.d(TAG, "onSuccess: " + listAll.toString());
                    // Both branches give the same result: "全部" first, then each organization whose
                    // getIsOpenTimelySuggest() is 1. For example, flags 1, 0, 1 give three rows.
                    if (title_list.size() == 0) {
                        FeedExchange exchangeAll = new FeedExchange();
                        exchangeAll.setOrganizationName("全部");
                        exchangeAll.setOrganizationCode("QUANBU");
                        title_list.add(exchangeAll);
                        for (int i = 0; i < listAll.size(); i++) {
                            if (listAll.get(i).getIsOpenTimelySuggest() == 1) {
                                title_list.add(listAll.get(i));
                            }
                        }
                    } else {
                        title_list.clear();

                        FeedExchange exchangeAll = new FeedExchange();
                        exchangeAll.setOrganizationName("全部");
                        exchangeAll.setOrganizationCode("QUANBU");
                        title_list.add(exchangeAll);

                        for (int i = 0; i < listAll.size(); i++) {
                            if (listAll.get(i).getIsOpenTimelySuggest() == 1) {
                                title_list.add(listAll.get(i));
                            }
                        }
                    }

                    // The popup is built after the list, so its adapter sees the new rows.
                    initSelectExchange(getActivity());
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    Log.d(TAG, "!!!onSuccess: " + msg.obj.toString());
                    // An empty body completes the refresh indicator and returns early, without
                    // notifying the adapter.
                    if (msg.obj.toString() == null || msg.obj.toString().equals("")) {
                        expand.onRefreshComplete();
                        return;
                    }
                    final ArrayList<TextLiveFeedBean> textLiveFeedBeen = (ArrayList<TextLiveFeedBean>) JSON.parseArray(msg.obj.toString(), TextLiveFeedBean.class);
                    // The refresh indicator is completed one second later through a fresh Handler.
                    if (refresh == 1) {
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                expand.onRefreshComplete();
                            }
                        }.sendEmptyMessageDelayed(0, 1000);

                        // Items are merged only when the reply is not empty and a ShowRedPoint has
                        // been set; otherwise the list is left as it was.
                        if (textLiveFeedBeen.size() > 0) {
                            if (mRedPoint != null) {
                                // Reads the last stored id for the first item's organization,
                                // defaulting to "1", and parses it as an int.
                                int id = Integer.parseInt(SharedPreferencesUtils.getString("textfeed" + LiveTextActivity.LiveRoomRelationID + textLiveFeedBeen.get(0).getOrganizationCode(), "1"));
                                SharedPreferencesUtils.getString("title" + LiveTextActivity.LiveRoomRelationID, "QUANBU");
                                Log.d(TAG, "onSuccess+id****: " + (textLiveFeedBeen.get(0).getId() + "****" + id));
                                // If the first id matches the stored one, the items are added
                                // with no red point. Otherwise the new id and code are stored and
                                // the red point is shown. Either way, items go before the current
                                // first item of textList.
                                if (textLiveFeedBeen.get(0).getId() == id) {
                                    // Both branches put the new page ahead of any held items; on
                                    // an empty list, plain addAll gives the same order.
                                    if (textList.size() == 0) {
                                        textList.addAll(textLiveFeedBeen);
                                    } else if (textList.size() > 0) {
                                        textList.addAll(0, textLiveFeedBeen);
                                    }
                                } else {
                                    SharedPreferencesUtils.put("textfeed" + LiveTextActivity.LiveRoomRelationID + textLiveFeedBeen.get(0).getOrganizationCode(), textLiveFeedBeen.get(0).getId() + "");
                                    SharedPreferencesUtils.put("title" + LiveTextActivity.LiveRoomRelationID, textLiveFeedBeen.get(0).getOrganizationCode());
                                    mRedPoint.showPoint();
                                    if (textList.size() == 0) {
                                        textList.addAll(textLiveFeedBeen);
                                    } else if (textList.size() > 0) {
                                        // Parses the body again into a new list and puts it first,
                                        // the same content as textLiveFeedBeen.
                                        ArrayList<TextLiveFeedBean> temp = (ArrayList<TextLiveFeedBean>) JSON.parseArray(msg.obj.toString(), TextLiveFeedBean.class);
                                        textList.addAll(0, temp);
                                    }
                                }
                            }

                        }
                    }

                    // Runs for every non-empty what-2 reply, whether or not items were added.
                    feedAdapter.notifyDataSetChanged();
                    break;
            }
        }

        // These three callbacks pass the message to CommonHandler and add no work of their own.
        @Override
        public void onError(Message msg) {
            super.onError(msg);
        }

        @Override
        public void onFail(Message msg) {
            super.onFail(msg);
        }

        @Override
        public void onCommon(Message msg) {
            super.onCommon(msg);
        }
    };

}
