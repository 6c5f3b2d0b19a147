/*
 * Keeps the trading session alive by calling TradeSyncManager.requestSysTime(false) every two
 * seconds off the main thread. A Timer first fires one millisecond after creation, and each tick,
 * while the static beatEnabled flag is true, launches a new AsyncTask whose background step makes
 * the call. A LOGOFF broadcast stops the service, and onDestroy cancels the timer and unregisters
 * the receiver.
 */
package com.evnetra.htjy.android.service.htny;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.evnetra.htjy.android.PriceLogger;
import com.evnetra.htjy.android.fund.request.TradeSyncManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 会话保持服务
 */
public class HeartBeatService extends Service {

	public short beatCounter = 0;
	public int beatSequence = 0;

	Timer heartBeatTimer;

	private LogoffReceiver logoffReceiver;
	/**
	 * Static, so it is shared by every instance and can be toggled without a reference to the
	 * service; ticks still fire while it is false but send nothing.
	 */
	public static boolean beatEnabled = true; // 是否发送心跳
	TradeSyncManager heartBeatClient;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PriceLogger.debug("HeartBeatService create");
		heartBeatClient = TradeSyncManager.getInstance(this);
		registerLogoffReceiver();
		heartBeatTimer = new Timer();
		TimerTask heartBeatTask = new TimerTask() {
			public void run() {
				if (beatEnabled)
					sendHeartBeat();
			}
		};
		// Period of 2000 ms; beats are not awaited, so if one call takes longer than two seconds
		// the next one still starts.
		heartBeatTimer.schedule(heartBeatTask, 1, 2 * 1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// 被杀掉重启后将不会有重建的intent空过来
		return START_NOT_STICKY;
	}

	private void registerLogoffReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("LOGOFF");
		logoffReceiver = new LogoffReceiver();
		this.registerReceiver(logoffReceiver, filter);
	}

	private void sendHeartBeat() {
		// A new AsyncTask is built per beat because an AsyncTask instance can be executed only
		// once.
		AsyncTask<Void, Boolean, Boolean> task = new AsyncTask<Void, Boolean, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onProgressUpdate(Boolean... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Runs off the main thread; the call's outcome is not checked and true is always
				// returned.
				heartBeatClient.requestSysTime(false);
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
			}
		};
		AsyncTaskInstrumentation.execute(task, new Void[0]);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops future ticks; a beat already launched still runs to completion.
		heartBeatTimer.cancel();
		unregisterReceiver(logoffReceiver);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	class LogoffReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("LOGOFF")) {
				HeartBeatService.this.stopSelf();
			}
		}

	}
}
