package com.dorvelor.mobileapp.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.home.HomeTitleAdapter;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.view.BannerView;
import com.dorvelor.mobileapp.view.CustomPager;
import com.dorvelor.mobileapp.view.PagerSlidingTabStrip;
import com.dorvelor.mobileapp.view.PullToRefreshLayout;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页：自选行情条（每页3个品种）和 重要消息/专家观点/财经日历
 */
public class FragmentHome extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,
        FragmentHomeImportanceNews.Fragmentcallback, FragmentHomeExpertPoint.Fragmentcallback {

    private static final String TAG = "FragmentHome";
    private static final String[] TITLES = {"重要消息", "专家观点", "财经日历"};
    private PullToRefreshLayout refreshLayout;
    private ViewPager hotPager;
    private CustomPager viewPager;
    private FragmentHomeImportanceNews importanceNews;
    private FragmentHomeExpertPoint expertPoint;
    private FragmentHomeFinanceCalendar calendar;
    private ACache mCache;
    /**
     * Pages of the quote strip: one per 3 products, plus the page that holds the add slot.
     */
    private int hotPages = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCache = ACache.get(getActivity());
        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.home_refresh);
        refreshLayout.setOnRefreshListener(this);
        ((BannerView) getView().findViewById(R.id.home_banner)).setActivity(getActivity(), new ArrayList<Map>());
        hotPager = (ViewPager) getView().findViewById(R.id.home_hot_pager);
        viewPager = (CustomPager) getView().findViewById(R.id.home_pager);
        importanceNews = new FragmentHomeImportanceNews(viewPager);
        importanceNews.setFragmentcallback(this);
        expertPoint = new FragmentHomeExpertPoint(viewPager);
        expertPoint.setFragmentcallback(this);
        calendar = new FragmentHomeFinanceCalendar(viewPager);
        calendar.setFragmentcallback(this);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(importanceNews);
        fragments.add(expertPoint);
        fragments.add(calendar);
        viewPager.setAdapter(new HomeTitleAdapter(getChildFragmentManager(), fragments, TITLES));
        viewPager.setOffscreenPageLimit(2);
        ((PagerSlidingTabStrip) getView().findViewById(R.id.home_tabs)).setViewPager(viewPager);
        hotPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                Fragment fragment = new FragmentViewpagerHot();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return hotPages;
            }

            @Override
            public int getItemPosition(Object object) {
                return PagerAdapter.POSITION_NONE;
            }
        });
        showProducts(mCache.getAsString("products_home"));
        getProducts();
    }

    /**
     * The user's products when logged in, otherwise the default ones; FragmentViewpagerHot and
     * FragmentHotDone read them from the "products_home" cache.
     */
    private void getProducts() {
        try {
            HashMap<String, String> params = Api.getPublicParams(TAG);
            String url = "0".equals(params.get("UserId")) ? "http://iapp.quotes.example//MarketInfo/MarketInfo/GetDefaultProducts_SR"
                    : "http://iapp.quotes.example//MarketInfo/MarketInfo/GetUserProductsByUserId_SR";
            NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams(url, mHandler, params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProducts(String json) {
        if (json == null) {
            return;
        }
        try {
            hotPages = new JSONArray(json).length() / 3 + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        hotPager.getAdapter().notifyDataSetChanged();
    }

    private Handler mHandler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            LogUtil.w(TAG, "返回数据：" + msg.obj.toString());
            if (msg.what == 1 && getActivity() != null) {
                mCache.put("products_home", msg.obj.toString());
                showProducts(msg.obj.toString());
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getProducts();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        getProducts();
        switch (viewPager.getCurrentItem()) {
            case 0:
                importanceNews.onRefresh();
                break;
            case 1:
                expertPoint.onRefresh();
                break;
            default:
                calendar.onRefresh();
                break;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        switch (viewPager.getCurrentItem()) {
            case 0:
                importanceNews.onLoadMore();
                break;
            case 1:
                expertPoint.onLoadMore();
                break;
            default:
                calendar.onLoadMore();
                break;
        }
    }

    /**
     * 1 ends a refresh and 2 ends a load-more.
     */
    @Override
    public void setClosed(int pull_data) {
        if (pull_data == 1) {
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
