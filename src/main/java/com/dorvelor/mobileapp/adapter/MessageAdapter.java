package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.MessageBean;

import java.util.List;

/**
 * My messages: title, content and time; a message already read has grey content.
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean> list;

    public MessageAdapter(Context context, List<MessageBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.list_message, null);
        }
        MessageBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.text_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.text_time)).setText(bean.getCreateTime());
        TextView content = (TextView) convertView.findViewById(R.id.content);
        content.setText(bean.getDetailContent());
        content.setTextColor(bean.isIsReadonly() ? Color.parseColor("#8a8a8a") : Color.BLACK);
        return convertView;
    }
}
