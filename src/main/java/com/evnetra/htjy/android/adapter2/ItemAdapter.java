/*
 * Hands row building to the ItemFactory at each position: getView passes the position, the
 * recycled view and a LayoutInflater to that item and returns the view it builds. The list is held
 * by reference, so the caller's changes appear once the adapter is notified.
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnetra.htjy.android.trade.adapter.ItemFactory;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {

	ArrayList<ItemFactory> items;
	Context context;
	
	public ItemAdapter(Context context, ArrayList<ItemFactory> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * Typed form of getItem, for callers that want the ItemFactory without a cast.
	 */
	public ItemFactory getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemFactory item = this.getItemAt(position);
		// An inflater is obtained per call from the stored context; whether convertView is reused
		// is left to each factory.
		return item.getView(position, convertView, LayoutInflater.from(context));
	}

}
