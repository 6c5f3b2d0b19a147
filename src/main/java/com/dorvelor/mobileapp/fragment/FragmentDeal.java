/*
 * Shows one tab and one FragmentDealQLS page for each organization whose isHide flag is not 1, in
 * a ViewPager joined to a PagerSlidingTabStrip. When the activity is created it asks for
 * write-storage permission, finds the two views, and builds tabs from JSON cached under "deal", so
 * pages can appear before the network replies. On each onResume, and each time the fragment is
 * shown again, it sends a request whose reply reaches mHandler as what 1. That reply overwrites
 * the cache and, when usable, rebuilds titles and pages. mCurrentItem is shared by the swipe
 * listener, setCurrentItem, onResume and init, so the chosen tab is kept across rebuilds.
 */
package com.dorvelor.mobileapp.fragment;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.home.HomeTitleAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.home.ProductBean.OrganizationInfosBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.fragment.deal.FragmentDealQLS;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentDeal extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "FragmentDeal";
    /**
     * Holds only the most recently created page; every page is kept in fragments.
     */
    private FragmentDealQLS deal_qls;
    /**
     * Filled in the same order as TITLES and with the same isHide test, so index i of each
     * describes the same organization; the adapter depends on that pairing.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    /**
     * Index of the page to show; written by swipes and setCurrentItem, applied in init and
     * onResume.
     */
    private int mCurrentItem = 0;
    private String[] TITLES;
    /**
     * Last parsed list, from the cache or the network; initFragment reads it again, so it must be
     * assigned before that call.
     */
    private List<OrganizationInfosBean> listOrganizationInfo;
    private ACache mCache;

    View view;

    /**
     * Request code linking requestPermissions to the matching case in onRequestPermissionsResult.
     */
    private static final int WRITE_EXT_STORAGE = 11;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            // Inflating with a null root drops the layout root's own layout params; the view is
            // also kept in the view field.
            view = inflater.inflate(R.layout.fragment_deal, null);
            return view;
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cache must exist before getCacheDealData reads it, and initView must run first
        // because init returns early while the views are null.
        mCache = ACache.get(getActivity());
        // The result is ignored: tabs are built whether or not the permission is granted.
        showCompetence("android.permission.WRITE_EXTERNAL_STORAGE");
        initView();
        getCacheDealData();

    }

    private void initView() {
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) this.getView().findViewById(R.id.tabs_deal);
        mViewPager = (ViewPager) this.getView().findViewById(R.id.pager);
    }

    //----------------读写权限--------------

    @Override
    public Boolean showCompetence(String competence) {
        Boolean show = true;
        // Stores the permission name so onRequestPermissionsResult can check the same permission
        // again.
        competences = competence;
        int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), competence);
        // Returns true only if already granted; otherwise it starts a request and returns false at
        // once, before the user answers.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission(competence);
            show = false;
        }
        return show;
    }

    //请求存储权限
    private void requestStoragePermission(String competence) {
        if (shouldShowRequestPermissionRationale(competence)) {
            //说明之前用户拒绝过了权限
            requestPermissions(new String[]{competence}, WRITE_EXT_STORAGE);
        } else {
            requestPermissions(new String[]{competence}, WRITE_EXT_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case WRITE_EXT_STORAGE:
                ToastUtils.init(getActivity());
                // Rechecks the stored permission rather than reading grantResults, then shows a
                // failure or success toast.
                if (ActivityCompat.checkSelfPermission(getActivity(), competences) != PackageManager.PERMISSION_GRANTED) {
                    //读写存储授权失败
                    ToastUtils.show("授权失败");
                } else {
                    ToastUtils.show("授权成功");
                }
                break;
        }
    }


    private void getCacheDealData() {
        String json_deal = mCache.getAsString("deal");

        LogUtil.w(TAG, "json_deal：" + json_deal);
        // A null or empty cache, as on first run, builds nothing; tabs then wait for the network
        // reply.
        if (null != json_deal && !json_deal.equals("")) {
            //有缓存
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<OrganizationInfosBean>>() {
            }.getType();
            listOrganizationInfo = gson.fromJson(json_deal, listType);

            if(null !=listOrganizationInfo&& listOrganizationInfo.size() != 0){
                // The first pass sizes the array and the second fills it with the same test, so y
                // ends equal to len. Example: isHide values 0, 1, 0 give len 2 and titles for
                // entries 0 and 2.
                int len = 0;
                for (int i = 0; i < listOrganizationInfo.size(); i++) {
                    if (1 != listOrganizationInfo.get(i).getIsHide()) {
                        len++;
                    }
                }
                TITLES = new String[len];
                int y=0;
                for (int i = 0; i < listOrganizationInfo.size(); i++) {
                    if (1 != listOrganizationInfo.get(i).getIsHide()) {
                        TITLES[y] = listOrganizationInfo.get(i).getOrganizationName();
                        Log.w(TAG, "@@@TITLES["+y+"]=" + TITLES[y]);
                        y++;
                    }
                }
                initFragment();
            }
        }
    }

    @Override
    public void onClick(View arg0) {
    }

    // 新建FragmentDealQLS实例，并将对应标题传到fragment里，显示对应的标题
    private void initFragment() {
        // Cleared so that a rebuild after the network reply replaces the pages built from the
        // cache instead of adding to them.
        fragments.clear();
        for (int i = 0; i < listOrganizationInfo.size(); i++) {
            if (listOrganizationInfo.get(i).getIsHide() != 1) {
                deal_qls = new FragmentDealQLS();
                Bundle bundle = new Bundle();
                // Each page gets its whole organization entry as a Serializable argument under
                // "OrganizationInfo".
                bundle.putSerializable("OrganizationInfo", listOrganizationInfo.get(i));
                Log.e(TAG, i + " initFragment: " + deal_qls.toString() + " :OrganizationInfo=" + listOrganizationInfo.get(i).toString());
                deal_qls.setArguments(bundle);
                fragments.add(deal_qls);
            }
        }

        init();
    }

    private void init() {
        // Before initView has found the views there is nothing to bind, so no adapter is set.
        if (mViewPager == null || mPagerSlidingTabStrip == null) {
            return;
        }
        // A new adapter on every rebuild; the child fragment manager is used because the pages are
        // nested in this fragment.
        HomeTitleAdapter adp = new HomeTitleAdapter(getChildFragmentManager(), fragments, TITLES);
        mViewPager.setAdapter(adp);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // Keeps the saved index inside the new tab count. Example: mCurrentItem 4 with three
        // titles leaves the pager on its default page.
        if (mCurrentItem < TITLES.length){
            mViewPager.setCurrentItem(mCurrentItem);
        }

        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                Log.w(TAG, "当前page index=" + arg0);
                mCurrentItem = arg0;
                // Also stores the index as a string on App.mainTabActivity, the same form that
                // setCurrentItem parses.
                App.mainTabActivity.mCurrentItem = String.valueOf(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        initTabsValue();
    }

    private void initTabsValue() {
        // 设置Tab是自动填充满屏幕的
        mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.red));// 设置tab标签下划线颜色
        mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
        // Fewer than four tabs are stretched to fill the width; from four up they get 18dp side
        // padding and natural width.
        if (TITLES.length < 4) {
            mPagerSlidingTabStrip.setShouldExpand(true);
        }

        // 设置Tab底部线的高度
        mPagerSlidingTabStrip.setBackgroundColor(Color.parseColor("#ffffff"));
        // The underline is 2 raw pixels because COMPLEX_UNIT_PX is not scaled, while the indicator
        // below is 2dp: at density 3 it becomes 6 pixels.
        mPagerSlidingTabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 2,
                getResources().getDisplayMetrics()));
        // 设置Tab Indicator的高度
        mPagerSlidingTabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        // 设置选中Tab文字的颜色

        mPagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.red));

        // 设置Tab标题文字的颜色
        mPagerSlidingTabStrip.setTextColor(Color.BLACK);
        if (TITLES.length > 3) {
            mPagerSlidingTabStrip.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                    getResources().getDisplayMetrics()));
            mPagerSlidingTabStrip.setShouldExpand(false);
        }

    }

    private Handler mHandler = new CommonHandler(getActivity()) {
        @Override
        public void onSuccess(Message msg) {
            LogUtil.w(TAG, "FragmentDeal::onSuccess返回数据：" + msg.obj.toString());
            switch (msg.what) {
                case 1:
                    // The raw reply text stored here is what getCacheDealData parses on the next
                    // start.
                    mCache.put("deal", msg.obj.toString());
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<OrganizationInfosBean>>() {
                    }.getType();
                    listOrganizationInfo = gson.fromJson(msg.obj.toString(), listType);
                    int len = 0;
                    for (int i = 0; i < listOrganizationInfo.size(); i++) {
                        if (1 != listOrganizationInfo.get(i).getIsHide()) {
                            len++;
                        }
                    }

                    // An empty response, or one that comes after the fragment has left its
                    // activity, leaves the tabs as they are. Only the cache is overwritten.
                    if (listOrganizationInfo.size() != 0 && isAdded()) {
                        TITLES = new String[len];
                        int y=0;
                        for (int i = 0; i < listOrganizationInfo.size(); i++) {
                            if (1 != listOrganizationInfo.get(i).getIsHide()) {
                                TITLES[y] = listOrganizationInfo.get(i).getOrganizationName();
                                y++;
                            }
                            // This log sits inside the loop, so it records every entry, hidden
                            // ones included.
                            Log.w(TAG, "!!!OrganizationName(" + i + ")=" + listOrganizationInfo.get(i).getOrganizationName() + "  ,IsHide="
                                    + listOrganizationInfo.get(i).getIsHide());
                        }
                        initFragment();
                    }
                    break;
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
            Log.w(TAG, "onError返回数据：" + msg.toString());
            // A failed request shows the text carried in msg.obj as a toast.
            ToastUtils.show(msg.obj.toString());
        }

    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        ToastUtils.show("正在开发中,敬请期待");
    }

    public void setCurrentItem(String mCurrentItem) {
        // Throws NumberFormatException on a non-numeric string. The index is only applied at the
        // next onResume or rebuild, not at once.
        this.mCurrentItem = Integer.parseInt(mCurrentItem);

        Log.w(TAG, "setCurrentItem!!!!!mCurrentItem=" + mCurrentItem);
    }

    private void getExchangeInfo() {
        // Any exception while building or sending the request is printed and swallowed, and the
        // tabs stay as they were.
        try {
            HashMap<String, String> params = Api.getPublicParams(TAG);
            NetWorkHelper netWorkHelper = NetWorkHelper.getHelper(getActivity());
            // The final 1 comes back as msg.what and selects case 1 in mHandler.
            netWorkHelper.doStringRequestWithParams("https://api.example/ExchangeInfo/GetExchangeInfoByUserId", mHandler, params, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden whenever this page resumes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("交易页面");

        Log.w(TAG, "交易首页onResume!!!!!mCurrentItem=" + mCurrentItem);
        // Reapplies the saved index, for example one set through setCurrentItem while paused.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(mCurrentItem);
        }

        // Fetches fresh data on every resume, so cached tabs are rebuilt once the reply arrives.
        getExchangeInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("交易页面");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.w(TAG, "onHiddenChanged:" + hidden);
        // Hiding and showing through a fragment transaction does not call onResume, so the data is
        // refreshed here when the fragment becomes visible.
        if (!hidden)
            getExchangeInfo();
    }

}
