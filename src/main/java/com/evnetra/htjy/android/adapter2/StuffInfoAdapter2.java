/*
 * Rows are read by index from two parallel arrays, with the count taken from the names array. The
 * value view's original color list is stored on it when the row is first inflated. Every bind
 * restores that color list before any sign-based color is applied, so setData can swap both arrays
 * and refresh without carrying over stale colors.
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

/**
 * 显示属性名和属性值的adapter，盈亏属性按正负着色
 */
public class StuffInfoAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] attributes;
	private String[] contents;
	private Context context;
	
	public StuffInfoAdapter2(Context context, String[] attributes, String[] contents) {
		this.context = context;
		this.attributes = attributes;
		this.contents = contents;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Both arrays must be non-null, and contents must be at least as long as attributes, because
	 * getView indexes both by the same position.
	 */
	public void setData(String[] attributes, String[] contents) {
		this.attributes = attributes;
		this.contents = contents;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return attributes.length;
	}

	@Override
	public Object getItem(int i) {
		// Builds a new row view instead of returning the array entry.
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
			TextView tvContent = (TextView)convertView.findViewById(R.id.tvContent);
			// getView restores this saved ColorStateList on each bind; only views inflated here
			// carry it.
			tvContent.setTag(tvContent.getTextColors());
		}
		TextView attribute = (TextView)convertView.findViewById(R.id.tvAttribute);
		TextView content = (TextView)convertView.findViewById(R.id.tvContent);
		attribute.setText(attributes[i]);
		// Color is applied only when the name contains 盈亏 and the value parses. Zero or unparsable
		// values keep the layout's default text color.
		content.setTextColor((ColorStateList) content.getTag());
		if(attributes[i].contains("盈亏")){ // 我们要为盈亏属性做特殊处理，来修改盈亏颜色
			try {
				double temp = Double.parseDouble(contents[i]);
				if(temp < 0){ // 负值，股绿
					content.setTextColor(context.getResources().getColor(R.color.green2_ny));
				}else if(temp >0){ // 正值，股红
					content.setTextColor(context.getResources().getColor(R.color.red_sx));
				}
			} catch (NumberFormatException e) {
			}
		}
		
		content.setText(contents[i]);
		return convertView;
	}

}
