/*
 * List adapter for TradeRecord rows. Each row shows a name looked up in the session's quote cache,
 * a direction label from getPrice, and the volume and side fields. Rows come from the constructor,
 * from setItems (which notifies) or from setData (which does not).
 */
package com.evnetra.htjy.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.trade.adapter.TradeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂牌列表页面，数据提供页面
 */
public class GuapaiListAdapter extends BaseAdapter {

	private ArrayList<TradeRecord> items;

	private Context context;

	private LayoutInflater inflater;

	private TradeDataManager tradeManager;// 获取数据

	public GuapaiListAdapter(Context context, ArrayList<TradeRecord> items) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		tradeManager = TradeDataManager.getInstance(context);

	}

	public void setItems(ArrayList<TradeRecord> items) {
		// A null list becomes an empty one so getCount and getView cannot throw.
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList<TradeRecord>();
		}
		notifyDataSetChanged();
	}

	/** Replaces the rows without notifying; the caller notifies on the main thread. */
	public void setData(List<TradeRecord> items) {
		// Copies the caller's list, so later changes to it do not show here; a null list throws.
		this.items = new ArrayList<TradeRecord>(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// convertView is always replaced by a fresh inflation, so rows are never recycled.
		convertView = inflater.inflate(R.layout.guapailist_item, null);
		holder.nameText = (TextView) convertView.findViewById(R.id.tv_1);
		holder.directionText = (TextView) convertView.findViewById(R.id.tv_2);
		holder.priceText = (TextView) convertView.findViewById(R.id.tv_3);
		holder.timeText = (TextView) convertView.findViewById(R.id.tv_4);
		convertView.setTag(holder);

		TradeRecord item = items.get(position);
		// Reaching the names map through getTradeCallback can trigger the logoff path when no
		// callback is set. A record name missing from the map yields null.
		String nameString = tradeManager.getTradeCallback()
				.getQuoteCache().getNames().get(item.getName());

		holder.nameText.setText(nameString);
		// A missing name prints as "null" here, while setText(null) leaves the name view empty.
		Log.i("doit", nameString + "");
		String titleString = "";
		// getPrice "1" gives the buy label and any other value the sell label; a null price
		// throws.
		if (item.getPrice().equals("1")) {
			titleString = "购入";
		} else {
			titleString = "售出";
		}
		holder.directionText.setText(titleString);
		holder.priceText.setText(item.getVolume());
		// The view named timeText shows the record's side.
		holder.timeText.setText(item.getSide());
		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		TextView directionText;
		TextView priceText;
		TextView timeText;
	}

}
