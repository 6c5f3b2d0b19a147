/*
 * Shows a pull-to-refresh list of activity entries loaded from the advertisement endpoint with Id
 * "2", and opens a destination when an entry is tapped. onCreateView inflates the layout, binds
 * the list and adapter in initView, then calls initHttp; pull-down calls initHttp again. One
 * handler receives both the list response (what 1), which replaces the contents of entity, and the
 * click-count response (what 2), which is only logged. onItemClick reads the tapped entry's flag,
 * jumptype and jumpname to choose between an ended-activity toast, a web detail page, a main-tab
 * switch or another activity.
 */
package com.dorvelor.mobileapp.fragment.livetext;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.ExerciseActivity;
import com.dorvelor.mobileapp.activity.InformationActivity;
import com.dorvelor.mobileapp.activity.InvestClassRoomActivity;
import com.dorvelor.mobileapp.activity.LiveActivty;
import com.dorvelor.mobileapp.activity.WebActivity;
import com.dorvelor.mobileapp.adapter.DoingsAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.DoingsBean;
import com.dorvelor.mobileapp.bean.home.BannerBean;
import com.dorvelor.mobileapp.gson.GsonUtils;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.MyPulltoRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2  {

    private static final String TAG = "ExercisetextFragment";
    private List<DoingsBean> doingsBeen;
    public static LinearLayout send_layout;

    /**
     * Static, so each instance's initView overwrites them; the handler updates whichever list view
     * and adapter were assigned last.
     */
    public static DoingsAdapter doingsAdapter;
    public static MyPulltoRefreshListView listView;

    View inflate;
    /**
     * Backs doingsAdapter and is cleared and refilled in place, so the adapter keeps the same list
     * object.
     */
    List<BannerBean.EntityBean> entity = new ArrayList<>();

    /**
     * initView must come before initHttp, because the response handler uses listView and
     * doingsAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate =inflater.inflate(R.layout.fragment_doing, null);
        initView();
        initHttp();
        return inflate;
    }

    /**
     * Adds Id "2" to the shared public parameters; the response comes back to handler tagged 1.
     */
    private void initHttp() {
        HashMap<String, String> params = Api.getPublicParams(TAG);
        params.put("Id","2");
        Log.v(TAG, "加密后的字符串：" + params);
        NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://app.example/News/GetAdvertisement", handler, params,1);
    }

    /**
     * 获取点击量
     */
    private void getClickCount(int id) {
            // Sends the entry ID with the public parameters; the reply is tagged 2 and only
            // written to the log.
            HashMap<String, String> params = Api.getPublicParams(TAG);
            params.put("Id", id + "");
            NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://app.example/ActivityManage/GetClickCount", handler, params, 2);

    }

    /**
     * Dispatches on msg.what: 1 is the activity list, 2 is the click count.
     */
    public Handler handler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            String s = msg.obj.toString();
            switch (msg.what) {
                case 1:
                    //解析活动列表数据
                    try {
                        BannerBean bannerBean = GsonUtils.fromJson(msg.obj.toString(), BannerBean.class);

                        // The shown entries are replaced by the returned ones on each load, so a
                        // pull-down does not repeat them.
                        entity.clear();
                        entity.addAll(bannerBean.getEntity());
                        doingsAdapter.notifyDataSetChanged();

                        // On success, the refresh indicator closes one second later; on a parse
                        // failure, the catch block closes it at once.
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                listView.onRefreshComplete();
                            }
                        }.sendEmptyMessageDelayed(0, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listView.onRefreshComplete();
                    }
                    break;
                case 2:
                    Log.d(TAG, "onSuccess: "+msg.obj.toString());
                    break;
            }

        }
    };

    private void initView() {
        listView= (MyPulltoRefreshListView) inflate.findViewById(R.id.live_listview);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        doingsAdapter = new DoingsAdapter(entity, getActivity());
        listView.setAdapter(doingsAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    private void toastMsg(final String msg){
        if (msg != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
    /**
     * Entries with flag 3 only show an ended toast. Otherwise jumptype "1" opens a built detail
     * URL, "2" routes by jumpname, "3" treats jumpname as the URL, and any other value does
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int mpos, long l) {
//        去除头部占位后，其他落对应实体的下标
        if (entity.get(mpos - 1).getFlag() == 3) {
            ToastUtils.show("该活动已结束！");
        } else {

            // The detail URL appends the shared query string plus clsid as both cid and id. The
            // share title and description fall back to fixed text when null, and tag "101" goes to
            // WebActivity with the map.
            if (entity.get(mpos - 1).getJumptype().equals("1")) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                Map<String, Object> map = new HashMap<>();
                map.put("url", "http://web.example/views/others/detail.html" + Api.getStringParams() + "&cid=" + entity.get(mpos - 1).getClsid() + "&id=" + entity.get(mpos - 1).getClsid());
                Log.d(TAG, "onItemClick: " + "http://web.example/views/others/detail.html" + Api.getStringParams() + "&cid=" + entity.get(mpos - 1).getClsid() + "&id=" + entity.get(mpos - 1).getClsid());
                map.put("title", "活动详情");
                if (entity.get(mpos - 1).getAdname() != null) {
                    map.put("shareTitle", entity.get(mpos - 1).getAdname());
                } else {
                    map.put("shareTitle", "活动");
                }
                if (entity.get(mpos - 1).getDescription() != null) {
                    map.put("description", entity.get(mpos - 1).getDescription());

                } else {
                    map.put("description", "满足你的知识储备");
                }
                intent.putExtra("tag", "101");
                intent.putExtra("map", (Serializable) map);
                startActivity(intent);
            } else if (entity.get(mpos - 1).getJumptype().equals("2")) {
                // YS, JY_* and FX switch the main tab to 0, 2 and 3 and finish this activity,
                // while ZX switches to tab 1 without finishing. FX_TZKT does nothing, and the
                // remaining names open a fixed activity; unmatched names do nothing.
                if (entity.get(mpos - 1).getJumpname().equals("YS")) {
                    App.mainTabActivity.setJumpView(0);
                    getActivity().finish();
                } else if (entity.get(mpos - 1).getJumpname().equals("ZX")) {
                    App.mainTabActivity.setJumpView(1);
                } else if (entity.get(mpos - 1).getJumpname().equals("JY_QL")) {
                    App.mainTabActivity.setJumpView(2);
                    getActivity().finish();
                } else if (entity.get(mpos - 1).getJumpname().equals("JY_YDYL")) {
                    App.mainTabActivity.setJumpView(2);
                    getActivity().finish();
                } else if (entity.get(mpos - 1).getJumpname().equals("JY_JGS")) {
                    App.mainTabActivity.setJumpView(2);
                    getActivity().finish();
                } else if (entity.get(mpos - 1).getJumpname().equals("JY_YGS")) {
                    App.mainTabActivity.setJumpView(2);
                    getActivity().finish();
                } else if (entity.get(mpos - 1).getJumpname().equals("FX")) {
                    App.mainTabActivity.setJumpView(3);
                    getActivity().finish();
                } else if (entity.get(mpos - 1).getJumpname().equals("FX_TZKT")) {
                   //投资课堂：不做处理
                } else if (entity.get(mpos - 1).getJumpname().equals("FX_XSXY")) {

                    // Opens the class-room screen with tag "72" and a fixed title.
                    Intent intent = new Intent(getActivity(), InvestClassRoomActivity.class);
                    intent.putExtra("tag", "72");
                    intent.putExtra("title", "新手学院");
                    startActivity(intent);
                } else if (entity.get(mpos - 1).getJumpname().equals("FX_ZXZQ")) {
                    go(getActivity(), InformationActivity.class);
                } else if (entity.get(mpos - 1).getJumpname().equals("FX_ZBDT")) {
                    go(getActivity(), LiveActivty.class);
                } else if (entity.get(mpos - 1).getJumpname().equals("WD_HD")) {
                    go(getActivity(), ExerciseActivity.class);
                }
            } else if (entity.get(mpos - 1).getJumptype().equals("3")) {
                // The jumpname itself is passed as the page URL, with the same title, share-title
                // and description fallbacks as jumptype "1".
                Intent intent = new Intent(getActivity(), WebActivity.class);
                Map<String, Object> maps = new HashMap<>();
                maps.put("url", entity.get(mpos - 1).getJumpname());
                maps.put("title", "活动详情");
                if (entity.get(mpos - 1).getAdname() != null) {
                    maps.put("shareTitle", entity.get(mpos - 1).getAdname());
                } else {
                    maps.put("shareTitle", "活动");
                }
                if (entity.get(mpos - 1).getDescription() != null) {
                    maps.put("description", entity.get(mpos - 1).getDescription());

                } else {
                    maps.put("description", "满足你的知识储备");
                }

                intent.putExtra("tag", "101");
                intent.putExtra("map", (Serializable) maps);
                startActivity(intent);
            }
        }


    }

    /**
     * Reloads the full list; the what 1 handler replaces the entries, so nothing is appended
     * twice.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        initHttp();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
