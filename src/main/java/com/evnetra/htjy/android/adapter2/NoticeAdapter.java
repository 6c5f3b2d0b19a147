/*
 * Lists notices from a table of string rows, showing each row's column 4 as its date and column 1
 * as an HTML-rendered body. Rows and headers are set in the constructor or replaced through
 * updateData, which also triggers a redraw. Null arguments become empty collections in both
 * places.
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.R;

import java.util.ArrayList;
import java.util.Vector;

public class NoticeAdapter extends BaseAdapter {

	private ArrayList<ArrayList<String>> rows;
	private Vector<String> headers;
	
	private LayoutInflater inflater;

	public NoticeAdapter(Context context,
			ArrayList<ArrayList<String>> rowsBefore, Vector<String> headersBefore) {
		if (rowsBefore != null) {
			this.rows = rowsBefore;
		} else {
			this.rows = new ArrayList<ArrayList<String>>();
		}
		if (headersBefore != null) {
			this.headers = headersBefore;
		} else {
			this.headers = new Vector<String>();
		}

		inflater = LayoutInflater.from(context);
	}

	/**
	 * Both collections are kept by reference, so later changes the caller makes to them show after
	 * the next redraw.
	 */
	public void updateData(ArrayList<ArrayList<String>> rowsBefore,
			Vector<String> headersBefore) {
		if (rowsBefore != null) {
			this.rows = rowsBefore;
		} else {
			this.rows = new ArrayList<ArrayList<String>>();
		}
		if (headersBefore != null) {
			this.headers = headersBefore;
		} else {
			this.headers = new Vector<String>();
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {

		return this.getRow(position);

	}

	public ArrayList<String> getRow(int pos) {
		return rows.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retview = null;
		// A new row is inflated on every call and convertView is not used, so nothing carries over
		// between positions.
		retview = inflater.inflate(R.layout.item_onetv_on_right_ny, null);

		TextView dateView = (TextView) retview.findViewById(R.id.tv);
		TextView noticeView = (TextView) retview.findViewById(R.id.tv_titles);

		// Each row needs at least five entries, since index 1 and index 4 are read.
		ArrayList<String> row = rows.get(position);

		dateView.setText(row.get(4));

		// Newlines and spaces become HTML equivalents because Html.fromHtml collapses whitespace;
		// "a  b\nc" becomes "a&nbsp;&nbsp;b<br>c".
		String text = row.get(1).replaceAll("\n", "<br>")
				.replaceAll(" ", "&nbsp;");

		noticeView.setText(Html.fromHtml(text));

		return retview;
	}

}
