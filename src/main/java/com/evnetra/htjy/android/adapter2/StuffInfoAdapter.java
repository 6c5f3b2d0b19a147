/*
 * Builds a label/value list from parallel collections, one row per label with the value at the
 * same index, and colours the value of the row labelled 盈亏: by sign. The content colours the
 * layout starts with are captured from the first inflated row and restored on every bind, so a
 * colour set for one position never sticks to a reused row. getItem returns a newly built View.
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.R;

import java.util.ArrayList;

public class StuffInfoAdapter extends BaseAdapter{
	String[] labels;
	ArrayList<String> values;
	LayoutInflater inflater;
	
	private Context context;
	/**
	 * Captured once from the first inflated row; every row uses the same layout, so one copy
	 * serves all.
	 */
	private ColorStateList defaultContentColors;
	public StuffInfoAdapter(Context context, String[] labels, ArrayList<String> values)
	{
		this.labels = labels;
		this.values = values;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int pos) {
		return this.getView(pos, null, null);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.stuff_info_list_item_ny, null);
			if(defaultContentColors == null){
				defaultContentColors = ((TextView) convertView.findViewById(R.id.tvContent)).getTextColors();
			}
		}
		
		TextView attributeView = (TextView) convertView.findViewById(R.id.tvAttribute);
		TextView contentView = (TextView) convertView.findViewById(R.id.tvContent);
		attributeView.setText(labels[pos]);
		// Restored before the sign check so that only the 盈亏: row can end up red or green.
		if(defaultContentColors != null){
			contentView.setTextColor(defaultContentColors);
		}
		//根据浮动盈亏显示颜色
		if(labels[pos].equals("盈亏:")){
			// Text that doesn't parse counts as 0 and keeps the default colour. Example: "-2.1"
			// turns green2_ny, "5" turns red_sx, "abc" stays default.
			double value = 0.0;
			try {
				value = Double.parseDouble(values.get(pos));
			} catch (NumberFormatException e) {
				value = 0.0;
			}
			if(value < 0){
				contentView.setTextColor(this.context.getResources().getColor(R.color.green2_ny));
			}
			else if(value > 0){
				contentView.setTextColor(this.context.getResources().getColor(R.color.red_sx));
			}
		}
		contentView.setText(values.get(pos));
	
		return convertView;
	}

}
