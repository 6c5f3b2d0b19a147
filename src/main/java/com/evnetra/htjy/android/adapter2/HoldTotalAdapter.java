/*
 * Grid-like adapter over a flat string list in which each run of 12 consecutive entries forms one
 * row of twelve columns. getView fills a recycled row through a view holder and colors the fourth
 * column by the sign of its number. In confirm mode it also relabels the last cell.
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

public class HoldTotalAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private ArrayList<String> items;
	private Context context;
	private boolean confirmMode; // 为true时，最后一个单元格显示"确认选择"
	
    public HoldTotalAdapter(Context context, ArrayList<String> items,boolean confirmMode) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<String>();
        }
        this.context = context;
        this.confirmMode = confirmMode;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // 每行占12个数据项
        return items.size()/12;
    }

    public Object getItem(int position) {
        // Returns the first column of the row: position 2 gives entry 24.
        return items.get(position*12);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	HoldTotalViewHolder holder;
        // Column views are looked up once per inflated row and kept in its tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
        	holder = new HoldTotalViewHolder();
            convertView = inflater.inflate(R.layout.queryholdtotal_item_ny, null);
            holder.col1 = (TextView) convertView.findViewById(R.id.tv_1);
            holder.col2 = (TextView) convertView.findViewById(R.id.tv_2);
            holder.col3 = (TextView) convertView.findViewById(R.id.tv_3);
            holder.col4 = (TextView) convertView.findViewById(R.id.tv_4);
            holder.col5 = (TextView) convertView.findViewById(R.id.tv_5);
            holder.col6 = (TextView) convertView.findViewById(R.id.tv_6);
            holder.col7 = (TextView) convertView.findViewById(R.id.tv_7);
            holder.col8 = (TextView) convertView.findViewById(R.id.tv_8);
            holder.col9 = (TextView) convertView.findViewById(R.id.tv_9);
            holder.col10 = (TextView) convertView.findViewById(R.id.tv_10);
            holder.col11 = (TextView) convertView.findViewById(R.id.tv_11);
            holder.col12 = (TextView) convertView.findViewById(R.id.tv_12);
            
            holder.totalCell = (TextView) convertView.findViewById(R.id.tv_all);
            convertView.setTag(holder);
        } else {
        	holder = (HoldTotalViewHolder) convertView.getTag();
        }
    	
		// Copying the first column's color onto the fourth clears the red or green left by the row
		// this view showed before it was recycled.
		int textColor = holder.col1.getCurrentTextColor(); // 得到系统默认颜色
		holder.col4.setTextColor(textColor); // 将盈亏单元的颜色设为默认颜色
    	
        // Row position p reads entries 12p through 12p+11; for p=1 the first column is entry 12
        // and the last is entry 23. Entry 12p+3 is handled by the profit block below.
        holder.col1.setText(items.get(position*12));
        holder.col2.setText(items.get(position*12+1));
        holder.col3.setText(items.get(position*12+2));
        holder.col5.setText(items.get(position*12+4));
        holder.col6.setText(items.get(position*12+5));
        holder.col7.setText(items.get(position*12+6));
        holder.col8.setText(items.get(position*12+7));
        holder.col9.setText(items.get(position*12+8));
        holder.col10.setText(items.get(position*12+9));
        holder.col11.setText(items.get(position*12+10));
        holder.col12.setText(items.get(position*12+11));
        
        // 针对盈亏单元我们做了特殊处理
        try {
			// A value such as "-3.5" gets the green color and "2" gets the red one; zero keeps the
			// default color restored above.
			double yingkui = Double.parseDouble(items.get(position*12+3));
			if (yingkui<0){
				holder.col4.setTextColor(context.getResources().getColor(R.color.yingkui_green_ny));
				holder.col4.setText(items.get(position*12+3));
			}else if (yingkui > 0){
				holder.col4.setTextColor(context.getResources().getColor(R.color.yingkui_red_ny));
				holder.col4.setText(items.get(position*12+3));
			}else if (yingkui == 0){
				holder.col4.setText(items.get(position*12+3));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			holder.col4.setText(items.get(position*12+3));
		}
        
    	// Outside confirm mode the cell keeps the layout's text, because confirmMode is fixed in
    	// the constructor.
    	if (confirmMode){ // 如果是处于再次确认的模式下
    		holder.totalCell.setText("确认选择"); //把最后一个单元格改为文字说明
    	}
        return convertView;
    }

    class HoldTotalViewHolder {
    	
    	TextView col1;
        TextView col2;
        TextView col3;
        TextView col4;
        TextView col5;
        TextView col6;
        TextView col7;
        TextView col8;
        TextView col9;
        TextView col10;
        TextView col11;
        TextView col12;
        
        TextView totalCell;

    }
}
