/*
 * Shows one ReportRecord as a single row of fifteen text fields; getCount always returns 1, so
 * position 0 is the only position. setItem swaps the record and triggers a redraw, and getView
 * rewrites every field from the current record on each call, so a reused row never keeps old
 * values. getItem builds and returns a new row View instead of a data object.
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.trade.adapter.ReportRecord;

public class HoldSummaryAdapter extends BaseAdapter{
	/**
	 * Record that fills the single row; getView reads it directly, so it must be non-null before
	 * the list draws.
	 */
	private ReportRecord item ;
	private LayoutInflater inflater;
	
	private Context context;

	public HoldSummaryAdapter(Context context, ReportRecord item) {
		this.context = context;
		this.item = item;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void setItem(ReportRecord item)
	{
		this.item = item;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int pos) {
		// Returns a freshly inflated view built from the record, not the record itself.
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
			convertView = inflater.inflate(R.layout.queryholddetail_de_item_ny, null);
		}
		
		// No holder is kept: all fifteen lookups run on every call, which costs little with only
		// one row.
		TextView tv1 = (TextView) convertView.findViewById(R.id.tv_1);
		TextView tv2 = (TextView) convertView.findViewById(R.id.tv_2);
		TextView tv3 = (TextView) convertView.findViewById(R.id.tv_3);
		TextView tv4 = (TextView) convertView.findViewById(R.id.tv_4);
		TextView tv5 = (TextView) convertView.findViewById(R.id.tv_5);
		TextView tv6 = (TextView) convertView.findViewById(R.id.tv_6);
		TextView tv7 = (TextView) convertView.findViewById(R.id.tv_7);
		
		TextView tv8 = (TextView) convertView.findViewById(R.id.tv_8);
		TextView tv9 = (TextView) convertView.findViewById(R.id.tv_9);
		TextView tv10 = (TextView) convertView.findViewById(R.id.tv_10);
		TextView tv11 = (TextView) convertView.findViewById(R.id.tv_11);
		TextView tv12 = (TextView) convertView.findViewById(R.id.tv_12);
		TextView tv13 = (TextView) convertView.findViewById(R.id.tv_13);
		TextView tv14 = (TextView) convertView.findViewById(R.id.tv_14);
		TextView tv15 = (TextView) convertView.findViewById(R.id.tv_15);
		
		// The field-to-view mapping follows the layout's ids, for example quantity goes to tv_1
		// and contract code to tv_2, so reordering the layout means reordering these lines.
		tv1.setText(item.getQuantity());
		tv2.setText(item.getContractCode());
		tv3.setText(item.getDirection());
		tv4.setText(item.getTotalQuantity());
		tv5.setText(item.getOpenPrice());
		tv6.setText(item.getFrozenFunds());
		tv7.setText(item.getSpeculationFlag());
		tv8.setText(item.getMarginRate());
		tv9.setText(item.getTradeCode());
		tv10.setText(item.getCurrency());
		tv11.setText(item.getProfitLoss());
		tv12.setText(item.getUsedMargin());
		tv13.setText(item.getOpenTime());
		tv14.setText(item.getHoldType());
		tv15.setText(item.getEstimatedProfit());

		return convertView;
	}

}
