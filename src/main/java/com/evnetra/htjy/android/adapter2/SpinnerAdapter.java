/*
 * Presents EnvInfo entries by name in a single-text row, reusing a recycled row when one is given.
 * getItem and getItemAt both return the entry at a position, the latter already typed. The list is
 * kept by reference and read directly, so it must not be null.
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.model.EnvInfo;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

	/**
	 * List<EnvInfo>: 环境列表     EnvInfo: 单个环境
	 */
	List<EnvInfo> items;
	Context context;
	private LayoutInflater inflater;

	public SpinnerAdapter(Context context, List<EnvInfo> items) {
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
		return getItemAt(position);
	}

	public EnvInfo getItemAt(int position) {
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
		// tv_1 is looked up on each call rather than cached, and its colour is set every time to
		// c333333, overriding what the row layout gives it.
		TextView textView  = (TextView) convertView.findViewById(R.id.tv_1);
		textView.setText(items.get(position).getName());
		//文本颜色
		textView.setTextColor(context.getResources().getColor(R.color.c333333));
		return convertView;
	}

	
}
