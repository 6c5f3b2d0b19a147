/*
 * Shows one news column's paged list, picked by the "id", "flag" and "title" arguments. It fetches
 * pages from a remote endpoint, or rebuilds the list from an ACache entry when offline, and opens
 * a WebActivity detail page when a row is tapped. Requests made by initDate come back through
 * mHandler, which replaces or extends the shared list field and attaches one of two adapters
 * depending on mtype. It also times how long the page stays visible and reports that through the
 * static datas callback, using startTime, endTime, isShow and isBackground, which the visibility,
 * home-press, resume and destroy hooks all share. onDestroy saves up to the first 50 items under
 * "composite_two" + id, the key getCache reads back.
 */
package com.dorvelor.mobileapp.fragment;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.WebActivity;
import com.dorvelor.mobileapp.adapter.CompositerAdapter;
import com.dorvelor.mobileapp.adapter.Compositer_TwoAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.CompositerBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.cache.JSONSerializer;
import com.dorvelor.mobileapp.gson.GsonUtils;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.receiver.HomeWatcher;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.MyPulltoRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own row-click and two-way pull-to-refresh listener; initView registers it on
 * the list view.
 */
@SuppressLint("ValidFragment")
public class CompositeFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    private static final String TAG = "CompositeFragment";

    private View view;
    private MyPulltoRefreshListView listView;
    private String id;//栏目id
    private String mtype;//栏目类型
    private String title;//栏目名称
    private String moduleType;//模块类型
    private CompositerAdapter adapter;
    /**
     * Used in place of adapter whenever mtype is anything other than "1".
     */
    private Compositer_TwoAdapter adapter_two;
    /**
     * Backing data for whichever adapter is attached; getCache swaps in a new list instance and
     * builds a fresh adapter around it.
     */
    private List<CompositerBean.EntityBean.ListBean> list = new ArrayList<>();
    /**
     * When this is 1, the next successful response replaces the list; any other value appends to
     * it.
     */
    private int pageindex = 1;
    private ACache mCache;
    private LinearLayout layout_nodata;
    private HomeWatcher mHomeWatcher;

    boolean isShow = false;//标记当前界面是否用户可视，只有可视时做一次埋点动作
    /**
     * Whole seconds since the epoch, so durations are integer differences: with start 100 and end
     * 101 the 1.5 check fails, while end 102 gives 2 and passes, so in effect at least 2 seconds
     * are needed.
     */
    long startTime;
    long endTime;
    /**
     * Set true by every onResume and by a home press, and cleared by a row click. Hiding the page
     * reports a duration only while it is true.
     */
    boolean isBackground = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view is inflated only when a container is supplied, and it is kept in the view field
        // that initView searches.
        if (container != null) {
            view = inflater.inflate(R.layout.fragment_composite, null);
            return view;
        } else
            return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取栏目id
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        //获取栏目类型
        mtype = bundle.getString("flag");
        title = bundle.getString("title");
        Log.d(TAG, "onCreateView: " + id);
        Log.d(TAG, "onCreateView: " + title);
        // The cache must exist before getCache runs below, and before onDestroy writes to it.
        mCache = ACache.get(getActivity());
        // initView comes first because both the network path and the cache path set adapters on
        // listView.
        initView();
        if (App.isNetworkAvailable()) {
            initDate("");
        } else {
            getCache();
        }
        startTime = System.currentTimeMillis() / 1000;
        mHomeWatcher = new HomeWatcher(getActivity());
        // 设置回调方法
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if (isShow) {
                    Log.d(TAG, "onHomePressed: 后台");
                    isBackground = true;
                    endTime = System.currentTimeMillis() / 1000;
                    // The home press closes the current visible span and reports it only if it ran
                    // longer than 1.5 seconds.
                    if (datas != null && startTime != 0 && endTime - startTime > 1.5) {//保证一次界面显示时间大于1.5秒才会算入统计
                        datas.dataSatistic("资讯专区", "Information-specia", "资讯专区", title, "" + startTime, "" + (endTime - startTime), "" + endTime, "");
                    }
                }
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void getCache() {
        // Same key that onDestroy writes, so each column id gets its own cached list.
        String jsonStr = mCache.getAsString("composite_two" + id);
        if (jsonStr != null) {
            Type listType = new TypeToken<ArrayList<CompositerBean.EntityBean.ListBean>>() {
            }.getType();
            list.clear();
            try {
                Gson gson = new Gson();
                list = gson.fromJson(jsonStr, listType);
                if (mtype.equals("1")) {
                    adapter = new CompositerAdapter(getActivity(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter_two = new Compositer_TwoAdapter(getActivity(), list);
                    listView.setAdapter(adapter_two);
                }
                // A cached empty array shows the no-data view, since the list stays empty.
                if (list.size() == 0) {
                    layout_nodata.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.d(TAG, "面对疾风吧 " + list.toString());
            }
        }
    }

    private void initView() {
        listView = (MyPulltoRefreshListView) view.findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        adapter = new CompositerAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        layout_nodata = (LinearLayout) getView().findViewById(R.id.view_nodata);

    }

    private void initDate(String mId) {
        try {
            // Nothing is requested without a column id. An empty mId asks for the first page;
            // otherwise "Id" carries the last loaded item's id so the server continues after it,
            // 15 items per page. What value 1 routes the reply to case 1 of mHandler.
            if (id != null) {
                HashMap<String, String> map = Api.getPublicParams(TAG);
                map.put("Tid", id);
                if (!mId.equals("")) {
                    map.put("Id", mId);
                }
                map.put("Type", "2");
                map.put("pagesize", "15");
                map.put("Status", "1");

                LogUtil.w(TAG, "传参：" + map.toString());
                NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://iapp.finance-app.example/News/GetNewsFlash",
                        mHandler, map, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d(TAG, "setUserVisibleHint: hahha" + title);
            isShow = true;
            startTime = System.currentTimeMillis() / 1000;
            // The start event goes out 1.5 seconds after the page becomes visible, carrying the
            // startTime stamped just above.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (datas != null) {
                        datas.dataSatistic("资讯专区", "Information-specia", "资讯专区", title, startTime + "", "", "", "");
                    }
                }
            }, 1500);
        } else {
            isShow = false;
            endTime = System.currentTimeMillis() / 1000;
            // Unlike the home-press and destroy paths, a hide is reported only when isBackground
            // is true, so after a row click (which clears it) the span is not reported here.
            if (datas != null && startTime != 0 && endTime - startTime > 1.5 && isBackground) {//保证一次界面显示时间大于1.5秒才会算入统计
                datas.dataSatistic("资讯专区", "Information-specia", "资讯专区", title, "" + startTime, "" + (endTime - startTime), "" + endTime, "");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.w(TAG, "onHiddenChanged:" + hidden);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int mpos, long l) {
        isBackground = false;
        Map<String, Object> mmap = new HashMap<>();
        // Row positions are offset by one from list indexes, so position 1 maps to list.get(0).
        if (list.size() != 0 && list != null) {
            if (mtype.equals("1")) {
                // For mtype "1" the plain detail page is opened, otherwise the flash detail page;
                // both append the column id and the item id.
                mmap.put("url", "http://h5.wealth-portal.example/views/others/detail.html" + Api.getStringParams() + "&cid=" + id + "&id=" + list.get(mpos - 1).getId());
            } else {
                mmap.put("url", "http://h5.wealth-portal.example/views/others/flash_detail.html" + Api.getStringParams() + "&cid=" + id + "&id=" + list.get(mpos - 1).getId());
            }
            mmap.put("title", "详情");
            mmap.put("shareTitle", list.get(mpos - 1).getTitle());
            mmap.put("description", list.get(mpos - 1).getDescription() == null ? "" : list.get(mpos - 1).getDescription());
            mmap.put("shareUrl", list.get(mpos - 1).getPathurl());
            Intent intent = new Intent(getActivity(), WebActivity.class);
            // HashMap is Serializable, which is what lets the whole map travel as one extra.
            intent.putExtra("map", (Serializable) mmap);
            startActivity(intent);
        }
    }

    //处理网络请求
    private Handler mHandler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            switch (msg.what) {
                case 1:
                    LogUtil.w(TAG, "自选专区数据：" + msg.obj.toString());
                    try {
                        CompositerBean compositerBean = GsonUtils.fromJson(msg.obj.toString(), CompositerBean.class);
                        Log.w(TAG, "咨询专区json：" + new Gson().toJson(compositerBean));
                        if (compositerBean.getStatus() == 1) {
                            // A first page rebuilds the adapter for the current mtype. Later pages
                            // only append and notify, which relies on an adapter of the matching
                            // kind having been created by an earlier first page or by the cache.
                            if (pageindex == 1) {
                                list.clear();
                                list.addAll(compositerBean.getEntity().getList());
                                if (mtype.equals("1")) {
                                    adapter = new CompositerAdapter(getActivity(), list);
                                    listView.setAdapter(adapter);
                                } else {
                                    adapter_two = new Compositer_TwoAdapter(getActivity(), list);
                                    listView.setAdapter(adapter_two);
                                }
                            } else {
                                list.addAll(compositerBean.getEntity().getList());
                                if (mtype.equals("1")) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter_two.notifyDataSetChanged();
                                }
                            }
                            // The no-data view is shown or hidden after every successful status-1
                            // response, so it clears once items arrive.
                            if (list.size() == 0) {
                                layout_nodata.setVisibility(View.VISIBLE);
                            } else {
                                layout_nodata.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-1 status leaves the list untouched and only shows a toast.
                            ToastUtils.show("暂无数据！");
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "面对疾风吧 " + list.toString());
                    }
                    break;
                case 2:
                    Log.d(TAG, "onSuccess: start" + msg.obj.toString());
                    break;

                case 3:
                    Log.d(TAG, "onSuccess: end" + msg.obj.toString());
                    break;
            }
        }

        @Override
        public void onFail(Message msg) {
            super.onFail(msg);

        }

        @Override
        public void onCommon(Message msg) {
            super.onCommon(msg);
            // The refresh indicator is closed 1000 ms later through a new Handler, not
            // immediately.
            new Handler() {
                public void handleMessage(Message msg) {
                    listView.onRefreshComplete();
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onError(Message msg) {
            super.onError(msg);

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        mHomeWatcher.startWatch(); //开启home按键监听
        MobclickAgent.onPageStart("资讯专区-" + title);
        //用来处理，用户再次进入可视界面的情况
        if (isBackground && isShow && System.currentTimeMillis() / 1000 - startTime > 1.5) {
            Log.d(TAG, "onResume: 执行" + title);
            startTime = System.currentTimeMillis() / 1000;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (datas != null) {
                        datas.dataSatistic("资讯专区", "Information-specia", "资讯专区", title, startTime + "", "", "", "");
                    }
                }
            }, 1500);
        }
        // Set after the check above, so the first resume after creation never re-stamps the timer.
        isBackground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mHomeWatcher.stopWatch();
        MobclickAgent.onPageEnd("资讯专区-" + title);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull down always restarts from the first page, and the response replaces the list.
        pageindex = 1;
        initDate("");//刷新
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageindex++;
        // With items loaded, the last item's id is the cursor for the next page. With none, paging
        // falls back to a first-page load and pageindex returns to 1.
        if (null != list && list.size() != 0) {
            initDate(list.get(list.size() - 1).getId());//加载更多
        } else {
            pageindex = 1;
            initDate("");//默认初始化
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tearing down the view closes a visible span with the same 1.5-second threshold as the
        // home press.
        if (isShow) {
            endTime = System.currentTimeMillis() / 1000;
            if (datas != null && startTime != 0 && endTime - startTime > 1.5) {//保证一次界面显示时间大于1.5秒才会算入统计
                datas.dataSatistic("资讯专区", "Information-specia", "资讯专区", title, "" + startTime, "" + (endTime - startTime), "" + endTime, "");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Caps the cache at 50 items: 80 loaded items save indexes 0 to 49. An empty list writes
        // nothing, so any earlier cache entry stays.
        if (list.size() > 50) {
            List<CompositerBean.EntityBean.ListBean> list1 = new ArrayList<>();
            for (int i = 0; i < 50; i++) {
                list1.add(list.get(i));
            }
            mCache.put("composite_two" + id, JSONSerializer.serialize(list1));
        } else if (list.size() != 0) {
            mCache.put("composite_two" + id, JSONSerializer.serialize(list));
        }
    }

    //添加一个数据统计接口用来进行数据埋点统计
    public interface DataSatistic {
        void dataSatistic(String groupType, String laneType, String laneId, String laneIdName, String eventId, String screen, String referrer, String params);
    }

    /**
     * Static, so one sink is shared by every instance of this fragment; while it is null, no
     * statistics are sent.
     */
    static DataSatistic datas;

    public static void setDataSatistic(DataSatistic data) {
        datas = data;
    }

}
