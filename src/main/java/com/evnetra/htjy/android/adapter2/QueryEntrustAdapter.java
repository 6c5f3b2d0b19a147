/*
 * Shows entrust query results, one six-cell row per list of strings, copying columns 0, 9, 1, 3, 2
 * and 4 in that order into tv_1 to tv_6 without formatting or colour. The constructor and
 * updateRows keep the given list by reference and replace null with an empty list, and updateRows
 * then triggers a redraw. Cells are found once per inflated row and cached in a holder set as the
 * view's tag.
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

public class QueryEntrustAdapter extends BaseAdapter{
	
	/**
	 * Each inner list needs at least ten entries, since index 9 is read.
	 */
	private ArrayList<ArrayList<String>> rows;
	
	private LayoutInflater inflater;

	public QueryEntrustAdapter(Context context , ArrayList<ArrayList<String>> rows) {
		
		if(rows != null)
		{
			this.rows = rows;
		}
		else
		{
			this.rows = new ArrayList<ArrayList<String>>();
		}
		inflater = LayoutInflater.from(context);
	}
	
	public void updateRows(ArrayList<ArrayList<String>> rows)
	{
		if(rows != null)
		{
			this.rows = rows;
		}
		else
		{
			this.rows = new ArrayList<ArrayList<String>>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EntrustViewHolder holder = null;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.queryetrust_item_ny, null);
			// A holder is made only for new rows and reused rows get theirs back from the tag, so
			// every row this adapter inflates carries one.
			holder = new EntrustViewHolder();
			
			holder.column1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.column2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.column3 = (TextView) convertView.findViewById(R.id.tv_3);
			holder.column4 = (TextView) convertView.findViewById(R.id.tv_4);
			holder.column5 = (TextView) convertView.findViewById(R.id.tv_5);
			holder.column6 = (TextView) convertView.findViewById(R.id.tv_6);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (EntrustViewHolder) convertView.getTag();
		}
		
		ArrayList<String> row = rows.get(position);
		// All six cells are overwritten on each call, so reused rows never show stale data.
		holder.column1.setText(row.get(0));
		holder.column2.setText(row.get(9));
		holder.column3.setText(row.get(1));
		holder.column4.setText(row.get(3));
		holder.column5.setText(row.get(2));
		holder.column6.setText(row.get(4));
		
		return convertView;
	}
	
	class EntrustViewHolder
	{
		TextView column1;
		TextView column2;
		TextView column3;
		TextView column4;
		TextView column5;
		TextView column6;		
	}

}
