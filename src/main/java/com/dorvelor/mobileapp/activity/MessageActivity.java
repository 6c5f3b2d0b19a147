/*
 * Message center that loads the user's messages page by page from the server into a
 * pull-to-refresh list. It routes a tapped message to the screen named by its open type and open
 * URL. Requests go through NetWorkHelper with mHandler as the reply target; request code 1 fetches
 * the message list and code 2 marks a message read. Pulling down clears the list and asks for page
 * 1 again, pulling up asks for the next page, and each list reply appends its items before the
 * adapter is notified.
 */
package com.dorvelor.mobileapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.MessageAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.MessageBean;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.PullToRefreshLayout;
import com.dorvelor.mobileapp.view.PullableListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心页面
 */
public class MessageActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{
    private static final String TAG = "MessageActivity";
    private MessageAdapter adapter;
    private List<MessageBean> message = new ArrayList<>();
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private boolean isPullDownRefresh = true;
    private static final int oneLoadCount = 15;
    /**
     * Sent as the page size; it starts at oneLoadCount, so each request asks for 15 messages.
     */
    private int mCurrentIndex = oneLoadCount;
    /**
     * This 1-based page number is reset to 1 by onRefresh and incremented by onLoadMore.
     */
    private int PageIndex = 1;
    /**
     * Stays false until the first list reply arrives; that first load comes from onCreate rather
     * than a pull, so no finish call is made for it.
     */
    private boolean isfirst = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_message));
        initView();
        initData();
    }
    private void initData() {
        HashMap<String, String> params = Api.getPublicParams("MessageActivity");
        params.put("PageIndex", "" + PageIndex);
        params.put("Pagesize", "" + mCurrentIndex);
        // Request code 1 tells mHandler that this reply is a page of the message list.
        NetWorkHelper.getHelper(this).doStringRequestWithParams("http://api.example/MyMessage/GetMyMessageByUserId", mHandler, params, 1);

    }

    private void initView() {
        setTitle("我的消息");
        showRightButtonImg();
        setImgRight(R.mipmap.my_set);
        listView = (PullableListView) findViewById(R.id.listview_message);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
        adapter = new MessageAdapter(this, message);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:

                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

        }
        return false;
    }

    public void onclickMenuT(View target) {
        go(this, PushSettingActivity.class);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Greys the tapped row's content text so it looks read, in step with the status update
        // sent on the next line.
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setTextColor(Color.parseColor("#8a8a8a"));
        initUpdateMsgStatus(message.get(position).getId());
        Log.d(TAG, "onItemClick: " + message.get(position).getId());
        Map<String, Object> map = new HashMap<>();
        // Open type 1 opens an article page, 2 jumps elsewhere in the app and 3 opens the
        // message's own URL; any other value only marks the message read.
        switch (message.get(position).getOpenType()) {
            case 1: //跳转到文章详情页面
                Intent intent = new Intent(MessageActivity.this, WebActivity.class);
                intent.putExtra("tag", "321");
                // openURL is split on "_" into cid and id, so "12_345" gives cid 12 and id 345.
                // The same detail URL with the common query string is used as both url and
                // shareUrl.
                String[] split = message.get(position).getOpenURL().split("_");
                map.put("url", "http://pages.example/views/others/detail.html" + Api.getStringParams() + "&cid=" + split[0] + "&id=" + split[1]);
                Log.d(TAG, "showNotification: " + "http://pages.example/views/others/detail.html" + Api.getStringParams() + "&cid=" + split[0] + "&id=" + split[1]);
                map.put("title", "详情");
                map.put("shareTitle", message.get(position).getTitle());
                map.put("shareUrl", "http://pages.example/views/others/detail.html" + Api.getStringParams() + "&cid=" + split[0] + "&id=" + split[1]);
                map.put("description", message.get(position).getDetailContent());
                intent.putExtra("map", (Serializable) map);
                startActivity(intent);
                break;
            case 2: //根据推送参数返回主界面对应的tab或打开对应页面
                // Most codes pick a main tab by index through App.mainTabActivity and then close
                // this screen, and the JY_ codes select a sub page before the tab jump. The FX_
                // and WD_ codes open their own screen on top and leave this one open.
                switch (message.get(position).getOpenURL()) {
                    case "SY":
                        App.mainTabActivity.setJumpView(0);
                        MessageActivity.this.finish();
                        break;
                    case "ZX":
                        App.mainTabActivity.setJumpView(1);
                        MessageActivity.this.finish();
                        break;
                    case "JY_QL":
                        App.mainTabActivity.setJumpCurrentItem("0");
                        App.mainTabActivity.setJumpView(2);
                        MessageActivity.this.finish();
                        break;
                    case "JY_YDYL":
                        App.mainTabActivity.setJumpCurrentItem("1");
                        App.mainTabActivity.setJumpView(2);
                        MessageActivity.this.finish();
                        break;
                    case "JY_JGS":
                        App.mainTabActivity.setJumpCurrentItem("3");
                        App.mainTabActivity.setJumpView(2);
                        MessageActivity.this.finish();
                        break;
                    case "JY_YGS":
                        App.mainTabActivity.setJumpCurrentItem("2");
                        App.mainTabActivity.setJumpView(2);
                        MessageActivity.this.finish();
                        break;
                    case "FX":
                        App.mainTabActivity.setJumpView(3);
                        MessageActivity.this.finish();
                        break;
                    case "FX_XSXY":   //新手学院
                        Intent intent2 = new Intent();
                        intent2.setClass(MessageActivity.this, InvestClassRoomActivity.class);
                        intent2.putExtra("tag", "92");
                        intent2.putExtra("title", "新手学院");
                        startActivity(intent2);
                        break;
                    case "FX_ZXZQ":
                        Intent intent3 = new Intent();
                        intent3.setClass(MessageActivity.this, InformationActivity.class);
                        startActivity(intent3);
                        break;
                    case "FX_ZBDT":    //直播动态
                        Intent intent4 = new Intent();
                        intent4.setClass(MessageActivity.this, LiveActivty.class);
                        startActivity(intent4);
                        break;
                    case "WD_HD":
                        Intent intent5 = new Intent();
                        intent5.setClass(MessageActivity.this, ExerciseActivity.class);
                        startActivity(intent5);
                        break;
                }
                break;
            case 3:
                // When openURL is null, only a toast is shown and no page is opened.
                if (message.get(position).getOpenURL() != null) {
                    Log.d(TAG, "onItemClick: " + message.get(position).getOpenURL());

                    Intent intent1 = new Intent(MessageActivity.this, WebActivity.class);
                    intent1.putExtra("tag", "321");
                    map.put("url", message.get(position).getOpenURL());
                    map.put("title", "详情");
                    map.put("shareTitle", message.get(position).getTitle());
                    map.put("description", message.get(position).getDetailContent());
                    intent1.putExtra("map", (Serializable) map);
                    startActivity(intent1);
                } else {
                    ToastUtils.show("敬请期待");
                }

                break;
            default:
                break;
        }

    }
    // 友盟页面统计
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的消息页面");
    }
    // 友盟页面统计
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的消息页面");
    }


    /**
     * The reply comes back with request code 2, which onSuccess accepts without further work.
     */
    private void initUpdateMsgStatus(int id) {
        HashMap<String, String> params = Api.getPublicParams("MessageActivity");
        params.put("Id", "" + id);
        NetWorkHelper.getHelper(this).doStringRequestWithParams("http://api.example/MyMessage/UpdateMsgStatus", mHandler, params, 2);
    }

    private Handler mHandler = new CommonHandler(this) {
        @Override
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            Log.d(TAG, "onSuccess: " + msg.obj.toString());
            if (msg.obj.toString() != null) {
                switch (msg.what) {
                    case 1:
                        // The first reply is the load from onCreate. Later replies close the
                        // refresh spinner when PageIndex is 1, or the load-more spinner otherwise.
                        if (isfirst) {
                            if (PageIndex == 1) {
                                refreshLayout.refreshFinish(0);
                            } else {
                                refreshLayout.loadmoreFinish(0);
                            }
                        }
                        isfirst = true;
                        // The reply is parsed as a JSON array of MessageBean and appended.
                        // onRefresh has already cleared the list, so page 1 replaces the old rows
                        // while later pages extend them.
                        List<MessageBean> messageBeen = JSON.parseArray(msg.obj.toString(), MessageBean.class);
                        message.addAll(messageBeen);

                        // The adapter is notified first, so a refresh that empties the list
                        // also empties the rows shown. An empty total list then shows a toast.
                        adapter.notifyDataSetChanged();
                        if (message.size() == 0) {
                            ToastUtils.show("暂无消息！");
                            return;
                        }
                        Log.d(TAG, "onSuccess: " + message.toString());

                        break;
                    case 2:

                        break;
                }
            } else {
                ToastUtils.show("暂无消息！");
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //刷新--下拉刷新
        message.clear();
        // Because the list is cleared before the request, it stays empty until the reply arrives.
        PageIndex = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {//上拉加载--上拉加载更多
        // After the first page PageIndex becomes 2, and the reply appends the next 15 messages to
        // the list.
        PageIndex++;
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters networkChangeReceiver from the base activity after the base teardown has
        // run.
        unregisterReceiver(networkChangeReceiver);
    }
}
