/*
 * List adapter whose rows are ItemFactory objects. The count and the item come straight from the
 * list, and each row's view is built by that row's own getView, given the position, the recycled
 * view and an inflater for the stored context.
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnetra.htjy.android.trade.adapter.ItemFactory;

import java.util.ArrayList;

/**
 * 这是一个委托类的adapter，所有的view的getView方法都委托给ItemFactory的getView方法来实现。
 */
public class DelegatingAdapter extends BaseAdapter {
	Context context;
	ArrayList<ItemFactory> items;
	
	public DelegatingAdapter(Context context, ArrayList<ItemFactory> items){
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}
	
	public ItemFactory getRow(int position){
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new inflater is taken from the context on every call.
		return getRow(position).getView(position, convertView, LayoutInflater.from(context));
	}

}
