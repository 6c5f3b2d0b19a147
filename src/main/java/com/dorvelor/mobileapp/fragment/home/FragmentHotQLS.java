/*
 * Lists quotes from the first "qilu" broadcast, lets the user toggle rows, and reports the toggled
 * product codes back as a parameter map. Codes passed in the "zixuan" argument as a
 * comma-separated string are marked as toggled when the quotes arrive. init must have run before
 * the broadcast is handled, because the receiver refreshes the adapter that init creates.
 */
package com.dorvelor.mobileapp.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.adapter.home.MoreProductAdapter;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.ProductQuoteBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHotQLS extends BaseFragment implements
		OnItemClickListener {
	private ListView listView;
	private MoreProductAdapter adapter;
	private ArrayList<ProductQuoteBean> listProductQuote = new ArrayList<ProductQuoteBean>();
	IntentFilter filter_dynamic = new IntentFilter();
	/**
	 * Cleared after the first qilu message whether or not it parsed, so later quote messages are
	 * ignored.
	 */
	private boolean isfrist = true;
	private String[] mCache_ID;

	private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dorvelor.mobileapp.qilu")) {
				if (isfrist) {
					try {
						listProductQuote.clear();
						Log.d("LLJ", "qls=" + intent.getStringExtra("msg"));
						// A parse failure stops the loop and keeps whatever beans were added
						// before it. The list is still refreshed below.
						JSONArray jsons = new JSONArray(
								intent.getStringExtra("msg"));
						for (int i = 0; i < jsons.length(); i++) {
							final JSONObject obj = (JSONObject) jsons.get(i);
							Gson g = new Gson();
							final ProductQuoteBean bean = g.fromJson(
									obj.toString(), ProductQuoteBean.class);
							// Toggle state is rebuilt from mCache_ID for each bean rather than
							// carried over from an earlier list.
							bean.setIsclick(false);
							if (mCache_ID != null) {
								for (int j = 0; j < mCache_ID.length; j++) {
									if (bean.getProductCode().equals(mCache_ID[j])) {
										bean.setIsclick(true);
									}
								}

							}
							listProductQuote.add(bean);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
					isfrist = false;
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		if (container != null) {
			view = inflater.inflate(R.layout.fragment_hotmore, null);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		filter_dynamic.addAction("com.dorvelor.mobileapp.qilu");
		registerQuoteReceiver(dynamicReceiver, filter_dynamic);
		init();
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(dynamicReceiver);
		super.onDestroyView();
	}

	private void init() {
		if (getArguments().containsKey("zixuan")) {
			// An empty "zixuan" string leaves mCache_ID null, so nothing is preselected.
			// getArguments() must not be null here.
			if(!getArguments().getString("zixuan").equals("")){
				mCache_ID = getArguments().getString("zixuan").split(",");
			}				
		}
		listView = (ListView) getView().findViewById(R.id.hotmore_listview);
		adapter = new MoreProductAdapter(getActivity(), listProductQuote);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Joins the codes of toggled rows with commas and drops the trailing comma. For example, rows
	 * with codes A and C toggled give "A,C" under "curr_id", and no toggled rows give an empty
	 * string.
	 */
	public Map<String, Object> OnDateIdSetListener() {
		String product_id = "";
		for (int i = 0; i < listProductQuote.size(); i++) {
			if (listProductQuote.get(i).isclick()) {
				product_id += listProductQuote.get(i).getProductCode() + ",";
			}
		}
		String product_id1;
		if (!product_id.equals("")) {
			product_id1 = product_id.substring(0, product_id.length() - 1);
		} else {
			product_id1 = "";
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("curr_id", product_id1);
		return params;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Flips the tapped row's flag, and the new state is what OnDateIdSetListener reports.
		if (listProductQuote.get(position).isclick()) {
			listProductQuote.get(position).setIsclick(false);
		} else {
			listProductQuote.get(position).setIsclick(true);
		}
		adapter.notifyDataSetChanged();
	}

}
