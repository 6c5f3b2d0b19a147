package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Pull-down header of MyPulltoRefreshListView, shown while it refreshes.
 */
public class LoadingHeaderLayout extends TextView {

	public LoadingHeaderLayout(Context context) {
		this(context, "正在刷新...");
	}

	protected LoadingHeaderLayout(Context context, String text) {
		super(context);
		setText(text);
		setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
	}
}
