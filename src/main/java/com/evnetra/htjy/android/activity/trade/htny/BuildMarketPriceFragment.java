/*
 * Lets the user pick a commodity by name from a picker filled from market data, maps the name to
 * its code, and passes the code to selectStuff, which chooses a panel by the code's trade type.
 * Types 2 and 5 get a BuildOrderPanel with its once-a-second quote timer. Type 4 gets a
 * GuaPaiTradePanel, and its code is stored as the market data's active code. When fragment
 * arguments exist, their "stuffcode" is preselected at creation and the picker's right mark is
 * hidden. Each teardown callback releases the quick panel's account widget.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.BaseFragment2;
import com.evnetra.htjy.android.ui.helper.UiHelper;

import java.util.Vector;

public class BuildMarketPriceFragment extends BaseFragment2 {
	private TradeDataManager session;
	Context context;
	View rootView;
	Vector<String> commodities;
	LinearLayout commodityLayout;
	TextView commodityText;
	Boolean initialFlag = true;
	BuildOrderPanel orderPanel;
	GuaPaiTradePanel quickPanel;
	/**
	 * Code of the commodity now shown; set by the picker or by loadArgs, and read by
	 * switchToQuickPanel.
	 */
	private String stuffCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.buildactivitymarketpricefragment_ny,
				container, false);
		context = getActivity();
		session = TradeDataManager.getInstance(context);
		commodities = session.getTradeCallback().getMarketData().getCommodityNames();
		commodityLayout = (LinearLayout) rootView.findViewById(R.id.ll_commodity);
		commodityText = (TextView) rootView.findViewById(R.id.tv_commodity);
		UiHelper.showOptionsPicker(context, "选择商品", commodityLayout, commodities,
				new OptionsPickerView.OnOptionsSelectListener()
				{

					@Override
					public void onOptionsSelect(int options1, int option2,
						int option3)
					{
						String stuff = commodities.get(options1);
						commodityText.setText(stuff);
						stuffCode = session
								.getTradeCallback().getMarketData().getCodesByName().get(stuff);
						selectStuff(stuffCode);
					}
				});
		// Must run after commodityText is bound, because loadArgs writes the commodity name into
		// it.
		loadArgs(getArguments());
		return rootView;
	}


	@Override
	public void onStop() {
		super.onStop();
		// Any exception is swallowed, including the one thrown when no type-4 panel exists, so the
		// same release can be attempted from onStop, onDestroyView and onDestroy.
		try {
			quickPanel.getAccountWidget().release();
		} catch (Exception e) {
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			quickPanel.getAccountWidget().release();
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			quickPanel.getAccountWidget().release();
		} catch (Exception e) {
		}
	}


	private void loadArgs(Bundle bundle) {
		if (bundle != null) {
			stuffCode = getArguments().getString("stuffcode");
			commodityText.setText(session
					.getTradeCallback().getMarketData().getNamesByCode().get(stuffCode));
			selectStuff(stuffCode);
			UiHelper.hideRightBlueMark(rootView, commodityLayout);
		}
	}

	protected void selectStuff(String stuffCode) {
		int type = session
				.getTradeCallback().getMarketData().getTradeType(stuffCode);
		// A trade type other than 2, 4 or 5 leaves both panels unchanged.
		switch (type) {
		case 2:case 5:
			if (quickPanel != null) {
				quickPanel.stopRefreshTimer();
				quickPanel = null;
			}
			// An existing order panel is reused; after switchToQuickPanel has nulled it, a fresh
			// one is built.
			if (orderPanel == null)
				orderPanel = new BuildOrderPanel(context, rootView,
						getArguments());
			orderPanel.showPricePanel();
			orderPanel.setStuffCode(stuffCode);
			orderPanel.refreshQuote();
			orderPanel.setupOrderForm();
			orderPanel.startTimer();
			// Clears the active code with an empty string.
			session
					.getTradeCallback().getMarketData().setActiveCode("");
			break;
		case 4:
			if (quickPanel == null)
				quickPanel = new GuaPaiTradePanel(context, rootView,
						getArguments());
			switchToQuickPanel();
			break;
		}
	}

	private void switchToQuickPanel() {
		// The order panel's timer is cancelled and the panel dropped, so a later type-2/5
		// selection builds a new one.
		if (orderPanel != null)
			orderPanel.cancelTimer();
		orderPanel = null;

		quickPanel.resetTabs();
		quickPanel.bindStuff(stuffCode);
		quickPanel.bindActions();
		quickPanel.startRefreshTimer();
		session
				.getTradeCallback().getMarketData().setActiveCode(stuffCode);
	}
}
