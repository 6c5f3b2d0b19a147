/*
 * Shows one page of up to three recommended products on the home screen, each with a name, last
 * price, change rate and change amount, plus an extra slot that switches the main tab view. When
 * the activity is created, the fragment registers one receiver for three quote broadcasts and
 * binds its views. It then builds list_hot from the cached "products_home" list, patched with
 * prices from the cached "products" list. setData picks the three entries for the page number
 * passed in the "index" argument, then sets slot visibility and red or green colouring. Pushed
 * quotes update list_hot in place and redraw it, throttled by per-action flags that a delayed
 * runnable reopens, and onStop writes list_hot back under "products".
 */
package com.dorvelor.mobileapp.fragment.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.GoodsDetailActivity;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.ProductQuoteBean;
import com.dorvelor.mobileapp.cache.ACache;
import com.dorvelor.mobileapp.utils.StringUtils;
import com.dorvelor.mobileapp.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Every instance keeps its own copy of the full recommended list in list_hot but renders only its
 * page's slice into mlist_hot. Because the class passes itself to setOnClickListener, BaseFragment
 * must supply the View.OnClickListener type that onClick fulfils.
 */
public class FragmentViewpagerHot extends BaseFragment {


	private static final String TAG = "FragmentViewpagerHot";
	private LinearLayout layout_show1;
	private LinearLayout layout_show2;
	private LinearLayout layout_show3;
	/**
	 * Fourth slot, shown when the page has fewer than three products; clicking it switches the
	 * main tab view instead of opening a product.
	 */
	private LinearLayout layout_add;
	private TextView tv_ProductName1;
	private TextView tv_ProductName2;
	private TextView tv_ProductName3;

	private TextView tv_LastPrice1;
	private TextView tv_LastPrice2;
	private TextView tv_LastPrice3;

	private TextView tv_UpDownRate1;
	private TextView tv_UpDownRate2;
	private TextView tv_UpDownRate3;

	// 涨跌
	private TextView tv_ProductUpDownPrice1;
	private TextView tv_ProductUpDownPrice2;
	private TextView tv_ProductUpDownPrice3;

	/**
	 * Divider views between slots: line1 is visible whenever at least one product shows, and line2
	 * only when two or three show.
	 */
	private TextView line1;
	private TextView line2;

	// 缓存自选商品
	private ACache mCache;
	// 首页推荐商品集合
	private ArrayList<ProductQuoteBean> mlist_hot = new ArrayList<ProductQuoteBean>();

	// 广播注册意图
	IntentFilter filter_yl = new IntentFilter();
	IntentFilter filter_yd = new IntentFilter();
	IntentFilter filter_gj = new IntentFilter();
	IntentFilter filter_internation = new IntentFilter();
	IntentFilter filter_interindexnum = new IntentFilter();
	IntentFilter filter_beltroad = new IntentFilter();

	// 当前页序号，每页显示三个商品
	private int mindex = 0;

	/**
	 * Full recommended list built from the cache and shared by setData, the broadcast merge and
	 * onStop. Quote updates mutate its bean objects in place, and mlist_hot holds references to
	 * those same objects.
	 */
	private ArrayList<ProductQuoteBean> list_hot = new ArrayList<ProductQuoteBean>();

	/**
	 * Scratch list for the last parsed push; each Gson parse replaces it rather than filling it.
	 */
	private ArrayList<ProductQuoteBean> list_socket = new ArrayList<ProductQuoteBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container nothing is created, so getView() stays null for the setup steps in
		// onActivityCreated.
		if (container == null) {
			return null;
		}
		// Inflated with a null root, so the view is not attached here; the fragment manager adds
		// the returned view to the container.
		View view = inflater.inflate(R.layout.list_home_hot, null);

		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// All three filters register the same dynamicReceiver, so onReceive must branch on the
		// action string.
		filter_yl.addAction("com.dorvelor.mobileapp.qilu");
		filter_yd.addAction("com.dorvelor.mobileapp.yiluyidai");
		filter_gj.addAction("com.dorvelor.mobileapp.internation");
		registerQuoteReceiver(filter_yl);
		registerQuoteReceiver(filter_yd);
		registerQuoteReceiver(filter_gj);

		// Order matters: initView reads the page index and creates mCache, and
		// getCacheOptionalData needs both before it can render.
		initView();
		getCacheOptionalData();
	}

	private void registerQuoteReceiver(IntentFilter filter) {
		// RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU) and stops broadcasts from other apps
		// reaching this receiver; earlier releases use the two-argument overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(dynamicReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(dynamicReceiver, filter);
		}
	}

	private void initView() {
		// getArguments() must be non-null here. Without an "index" key the page stays 0, which
		// shows products 0 to 2.
		if (getArguments().containsKey("index")) {
			mindex = getArguments().getInt("index");
		}
		mCache = ACache.get(getActivity());
		tv_ProductName1 = (TextView) getView().findViewById(R.id.list_homr_hot_item_name1);
		tv_ProductName2 = (TextView) getView().findViewById(R.id.list_homr_hot_item_name2);
		tv_ProductName3 = (TextView) getView().findViewById(R.id.list_homr_hot_item_name3);

		tv_LastPrice1 = (TextView) getView().findViewById(R.id.list_homr_hot_item_newprice1);
		tv_LastPrice2 = (TextView) getView().findViewById(R.id.list_homr_hot_item_newprice2);
		tv_LastPrice3 = (TextView) getView().findViewById(R.id.list_homr_hot_item_newprice3);

		tv_UpDownRate1 = (TextView) getView().findViewById(R.id.list_homr_hot_item_edu1);
		tv_UpDownRate2 = (TextView) getView().findViewById(R.id.list_homr_hot_item_edu2);
		tv_UpDownRate3 = (TextView) getView().findViewById(R.id.list_homr_hot_item_edu3);

		tv_ProductUpDownPrice1 = (TextView) getView().findViewById(R.id.list_homr_hot_item_chajia1);
		tv_ProductUpDownPrice2 = (TextView) getView().findViewById(R.id.list_homr_hot_item_chajia2);
		tv_ProductUpDownPrice3 = (TextView) getView().findViewById(R.id.list_homr_hot_item_chajia3);
		line1 = (TextView) getView().findViewById(R.id.list_home_line1);
		line2 = (TextView) getView().findViewById(R.id.list_home_line2);

		layout_add = (LinearLayout) getView().findViewById(
				R.id.list_homr_hot_item_add);
		layout_show1 = (LinearLayout) getView().findViewById(
				R.id.list_homr_hot_item1);

		layout_show2 = (LinearLayout) getView().findViewById(
				R.id.list_homr_hot_item2);
		layout_show3 = (LinearLayout) getView().findViewById(
				R.id.list_homr_hot_item3);
		// The three product slots and the add slot share onClick, which dispatches on the view id.
		layout_show1.setOnClickListener(this);
		layout_show2.setOnClickListener(this);
		layout_show3.setOnClickListener(this);
		layout_add.setOnClickListener(this);

		// Each of the four slots gets a third of the screen width, e.g. 1080 gives 360 per slot,
		// so three product slots fill one row and the add slot follows when fewer are shown.
		int screenWidth = App.getScreenWidth() / 3;
		ViewGroup.LayoutParams para1;
		para1 = layout_show1.getLayoutParams();
		para1.width = screenWidth;
		layout_show1.setLayoutParams(para1);

		ViewGroup.LayoutParams para2;
		para2 = layout_show2.getLayoutParams();
		para2.width = screenWidth;
		layout_show2.setLayoutParams(para2);

		ViewGroup.LayoutParams para3;
		para3 = layout_show3.getLayoutParams();
		para3.width = screenWidth;
		layout_show3.setLayoutParams(para3);

		ViewGroup.LayoutParams para;
		para = layout_add.getLayoutParams();
		para.width = screenWidth;
		layout_add.setLayoutParams(para);
	}

	private void getCacheOptionalData() {

		// "products_home" holds the recommended list itself. "products" holds a list of quotes
		// matched by product code, and it is the same key onStop writes.
		String json_optional = mCache.getAsString("products_home");
		String json_socket = mCache.getAsString("products");

		// With no "products_home" entry, setData is never called, so the slots keep the visibility
		// the layout declares.
		if (json_optional != null) {
			if (json_socket == null) {
				try {
					list_hot.clear();
					Type listType = new TypeToken<ArrayList<ProductQuoteBean>>() {
					}.getType();
					Gson gson = new Gson();
					ArrayList<ProductQuoteBean> list_result = gson.fromJson(json_optional, listType);
					// Entries with a null or empty name are dropped, so the page slicing in
					// setData counts only named products; e.g. [A, unnamed, B, C] becomes [A, B,
					// C].
					for (int i = 0 ;i < list_result.size() ; i++){
						if (!StringUtils.isNullOrEmpty(list_result.get(i).getName())){
							list_hot.add(list_result.get(i));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Same parsing as the branch above, after which each kept product takes its price
				// fields from any cached quote with an equal product code.
				try {
					list_hot.clear();
					Type listType = new TypeToken<ArrayList<ProductQuoteBean>>() {
					}.getType();
					Gson gson = new Gson();
					ArrayList<ProductQuoteBean> list_result = gson.fromJson(json_optional, listType);
					for (int i = 0 ;i < list_result.size() ; i++){
						if (!StringUtils.isNullOrEmpty(list_result.get(i).getName())){
							list_hot.add(list_result.get(i));
						}
					}
					Gson gson1 = new Gson();
					ArrayList<ProductQuoteBean> relist_hot = gson1.fromJson(json_socket, listType);
					// Nested scan of list_hot size times quote count. If several quotes share a
					// code, the last one in the list wins because each match overwrites the fields
					// again.
					for (int j = 0; j < list_hot.size(); j++){
						for (int i = 0; i < relist_hot.size(); i++){
							if (relist_hot.get(i).getProductCode().equals(list_hot.get(j).getProductCode())){
								list_hot.get(j).setName(relist_hot.get(i).getName());
								list_hot.get(j).setLastPrice(relist_hot.get(i).getLastPrice());
								list_hot.get(j).setUpOrDownRate(relist_hot.get(i).getUpOrDownRate());
								list_hot.get(j).setUpOrDown(relist_hot.get(i).getUpOrDown());
								list_hot.get(j).setQuoteTime(relist_hot.get(i).getQuoteTime());
								list_hot.get(j).setOpenPrice(relist_hot.get(i).getOpenPrice());
								list_hot.get(j).setLastClose(relist_hot.get(i).getLastClose());
								list_hot.get(j).setHigh(relist_hot.get(i).getHigh());
								list_hot.get(j).setLow(relist_hot.get(i).getLow());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs even after a caught exception, so a parse failure renders whatever list_hot
			// held when it was thrown. If that is nothing, only the add slot shows.
			setData(list_hot);
		}
	}

	/**
	 * Rebuilds mlist_hot from the page slice and sets all four slots. The views must already be
	 * bound by initView.
	 */
	private void setData(ArrayList<ProductQuoteBean> list_hot) {
		Activity activity = getActivity();
		// Skips everything when no activity is attached, since the getResources() calls below need
		// a host.
		if (activity != null) {
			mlist_hot.clear();
			
			// Adds whichever of indices mindex*3 to mindex*3+2 exist. Example: mindex 1 with five
			// products gives indices 3 and 4 (size-1 is 4, which is not >= 5), so mlist_hot holds
			// two entries.
			if (list_hot != null && list_hot.size() != 0 && list_hot.size() -1 >= (mindex)*3){
				mlist_hot.add(list_hot.get((mindex)*3));
			}
			if (list_hot != null && list_hot.size() != 0 && list_hot.size() -1 >= (mindex)*3+1){
				mlist_hot.add(list_hot.get((mindex)*3 +1));
			}
			if (list_hot != null && list_hot.size() != 0 && list_hot.size() -1 >= (mindex)*3+2){
				mlist_hot.add(list_hot.get((mindex)*3 +2));
			}
			if (mlist_hot != null && mlist_hot.size() == 0) {
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				layout_show1.setVisibility(View.GONE);
				layout_show2.setVisibility(View.GONE);
				layout_show3.setVisibility(View.GONE);
				layout_add.setVisibility(View.VISIBLE);
			}
			// The size branches are exclusive, so exactly one layout applies; a full page hides
			// the add slot.
			if (mlist_hot.size() == 3) {
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				layout_show1.setVisibility(View.VISIBLE);
				layout_show2.setVisibility(View.VISIBLE);
				layout_show3.setVisibility(View.VISIBLE);
				layout_add.setVisibility(View.GONE);

				tv_ProductName1.setText(mlist_hot.get(0).getName());
				tv_LastPrice1.setText(Utils.formatFloatNumber(mlist_hot.get(0).getLastPrice()) + "");
				// A zero rate counts as rising: a rate >= 0 paints red with a "+" prefix, and a
				// rate below zero paints green with a "-" prefix before the formatted value.
				if (mlist_hot.get(0).getUpOrDownRate() >= 0) {
					tv_LastPrice1.setTextColor(getResources().getColor(
							R.color.red));
					tv_UpDownRate1.setTextColor(getResources().getColor(
							R.color.red));

					tv_UpDownRate1.setText("+"
							+ Utils.formatFloatNumber(mlist_hot.get(0)
									.getUpOrDownRate()) + "%");
					tv_ProductUpDownPrice1.setTextColor(getResources().getColor(
							R.color.red));

					tv_ProductUpDownPrice1.setText("+"
							+ Utils.formatFloatNumber(mlist_hot.get(0).getUpOrDown()));
				} else if (mlist_hot.get(0).getUpOrDownRate() < 0) {
					tv_LastPrice1.setTextColor(getResources().getColor(
							R.color.green));
					tv_UpDownRate1.setTextColor(getResources().getColor(
							R.color.green));
					tv_UpDownRate1.setText("-"
							+ Utils.formatFloatNumber(mlist_hot.get(0)
									.getUpOrDownRate()) + "%");

					tv_ProductUpDownPrice1.setTextColor(getResources().getColor(
							R.color.green));

					tv_ProductUpDownPrice1.setText("-"
							+ Utils.formatFloatNumber(mlist_hot.get(0).getUpOrDown()));
				}

				tv_ProductName2.setText(mlist_hot.get(1).getName());
				tv_LastPrice2.setText(Utils.formatFloatNumber(mlist_hot.get(1).getLastPrice()) + "");
				if (mlist_hot.get(1).getUpOrDownRate() >= 0) {
					tv_LastPrice2.setTextColor(getResources().getColor(
							R.color.red));
					tv_UpDownRate2.setTextColor(getResources().getColor(
							R.color.red));

					tv_UpDownRate2.setText("+"
							+ Utils.formatFloatNumber(mlist_hot.get(1)
									.getUpOrDownRate()) + "%");

					tv_ProductUpDownPrice2.setTextColor(getResources().getColor(
							R.color.red));

					tv_ProductUpDownPrice2.setText("+"
							+ Utils.formatFloatNumber(mlist_hot.get(1).getUpOrDown()));

				} else if (mlist_hot.get(1).getUpOrDownRate() < 0) {
					tv_LastPrice2.setTextColor(getResources().getColor(
							R.color.green));
					tv_UpDownRate2.setTextColor(getResources().getColor(
							R.color.green));
					tv_UpDownRate2.setText("-"
							+ Utils.formatFloatNumber(mlist_hot.get(1)
									.getUpOrDownRate()) + "%");

					tv_ProductUpDownPrice2.setTextColor(getResources().getColor(
							R.color.green));

					tv_ProductUpDownPrice2.setText("-"
							+ Utils.formatFloatNumber(mlist_hot.get(1).getUpOrDown()));

				}

				tv_ProductName3.setText(mlist_hot.get(2).getName());
				tv_LastPrice3.setText(Utils.formatFloatNumber(mlist_hot.get(2).getLastPrice()) + "");
				if (mlist_hot.get(2).getUpOrDownRate() >= 0) {
					tv_LastPrice3.setTextColor(getResources().getColor(
							R.color.red));
					tv_UpDownRate3.setTextColor(getResources().getColor(
							R.color.red));

					tv_UpDownRate3.setText("+"
							+ Utils.formatFloatNumber(mlist_hot.get(2)
									.getUpOrDownRate()) + "%");

					tv_ProductUpDownPrice3.setTextColor(getResources().getColor(
							R.color.red));

					tv_ProductUpDownPrice3.setText("+" + Utils.formatFloatNumber(mlist_hot.get(2).getUpOrDown()));

				} else if (mlist_hot.get(2).getUpOrDownRate() < 0) {
					tv_LastPrice3.setTextColor(getResources().getColor(
							R.color.green));
					tv_UpDownRate3.setTextColor(getResources().getColor(
							R.color.green));
					tv_UpDownRate3.setText("-"
							+ Utils.formatFloatNumber(mlist_hot.get(2)
									.getUpOrDownRate()) + "%");

					tv_ProductUpDownPrice3.setTextColor(getResources().getColor(
							R.color.green));

					tv_ProductUpDownPrice3.setText("-" + Utils.formatFloatNumber(mlist_hot.get(2).getUpOrDown()));

				}

			}
			// Two products: slots 1 and 2 and the add slot appear while slot 3 is hidden. Slot 3's
			// old texts are left as they were, since they are not shown.
			if (mlist_hot.size() == 2) {
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				layout_show2.setVisibility(View.VISIBLE);
				layout_show3.setVisibility(View.GONE);
				layout_show1.setVisibility(View.VISIBLE);
				layout_add.setVisibility(View.VISIBLE);

				tv_ProductName1.setText(mlist_hot.get(0).getName());
				tv_LastPrice1.setText(Utils.formatFloatNumber(mlist_hot.get(0).getLastPrice()) + "");
				if (mlist_hot.get(0).getUpOrDownRate() >= 0) {
					tv_LastPrice1.setTextColor(getResources().getColor(
							R.color.red));
					tv_UpDownRate1.setTextColor(getResources().getColor(
							R.color.red));

					tv_UpDownRate1.setText("+"
							+ Utils.formatFloatNumber(mlist_hot.get(0)
									.getUpOrDownRate()) + "%");
					tv_ProductUpDownPrice1.setTextColor(getResources().getColor(
							R.color.red));

					tv_ProductUpDownPrice1.setText("+" + Utils.formatFloatNumber(mlist_hot.get(0).getUpOrDown()));

				} else if (mlist_hot.get(0).getUpOrDownRate() < 0) {
					tv_LastPrice1.setTextColor(getResources().getColor(
							R.color.green));
					tv_UpDownRate1.setTextColor(getResources().getColor(
							R.color.green));
					tv_UpDownRate1.setText("-"
							+ Utils.formatFloatNumber(mlist_hot.get(0)
									.getUpOrDownRate()) + "%");

					tv_ProductUpDownPrice1.setTextColor(getResources().getColor(
							R.color.green));

					tv_ProductUpDownPrice1.setText("-" + Utils.formatFloatNumber(mlist_hot.get(0).getUpOrDown()));

				}

				tv_ProductName2.setText(mlist_hot.get(1).getName());
				tv_LastPrice2.setText(Utils.formatFloatNumber(mlist_hot.get(1).getLastPrice()) + "");
				if (mlist_hot.get(1).getUpOrDownRate() >= 0) {
					tv_LastPrice2.setTextColor(getResources().getColor(
							R.color.red));
					tv_UpDownRate2.setTextColor(getResources().getColor(
							R.color.red));

					tv_UpDownRate2.setText("+"
							+ Utils.formatFloatNumber(mlist_hot.get(1)
									.getUpOrDownRate()) + "%");

					tv_ProductUpDownPrice2.setTextColor(getResources().getColor(
							R.color.red));

					tv_ProductUpDownPrice2.setText("+" + Utils.formatFloatNumber(mlist_hot.get(1).getUpOrDown()));

				} else if (mlist_hot.get(1).getUpOrDownRate() < 0) {
					tv_LastPrice2.setTextColor(getResources().getColor(
							R.color.green));
					tv_UpDownRate2.setTextColor(getResources().getColor(
							R.color.green));
					tv_UpDownRate2.setText("-"
							+ Utils.formatFloatNumber(mlist_hot.get(1)
									.getUpOrDownRate()) + "%");

					tv_ProductUpDownPrice2.setTextColor(getResources().getColor(
							R.color.green));

					tv_ProductUpDownPrice2.setText("-" + Utils.formatFloatNumber(mlist_hot.get(1).getUpOrDown()));

				}

			}
			// One product: only slot 1 and the add slot show, with line1 between them.
			if (mlist_hot.size() == 1) {
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.GONE);
				layout_show2.setVisibility(View.GONE);
				layout_show3.setVisibility(View.GONE);
				layout_show1.setVisibility(View.VISIBLE);
				layout_add.setVisibility(View.VISIBLE);

				tv_ProductName1.setText(mlist_hot.get(0).getName());
				tv_LastPrice1.setText(Utils.formatFloatNumber(mlist_hot.get(0).getLastPrice()) + "");
				if (mlist_hot.get(0).getUpOrDownRate() >= 0) {
					tv_LastPrice1.setTextColor(getResources().getColor(
							R.color.red));
					tv_UpDownRate1.setTextColor(getResources().getColor(
							R.color.red));

					tv_UpDownRate1.setText("+"
							+ Utils.formatFloatNumber(mlist_hot.get(0)
									.getUpOrDownRate()) + "%");
					tv_ProductUpDownPrice1.setTextColor(getResources().getColor(
							R.color.red));

					tv_ProductUpDownPrice1.setText("+" + Utils.formatFloatNumber(mlist_hot.get(0).getUpOrDown()));

				} else if (mlist_hot.get(0).getUpOrDownRate() < 0) {
					tv_LastPrice1.setTextColor(getResources().getColor(
							R.color.green));
					tv_UpDownRate1.setTextColor(getResources().getColor(
							R.color.green));
					tv_UpDownRate1.setText("-"
							+ Utils.formatFloatNumber(mlist_hot.get(0)
									.getUpOrDownRate()) + "%");

					tv_ProductUpDownPrice1.setTextColor(getResources().getColor(
							R.color.green));

					tv_ProductUpDownPrice1.setText("-" + Utils.formatFloatNumber(mlist_hot.get(0).getUpOrDown()));

				}

			}

		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Saves the merged list, including quotes received while it was visible, under "products",
		// which getCacheOptionalData reads as the quote source next time. An empty list leaves the
		// previous cache entry in place.
		if (list_hot.size() > 0){
			mCache.put("products", new Gson().toJson(list_hot));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.w(TAG, "onDestroyView!!!!!!!!!!!!!!!!!!!!!!!!!!");
		// One unregister call removes every filter registered for dynamicReceiver, covering all
		// three registerQuoteReceiver calls.
		getActivity().unregisterReceiver(dynamicReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_homr_hot_item1:
			// The size guards stop a click on an empty slot from indexing past mlist_hot; e.g. a
			// click on slot 3 with two products does nothing.
			if (mlist_hot.size() > 0) {
				Intent intent1 = new Intent(getActivity(),
						GoodsDetailActivity.class);
				intent1.putExtra("name", mlist_hot.get(0).getName());
				intent1.putExtra("ProductCode", mlist_hot.get(0)
						.getProductCode());
				intent1.putExtra("IsTrade", mlist_hot.get(0).isTrade());
				intent1.putExtra("OrganizationCode", mlist_hot.get(0)
						.getOrganizationCode());
				Bundle bundle1 = new Bundle();
				// The whole bean goes along as a Serializable extra beside the separate fields, so
				// the detail screen gets the latest merged quote values.
				bundle1.putSerializable("productQuoteDetail", mlist_hot.get(0));
				intent1.putExtras(bundle1);
				// 开始行为
				startActivity(intent1);
			}
			break;
		case R.id.list_homr_hot_item2:
			if (mlist_hot.size() > 1) {
				Intent intent2 = new Intent(getActivity(),
						GoodsDetailActivity.class);
				intent2.putExtra("name", mlist_hot.get(1).getName());
				intent2.putExtra("ProductCode", mlist_hot.get(1)
						.getProductCode());
				intent2.putExtra("IsTrade", mlist_hot.get(1).isTrade());
				intent2.putExtra("OrganizationCode", mlist_hot.get(1)
						.getOrganizationCode());
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("productQuoteDetail", mlist_hot.get(1));
				intent2.putExtras(bundle2);
				// 开始行为
				startActivity(intent2);
			}
			break;
		case R.id.list_homr_hot_item3:
			if (mlist_hot.size() > 2) {
				Intent intent3 = new Intent(getActivity(),
						GoodsDetailActivity.class);
				intent3.putExtra("name", mlist_hot.get(2).getName());
				intent3.putExtra("ProductCode", mlist_hot.get(2)
						.getProductCode());
				intent3.putExtra("IsTrade", mlist_hot.get(2).isTrade());
				intent3.putExtra("OrganizationCode", mlist_hot.get(2)
						.getOrganizationCode());
				Bundle bundle3 = new Bundle();
				bundle3.putSerializable("productQuoteDetail", mlist_hot.get(2));
				intent3.putExtras(bundle3);
				// 开始行为
				startActivity(intent3);
			}
			break;
		case R.id.list_homr_hot_item_add:
			// Asks the main tab activity held by App to switch to view 1, so App.mainTabActivity
			// must be set by the time the slot is clicked.
			App.mainTabActivity
					.setJumpView(1);
			break;

		default:
			break;
		}

	}

	/**
	 * Each of the three actions runs the same gate, parse, merge and render sequence with its own
	 * flag: ishttp1 for yiluyidai, ishttp2 for qilu and ishttp3 for internation. Only quote fields
	 * are copied from a push, so the product codes and order in list_hot stay the same.
	 */
	private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.dorvelor.mobileapp.yiluyidai")) {
				if (ishttp1) {
					// The flag is cleared only for a non-empty "msg". An empty or missing message
					// returns without closing the gate or redrawing.
					jsonStr = intent.getStringExtra("msg");
					// 5秒后才处理下一条推送
					if (jsonStr != null && !jsonStr.equals("")) {
						// Every accepted message posts its own run of the shared runnable, which
						// reopens all three flags. So a reset scheduled by one action can let
						// another action through sooner than five seconds after its own last
						// accepted message.
						handler.postDelayed(runnable, 5000);
						ishttp1 = false;
					} else {
						return;
					}
					list_socket.clear();
					Type listType = new TypeToken<ArrayList<ProductQuoteBean>>() {
					}.getType();

					Gson gson = new Gson();
					// The pushed JSON is an array of ProductQuoteBean, and it replaces list_socket
					// entirely, so the clear just before affects only the old list.
					list_socket = gson.fromJson(jsonStr, listType);

					// The code comparison calls equals on the pushed item's code, so each pushed
					// quote needs a product code. Products in list_hot with no matching quote keep
					// their previous values.
					if (list_hot != null && list_hot.size() != 0) {
						for (int j = 0; j < list_hot.size(); j++) {
							for (int i = 0; i < list_socket.size(); i++) {
								if (list_socket.get(i).getProductCode()
										.equals(list_hot.get(j).getProductCode())) {
									list_hot.get(j).setName(
											list_socket.get(i).getName());
									list_hot.get(j).setLastPrice(
											list_socket.get(i).getLastPrice());
									list_hot.get(j).setUpOrDownRate(
											list_socket.get(i)
													.getUpOrDownRate());
									list_hot.get(j).setUpOrDown(
											list_socket.get(i).getUpOrDown());
									list_hot.get(j).setQuoteTime(
											list_socket.get(i).getQuoteTime());
									list_hot.get(j).setOpenPrice(
											list_socket.get(i).getOpenPrice());
									list_hot.get(j).setLastClose(
											list_socket.get(i).getLastClose());
									list_hot.get(j).setHigh(
											list_socket.get(i).getHigh());
									list_hot.get(j).setLow(
											list_socket.get(i).getLow());

								}

							}

						}

					}
				} else {
					return;
				}
				// Redraws after every accepted message, even when no code matched.
				setData(list_hot);
			} else if (action.equals("com.dorvelor.mobileapp.qilu")) {
				// Same flow as the yiluyidai branch, gated by ishttp2.
				if (ishttp2) {
					jsonStr = intent.getStringExtra("msg");
					// 5秒后才处理下一条推送
					if (jsonStr != null && !jsonStr.equals("")) {
						handler.postDelayed(runnable, 5000);
						ishttp2 = false;
					} else {
						return;
					}
					list_socket.clear();
					Type listType = new TypeToken<ArrayList<ProductQuoteBean>>() {
					}.getType();

					Gson gson = new Gson();
					list_socket = gson.fromJson(jsonStr, listType);

					if (list_hot != null && list_hot.size() != 0) {
						for (int j = 0; j < list_hot.size(); j++) {
							for (int i = 0; i < list_socket.size(); i++) {
								if (list_socket.get(i).getProductCode()
										.equals(list_hot.get(j).getProductCode())) {
									list_hot.get(j).setName(
											list_socket.get(i).getName());
									list_hot.get(j).setLastPrice(
											list_socket.get(i).getLastPrice());
									list_hot.get(j).setUpOrDownRate(
											list_socket.get(i)
													.getUpOrDownRate());
									list_hot.get(j).setUpOrDown(
											list_socket.get(i).getUpOrDown());
									list_hot.get(j).setQuoteTime(
											list_socket.get(i).getQuoteTime());
									list_hot.get(j).setOpenPrice(
											list_socket.get(i).getOpenPrice());
									list_hot.get(j).setLastClose(
											list_socket.get(i).getLastClose());
									list_hot.get(j).setHigh(
											list_socket.get(i).getHigh());
									list_hot.get(j).setLow(
											list_socket.get(i).getLow());

								}

							}

						}

					}
				} else {
					return;
				}
				setData(list_hot);
			} else if (action.equals("com.dorvelor.mobileapp.internation")) {
				// Same flow again, gated by ishttp3.
				if (ishttp3) {

					jsonStr = intent.getStringExtra("msg");
					// 5秒后才处理下一条推送
					if (jsonStr != null && !jsonStr.equals("")) {
						handler.postDelayed(runnable, 5000);
						ishttp3 = false;
					} else {
						return;
					}
					list_socket.clear();
					Type listType = new TypeToken<ArrayList<ProductQuoteBean>>() {
					}.getType();

					Gson gson = new Gson();
					list_socket = gson.fromJson(jsonStr, listType);

					if (list_hot != null && list_hot.size() != 0) {
						for (int j = 0; j < list_hot.size(); j++) {
							for (int i = 0; i < list_socket.size(); i++) {
								if (list_socket.get(i).getProductCode()
										.equals(list_hot.get(j).getProductCode())) {
									list_hot.get(j).setName(
											list_socket.get(i).getName());
									list_hot.get(j).setLastPrice(
											list_socket.get(i).getLastPrice());
									list_hot.get(j).setUpOrDownRate(
											list_socket.get(i)
													.getUpOrDownRate());
									list_hot.get(j).setUpOrDown(
											list_socket.get(i).getUpOrDown());
									list_hot.get(j).setQuoteTime(
											list_socket.get(i).getQuoteTime());
									list_hot.get(j).setOpenPrice(
											list_socket.get(i).getOpenPrice());
									list_hot.get(j).setLastClose(
											list_socket.get(i).getLastClose());
									list_hot.get(j).setHigh(
											list_socket.get(i).getHigh());
									list_hot.get(j).setLow(
											list_socket.get(i).getLow());

								}

							}

						}

					}
				} else {
					return;
				}
				setData(list_hot);
			} 
		}

	};

	/**
	 * Gates for the three actions; true means the next non-empty push of that action will be
	 * processed.
	 */
	private boolean ishttp1 = true;
	private boolean ishttp2 = true;
	private boolean ishttp3 = true;

	/**
	 * Created without a Looper argument, so it posts to the looper of the thread that constructs
	 * the fragment, and runnable runs there after the delay.
	 */
	Handler handler = new Handler();

	// 重新允许处理推送
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Reopens all three gates at once, whichever action scheduled this run.
			ishttp1 = true;
			ishttp2 = true;
			ishttp3 = true;

		}
	};

	/**
	 * Holds the last "msg" read. All three branches of onReceive share it and overwrite it
	 * whenever an open gate reads the extra.
	 */
	String jsonStr = null;

}
