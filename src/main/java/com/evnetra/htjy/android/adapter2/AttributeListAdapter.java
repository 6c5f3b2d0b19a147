/*
 * Adapter that shows one name/value row per entry, reusing a list-item layout. The row count comes
 * from the attributes array, and each row pairs attributes[i] with contents.get(i).
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.R;

import java.util.ArrayList;

public class AttributeListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	String[] attributes;
	ArrayList<String> contents;
	
	public AttributeListAdapter(Context context, String[] attributes, ArrayList<String> contents) {
		this.attributes = attributes;
		this.contents = contents;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// contents must hold at least as many entries as attributes, or getView throws an index
		// error on the later rows.
		return attributes.length;
	}

	@Override
	public Object getItem(int i) {
		// Builds a new row view instead of returning the data.
		return getView(i, null, null);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.stuff_info_list_item_ny, null);
		}
		TextView attribute = (TextView)convertView.findViewById(R.id.tvAttribute);
		TextView content = (TextView)convertView.findViewById(R.id.tvContent);
		attribute.setText(attributes[i]);
		content.setText(contents.get(i));
		return convertView;
	}

}
