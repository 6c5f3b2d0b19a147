/*
 * Pull-to-refresh list view from the handmark library that refreshes from both ends and uses
 * custom header and footer loading layouts.
 */
package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 自定义下拉刷新ListView
 */
public class MyPulltoRefreshListView extends PullToRefreshListView {
	private ListView listview;

	/**
	 * This is the only constructor, so the view must be inflated from XML. It sets the refresh
	 * mode and both loading layouts before the view is used.
	 */
	public MyPulltoRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMode(Mode.BOTH);
		setHeaderLayout(new LoadingHeaderLayout(context));
		setFooterLayout(new LoadingFooterLayout(context));
	}

	/**
	 * 自定义下拉刷新回调
	 */
	public interface OnRefreshListener {
		/**
		 * 下拉刷新
		 */
		public void onPullDownToRefresh(final PullToRefreshBase<RecyclerView> refreshView);
		public void onPullUpToRefresh(final PullToRefreshBase<RecyclerView> refreshView);
	}
}
