package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.R;

import java.util.ArrayList;

/**
 * Market fund info: labels[i] beside values[i]. A "change" label starts a bank's block and shows
 * its value (the bank name) as the block title.
 */
public class FundInfoAdapter extends BaseAdapter {
	private ArrayList<String> labels;
	private ArrayList<String> values;
	private LayoutInflater inflater;

	public FundInfoAdapter(Context context, ArrayList<String> labels, ArrayList<String> values) {
		this.labels = labels;
		this.values = values;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return Math.min(labels.size(), values.size());
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.stuff_info_list_item_ny, null);
		}
		boolean title = "change".equals(labels.get(position));
		((TextView) convertView.findViewById(R.id.tvAttribute)).setText(title ? values.get(position) : labels.get(position));
		((TextView) convertView.findViewById(R.id.tvContent)).setText(title ? "" : values.get(position));
		return convertView;
	}
}
