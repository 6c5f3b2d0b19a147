/*
 * Adapter that shows TradeRecord rows with a direction label, three record fields and a checkbox.
 * The checkbox reflects the item's selected flag, and its listener reverts each change, so the
 * user cannot alter it from the row.
 */
package com.evnetra.htjy.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.trade.adapter.TradeRecord;

import java.util.ArrayList;

public class GuapaiInfoAdapter extends BaseAdapter {
	private ArrayList<TradeRecord> items;

	private Context context;

	private LayoutInflater inflater;

	private TradeDataManager tradeManager;// 获取数据

	public GuapaiInfoAdapter(Context context, ArrayList<TradeRecord> items) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// getInstance creates the manager singleton when none exists yet.
		tradeManager = TradeDataManager.getInstance(context);

	}

	public void setItems(ArrayList<TradeRecord> items) {
		// A null list becomes an empty one so getCount cannot throw. The constructor has no such
		// guard, so passing null there makes getCount throw.
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList<TradeRecord>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is always replaced by a fresh inflation, so rows are never recycled.
		final ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.guapaiinfoadapter_item, null);
		holder.titleText = (TextView) convertView.findViewById(R.id.tv_1);
		holder.priceText = (TextView) convertView.findViewById(R.id.tv_2);
		holder.volumeText = (TextView) convertView.findViewById(R.id.tv_3);
		holder.timeText = (TextView) convertView.findViewById(R.id.tv_4);
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_1);
		convertView.setTag(holder);

		TradeRecord item = items.get(position);
		// 如果是已选中的，则勾选上
		if (item.isSelected()) {
			// The state is set before the listener is attached, so this initial setChecked does
			// not trigger the revert.
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// 复选框状态被改变时，恢复原来的勾选状态
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Sets the box back to its opposite state, undoing whatever the user just
						// toggled.
						holder.checkBox.setChecked((!isChecked));
					}
				});

		String titleString = "";
		// getPrice "1" gives the buy label and any other value the sell label; a null price
		// throws.
		if (item.getPrice().equals("1")) {
			titleString = "买入";
		} else {
			titleString = "售出";
		}

		// The label is followed by the quantity; the next three views show volume, time and
		// status.
		holder.titleText.setText(titleString + item.getQuantity());
		holder.priceText.setText(item.getVolume());
		holder.volumeText.setText(item.getTime());
		holder.timeText.setText(item.getStatus());
		return convertView;
	}

	class ViewHolder {
		TextView titleText;
		TextView priceText;
		TextView volumeText;
		TextView timeText;
		CheckBox checkBox;
	}

}
