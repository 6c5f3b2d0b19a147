package com.dorvelor.mobileapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.fragment.FragmentDeal;
import com.dorvelor.mobileapp.fragment.FragmentFind;
import com.dorvelor.mobileapp.fragment.FragmentMine;
import com.dorvelor.mobileapp.fragment.home.FragmentHome;
import com.dorvelor.mobileapp.fragment.optional.FragmentOptionalList;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.service.LiveFeedService;
import com.dorvelor.mobileapp.utils.SharedPreferencesUtils;

/**
 * 主界面：首页、行情、交易、发现、我的五个标签页
 */
public class MainTabActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, LiveFeedService.ShowPop {

    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_market, R.id.main_tab_trade, R.id.main_tab_find, R.id.main_tab_mine};
    /**
     * Read by WebSocketClientService: the quote streams are connected only on tabs 0 and 1.
     */
    public int tabIndex = -1;
    /**
     * Sub-tab of the trade tab, written by FragmentDeal when its page changes.
     */
    public String mCurrentItem = "0";
    private Fragment[] fragments;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_main_tab));
        setTopBarVisibility(View.GONE);
        App.mainTabActivity = this;
        NetWorkHelper.getHelper(this).doStringRequestWithParams(Api.AppToken, tokenHandler, Api.getPublicParams("MainTabActivity"));
        fragments = new Fragment[]{new FragmentHome(), new FragmentOptionalList(), new FragmentDeal(), new FragmentFind(), new FragmentMine()};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            ft.add(R.id.main_tab_content, fragment).hide(fragment);
        }
        ft.commitNow();
        tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        showTab(0);
        LiveFeedService.setPop(this);
        startService(new Intent(this, LiveFeedService.class));
        jump(getIntent().getStringExtra("index"), getIntent().getStringExtra("CurrentItem"));
    }

    /**
     * The client token from Api.AppToken, kept under "token" and sent as Token by every later request.
     */
    private Handler tokenHandler = new CommonHandler(this) {
        @Override
        public void onSuccess(Message msg) {
            Api.Token = msg.obj.toString().replace("\"", "");
            SharedPreferencesUtils.put("token", Api.Token);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        jump(intent.getStringExtra("index"), intent.getStringExtra("CurrentItem"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A myjfapp: link from a web page names the tab to show in its query, like the push extras.
        Uri uri = App.toNativeUrl;
        if (uri != null) {
            App.toNativeUrl = null;
            jump(uri.getQueryParameter("index"), uri.getQueryParameter("CurrentItem"));
        }
    }

    private void jump(String index, String currentItem) {
        if (currentItem != null) {
            setJumpCurrentItem(currentItem);
        }
        if (index != null) {
            try {
                int tab = Integer.parseInt(index);
                if (tab >= 0 && tab < TAB_IDS.length) {
                    setJumpView(tab);
                }
            } catch (NumberFormatException e) {
                // not a tab index: stay on the current tab
            }
        }
    }

    public void setJumpView(int index) {
        tabGroup.check(TAB_IDS[index]);
    }

    public void setJumpCurrentItem(String currentItem) {
        mCurrentItem = currentItem;
        ((FragmentDeal) fragments[2]).setCurrentItem(currentItem);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == tabIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
        tabIndex = index;
        if (index < 2) {
            startService(App.getInstance().serviceIntent);
        } else {
            stopService(App.getInstance().serviceIntent);
        }
    }

    /**
     * A new suggestion in the user's bound live room, from LiveFeedService.
     */
    @Override
    public void showPopupWindow(String userName, String roomName, String description, String time) {
        new AlertDialog.Builder(this).setTitle(roomName).setMessage(userName + "：" + description)
                .setPositiveButton("知道了", null).show();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(App.getInstance().serviceIntent);
        stopService(new Intent(this, LiveFeedService.class));
        App.mainTabActivity = null;
        unregisterReceiver(networkChangeReceiver);
    }
}
