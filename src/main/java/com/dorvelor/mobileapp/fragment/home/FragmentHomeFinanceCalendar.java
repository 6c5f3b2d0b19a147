package com.dorvelor.mobileapp.fragment.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.home.HomeFinanceCalendarAdapter;
import com.dorvelor.mobileapp.base.BaseHomeFragment;
import com.dorvelor.mobileapp.bean.home.FinanceCalendarBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.calendar.CalendarsResolver;
import com.dorvelor.mobileapp.gson.GsonUtils;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.MyToastUtils;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.CustomPager;
import com.dorvelor.mobileapp.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页——财经日历
 */
public class FragmentHomeFinanceCalendar extends BaseHomeFragment implements HomeFinanceCalendarAdapter.Adaptercallback {

    private static final String TAG = "FragmentHomeFinanceCalendar";
    private MyListView listView;
    private ProgressBar progressBar;
    private CustomPager viewPager;
    private List<FinanceCalendarBean.EntityBean> list_calendar = new ArrayList<FinanceCalendarBean.EntityBean>();
    private HomeFinanceCalendarAdapter adapter;
    private ACache mCache;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    /**
     * 2 means refresh and 1 means load more, as on the other home pages.
     */
    private int pager_data = 2;
    FragmentHomeImportanceNews.Fragmentcallback fragmentycallback;

    public FragmentHomeFinanceCalendar() {
    }

    @SuppressLint("ValidFragment")
    public FragmentHomeFinanceCalendar(CustomPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return container == null ? null : inflater.inflate(R.layout.fragment_home_viewpager, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            mCache = ACache.get(getActivity());
            listView = (MyListView) getView().findViewById(R.id.home_vpager_listview);
            progressBar = (ProgressBar) getView().findViewById(R.id.home_vpager_progressbar);
            adapter = new HomeFinanceCalendarAdapter(getActivity(), list_calendar);
            adapter.setAdaptercallback(this);
            listView.setAdapter(adapter);
            String json_cache = mCache.getAsString(Api.CACHE_CALENDAR);
            if (json_cache != null) {
                List<FinanceCalendarBean.EntityBean> list_result = new Gson().fromJson(json_cache,
                        new TypeToken<ArrayList<FinanceCalendarBean.EntityBean>>() {
                        }.getType());
                showData(list_result);
            }
            getData();
        }
    }

    private void getData() {
        try {
            HashMap<String, String> params = Api.getPublicParams(TAG);
            NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://iapp.example/News/GetEconomicCalendar",
                    mHandler, params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list, keeping the reminder set on this device for an entry with the same Id.
     */
    private void showData(List<FinanceCalendarBean.EntityBean> list_result) {
        for (FinanceCalendarBean.EntityBean bean : list_result) {
            for (FinanceCalendarBean.EntityBean old : list_calendar) {
                if (old.getId() == bean.getId()) {
                    bean.setIsenter(old.getIsenter());
                }
            }
        }
        list_calendar.clear();
        list_calendar.addAll(list_result);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        viewPager.calculate(3, listView.getRealHeight());
        mCache.put(Api.CACHE_CALENDAR, new Gson().toJson(list_calendar));
    }

    private Handler mHandler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            LogUtil.w(TAG, "返回数据：" + msg.obj.toString());
            FinanceCalendarBean bean = GsonUtils.fromJson(msg.obj.toString(), FinanceCalendarBean.class);
            if (bean.getStatus() == 1 && bean.getEntity() != null) {
                showData(bean.getEntity());
            }
        }

        @Override
        public void onCommon(Message msg) {
            if (mHasLoadedOnce && fragmentycallback != null) {
                fragmentycallback.setClosed(pager_data == 2 ? 1 : 2);
            }
            mHasLoadedOnce = true;
        }

        @Override
        public void onFail(Message msg) {
            ToastUtils.show(msg.obj.toString());
        }
    };

    public void setFragmentcallback(FragmentHomeImportanceNews.Fragmentcallback fragmentycallback) {
        this.fragmentycallback = fragmentycallback;
    }

    public void onRefresh() {
        pager_data = 2;
        getData();
    }

    public void onLoadMore() {
        pager_data = 1;
        getData();
    }

    /**
     * 添加或取消提醒，和课程表一样写入手机日历
     */
    @Override
    public void setEnter(int position) {
        FinanceCalendarBean.EntityBean bean = list_calendar.get(position);
        if (!showCompetence("android.permission.READ_CALENDAR") || !showCompetence("android.permission.WRITE_CALENDAR")) {
            return;
        }
        if (bean.getIsenter() != null && !bean.getIsenter().equals("")) {
            getActivity().getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events._ID + "=?", new String[]{bean.getIsenter()});
            bean.setIsenter("");
            MyToastUtils.showToast(getActivity(), "取消提醒");
        } else {
            long start = bean.getTimestamp() * 1000L;
            String calId = CalendarsResolver.addCalendarEvent(getActivity(), bean.getTitle(), bean.getTitle(), start, start);
            if (calId.equals("")) {
                MyToastUtils.showToast(getActivity(), "添加提醒失败");
            } else {
                bean.setIsenter(calId);
                MyToastUtils.showToast(getActivity(), "已成功添加提醒");
            }
        }
        adapter.notifyDataSetChanged();
        mCache.put(Api.CACHE_CALENDAR, new Gson().toJson(list_calendar));
    }

    private Boolean showCompetence(String permission) {
        if (getActivity().checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{permission}, 1);
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
