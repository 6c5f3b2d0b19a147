/*
 * Builds a label/value list where labels fix the row count and values supplies the text at the
 * same index, except that positions 10 and 11 show values 13 and 14. A spacer above the first row
 * and one below the last are shown only on those rows, giving the list top and bottom padding.
 * getItem returns a newly built View.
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

public class StuffDetailAdapter extends BaseAdapter{
	String[] labels;
	/**
	 * Must have an entry for every label index, and at least fifteen entries once labels reach
	 * position 11.
	 */
	ArrayList<String> values;
	LayoutInflater inflater;

	public StuffDetailAdapter(Context context, String[] labels, ArrayList<String> values)
	{
		this.labels = labels;
		this.values = values;
		this.inflater = LayoutInflater.from(context);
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
		}
		
		View topBlankView = convertView.findViewById(R.id.topBlank);
		View bottomBlankView = convertView.findViewById(R.id.bottomBlank);
		// Both spacers are set on every call because a recycled row may come from another
		// position. Example: with five labels, row 0 shows topBlank, row 4 shows bottomBlank, and
		// rows 1 to 3 show neither.
		if(pos == 0)
		{
			topBlankView.setVisibility(View.VISIBLE);
		}
		else
		{
			topBlankView.setVisibility(View.GONE);
		}
		
		if(pos == this.labels.length - 1)
		{
			bottomBlankView.setVisibility(View.VISIBLE);
		}
		else
		{
			bottomBlankView.setVisibility(View.GONE);
		}
		TextView attributeView = (TextView) convertView.findViewById(R.id.tvAttribute);
		TextView contentView = (TextView) convertView.findViewById(R.id.tvContent);
		attributeView.setText(labels[pos]);
		contentView.setText(values.get(pos));
		
		// values.get(pos) has already run for these positions, so values must reach both that
		// index and 13 or 14.
		if(pos == 10)
		{
			contentView.setText(values.get(13));
		}else if(pos == 11)
		{
			contentView.setText(values.get(14));
		}
		
		return convertView;
	}

}
