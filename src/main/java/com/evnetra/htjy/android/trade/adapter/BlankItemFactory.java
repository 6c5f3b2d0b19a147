/*
 * Supplies a spacer row for the lists. Each getView call inflates the blank divider layout anew,
 * ignores position and any convertView, and binds no data.
 */
package com.evnetra.htjy.android.trade.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.evnetra.htjy.android.R;

public class BlankItemFactory implements ItemFactory{

    public int getLayoutId() {
        return R.layout.tradeactivity_devideblankentity_ny;
    }

    @Override
    public View getView(int position, View convertView,
            LayoutInflater mInflater) {
        convertView = mInflater.inflate(getLayoutId(), null);
        return convertView;
    }
}
