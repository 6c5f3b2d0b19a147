package com.evnetra.htjy.android.adapter.trade.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.R;

import java.util.ArrayList;

/**
 * Transfer history rows [MID, TD, BANK_NAME, 入金/出金, AM, TS, REM]: date, bank, direction,
 * amount and state.
 */
public class BankRecordAdapter extends BaseAdapter {
	private ArrayList<ArrayList<String>> records;
	private LayoutInflater inflater;

	public BankRecordAdapter(Context context, ArrayList<ArrayList<String>> records) {
		this.inflater = LayoutInflater.from(context);
		setData(records);
	}

	public void setData(ArrayList<ArrayList<String>> records) {
		this.records = records != null ? records : new ArrayList<ArrayList<String>>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.queryetrust_item_ny, null);
		}
		ArrayList<String> row = records.get(position);
		((TextView) convertView.findViewById(R.id.tv_1)).setText(row.get(1));
		((TextView) convertView.findViewById(R.id.tv_2)).setText(row.get(2));
		((TextView) convertView.findViewById(R.id.tv_3)).setText(row.get(3));
		((TextView) convertView.findViewById(R.id.tv_4)).setText(row.get(4));
		((TextView) convertView.findViewById(R.id.tv_5)).setText(row.get(5));
		((TextView) convertView.findViewById(R.id.tv_6)).setText(row.get(6));
		return convertView;
	}
}
