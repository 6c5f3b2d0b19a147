package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dorvelor.mobileapp.R;

import java.util.List;

/**
 * The lines of an analyst's introduction, one row each.
 */
public class AnalystDetailAdapter extends ArrayAdapter<String> {

    public AnalystDetailAdapter(Context context, List<String> list) {
        super(context, R.layout.item_text, list);
    }
}
