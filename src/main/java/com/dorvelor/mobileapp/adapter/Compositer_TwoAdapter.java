package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.CompositerBean;

import java.util.List;

/**
 * News column rows in flash style: one paragraph, 【title】 then description.
 */
public class Compositer_TwoAdapter extends CompositerAdapter {

    public Compositer_TwoAdapter(Context context, List<CompositerBean.EntityBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_compositer_two, null);
        }
        String description = list.get(position).getDescription() == null ? "" : list.get(position).getDescription();
        ((TextView) convertView.findViewById(R.id.text_context)).setText("【" + list.get(position).getTitle() + "】" + description);
        return convertView;
    }
}
