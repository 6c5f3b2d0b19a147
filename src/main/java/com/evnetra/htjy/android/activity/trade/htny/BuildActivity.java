/*
 * Hosts one of two order-entry fragments in the R.id.ll_ft container, chosen by the action of the
 * launching intent. A null action gives a two-tab screen whose buttons swap between the
 * market-price and the appointed-price fragment. "homembuild" and "homeabuild" each fix one
 * fragment and replace the header with a single-title header that has only a back button. The
 * fragment fields are kept so that tab switches and onDestroy can cancel their panels' timers and
 * unregister the quick panel's receiver. onActivityResult passes request 11 data to the market
 * fragment's quick panel.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.BaseActivity4;
import com.evnetra.htjy.android.ui.helper.UiHelper;

public class BuildActivity extends BaseActivity4 {
	/**
	 * Taken once in initFragment and reused for every later transaction.
	 */
	FragmentManager fragmentManager;// 管理器
	/**
	 * Reassigned for each switch; each transaction is committed right after its replace.
	 */
	FragmentTransaction fragmentTransaction;
	AppointPriceFragment aBuildFragment;// 指定价建仓
	Button mBuildButton, aBuildButton;//即时建仓， 指定建仓
	BuildMarketPriceFragment mBuildFragment;// 即时价建仓

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buildactivity_ny);
		// Runs after setContentView, because the replace targets R.id.ll_ft in that layout.
		initFragment();
		mBuildButton = (Button) findViewById(R.id.bt_mbuild);
		aBuildButton = (Button) findViewById(R.id.bt_abuild);
		ImageButton bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
		Intent it = getIntent();
		// The null check comes first so the equals calls below never run on a null action; only
		// this branch wires the two tab buttons.
		if (it.getAction() == null) {
			mBuildButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					showMBuild();
				}
			});
			aBuildButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					showABuild();
				}
			});
		} else if (it.getAction().equals("homeabuild")) {
			LinearLayout rootLinear = (LinearLayout) findViewById(R.id.root_linear);
			// Drops the layout's own header, the first child of root_linear, so the inflated
			// header can take index 0 in its place.
			rootLinear.removeViewAt(0);
			// Inflated with attachToRoot false so that addView below controls its position.
			View headerView = getLayoutInflater().inflate(R.layout.buildactivity_mhead_ny, rootLinear, false);
			ImageButton bt_back2 = (ImageButton) headerView.findViewById(R.id.bt_back);
			bt_back2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					finish();
				}
			});
			// In this header the bt_mbuild view is a TextView used as the title; only the
			// appointed-price mode retitles it, and "homembuild" keeps the layout's text.
			TextView view = (TextView)headerView.findViewById(R.id.bt_mbuild);
			view.setText(R.string.appoint_build_ny);
			rootLinear.addView(headerView, 0);
		} else if (it.getAction().equals("homembuild")) {
			LinearLayout rootLinear = (LinearLayout) findViewById(R.id.root_linear);
			rootLinear.removeViewAt(0);
			View headerView = getLayoutInflater().inflate(R.layout.buildactivity_mhead_ny, rootLinear, false);
			ImageButton bt_back3 = (ImageButton) headerView.findViewById(R.id.bt_back);
			bt_back3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					finish();
				}
			});
			rootLinear.addView(headerView, 0);
		}

	}

	private void initFragment() {
		fragmentManager = getSupportFragmentManager();
		Intent intent = getIntent();
		// A null action and "homembuild" both start on the market-price fragment, matching the tab
		// screen's first tab.
		if (intent.getAction() == null || intent.getAction().equals("homembuild")) {
			mBuildFragment = new BuildMarketPriceFragment();
			// Arguments come from the "bd" bundle extra; if that extra is absent the fragment
			// receives null arguments.
			mBuildFragment.setArguments(intent.getBundleExtra("bd"));
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.ll_ft, mBuildFragment);
		} else if (intent.getAction().equals("homeabuild")) {
			aBuildFragment = new AppointPriceFragment();
			aBuildFragment.setArguments(intent.getBundleExtra("bd"));
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.ll_ft, aBuildFragment);
		}

		// 提交事务
		fragmentTransaction.commit();
	}

	private void showMBuild() {
		// Marks the tab before the fragment swap; the transaction is committed at the end of the
		// method.
		selectMBuildTab();
		fragmentTransaction = fragmentManager.beginTransaction();
		// A tab switch builds a fresh fragment without "bd" arguments and points mBuildFragment
		// at it, once the replaced one's timers and receiver are released.
		BuildMarketPriceFragment fragment = new BuildMarketPriceFragment();
		releaseMBuild();
		mBuildFragment = fragment;
		fragmentTransaction.replace(R.id.ll_ft, fragment);

		fragmentTransaction.commit();
	}

	private void selectMBuildTab() {
		// The only difference from selectABuildTab is this last flag, which is false here and true
		// there.
		UiHelper.setTwoButtonSelected(mBuildButton, aBuildButton, this, false);
	}

	private void showABuild() {
		selectABuildTab();
		fragmentTransaction = fragmentManager.beginTransaction();
		// A new appointed-price fragment with no arguments replaces the current one, and the field
		// now points at it, so onDestroy reaches the panels of this latest instance.
		aBuildFragment = new AppointPriceFragment();
		fragmentTransaction.replace(R.id.ll_ft, aBuildFragment);
		fragmentTransaction.commit();
	}

	private void selectABuildTab() {
		UiHelper.setTwoButtonSelected(mBuildButton, aBuildButton, this, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 9 returns result code 59 to this activity's caller and closes the screen.
		case 9:
			setResult(59);
			finish();
			break;
		case 11:
			// For request 11 the returned data goes to the market fragment's quick panel only when
			// resultCode is 1.
			if (resultCode == 1) {
				mBuildFragment.quickPanel.applyIntentData(data);
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		TradeDataManager tradeDataManager = TradeDataManager.getInstance(BuildActivity.this);
		// Overwrites the request type on the shared TradeCallback's request state as the screen
		// closes.
		tradeDataManager.getTradeCallback().getRequestState().setRequestType("");
		

		// Releases the market fragment first, then the appointed-price fragment's two timers.
		releaseMBuild();
		if (aBuildFragment != null) {
			if (aBuildFragment.marketPanel != null&&aBuildFragment.marketPanel.refreshTimer!=null) {
				aBuildFragment.marketPanel.refreshTimer.cancel();
				aBuildFragment.marketPanel.refreshTimer = null;
			}
			if (aBuildFragment.appointPanel != null&&aBuildFragment.appointPanel.timer!=null) {
				aBuildFragment.appointPanel.timer.cancel();
				aBuildFragment.appointPanel.timer = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * Each timer is cancelled and then set to null, so a later call (for example onDestroy after a
	 * tab switch) skips it. The receiver is unregistered only inside the refreshTimer branch, so
	 * it is unregistered at most once per fragment.
	 */
	private void releaseMBuild() {
		if (mBuildFragment != null) {
			if (mBuildFragment.orderPanel != null&&mBuildFragment.orderPanel.timer!=null) {
				mBuildFragment.orderPanel.timer.cancel();
				mBuildFragment.orderPanel.timer = null;
			}
			if (mBuildFragment.quickPanel != null&&mBuildFragment.quickPanel.refreshTimer!=null) {
				mBuildFragment.quickPanel.refreshTimer.cancel();
				mBuildFragment.quickPanel.refreshTimer = null;
				unregisterReceiver(mBuildFragment.quickPanel.receiver);
			}
		}
	}
}
