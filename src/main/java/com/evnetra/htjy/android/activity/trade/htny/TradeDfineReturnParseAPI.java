package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.HashMap;

/** Sends the conditional transfer and shows the server's answer. */
public class TradeDfineReturnParseAPI {

	/**
	 * order_condition_drop: HOLD_ID, CODE, BS (1 buy, 2 sell), QTY, PRICE, STOP_PROFIT and
	 * STOP_LOSS (0 when not set), TYPE, REMARK, ORDER_TYPE (MI/SI), and the two price modes.
	 */
	public static void processDfineDrop(TradeDataManager manager, final Context context, final Dialog dialog, boolean isBuy,
			String code, double quantity, String price, String validity, double stopProfit, double stopLoss, String type,
			String remark, String orderType, String profitMode, String lossMode, String holdId) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("HOLD_ID", holdId);
		params.put("CODE", code);
		params.put("BS", isBuy ? "1" : "2");
		params.put("QTY", String.valueOf((long) quantity));
		params.put("PRICE", price == null ? "" : price);
		params.put("VALIDITY", validity == null ? "" : validity);
		params.put("STOP_PROFIT", String.valueOf(stopProfit));
		params.put("STOP_LOSS", String.valueOf(stopLoss));
		params.put("TYPE", type);
		params.put("REMARK", remark);
		params.put("ORDER_TYPE", orderType);
		params.put("PROFIT_MODE", profitMode);
		params.put("LOSS_MODE", lossMode);
		new AsyncTask<Void, Void, HashMap<String, Object>>() {
			@Override
			protected HashMap<String, Object> doInBackground(Void... v) {
				return new QuoteHelper(context).call("order_condition_drop", params);
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> result) {
				DialogUtil.dismissLoading(dialog);
				DialogUtil.showMessage(context, (Boolean) result.get("result") ? "委托成功" : (String) result.get("message"));
			}
		}.execute();
	}
}
