/*
 * Runs two independent timers for the logged-in user: a refresh timer that calls QuoteHelper.apply
 * at a user-chosen interval, and an idle countdown that broadcasts TIMEOUT once the configured
 * number of seconds pass without a reset. Both settings are stored as small indexes in a per-user
 * SharedPreferences file. A receiver lets the app retune the refresh period (settime2), reset the
 * countdown on user activity (USERTOUCH), reload the timeout (SETOUTTIME) or stop the service
 * (stopautorefresh).
 */
package com.evnetra.htjy.android.service.htny;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.net.json.JsonResponseParser;
import com.evnetra.htjy.android.transport.contextual.ApiHttpSender;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时刷新及超时计时服务
 */
@SuppressLint("WorldReadableFiles")
public class AutoRefreshService extends Service {

	public Timer refreshTimer;

	private Context context;

	private TradeDataManager appContainer;
	ApiHttpSender dataRefresher;
	TimerTask refreshTask;
	SettingsReceiver receiver;
	private SharedPreferences prefs;
	/**
	 * Default period in milliseconds; it is kept when the stored index is outside 0 to 4.
	 */
	public int refreshIntervalMs = 1000;
	QuoteHelper sessionManager;
	JsonResponseParser jsonParser;
	/**
	 * Seconds in a full countdown; remainingSeconds counts down from it on the countdown Timer's
	 * thread.
	 */
	private int timeoutSeconds;
	private int remainingSeconds;
	private Timer countdownTimer;
	TimerTask countdownTask;


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getBaseContext();
		appContainer = TradeDataManager.getInstance(context);
		jsonParser = new JsonResponseParser(context);
		// prefs must be assigned before loadTimeoutSeconds, which reads it; the file name appends
		// the account's user id, so each user keeps separate settings.
		prefs = getSharedPreferences("set" + appContainer.getTradeCallback().getAccount().getUserId(), Context.MODE_PRIVATE);
		timeoutSeconds = loadTimeoutSeconds();
		restartCountdown();
		dataRefresher = new ApiHttpSender(context);
		sessionManager = new QuoteHelper(context);
		// Index mapping: 0 gives 1 s, 1 gives 3 s, 2 gives 5 s, 3 gives 10 s and 4 gives 30 s.
		switch (prefs.getInt("refreshTime", 0)) { // 默认0
		case 0:
			this.refreshIntervalMs = 1000;
			break;
		case 1:
			this.refreshIntervalMs = 3000;
			break;
		case 2:
			this.refreshIntervalMs = 5000;
			break;
		case 3:
			this.refreshIntervalMs = 10000;
			break;
		case 4:
			this.refreshIntervalMs = 30000;
			break;
		}

		refreshTimer = new Timer();
		refreshTask = new TimerTask() {
			public void run() {
				sessionManager.apply(context);
			}
		};
		// Timer.schedule requires a positive period, which every mapped value is.
		refreshTimer.schedule(refreshTask, 500, this.refreshIntervalMs);// 0.5秒开始

		receiver = new SettingsReceiver();
		IntentFilter myfilter = new IntentFilter("settime2");
		myfilter.addAction("USERTOUCH");
		myfilter.addAction("SETOUTTIME");
		myfilter.addAction("stopautorefresh");
		// Android 13 added the exported flag; RECEIVER_NOT_EXPORTED limits this receiver to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, myfilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, myfilter);
		}
	}

	public void restartCountdown() {
		// Reset first so that every restart counts the full timeout.
		remainingSeconds = this.timeoutSeconds;
		// if we already have a timer, cancel any scheduled task.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

		if (countdownTask != null) {
			countdownTask.cancel();
		}

		// A cancelled Timer cannot schedule again, so a fresh Timer and task are built on every
		// restart.
		countdownTimer = new Timer();
		countdownTask = new TimerTask() {
			public void run() {
				remainingSeconds--;
				Log.i("doitrecLen", ".." + remainingSeconds);
				// Example with timeoutSeconds 600: the first run comes at once and leaves 599, so
				// the 600th run, about 599 s later, reaches 0 and broadcasts TIMEOUT. With a
				// timeout of 0, the first run already reaches -1 and fires immediately.
				if (remainingSeconds < 1) {
					// Cancelling stops further ticks, so TIMEOUT is sent once per countdown until
					// restartCountdown runs again.
					countdownTimer.cancel();
					countdownTask.cancel();
					Intent i3 = new Intent();
					i3.setAction("TIMEOUT");
					i3.setPackage(getPackageName());
					AutoRefreshService.this.sendBroadcast(i3);// 发送超时提醒
				}
			}
		};
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	public int loadTimeoutSeconds() {
		// Index mapping: 0 is 1 min, 1 is 2 min, 2 is 5 min, 3 (the default) is 10 min and 4 is
		// one hour. Any other index leaves timeoutSeconds unchanged, which is 0 on the first call
		// from onCreate.
		switch (prefs.getInt("outtime", 3)) { // 默认3（10分钟）
		case 0:
			this.timeoutSeconds = 60;
			break;
		case 1:
			this.timeoutSeconds = 120;
			break;
		case 2:
			this.timeoutSeconds = 300;
			break;
		case 3:
			this.timeoutSeconds = 600;
			break;
		case 4:
			this.timeoutSeconds = 3600;
			break;
		}
		// This resets the shared remainingSeconds field, which a running countdown task also
		// reads, so that task's count restarts even before restartCountdown replaces it.
		remainingSeconds = this.timeoutSeconds;
		return this.timeoutSeconds;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops both timer threads so no refresh or TIMEOUT happens after destruction.
		refreshTimer.cancel();
		countdownTimer.cancel();
		unregisterReceiver(receiver);

	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	private class SettingsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each action matches at most one of these strings, so only one branch runs per
			// broadcast.
			if (action.equals("stopautorefresh")) {
				stopSelf();
			}
			if (action.equals("settime2")) {
				// Both the old task and the old timer are cancelled; a cancelled Timer cannot take
				// new tasks, so a new one is created below.
				refreshTask.cancel();
				refreshTimer.cancel();
				refreshTask = new TimerTask() {
					public void run() {
						sessionManager.apply(context);
					}
				};
				refreshTimer = new Timer();
				// Period in milliseconds from the sender, or 1000 when the extra is absent; it
				// must be positive or schedule throws IllegalArgumentException.
				int timet = Integer.valueOf(intent.getIntExtra("time2", 1000));
				refreshTimer.schedule(refreshTask, 500, timet);// 0.5秒开始
			}
			if (action.equals("USERTOUCH")) {
				restartCountdown();
			}
			if (action.equals("SETOUTTIME")) {
				// The stored index is re-read first so that the restarted countdown uses the new
				// timeout.
				loadTimeoutSeconds();
				restartCountdown();
			}

		}
	}
}
