package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.R;

import java.util.ArrayList;

/**
 * Report rows: each row shows its first columns, up to seven, in order; unused cells are hidden.
 */
public class CapitalDealAdapter extends BaseAdapter {
	private static final int[] CELLS = { R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7 };
	private ArrayList<ArrayList<String>> rows;
	private LayoutInflater inflater;

	public CapitalDealAdapter(Context context, ArrayList<ArrayList<String>> rows) {
		this.inflater = LayoutInflater.from(context);
		setData(rows);
	}

	public void setData(ArrayList<ArrayList<String>> rows) {
		this.rows = rows != null ? rows : new ArrayList<ArrayList<String>>();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.querydealde_item_ny, null);
		}
		ArrayList<String> row = rows.get(position);
		for (int i = 0; i < CELLS.length; i++) {
			TextView cell = (TextView) convertView.findViewById(CELLS[i]);
			cell.setVisibility(i < row.size() ? View.VISIBLE : View.GONE);
			cell.setText(i < row.size() ? row.get(i) : "");
		}
		return convertView;
	}
}
