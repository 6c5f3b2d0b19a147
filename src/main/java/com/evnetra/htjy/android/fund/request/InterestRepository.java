package com.evnetra.htjy.android.fund.request;

import android.content.Context;

import com.evnetra.htjy.android.AppConfig;
import com.evnetra.htjy.android.trade.adapter.Interest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The interest report by day (interest_query on the report channel: ST, ET, STARTNUM), 20 days a
 * page. The reply's REP lists RESULTLIST.REC [{DATE, AMOUNT}].
 */
public class InterestRepository extends QuoteHelper {
	public int pageIndex;
	/** The page of days loaded last; null when the request failed. */
	public ArrayList<Interest> dayInterest;
	private String startDate;
	private String endDate;

	public InterestRepository(Context context) {
		super(context);
	}

	/** Takes the report's dates, the earlier one first. */
	public void sortDate(String start, String end) {
		boolean ordered = start.compareTo(end) <= 0;
		startDate = ordered ? start : end;
		endDate = ordered ? end : start;
	}

	public void process() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ST", startDate);
		params.put("ET", endDate);
		params.put("STARTNUM", String.valueOf(pageIndex * 20));
		HashMap<String, Object> result = call("interest_query", params, AppConfig.CHANNEL_REPORT);
		dayInterest = null;
		if ((Boolean) result.get("result")) {
			JSONObject list = ((JSONObject) result.get("REP")).optJSONObject("RESULTLIST");
			JSONArray rec = list == null ? null : list.optJSONArray("REC");
			dayInterest = new ArrayList<Interest>();
			for (int i = 0; rec != null && i < rec.length(); i++) {
				dayInterest.add(new Interest(rec.optJSONObject(i).optString("DATE"), rec.optJSONObject(i).optString("AMOUNT")));
			}
		}
	}
}
