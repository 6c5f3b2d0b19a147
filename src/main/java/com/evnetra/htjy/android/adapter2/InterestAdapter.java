package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.trade.adapter.Interest;

import java.util.ArrayList;

/** One row per day: the date beside the day's interest. */
public class InterestAdapter extends BaseAdapter {
	private ArrayList<Interest> interests;
	private LayoutInflater inflater;

	public InterestAdapter(Context context, ArrayList<Interest> interests) {
		this.interests = interests != null ? interests : new ArrayList<Interest>();
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return interests.size();
	}

	@Override
	public Object getItem(int position) {
		return interests.get(position);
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
		Interest interest = interests.get(position);
		((TextView) convertView.findViewById(R.id.tvAttribute)).setText(interest.getDate());
		((TextView) convertView.findViewById(R.id.tvContent)).setText(interest.getAmount());
		return convertView;
	}
}
