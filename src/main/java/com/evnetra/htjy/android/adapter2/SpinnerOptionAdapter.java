/*
 * Presents MarketConfig entries by name using the same single-text row layout as the login
 * spinner, with text coloured c333333. Recycled rows are reused, but tv_1 is found again on each
 * call. The list is held by reference and must not be null.
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.model.MarketConfig;

import java.util.List;

public class SpinnerOptionAdapter extends BaseAdapter {

	List<MarketConfig> items;
	Context context;
	private LayoutInflater inflater;


	public SpinnerOptionAdapter(Context context, List<MarketConfig> items) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context); 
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
		if(convertView == null){
			 convertView = inflater.inflate(R.layout.login_spinner_item_ny, null);
		}
		TextView textView  = (TextView) convertView.findViewById(R.id.tv_1);
		// Text and colour are both set on every bind, so a reused row always shows its current
		// entry.
		textView.setText(items.get(position).getName());
		//文本颜色
		textView.setTextColor(context.getResources().getColor(R.color.c333333));
		return convertView;
	}

	/**
	 * Defers to BaseAdapter, which reports every position as enabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}
	
	
}
