/*
 * Lists reference articles with pull-to-refresh and gates each article by the user's level. With a
 * network, onCreate first shows the JSON cached under "reference", then requests fresh data; each
 * success overwrites that cache and rebuilds the adapter. Without a network, an error panel
 * replaces the list, and tapping it retries once the network is back. Tapping an item opens the
 * article when the user's level reaches its grade, and sends a logged-out user to login. Otherwise
 * it shows an upgrade dialog whose service button dials a number only if CALL_PHONE is already
 * granted.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.ReferenceAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.ReferenceBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.dialog.GeneralDialog;
import com.dorvelor.mobileapp.gson.GsonUtils;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.view.MyPulltoRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 内参
 */
public class ReferenceActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = "ReferenceActivity";

    private MyPulltoRefreshListView listView;
    private ReferenceAdapter adapter;
    private LinearLayout layout_error;
    /**
     * Replaced, not appended to, by each cached or fresh parse. Its indices sit one below the list
     * positions reported to onItemClick.
     */
    private List<ReferenceBean.EntityBean> list_reference = new ArrayList<>();
    private ReferenceBean referenceBean;
    /**
     * Created anew for each upgrade prompt in onItemClick; itemsOnClick dismisses it, so that
     * listener assumes a dialog has been shown.
     */
    private GeneralDialog menuWindow;                         // 弹出功能框

    /**
     * 设置缓存
     */
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_reference));
        // 缓存
        mCache = ACache.get(this);
        initView();
        if (App.isNetworkAvailable()) {
            // The cached copy is shown first so the list isn't empty while the request runs; if
            // nothing is cached, the list stays without an adapter until the response arrives.
            getCache();
            initDate();
        } else {
            listView.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取缓存
     */
    private void getCache() {
        String jsonStr = mCache.getAsString("reference");
        if (jsonStr != null) {
            referenceBean = GsonUtils.fromJson(jsonStr, ReferenceBean.class);
            list_reference = referenceBean.getEntity();
            adapter = new ReferenceAdapter(this, list_reference);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("示例内参页面"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("示例内参页面");
    }

    /**
     * 初始化数据
     */
    private Handler mHandler = new CommonHandler(this) {
        @Override
        public void onSuccess(Message msg) {
            LogUtil.w(TAG, "内参模块接口 " + msg.obj.toString());
            //存储数据到缓存
            mCache.put("reference", msg.obj.toString());
            referenceBean = GsonUtils.fromJson(msg.obj.toString(), ReferenceBean.class);
            list_reference = referenceBean.getEntity();
            adapter = new ReferenceAdapter(ReferenceActivity.this, list_reference);
            listView.setAdapter(adapter);
        }

        @Override
        public void onFail(Message msg) {
            super.onFail(msg);
        }

        @Override
        public void onCommon(Message msg) {
            super.onCommon(msg);
            // Clears the pull-to-refresh indicator one second after any outcome, using a Handler
            // bound to the calling thread's looper.
            new Handler() {
                @Override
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

    private void initView() {
        setTitle("示例内参");
        listView = (MyPulltoRefreshListView) findViewById(R.id.listview);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh is left empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        layout_error = (LinearLayout) findViewById(R.id.error);
        // The click on this panel is routed to onClick's R.id.error case, which retries the
        // request.
        layout_error.setOnClickListener(this);
    }

    private void initDate() {
        HashMap<String, String> hashMap = Api.getPublicParams(TAG);
        NetWorkHelper.getHelper(this).doStringRequestWithParams("http://api.example/News/GetSecretNews", mHandler, hashMap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error:
                // Still offline means nothing changes and the error panel stays visible.
                if (App.isNetworkAvailable()) {
                    listView.setVisibility(View.VISIBLE);
                    layout_error.setVisibility(View.GONE);
                    initDate();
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
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        initDate();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    //检测拨打电话的权限
    public void setCompetence() {
        String permission = Manifest.permission.CALL_PHONE;
        showCompetence(permission);
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {  //实现dialog的点击事件
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {

                case R.id.service:  //客服
                    setCompetence();
                    // "android.intent.action.CALL" places the call directly instead of opening the
                    // dialer, which is why the CALL_PHONE permission is checked below.
                    Intent intent = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:010-00000000"));//联系客服电话
                    // This check runs right after setCompetence, without waiting for any result,
                    // so the call is placed only if the permission is already granted at this
                    // moment; otherwise this tap does nothing.
                    if (ActivityCompat.checkSelfPermission(ReferenceActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // 没有拨打电话的权限时不拨号
                    } else {
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UserManager.getInstance().isLogin()) {  //登录状态
            // An empty level or "0" counts as level 1, e.g. "" gives 1, "0" gives 1 and "3" gives
            // 3. Any other non-numeric text makes parseInt throw NumberFormatException.
            int usergrate = UserManager.getInstance().getLoginUser().getUserLevel().equals("") ? 1 :
                    UserManager.getInstance().getLoginUser().getUserLevel().equals("0") ? 1 :
                            Integer.parseInt(UserManager.getInstance().getLoginUser().getUserLevel());
            // List positions are one ahead of list_reference, so position 1 maps to index 0. The
            // article grade is parsed the same way and throws on non-numeric text.
            int z = Integer.parseInt(list_reference.get(position - 1).getGrade());

            // For example, a user at level 2 can open a grade-2 article but gets the upgrade
            // dialog for grade 3.
            if (usergrate >= z) {  //用户的等级>=文章等级
                //直接跳转内参文章详情页面
                Intent intent = new Intent(this, ReferenceEnterActivity.class);
                intent.putExtra("id", list_reference.get(position - 1).getTid());
                intent.putExtra("title", list_reference.get(position - 1).getName());
                startActivity(intent);
            } else {  //用户的等级<文章等级
                //弹出窗口->升级会员
                menuWindow = new GeneralDialog(this, itemsOnClick);
                menuWindow.setTitle("升级会员");
                menuWindow.setContent("尊敬的会员,请联系客服提升您的会员等级后,继续查看该内容");
                //显示窗口
                menuWindow.showAtLocation(ReferenceActivity.this.findViewById(R.id.main), // 设置layout在PopupWindow中显示的位置
                        Gravity.CENTER, 0, 0);
            }
        } else {

            // Logged-out users are sent to login before any level check happens.
            go(this, LoginActivity.class);
        }
    }
}
