package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Context;

import com.evnetra.htjy.android.cache.UserInfo;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.trade.adapter.TradeRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listings (挂牌单) on the trade server: listing_query with CODE and BS ("" for all) answers
 * RESULTLIST.REC rows [ID, CODE, BS (1 buy, 2 sell), PRICE, QTY, TIME].
 */
public class HongHuoUtil {

	/** Every listing open to the logged-in session; none without a session. */
	public static List<TradeRecord> chicanglist(Context context, UserInfo session) {
		if (session.getSessionId() == null) {
			return new ArrayList<TradeRecord>();
		}
		return query(context, "", "");
	}

	static ArrayList<TradeRecord> query(Context context, String code, String side) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("CODE", code);
		params.put("BS", side);
		HashMap<String, Object> result = new QuoteHelper(context).call("listing_query", params);
		ArrayList<TradeRecord> list = new ArrayList<TradeRecord>();
		JSONObject resultList = (Boolean) result.get("result") ? ((JSONObject) result.get("REP")).optJSONObject("RESULTLIST") : null;
		JSONArray rows = resultList == null ? null : resultList.optJSONArray("REC");
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONArray row = rows.optJSONArray(i);
			TradeRecord record = new TradeRecord();
			record.setCode(row.optString(0));
			record.setName(row.optString(1));
			record.setPrice(row.optString(2));
			record.setVolume(row.optString(3));
			record.setQuantity(row.optInt(4));
			record.setStatus(row.optString(4));
			record.setTime(row.optString(5));
			record.setSide(row.optString(5));
			list.add(record);
		}
		return list;
	}
}
