/*
 * Supplies one row view per ReportRecord for a holdings list, filling seven cells of a recycled
 * row with contract code, profit/loss, quantity, formatted open price, direction, a current price
 * and hold type. The row list is set in the constructor or replaced by updateRows, which triggers
 * a redraw, and getView reads it by position. The current price is not taken from the record: it
 * is read from the quote entry that TradeDataManager's client keeps for the record's market key.
 * Profit/loss text is coloured by its sign.
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.trade.adapter.ReportRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 持仓明细
 */
public class HoldDetailAdapter extends BaseAdapter {

	/**
	 * Backing list, never null after construction because a null argument is replaced by an empty
	 * list.
	 */
	ArrayList<ReportRecord> rows;
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * Fixed for the adapter's life, since only the constructor sets it; when true each row's
	 * action view shows 确认选择.
	 */
	boolean showConfirm = false;

	TradeDataManager appManager;
	
	public HoldDetailAdapter(Context context , ArrayList<ReportRecord> rows, boolean showConfirm) {
		this.context = context;
		this.showConfirm = showConfirm;
		// Shared manager that getView uses to reach the live quote map.
		appManager = TradeDataManager.getInstance(context);
		if(rows != null)
		{
			this.rows = rows;
		}
		else
		{
			this.rows = new ArrayList<ReportRecord>();
		}
		
		inflater = LayoutInflater.from(context);
	}
	
	
	public void updateRows(ArrayList<ReportRecord> rows )
	{
		if(rows != null)
		{
			// A shallow copy, so later changes to the caller's list are not shown until the next
			// update; a null argument is ignored and the current rows stay.
			this.rows = (ArrayList<ReportRecord>) rows.clone();
			notifyDataSetChanged();
		}
		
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
		HoldViewHolder holder = null;
		
		// Views are looked up once per inflated row and cached in a holder stored as the view's
		// tag, so reused rows skip the lookups.
		if(convertView == null)
		{
			holder = new HoldViewHolder();
			convertView = inflater.inflate(R.layout.queryholddetail_item_ny, null);
			
			holder.column1 = (TextView) convertView.findViewById(R.id.tv_1);//合约代码
			holder.column2 = (TextView) convertView.findViewById(R.id.tv_2);//持仓盈亏
			holder.column3 = (TextView) convertView.findViewById(R.id.tv_3);//持仓数量
			holder.column4 = (TextView) convertView.findViewById(R.id.tv_4);//开仓均价
			holder.column5 = (TextView) convertView.findViewById(R.id.tv_5);//买卖方向
			holder.column6 = (TextView) convertView.findViewById(R.id.tv_6);//当前价
			holder.column7 = (TextView) convertView.findViewById(R.id.tv_7);//投(持)机
			
			holder.column8 = (TextView) convertView.findViewById(R.id.tv_8);
			holder.column9 = (TextView) convertView.findViewById(R.id.tv_9);
			holder.column10 = (TextView) convertView.findViewById(R.id.tv_10);
			holder.column11 = (TextView) convertView.findViewById(R.id.tv_11);
			holder.column12 = (TextView) convertView.findViewById(R.id.tv_12);
			holder.column13 = (TextView) convertView.findViewById(R.id.tv_13);
			holder.column14 = (TextView) convertView.findViewById(R.id.tv_14);
			holder.actionButton = (TextView) convertView.findViewById(R.id.tv_all);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (HoldViewHolder) convertView.getTag();
		}
		
		// Text is only set, never reset, which holds for recycled rows because showConfirm cannot
		// change after construction.
		if(showConfirm)
		{
			holder.actionButton.setText("确认选择");
		}
		ReportRecord record = rows.get(position);
		
		holder.column1.setText(record.getContractCode());//合约代码
		holder.column2.setText(record.getProfitLoss());//持仓盈亏

		//浮动盈亏。大于0:红色,小于0:绿色
		int tempColor = holder.column1.getCurrentTextColor();
		// Reset to column1's colour first, because a recycled row may still carry red or green
		// from another position; a value of exactly zero keeps this neutral colour.
		holder.column2.setTextColor(tempColor);//holder.column1 的值和holder.column2字体颜色相同
		// Example: "-12.5" turns green and "3" turns red; text that doesn't parse as a number is
		// replaced by -- in the neutral colour.
		try{
			double temp = Double.parseDouble(record.getProfitLoss());
			if(temp < 0)
				holder.column2.setTextColor(this.context.getResources().getColor(R.color.yingkui_green_ny));
			else if(temp > 0)
				holder.column2.setTextColor(this.context.getResources().getColor(R.color.yingkui_red_ny));
		}catch(NumberFormatException exception){
			holder.column2.setTextColor(tempColor);
			holder.column2.setText("--");
		}
			holder.column3.setText(record.getQuantity());//持仓数量
			// Only the open price goes through DialogUtil.formatPrice; quantity and direction are
			// shown as stored.
			holder.column4.setText(DialogUtil.formatPrice(record.getOpenPrice()));//开仓均价
			holder.column5.setText(record.getDirection());//买卖方向
			//当前价。购入取sell价，售出取buy价
			String marketKey = record.getMarketKey();
			String holdPrice = null;
			// The direction picks the quote side: 购入 reads the "sell" field and 售出 the "buy" field
			// of the quote map; any other direction leaves holdPrice null.
			if(record.getDirection().equals("购入"))
				holdPrice = (String) ((HashMap) appManager.getClient().getMarket().getQuotes().get(marketKey)).get("sell");
			else if(record.getDirection().equals("售出"))
				holdPrice = (String) ((HashMap) appManager.getClient().getMarket().getQuotes().get(marketKey)).get("buy");
			else
				holdPrice = null;
			// If formatPrice throws for this price, the cell shows -- instead of failing the whole
			// row.
			try{
				holder.column6.setText(DialogUtil.formatPrice(holdPrice));//当前价
			}catch(Exception e){
				holder.column6.setText("--");
			}
			holder.column7.setText(record.getHoldType());//投(持)机
		
		
		return convertView;
	}
	
	class HoldViewHolder
	{
		TextView column1 ;//合约代码
		TextView column2 ;//持仓盈亏
		TextView column3 ;//持仓数量
		TextView column4 ;//开仓均价
		TextView column5;//买卖方向
		TextView column6 ;//当前价
		TextView column7 ;//投(持)机
		
		TextView column8 ;
		TextView column9 ;
		TextView column10 ;
		TextView column11 ;
		TextView column12 ;
		TextView column13 ;
		TextView column14 ;
		
		TextView actionButton;
		
	}

}
