/*
 * Background service that polls commodity prices once a second and broadcasts them inside the app.
 * A Timer thread runs refreshPrices, which walks every commodity of every group in the shared data
 * store, fetches its price packet, decodes the status header with PacketCodec and then the quote
 * items from the same buffer. Successful quotes are stored, tagged with the stored last price and
 * broadcast, while code 2003 triggers a session reload. A STOP_SERVICE broadcast or onDestroy
 * cancels the timer.
 */
package com.evnetra.htjy.android.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.evnetra.htjy.android.PriceLogger;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.request.PacketCodec;
import com.evnetra.htjy.android.request.PriceRequest;
import com.evnetra.htjy.android.model.ApiResult;
import com.evnetra.htjy.android.model.CommodityGroup;
import com.evnetra.htjy.android.model.CommodityQuery;
import com.evnetra.htjy.android.model.QuoteInfo;
import com.evnetra.htjy.android.session.SessionLoader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 行情服务
 */
public class PriceService extends Service {

	/**
	 * Created in onCreate and cancelled by both the stop receiver and onDestroy; cancelling a
	 * java.util.Timer twice is harmless.
	 */
	Timer timer;
	PacketCodec responseDecoder;
	PriceRequest priceFetcher;
	StopReceiver stopReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		priceFetcher = new PriceRequest();
		responseDecoder = new PacketCodec();
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				try {
					// Exceptions are caught here because one escaping a TimerTask would end the
					// Timer thread and stop every later poll.
					refreshPrices();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		timer.schedule(task, 500, 1000);// 0.5秒开始 1秒一次

		IntentFilter filter = new IntentFilter();
		filter.addAction("STOP_SERVICE");
		stopReceiver = new StopReceiver();
		registerReceiver(stopReceiver, filter);
	}

	private void refreshPrices() {
		TradeDataManager appContainer = TradeDataManager.getInstance(this);
		// The client is prepared once per poll cycle, before any request in that cycle is sent.
		appContainer.getMarketData().getSession().getClient().prepare();
		List<CommodityGroup> groups = appContainer.getDataStore().getCommodityGroups();
		// 轮流查询各组行情
		for (CommodityGroup group : groups) {
			List<CommodityQuery> commodities = group.getCommodities();
			for (CommodityQuery commodity : commodities) {
				byte[] result = priceFetcher.getCommodityPrices(this, commodity.getMarketCode(), commodity.getCommodityCode());
				// A null result abandons the whole cycle, including the remaining commodities and
				// groups; the next tick starts again from the first group.
				if (result == null)
					return;

				ByteBuffer oRespMsg = ByteBuffer.wrap(result);
				// The same buffer is handed on to parsePriceItems rather than re-wrapped, so item
				// parsing sees whatever position readServerInfo leaves.
				ApiResult apiResult = responseDecoder.readServerInfo(oRespMsg);
				// 查询行情成功
				if (apiResult.getCode() == 0) {
					ArrayList<QuoteInfo> priceItems = priceFetcher.parsePriceItems(this, oRespMsg);
					// 记录当前价格
					appContainer.getDataStore().updatePrices(priceItems);
					// ===================临时行情广播==========================
					// 把上一次价格传给界面
					for (int i = 0; i < priceItems.size(); i++) {
						// These lookups run after updatePrices, so each one reads the store as it
						// stands once this batch has been recorded.
						priceItems.get(i).setLastPrice(appContainer.getDataStore().getLastPrice(priceItems.get(i).getCommodityCode()));
					}
					// ===================临时行情广播==========================
					Intent intent = new Intent("ACTION_ALL_COMMODITY_PRICE");
					intent.putParcelableArrayListExtra("PriceActivity.KEY_ALL_COMMODITY_PRICE", priceItems);
					// setPackage limits delivery to receivers inside this app.
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
					PriceLogger.debug("行情一口价广播成功");
				} else if (apiResult.getCode() == 2003) {
					// 重新加载会话
					new SessionLoader(this, null).refreshSession();
				} else {
					// Codes other than 0 and 2003 are only logged; in both non-zero cases the loop
					// continues with the next commodity.
					PriceLogger.error("PriceService错误：" + apiResult.getCode());
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PriceLogger.info("priceService#onDestroy");
		timer.cancel();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(stopReceiver);

	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	private class StopReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals("STOP_SERVICE")) {
				// stopSelf only leads to onDestroy later, so the timer is cancelled here at once
				// to keep any further poll from starting in the meantime.
				stopSelf();
				timer.cancel();
			}
		}

	}
}
