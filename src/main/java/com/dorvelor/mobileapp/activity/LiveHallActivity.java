package com.dorvelor.mobileapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.home.HomeTitleAdapter;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.NewsBean;
import com.dorvelor.mobileapp.bean.QuestionsBean;
import com.dorvelor.mobileapp.fragment.live.AdvisoryFragment;
import com.dorvelor.mobileapp.fragment.live.CalendarScheduleFragment;
import com.dorvelor.mobileapp.fragment.live.DiscussionFragment;
import com.dorvelor.mobileapp.fragment.live.RecommendFrament;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频直播间：问答、讨论、课程表、建议四个标签页；问答和讨论的数据放在静态列表里供各页读取
 */
public class LiveHallActivity extends BaseFragmentActivity implements RecommendFrament.OnStatus {

    private static final String[] TITLES = {"问答", "讨论", "课程表", "建议"};
    public static List<QuestionsBean> list_question = new ArrayList<QuestionsBean>();
    public static List<QuestionsBean> list_questionid = new ArrayList<QuestionsBean>();
    public static List<NewsBean> list_news = new ArrayList<NewsBean>();
    /**
     * When the room was entered.
     */
    public static Long Time;
    public static String LiveRoomRelationName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_live_hall));
        LiveRoomRelationName = getIntent().getStringExtra("Name");
        Time = System.currentTimeMillis();
        list_question.clear();
        list_questionid.clear();
        list_news.clear();
        setTitle(LiveRoomRelationName);
        ((TextView) findViewById(R.id.live_hall_name)).setText(LiveRoomRelationName);
        RecommendFrament recommendFrament = new RecommendFrament();
        Bundle bundle = new Bundle();
        bundle.putString("LIVEID", getIntent().getStringExtra("LiveId"));
        recommendFrament.setArguments(bundle);
        recommendFrament.setOnStatus(this);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new AdvisoryFragment());
        fragments.add(new DiscussionFragment());
        fragments.add(new CalendarScheduleFragment());
        fragments.add(recommendFrament);
        ViewPager pager = (ViewPager) findViewById(R.id.live_hall_pager);
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new HomeTitleAdapter(getSupportFragmentManager(), fragments, TITLES));
        ((PagerSlidingTabStrip) findViewById(R.id.live_hall_tabs)).setViewPager(pager);
    }

    /**
     * A newer suggestion arrived in the suggestion tab.
     */
    @Override
    public void status() {
        ToastUtils.show("有新的操作建议");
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
        unregisterReceiver(networkChangeReceiver);
    }
}
