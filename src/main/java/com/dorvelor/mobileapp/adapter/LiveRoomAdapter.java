package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;

import java.util.List;
import java.util.Map;

/**
 * Live rooms, one row each showing the room's "title".
 */
public class LiveRoomAdapter extends ArrayAdapter<Map> {

    public LiveRoomAdapter(Context context, List<Map> list) {
        super(context, R.layout.item_text, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(String.valueOf(getItem(position).get("title")));
        return view;
    }
}
