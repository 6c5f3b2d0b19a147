/*
 * Renders a vertical timeline of recommendation entries, each showing a time, an analyst name and
 * an expandable description. The first row gets highlighted styling and the last row hides its
 * trailing view, so the timeline has a distinct start and end. Collapsed state is kept in a
 * SparseBooleanArray keyed by position. That array is handed to each row's ExpandableTextView
 * together with the row's position.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.RecommendBean;
import com.dorvelor.mobileapp.utils.Date_U;
import com.dorvelor.mobileapp.view.DashView;
import com.dorvelor.mobileapp.view.ExpandableTextView;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    List<RecommendBean> list_str;
    Context context;
    LayoutInflater from;
    /**
     * Position-keyed flags, one array shared by all rows and passed into
     * ExpandableTextView.setText.
     */
    SparseBooleanArray collapsedStatus = new SparseBooleanArray();

    public RecommendAdapter(List<RecommendBean> list_str, Context context) {
        this.list_str = list_str;
        this.context = context;
        // On a fresh array get(i, true) returns the default true, so this loop marks every
        // position from 0 to size minus 1 as true. Items added to the list after construction get
        // no entry here.
        for (int i = 0; i < list_str.size(); i++) {
            if (collapsedStatus.get(i, true)) {
                collapsedStatus.put(i, true);
            } else {
                collapsedStatus.put(i, false);
            }
        }
        from = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list_str.size();
    }

    @Override
    public Object getItem(int position) {
        return list_str.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder VH;
        if (convertView == null) {
            convertView = from.inflate(R.layout.recommend_item, null);
            VH = new ViewHolder(convertView);
            convertView.setTag(VH);
        } else {
            VH = (ViewHolder) convertView.getTag();
        }

        // Both branches set the dash visibility, text colour and image, because a recycled view
        // may arrive still styled for another position.
        if (position == 0) {
            VH.view_dash_top.setVisibility(View.INVISIBLE);
            VH.text_time.setTextColor(context.getResources().getColor(R.color.buy_red));
            VH.img.setBackground(context.getResources().getDrawable(R.mipmap.redtimeline));
        } else {
            VH.view_dash_top.setVisibility(View.VISIBLE);
            VH.text_time.setTextColor(context.getResources().getColor(R.color.bgColor_black));
            VH.img.setBackground(context.getResources().getDrawable(R.mipmap.graytimelline));
        }
        // The last row hides views entirely. With a single item, position 0 is both first and last
        // and gets both treatments.
        if (position == list_str.size() - 1) {
            VH.views.setVisibility(View.GONE);
        } else {
            VH.views.setVisibility(View.VISIBLE);
        }

        // The timestamp is turned into a string by appending an empty string before Date_U formats
        // it; timeHour feeds the time label and time goes into the description.
        VH.text_time.setText(Date_U.timeHour(list_str.get(position).getTimestamp() + ""));
        VH.name.setText("分析师：" + list_str.get(position).getCall_Username());
        VH.view_dash_top.setLineStatus(false);
        VH.view_dash_bottom.setLineStatus(false);
        VH.expandable_text.setText(list_str.get(position).getCall_Description(), Date_U.time(list_str.get(position).getTimestamp() + ""), collapsedStatus, position);
        return convertView;
    }

    public class ViewHolder {
        ExpandableTextView expandable_text;
        View views;
        DashView view_dash_top;
        DashView view_dash_bottom;
        TextView text_time;
        TextView name;
        ImageView img;

        public ViewHolder(View convertView) {
            expandable_text = (ExpandableTextView) convertView.findViewById(R.id.expandable_textview);
            text_time = (TextView) convertView.findViewById(R.id.text_time);
            name = (TextView) convertView.findViewById(R.id.name);
            img = (ImageView) convertView.findViewById(R.id.img);
            views = convertView.findViewById(R.id.view);
            view_dash_top = (DashView) convertView.findViewById(R.id.view_dash_top);
            view_dash_bottom = (DashView) convertView.findViewById(R.id.view_dash_bottom);

        }
    }
}
