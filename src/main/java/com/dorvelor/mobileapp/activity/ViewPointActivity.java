/*
 * Shows a pull-to-refresh list of chief viewpoint entries, fetched page by page from the server. A
 * locally cached copy of the last list is shown while the first request is in flight. onCreate
 * binds the cached list and then requests the first page. mHandler's onSuccess either replaces the
 * list (pageindex 1) or appends to it, and onDestroy writes up to 50 entries back to the cache.
 * list_viewpoint is the one list shared by the adapter, paging and item clicks. Tapping an entry
 * compares the logged-in user's level with the entry's grade, then opens the video page, an
 * upgrade prompt or the login page.
 */
package com.dorvelor.mobileapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.ViewPointAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.ViewPointBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.cache.JSONSerializer;
import com.dorvelor.mobileapp.dialog.GeneralDialog;
import com.dorvelor.mobileapp.gson.GsonUtils;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.MyPulltoRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首席观点模块
 */

public class ViewPointActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private ViewPointAdapter adapter;
    private MyPulltoRefreshListView listView;
    private LinearLayout layout_error;
    /**
     * Backing list for the adapter: getCache replaces it, a page-1 response clears and refills it,
     * and later pages append to it.
     */
    private List<ViewPointBean.EntityBean> list_viewpoint = new ArrayList<ViewPointBean.EntityBean>();
    /**
     * Only decides whether a response replaces the list (value 1) or extends it; the server page
     * itself is chosen by the last entry's id.
     */
    private int pageindex = 1;
    private ViewPointBean viewPointBean;
    private ACache mCache;
    private static final String TAG = "ViewPointActivity";
    private GeneralDialog menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_reference));
        mCache = ACache.get(this);
        initView();
        // Without network nothing is requested and the cache is not shown; the error layout stays
        // up until a tap retries.
        if (App.isNetworkAvailable()) {
            // The cached list is bound first so the screen has content during the request; a
            // successful page-1 response then replaces it.
            getCache();
        initDate("");
        } else {
            listView.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);
        }


    }

    private void getCache() {
        // Same key that onDestroy writes; null when nothing has been cached yet, which skips the
        // whole step.
        String text = mCache.getAsString("viewpoint");
        if (text != null) {
            Type mType = new TypeToken<ArrayList<ViewPointBean.EntityBean>>() {
            }.getType();
            // The list is cleared before parsing, so a malformed cache entry leaves it empty and,
            // with the exception swallowed, no adapter is set until the first response.
            list_viewpoint.clear();
            try {
                Gson gson = new Gson();
                // The field now points to a new list, and the adapter created next holds that same
                // object, so later clear and addAll calls change what the adapter shows.
                list_viewpoint = (List) GsonInstrumentation.fromJson(gson, text, mType);
                adapter = new com.dorvelor.mobileapp.adapter.ViewPointAdapter(ViewPointActivity.this, list_viewpoint);
                listView.setAdapter(adapter);
            } catch (Exception e) {

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首席观点页面"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首席观点页面");
    }

    /**
     * 设置监听
     */
    private void initView() {
        setTitle("首席观点");
        listView = (MyPulltoRefreshListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        layout_error = (LinearLayout) findViewById(R.id.error);
        layout_error.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void initDate(String mId) {
        HashMap<String, String> params = Api.getPublicParams(TAG);
        // An empty id means the first page: only the public params and pagesize are sent, with no
        // page parameter.
        if (!mId.equals("")) {
            params.put("page", mId);
        }
        params.put("pagesize", "15");//每次取15条记录
        LogUtil.w(TAG, "传参：" + params.toString());
        NetWorkHelper.getHelper(this).doStringRequestWithParams("http://iapp.lender.example/News/GetChiefViewpoint", mHandler, params);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error:
                // Retries only once the network is back; pageindex is reset so the response
                // replaces the list instead of appending.
                if (App.isNetworkAvailable()) {
                    listView.setVisibility(View.VISIBLE);
                    layout_error.setVisibility(View.GONE);
                    pageindex = 1;
                    initDate("");
                }

                break;
        }
    }

    private Handler mHandler = new CommonHandler(this) {
        @Override
        public void onSuccess(Message msg) {
            LogUtil.w(TAG, "首席观点模块接口 " + msg.obj.toString());
            try {
                viewPointBean = GsonUtils.fromJson(msg.obj.toString(), ViewPointBean.class);
                // A status other than 1, or any parse or field error, shows the no-data toast and
                // leaves the list as it was.
                if (viewPointBean.getStatus() == 1){
                    if (pageindex == 1) {
                        list_viewpoint.clear();
                        list_viewpoint.addAll(viewPointBean.getEntity());
                        adapter = new com.dorvelor.mobileapp.adapter.ViewPointAdapter(ViewPointActivity.this, list_viewpoint);
                        listView.setAdapter(adapter);
                    } else {
                        list_viewpoint.addAll(viewPointBean.getEntity());
                        // Appending to the list the adapter already holds needs only a change
                        // notification; this relies on an adapter created by getCache or by a
                        // page-1 response.
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    ToastUtils.show("暂无数据！");
                }

            } catch (Exception e) {
                ToastUtils.show("暂无数据！");
            }

        }

        @Override
        public void onFail(Message msg) {
            super.onFail(msg);
        }

        @Override
        public void onCommon(Message msg) {

            super.onCommon(msg);
            // Runs after every response; the refresh indicator is closed one second later through
            // this new handler.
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
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Example: with 65 entries only indices 0 to 49 are cached; with 0 entries the cache is
        // left untouched, so an empty screen never wipes the stored list.
        if (list_viewpoint.size() > 50) {
            List<ViewPointBean.EntityBean> list_array = new ArrayList<ViewPointBean.EntityBean>();
            for (int i = 0; i < 50; i++) {
                list_array.add(list_viewpoint.get(i));
            }
            mCache.put("viewpoint", JSONSerializer.serialize(list_array));
        } else if (list_viewpoint.size() != 0) {
            mCache.put("viewpoint", JSONSerializer.serialize(list_viewpoint));
        }
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //刷新
        pageindex = 1;
        initDate("");

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        //加载更多
        pageindex++;
        // A load-more before anything is loaded falls back to the first page; otherwise the last
        // entry's id is sent as the page parameter so the server continues after it.
        if (list_viewpoint == null || list_viewpoint.size() == 0) {
            pageindex = 1;
            initDate("");
        } else {
            initDate(list_viewpoint.get(list_viewpoint.size() - 1).getId());
        }


    }

    /**
     * 申请拨打电话权限
     */
    public void setCompetence() {
        String permission = Manifest.permission.CALL_PHONE;
        showCompetence(permission);
    }


    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The dialog closes for any button; only the service button acts.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.service:
                        // Requests the call permission, but the call below starts only if the
                        // permission is already granted at this moment, so a first-time grant
                        // needs a second tap.
                        setCompetence();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-55550100"));

                        if (ActivityCompat.checkSelfPermission(ViewPointActivity.this, Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int mpos, long id) {
        //空等级和等级"0"一律视为1
        if (UserManager.getInstance().isLogin()) {
            // Example: a level of "" or "0" gives 1 and "3" gives 3; an entry with grade 2 then
            // opens for level 3 but shows the upgrade dialog for level 1.
            int nLevel = UserManager.getInstance().getLoginUser().getUserLevel().equals("") ?
                    1 : (UserManager.getInstance()
                    .getLoginUser().getUserLevel().equals("0") ? 1 :
                    Integer.parseInt(UserManager.getInstance().getLoginUser().getUserLevel()));
            // mpos is one ahead of the list index because the pull-to-refresh list counts its
            // header row at position 0, so the first entry arrives as mpos 1.
            if (nLevel >= Integer.parseInt(list_viewpoint.get(mpos - 1).getGrade())) {
                // An entry with a missing or empty body has no video to play, so only the toast is
                // shown.
                if (list_viewpoint.get(mpos - 1).getBody() != null && !list_viewpoint.get(mpos - 1).getBody().equals("")) {
                    Intent intent = new Intent(this,ViewPointVideoActivity.class );
                    intent.putExtra("URL", list_viewpoint.get(mpos - 1).getBody());
                    intent.putExtra("Title", list_viewpoint.get(mpos - 1).getTitle());
                    startActivity(intent);
                }else{
                    ToastUtils.show("此首席观点不支持视频");
                }
            } else {
                // Kept in a field so itemsOnClick can dismiss it.
                menuWindow = new GeneralDialog(this, itemsOnClick);
                menuWindow.setTitle("升级会员");
                menuWindow.setContent("尊敬的会员,请联系客服提升您的会员等级后,继续查看该内容");
                menuWindow.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
            }
        } else {
            // Users who are not logged in go to login whatever the entry's grade.
            go(this, LoginActivity.class);
        }
    }
}
