package com.dorvelor.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.dorvelor.mobileapp.utils.Pullable;

/**
 * ListView that may be pulled down when scrolled to its top and pulled up when scrolled to its
 * bottom (an empty list may be pulled both ways).
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return !canScrollVertically(-1);
	}

	@Override
	public boolean canPullUp() {
		return !canScrollVertically(1);
	}
}
