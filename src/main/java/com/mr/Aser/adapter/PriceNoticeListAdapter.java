/*
 * Lists price alert entries from a list of Pricewarn items, each row showing a name with its upper
 * and lower alert prices, and adds one more row at the end from the "add_pricenotice" layout. Two
 * view types keep the alert rows and the closing row apart, so a recycled view is only handed back
 * to a row of its own kind.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.bean.Pricewarn;
import com.mr.Aser.util.CPResourceUtil;

import java.util.List;

public class PriceNoticeListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	private int mHeight;
	/**
	 * Set only by the two-argument constructor; getCount, getItemViewType and getView all read it.
	 */
	private List<Pricewarn> pList;
	
	public PriceNoticeListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public PriceNoticeListAdapter(Context c,List<Pricewarn> list) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pList = list;
	}

	
	public PriceNoticeListAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = h - 1;
	}

	// One extra row at the end for the "add" entry
	@Override
	public int getCount() {
		return pList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a Pricewarn, because the last position has no
		// item behind it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is the closing add row at position pList.size(); with 3 alerts, position 3 is
		// type 1 and positions 0 to 2 are type 0.
		return position == pList.size() ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		
		if (convertView == null) {
			if (position != pList.size()) {
				convertView = mInflater.inflate(CPResourceUtil.getLayoutId(mContext, "lv_item_pricenotice"),null);
				holder = new Holder();
				holder.app_tv_0 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_name"));
				holder.app_tv_1 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_upprice"));
				holder.app_tv_2 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_downprice"));
				holder.app_tv_0.setText(pList.get(position).getName());
				holder.app_tv_1.setText(pList.get(position).getTopwarnprice());
				holder.app_tv_2.setText(pList.get(position).getLowwarnprice());
				convertView.setTag(holder);
			} else {
				// The add row's Holder has no TextViews set, which is why binding below skips
				// position pList.size().
				convertView = mInflater.inflate(CPResourceUtil.getLayoutId(mContext, "add_pricenotice"),null);
				holder = new Holder();
				convertView.setTag(holder);
			}
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Runs on both new and recycled alert rows, so a recycled type-0 view always shows the
		// current item's values.
		if (position != pList.size()) {
			holder.app_tv_0.setText(pList.get(position).getName());
			holder.app_tv_1.setText(pList.get(position).getTopwarnprice());
			holder.app_tv_2.setText(pList.get(position).getLowwarnprice());
		}
		return convertView;
	}

	private class Holder {
		ImageView iv_img;
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
	}
	
}
