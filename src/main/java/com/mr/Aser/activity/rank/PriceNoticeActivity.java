/*
 * Shows a user's price alerts in a list with two tabs: current alerts and alert history. Each
 * tab's data is fetched on a background thread that posts the user id to the server and parses the
 * XML reply into a static list. The worker then sends a message to a static Handler, which hides
 * the loading view and puts the list into the ListView. Views, lists and flags are static, so the
 * handler, the worker threads and the static refrashList all share the state of the most recently
 * created instance. Tapping a row opens PriceNoticeEditActivity, either to edit that alert or to
 * add a new one.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.adapter.PriceNoticeListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Pricewarn;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.PriceWarnXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.CPResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceNoticeActivity extends BaseActivity implements IAserActivity
{
    private TextView tv_title;
    private Button btn_back;
    private Button btn_more;
    private Button btn_right;
    /**
     * Static so the static handler and refrashList can reach it; each onCreate overwrites it.
     */
    private static Context context;
    private static AserApp aserApp;
    private static RelativeLayout rel_loading;
    private static ListView lv_priceNotice;
    /**
     * Written by worker threads and read by the handler. Stays null until a parse succeeds.
     */
    private static List<Pricewarn> pricenoticeList;
    private static List<Pricewarn> pricenoticeHistoryList;
    // The list the ListView currently shows, and whether the history tab is selected.
    private static List<Pricewarn> shownList;
    private static boolean showingHistory;
    private static final int GET_NOW_NOTICES = 1;
    private static final int GET_HISTORY_NOTICES = 2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = PriceNoticeActivity.this;
        setContentView(CPResourceUtil.getLayoutId(context, "activity_pricenotice"));
        MainService.addActivity(this);
        aserApp = AserApp.getInstance(this);
        initView();
        setListener();
        setData();
    }
    
    private void initView()
    {
        btn_back = (Button) findViewById(CPResourceUtil.getId(context, "title_btn_back"));
        btn_back.setVisibility(View.VISIBLE);
        btn_more = (Button) findViewById(CPResourceUtil.getId(context, "title_btn_more"));
        btn_right = (Button) findViewById(CPResourceUtil.getId(context, "title_btn_right"));
        btn_right.setVisibility(View.VISIBLE);
        btn_more.setVisibility(View.GONE);
        btn_right.setText("编辑");
        // 隐藏编辑按钮
        btn_right.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(CPResourceUtil.getId(context, "tv_title"));
        tv_title.setText(getResources().getString(CPResourceUtil.getStringId(context,
                "title_pricenotice")));
        initRadioBtn(CPResourceUtil.getId(context, "radio_btn0"));
        initRadioBtn(CPResourceUtil.getId(context, "radio_btn1"));
        ((RadioButton) findViewById(CPResourceUtil.getId(context, "radio_btn0"))).setChecked(true);
        
        rel_loading = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "rel_loading"));
        lv_priceNotice = (ListView) findViewById(CPResourceUtil.getId(context, "lv_pricenotice"));
    }
    
    private void setData()
    {
        User user = aserApp.getUser();
        // Stays visible until the handler receives GET_NOW_NOTICES, which the worker sends on both
        // success and IOException.
        rel_loading.setVisibility(View.VISIBLE);
        new Thread(new ThreadGetNowNotice(user.getId())).start();
    }
    
    private void setListener()
    {
        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        lv_priceNotice.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A position equal to shownList.size() is the row after the last alert and opens
                // the editor in add mode (action 1). Any other position opens that alert for
                // editing (action 2). With 3 alerts, positions 0–2 edit and position 3 adds.
                if (position != shownList.size())
                {
                    Intent it = new Intent(context, PriceNoticeEditActivity.class);
                    it.putExtra("action", 2);// 编辑
                    it.putExtra("pricewarn", (Serializable)shownList.get(position));
                    startActivity(it);
                }
                else
                {
                    Intent it = new Intent(context, PriceNoticeEditActivity.class);
                    it.putExtra("action", 1);// 添加
                    startActivity(it);
                }
            }
        });
    }
    
    @Override
    public void refresh(Object... param)
    {
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key closes the screen and reports the event as consumed; other keys fall
        // through to the superclass.
        boolean otherKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
            otherKeyDown = true;
        }
        else
            otherKeyDown = super.onKeyDown(keyCode, event);
        return otherKeyDown;
    }
    
    /**
     * Runs on the looper of the thread that created it. Workers only send empty messages, and all
     * view updates happen here.
     */
    private static Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case GET_NOW_NOTICES:
                    rel_loading.setVisibility(View.GONE);
                    // The adapter is replaced only when the list is non-null. After a failed
                    // fetch, the list stays null or keeps its previous value, and the view keeps
                    // its old adapter.
                    if (pricenoticeList != null && !"".equals(pricenoticeList))
                    {
                        Log.d("info", "pricenoticeList>>" + pricenoticeList.size());
                        lv_priceNotice.setAdapter(new PriceNoticeListAdapter(context,
                                pricenoticeList));
                        shownList = pricenoticeList;
                    }
                    break;
                case GET_HISTORY_NOTICES:
                    rel_loading.setVisibility(View.GONE);
                    // If the user switched back to the current tab while history was loading,
                    // showingHistory is false. The result is then stored but not shown, so it
                    // cannot overwrite the current list.
                    if (showingHistory && pricenoticeHistoryList != null
                            && !"".equals(pricenoticeHistoryList))
                    {
                        Log.d("info", "pricenoticeList>>" + pricenoticeHistoryList.size());
                        lv_priceNotice.setAdapter(new PriceNoticeListAdapter(context,
                                pricenoticeHistoryList));
                        shownList = pricenoticeHistoryList;
                    }
                    break;
            }
        }
    };
    
    /**
     * Static so the static refrashList can construct it without an instance.
     */
    static class ThreadGetNowNotice extends Thread
    {
        String uid;
        
        public ThreadGetNowNotice(String uid)
        {
            this.uid = uid;
        }
        
        @Override
        public void run()
        {
            try
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", uid);
                InputStream is = NetTool.post(aserApp.getUrl() + "wes/pricewarn/showlist.do",
                        params, "UTF-8");
                // If the post or the parse throws, this assignment is skipped and the list keeps
                // its earlier value.
                pricenoticeList = new PriceWarnXmlPullParser().doParse(is);
                mHandler.sendEmptyMessage(GET_NOW_NOTICES);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // The message is still sent so that the loading view gets hidden.
                mHandler.sendEmptyMessage(GET_NOW_NOTICES);
            }
            
        }
    }
    
    /**
     * Unlike the current-alerts worker, this one catches every Exception, not only IOException.
     */
    class ThreadGetHistory extends Thread
    {
        String uid;
        String count;
        String time;
        
        public ThreadGetHistory(String uid, String count, String time)
        {
            this.uid = uid;
            this.count = count;
            this.time = time;
        }
        
        @Override
        public void run()
        {
            try
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", uid);
                params.put("count", count);
                // onCheckedChanged always passes count "10" and an empty time.
                params.put("time", time);
                InputStream is = NetTool.post(aserApp.getUrl() + "wes/pricewarn/showhistorylist.do",
                        params, "UTF-8");
                pricenoticeHistoryList = new PriceWarnXmlPullParser().doParse(is);
                mHandler.sendEmptyMessage(GET_HISTORY_NOTICES);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                mHandler.sendEmptyMessage(GET_HISTORY_NOTICES);
            }
            
        }
    }
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Button ids are resolved by resource name on each click.
        if (v.getId() == CPResourceUtil.getId(context, "title_btn_back"))
        {
            this.finish();
        }
        else if (v.getId() == CPResourceUtil.getId(context, "title_btn_right"))
        {
            // No action extra is set here, unlike the two intents from the list click.
            Intent it = new Intent(context, PriceNoticeEditActivity.class);
            startActivity(it);
        }
    }
    
    /**
     * Counts how many times the current-alerts tab has been checked.
     */
    int count = 0;
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            if (buttonView.getId() == CPResourceUtil.getId(context, "radio_btn0"))
            {// 当前提醒
                showingHistory = false;
                count++;
                // The first check loads nothing here, leaving the initial load to setData. From
                // the second check on, the cached list is shown again, or fetched anew if it is
                // still null. For example, count 1 is skipped and count 2 reuses pricenoticeList.
                if (count > 1)
                {
                    if (pricenoticeList != null)
                    {
                        lv_priceNotice.setAdapter(new PriceNoticeListAdapter(context,
                                pricenoticeList));
                        shownList = pricenoticeList;
                    }
                    else
                    {
                        User user = aserApp.getUser();
                        rel_loading.setVisibility(View.VISIBLE);
                        new Thread(new ThreadGetNowNotice(user.getId())).start();
                    }
                }
            }
            else if (buttonView.getId() == CPResourceUtil.getId(context, "radio_btn1"))
            {
                showingHistory = true;
                User user = aserApp.getUser();
                rel_loading.setVisibility(View.VISIBLE);
                // History has no cache and is fetched again on every switch to this tab.
                new Thread(new ThreadGetHistory(user.getId(), "10", "")).start();
            }
        }
    }
    
    /**
     * Static entry point for reloading the current alerts of the given uid. It uses the static
     * views from the latest onCreate, so it needs an instance to have been created first.
     */
    public static void refrashList(String uid)
    {
        rel_loading.setVisibility(View.VISIBLE);
        new Thread(new ThreadGetNowNotice(uid)).start();
    }
    
}
