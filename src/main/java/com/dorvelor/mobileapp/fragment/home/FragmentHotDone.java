/*
 * Shows the user's chosen products in a draggable RecyclerView, fills them with quote fields from
 * broadcasts, and limits how many items clicks can switch out. getCacheData first fills
 * list_optional from the app-wide App.list_optional or, failing that, from the "products_home"
 * cache entry. The list is not shown until a quote broadcast arrives, because only the receiver
 * calls init. Each of the three quote actions is handled once, merging rate, last price and name
 * into list_optional by product code. Clicks change each item's isDefault value and write the list
 * back to App.list_optional so other screens share it.
 */
package com.dorvelor.mobileapp.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.home.MoreProductDoneAdapter;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.ProductQuoteBean;
import com.dorvelor.mobileapp.bean.home.OptionalBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.utils.StringUtils;
import com.dorvelor.mobileapp.view.recyclerHelper.SimpleItemTouchHelperCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FragmentHotDone extends BaseFragment {
	private static final String TAG = "FragmentHotDone";
	private RecyclerView listView;
	private MoreProductDoneAdapter adapter;
	/**
	 * Becomes the same object as App.list_optional once getCacheData finds items, so edits made
	 * here show up there too.
	 */
	private ArrayList<OptionalBean> list_optional = new ArrayList<OptionalBean>();
	IntentFilter filter_qilu = new IntentFilter();
	IntentFilter filter_yidaiyilu = new IntentFilter();
	IntentFilter filter_gj = new IntentFilter();
	private ArrayList<ProductQuoteBean> list_socket = new ArrayList<ProductQuoteBean>();
	/**
	 * One flag per broadcast action. Each is cleared only after a message for that action has been
	 * parsed and shown, so a failing message leaves it set and the next one is tried.
	 */
	private boolean isfrist = true, isfrist_yd = true, isfrist_gj = true;
	private ACache mCache;
	private ItemTouchHelper mItemTouchHelper;
	/**
	 * Number of items whose isDefault is 0 or 1. It starts at the list size because getCacheData
	 * gives every item one of those values.
	 */
	private int count_ischeck = 0;
	String jsonStr = null;
	Gson gson = new Gson();

	private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v(TAG,"intent.getAction()："+intent.getAction());
			// All three branches do the same work for a different action: parse the "msg" extra as
			// a list of quotes, copy fields into matching items, then rebuild the list view.
			if (intent.getAction().equals("com.dorvelor.mobileapp.qilu")) {
				if (isfrist) {
					jsonStr = intent.getStringExtra("msg");
					try {
						list_socket.clear();
						Type type1 = new TypeToken<ArrayList<ProductQuoteBean>>() {
						}.getType();
						// A malformed payload makes fromJson throw. The catch then skips init and
						// leaves isfrist true, so a later qilu message is parsed instead.
						list_socket = gson.fromJson(jsonStr, type1);
						if (list_optional != null
								&& list_optional.size() != 0) {
							// Nested scan over every pair. Each chosen item takes rate, last price
							// and name from any quote with an equal product code, and if a code
							// repeats among the quotes the last match wins. Items with no quote
							// keep their cached values.
							for (int j = 0; j < list_optional.size(); j++) {
								for (int i = 0; i < list_socket.size(); i++) {
									if (list_socket.get(i).getProductCode().equals(
											list_optional.get(j).getProductCode())) {
										list_optional.get(j).setUpOrDownRate(list_socket.get(i).getUpOrDownRate());
										list_optional.get(j).setLastPrice(list_socket.get(i).getLastPrice());
										list_optional.get(j).setName(list_socket.get(i).getName());
									}
								}
							}
						}
						// Rebuilds the adapter around the updated list, so with three actions this
						// can run up to three times.
						init();
						isfrist = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else if (intent.getAction().equals("com.dorvelor.mobileapp.yiluyidai")) {
				if (isfrist_yd) {
					jsonStr = intent.getStringExtra("msg");
					try {
						list_socket.clear();
						Type type1 = new TypeToken<ArrayList<ProductQuoteBean>>() {
						}.getType();
						list_socket = gson.fromJson(jsonStr, type1);
						if (list_optional != null
								&& list_optional.size() != 0) {
							for (int j = 0; j < list_optional.size(); j++) {
								for (int i = 0; i < list_socket.size(); i++) {
									if (list_socket.get(i).getProductCode().equals(
											list_optional.get(j).getProductCode())) {
										list_optional.get(j).setUpOrDownRate(list_socket.get(i).getUpOrDownRate());
										list_optional.get(j).setLastPrice(list_socket.get(i).getLastPrice());
										list_optional.get(j).setName(list_socket.get(i).getName());
									}
								}
							}
						}
						init();
						isfrist_yd = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (intent.getAction().equals("com.dorvelor.mobileapp.internation")) {
				if (isfrist_gj) {
					jsonStr = intent.getStringExtra("msg");
					try {
						list_socket.clear();
						Type type1 = new TypeToken<ArrayList<ProductQuoteBean>>() {
						}.getType();
						list_socket = gson.fromJson(jsonStr, type1);
						if (list_optional != null
								&& list_optional.size() != 0) {
							for (int j = 0; j < list_optional.size(); j++) {
								for (int i = 0; i < list_socket.size(); i++) {
									if (list_socket.get(i).getProductCode().equals(
											list_optional.get(j).getProductCode())) {
										list_optional.get(j).setUpOrDownRate(list_socket.get(i).getUpOrDownRate());
										list_optional.get(j).setLastPrice(list_socket.get(i).getLastPrice());
										list_optional.get(j).setName(list_socket.get(i).getName());
									}
								}
							}
						}
						init();
						isfrist_gj = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// Without a parent container nothing is inflated and null is returned.
		if (container != null) {
			view = inflater.inflate(R.layout.fragment_hotdone, null);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs before registering so that list_optional is filled by the time any quote broadcast
		// is merged into it.
		getCacheData();
		filter_qilu.addAction("com.dorvelor.mobileapp.qilu");
		filter_yidaiyilu.addAction("com.dorvelor.mobileapp.yiluyidai");
		filter_gj.addAction("com.dorvelor.mobileapp.internation");		
		// One receiver serves all three actions, and onReceive tells them apart by the action
		// string.
		registerQuoteReceiver(dynamicReceiver, filter_qilu);
		registerQuoteReceiver(dynamicReceiver, filter_yidaiyilu);
		registerQuoteReceiver(dynamicReceiver, filter_gj);

	}

	private void init() {
		// Each call creates a new adapter, bound to the same list_optional instance.
		adapter = new MoreProductDoneAdapter(getActivity(),
				new MoreProductDoneAdapter.OnDragStartListener() {
					@Override
					public void onDragStarted(
							RecyclerView.ViewHolder viewHolder) {
						// Hands the touched row to the helper created at the end of init, then
						// vibrates for 70 ms as feedback.
						mItemTouchHelper.startDrag(viewHolder);
						Log.v(TAG, "拖动了");
						Vibrator vibrator = (Vibrator) getActivity()
								.getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(70);
					}
				}, list_optional);
		adapter.setOnRecyclerViewListener(new MoreProductDoneAdapter.OnRecyclerViewListener() {

			@Override
			public boolean onItemLongClick(int position) {
				return false;
			}

			@Override
			public void onItemClick(int position) {
				// isDefault has three states: 2 is not counted in count_ischeck, 0 is counted and
				// can be clicked, and 1 is counted but ignored by clicks. For example, with four
				// items at 0 and a count of 4, clicking one lowers the count to 3, sets that item
				// to 2 and turns the other three into 1. Clicking the 2 item again finds a count
				// of 3, turns those 1s back to 0, raises the count to 4 and sets the item to 0.
				if (list_optional.get(position).getIsDefault() == 2) {
					if (count_ischeck == 3) {
						for (int i = 0; i < list_optional.size(); i++) {
							if (list_optional.get(i).getIsDefault() == 1) {
								list_optional.get(i).setIsDefault(0);
							}
						}
					}
					count_ischeck++;
					list_optional.get(position).setIsDefault(0);
				} else if (list_optional.get(position).getIsDefault() == 0) {
					if (count_ischeck > 3) {
						count_ischeck--;
						list_optional.get(position).setIsDefault(2);
						// True only when the count has just dropped from 4 to 3, which fixes the
						// remaining 0 items at 1.
						if (count_ischeck < 4) {
							for (int i = 0; i < list_optional.size(); i++) {
								if (list_optional.get(i).getIsDefault() == 0) {
									list_optional.get(i).setIsDefault(1);

								}
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
				// Publishes the edited states app-wide.
				App.list_optional = list_optional;
			}
		});

		listView = (RecyclerView) getView().findViewById(R.id.hotmore_listview);
		listView.setHasFixedSize(true);
		listView.setAdapter(adapter);
		listView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// 初始化拖拽控制
		ItemTouchHelper.Callback mCallback = new SimpleItemTouchHelperCallback(
				adapter, new SimpleItemTouchHelperCallback.OnDragFinishedListener() {
			@Override
			public void onDragFinished() {
				Log.v(TAG, "拖动了" + "onDragFinished");
			}
		});
		// Detaches the helper from any earlier init so the list does not end up with two drag
		// handlers.
		if (mItemTouchHelper != null) {
			mItemTouchHelper.attachToRecyclerView(null);
		}
		mItemTouchHelper = new ItemTouchHelper(mCallback);
		mItemTouchHelper.attachToRecyclerView(listView);
	}

	private void getCacheData() {

		if (App.list_optional != null && App.list_optional.size() != 0) {
			list_optional = App.list_optional;
			if (list_optional != null && list_optional.size() != 0) {
				// Every loaded item starts counted. With exactly three items, all are set to 1 so
				// none can be clicked out; otherwise all are set to 0.
				count_ischeck = list_optional.size();
				if (count_ischeck == 3) {
					for (int i = 0; i < list_optional.size(); i++) {
						list_optional.get(i).setIsDefault(1);
					}
				} else {
					for (int i = 0; i < list_optional.size(); i++) {
						list_optional.get(i).setIsDefault(0);
					}
				}

			}
		} else {
			mCache = ACache.get(getActivity());
			// Fallback when nothing is shared in memory: read the saved product list as JSON.
			String json_optional = mCache.getAsString("products_home");
			Log.v(TAG, "列表数量json_optional：" + json_optional);
			if (json_optional != null) {
				list_optional.clear();
				Type type = new TypeToken<ArrayList<OptionalBean>>() {
				}.getType();
				ArrayList<OptionalBean> list_result = gson.fromJson(json_optional,
						type);

				for (int i = 0; i < list_result.size(); i++) {
					// Entries with a null or empty name are dropped.
					if (!StringUtils.isNullOrEmpty(list_result.get(i).getName())) {
						list_optional.add(list_result.get(i));
					}
				}
				if (list_optional != null && list_optional.size() != 0) {
					count_ischeck = list_optional.size();
					if (count_ischeck == 3) {
						for (int i = 0; i < list_optional.size(); i++) {
							list_optional.get(i).setIsDefault(1);
						}
					} else {
						for (int i = 0; i < list_optional.size(); i++) {
							list_optional.get(i).setIsDefault(0);
						}
					}
					// Stored app-wide only when something survived the filter; an empty result
					// leaves App.list_optional as it was.
					App.list_optional = list_optional;
				}
			}
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.w(TAG, "onDestroyView!!!!!!!!!!!!!!!!!!!!!!!!!!");
		// Stops quote broadcasts from reaching this fragment once its view, which init relies on,
		// is gone.
		getActivity().unregisterReceiver(dynamicReceiver);
	}

}
