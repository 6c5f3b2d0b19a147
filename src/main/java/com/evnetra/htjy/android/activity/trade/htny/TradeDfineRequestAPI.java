package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evnetra.htjy.android.fund.request.QuoteHelper;

import java.util.HashMap;

/** Requests of the conditional transfer screen. */
public class TradeDfineRequestAPI {

	/**
	 * The day's settlement attributes of the goods (goods_attr_query: CODE, TOKEN) off the main
	 * thread. The handler gets the reply's REP, or on failure "true" when the server did not answer.
	 */
	public static void getDfineDaySettle(Dialog dialog, final Context context, final String token, final String code,
			final ResultHandler handler) {
		new Thread(new Runnable() {
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("CODE", code);
				params.put("TOKEN", token);
				final HashMap<String, Object> result = new QuoteHelper(context).call("goods_attr_query", params);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if ((Boolean) result.get("result")) {
							handler.handleSuccessMessage(result.get("REP"));
						} else {
							handler.handleErrorMessage(String.valueOf(result.get("REP") == null));
						}
					}
				});
			}
		}).start();
	}
}
