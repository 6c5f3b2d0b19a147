/*
 * Shows a pull-to-refresh list of live rooms under a title and a back button. onCreate inflates
 * the layout, initView finds the views and registers this activity as the click, refresh and item
 * listener, and initDate binds a LiveRoomAdapter to listLive. Both pull gestures only close their
 * spinner after a fixed delay, no data is fetched in this class, and item taps do nothing.
 */
package com.dorvelor.mobileapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.LiveRoomAdapter;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.view.MyListView;
import com.dorvelor.mobileapp.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveRoomActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{
    private TextView tvTitle;
    private ImageButton back;
    private PullToRefreshLayout refreshLayout;
    private MyListView lvLive;
    private LiveRoomAdapter adapter;
    /**
     * Starts empty and is the list handed to LiveRoomAdapter in initDate.
     */
    private List<Map> listLive = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_liveroom_myx));
        initView();
        // initView must run first, because initDate sets the adapter on lvLive, which is only
        // looked up there.
        initDate();
    }
    private void initDate() {
        adapter = new LiveRoomAdapter(this,listLive);
        lvLive.setAdapter(adapter);
    }
    private void initView() {
        refreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh);
        tvTitle = (TextView)findViewById(R.id.title);
        back = (ImageButton) findViewById(R.id.back);
        lvLive = (MyListView) findViewById(R.id.lv_live);

        tvTitle.setText(R.string.liveroomtext);
        back.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        lvLive.setOnItemClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The Handler binds to the looper of the thread that calls onRefresh, so handleMessage
        // runs on that thread 5000 ms later and ends the refresh with state 0.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);
            }

        }.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Same delayed close as onRefresh, but for the load-more spinner.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(0);
            }

        }.sendEmptyMessageDelayed(0, 5000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters networkChangeReceiver, a field of the base activity, after the base teardown
        // has run.
        unregisterReceiver(networkChangeReceiver);
    }
}
