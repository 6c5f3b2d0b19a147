package com.dorvelor.mobileapp.view;

import android.content.Context;

/**
 * Pull-up footer of MyPulltoRefreshListView, shown while it loads more.
 */
public class LoadingFooterLayout extends LoadingHeaderLayout {

	public LoadingFooterLayout(Context context) {
		super(context, "正在加载...");
	}
}
