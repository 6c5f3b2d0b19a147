/*
 * Builds a tab strip and pager whose first page is a FragmentOptional and whose other pages are
 * one FragmentHot per organization in a product list. The list comes first from the ACache entry
 * "market" and then from a server request; mHandler caches the response under the same key and
 * rebuilds the pages. initView must run before either source, because initFragment uses the pager,
 * tab strip and cache that it looks up. A connectivity receiver, registered in onActivityCreated
 * and unregistered in onDestroyView, refetches while no pages exist, and the refresh icon either
 * refreshes the visible page or refetches.
 */
package com.dorvelor.mobileapp.fragment.optional;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.HotProductActivity;
import com.dorvelor.mobileapp.activity.LoginActivity;
import com.dorvelor.mobileapp.adapter.home.HomeTitleAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.home.ProductBeanTwo;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.fragment.FragmentOptional;
import com.dorvelor.mobileapp.fragment.home.FragmentHot;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.PagerSlidingTabStrip;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 市场信息father fragment
 */
public class FragmentOptionalList extends BaseFragment {
	private static final String TAG = "FragmentOptionalList";
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private ViewPager mViewPager;
	private String[] TITLES;// 标题
	private FragmentOptional hotDone;
	private FragmentHot hot;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>(); // 存放每个Fragment
	private TextView tv_optional_edit;

	/**
	 * The page listener updates this, so initFragment can reopen the same tab after new data
	 * rebuilds the pager.
	 */
	private int mCurrentItem = 0;// 当前viewpage的索引
	private ImageView img_refresh;

	private List<ProductBeanTwo> list_product = new ArrayList<ProductBeanTwo>();

	IntentFilter filter_dynamic = new IntentFilter();
	private ACache mCache;

	/**
	 * Fetches only while no pages have been built. gprs holds the TYPE_WIFI state and wifi holds
	 * the TYPE_MOBILE state, so the first branch fires when the wifi network is down but mobile is
	 * connected, and the second fires whenever wifi is connected.
	 */
	private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State gprs = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State wifi = mobileInfo == null ? null : mobileInfo.getState();
			if (gprs != null && wifi != null
					&& NetworkInfo.State.CONNECTED != gprs
					&& NetworkInfo.State.CONNECTED == wifi) {
				if (fragments == null || fragments.size() == 0) {
					getData();
				}
			} else if (gprs != null && NetworkInfo.State.CONNECTED == gprs) {
				if (fragments == null || fragments.size() == 0) {
					getData();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// With no parent container nothing is inflated and null is returned, leaving the fragment
		// without a view.
		if (container != null) {
			view = inflater.inflate(R.layout.fragment_optional_list, null);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView sets mCache and the pager that getCacheData and the response handler need, so
		// it must come first; cached tabs appear at once and getData replaces them when the server
		// answers.
		initView();
		getCacheData();
		getData();

		filter_dynamic.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		getActivity().registerReceiver(networkChangeReceiver, filter_dynamic);
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onActivityCreated, so the receiver lives only as long as
		// the view.
		getActivity().unregisterReceiver(networkChangeReceiver);
		super.onDestroyView();
	}

	private void initView() {

		mCache = ACache.get(getActivity());

		img_refresh = (ImageView) getView().findViewById(R.id.img_refresh);
		img_refresh.setOnClickListener(this);

		tv_optional_edit = (TextView) getView().findViewById(
				R.id.tv_optional_edit);
		tv_optional_edit.setOnClickListener(this);

		mPagerSlidingTabStrip = (PagerSlidingTabStrip) getView()
				.findViewById(R.id.tabs);
		mViewPager = (ViewPager) getView().findViewById(R.id.pager);
	}
	
	/**
	 * 获取缓存数据
	 */
	private void getCacheData() {
		String json_cache = mCache.getAsString("market");
		if (json_cache != null) {
			if (list_product != null) {
				list_product.clear();
			}
			
			Type type = new TypeToken<ArrayList<ProductBeanTwo>>() {
			}.getType();
			Gson gson = new Gson();
			List<ProductBeanTwo> mlist_product = gson.fromJson(json_cache, type);
			
			// Sorting before titles are built keeps tab i+1 and list_product.get(i) on the same
			// organization.
			list_product = invertOrderList_News(mlist_product);;

			// An absent or empty list leaves the pager untouched; with three products TITLES
			// becomes {"自选", name0, name1, name2}.
			if (list_product != null && list_product.size() != 0) {
				TITLES = new String[list_product.size() + 1];
				TITLES[0] = "自选";
				for (int i = 0; i < list_product.size(); i++) {
					TITLES[i + 1] = list_product.get(i).getOrganizationName();
				}
				initFragment();
			}
		}
	}

	private void initFragment() {
		fragments.clear();

		hotDone = new FragmentOptional();
		fragments.add(hotDone);

		// Runs once per product; each FragmentHot gets the whole list as JSON plus its own
		// organization code and index i, which is its page position minus one.
		for (int i = 0; i < TITLES.length - 1; i++) {

			Bundle bundle = new Bundle();
			Gson gson = new Gson();
			bundle.putString("data", gson.toJson(list_product));
			bundle.putString("OrganizationCode", list_product.get(i).getOrganizationCode());
			bundle.putString("index", "" + i);

			hot = new FragmentHot();
			hot.setArguments(bundle);
			fragments.add(hot);
		}

		mViewPager.setAdapter(new HomeTitleAdapter(getChildFragmentManager(),
				fragments, TITLES));
		// Keeps every other page alive: four products give five titles and a limit of four, so no
		// page is destroyed while swiping.
		mViewPager.setOffscreenPageLimit(TITLES.length - 1);
		mPagerSlidingTabStrip.setViewPager(mViewPager);

		// Restores the earlier tab only if it still exists; with mCurrentItem 5 and a new list of
		// three products (four tabs), the pager stays on its default page.
		if (mCurrentItem < TITLES.length) {
			mViewPager.setCurrentItem(mCurrentItem);
		}

		mPagerSlidingTabStrip.setOnPageChangeListener( new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				Log.w(TAG, "当前page index=" + index);
				mCurrentItem = index;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
		});
		
		
		initTabsValue();

	}


	@SuppressWarnings("deprecation")
	private void initTabsValue() {
		mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.red));// 最下面的滑动条的颜色
		mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);// 分割线的颜色
		// Up to three tabs stretch to fill the strip's width; with more than three, each tab keeps
		// its own width.
		if (TITLES.length > 3) {
			mPagerSlidingTabStrip.setShouldExpand(false);
		} else {
			mPagerSlidingTabStrip.setShouldExpand(true);
		}
		mPagerSlidingTabStrip.setBackgroundColor(Color.parseColor("#ffffff"));
		// Sizes are given in dp and converted to pixels for the screen density, then truncated to
		// int.
		mPagerSlidingTabStrip.setUnderlineHeight((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics()));// 设置底部线的高度
		mPagerSlidingTabStrip.setIndicatorHeight((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
						.getDisplayMetrics()));// 设置导航条的高度
		mPagerSlidingTabStrip.setIndicatorWidth((int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
						.getDisplayMetrics()));// 设置导航条的宽度
		mPagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(
				R.color.red));// 设置选中的文字的颜色
		mPagerSlidingTabStrip.setTextColor(Color.BLACK);

	}

	/**
	 * 获取服务器数据
	 */
	private void getData() {
		try {

			HashMap<String, String> params = Api.getPublicParams("FragmentOptionalList");
			Log.v(TAG, "加密后的字符串：" + params);

			// The trailing 1 is the request code that mHandler.onSuccess checks as msg.what before
			// parsing.
			NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://api.example/MarketInfo/MarketInfo/GetAllOrganizationAndProduct_SR", mHandler, params, 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		Log.w(TAG, "onClick  viewId=" + viewId);
		switch (viewId) {
		case R.id.img_refresh:
			// When pages exist, spin the icon and refresh the visible page; otherwise nothing has
			// loaded yet, so the list is requested again if the network is available.
			if (fragments != null && fragments.size() != 0
					&& fragments.get(mViewPager.getCurrentItem()) != null) {

				// 设置图片转圈动画
				LinearInterpolator lin = new LinearInterpolator();
				// Two full turns about the icon's centre in 1500 ms at constant speed;
				// setFillAfter keeps the final angle.
				RotateAnimation operatingAnim = new RotateAnimation(0, 720,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				operatingAnim.setInterpolator(lin);
				operatingAnim.setDuration(1500);
				operatingAnim.setFillAfter(true);
				img_refresh.startAnimation(operatingAnim);

				LogUtil.w(TAG, "mViewPager.getCurrentItem()：" + mViewPager.getCurrentItem());
				// initFragment puts hotDone at page 0 and only FragmentHot instances after it, so
				// the cast in the else branch holds.
				if (mViewPager.getCurrentItem() == 0) {
					hotDone.onRefresh();

				} else {
					hot = (FragmentHot) fragments.get(mViewPager.getCurrentItem());
					hot.onAutoRefresh();

				}
			} else {
				if (App.isNetworkAvailable()) {
					getData();
				}
			}

			break;

		case R.id.tv_optional_edit:
			// The edit screen needs a logged-in user; otherwise the login screen opens instead.
			if (UserManager.getInstance().isLogin()) { // 登录状态
				Intent intent = new Intent(getActivity(), HotProductActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Created along with the fragment instance and passed to NetWorkHelper by getData; these
	 * callbacks receive the response message.
	 */
	private Handler mHandler = new CommonHandler(getActivity()) {
		@Override
		public void onSuccess(Message msg) {
			LogUtil.w(TAG, "返回数据：" + msg.obj.toString());

			// Repeats getCacheData's parse, sort and title build on fresh data, so a change to
			// either must be made in both.
			if (msg.what == 1) {
				// The raw response is stored under "market", the key getCacheData reads, once it
				// has been parsed.
				if (list_product != null) {
					list_product.clear();
				}
				
				Type type = new TypeToken<ArrayList<ProductBeanTwo>>() {
				}.getType();
				Gson gson = new Gson();
				List<ProductBeanTwo> mlist_product = gson.fromJson(msg.obj.toString(), type);
				mCache.put("market", msg.obj.toString());
				
				list_product = invertOrderList_News(mlist_product);;
				
				if (list_product != null && list_product.size() != 0) {
					TITLES = new String[list_product.size() + 1];
					TITLES[0] = "自选";
					for (int i = 0; i < list_product.size(); i++) {
						TITLES[i + 1] = list_product.get(i).getOrganizationName();
					}
					initFragment();
				}
			}
		}

		@Override
		public void onCommon(Message msg) {
			LogUtil.w(TAG, "返回数据1：" + msg.obj.toString());
		}

		@Override
		public void onError(Message msg) {
			LogUtil.w(TAG, "返回数据2：" + msg.obj.toString());
		}

		@Override
		public void onFail(Message msg) {
			// Only failures reach the user, as a toast of the message object; onCommon and onError
			// just log.
			ToastUtils.show(msg.obj.toString());
		}
	};
	
	@SuppressLint("SimpleDateFormat")
	private List<ProductBeanTwo> invertOrderList_News(List<ProductBeanTwo> list) {
		// 空响应时Gson返回null，交给调用方的null判断处理
		if (list == null) {
			return list;
		}
		// 通过Collections类中的sort方法实现排序
		Collections.sort(list, new Comparator<ProductBeanTwo>() {
			public int compare(ProductBeanTwo lhs, ProductBeanTwo rhs) {
				return new Integer(lhs.getSort()).compareTo(new Integer(rhs.getSort()));
			}
		});
		return list;
	}

}
