/*
 * Builds and parses the two notice requests on the notice channel. The query methods map a
 * positional String array onto request fields and post them synchronously. The parse methods start
 * from parseResponse's map and, when its "result" is true, add a "RESOUCE" list of fields read
 * from MMTS.REP. Any other failure while reading the reply replaces the whole map with
 * QuoteHelper's parse-error map.
 */
package com.evnetra.htjy.android.fund.request;

import android.content.Context;

import com.evnetra.htjy.android.AppConfig;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeQuery extends BaseFundRequest {
	
	Context context;
	TradeDataManager appState;
	
	public NoticeQuery(Context context) {
		super(context);
		this.context = context;
		appState = TradeDataManager.getInstance(context);
	}
	
	/**
	 * user needs at least seven entries, read as 0 EFFECTIVE, 1 ST, 2 ET, 3 EXPIRE_ST, 4
	 * EXPIRE_ET, 5 TITLE and 6 STARTNUM; a shorter array throws ArrayIndexOutOfBoundsException
	 * before anything is sent.
	 */
	public JSONObject queryNoticeList(String[] user) {
	
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("EFFECTIVE", user[0]);
		params.put("TYPE", "");
		params.put("ST", user[1]);
		params.put("ET", user[2]);
		params.put("EXPIRE_ST", user[3]);
		params.put("EXPIRE_ET", user[4]);
		params.put("TITLE", user[5]);
		params.put("STARTNUM", user[6]);
		
		// TYPE above and these three fields go out as empty strings.
		params.put("RECCNT", "");
		params.put("ISDESC", "");
		params.put("SORTFLD", "");
		
		JSONObject response = networkClient.postJson(encodeParams(params, "notice_list_query"),
				AppConfig.CHANNEL_NOTICE, "notice_list_query");
		return response;
	}
	
	private final String repKey = "REP";
	private final String resultListKey = "RESULTLIST";
	private final String recKey = "REC";
	private final String idKey = "ID";
	private final String titleKey = "TITLE";
	private final String typeKey = "TYPE";
	public HashMap<String, Object> parseNoticeList(JSONObject response) {
		HashMap<String, Object> map = parseResponse(response);
		// The cast relies on parseResponse storing a Boolean under "result".
		if ((Boolean)map.get("result")) {
			try {
				JSONObject repObj = response.getJSONObject("MMTS").getJSONObject(repKey);
				JSONArray resultList;
				// A reply without RESULTLIST.REC counts as having no notices: result becomes false
				// with a message, rather than a parse error.
				try {
					resultList = repObj.getJSONObject(resultListKey).getJSONArray(recKey);
				} catch (JSONException e) {
					e.printStackTrace();
					map.put("result", false);
					map.put("message", "没有新公告");
					return map;
				}
				String TTLREC = repObj.getString("TTLREC");
				
				int record = resultList.length();
				List<List<String>> returnData = new ArrayList<List<String>>();
				List<Object> resource = new ArrayList<Object>();
				for(int i = 0; i<record; i++ ) {
					JSONObject noticeObj = resultList.getJSONObject(i);
					// Each row holds seven strings in fixed order: ID, TITLE, TYPE, PUBLISH,
					// formatted SEND_TIME, formatted EXPIRY_TIME, then the raw SEND_TIME.
					List<String>content = new ArrayList<String>();
					content.add(noticeObj.getString(idKey));
					content.add(noticeObj.getString(titleKey));
					content.add(noticeObj.getString(typeKey));
					content.add(noticeObj.getString("PUBLISH"));
					//格式化时间
					content.add(DialogUtil.formatDateTime(noticeObj.getString("SEND_TIME")));
					content.add(DialogUtil.formatDateTime(noticeObj.getString("EXPIRY_TIME")));

                    content.add(noticeObj.getString("SEND_TIME"));
					returnData.add(content);
				}
				resource.addAll(returnData);	
				// totalCount is the server's TTLREC string, kept apart from the number of rows
				// parsed here.
				map.put("totalCount", TTLREC);
				map.put("RESOUCE", resource);
			} catch (Exception e) {
				//解析错误
				e.printStackTrace();
				QuoteHelper quoteHelper = new QuoteHelper(context);
				map = quoteHelper.buildParseError();
			}
		}
		
		return map;
	}
	
	/**
	 * The indices differ from the put order: 0 is NOTICE_ID, 1 is EFFECTIVE and 2 is TYPE.
	 */
	public JSONObject queryNoticeContent(String[] user) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("NOTICE_ID", user[0]);
		params.put("TYPE", user[2]);
		params.put("EFFECTIVE", user[1]);
		
		JSONObject response = networkClient.postJson(encodeParams(params, "notice_content_query"),
				AppConfig.CHANNEL_NOTICE, "notice_content_query");
		return response;
	}
	
	public HashMap<String, Object> parseNoticeContent(JSONObject response) {
		HashMap<String, Object> map = parseResponse(response);
		if ((Boolean)map.get("result")) {
			try {
				JSONObject repObj = response.getJSONObject("MMTS").getJSONObject(repKey);
				// Positions are PUBLISH, SEND_TIME via formatDateTime, EXPIRY_TIME via formatDate,
				// TITLE, CONTENT, then the raw SEND_TIME.
				List<String>content = new ArrayList<String>();
				content.add(repObj.getString("PUBLISH"));
				
				content.add(DialogUtil.formatDateTime(repObj.getString("SEND_TIME")));
				content.add(DialogUtil.formatDate(repObj.getString("EXPIRY_TIME")));
				content.add(repObj.getString("TITLE"));
				content.add(repObj.getString("CONTENT"));
                content.add(repObj.getString("SEND_TIME"));
				
				map.put("result", true);
				map.put("RESOUCE", content);
			} catch (Exception e) {
				//解析错误
				e.printStackTrace();
				QuoteHelper quoteHelper = new QuoteHelper(context);
				map = quoteHelper.buildParseError();
			}
		}
		
		return map;
	}
	
}
