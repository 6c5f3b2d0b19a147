/*
 * Shows a grid of week days and the course entries of the selected day for one live room, and lets
 * the user add or remove a device calendar reminder for each entry. onActivityCreated registers
 * this fragment with ScheduleFragment, builds views and adapters, loads any cached schedule and
 * then requests fresh data. The handler merges reminder ids into the new data, and addInfo filters
 * list_all into list_week for the chosen day. The list adapter's callback leads to setEnterData,
 * which writes or deletes a calendar event. Visibility, pause and resume report viewing time to a
 * static listener.
 */
package com.dorvelor.mobileapp.fragment.live;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.LiveHallActivity;
import com.dorvelor.mobileapp.adapter.CalendarScheduleGridAdapter;
import com.dorvelor.mobileapp.adapter.CalendarScheduleListAdapter;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.CalendarScheduleBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.calendar.CalendarsResolver;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.MyToastUtils;
import com.dorvelor.mobileapp.utils.TimeUtils;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.MyGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

/**
 * 文件名：CalendarScheduleFragment<br/>
 * 功能：课程表界面<br/>
 */

public class CalendarScheduleFragment extends BaseFragment implements BaseFragment.OnNetWorkChangeReceiver, AdapterView.OnItemClickListener {
    private static final String TAG = "CalendarScheduleFragment";
    View inflate;
    private MyGridView gridView;

    private ListView listView;

    /**
     * 无数据时显示的布局
     */
    private LinearLayout layout_nodata;

    /**
     * 周显示页面的GridViewAdapter
     */
    private CalendarScheduleGridAdapter gridAdapter;

    /**
     * 周页面的listViewAdapter
     */
    private CalendarScheduleListAdapter listAdapter;

    /**
     * 记录点击的周几
     */
    private int clickTemp = -1;

    /**
     * 存放全部数据的集合
     */
    private List<CalendarScheduleBean> list_all = new ArrayList<CalendarScheduleBean>();

    /**
     * 存放某周的数据
     */
    private List<CalendarScheduleBean> list_week = new ArrayList<CalendarScheduleBean>();


    /**
     * 缓存
     */
    private ACache mCache;

    /**
     * 添加提醒的日期
     */
    private String str_schedule_date = "";

    /**
     * Epoch seconds in the visibility and resume code, used to compute how long the page was
     * viewed; the TimerTask below writes milliseconds into startTime instead.
     */
    long startTime, endTime;

    /**
     * Set when the page becomes visible to the user and cleared when it becomes invisible;
     * onResume and onPause only report while it is set.
     */
    boolean hasStarted = false;

    private Handler mHandler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            LogUtil.w(TAG, "onSuccess返回数据：" + msg.obj.toString());
            // Replies with what 1 come from the request in initHttp and carry a JSON array of
            // CalendarScheduleBean.
            if (msg.what == 1) {
                Type listType = new TypeToken<ArrayList<CalendarScheduleBean>>() {

                }.getType();
                Gson gson = new Gson();
                List<CalendarScheduleBean> list_result = gson.fromJson(msg.obj.toString(), listType);
                // Old reminder ids carry over to new entries with a matching id, so a refresh
                // keeps reminders added on this device; e.g. old entry 7 with isenter "42" makes
                // the new entry 7 get "42".
                if (list_all.size() > 0) {
                    for (int i = 0; i < list_result.size(); i++) {
                        for (int j = 0; j < list_all.size(); j++) {
                            if (list_result.get(i).getId() == list_all.get(j).getId()) {
                                list_result.get(i).setIsenter(list_all.get(j).getIsenter());
                            }
                        }
                    }
                    list_all.clear();
                }
                list_all.addAll(list_result);
                // Rebuilds list_week from the merged list for the day already selected.
                addInfo();
            }
        }

        @Override
        public void onCommon(Message msg) {
            LogUtil.w(TAG, "onCommon返回数据：" + msg.obj.toString());
        }

        @Override
        public void onError(Message msg) {
            LogUtil.w(TAG, "onError返回数据：" + msg.obj.toString());
        }

        @Override
        public void onFail(Message msg) {
            LogUtil.w(TAG, "onError返回数据：" + msg.toString());
            ToastUtils.show(msg.obj.toString());
        }
    };


    /**
     * The adapter passes the tapped row position, which indexes list_week, not list_all.
     */
    private CalendarScheduleListAdapter.Adaptercallback adaptercallback = new CalendarScheduleListAdapter.Adaptercallback() {

        @Override
        public void setEnter(int position) {
            setEnterData(position);
        }
    };

    TimerTask task = new TimerTask() {
        public void run() {
            startTime = System.currentTimeMillis();
            if (datas != null)
                datas.dataSatistic_calendar("视频直播间", "VedioRoom", LiveHallActivity.LiveRoomRelationName, "课程表", startTime + "", "", "", "");
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_calendarschedule, null);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ScheduleFragment.setOnNetWorkChangeReceiver(this);
        initView();
        // Loading the cache before the request shows saved entries at once, and gives the
        // handler's merge the stored reminder ids.
        getCacheData();
        initHttp();
    }

    private void initView() {
        mCache = ACache.get(getActivity());
        gridView = (MyGridView) inflate.findViewById(R.id.calendarschedule_gridview);
        listView = (ListView) inflate.findViewById(R.id.calendarschedule_listview);
        layout_nodata = (LinearLayout) inflate.findViewById(R.id.calendarschedule_nodata);
        gridAdapter = new CalendarScheduleGridAdapter(getActivity());
        gridView.setAdapter(gridAdapter);
        // The list adapter holds this very list_week object, so every update clears and refills it
        // in place; assigning a new list would leave the adapter showing stale rows.
        listAdapter = new CalendarScheduleListAdapter(getActivity(), list_week, gridAdapter.getCurrentFlag());
        listView.setAdapter(listAdapter);
        listAdapter.setAdaptercallback(adaptercallback);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Grid position p selects entries whose getWeek() is p + 1, so position 0 matches
                // week value 1.
                clickTemp = position;
                gridAdapter.setSeclection(position);
                gridAdapter.notifyDataSetChanged();
                list_week.clear();
                for (int i = 0; i < list_all.size(); i++) {
                    if (list_all.get(i).getWeek() == clickTemp + 1) {
                        list_week.add(list_all.get(i));
                    }
                }
                // An empty day swaps the list for the no-data layout.
                if (list_week.size() == 0) {
                    layout_nodata.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    layout_nodata.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 获取缓存数据
     */
    private void getCacheData() {
        // Same key that onStop writes; with nothing cached, nothing is loaded and list_all stays
        // empty until the reply.
        String json_cache = mCache.getAsString("calendarschedule");
        if (json_cache != null) {
            list_all.clear();
            Type listType = new TypeToken<ArrayList<CalendarScheduleBean>>() {

            }.getType();
            Gson gson = new Gson();
            // Reassigning list_all is harmless here because no adapter holds it; addInfo then
            // filters it into list_week.
            list_all = gson.fromJson(json_cache, listType);
            addInfo();
        }
    }

    /**
     * 获取数据
     */
    public void initHttp() {
        try {
            HashMap<String, String> params = Api.getPublicParams(TAG);
            // The room id comes from the activity intent extra "LiveId", and request code 1
            // matches the msg.what check in the handler. Any exception is only printed, and no
            // request is sent.
            params.put("LiveRoomId", getActivity().getIntent().getStringExtra("LiveId"));
            LogUtil.w(TAG, "入参：" + params.toString());
            NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://app.example/Schedule/GetByRoomId", mHandler, params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载周数据
     */
    private void addInfo() {
        // -1 means no day has been picked yet, so the grid's current day is used; afterwards the
        // user's pick survives each data refresh.
        if (clickTemp == -1) {
            clickTemp = gridAdapter.getCurrentFlag();
        }
        gridAdapter.setSeclection(clickTemp);
        gridAdapter.notifyDataSetChanged();
        list_week.clear();
        for (int i = 0; i < list_all.size(); i++) {
            if (list_all.get(i).getWeek() == clickTemp + 1) {
                list_week.add(list_all.get(i));
            }
        }
        if (list_week.size() == 0) {
            layout_nodata.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            layout_nodata.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置添加和取消提醒
     */
    private void setEnterData(int mpostion) {
        // Builds a yyyy-MM-dd date for the selected grid cell by zero-padding month and day; e.g.
        // month 3 and day "9" give "-03" and "-09".
        if (gridAdapter.getCurrentMonth(clickTemp) < 10) {
            str_schedule_date = gridAdapter.getCurrentYear(clickTemp) + "-" + "0" + gridAdapter.getCurrentMonth(clickTemp) + "";
        } else {
            str_schedule_date = gridAdapter.getCurrentYear(clickTemp) + "-" + gridAdapter.getCurrentMonth(clickTemp) + "";
        }
        if (Integer.parseInt(gridAdapter.getCurrentDay(clickTemp)) < 10) {
            str_schedule_date += "-" + "0" + gridAdapter.getCurrentDay(clickTemp);
        } else {
            str_schedule_date += "-" + gridAdapter.getCurrentDay(clickTemp);
        }
        try {
            // Without both permissions passing showCompetence, no reminder changes and the adapter
            // is only refreshed.
            if (showCompetence("android.permission.READ_CALENDAR") && showCompetence("android.permission.WRITE_CALENDAR")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    }
                }
                // A non-empty isenter means a reminder exists; it holds the event id returned by
                // addCalendarEvent, and the delete removes that event. Both branches clear
                // it whatever row count comes back, so the entry can be added again.
                if (list_week.get(mpostion).getIsenter() != null && !list_week.get(mpostion).getIsenter().equals("")) {
                    int rows = getActivity().getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + "=?", new String[]{list_week.get(mpostion).getIsenter()});
                    if (rows > 0) {
                        MyToastUtils.showToast(getActivity(), "取消提醒");
                        list_week.get(mpostion).setIsenter("");
                    } else {
                        MyToastUtils.showToast(getActivity(), "取消提醒");
                        list_week.get(mpostion).setIsenter("");
                    }
                } else {

                    // Each time gets ":00" appended to the date, e.g. open time "19:30" becomes
                    // "<date> 19:30:00" before TimeUtils turns it into milliseconds.
                    long startMillis = TimeUtils.getStringToTime(str_schedule_date + " " + list_week.get(mpostion).getOpenTime() + ":00");
                    long endMillis = TimeUtils.getStringToTime(str_schedule_date + " " + list_week.get(mpostion).getCloseTime() + ":00");
                    String calId = CalendarsResolver.addCalendarEvent(getActivity(), list_week.get(mpostion).getName(), "主讲人:" + list_week.get(mpostion).getTeacher() + " 课程时间:" + list_week.get(mpostion).getOpenTime() + "-" + list_week.get(mpostion).getCloseTime(), startMillis, endMillis);
                    // An empty id from addCalendarEvent means the insert failed, and the entry
                    // keeps an empty isenter.
                    if (calId.equals("")) {
                        MyToastUtils.showToast(getActivity(), "添加提醒失败");
                    } else {
                        MyToastUtils.showToast(getActivity(), "已成功添加提醒");
                        list_week.get(mpostion).setIsenter("" + calId);
                    }
                }
                // Copies the new isenter onto the list_all entry with the same id, so onStop
                // caches it and the next handler merge keeps it.
                for (int i = 0; i < list_all.size(); i++) {
                    if (list_all.get(i).getId() == list_week.get(mpostion).getId()) {
                        list_all.get(i).setIsenter(list_week.get(mpostion).getIsenter());
                    }
                }
            }
            listAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception, from the calendar provider, from date parsing or from number parsing,
            // ends up in this one toast.
            MyToastUtils.showToast(getActivity(), "该手机不支持提醒功能");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // An empty list is not written, so an empty state never overwrites an earlier cached
        // schedule.
        if (list_all.size() > 0) {
            mCache.put("calendarschedule", new Gson().toJson(list_all));
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
    }

    @Override
    public void onNetWork() {
        ToastUtils.show("asasa");
    }


    /**
     * A single static listener shared by all instances; it stays null, and nothing is reported,
     * until setDataSatistic_Calendar is called.
     */
    static DataSatistic_Calendar datas;

    public static void setDataSatistic_Calendar(DataSatistic_Calendar data) {
        datas = data;
    }

    public interface DataSatistic_Calendar {
        /**
         * Times are passed as strings; start reports leave duration and end time empty.
         */
        void dataSatistic_calendar(String name, String pageType, String relationName, String pageTitle, String startTime, String duration, String endTime, String extra);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The start report runs 1500 ms later and reads startTime at that moment, so a reset
            // made in the meantime changes the value sent.
            startTime = System.currentTimeMillis() / 1000;
            hasStarted = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (datas != null)
                        datas.dataSatistic_calendar("视频直播间", "VedioRoom", LiveHallActivity.LiveRoomRelationName, "课程表", startTime + "", "", "", "");
                }
            }, 1500);
        } else {
            if (hasStarted) {
                hasStarted = false;
                endTime = System.currentTimeMillis() / 1000;
                // A whole-second long difference compared with 1.5 needs at least 2 seconds; e.g.
                // start 100 and end 101 sends nothing, while end 102 sends duration 2.
                if (datas != null && startTime != 0 && (endTime - startTime) > 1.5)
                    datas.dataSatistic_calendar("视频直播间", "VedioRoom", LiveHallActivity.LiveRoomRelationName, "课程表", startTime + "", (endTime - startTime) + "", endTime + "", "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasStarted) {
            // Resuming while still visible starts a new timed session only if at least 2 seconds
            // have passed since startTime, then posts a fresh start report.
            if ((System.currentTimeMillis() / 1000) - startTime > 1.5) {
                startTime = System.currentTimeMillis() / 1000;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (datas != null)
                            datas.dataSatistic_calendar("视频直播间", "VedioRoom", LiveHallActivity.LiveRoomRelationName, "课程表", startTime + "", "", "", "");
                    }
                }, 1500);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the duration but keeps hasStarted and startTime, so onResume can begin a new
        // session from them.
        if (hasStarted) {
            endTime = System.currentTimeMillis() / 1000;
            if (datas != null && startTime != 0 && (endTime - startTime) > 1.5)
                datas.dataSatistic_calendar("视频直播间", "VedioRoom", LiveHallActivity.LiveRoomRelationName, "课程表", startTime + "", (endTime - startTime) + "", endTime + "", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
