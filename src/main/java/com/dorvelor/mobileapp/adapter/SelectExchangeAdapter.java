/*
 * Feeds a list of exchanges into a ListView, one row per FeedExchange showing its name, a marker
 * image and a radio button. The row whose index equals selectID gets the red marker and a checked
 * radio, and every other row gets the gray marker and an unchecked one. Tapping a radio stores
 * that row's position as selectID and passes it to the OnMyCheckChangedListener registered through
 * setOncheckChanged. The owner can also set the choice from outside with setSelectID.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.FeedExchange;

import java.util.List;

/**
 * 切换交易平台列表
 */
public class SelectExchangeAdapter extends BaseAdapter {
    private List<FeedExchange> title_list;      //交易平台列表
    /**
     * Holds an index into title_list, not an exchange id; as an int field it starts at 0, so the
     * first row shows as chosen until setSelectID or a tap changes it.
     */
    private int selectID;    //当前选中的
    private Context mContext;    //上下文对象

    public SelectExchangeAdapter(List<FeedExchange> title_list, Context mContext) {
        this.title_list = title_list;
        this.mContext = mContext;
    }


    @Override
    public int getCount() {
        return title_list.size();
    }

    @Override
    public Object getItem(int position) {
        return title_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the index only; rows pick up the new value the next time getView binds them.
     */
    public void setSelectID(int selectID) {
        this.selectID = selectID;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates the row once and caches its child views in a ViewHolder stored as the tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_exchange, null);

            holder.point = (ImageView) convertView.findViewById(R.id.point);
            holder.exchange = (TextView) convertView.findViewById(R.id.exchange);
            holder.radioBtn = (RadioButton) convertView.findViewById(R.id.radio);
            holder.mView = convertView.findViewById(R.id.mview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.exchange.setText(title_list.get(position).getOrganizationName()+"交易所");
        // Hides mView only on the final row; e.g. with 3 exchanges only position 2 hides it, and
        // every other row shows it again after recycling.
        if (title_list.size() - 1 == position) {
            holder.mView.setVisibility(View.GONE);
        } else {
            holder.mView.setVisibility(View.VISIBLE);
        }
        if (selectID == position) {
            holder.point.setImageResource(R.mipmap.red_feed);
            holder.radioBtn.setChecked(true);
        } else {
            holder.point.setImageResource(R.mipmap.gray_feed);
            holder.radioBtn.setChecked(false);
        }
        // Keeps the radio from taking focus, so it doesn't take the row's focus inside the list.
        holder.radioBtn.setFocusable(false);
        // A new listener is set on every bind so that it captures this row's current position and
        // replaces the one left from the view's previous row.
        holder.radioBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectID = position;     //更新点击后的position
                if (mCheckChange != null) {
                    mCheckChange.setSelectID(selectID);   //回调更新selectID
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView exchange;
        ImageView point;
        RadioButton radioBtn;
        View mView;
    }

    private OnMyCheckChangedListener mCheckChange;

    public void setOncheckChanged(OnMyCheckChangedListener mCheckChange) {
        this.mCheckChange = mCheckChange;
    }

    public interface OnMyCheckChangedListener {
        void setSelectID(int selectID);
    }
}
