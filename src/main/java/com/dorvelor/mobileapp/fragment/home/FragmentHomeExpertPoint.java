/*
 * Shows a list of opinion items in one page of a CustomPager, filled from a disk cache under
 * "expertpoint_two" or, when that is empty, from the network. Loading starts lazily:
 * onActivityCreated sets isPrepared, and lazyLoad runs init and getCacheData only while the
 * fragment is visible and nothing has loaded yet. onRefresh and onLoadMore set pager_data and pass
 * the first or last item's id to getData. The handler then reads pager_data to decide whether to
 * prepend or append, resizes the pager page, and writes up to 50 items back to the cache. onCommon
 * reports each finished load to the host through Fragmentcallback, and tapping an item opens
 * WebActivity with its detail and share data.
 */
package com.dorvelor.mobileapp.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.WebActivity;
import com.dorvelor.mobileapp.adapter.home.HomeExpertPointAdapter;
import com.dorvelor.mobileapp.base.BaseHomeFragment;
import com.dorvelor.mobileapp.bean.home.ExpertPointBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.cache.JSONSerializer;
import com.dorvelor.mobileapp.gson.GsonUtils;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.CustomPager;
import com.dorvelor.mobileapp.view.MyListView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页——观点
 */
public class FragmentHomeExpertPoint extends BaseHomeFragment implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "FragmentHomeExpertPoint";
	private MyListView listView;
	private HomeExpertPointAdapter adapter;
	private CustomPager viewPager;
	private ExpertPointBean expertPointBean;
	private ProgressBar progressBar;
	/**
	 * Shared list behind the adapter: onRefresh reads index 0, onLoadMore reads the last index,
	 * and onItemClick indexes it by tapped position.
	 */
	private List<ExpertPointBean.EntityBean.ListBean> list_point = new ArrayList<ExpertPointBean.EntityBean.ListBean>();
	private ACache mCache;
	private boolean isPrepared;
	/**
	 * Set after a cache hit or in onCommon, and stops lazyLoad from running init and the cache
	 * read a second time.
	 */
	private boolean mHasLoadedOnce;
	/**
	 * 2 means refresh (prepend newer items) and 1 means load more (append older ones); it is sent
	 * as Status and read again in onSuccess and setClose.
	 */
	private int pager_data = 2;
	/**
	 * setClose calls this with no null check once mHasLoadedOnce is true, so it must be set before
	 * the first refresh or load-more reply.
	 */
	Fragmentcallback fragmentycallback;

	public FragmentHomeExpertPoint() {
	}

	@SuppressLint("ValidFragment")
	public FragmentHomeExpertPoint(CustomPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = null;
		if (container != null) {
			view = inflater.inflate(R.layout.fragment_home_viewpager, null);
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isPrepared = true;
		// isPrepared must be set before lazyLoad, and getView is available at this point, which
		// init relies on.
		lazyLoad();
	}

	private void init() {
		mCache = ACache.get(getActivity());
		listView = (MyListView) getView().findViewById(R.id.home_vpager_listview);
		listView.setOnItemClickListener(this);
		progressBar = (ProgressBar) getView().findViewById(
				R.id.home_vpager_progressbar);
	}

	/**
	 * 缓存数据
	 */
	private void getCacheData() {
		// Holds the JSON that onSuccess wrote, a list of at most 50 items.
		String json_cache = mCache.getAsString("expertpoint_two");
		if (json_cache == null) {
			//从网上获取数据
			getData("");
		} else {
			//从缓存中获取数据
			Type listType = new TypeToken<ArrayList<ExpertPointBean.EntityBean.ListBean>>() {
			}.getType();
			list_point.clear();
			Gson gson = new Gson();
			// Replaces list_point with a new list, so the clear above only empties the old one.
			list_point = gson.fromJson(json_cache, listType);
			adapter = new HomeExpertPointAdapter(getActivity(),
					list_point);
			listView.setAdapter(adapter);
			viewPager.calculate(2, listView.getRealHeight());
			progressBar.setVisibility(View.GONE);
			// No network request is made on a cache hit; newer data arrives only through
			// onRefresh.
			mHasLoadedOnce = true;
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * ListView的项目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Map<String, Object> map = new HashMap<String, Object>();
		// arg2 indexes list_point directly, and the item's type id and id are appended as cid and
		// id to the common query string.
		map.put("url",
				"http://h5.example/views/others/suggest.html"
						+ Api.getStringParams() + "&cid="
						+ list_point.get(arg2).getTypeid() + "&id="
						+ list_point.get(arg2).getId());
		map.put("title", "详情");
		map.put("shareTitle", list_point.get(arg2).getTitle());
		map.put("description", list_point.get(arg2).getDescription());
		map.put("shareUrl", list_point.get(arg2).getPathurl());
		Intent intent = new Intent(getActivity(), WebActivity.class);
		// HashMap is Serializable, so the cast holds and the whole map travels as one extra.
		intent.putExtra("map", (Serializable) map);
		startActivity(intent);
	}

	/**
	 * 回调接口数据
	 */
	public interface Fragmentcallback {
		void setClosed(int pull_data);
	}

	/**
	 * Sends 1 after a refresh and 2 after a load-more, and only once something has loaded.
	 */
	private void setClose() {
		if (mHasLoadedOnce) {
			if (pager_data == 2) {
				fragmentycallback.setClosed(1);
			} else {
				fragmentycallback.setClosed(2);
			}
		}
	}

	public void setFragmentcallback(Fragmentcallback fragmentycallback) {
		this.fragmentycallback = fragmentycallback;
	}

	public void onRefresh() {
		// Asks for items relative to the newest id; with an empty list, no Id is sent.
		pager_data = 2;
		if (list_point != null && list_point.size() != 0) {
			getData(list_point.get(0).getId());
		} else {
			getData("");
		}
	}

	public void onLoadMore() {
		// Asks for items relative to the oldest (last) id.
		pager_data = 1;
		if (list_point != null && list_point.size() != 0) {
			getData(list_point.get(list_point.size() - 1).getId());
		} else {
			getData("");
		}
	}

	/**
	 * 获取数据
	 */
	private void getData(String mId) {
		try {
			HashMap<String, String> params = Api.getPublicParams(TAG);
			params.put("Tid", "89");
			// An empty mId leaves out Id, as on the first load with no cache.
			if (!mId.equals("")) {
				params.put("Id", mId);
			}
			params.put("Type", "2");
			params.put("pagesize", "10");
			params.put("Status", pager_data + "");
			LogUtil.w(TAG, "传参：" + params.toString());
			// Request code 1 is the msg.what that every handler callback checks.
			NetWorkHelper
					.getHelper(getActivity())
					.doStringRequestWithParams("http://iapp.example/News/GetInformationList",
							mHandler, params, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收返回的数据
	 */
	private Handler mHandler = new CommonHandler(getActivity()) {
		public void onSuccess(Message msg) {
			LogUtil.w(TAG, "返回数据：" + msg.obj.toString());
			if (msg.what == 1) {
				progressBar.setVisibility(View.GONE);
				expertPointBean = GsonUtils.fromJson(msg.obj.toString(),
						ExpertPointBean.class);
				// Any status other than 1 leaves the list, adapter, pager size and cache
				// unchanged.
				if (expertPointBean.getStatus() == 1) {
					if (pager_data == 2) {
						// The new page is sorted by pubdate, newest first, and put in front. For
						// example, if [C,B] is held and the reply is [D,E] with E newer, the list
						// becomes [E,D,C,B].
						list_point.addAll(0, invertOrderList(expertPointBean.getEntity()
								.getList()));
						adapter = new HomeExpertPointAdapter(getActivity(),
								list_point);
						listView.setAdapter(adapter);
					} else {
						// Older items are appended in reply order without sorting.
						list_point.addAll(expertPointBean.getEntity()
								.getList());
						// The adapter is still null if the first load came through onLoadMore with
						// no cache.
						if (adapter == null) {
							adapter = new HomeExpertPointAdapter(getActivity(),
									list_point);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();  //刷新适配器
						}
					}

					viewPager.calculate(2, listView.getRealHeight());

					// Only the first 50 items, the newest end, are cached. For example, with 63
					// items, indexes 0 to 49 are kept. An empty list leaves the old cache entry in
					// place.
					if (list_point.size() > 50) {
						List<ExpertPointBean.EntityBean.ListBean> results = new ArrayList<ExpertPointBean.EntityBean.ListBean>();
						for (int i = 0; i < 50; i++) {
							results.add(list_point.get(i));
						}
						mCache.put("expertpoint_two",
								JSONSerializer.serialize(results));
					} else if (!list_point.isEmpty()) {
						mCache.put("expertpoint_two",
								JSONSerializer.serialize(list_point));
					}

				}
			}

		};

		public void onCommon(Message msg) {
			try {
				LogUtil.w(TAG, "返回数据1：" + msg.obj.toString());
				if (msg.what == 1) {
					// setClose runs before the flag is set, so the first reply after a load with
					// no cache does not call the callback.
					setClose();
					mHasLoadedOnce = true;
				}
			} catch (Exception e) {
				Log.e("info", "===================");
			}
		};

		public void onError(Message msg) {
			try {
				LogUtil.w(TAG, "返回数据2：" + msg.obj.toString());
			} catch (Exception e) {
				Log.e("info", "===================");
			}
		};

		public void onFail(Message msg) {
			try {
				ToastUtils.show(msg.obj.toString());
			} catch (Exception e) {
				Log.e("info", "===================");
			}
		};
	};

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			init();
			getCacheData();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private List<ExpertPointBean.EntityBean.ListBean> invertOrderList(List<ExpertPointBean.EntityBean.ListBean> L) {

		// Sorts L in place, largest pubdate first, and returns the same list.
		Collections.sort(L, new Comparator<ExpertPointBean.EntityBean.ListBean>() {
			@Override
			public int compare(ExpertPointBean.EntityBean.ListBean lhs, ExpertPointBean.EntityBean.ListBean rhs) {
				return new Long(rhs.getPubdate()).compareTo(new Long(lhs.getPubdate()));
			}

		});

		return L;
	}
}
