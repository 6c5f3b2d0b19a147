package com.evnetra.htjy.android;

import android.content.Context;

import com.evnetra.htjy.android.cache.TradeData;
import com.evnetra.htjy.android.fund.request.QuoteHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A report request to the report channel (report_query: TYPE, ST, ET, STARTNUM, each page 20 rows).
 * The reply's REP carries TITLES [...] and RESULTLIST.REC [[...], ...], the rows as string arrays.
 */
public class DataRequest {
	private final Context context;
	private String type;
	private long time;
	private final Response response = new Response();

	private DataRequest(Context context) {
		this.context = context;
	}

	public static DataRequest getInstance(Context context) {
		return new DataRequest(context);
	}

	public void reqQueryCapital(String start, String end) {
		query(0, start, end, 0);
	}

	public void reqQueryOtherRecords(int type, String start, String end) {
		query(type, start, end, 0);
	}

	/**
	 * The next page of the report shown. Once a report request is answered, the report screens
	 * restore the request type before it, which makes its own type the last request type.
	 */
	public void reqQueryCapitalMore(String start, String end, int page) {
		String shown = TradeDataManager.getInstance(context).getTradeCallback().getRequestState().getLastRequestType();
		query(shown.length() == 0 ? 0 : Integer.parseInt(shown), start, end, page);
	}

	void query(int type, String start, String end, int page) {
		this.type = String.valueOf(type);
		time = System.currentTimeMillis();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TYPE", this.type);
		params.put("ST", start);
		params.put("ET", end);
		params.put("STARTNUM", String.valueOf(page * 20));
		HashMap<String, Object> result = new QuoteHelper(context).call("report_query", params, AppConfig.CHANNEL_REPORT);
		response.data.clear();
		response.formTitles = null;
		if ((Boolean) result.get("result")) {
			try {
				JSONObject rep = (JSONObject) result.get("REP");
				JSONArray titles = rep.optJSONArray("TITLES");
				if (titles != null) {
					response.formTitles = new String[titles.length()];
					for (int i = 0; i < titles.length(); i++) {
						response.formTitles[i] = titles.getString(i);
					}
				}
				response.data.addAll(TradeData.rows(rep));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getType() { return type; }
	public long getTime() { return time; }
	public Response getResponse() { return response; }

	/** The rows and column titles of the page received last. */
	public static class Response {
		private final ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
		private String[] formTitles;

		public ArrayList<ArrayList<String>> getData() { return data; }
		public String[] getFormTitles() { return formTitles; }
	}
}
