package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.CompositerBean;

import java.util.List;

/**
 * News column rows in article style: title over description.
 */
public class CompositerAdapter extends BaseAdapter {
    protected Context context;
    protected List<CompositerBean.EntityBean.ListBean> list;

    public CompositerAdapter(Context context, List<CompositerBean.EntityBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_compositer, null);
        }
        ((TextView) convertView.findViewById(R.id.text_title)).setText(list.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.textView_description)).setText(list.get(position).getDescription());
        return convertView;
    }
}
