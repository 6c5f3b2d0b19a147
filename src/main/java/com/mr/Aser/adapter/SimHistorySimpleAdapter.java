/*
 * Feeds a ListView with one row per TradeQuery record, showing the trade's commodity name, a buy
 * or sell label, several text fields, a coloured profit value, a type label and a time. Only the
 * list constructor loads data: it keeps the trades and takes the commodity list from the shared
 * AserApp instance, which getView scans to turn each trade's code into a display name. Rows reuse
 * inflated views through a Holder kept in the view tag, and every row is given the height held in
 * mHeight.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.TradeQuery;
import com.mr.Aser.util.CPResourceUtil;

import java.util.List;

public class SimHistorySimpleAdapter extends BaseAdapter {
	private List<Commodity> comms;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Public, and getCount and getView read it on every call, so after replacing or changing it
	 * the adapter needs notifyDataSetChanged to redraw.
	 */
	public List<TradeQuery> mList;
	/**
	 * Scratch values overwritten on each getView call; they hold no per-row state between calls.
	 */
	private String code, name;
	private String commodityCodeId;
	/**
	 * Row height in pixels for every row; only the int constructor sets it.
	 */
	private int mHeight;
	private ListView mListView;
	private AserApp aserApp; 
	
	
	public SimHistorySimpleAdapter(Context context){
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Stores one less than the given height, e.g. 82 gives rows of 81; mList stays null, so this
	 * adapter reports zero rows.
	 */
	public SimHistorySimpleAdapter(Context context,  int listView_Hight){
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight = listView_Hight-1;
	}
	
	/**
	 * The only constructor that supplies data; comms keeps the reference read here, so a list
	 * later passed to AserApp.setQuotations is not seen by this adapter.
	 */
	public SimHistorySimpleAdapter(Context context,  List<TradeQuery> list) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		aserApp = AserApp.getInstance(mContext);
		comms =aserApp.getQuotations();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the TradeQuery; callers wanting the record
		// must use mList.get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// Inflation and view lookups run only for new rows; layout and ids are resolved by name at
		// runtime through CPResourceUtil.
		if (convertView == null) {
			convertView = mInflater.inflate(
					CPResourceUtil.getLayoutId(mContext, "lv_item_historysimple"),
					null);
			mHolder = new Holder();

			mHolder.ll_hs = (LinearLayout) convertView.findViewById(CPResourceUtil.getId(
					mContext, "ll_hs"));
			mHolder.app_tv_0 = (TextView) convertView.findViewById(CPResourceUtil.getId(
					mContext, "item_title"));
			mHolder.app_tv_1 = (TextView) convertView.findViewById(CPResourceUtil.getId(
					mContext, "item_data1"));
			mHolder.app_tv_2 = (TextView) convertView.findViewById(CPResourceUtil.getId(
					mContext, "item_data2"));
			mHolder.app_tv_3 = (TextView) convertView.findViewById(CPResourceUtil.getId(
					mContext, "item_data3"));
			mHolder.app_tv_4 = (TextView) convertView.findViewById(CPResourceUtil.getId(
					mContext, "item_data4"));
			mHolder.app_tv_5 = (TextView) convertView.findViewById(CPResourceUtil.getId(
					mContext, "item_data5"));
			mHolder.app_tv_6 = (TextView) convertView.findViewById(CPResourceUtil.getId(
					mContext, "item_data6"));
			mHolder.app_tv_7 = (TextView) convertView.findViewById(CPResourceUtil.getId(
					mContext, "item_data7"));
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		// Applied on every call, so recycled rows also take the current mHeight.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(param);
		TradeQuery trade = mList.get(position);
		
		// The name falls back to the raw code when comms is empty or nothing matches; the loop
		// never breaks, so with duplicate codeIds the last match wins.
		code =  trade.getCoi();
		name = code;
		if (comms!=null&&comms.size()>0) {
			for (int i = 0; i < comms.size(); i++) {
				commodityCodeId =comms.get(i).getCodeId();
				if (code == commodityCodeId||code.equals(commodityCodeId)) {
					name = comms.get(i).getCodeName();
				}
			}
		}
		
		mHolder.app_tv_0.setText(name);
		
		// A ty of 1 shows "买"; any other value shows "卖".
		if (Integer.valueOf(trade.getTy()) == 1 ) {
			mHolder.app_tv_1.setText("买");
		}
		else {
			mHolder.app_tv_1.setText("卖");
		}
		mHolder.app_tv_2.setText(trade.getQty());
		mHolder.app_tv_3.setText(trade.getComm());
		mHolder.app_tv_4.setText(trade.getPr());
		// Parsed only to pick the colour: above zero is red #d80909, zero or below is green
		// #50df50, e.g. "12.5" red and "0" green.
		float fashionPrice = Float.valueOf(trade.getLiqpl());
		mHolder.app_tv_5.setText(trade.getLiqpl());
		if (fashionPrice > 0) 
			mHolder.app_tv_5.setTextColor(Color.parseColor("#d80909"));
		else
			mHolder.app_tv_5.setTextColor(Color.parseColor("#50df50"));
		// A sef of 1 shows "摘牌"; any other value shows "转让".
		if (Integer.valueOf(trade.getSef()) == 1 ) {
			mHolder.app_tv_6.setText("摘牌");
		}
		else {
			mHolder.app_tv_6.setText("转让");
		}
		mHolder.app_tv_7.setText(trade.getTi());
		
		return convertView;
	}

	/**
	 * Cached in each row's tag so findViewById runs once per inflated row, not on each bind.
	 */
	private class Holder {
		LinearLayout ll_hs;
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
		TextView app_tv_5;
		TextView app_tv_6;
		TextView app_tv_7;
	}

}
