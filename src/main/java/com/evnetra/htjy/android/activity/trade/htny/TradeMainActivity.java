package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.account.AccountDao;
import com.evnetra.htjy.android.fund.request.LogoffHelper;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.fund.request.TradeSyncManager;
import com.evnetra.htjy.android.model.LoginAccount;
import com.evnetra.htjy.android.service.htny.AutoRefreshService;
import com.evnetra.htjy.android.service.htny.HeartBeatService;

import java.util.List;

/**
 * Entry of the trading module: re-logs the saved default account (LoginCode) or asks for one
 * (Login), then loads the account's data and marks it ready, syncs with the server clock, starts
 * the keep-alive and refresh services and shows the trade home. It stays below the trade screens:
 * a logoff ends the session on the server and closes it, a switch of account (LOGOFF with
 * LOGOFF_TO_LOGIN) asks for a login again.
 */
public class TradeMainActivity extends Activity {
	private final BroadcastReceiver logoff = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TradeDataManager.getInstance(context).getTradeCallback().getAccountState().isLoggedIn()) {
				new LogoffHelper(context).logoff();
			}
			if ("TRUE".equals(intent.getStringExtra("LOGOFF_TO_LOGIN"))) {
				startActivityForResult(new Intent(TradeMainActivity.this, Login.class), 1);
			} else {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("LOGOFF");
		filter.addAction("LOGOUT");
		filter.addAction("TIMEOUT");
		registerReceiver(logoff, filter);
		boolean saved = false;
		List<LoginAccount> accounts = new AccountDao(this).getAllAccounts();
		if (accounts != null) {
			for (LoginAccount account : accounts) {
				saved |= "1".equals(account.getStatus());
			}
		}
		startActivityForResult(new Intent(this, saved ? LoginCode.class : Login.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 1) {
			finish();
			return;
		}
		final Context app = getApplicationContext();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				TradeDataManager.getInstance(app).getTradeCallback().getConfigCache().setAppFlag(new QuoteHelper(app).apply(app));
				TradeSyncManager.getInstance(app).requestSysTime(true);
				return null;
			}

			@Override
			protected void onPostExecute(Void v) {
				app.startService(new Intent(app, HeartBeatService.class));
				app.startService(new Intent(app, AutoRefreshService.class));
				startActivity(new Intent(TradeMainActivity.this, TradeActivity.class));
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(logoff);
		super.onDestroy();
	}
}
