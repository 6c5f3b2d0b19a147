package com.dorvelor.mobileapp.adapter;

import android.content.Context;

import com.dorvelor.mobileapp.bean.TextLiveBean;

import java.util.List;

/**
 * The user's own consultations in the text live room, shown like the room's question rows.
 */
public class ConsultAdapter extends AdvisorytextExpandAdapter {

    public ConsultAdapter(List<TextLiveBean> list, Context context) {
        super(list, context);
    }
}
