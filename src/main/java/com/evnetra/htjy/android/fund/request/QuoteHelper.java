package com.evnetra.htjy.android.fund.request;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.evnetra.htjy.android.AppConfig;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.ResponseRunnable;
import com.evnetra.htjy.android.activity.trade.htny.TradeResult;
import com.evnetra.htjy.android.cache.TradeData;
import com.evnetra.htjy.android.trade.adapter.BalanceInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Requests of the logged-in session to the trade channel (MMTS JSON, see BaseFundRequest).
 */
public class QuoteHelper extends BaseFundRequest {
	protected final Context context;
	protected final TradeDataManager manager;

	public QuoteHelper(Context context) {
		super(context);
		this.context = context;
		manager = TradeDataManager.getInstance(context);
	}

	public HashMap<String, Object> call(String method, HashMap<String, String> params) {
		return call(method, params, AppConfig.CHANNEL_TRADE);
	}

	/**
	 * Posts the method; the map holds result and message, and rcode (the retcode) and REP when the
	 * reply has them.
	 */
	public HashMap<String, Object> call(String method, HashMap<String, String> params, String url) {
		JSONObject json = networkClient.postJson(encodeParams(params, method), url, method);
		HashMap<String, Object> map = parseResponse(json);
		if (!map.containsKey("result")) {
			return protocolErrorResult();
		}
		JSONObject rep = json.optJSONObject("MMTS").optJSONObject("REP");
		map.put("REP", rep);
		map.put("rcode", rep.optString("retcode"));
		return map;
	}

	public HashMap<String, Object> buildParseError() {
		return protocolErrorResult();
	}

	/** Loads the account's goods, holdings and funds (account_query); true when they are in. */
	public boolean apply(Context context) {
		HashMap<String, Object> result = call("account_query", new HashMap<String, String>());
		if (!(Boolean) result.get("result")) {
			return false;
		}
		try {
			manager.getTradeCallback().getTradeData().load((JSONObject) result.get("REP"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		broadcast("defaultstuff");
		return true;
	}

	/** The deals of a page (trade_query): side, type and goods code, "all" or "" for any. */
	public JSONObject getTrade(String uid, String sessionId, String side, String type, String code, int page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("BS", side);
		params.put("TYPE", type);
		params.put("CODE", code);
		params.put("STARTNUM", String.valueOf(page * 20));
		return networkClient.postJson(encodeParams(params, "trade_query"), AppConfig.CHANNEL_TRADE, "trade_query");
	}

	/** Tells the holding screens of new deals (HAVEDEAL) when the reply lists any. */
	public void parseOrders(JSONObject json) {
		try {
			if ((Boolean) parseResponse(json).get("result") && !TradeData.rows(json.getJSONObject("MMTS").getJSONObject("REP")).isEmpty()) {
				broadcast("HAVEDEAL");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void broadcast(String action) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** Whether a query screen may open: an empty errorMessage when logged in. */
	public Object openQuery(int entrance) {
		Object notConnected = manager.checkConnected();
		return notConnected != null ? notConnected : new TradeResult();
	}

	/**
	 * Conditional orders (trust_query: CODE, BUILD_OR_CUT, BS, TYPE, STATE, then the page number
	 * from 1, from params) off the main thread; the runnable gets "RESOUCE", the rows, on success.
	 */
	public void queryTrust(final ResponseRunnable runnable, final String[] params) {
		new AsyncTask<Void, Void, HashMap<String, Object>>() {
			@Override
			protected HashMap<String, Object> doInBackground(Void... v) {
				HashMap<String, String> p = new HashMap<String, String>();
				String[] keys = { "CODE", "BUILD_OR_CUT", "BS", "TYPE", "STATE" };
				for (int i = 0; i < params.length && i < keys.length; i++) {
					p.put(keys[i], params[i] == null ? "" : params[i]);
				}
				if (params.length > keys.length) {
					p.put("STARTNUM", String.valueOf((Integer.parseInt(params[keys.length]) - 1) * 20));
				}
				HashMap<String, Object> result = call("trust_query", p);
				try {
					if ((Boolean) result.get("result")) {
						result.put("RESOUCE", TradeData.rows((JSONObject) result.get("REP")));
					}
				} catch (Exception e) {
					return buildParseError();
				}
				return result;
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> result) {
				if ((Boolean) result.get("result")) {
					runnable.whenSuccessResponseFromLoginQuote(result);
				}
			}
		}.execute();
	}

	public HashMap<String, String> buildParams(int page, String code) {
		return buildPageParams(page, "20", code);
	}

	public HashMap<String, String> buildPageParams(int page, String count, String code) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("STARTNUM", String.valueOf((page - 1) * Integer.parseInt(count)));
		params.put("RECCNT", count);
		params.put("CODE", code);
		return params;
	}

	/** The holdings (hold_query) as "RESOUCE", a list of BalanceInfo. */
	public HashMap<String, Object> requestResult(HashMap<String, String> params) {
		HashMap<String, Object> result = call("hold_query", params);
		ArrayList<BalanceInfo> holds = new ArrayList<BalanceInfo>();
		try {
			if ((Boolean) result.get("result")) {
				holds = manager.getSession().getTradeData().parseHolds(((JSONObject) result.get("REP")).optJSONArray("HOLD"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = buildParseError();
		}
		result.put("RESOUCE", holds);
		return result;
	}

	/** Reloads the holdings into the session. */
	@SuppressWarnings("unchecked")
	public void request(HashMap<String, String> params) {
		HashMap<String, Object> result = requestResult(params);
		if ((Boolean) result.get("result")) {
			manager.getSession().getTradeData().setHoldList((ArrayList<BalanceInfo>) result.get("RESOUCE"));
		}
	}
}
