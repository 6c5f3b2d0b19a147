/*
 * Periodic Timer task that refreshes a TradeActivity's query inputs from AserApp, then starts a
 * ThreadSysTimeQuery on a new thread. It reads lastId, tradeCount, userT and password, writing
 * static TradeActivity fields from the timer thread.
 */
package com.mr.lushangsuo.activity;

import com.mr.Aser.app.AserApp;

import java.util.TimerTask;

class TradeTimerTask extends TimerTask {

	private final TradeActivity tradeActivity;

	TradeTimerTask(TradeActivity tradeActivity) {
		this.tradeActivity = tradeActivity;
	}

	@Override
	public void run() {
		TradeActivity.aserApp = AserApp.getInstance(TradeActivity.context);
		if (TradeActivity.aserApp != null) {
			this.tradeActivity.lastId = TradeActivity.aserApp.getLastId();
			// Defaults apply when the app holds nothing: a null lastId becomes "0", and a trade
			// count of 0 becomes 10.
			this.tradeActivity.lastId = this.tradeActivity.lastId == null ? "0"
					: this.tradeActivity.lastId;
			this.tradeActivity.tradeCount = TradeActivity.aserApp.getTradeCount() == 0 ? 10
					: TradeActivity.aserApp.getTradeCount();
			TradeActivity.userT = TradeActivity.aserApp.getUserT();
		}
		TradeActivity.password = TradeActivity.aserApp.getPassword();
		TradeActivity.ThreadSysTimeQuery thQuery = this.tradeActivity.new ThreadSysTimeQuery(
				TradeActivity.name, TradeActivity.userT.getCode(), this.tradeActivity.lastId
						+ "", this.tradeActivity.currentLogin, this.tradeActivity.tradeCount);
		new Thread(thQuery).start();
	}
}
