/*
 * Shows deal query results, one seven-cell row per list of strings, copying columns 0, 1, 3, 9, 2,
 * 4 and 5 in that order into tv_1 to tv_7. updateRows replaces the list, with null becoming an
 * empty list, and redraws. The last cell is parsed as a number and coloured by sign. Cells are
 * found once per inflated row and cached in a holder tagged on the view.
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

public class QueryDealAdapter extends BaseAdapter {

	/**
	 * Each inner list needs at least ten entries, because getView reads index 9.
	 */
	private ArrayList<ArrayList<String>> rows;
	
	private LayoutInflater inflater;
	
	private Context context;
	
	public QueryDealAdapter(Context context, ArrayList<ArrayList<String>> rows) {
		if(rows != null)
		{
			this.rows = rows;
		}
		else
		{
			this.rows = new ArrayList<ArrayList<String>>();
		}
		this.context = context;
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
		DealViewHolder holder = null;
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.querydealde_item_ny, null);
			holder = new DealViewHolder();
			holder.column1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.column2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.column3 = (TextView) convertView.findViewById(R.id.tv_3);
			holder.column4 = (TextView) convertView.findViewById(R.id.tv_4);
			holder.column5 = (TextView) convertView.findViewById(R.id.tv_5);
			holder.column6 = (TextView) convertView.findViewById(R.id.tv_6);
			holder.column7 = (TextView) convertView.findViewById(R.id.tv_7);
			convertView.setTag(holder);
		}
		else
		{
			holder = (DealViewHolder) convertView.getTag();
		}

		ArrayList<String> row = rows.get(position);

		// Display order differs from source order: column 9 lands in the fourth cell and column 2
		// in the fifth.
		holder.column1.setText(row.get(0));
		holder.column2.setText(row.get(1));
		holder.column3.setText(row.get(3));
		holder.column4.setText(row.get(9));
		holder.column5.setText(row.get(2));
		holder.column6.setText(row.get(4));
		holder.column7.setText(row.get(5));
		//当数字是正时，改为红色；数字为负时，改为绿色
		holder.column7.setTextColor(this.context.getResources().getColor(R.color.white_ny));
		String str = holder.column7.getText().toString();
		// The number is read back from the cell, that is row column 5; it must parse as a number,
		// since Double.valueOf throws NumberFormatException otherwise and no catch surrounds it.
		Double number = Double.valueOf(str);
		if(number < 0){
			holder.column7.setTextColor(this.context.getResources().getColor(R.color.green2_ny));
		}
		if(number > 0){
			holder.column7.setTextColor(this.context.getResources().getColor(R.color.red_sx));
		}
		
		
		
		return convertView;
	}
	
	class DealViewHolder
	{
		TextView column1;
		TextView column2;
		TextView column3;
		TextView column4;
		TextView column5;
		TextView column6;
		TextView column7;		
	}

}
