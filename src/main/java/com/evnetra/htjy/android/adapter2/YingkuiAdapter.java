/*
 * Name/value adapter that turns null inputs into empty ones and adds a spacer above the first row
 * and below the last. Each call to getView inflates a new row, so the passed-in convertView is not
 * reused and spacer visibility is set every time.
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

public class YingkuiAdapter extends BaseAdapter {
	
	private  String[] attributes;
	private  ArrayList<String> contents;
	private LayoutInflater inflater;
	private String profitLabel; // "盈亏"字符串
	
	public YingkuiAdapter(Context context, String[] attributes, ArrayList<String> contents) {
		
		if (attributes != null){
			this.attributes = attributes;
		}else{
			this.attributes = new String[0];
		}
		
		if (contents != null){
			this.contents = contents;
		}else{
			this.contents = new ArrayList<String>();
		}
		
		inflater = LayoutInflater.from(context);
		// The label is read from resources once and then compared against each attribute name in
		// getView.
		profitLabel = context.getResources().getString(R.string.yingkui);
	}

	@Override
	public int getCount() {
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
        View v = inflater.inflate(R.layout.stuff_info_list_item_ny, null);
		TextView attribute = (TextView)v.findViewById(R.id.tvAttribute);
		TextView content = (TextView)v.findViewById(R.id.tvContent);
		
		View topBlank = v.findViewById(R.id.topBlank);
		View bottomBlank = v.findViewById(R.id.bottomBlank);
		
		if(i == 0){ // 第1个属性要显示顶端空白部分
			topBlank.setVisibility(View.VISIBLE);
		}else{
			topBlank.setVisibility(View.GONE);
		}
		
		// With one attribute, position 0 is also the last, so both spacers show.
		if(i == attributes.length-1){ // 最后一个属性要显示底端空白部分
			bottomBlank.setVisibility(View.VISIBLE);
		}else{
			bottomBlank.setVisibility(View.GONE);
		}
		
		attribute.setText(attributes[i]);
		if(attributes[i].contains(profitLabel)){
			content.setText(contents.get(i));
		}else{
			content.setText(contents.get(i));
		}
		return v;
	}

}
