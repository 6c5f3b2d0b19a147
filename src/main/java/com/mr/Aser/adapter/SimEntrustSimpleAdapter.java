/*
 * Binds OrderQueryWT order records to rows of the "lv_item_entrustsimple" layout, each row showing
 * a commodity name, direction, quantity, a fixed validity label, price, stop loss, stop profit,
 * fmar, ffee, and text for the sef, ot and sta codes. Names are found by matching each record's
 * coi against the codeId of the quotations that the three-argument constructor reads from AserApp,
 * falling back to the code itself. Every row is given a fixed height of mHeight, which only the
 * two-argument constructor sets, to one less than the value passed in.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.OrderQueryWT;
import com.mr.Aser.util.CPResourceUtil;

import java.util.List;

public class SimEntrustSimpleAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	private int mHeight;
	/**
	 * Read by getCount and getView; it is set only by the three-argument constructor.
	 */
	public List<OrderQueryWT> mList;
	public List<CatalogInfo> clist;
	private AserApp aserApp;
	private List<Commodity> comms;

	public SimEntrustSimpleAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SimEntrustSimpleAdapter(Context c, int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Used as the fixed row height in getView; with a height of 48 passed in, each row is 47
		// pixels high.
		mHeight = h - 1;
	}

	public SimEntrustSimpleAdapter(Context c, List<OrderQueryWT> list, List<CatalogInfo> list2) {
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		clist = list2;
		aserApp = AserApp.getInstance(mContext);
		comms = aserApp.getQuotations();
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows; an empty list also gives 0 through size().
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the OrderQueryWT at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					CPResourceUtil.getLayoutId(mContext, "lv_item_entrustsimple"), null);
			holder = new Holder();
			holder.ll_hs = (LinearLayout) convertView.findViewById(CPResourceUtil.getId(
					mContext, "ll_hs"));
			holder.app_tv_0 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_title"));
			holder.app_tv_1 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data1"));
			holder.app_tv_2 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data2"));
			holder.app_tv_3 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data3"));
			holder.app_tv_4 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data4"));
			holder.app_tv_5 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data5"));
			holder.app_tv_6 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data6"));
			holder.app_tv_7 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data7"));
			holder.app_tv_8 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data8"));
			holder.app_tv_9 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_wttype"));
			holder.app_tv_10 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_wtnotype"));
			holder.app_tv_11 = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_state"));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Applied on every bind, so recycled rows also get the height; under the other two
		// constructors mHeight stays at its default of 0.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mHeight);
		convertView.setLayoutParams(lp);
		OrderQueryWT mp = mList.get(position);
		String code = mp.getCoi();
		String name = code;
		// Linear scan over all quotations with no early exit, so with duplicate codeIds the last
		// match wins; with no match or no quotations the raw code is shown.
		if (comms != null && comms.size() > 0) {
			for (int i = 0; i < comms.size(); i++) {
				String c = comms.get(i).getCodeId();
				// The == test only short-cuts identical references; equals does the real
				// comparison, and code must not be null.
				if (code == c || code.equals(c)) {
					name = comms.get(i).getCodeName();
				}
			}
		}
		holder.app_tv_0.setText(name);
		int driection = 0;
		if (mp.getType() != null) {
			driection = Integer.valueOf(mp.getType());
		}
		// type 1 shows the buy label, 2 the sell label; null or any other value clears it.
		if (driection == 1) {
			holder.app_tv_1.setText("买");
		} else if (driection == 2) {
			holder.app_tv_1.setText("卖");
		} else {
			holder.app_tv_1.setText("");
		}
		holder.app_tv_2.setText(mp.getQty());
		// The validity column is fixed text and is not read from the record.
		holder.app_tv_3.setText("当日");
		holder.app_tv_4.setText(mp.getPri());
		holder.app_tv_5.setText(mp.getStoploss());
		holder.app_tv_6.setText(mp.getStopprofit());
		holder.app_tv_7.setText(mp.getFmar());
		holder.app_tv_8.setText(mp.getFfee());
		// sef, ot and sta are parsed with Integer.parseInt, so each must be a numeric string or
		// getView throws NumberFormatException.
		int sef = Integer.parseInt(mp.getSef());
		// sef 1 and 2 set the type label; any other value leaves the text as it was, so a recycled
		// row can keep the previous record's label.
		switch (sef) {
		case 1:
			holder.app_tv_9.setText("摘牌");
			break;
		case 2:
			holder.app_tv_9.setText("转让");
			break;
		default:
			break;
		}
		int ot = Integer.parseInt(mp.getOt());
		// ot 1 selects the market order label and 2 the limit order label; other codes leave the
		// text unchanged.
		switch (ot) {
		case 1:
			holder.app_tv_10.setText("市价委托");
			break;
		case 2:
			holder.app_tv_10.setText("指价委托");
			break;
		default:
			break;
		}

		int sta = Integer.parseInt(mp.getSta());
		// sta 1, 2 and 3 map to placed, filled and cancelled labels; other codes leave the
		// previous text.
		switch (sta) {
		case 1:
			holder.app_tv_11.setText("已委托");
			break;
		case 2:
			holder.app_tv_11.setText("已成交");
			break;
		case 3:
			holder.app_tv_11.setText("已撤单");
			break;
		default:
			break;
		}
		return convertView;
	}

	private class Holder {
		/**
		 * Looked up on inflate but not written to in getView.
		 */
		LinearLayout ll_hs;
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;
		TextView app_tv_4;
		TextView app_tv_5;
		TextView app_tv_6;
		TextView app_tv_7;
		TextView app_tv_8;
		TextView app_tv_9;
		TextView app_tv_10;
		TextView app_tv_11;
	}
}
