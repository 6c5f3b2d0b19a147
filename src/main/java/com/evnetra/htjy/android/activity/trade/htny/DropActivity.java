/*
 * Hosts either the market-price or the appointed-price transfer fragment in the ll_ft container,
 * chosen by the launching Intent's action. "DETAILDROP_APPOINT", "DETAILDROP_MARKET" and
 * "HUIZONGDROP" replace the title bar with a fixed title and show a single fragment. Any other
 * action, or none, keeps the two tab buttons and starts on the market fragment. The create methods
 * copy Intent extras into fragment arguments according to the action. loadDropData either caches
 * the hold list in shared trade data or issues a plain request. onDestroy clears the session's
 * current code and calls the market panel's onPanelShow.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.BaseFragment;
import com.evnetra.htjy.android.activity.BaseFragmentActivity;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.ui.helper.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
public class DropActivity extends BaseFragmentActivity {

	Button marketButton;// 市价单
	Button appointButton;// 指定价单
	LinearLayout titleLayout; // 标题layout

	public DropMarketPriceFragment marketFragment;
	private DropAppointFragment appointFragment;
	private final String detailDropType;

	public DropActivity() {
		detailDropType = "DETAILDROP";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dropactivity_ny);
		marketButton = (Button) findViewById(R.id.bt_marketdrop);
		appointButton = (Button) findViewById(R.id.bt_appointdrop);
		titleLayout = (LinearLayout) findViewById(R.id.title_linear);
		ImageButton bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DropActivity.this.finish();
			}
		});
		// Checked first, so "DETAILDROP_APPOINT" opens only the appointed-price fragment under the
		// title "条件转让".
		if (getIntent().getAction() != null
				&& getIntent().getAction().equals("DETAILDROP_APPOINT")) {
			showTitle("条件转让");
			createAppointFragment();
			switchFragment(appointFragment);
		} else if ((getIntent().getAction() != null && (getIntent().getAction()
				.equals("DETAILDROP_MARKET") || getIntent().getAction().equals(
				"HUIZONGDROP")))) {
			showTitle("转让");
			createMarketFragment();
			switchFragment(marketFragment);
		} else {
			// Covers no action and every action not matched above, such as "HOMEDROP", "QUICKDROP"
			// or "DETAILDROP". Only this branch binds the tab buttons.
			createMarketFragment();
			bindTabListeners();
			switchFragment(marketFragment);
		}

	}

	private void showTitle(String title) {
		// Removes the tab buttons from the title bar and gives it a transparent background before
		// adding the single title view.
		titleLayout.removeAllViews();
		titleLayout.setBackgroundColor(0);
		TextView textview = (TextView) this.getLayoutInflater().inflate(
				R.layout.dropactivity_title_ny, null);
		textview.setText(title);
		titleLayout.addView(textview);
	}

	// 绑定 市价单 和 指定价单 两个按钮的点击监听器
	private void bindTabListeners() {
		// 市价单的响应
		marketButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.setTwoButtonSelected(marketButton, appointButton,
						DropActivity.this, false);
				// A fragment is created only when its field is null, and creating one nulls the
				// other. Example: market, then appoint, then market again builds a fresh market
				// fragment from the Intent extras instead of reusing the earlier one.
				if (marketFragment == null) {
					createMarketFragment();
					if (appointFragment != null) {
						appointFragment = null;
					}
				}
				switchFragment(marketFragment);
			}
		});
		// 指定价单的响应
		appointButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.setTwoButtonSelected(marketButton, appointButton,
						DropActivity.this, true);
				if (appointFragment == null) {
					createAppointFragment();
					if (marketFragment != null) {
						marketFragment = null;
					}
				}
				switchFragment(appointFragment);
			}
		});
	}

	private void switchFragment(BaseFragment f) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes whatever fragment ll_ft held, so only one order fragment exists in the
		// container at a time.
		ft.replace(R.id.ll_ft, f);
		// Lets the switch go through even after the activity's state has been saved, accepting
		// that such a switch may not be restored later.
		ft.commitAllowingStateLoss();
	}

	private void createAppointFragment() {
		appointFragment = new DropAppointFragment();
		Intent intent = getIntent();
		String action = intent.getAction();
		// With no action the fragment gets no arguments. Otherwise every extra is copied: missing
		// strings become null, isbuy defaults to true, and the action is passed as "type".
		if (action != null) {
			Bundle bd = new Bundle();
			boolean isBuy = intent.getBooleanExtra("isbuy", true);
			String stuffcode = intent.getStringExtra("stuffcode");
			String handaveprice = intent.getStringExtra("handaveprice");
			String number = intent.getStringExtra("number");
			String buildprice = intent.getStringExtra("buildprice");
			String holdid = intent.getStringExtra("holdid");
			bd.putBoolean("isbuy", isBuy);
			bd.putString("stuffcode", stuffcode);
			bd.putString("handaveprice", handaveprice);
			bd.putString("number", number);
			bd.putString("buildprice", buildprice);
			bd.putString("holdid", holdid);
			bd.putString("type", action);
			// "DETAILDROP" also gets last_refresh "detail", matching what createMarketFragment
			// sets for "DETAILDROP_MARKET".
			if (action.equals("DETAILDROP")) {
				bd.putString("last_refresh", "detail");
			}
			appointFragment.setArguments(bd);
		}
	}

	private void createMarketFragment() {
		marketFragment = new DropMarketPriceFragment();
		Intent intent = getIntent();
		String action = intent.getAction();
		// Each recognised action builds its own argument set: "HOMEDROP" and "DETAILDROP_MARKET"
		// copy the hold fields with different last_refresh values, and "QUICKDROP" copies only
		// stuffcode and number.
		if (action != null && action.equals("HOMEDROP")) {
			Bundle bd = new Bundle();
			boolean isBuy = intent.getBooleanExtra("isbuy", true);
			String stuffcode = intent.getStringExtra("stuffcode");
			String handaveprice = intent.getStringExtra("handaveprice");
			String number = intent.getStringExtra("number");
			bd.putBoolean("isbuy", isBuy);
			bd.putString("stuffcode", stuffcode);
			bd.putString("handaveprice", handaveprice);
			bd.putString("number", number);
			bd.putString("type", "HOMEDROP");
			bd.putString("last_refresh", "huizong");
			marketFragment.setArguments(bd);
		} else if (action != null && action.equals("DETAILDROP_MARKET")) {
			Bundle bd = new Bundle();
			String holdId = intent.getStringExtra("holdid");
			boolean isBuy = intent.getBooleanExtra("isbuy", true);
			String stuffcode = intent.getStringExtra("stuffcode");
			String handaveprice = intent.getStringExtra("handaveprice");
			String number = intent.getStringExtra("number");
			bd.putString("holdid", holdId);
			bd.putBoolean("isbuy", isBuy);
			bd.putString("stuffcode", stuffcode);
			bd.putString("handaveprice", handaveprice);
			bd.putString("number", number);
			bd.putString("type", "DETAILDROP_MARKET");
			bd.putString("last_refresh", "detail");
			marketFragment.setArguments(bd);
		} else if (action != null && action.equals("HUIZONGDROP")) {
			// "HUIZONGDROP" passes the caller's "bd" bundle through unchanged as the fragment's
			// arguments.
			marketFragment.setArguments(intent.getBundleExtra("bd"));
		} else if (action != null && action.equals("QUICKDROP")) {
			Bundle bd = new Bundle();
			String stuffcode = intent.getStringExtra("stuffcode");
			bd.putString("stuffcode", stuffcode);
			bd.putString("type", "QUICKDROP");
			bd.putString("number", intent.getStringExtra("number"));
			marketFragment.setArguments(bd);
		} else if (action != null && intent.getBundleExtra("bd") != null) {
			showTitle("转让");
			marketFragment.setArguments(intent.getBundleExtra("bd"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A result for request code 9 ends this screen too, reporting result code 59 to whoever
		// started it.
		case 9:
			setResult(59);
			finish();
			break;

		default:
			break;
		}
	}

	public void loadDropData(QuoteHelper helper) {
		boolean loadData = false;
		// For "DETAILDROP" and "DETAILDROP_MARKET", the page request result is read on the calling
		// thread. On success its "RESOUCE" list becomes the session's hold list.
		if (getIntent().getAction() != null
				&& (getIntent().getAction().equals("DETAILDROP") || getIntent()
						.getAction().equals("DETAILDROP_MARKET"))) {
			HashMap<String, Object> results = helper.requestResult(helper.buildPageParams(1, "1000", ""));
			if ((Boolean) results.get("result")) {
				TradeDataManager.getInstance(this).getSession().getTradeData().setHoldList((ArrayList) results.get("RESOUCE")); // 缓存列表
			}
			// Set whether or not the page request succeeded, so the plain request below is never
			// issued for detail actions.
			loadData = true;
		}
		if (!loadData) {
			helper.request(helper.buildParams(1, ""));
		}
	}

	@Override
	protected void onDestroy() {
		// Resets the current code held in the session's shared trade data as this screen is torn
		// down.
		TradeDataManager.getInstance(this).getSession().getTradeData().setCurrentCode("");
		Log.i("doitD", "onDestroy");
		if (marketFragment != null) {
			Log.i("doitD", "mp != null");
			// Only the market fragment's panel is notified; the appointed-price fragment has no
			// matching call here.
			if (marketFragment.panel != null) {
				marketFragment.panel.onPanelShow();
			}
		}
		super.onDestroy();
	}
}
