/*
 * Serves as the base panel for the trade screen. Its constructor looks up the screen's widgets in
 * the supplied root view by id and stores them in package-visible fields. Its lifecycle hooks do
 * nothing, so subclasses override only the ones they need. DropMarketPriceFragment drives the
 * hooks: onPanelShow goes to the panel it is about to replace and onPanelUpdate to the new one.
 * After a commodity pick it calls onPanelIntent then onPanelPause; after the second kind of result
 * it calls onPanelResult then onPanelResume.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.BaseFragment2;
import com.evnetra.htjy.android.widget.trade.htny.ChangeAccountWidget;

import java.util.Timer;

/**
 * Silences the lint check that expects a fragment to have a public no-argument constructor; this
 * class's only constructor takes a context, a root view and arguments.
 */
@SuppressLint("ValidFragment")
public class DropPanel extends BaseFragment2 {
	
	/**
	 * These fields are package-private so subclasses in this package read them directly. A field
	 * stays null when the root layout lacks its id.
	 */
	LinearLayout customRow;
	LinearLayout commonRow;
	LinearLayout topPriceRow;
	LinearLayout commodityRow;
	LinearLayout backBuildRow;
	LinearLayout autoPickRow;
	LinearLayout holdIdRow;
	LinearLayout holdCommodityRow;
	
	Timer timer;
	
	TextView commodityText;
	TextView priceText;
	TextView changeText;
	TextView changePercentText;
	TextView buyPriceText;
	TextView sellPriceText;
	TextView highText;
	TextView openText;
	TextView lowText;
	TextView closeText;
	TextView extentText;
	TextView handRangeText;
	TextView backBuildRangeText;
	TextView holdAvgText;
	TextView  dropPriceText;
	TextView modeText;

	TextView holdIdText;
	TextView holdCommodityText;
	
	TextView lowestUnitText; 
	
	TextView dropTypeText;
	TextView dropTypeOddText;
	
	EditText backBuildEdit;
	EditText cutEdit;
	EditText quantityEdit;
	EditText guaPaiPriceEdit;
	
	
	Button dropButton;
	
	CheckBox autoPickCheck;
	CheckBox cutCheck;
	CheckBox backBuildCheck;
	
	/**
	 * Both start as true; this class only declares them, so any reading or changing happens in
	 * subclasses.
	 */
	Boolean priceLocked = true;
	Boolean holdLocked = true;
	
	String pendingCode = "";
	
	ChangeAccountWidget accountWidget;
	
	/**
	 * Static, so one timestamp, starting at 0, is shared by every panel instance in the process.
	 */
	private static long lastUpdate = 0L;

	/**
	 * Binding happens here, so a subclass constructor that calls super finds the fields already
	 * filled before its own code runs.
	 */
	public DropPanel(Context context, View root, Bundle arguments) {
		bindViews(root);
	}
	
	/**
	 * Default does nothing; DropMarketPriceFragment calls it on the outgoing panel just before
	 * switching.
	 */
	public void onPanelShow() {
	}
	
	/**
	 * Default does nothing; called on the panel that a switch leaves in place.
	 */
	public void onPanelUpdate() {
		
	}
	public void onPanelReset() {
		
	}
	
	/**
	 * Default does nothing; receives the commodity-pick result after the switch and before
	 * onPanelPause.
	 */
	public void onPanelIntent(Intent data) {
		
	}
	
	/**
	 * Default does nothing; receives the second kind of result and is followed by onPanelResume.
	 */
	public void onPanelResult(Intent data) {
		
	}
	
	public void onPanelPause() {
		
	}
	
	public void onPanelResume() {
		
	}
	
	
	/**
	 * Each lookup casts the result of findViewById. A null result from a missing id casts without
	 * error and leaves the field null. An id bound to a different widget type throws
	 * ClassCastException at this point.
	 */
	private void bindViews(View rootView) {
		
		topPriceRow = (LinearLayout) rootView.findViewById(R.id.ll_top_price_line_1);
		commonRow = (LinearLayout) rootView.findViewById(R.id.ll_marketcommonrow);
		lowestUnitText = (TextView) rootView.findViewById(R.id.tv_lowestunit);
		guaPaiPriceEdit = (EditText) rootView.findViewById(R.id.et_guapingjia);
		customRow = (LinearLayout) rootView.findViewById(R.id.ll_marketziyourow);
		// The changewidget id must be a ChangeAccountWidget in the layout for this cast to
		// succeed.
		accountWidget = (ChangeAccountWidget) rootView.findViewById(R.id.changewidget);
		commodityText = (TextView) rootView.findViewById(R.id.tv_commodity);
		priceText = (TextView) rootView.findViewById(R.id.tv_price);
		changeText = (TextView) rootView.findViewById(R.id.tv_change);
		changePercentText = (TextView) rootView.findViewById(R.id.tv_change_percentage);
		buyPriceText = (TextView) rootView.findViewById(R.id.tv_buy);
		sellPriceText = (TextView) rootView.findViewById(R.id.tv_sale);
		highText = (TextView) rootView.findViewById(R.id.tv_high);
		lowText = (TextView) rootView.findViewById(R.id.tv_low);
		openText = (TextView) rootView.findViewById(R.id.tv_open);
		closeText = (TextView) rootView.findViewById(R.id.tv_close);
		extentText = (TextView) rootView.findViewById(R.id.tv_extent);
		commodityRow = (LinearLayout) rootView.findViewById(R.id.ll_commodity);
		handRangeText = (TextView) rootView.findViewById(R.id.tv_handrange);	
		backBuildRangeText = (TextView) rootView.findViewById(R.id.tv_backbuildrange);	
		holdIdRow = (LinearLayout) rootView.findViewById(R.id.ll_holdid);
		holdCommodityRow = (LinearLayout) rootView.findViewById(R.id.ll_holdcommodity);
		modeText = (TextView)rootView.findViewById(R.id.tv_fangshi);	
		autoPickCheck = (CheckBox)rootView.findViewById(R.id.cb_autozhaipai);
		backBuildRow = (LinearLayout) rootView.findViewById(R.id.ll_backbuild);
		autoPickRow = (LinearLayout) rootView.findViewById(R.id.ll_aotuzhaipai);
		
		holdAvgText = (TextView)rootView.findViewById(R.id.tv_holdave);
		dropPriceText  = (TextView)rootView.findViewById(R.id.tv_dropprice);
		holdIdText = (TextView) rootView.findViewById(R.id.tv_holdid);
		holdCommodityText = (TextView) rootView.findViewById(R.id.tv_holdcommodity);
		// This is the field the fragment focuses when the quantity row is tapped.
		quantityEdit = (EditText) rootView.findViewById(R.id.et_allowoperation);
		cutEdit = (EditText) rootView.findViewById(R.id.et_cut);
		backBuildEdit = (EditText) rootView.findViewById(R.id.et_backbuild);
		dropTypeText = (TextView) rootView.findViewById(R.id.img_droptype);
		
		dropTypeOddText = (TextView) rootView.findViewById(R.id.img_droptype_odd);
		
		cutCheck = (CheckBox) rootView.findViewById(R.id.cb_cut);
		backBuildCheck = (CheckBox) rootView.findViewById(R.id.cb_backbuild);
		dropButton = (Button) rootView.findViewById(R.id.bt_drop);
	}
}
