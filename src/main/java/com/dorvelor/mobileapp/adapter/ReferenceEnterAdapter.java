package com.dorvelor.mobileapp.adapter;

import android.content.Context;

import com.dorvelor.mobileapp.bean.CompositerBean;

import java.util.List;

/**
 * Articles of an internal-reference column, shown like the news column's article rows.
 */
public class ReferenceEnterAdapter extends CompositerAdapter {

    public ReferenceEnterAdapter(Context context, List<CompositerBean.EntityBean.ListBean> list) {
        super(context, list);
    }
}
