/*
 * Login screen with two swipeable tabs, one for account and password and one for phone
 * verification code. InitView sets the title bar with a register text on the right and finds the
 * tab strip and pager. initFragment then builds the two fragments and hands them to init, which
 * wires the pager adapter, the tab strip and its styling. onclickMenu opens RegisterActivity and
 * closes this screen only when both SMS permission checks pass.
 */
package com.dorvelor.mobileapp.activity;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.home.HomeTitleAdapter;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.fragment.login.FragmentLoginByPassword;
import com.dorvelor.mobileapp.fragment.login.FragmentLoginByVerify;
import com.dorvelor.mobileapp.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 登录页面
 */
public class LoginActivity extends BaseFragmentActivity {
    private static final String TAG = "LoginActivity";
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentLoginByPassword fragmentLoginByPassword;
    private FragmentLoginByVerify fragmentLoginByVerify;
    /**
     * Tab labels must stay in the same order as the fragments list: index 0 is password login and
     * index 1 is verification code login.
     */
    private String[] TITLES = new String[]{"帐号密码登录","手机验证码登录"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_login_myx));
        InitView();

    }

    private void InitView() {
        setTitle("登录");
        showRightButtonText();
        setTitleRight("注册");
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_login);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        initFragment();
    }
    private void initFragment() {
        // Clearing first means a repeated call does not add a second pair of fragments.
        fragments.clear();

        fragmentLoginByPassword = new FragmentLoginByPassword();
        fragmentLoginByVerify = new FragmentLoginByVerify();

        fragments.add(fragmentLoginByPassword);
        fragments.add(fragmentLoginByVerify);

        init();

    }
    private void init() {
        // Both views come from findViewById in InitView; if either is missing from the layout, the
        // pager, tabs and styling are all left unset.
        if(mViewPager != null && mPagerSlidingTabStrip != null) {
            mViewPager.setAdapter(new HomeTitleAdapter(getSupportFragmentManager(), fragments, TITLES));
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.w(TAG, "当前page index=" + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            initTabsValue();
        }
    }
    private void initTabsValue() {
        mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.red));
        mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);

        // With the two titles here the condition holds, so the tabs stretch to share the full
        // width.
        if (TITLES.length < 4) {
            //设置 Tab 是自动填充满屏幕的
            mPagerSlidingTabStrip.setShouldExpand(true);
        }
        mPagerSlidingTabStrip.setBackgroundColor(getResources().getColor(R.color.white));
        mPagerSlidingTabStrip.setSelectedBackgroundColor(getResources().getColor(R.color.red_stats));

        //设置Tab底部线的高度
        mPagerSlidingTabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 2,
                getResources().getDisplayMetrics()));

        //设置Tab Indicator的高度
        mPagerSlidingTabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));

        mPagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.white));
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.red_stats));
        // The 13 sp size is converted with the scaled density and cut to an int, so it is 26 px
        // when that density is 2.
        mPagerSlidingTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    public void onclickMenu(View target) {
        // Because && short-circuits, the second check runs only if the first returns true, and
        // registration opens only when both return true.
        if (showCompetence(Manifest.permission.RECEIVE_SMS)
                && showCompetence(Manifest.permission.READ_SMS)) {
            go(this, RegisterActivity.class);
            finish();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }
}
