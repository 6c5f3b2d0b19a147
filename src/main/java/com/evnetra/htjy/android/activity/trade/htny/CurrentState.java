/*
 * Shows the environment name, login user, market state and current time, refreshing the state and
 * time once a second. A Timer thread posts an empty message to refreshHandler, whose handleMessage
 * runs refreshState on the main thread, where views may be touched. onDestroy cancels the timer
 * and drops queued messages so no refresh runs after the screen closes.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 当前系统状态页面
 */
public class CurrentState extends SessionActivity {

	private TradeDataManager tradeManager;
	TextView environmentView;
	TextView loginUserView;
	TextView stateView;
	TextView timeView;
	private String stateText;
	private String timeText = "";
	private Timer timer;
	@SuppressLint("HandlerLeak")
	private Handler refreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			refreshState();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currentstate_ny);
		tradeManager = TradeDataManager.getInstance(this);
		findViewById(R.id.back).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CurrentState.this.finish();
					}
				});
		environmentView = (TextView) findViewById(R.id.tv_environment);
		loginUserView = (TextView) findViewById(R.id.tv_loginuser);
		stateView = (TextView) findViewById(R.id.tv_state);
		timeView = (TextView) findViewById(R.id.tv_time);
		// First refresh runs at once, so the labels are filled before the timer's 500 ms initial
		// delay has passed.
		refreshState();
		timer = new Timer();
		TimerTask refreshTask = new TimerTask() {
			public void run() {
				refreshHandler.sendEmptyMessage(0);
			}
		};
		// First tick after 500 ms, then one every 1000 ms, each only posting a message.
		timer.schedule(refreshTask, 500, 1000);
		timeView.setText(timeText);
		environmentView.setText(tradeManager.getSession().getEnvironment().getName());
		loginUserView.setText(tradeManager.getSession().getLoginUser().getUserName());
		stateView.setText(stateText);
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Removes messages the timer posted just before it was cancelled.
		refreshHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 更新状态显示
	public void refreshState() {
		// Skips the state update while stateView has not been looked up yet.
		if (stateView != null) {
			int stateNumber = tradeManager.getSession().getTradeData().getMarketState();
			// Codes 0 to 7 each have a label; any other value keeps the previous text, which
			// stateText then caches again.
			switch (stateNumber) {
			case 0:
				stateView.setText("等待开市中");
				break;
			case 1:
				stateView.setText("开市准备中");
				break;
			case 2:
				stateView.setText("结算中");
				break;
			case 3:
				stateView.setText("休市中");
				break;
			case 4:
				stateView.setText("交易暂停中");
				break;
			case 5:
				stateView.setText("交易中");
				break;
			case 6:
				stateView.setText("节间休息中");
				break;
			case 7:
				stateView.setText("准备结算中");
				break;
			default:
				break;
			}
			stateText =stateView.getText().toString();
		}
		// The current time in epoch milliseconds is formatted by DialogUtil; a null result leaves
		// the time label unchanged.
		String timeStr = String.valueOf(Calendar.getInstance()
				.getTimeInMillis());
		timeStr = DialogUtil.formatTime(timeStr);
		if (timeStr != null && timeView != null) {
			timeView.setText(timeStr);
			timeText =  timeStr;
		}
	}
}
