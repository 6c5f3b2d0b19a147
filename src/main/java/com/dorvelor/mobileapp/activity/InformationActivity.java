/*
 * Shows a tabbed news screen whose tabs come from a list of article types. onCreate finds the tab
 * strip and pager, rebuilds the tabs at once from JSON cached under "information" if there is any,
 * then requests the type list from the server. The CommonHandler's onSuccess parses the reply into
 * an InformationBean, caches the raw string, copies each entity's typename into TITLES and calls
 * initFragment. initFragment builds one CompositeFragment per title and hands them to init, which
 * binds the ViewPager and the strip. The cache path and the network path share list_title, TITLES
 * and fragments, so a fresh reply replaces whatever the cache showed.
 */
package com.dorvelor.mobileapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.FragmentViewPagerAdapter;
import com.dorvelor.mobileapp.adapter.home.HomeTitleAdapter;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.InformationBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.fragment.CompositeFragment;
import com.dorvelor.mobileapp.gson.GsonUtils;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InformationActivity extends BaseFragmentActivity {

	private static final String TAG = "InformationActivity";

    /**
     * Index of the selected tab, updated by the page listener set in init. It is reapplied
     * whenever the tabs are rebuilt, so the network rebuild keeps the page that the cached tabs
     * had open.
     */
    private int mCurrentItem = 0;

	private ViewPager mViewPager;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private FragmentViewPagerAdapter fAdapter;
	private CompositeFragment fragment;
	
	/**
	 * Rebuilt from scratch by initFragment, with one fragment per TITLES entry in the same order.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();


	/**
	 * One typename per entity. It stays null until a cached or network reply with at least one
	 * entity arrives, and initFragment, init and initTabsValue are reached only after that.
	 */
	private String[] TITLES;
	private InformationBean informationBean;
	private List<InformationBean.EntityBean> list_title = new ArrayList<InformationBean.EntityBean>();
	private ACache mCache;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

        setCustomContentView(genContentView(R.layout.activity_information));
		mCache=ACache.get(this);
		// initView must run before getCache, because init only binds the pager when both views
		// have already been found.
		initView();
		getCache();
		initDate();
	}

	private void getCache(){
		// The key is the one onSuccess writes the raw reply to, so the previous run's tabs show
		// until the new request completes.
		String jsonStr=mCache.getAsString("information");
		if (jsonStr!=null){
			informationBean = GsonUtils.fromJson(jsonStr, InformationBean.class);
			list_title = informationBean.getEntity();
			if ((list_title != null) && (list_title.size() != 0)) {
				TITLES = new String[list_title.size()];
				for (int i = 0; i < list_title.size(); i++) {
					TITLES[i] = list_title.get(i).getTypename();
					Log.w(TAG, "@@@TITLES[" + i + "]=" + TITLES[i]);
				}

				initFragment();
			}
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes later getIntent calls see the new intent. The views are looked up again
		// and the list is re-requested, and its reply replaces the current tabs.
		setIntent(intent);

		initView();
		initDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("资讯专区页面"); //统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("资讯专区页面"); //统计页面
	}

	private void initView(){
		setTitle("资讯专区");

		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_information);
        mViewPager = (ViewPager) findViewById(R.id.pager);

	}
	
	private void initDate(){
		HashMap<String, String> params = Api.getPublicParams("InformationActivity");
		params.put("tid", "49");//资讯栏目类型
		NetWorkHelper.getHelper(this).doStringRequestWithParams("http://app.example/News/GetArticleList_New",
				mHandler, params);
	}
	
	private Handler mHandler = new CommonHandler(this) {
		
		@Override
		public void onSuccess(Message msg) {
			Log.d(TAG, "资讯模块接口 "+msg.obj.toString());
			informationBean = GsonUtils.fromJson(msg.obj.toString(), InformationBean.class);
			list_title = informationBean.getEntity();
            // The raw string is stored before the entity check, so even a reply with no entities
            // is what getCache reads on the next launch.
            mCache.put("information",msg.obj.toString());

			if ((list_title != null) && (list_title.size() != 0)) {
				TITLES = new String[list_title.size()];
				for (int i = 0; i < list_title.size(); i++) {
					TITLES[i] = list_title.get(i).getTypename();
					Log.w(TAG, "@@@TITLES[" + i + "]=" + TITLES[i]);
				}

				initFragment();
			}
			
		}
	};
	private void initFragment(){
		// Clearing first keeps fragments aligned with TITLES when both the cache and the network
		// build tabs in one run.
		fragments.clear();
		
		for(int i=0;i<TITLES.length;i++){
			fragment = new CompositeFragment();
			Bundle bundle = new Bundle();
			bundle.putString("id", list_title.get(i).getId());
			bundle.putString("title", list_title.get(i).getTypename());
			bundle.putString("flag", "" + list_title.get(i).getFlag());
			fragment.setArguments(bundle);
			fragments.add(fragment);
        }
		
			init();
	}
	private void init(){
		if(mViewPager!=null && mPagerSlidingTabStrip!=null){
			mViewPager.setAdapter(new HomeTitleAdapter(getSupportFragmentManager(), fragments, TITLES));
			mPagerSlidingTabStrip.setViewPager(mViewPager);
			// Guards a shorter title list: if index 4 was saved from 5 tabs and the reply has 3
			// titles, the pager stays on its default page.
			if(mCurrentItem < TITLES.length){
				mViewPager.setCurrentItem(mCurrentItem);
			}
			
			mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					Log.w(TAG, "当前page index="+arg0);
					mCurrentItem = arg0;
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});;
			
			initTabsValue();
		}
	}
	
	private void initTabsValue() {
		mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.red));//设置选中标题下划线的颜色
		mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);//设置分割线的颜色
		// With fewer than four titles the tabs stretch across the strip. From four titles on, the
		// branch below adds 18dp side padding and turns stretching off again.
		if(TITLES.length<4){
		mPagerSlidingTabStrip.setShouldExpand(true);
		}
		mPagerSlidingTabStrip.setBackgroundColor(Color.parseColor("#ffffff"));//设置Tab的背景色 ;
		// COMPLEX_UNIT_PX returns the value unchanged, so this line is 2 raw pixels. The indicator
		// below is 2dp, which is 6 pixels at density 3.
		mPagerSlidingTabStrip.setUnderlineHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,2,getResources().getDisplayMetrics()));//设置分割线的高度, 最底层layout的高度
		mPagerSlidingTabStrip.setIndicatorHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2,this.getResources().getDisplayMetrics()));//设置选中标题下划线的高度
		mPagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.red));//设置选中Tab文字的颜色
		mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.black_gray));//设置Tab标题文字的颜色
		if(TITLES.length>3) {
			mPagerSlidingTabStrip.setTabPaddingLeftRight((int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,18,this.getResources().getDisplayMetrics()));//设置Tab标题文字的左右Padding
			mPagerSlidingTabStrip.setShouldExpand(false);
		}
		mPagerSlidingTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, this.getResources().getDisplayMetrics()));//设置Tab标题文字的大小

		// 130dp is converted to pixels for the strip's scroll offset, the same way the 15sp text
		// size above is.
		mPagerSlidingTabStrip.setScrollOffset((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,130,this.getResources().getDisplayMetrics()));
		}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkChangeReceiver);
	}
	
}
