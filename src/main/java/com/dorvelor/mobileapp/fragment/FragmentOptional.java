/*
 * Shows the user's chosen product quotes in a drag-sortable list that refreshes on pull-down and
 * stays current from pushed broadcasts. The list is first filled from a JSON cache, then replaced
 * by the network response handled in mHandler. Three broadcast receivers then copy pushed quote
 * fields onto matching items by product code. After each update the list is re-sorted by its sort
 * value and the adapter is notified. Receivers are paused while an item is dragged and resumed
 * when the drag ends. On stop, the list is written back to the cache.
 */
package com.dorvelor.mobileapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.RecyclerListAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.ProductQuoteBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.ListUtil;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.StringUtils;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.recyclerHelper.SimpleItemTouchHelperCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class FragmentOptional extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

	private static final String TAG = "FragmentOptional";
	private SwipeRefreshLayout mSwipeRefreshWidget;
	RecyclerView recyclerView;
	ACache mCache;
	String jsonDataCache;

	private int lastVisibleItem;
	private LinearLayoutManager linearLayoutManager;

	// recycleview 拖拽等
	private RecyclerListAdapter recyclerAdapter;
	private ItemTouchHelper mItemTouchHelper;

	/**
	 * Latest parsed push payload for each of the three broadcast channels; each is replaced on
	 * every broadcast and only read to update optionalList.
	 */
	private ArrayList<ProductQuoteBean>	listProductQiLu = new ArrayList<ProductQuoteBean>();
	private ArrayList<ProductQuoteBean> listProductYD = new ArrayList<ProductQuoteBean>();
	private ArrayList<ProductQuoteBean> listProductGJ = new ArrayList<ProductQuoteBean>();
	/**
	 * The displayed list: the adapter, the cache and App.listProductQuote all use this same
	 * instance, so it is changed in place with clear and add rather than reassigned.
	 */
	private ArrayList<ProductQuoteBean>	optionalList = new ArrayList<ProductQuoteBean>();
	IntentFilter filter_qilu = new IntentFilter();    // 动态广播接收器，实时收听流水信息更新
	IntentFilter filter_yidaiyilu = new IntentFilter();
	IntentFilter filter_internation = new IntentFilter();

	/**
	 * One flag per data source, set when that source has delivered data; showDataRefreshToast
	 * needs all four plus onFirstNoShow before ending a pull-to-refresh.
	 */
	private boolean dataRefreshed_0_Optional = false;
	private boolean dataRefreshed_1_Qilu = false;
	private boolean dataRefreshed_2_YD = false;
	private boolean dataRefreshed_3_GJ = false;
	/**
	 * True only between a pull-down in onRefresh and the first moment all four sources have
	 * reported, so the success toast shows once per pull.
	 */
	private boolean onFirstNoShow = false;		// 切换fragment时候是否刷新了，使得下拉显示用

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.w(TAG, "onCreateView!!!!!!!!!!!!");
		View view = null;
		// With no container the fragment gets no view and null is returned.
		if (container != null){
			view = inflater.inflate(R.layout.fragment_optional, null);
		}
		return view ;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.e(TAG, "onViewCreated!!! ");
		// The filters were filled with their actions in onCreate, which runs before this; these
		// registrations are undone in onDestroyView.
		registerQuoteReceiver(dynamicReceiver, filter_qilu);
		registerQuoteReceiver(yidaiyiluReceiver, filter_yidaiyilu);
		registerQuoteReceiver(internationReceiver, filter_internation);
		//初始化mSwipeRefreshWidget
		mSwipeRefreshWidget =(SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_widget);
		mSwipeRefreshWidget.setOnRefreshListener(this);
		mSwipeRefreshWidget.setColorScheme(R.color.red);
		mSwipeRefreshWidget.setProgressViewOffset(false, 0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						24, getResources().getDisplayMetrics()));

		// The adapter is handed optionalList itself, so later in-place edits show up after
		// notifyDataSetChanged.
		recyclerAdapter = new RecyclerListAdapter(new RecyclerListAdapter.OnDragStartListener() {
			@Override
			public void onDragStarted(RecyclerView.ViewHolder viewHolder) {
				// Pushed updates re-sort and redraw optionalList, which would move rows under the
				// finger, so all three receivers are removed before the drag starts and re-added
				// in onDragFinished.
				Log.e(TAG,"开始拖拽前先停止更新数据（注销接收器）。");
				getActivity().unregisterReceiver(dynamicReceiver);
				getActivity().unregisterReceiver(yidaiyiluReceiver);
				getActivity().unregisterReceiver(internationReceiver);

				mItemTouchHelper.startDrag(viewHolder);
				//设置震动
				Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(70);
			}
		}, optionalList);

		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		//recycler监听滑动事件
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			/**
			 * @param recyclerView
			 * @param dx           水平滚动距离
			 * @param dy           垂直滚动距离
			 */
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
			}
		});

		//先取缓存展示
		try {
			mCache = ACache.get(getActivity());
			// Cached JSON written in onStop lets the list show before the network reply arrives; a
			// blank or absent entry skips this block.
			jsonDataCache = mCache.getAsString("optional");
			Log.w(TAG, "读取缓存json： " +jsonDataCache);
			if (!StringUtils.isBlank(jsonDataCache)){
				Log.w(TAG, "请求之前先读取缓存");
				// 取得json数据,并进行解析保存到list中
				optionalList.clear();
				Type type = new TypeToken<ArrayList<ProductQuoteBean>>() {}.getType();
				// Items are copied into optionalList instead of assigning tempList, so the adapter
				// keeps the same list; any parse error falls to the catch below and leaves the
				// list empty until the network answers.
				ArrayList<ProductQuoteBean> tempList = gson.fromJson(jsonDataCache, type);
				for (int i = 0; i < tempList.size(); i++) {
					ProductQuoteBean pqb = tempList.get(i);
					optionalList.add(pqb);
				}
				Log.w(TAG, "gson.toJson(optionalList)="+jsonDataCache);
				recyclerAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// These action strings must match the ones each receiver checks in onReceive, or
		// broadcasts are dropped.
		filter_qilu.addAction("com.dorvelor.mobileapp.qilu");
		filter_yidaiyilu.addAction("com.dorvelor.mobileapp.yiluyidai");
		filter_internation.addAction("com.dorvelor.mobileapp.internation");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.w(TAG, "切换监听！！！！！"+(hidden?"隐藏":"显示"));
		if (!hidden) {
			// 显示
			if (UserManager.getInstance().isLogin()) {
				getOptionalProducts();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("自选页面");
		Log.w(TAG, "onResume！！！！！");
		getData();
	}

	/**
	 * 加载自选数据等
	 */
	private void getData() {
		// The request runs asynchronously and its result arrives through mHandler, so binding the
		// adapter after it is fine.
		try {
			getOptionalProducts();
		} catch (Exception e) {
			e.printStackTrace();
		}
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(recyclerAdapter);
		//需要绑定到一个LayoutManager
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);

		ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(recyclerAdapter, new SimpleItemTouchHelperCallback.OnDragFinishedListener() {
			@Override
			public void onDragFinished() {
				// Resumes live updates paused in onDragStarted once the dragged row is dropped.
				registerQuoteReceiver(dynamicReceiver, filter_qilu);
				registerQuoteReceiver(yidaiyiluReceiver, filter_yidaiyilu);
				registerQuoteReceiver(internationReceiver, filter_internation);
				Log.e(TAG,"拖拽完成，注册接收器，开始更新数据。");
			}
		});

		// getData runs on every resume and refresh, so the previous helper is detached first to
		// keep only one attached to the RecyclerView.
		if (mItemTouchHelper != null) mItemTouchHelper.attachToRecyclerView(null);
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(recyclerView);
	}


	/**
	 * 获得用户自选产品
	 */
	public void getOptionalProducts(){
		try {
			HashMap<String, String> params = Api.getPublicParams(TAG);
			// A UserId of "0" means no one is logged in, so the default product list is fetched
			// instead of the user's own.
			if("0".equals(params.get("UserId"))){		// 非登录状态
				Log.w(TAG, "请求 默认接口：http://iapp.quotes.example//MarketInfo/MarketInfo/GetDefaultProducts_SR");
				// Both requests use what = 1, so mHandler handles either reply in the same case.
				NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://iapp.quotes.example//MarketInfo/MarketInfo/GetDefaultProducts_SR", mHandler, params, 1);
			}else{						// 登录状态
				Log.w(TAG, "请求自选接口：http://iapp.quotes.example//MarketInfo/MarketInfo/GetUserProductsByUserId_SR");
				NetWorkHelper.getHelper(getActivity()).doStringRequestWithParams("http://iapp.quotes.example//MarketInfo/MarketInfo/GetUserProductsByUserId_SR", mHandler, params, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void showDataRefreshToast(){
		Log.w(TAG, "*******"+dataRefreshed_0_Optional+"  ,"+
						dataRefreshed_1_Qilu+"  ," +
						dataRefreshed_2_YD+"  ,"+
						dataRefreshed_3_GJ+"  ,"+
						onFirstNoShow
		);
		// Example: after a pull, the optional reply and two channels arrive (three flags true), so
		// nothing happens until the fourth channel delivers a non-empty list.
		if (onFirstNoShow && dataRefreshed_0_Optional && dataRefreshed_1_Qilu && dataRefreshed_2_YD && dataRefreshed_3_GJ && onFirstNoShow)
			{
				// Cleared so later broadcasts, which keep the channel flags true, do not toast
				// again until the next pull.
				onFirstNoShow = false;
				mSwipeRefreshWidget.setRefreshing(false);
				Toast.makeText(getView().getContext(), "数据更新成功", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onRefresh() {
		if (mSwipeRefreshWidget != null) {
			mSwipeRefreshWidget.setRefreshing(true);
		}
		// Each pull resets all flags, so every source must report again before the spinner stops
		// on success.
		onFirstNoShow = true;
		dataRefreshed_0_Optional = false;
		dataRefreshed_1_Qilu = false;
		dataRefreshed_2_YD = false;
		dataRefreshed_3_GJ = false;
		getData();
	}


	@Override
	public void onStop() {
		super.onStop();
		Log.w(TAG, "onStop!!!!!!!!!!!!!!!!!!!!!!!!!!");
		// Saves the current list as JSON under the key read back in onViewCreated.
		mCache.put("optional", gson.toJson(optionalList));
		Log.w(TAG, "写缓存optionalList="+gson.toJson(optionalList));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.w(TAG, "onDestroyView!!!!!!!!!!!!!!!!!!!!!!!!!!");
		// Removes the receivers registered in onViewCreated once the view is torn down.
		getActivity().unregisterReceiver(dynamicReceiver);
		getActivity().unregisterReceiver(yidaiyiluReceiver);
		getActivity().unregisterReceiver(internationReceiver);
	}

	@Override
	public void onClick(View v) {
		Log.w(TAG, "onClick  viewId="+v.getId());
	}

	/**
	 * Receives results of the product-list request; onSuccess merges the reply into optionalList
	 * and the others only report errors.
	 */
	private Handler mHandler = new CommonHandler(getActivity()) {
		@Override
		public void onSuccess(Message msg) {
			Log.v(TAG, "自选返回数据：" + msg.obj.toString());
			switch (msg.what) {
				case 1:		// 自选产品详情
					// android获取一个对象的深复制
					ArrayList<ProductQuoteBean> oldProducts = null;
					try {
						oldProducts = (ArrayList<ProductQuoteBean>) ListUtil.deepCopy(optionalList);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}

					if (optionalList!=null) optionalList.clear();
					// android 之使用Gson中json数据之转换json到Bean对象
					ArrayList<ProductQuoteBean> reponseList = gson.fromJson(msg.obj.toString(),  new TypeToken<ArrayList<ProductQuoteBean>>() {}.getType());
					try {
						for (int i = 0; i < reponseList.size(); i++) {
							ProductQuoteBean pqb = reponseList.get(i);
							// Items with a null or empty name are left out of the list.
							if (!StringUtils.isNullOrEmpty(reponseList.get(i).getName())) {
								// 取得最新的数据值！！！！
								for (int j = 0; j<oldProducts.size();j++) {
									if ( pqb.getProductCode().equals(oldProducts.get(j).getProductCode() )){
										pqb.setName(oldProducts.get(j).getName());
										pqb.setLastPrice(oldProducts.get(j).getLastPrice());
										pqb.setUpOrDownRate(oldProducts.get(j).getUpOrDownRate());
										pqb.setUpOrDown(oldProducts.get(j).getUpOrDown());
										pqb.setQuoteTime(oldProducts.get(j).getQuoteTime());
										pqb.setOpenPrice(oldProducts.get(j).getOpenPrice());
										pqb.setLastClose(oldProducts.get(j).getLastClose());
										pqb.setLow(oldProducts.get(j).getLow());
									}
								}
								optionalList.add(pqb);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					//按照sort 对数据进行排序
					ComparatorBook comparator = new ComparatorBook();
					Collections.sort(optionalList, comparator);
					recyclerAdapter.notifyDataSetChanged();
					LogUtil.w(TAG, "!!!optionalList.toString="+gson.toJson(optionalList));
					dataRefreshed_0_Optional = true;
					break;

			}
			showDataRefreshToast();
		}

		@Override
		public void onCommon(Message msg) {
			Log.v(TAG, "自选返回数据1：" + msg.obj.toString());

		}

		@Override
		public void onError(Message msg) {
			// Stops the pull spinner so a failed request does not leave it spinning, and shows the
			// error text.
			mSwipeRefreshWidget.setRefreshing(false);
			Toast.makeText(getView().getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
			Log.v(TAG, "自选返回数据2：" + msg.obj.toString());
		}

		@Override
		public void onFail(Message msg) {
			ToastUtils.show(msg.obj.toString());
		}
	};

	/**
	 * Orders products by getSort ascending; for example, sort values 3, 1, 2 come out as 1, 2, 3,
	 * and Collections.sort keeps equal values in their prior order.
	 */
	private class ComparatorBook implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			ProductQuoteBean book0 = (ProductQuoteBean) o1;
			ProductQuoteBean book1 = (ProductQuoteBean) o2;
			// Integer.compareTo returns -1, 0 or 1 from a comparison, without subtracting the two
			// values.
			return new Integer(book0.getSort()).compareTo(new Integer(book1.getSort()));
		}

	}

	/**
	 * Holds the raw payload of the latest broadcast; all three receivers write it.
	 */
	String jsonStr = null;
	Gson gson = new Gson();
	private BroadcastReceiver dynamicReceiver= new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.dorvelor.mobileapp.qilu"))  {
				// 取得json数据,并进行解析保存到list中
				jsonStr = intent.getStringExtra("msg");
				// The cleared list is then replaced by the new list Gson returns; a null payload
				// makes the size check throw, and the catch skips the update.
				listProductQiLu.clear();
				try {
					listProductQiLu = gson.fromJson(jsonStr, new TypeToken<ArrayList<ProductQuoteBean>>(){}.getType());
					// An empty push does not count as this source having refreshed.
					if (listProductQiLu.size()>0) dataRefreshed_1_Qilu = true;
					if (optionalList!=null) {
						for (int j = 0;j<optionalList.size();j++){
							// Each optional row takes quote fields from the first pushed item with
							// the same product code; rows without a match keep their old values.
							for (int i = 0; i<listProductQiLu.size() ; i++){
								if (optionalList.get(j).getProductCode().equals(listProductQiLu.get(i).getProductCode())){
									optionalList.get(j).setName(listProductQiLu.get(i).getName());
									optionalList.get(j).setLastPrice(listProductQiLu.get(i).getLastPrice());
									optionalList.get(j).setUpOrDownRate(listProductQiLu.get(i).getUpOrDownRate());
									optionalList.get(j).setUpOrDown(listProductQiLu.get(i).getUpOrDown());
									optionalList.get(j).setQuoteTime(listProductQiLu.get(i).getQuoteTime());
									optionalList.get(j).setOpenPrice(listProductQiLu.get(i).getOpenPrice());
									optionalList.get(j).setLastClose(listProductQiLu.get(i).getLastClose());
									optionalList.get(j).setLow(listProductQiLu.get(i).getLow());
									break;
								}
							}
						}
						//按照sort 对数据进行排序
						ComparatorBook comparator = new ComparatorBook();
						Collections.sort(optionalList, comparator);
						recyclerAdapter.notifyDataSetChanged();
						// Publishes the same list instance app-wide, so later in-place edits are
						// visible through it too.
						App.listProductQuote = optionalList;
					}
					// Runs on every broadcast but only acts while a pull-to-refresh is waiting.
					showDataRefreshToast();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Same merge as dynamicReceiver, but for its own channel, feeding listProductYD and
	 * dataRefreshed_2_YD.
	 */
	private BroadcastReceiver yidaiyiluReceiver= new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.dorvelor.mobileapp.yiluyidai"))  {
				// 取得json数据,并进行解析保存到list中
				jsonStr = intent.getStringExtra("msg");
				listProductYD.clear();
				try {
					listProductYD = gson.fromJson(jsonStr, new TypeToken<ArrayList<ProductQuoteBean>>(){}.getType());
					if (listProductYD.size()>0) dataRefreshed_2_YD = true;
					if (optionalList!=null) {
						for (int j = 0;j<optionalList.size();j++){
							for (int i = 0; i<listProductYD.size() ; i++){
								if (optionalList.get(j).getProductCode().equals(listProductYD.get(i).getProductCode())){
									optionalList.get(j).setName(listProductYD.get(i).getName());
									optionalList.get(j).setLastPrice(listProductYD.get(i).getLastPrice());
									optionalList.get(j).setUpOrDownRate(listProductYD.get(i).getUpOrDownRate());
									optionalList.get(j).setUpOrDown(listProductYD.get(i).getUpOrDown());
									optionalList.get(j).setQuoteTime(listProductYD.get(i).getQuoteTime());
									optionalList.get(j).setOpenPrice(listProductYD.get(i).getOpenPrice());
									optionalList.get(j).setLastClose(listProductYD.get(i).getLastClose());
									optionalList.get(j).setLow(listProductYD.get(i).getLow());
									break;
								}
							}
						}
						//按照sort 对数据进行排序
						ComparatorBook comparator = new ComparatorBook();
						Collections.sort(optionalList, comparator);
						recyclerAdapter.notifyDataSetChanged();
						App.listProductQuote = optionalList;
					}
					showDataRefreshToast();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Same merge again for the third channel, feeding listProductGJ and dataRefreshed_3_GJ.
	 */
	private BroadcastReceiver internationReceiver= new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.dorvelor.mobileapp.internation"))  {
				// 取得json数据,并进行解析保存到list中
				jsonStr = intent.getStringExtra("msg");
				listProductGJ.clear();
				try {
					listProductGJ = gson.fromJson(jsonStr, new TypeToken<ArrayList<ProductQuoteBean>>(){}.getType());
					if (listProductGJ.size()>0) dataRefreshed_3_GJ = true;
					if (optionalList!=null) {
						for (int j = 0;j<optionalList.size();j++){
							for (int i = 0; i<listProductGJ.size() ; i++){
								if (optionalList.get(j).getProductCode().equals(listProductGJ.get(i).getProductCode())){
									optionalList.get(j).setName(listProductGJ.get(i).getName());
									optionalList.get(j).setLastPrice(listProductGJ.get(i).getLastPrice());
									optionalList.get(j).setUpOrDownRate(listProductGJ.get(i).getUpOrDownRate());
									optionalList.get(j).setUpOrDown(listProductGJ.get(i).getUpOrDown());
									optionalList.get(j).setQuoteTime(listProductGJ.get(i).getQuoteTime());
									optionalList.get(j).setOpenPrice(listProductGJ.get(i).getOpenPrice());
									optionalList.get(j).setLastClose(listProductGJ.get(i).getLastClose());
									optionalList.get(j).setLow(listProductGJ.get(i).getLow());
									break;
								}
							}
						}
						//按照sort 对数据进行排序
						ComparatorBook comparator = new ComparatorBook();
						Collections.sort(optionalList, comparator);
						recyclerAdapter.notifyDataSetChanged();
						App.listProductQuote = optionalList;
					}
					showDataRefreshToast();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume, keeping the start and end calls paired.
		MobclickAgent.onPageEnd("自选页面");
	}
}
