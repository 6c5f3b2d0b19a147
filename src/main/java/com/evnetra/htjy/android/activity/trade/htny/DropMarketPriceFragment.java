/*
 * Sets up the trade screen. It inflates one shared layout and hands that root view to a panel
 * object chosen by the commodity's type. It then sends activity results on to whichever panel the
 * field currently holds. The panel reference is swapped as the commodity changes, so other code
 * should reach it through the field rather than keep an older copy.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.BaseFragment2;

import java.util.Vector;

public class DropMarketPriceFragment extends BaseFragment2 {
	
	View rootView;
	Context context;
	Vector<String> stuffCodes;
	DropPanel panel;
	private TradeDataManager appHolder;
	private String stuffCode;
	
	Boolean buyMode = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		appHolder = TradeDataManager.getInstance(context);
		rootView = inflater.inflate(
				R.layout.dropactivitymarketpricefragment_ny, container, false);
		// Tapping anywhere on the quantity row moves focus to the et_allowoperation field inside
		// it, which DropPanel binds as quantityEdit.
		rootView.findViewById(R.id.rl_number).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rootView.findViewById(R.id.et_allowoperation)
								.requestFocus();
					}
				});

		stuffCodes = appHolder.getTradeCallback().getMarketData().getCommodityCodes();

		// The default panel is built only when none exists yet; the switch below may then replace
		// it based on the arguments.
		if (panel == null) {
			panel = new TradeDropFragment(context, rootView, getArguments(), this);
		}
		
		loadStuffFromArgs(getArguments());
		return rootView;
	}

	private void loadStuffFromArgs(Bundle args) {
		// With no arguments, no code is read and the default panel stays in place.
		if (args != null) {
			stuffCode = getArguments().getString("stuffcode");
			switchPanel(stuffCode);
		}
	}

	// picks the panel that fits the commodity's type
	protected View switchPanel(String stuffcode) {
		int type = appHolder.getTradeCallback().getMarketData().getCommodityType(stuffcode);
		// This hook runs on the panel being replaced, and onPanelUpdate runs on the resulting one.
		// For a type outside 2, 4 and 5, such as 3, the same panel receives both calls.
		panel.onPanelShow();
		switch (type) {
		case 2:
			panel = new TradeDropFragment(context, rootView, getArguments(), this);
			break;
			
		case 5:
			panel = new TradeDropFragment(context, rootView, getArguments(), this);
			break;
		case 4:
			panel = new PendingOrderFragment(context, rootView, getArguments(), this);
			break;
		default:
			break;
		}
		panel.onPanelUpdate();
		return rootView;
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 with result 1 carries a new commodity code in "stuffcode". The panel is
		// switched first so that onPanelIntent and onPanelPause reach the new panel. Request 2
		// gives the result to the current panel and resumes it. Every result still reaches the
		// superclass afterwards.
		switch (requestCode) {
		case 1:
			if (resultCode == 1) {
				stuffCode = data.getStringExtra("stuffcode");
				switchPanel(stuffCode);
				panel.onPanelIntent(data);
				panel.onPanelPause();
			}
			break;
		case 2:
			if (resultCode == 1) {
				panel.onPanelResult(data);
				panel.onPanelResume();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
