/*
 * Contract by which a list obtains each row's view from a per-row factory object.
 */
package com.evnetra.htjy.android.trade.adapter;

import android.view.LayoutInflater;
import android.view.View;

public interface ItemFactory {
    
    public View getView(int position, View convertView,
            LayoutInflater mInflater);
}
