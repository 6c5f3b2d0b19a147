/*
 * Shows the important-news list in page 1 of a CustomPager, using the same lazy-load, cache,
 * refresh and load-more flow as the opinion page. Its cache key is "importancenews_two", it
 * requests Type 1 with an empty Tid, and it sorts refreshed pages by senddate. It removes the list
 * divider, and tapping an item does nothing. onRefresh and onLoadMore set pager_data before
 * getData, and the handler reads it to decide whether to prepend or append. onCommon then reports
 * completion through Fragmentcallback.
 */
package com.dorvelor.mobileapp.fragment.home;

import android.annotation.SuppressLint;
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
import com.dorvelor.mobileapp.adapter.home.HomeImportanceNewsAdapter;
import com.dorvelor.mobileapp.base.BaseHomeFragment;
import com.dorvelor.mobileapp.bean.home.ImportanceNewsBean;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FragmentHomeImportanceNews extends BaseHomeFragment implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "FragmentHomeImportanceNews";
	private MyListView listView;
	private HomeImportanceNewsAdapter adapter;
	private CustomPager viewPager;
	private ImportanceNewsBean importanceNewsBean;
	private ProgressBar progressBar;
	/**
	 * The adapter's backing list: onRefresh reads the first id and onLoadMore reads the last id.
	 */
	private List<ImportanceNewsBean.EntityBean.ListBean> list_news = new ArrayList<ImportanceNewsBean.EntityBean.ListBean>();
	private ACache mCache;
	private boolean isPrepared;
	/**
	 * Set on a cache hit or in onCommon, and blocks repeated init and cache reads in lazyLoad.
	 */
	private boolean mHasLoadedOnce = false;
	/**
	 * 2 means refresh and 1 means load more; it is sent as Status and read by onSuccess and
	 * setClose.
	 */
	private int pager_data = 2;
	/**
	 * Called unguarded by setClose after the first load, so it must be set by then.
	 */
	Fragmentcallback fragmentycallback;

	public FragmentHomeImportanceNews() {
	}

	@SuppressLint("ValidFragment")
	public FragmentHomeImportanceNews(CustomPager viewPager) {
		// Keeps the pager so calculate can report this page's list height under index 1.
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
		// Must be set before lazyLoad, which needs getView for init.
		isPrepared = true;
		lazyLoad();
	}

	/**
	 * ------------初始化View
	 */
	private void init() {
		mCache = ACache.get(getActivity());
		listView = (MyListView) getView().findViewById(R.id.home_vpager_listview);
		// A null divider removes the separator lines between news rows.
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		progressBar = (ProgressBar) getView().findViewById(
				R.id.home_vpager_progressbar);
	}

	/**
	 * 从缓存中获取数据
	 */
	@SuppressWarnings("unchecked")
	private void getCacheData() {
		String json_cache = mCache.getAsString("importancenews_two");
		if (json_cache == null) {
			getData("");
		} else {
			Type listType = new TypeToken<ArrayList<ImportanceNewsBean.EntityBean.ListBean>>() {
			}.getType();
			list_news.clear();
			Gson gson = new Gson();
			// Replaces list_news with a new list, so the clear above only empties the old one.
			list_news = gson.fromJson(json_cache, listType);
			adapter = new HomeImportanceNewsAdapter(getActivity(),
					list_news);
			listView.setAdapter(adapter);
			// Page 1 is resized to the list's measured height once the cached rows are bound.
			viewPager.calculate(1, listView.getRealHeight());
			progressBar.setVisibility(View.GONE);
			// On a cache hit, no request is sent until onRefresh or onLoadMore is called.
			mHasLoadedOnce = true;
		}

	}


	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View arg0) {
	}

	/**
	 * ListView的项目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * 获取数据
	 */
	private void getData(String mId) {
		try {
			HashMap<String, String> params = Api.getPublicParams(TAG);
			// Tid is always sent, even though it is empty here.
			params.put("Tid", "");
			// An empty mId leaves out Id, as on the first load with no cache.
			if (!mId.equals("")) {
				params.put("Id", mId);
			}
			params.put("Type", "1");
			params.put("pagesize", "10");
			params.put("Status", pager_data + "");
			LogUtil.w(TAG, "传参：" + params.toString());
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
				importanceNewsBean = GsonUtils.fromJson(msg.obj.toString(),
						ImportanceNewsBean.class);
				// A status other than 1 skips merging the reply, but the steps after this block
				// still run.
				if (importanceNewsBean.getStatus() == 1) {
					if (pager_data == 2) {
						// Sorted by senddate, newest first, and put in front. For example, [B]
						// held plus a reply [C,D] with D newer gives [D,C,B].
						list_news.addAll(0, invertOrderList(importanceNewsBean.getEntity()
								.getList()));
						adapter = new HomeImportanceNewsAdapter(getActivity(),
								list_news);
						listView.setAdapter(adapter);
					} else {
						// Older items are appended in reply order without sorting.
						list_news.addAll(importanceNewsBean.getEntity()
								.getList());
						// The adapter is null if the first load came through onLoadMore with no
						// cache.
						if (adapter == null) {
							adapter = new HomeImportanceNewsAdapter(getActivity(),
									list_news);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();  //刷新适配器
						}
					}

				}

				// Unlike the status check above, the pager update and the cache write (unless the
				// list is empty) run on every reply with what 1, even when status is not 1.
				viewPager.calculate(1, listView.getRealHeight());

				// Caches the first 50 items only. For example, 58 items keep indexes 0 to 49.
				if (list_news.size() > 50) {
					List<ImportanceNewsBean.EntityBean.ListBean> results = new ArrayList<ImportanceNewsBean.EntityBean.ListBean>();
					for (int i = 0; i < 50; i++) {
						results.add(list_news.get(i));
					}
					mCache.put("importancenews_two",
							JSONSerializer.serialize(results));
				} else if (!list_news.isEmpty()) {
					mCache.put("importancenews_two",
							JSONSerializer.serialize(list_news));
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

	/**回调接口数据
	 *
	 */
	public interface Fragmentcallback {
		void setClosed(int pull_data);
	}

	private void setClose() {
		// Sends 1 after a refresh and 2 after a load-more, once something has loaded.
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
		// Asks relative to the newest id, or sends no Id when the list is empty.
		pager_data = 2;
		if (list_news != null && list_news.size() != 0) {
			getData(list_news.get(0).getId());
		} else {
			getData("");
		}
	}

	public void onLoadMore() {
		// Asks relative to the oldest (last) id.
		pager_data = 1;
		if (list_news != null && list_news.size() != 0) {
			getData(list_news.get(list_news.size() - 1).getId());
		} else {
			getData("");
		}
	}

	@Override
	protected void lazyLoad() {
		// isVisible is inherited from BaseHomeFragment, so loading waits until the page is both
		// prepared and visible.
		if (isPrepared && isVisible && !mHasLoadedOnce) {
			init();
			getCacheData();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private List<ImportanceNewsBean.EntityBean.ListBean> invertOrderList(List<ImportanceNewsBean.EntityBean.ListBean> L) {

		// Sorts L in place by senddate, largest first, and returns the same list.
		Collections.sort(L, new Comparator<ImportanceNewsBean.EntityBean.ListBean>() {
			@Override
			public int compare(ImportanceNewsBean.EntityBean.ListBean lhs, ImportanceNewsBean.EntityBean.ListBean rhs) {
				return new Long(rhs.getSenddate()).compareTo(new Long(lhs.getSenddate()));
			}

		});

		return L;
	}

}
