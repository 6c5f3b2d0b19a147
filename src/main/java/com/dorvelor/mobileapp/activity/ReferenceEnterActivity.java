/*
 * Shows a paged list of news items for one category, whose id and title arrive as intent extras.
 * When the network is up, it first fills the list from a JSON string cached under "composite_two"
 * plus the id, then requests the first page. Replies come back through mHandler, which replaces or
 * extends the shared list depending on pageindex. Pulling up asks for more items, using the last
 * item's id as a cursor. On destroy it writes up to 50 items back to the cache, and throughout it
 * reports view start and duration times to the static datas callback.
 */
package com.dorvelor.mobileapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.ReferenceEnterAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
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

public class ReferenceEnterActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = "ReferenceEnterActivity";
    private MyPulltoRefreshListView listView;
    private String id, title;
    /**
     * Backing list shown by the adapter; getCache swaps in a new list object and so builds a new
     * adapter around it.
     */
    private List<CompositerBean.EntityBean.ListBean> list = new ArrayList<>();
    private ReferenceEnterAdapter adapter;
    /**
     * A value of 1 means the next successful reply replaces the list; any larger value means the
     * reply is appended.
     */
    private int pageindex = 1;
    private LinearLayout layout_nodata, layout_error;
    /**
     * Seconds since the epoch, from currentTimeMillis divided by 1000.
     */
    long startTime, endTime;
    /**
     * Set when Home is pressed and cleared on an item click; onResume restarts timing only while
     * it is true.
     */
    boolean isBackground = false;
    String MoudleType;

    private HomeWatcher mHomeWatcher;
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_referenceenter));
        mCache = ACache.get(this);
        initView();
        // The cache is read before the request so items can appear while the first page loads.
        // Offline, the list is hidden and the error view is shown, and tapping that view retries
        // through onClick.
        if (App.isNetworkAvailable()) {
            getCache();
            initDate("");
        } else {
            listView.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);
        }
        startTime = System.currentTimeMillis() / 1000;

        // The open event is sent 1.5 s later, and only if a datas callback is registered by then;
        // the duration and end fields are left empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (datas != null) {
                    datas.dataSatistic_internalreference("财讯内参", "MYX-internalreference", "财讯内参", title, startTime + "", "", "", "");
                }
            }
        }, 1500);

        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                isBackground = true;
                endTime = System.currentTimeMillis() / 1000;
                if (datas != null) {
                    // Durations are whole seconds, so more than 1.5 means at least 2; for example,
                    // a start of 100 and an end of 102 report duration "2" and end "102".
                    if (startTime != 0 && (endTime - startTime) > 1.5) {
                        datas.dataSatistic_internalreference("财讯内参", "MYX-internalreference", "财讯内参", title, startTime + "", (endTime - startTime) + "", endTime + "", "");
                    }
                }
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
    }

    private void getCache() {
        // The key matches the one onDestroy writes; a missing entry yields null and leaves the
        // list untouched.
        String jsonStr = mCache.getAsString("composite_two" + id);
        if (jsonStr != null) {
            Type listType = new TypeToken<ArrayList<CompositerBean.EntityBean.ListBean>>() {
            }.getType();
            list.clear();
            try {
                Gson gson = new Gson();
                // Replaces the list object, so the adapter is rebuilt around the new one; a parse
                // failure is only logged and leaves the list already cleared above.
                list = gson.fromJson(jsonStr, listType);
                adapter = new ReferenceEnterAdapter(ReferenceEnterActivity.this, list);
                listView.setAdapter(adapter);
                if (list.size() == 0) {
                    layout_nodata.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.d(TAG, "面对疾风吧 " + list.toString());
            }
        }
    }

    private Handler mHandler = new CommonHandler(this) {
        @Override
        public void onSuccess(Message msg) {
            LogUtil.w(TAG, title + "模块接口 " + msg.obj.toString());
            try {
                CompositerBean compositerBean = GsonUtils.fromJson(msg.obj.toString(), CompositerBean.class);
                // Any status other than 1 shows a toast and keeps the current list; parse errors
                // are caught and only logged.
                if (compositerBean.getStatus() == 1) {
                    // First page: clear and refill, then attach a new adapter. Later pages append
                    // to the same list and only notify the existing adapter.
                    if (pageindex == 1) {
                        list.clear();
                        list.addAll(compositerBean.getEntity().getList());

                        adapter = new ReferenceEnterAdapter(ReferenceEnterActivity.this, list);
                        listView.setAdapter(adapter);
                    } else {
                        list.addAll(compositerBean.getEntity().getList());
                        adapter.notifyDataSetChanged();
                    }
                    // The no-data view follows the list's emptiness after every successful reply.
                    if (list.size() == 0) {
                        layout_nodata.setVisibility(View.VISIBLE);
                    } else {
                        layout_nodata.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show("暂无数据！");
                }
            } catch (Exception e) {
                Log.d(TAG, "面对疾风吧 " + list.toString());
            }
        }

        @Override
        public void onFail(Message msg) {
            super.onFail(msg);
        }

        @Override
        public void onCommon(Message msg) {
            super.onCommon(msg);
            // The refresh indicator is closed one second after the reply, through a new Handler.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    listView.onRefreshComplete();
                }
            };
            handler.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onError(Message msg) {
            super.onError(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mHomeWatcher.startWatch();
        MobclickAgent.onPageStart(title + "页面");
        // Only when returning after Home: the timer restarts and a fresh open event is sent 1.5 s
        // later, as in onCreate.
        if (isBackground) {
            startTime = System.currentTimeMillis() / 1000;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (datas != null) {
                        datas.dataSatistic_internalreference("财讯内参", "MYX-internalreference", "财讯内参", title, startTime + "", "", "", "");
                    }
                }
            }, 1500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHomeWatcher.stopWatch();
        MobclickAgent.onPageEnd(title + "页面");
    }

    private void initView() {
        // id and title come from the launching intent; a null id makes initDate send no request.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        setTitle(title);
        listView = (MyPulltoRefreshListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        adapter = new ReferenceEnterAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        layout_nodata = (LinearLayout) findViewById(R.id.view_nodata);
        layout_error = (LinearLayout) findViewById(R.id.error);
        layout_error.setOnClickListener(this);
    }

    private void initDate(String mId) {
        try {
            if (id != null) {
                HashMap<String, String> params = Api.getPublicParams(TAG);
                params.put("Tid", id);
                // An empty mId requests the first page; otherwise it is sent as "Id", which
                // onPullUpToRefresh fills with the last loaded item's id. A null mId throws on
                // equals, is caught below, and no request is sent.
                if (!mId.equals("")) {
                    params.put("Id", mId);
                }
                params.put("Type", "2");
                // Each request asks for 15 items.
                params.put("pagesize", "15");
                params.put("Status", "1");
                LogUtil.w(TAG, "传参：" + params.toString());
                NetWorkHelper.getHelper(this).doStringRequestWithParams("http://iapp.example/News/GetNewsFlash", mHandler, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error:
                // The retry only runs when the network is back; otherwise the error view stays.
                if (App.isNetworkAvailable()) {
                    listView.setVisibility(View.VISIBLE);
                    layout_error.setVisibility(View.GONE);
                    initDate("");
                }
                break;
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        endTime = System.currentTimeMillis() / 1000;
        if (datas != null) {
            // Same duration rule as the Home handler, here reporting the session end.
            if (startTime != 0 && (endTime - startTime) > 1.5) {
                datas.dataSatistic_internalreference("财讯内参", "MYX-internalreference", "财讯内参", title, startTime + "", (endTime - startTime) + "", endTime + "", "");
            }
        }


        // At most the first 50 items are cached; with 80 loaded, indices 0 to 49 are saved. An
        // empty list writes nothing, so an earlier cache entry survives.
        if (list.size() > 50) {
            List<CompositerBean.EntityBean.ListBean> results = new ArrayList<>();
            for (int i = 0; i < 50; i++) {
                results.add(list.get(i));
            }
            mCache.put("composite_two" + id, JSONSerializer.serialize(results));
        } else if (list.size() != 0) {
            mCache.put("composite_two" + id, JSONSerializer.serialize(list));
        }
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reset to 1 so the reply replaces the list instead of appending.
        pageindex = 1;
        initDate("");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised above 1 so the reply is appended; with nothing loaded yet, it falls back to a
        // first-page request.
        pageindex++;
        if (list != null && list.size() != 0) {
            initDate(list.get(list.size() - 1).getId());
        } else {
            pageindex = 1;
            initDate("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int mpos, long id) {
        // Clearing it means that returning from the detail screen does not restart timing in
        // onResume.
        isBackground = false;
        Map<String, Object> map = new HashMap<>();
        // Adapter positions run one ahead of list indices, so mpos 1 opens list item 0. The detail
        // URL carries this screen's category id and the item's id; a null description is sent as
        // an empty string.
        if (list.size() != 0 && list != null) {
            map.put("url", "http://h5.example/views/others/nc_detail.html" + "" + Api.getStringParams() + "&cid=" + this.id + "&id=" + list.get(mpos - 1).getId());
            map.put("title", "详情");

            map.put("shareTitle", list.get(mpos - 1).getTitle());
            map.put("description", list.get(mpos - 1).getDescription() == null ? "" : list.get(mpos - 1).getDescription());
            map.put("shareUrl", list.get(mpos - 1).getPathurl());

            Intent intent = new Intent(ReferenceEnterActivity.this, WebActivity.class);
            intent.putExtra("map", (Serializable) map);
            startActivity(intent);

        }
    }

    /**
     * Static, so one callback is shared by every instance; null means no statistics are sent.
     */
    static DataSatistic_Internalreference datas;

    public interface DataSatistic_Internalreference {
        /**
         * Callers pass start time, duration and end time as decimal strings, with empty strings
         * for fields not yet known.
         */
        void dataSatistic_internalreference(String categoryIdInterReference, String categoryNameInterReference, String categoryNameMoney, String eventLabelIR, String eventValueOpen, String eventValueClose, String eventValueKeep, String nonInteractionInclude);
    }

    /**
     * Replaces any earlier callback; passing null turns reporting off.
     */
    public static void setDataSatistic_Internalreference(DataSatistic_Internalreference data) {
        datas = data;
    }
}
