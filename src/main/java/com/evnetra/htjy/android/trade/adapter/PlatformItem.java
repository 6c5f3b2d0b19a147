/*
 * Shows a row with a platform label and an environment label, taken as given in the constructor.
 */
package com.evnetra.htjy.android.trade.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnetra.htjy.android.R;

public class PlatformItem implements ItemFactory {
	String platform;
	String envir;
	
	public PlatformItem(String platform, String envir)
	{
		this.platform=platform;
		this.envir=envir;
	}

	public int getLayoutId() {
		return R.layout.tradeactivity_platform_ny;
	}

	@Override
	public View getView(int position, View view, LayoutInflater inflater) {
		// Inflates a new view on every call and ignores the recycled one, so only the two stored
		// strings are bound.
		view = inflater.inflate(getLayoutId(), null);
		TextView from = (TextView) view.findViewById(R.id.tv_platform);
		TextView to = (TextView) view.findViewById(R.id.tv_envir);
		from.setText(platform);
		to.setText(envir);
		return view;
	}
}
