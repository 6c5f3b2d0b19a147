/*
 * Adapter that shows each inner list as a seven-column row, picking seven of its fields in a
 * fixed, non-sequential order. setRows swaps the data and refreshes the list. A null list is
 * treated as empty both there and in the constructor.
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

public class TrustDeAdapter extends BaseAdapter{
	private ArrayList<ArrayList<String>> rows;
	private LayoutInflater inflater;
	
	public TrustDeAdapter(Context context, ArrayList<ArrayList<String>> rows){
		if (rows != null){
			this.rows = rows;
		}else{
			this.rows = new ArrayList<ArrayList<String>>();
		}
		inflater = LayoutInflater.from(context);
	}
	
	public void setRows(ArrayList<ArrayList<String>> rows){
		if (rows != null){
			this.rows = rows;
		}else{
			this.rows = new ArrayList<ArrayList<String>>();
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the whole inner list for the row.
		return rows.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder in the view's tag keeps the seven column lookups, so recycled rows skip
		// findViewById.
		TrustDeViewHolder holder;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.querytrustde_item_ny, null);
			holder = new TrustDeViewHolder();
			holder.col1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.col2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.col3 = (TextView) convertView.findViewById(R.id.tv_3);
			holder.col4 = (TextView) convertView.findViewById(R.id.tv_4);
			holder.col5 = (TextView) convertView.findViewById(R.id.tv_5);
			holder.col6 = (TextView) convertView.findViewById(R.id.tv_6);
			holder.col7 = (TextView) convertView.findViewById(R.id.tv_7);
			convertView.setTag(holder);
		}else{
			holder = (TrustDeViewHolder) convertView.getTag();
		}
		ArrayList<String> row = rows.get(position);
		// Each row must have at least 12 entries, because index 11 is read. Columns 1 to 7 take
		// entries 0, 1, 3, 11, 2, 10 and 9; for example, entry 2 lands in the fifth column, not
		// the third.
		holder.col1.setText(row.get(0));
		holder.col2.setText(row.get(1));
		holder.col3.setText(row.get(3));
		holder.col4.setText(row.get(11));
		holder.col5.setText(row.get(2));
		holder.col6.setText(row.get(10));
		holder.col7.setText(row.get(9));
		return convertView;
	}

	class TrustDeViewHolder{
		TextView col1;
		TextView col2;
		TextView col3;
		TextView col4;
		TextView col5;
		TextView col6;
		TextView col7;
	}
	
}
