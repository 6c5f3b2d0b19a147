package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Grid of emoticon images (30 dp squares).
 */
public class ExpressionGridAdapter extends BaseAdapter {
    private List<Drawable> list;
    private Context context;

    public ExpressionGridAdapter(List<Drawable> list, Context context) {
        this.list = list;
        this.context = context;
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
        ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
        int size = (int) (30 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setImageDrawable(list.get(position));
        return image;
    }
}
