/*
 * Fetches market quotes over HTTP and turns the server's JSON replies into the app's beans:
 * quotes, a logged-in user, company contact details, a simulated account summary, a follow request
 * result, live rooms and notices. Each network getter opens a connection, checks for status 200
 * and passes the stream to a parser, or returns null. Each parser reads the whole stream with
 * StreamTool, decodes it as UTF-8, parses it through the JSON instrumentation wrappers and copies
 * named keys into a bean. Several parsers treat a short body (10 or 50 characters or fewer) as "no
 * data" and return null. The one piece of shared state is the static resultCode, which only
 * parseUserJson writes.
 */
package com.mr.Aser.parser;

import android.util.Log;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.ApplyFollow;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.GeneralProduct;
import com.mr.Aser.bean.LiveRoom;
import com.mr.Aser.bean.MoniUserInfo;
import com.mr.Aser.bean.Pushcontent;
import com.mr.Aser.bean.User;
import com.mr.Aser.util.StreamTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class ParseJsonData {

	/**
	 * Login outcome shared by every thread. parseUserJson sets it to "100" when it reads a full
	 * profile, or to the raw short body when it does not. The value stays until the next call, so
	 * two logins running at once overwrite each other.
	 */
	public static String resultCode = "100";

	// 金属和上期实时行情接口
	public static GPAndShanghaiG parseGPAndShanghaiGJSON2(String json) throws Exception {
		// Parses a single quote object whose keys are all upper case. If the text is not a JSON
		// object, the parse throws and the caller gets the exception.
		JSONObject jsonObject = JSONObjectInstrumentation.init(json);
		String tmpstr;
		// The serialized text of the object is used only for the substring test below, which
		// decides which of the two record layouts to read.
		if (!(jsonObject instanceof JSONObject)) {
			tmpstr = jsonObject.toString();
		} else {
			tmpstr = JSONObjectInstrumentation.toString(jsonObject);
		}
		// A full depth record is recognised by the text "VOLUME" in the serialized object. Its
		// index is always above 0 because the text starts with "{". Every getString below throws
		// if its key is absent, so a record that has VOLUME but lacks any depth key, such as BID5,
		// fails the whole call.
		if (tmpstr.indexOf("VOLUME") > 0 && jsonObject != null) {
			String code = jsonObject.getString("CODE");
			String quoteTime = jsonObject.getString("QUOTETIME");
			String last = jsonObject.getString("LAST");
			String open = jsonObject.getString("OPEN");
			String high = jsonObject.getString("HIGH");
			String low = jsonObject.getString("LOW");
			String lastClose = jsonObject.getString("LASTCLOSE");
			String bid1 = jsonObject.getString("BID1");
			String ask1 = jsonObject.getString("ASK1");
			String volume = jsonObject.getString("VOLUME");
			String total = jsonObject.getString("TOTAL");
			String lastSettle = jsonObject.getString("LASTSETTLE");// 结算价

			// BID1 is read a second time so that the level-1 bid fills both the summary slot and
			// the first of the five depth slots. ASK1 is handled the same way further down.
			String bid11 = jsonObject.getString("BID1");
			String bid2 = jsonObject.getString("BID2");
			String bid3 = jsonObject.getString("BID3");
			String bid4 = jsonObject.getString("BID4");
			String bid5 = jsonObject.getString("BID5");

			String bidLot1 = jsonObject.getString("BIDLOT1");
			String bidLot2 = jsonObject.getString("BIDLOT2");
			String bidLot3 = jsonObject.getString("BIDLOT3");
			String bidLot4 = jsonObject.getString("BIDLOT4");
			String bidLot5 = jsonObject.getString("BIDLOT5");

			String ask11 = jsonObject.getString("ASK1");
			String ask2 = jsonObject.getString("ASK2");
			String ask3 = jsonObject.getString("ASK3");
			String ask4 = jsonObject.getString("ASK4");
			String ask5 = jsonObject.getString("ASK5");

			String askLot1 = jsonObject.getString("ASKLOT1");
			String askLot2 = jsonObject.getString("ASKLOT2");
			String askLot3 = jsonObject.getString("ASKLOT3");
			String askLot4 = jsonObject.getString("ASKLOT4");
			String askLot5 = jsonObject.getString("ASKLOT5");

			// The constructor depends on argument order: the twelve summary values, then bids 1 to
			// 5, bid lots 1 to 5, asks 1 to 5 and ask lots 1 to 5. Moving one argument silently
			// shifts the fields after it.
			GPAndShanghaiG gPAndShanghaiG = new GPAndShanghaiG(code, quoteTime, 
					last, open, high, low, 
					lastClose, bid1, ask1, volume, 
					total, lastSettle, bid11, bid2, 
					bid3, bid4, bid5, bidLot1, 
					bidLot2, bidLot3, bidLot4, bidLot5,
					ask11, ask2, ask3, ask4, 
					ask5, askLot1, askLot2, askLot3, 
					askLot4, askLot5);
			return gPAndShanghaiG;
		} else {

			// Simple layout: only nine keys are needed, with BUY and SELL in place of the depth
			// ladder, and no settlement price is read.
			String code = jsonObject.getString("CODE");
			String quoteTime = jsonObject.getString("QUOTETIME");
			String last = jsonObject.getString("LAST");
			String open = jsonObject.getString("OPEN");
			String high = jsonObject.getString("HIGH");
			String low = jsonObject.getString("LOW");
			String lastClose = jsonObject.getString("LASTCLOSE");
			String buy = jsonObject.getString("BUY");
			String sell = jsonObject.getString("SELL");
			GPAndShanghaiG gPAndShanghaiG = new GPAndShanghaiG(code, quoteTime, last, open, high, low, lastClose, buy,
					sell);
			return gPAndShanghaiG;
		}
	}

	/**
	 * Same mapping as the single-object parser, but over an array whose keys are in mixed case.
	 * Each element picks its own layout, so one list can hold both full depth quotes and simple
	 * quotes.
	 */
	public static List<GPAndShanghaiG> parseGPAndShanghaiGJSON(String json) throws Exception {

		JSONArray jsonArray = JSONArrayInstrumentation.init(json);
		List<GPAndShanghaiG> lists = new ArrayList<GPAndShanghaiG>();
		// An empty array yields an empty list, not null.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String tmpstr;
			if (!(jsonObject instanceof JSONObject)) {
				tmpstr = jsonObject.toString();
			} else {
				tmpstr = JSONObjectInstrumentation.toString(jsonObject);
			}
			// The test looks at the whole serialized element, so the text "Volume" anywhere in it,
			// including inside a value, selects the depth layout.
			if (tmpstr.indexOf("Volume") > 0 && jsonObject != null) {
				String code = jsonObject.getString("Code");
				String quoteTime = jsonObject.getString("QuoteTime");
				String last = jsonObject.getString("Last");
				String open = jsonObject.getString("Open");
				String high = jsonObject.getString("High");
				String low = jsonObject.getString("Low");
				String lastClose = jsonObject.getString("LastClose");
				String bid1 = jsonObject.getString("Bid1");
				String ask1 = jsonObject.getString("Ask1");
				String volume = jsonObject.getString("Volume");
				String total = jsonObject.getString("Total");
				String lastSettle = jsonObject.getString("LastSettle");// 结算价

				String bid11 = jsonObject.getString("Bid1");
				String bid2 = jsonObject.getString("Bid2");
				String bid3 = jsonObject.getString("Bid3");
				String bid4 = jsonObject.getString("Bid4");
				String bid5 = jsonObject.getString("Bid5");

				String bidLot1 = jsonObject.getString("BidLot1");
				String bidLot2 = jsonObject.getString("BidLot2");
				String bidLot3 = jsonObject.getString("BidLot3");
				String bidLot4 = jsonObject.getString("BidLot4");
				String bidLot5 = jsonObject.getString("BidLot5");

				String ask11 = jsonObject.getString("Ask1");
				String ask2 = jsonObject.getString("Ask2");
				String ask3 = jsonObject.getString("Ask3");
				String ask4 = jsonObject.getString("Ask4");
				String ask5 = jsonObject.getString("Ask5");

				String askLot1 = jsonObject.getString("AskLot1");
				String askLot2 = jsonObject.getString("AskLot2");
				String askLot3 = jsonObject.getString("AskLot3");
				String askLot4 = jsonObject.getString("AskLot4");
				String askLot5 = jsonObject.getString("AskLot5");

				GPAndShanghaiG gPAndShanghaiG = new GPAndShanghaiG(code, quoteTime, last, open, high, low, lastClose,
						bid1, ask1, volume, total, lastSettle, bid11, bid2, bid3, bid4, bid5, bidLot1, bidLot2, bidLot3,
						bidLot4, bidLot5, ask11, ask2, ask3, ask4, ask5, askLot1, askLot2, askLot3, askLot4, askLot5);

				lists.add(gPAndShanghaiG);
			} else {
				String code = jsonObject.getString("Code");
				String quoteTime = jsonObject.getString("QuoteTime");
				String last = jsonObject.getString("Last");
				String open = jsonObject.getString("Open");
				String high = jsonObject.getString("High");
				String low = jsonObject.getString("Low");
				String lastClose = jsonObject.getString("LastClose");
				String buy = jsonObject.getString("Buy");
				String sell = jsonObject.getString("Sell");
				GPAndShanghaiG gPAndShanghaiG = new GPAndShanghaiG(code, quoteTime, last, open, high, low, lastClose,
						buy, sell);
				// LastSettle is optional in the simple layout. It is set only when the key text
				// appears; otherwise the bean keeps whatever the nine-argument constructor left in
				// that field.
				if (tmpstr.contains("LastSettle")) {
					gPAndShanghaiG.setLastSettle(jsonObject.getString("LastSettle"));
				}
				lists.add(gPAndShanghaiG);
			}
		}
		return lists;

	}

	/**
	 * 获取贵金属实时行情
	 * 
	 * @return
	 * @throws Exception
	 */
	public static List<GPAndShanghaiG> getJSONMatalProducts() throws Exception {
		// Fixed quote endpoint for precious metals. The 3-second timeout bounds only the connect
		// phase, so reading the response can wait longer.
		String path = "http://www.quotes-server.example:8080/e-trader/hangqing/showpreciousmetals4.do";
		HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(path).openConnection());
		conn.setConnectTimeout(3 * 1000);
		conn.setRequestMethod("GET");
		List<GPAndShanghaiG> list = null;
		// Any status other than 200 returns null, while a 200 reply with an empty array returns an
		// empty list. Callers must handle both cases.
		if (conn.getResponseCode() == 200) {
			InputStream xmlStream = conn.getInputStream();
			list = parseSortJSON(xmlStream);
		}
		return list;
	}
	
	/**
	 * 获取上期所实时行情
	 * 
	 * @return
	 * @throws Exception
	 */
	public static List<GPAndShanghaiG> getJSONSubGeneralProducts(String typeid) throws Exception {
		// The type id is appended to the query string exactly as given.
		String path = "http://203.0.113.10:8080/e-trader/hangqing/showrealtimebytype.do?type=" + typeid;
		HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(path).openConnection());
		conn.setConnectTimeout(3 * 1000);
		conn.setRequestMethod("GET");
		List<GPAndShanghaiG> list = null;
		if (conn.getResponseCode() == 200) {
			InputStream xmlStream = conn.getInputStream();
			list = parseSortJSON(xmlStream);
		}
		return list;
	}

	// 对指定类型的解析
	public static List<GPAndShanghaiG> parseSortJSON(InputStream xmlStream) throws Exception {
		// Reads the entire stream into memory before parsing. The per-element mapping is the same
		// as in parseGPAndShanghaiGJSON, including the choice between the depth layout and the
		// simple layout.
		List<GPAndShanghaiG> gps = new ArrayList<>();
		byte[] data = StreamTool.read(xmlStream);
		String json = new String(data, "UTF-8");

		JSONArray jsonArray = JSONArrayInstrumentation.init(json);
		// Debug output under the tag "test": the element count here, and a marker line for each
		// depth-layout element below.
		Log.d("test", "jsonArrayLength" + jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String tmpstr;
			if (!(jsonObject instanceof JSONObject)) {
				tmpstr = jsonObject.toString();
			} else {
				tmpstr = JSONObjectInstrumentation.toString(jsonObject);
			}
			if (tmpstr.indexOf("Volume") > 0 && jsonObject != null) {
				Log.d("test", "!!!!!!");
				String code = jsonObject.getString("Code");
				String quoteTime = jsonObject.getString("QuoteTime");
				String last = jsonObject.getString("Last");
				String open = jsonObject.getString("Open");
				String high = jsonObject.getString("High");
				String low = jsonObject.getString("Low");
				String lastClose = jsonObject.getString("LastClose");
				String bid1 = jsonObject.getString("Bid1");
				String ask1 = jsonObject.getString("Ask1");
				String volume = jsonObject.getString("Volume");
				String total = jsonObject.getString("Total");
				String lastSettle = jsonObject.getString("LastSettle");// 结算价

				String bid11 = jsonObject.getString("Bid1");
				String bid2 = jsonObject.getString("Bid2");
				String bid3 = jsonObject.getString("Bid3");
				String bid4 = jsonObject.getString("Bid4");
				String bid5 = jsonObject.getString("Bid5");

				String bidLot1 = jsonObject.getString("BidLot1");
				String bidLot2 = jsonObject.getString("BidLot2");
				String bidLot3 = jsonObject.getString("BidLot3");
				String bidLot4 = jsonObject.getString("BidLot4");
				String bidLot5 = jsonObject.getString("BidLot5");

				String ask11 = jsonObject.getString("Ask1");
				String ask2 = jsonObject.getString("Ask2");
				String ask3 = jsonObject.getString("Ask3");
				String ask4 = jsonObject.getString("Ask4");
				String ask5 = jsonObject.getString("Ask5");

				String askLot1 = jsonObject.getString("AskLot1");
				String askLot2 = jsonObject.getString("AskLot2");
				String askLot3 = jsonObject.getString("AskLot3");
				String askLot4 = jsonObject.getString("AskLot4");
				String askLot5 = jsonObject.getString("AskLot5");

				GPAndShanghaiG gPAndShanghaiG = new GPAndShanghaiG(code, quoteTime, last, open, high, low, lastClose,
						bid1, ask1, volume, total, lastSettle, bid11, bid2, bid3, bid4, bid5, bidLot1, bidLot2, bidLot3,
						bidLot4, bidLot5, ask11, ask2, ask3, ask4, ask5, askLot1, askLot2, askLot3, askLot4, askLot5);

				gps.add(gPAndShanghaiG);
			} else {
				String code = jsonObject.getString("Code");
				String quoteTime = jsonObject.getString("QuoteTime");
				String last = jsonObject.getString("Last");
				String open = jsonObject.getString("Open");
				String high = jsonObject.getString("High");
				String low = jsonObject.getString("Low");
				String lastClose = jsonObject.getString("LastClose");
				String buy = jsonObject.getString("Buy");
				String sell = jsonObject.getString("Sell");
				GPAndShanghaiG gPAndShanghaiG = new GPAndShanghaiG(code, quoteTime, last, open, high, low, lastClose,
						buy, sell);
				// As in the array parser, the settlement price is copied only when the serialized
				// element mentions LastSettle.
				if (tmpstr.contains("LastSettle")) {
					gPAndShanghaiG.setLastSettle(jsonObject.getString("LastSettle"));
				}
				gps.add(gPAndShanghaiG);
			}
		}
		return gps;
	}

	/**
	 * 获取各类单种货币实时行情接口
	 * 
	 * @return
	 * @throws Exception
	 */
	public static List<GeneralProduct> getJSONGeneralProducts(String code) throws Exception {
		// The request asks for the given code in the query string.
		String path = "http://www.quotes-server.example:8080/e-trader/hangqing/showrealtime.do?code=" + code;
		// Same request pattern as the other quote getters: GET, 3-second connect timeout, and a
		// null result unless the status is 200.
		HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(path).openConnection());
		conn.setConnectTimeout(3 * 1000);
		conn.setRequestMethod("GET");
		List<GeneralProduct> list = null;
		if (conn.getResponseCode() == 200) {
			InputStream xmlStream = conn.getInputStream();
			list = parseJSONSingleProducts(xmlStream);
		}
		return list;
	}

	// 解析单独种类实时行情
	private static List<GeneralProduct> parseJSONSingleProducts(InputStream xmlStream) throws Exception {
		// The reply holds one quote object. It is wrapped in a one-element list so callers can
		// handle it like the multi-quote results.
		List<GeneralProduct> gps = new ArrayList<>();

		byte[] data = StreamTool.read(xmlStream);
		String json = new String(data, "UTF-8");
		JSONObject jsonObject = JSONObjectInstrumentation.init(json);
		String code = jsonObject.getString("Code");
		String quoteTime = jsonObject.getString("QuoteTime");
		String last = jsonObject.getString("Last");
		String open = jsonObject.getString("Open");
		String high = jsonObject.getString("High");
		String low = jsonObject.getString("Low");
		String lastClose = jsonObject.getString("LastClose");
		String buy = jsonObject.getString("Buy");
		String sell = jsonObject.getString("Sell");
		GeneralProduct generalProduct = new GeneralProduct(code, quoteTime, last, open, high, low, lastClose, buy,
				sell);

		// Here the LastSettle test runs on the raw response text rather than on a serialized
		// object; the reply holds only one object, so the result is the same.
		if (json.contains("LastSettle")) {
			generalProduct.setLastSettle(jsonObject.getString("LastSettle"));
		}

		gps.add(generalProduct);

		return gps;
	}

	/**
	 * Joins all lines with their line terminators removed, so "a\nb" becomes "ab" and an empty
	 * stream gives "". The reader uses the platform default charset, unlike the UTF-8 decoding
	 * used elsewhere in this class.
	 */
	public static String getResult(InputStream xmlStream) throws IOException {
		StringBuilder sBuilder = new StringBuilder();
		BufferedReader bReader = new BufferedReader(new InputStreamReader(xmlStream));
		String line = bReader.readLine();
		while (line != null) {
			sBuilder.append(line);
			line = bReader.readLine();
		}
		return sBuilder.toString();
	}

	// 用户登录
	public static User parseUserJson(InputStream xmlStream) throws Exception {

		byte[] data = StreamTool.read(xmlStream);
		String json = new String(data, "UTF-8");
		Log.d("info", "json>> " + json + "  length>> " + json.length());
		User user = null;
		// The body length decides the outcome. A body longer than 10 characters is parsed as a
		// profile object; a shorter one, such as "101" (length 3), is treated as an error code.
		if (json.length() > 10) {

			JSONObject jsonObject = JSONObjectInstrumentation.init(json);
			// resultCode is reset before the fields are read. If one of the getString calls then
			// throws, resultCode already says "100" even though no user is returned.
			resultCode = "100";
			String id = jsonObject.getString("id");
			String type = jsonObject.getString("type");
			String username = jsonObject.getString("username");
			String truename = jsonObject.getString("truename");

			String headurl = jsonObject.getString("headurl");
			String midurl = jsonObject.getString("midurl");
			String bigurl = jsonObject.getString("bigurl");

			String telephone = jsonObject.getString("telephone");
			String nickname = jsonObject.getString("nickname");
			String isexpert = jsonObject.getString("isexpert");

			String agencyid = jsonObject.getString("agencyid");
			String expertnumber = jsonObject.getString("expertnumber");

			String fun = jsonObject.getString("fun");
			String adeptProduct = jsonObject.getString("adeptProduct");
			String exchangeHabit = jsonObject.getString("exchangeHabit");
			String risk = jsonObject.getString("risk");
			String expertid = jsonObject.getString("expertid");
			String roomstores = jsonObject.getString("roomstores");

			// The literal "1" is passed ahead of the parsed fields. The rest follow the order in
			// which they were read.
			user = new User("1", id, type, username, 
					truename, headurl, midurl, bigurl, 
					telephone, nickname, isexpert, agencyid,
					expertnumber, fun, adeptProduct, exchangeHabit, risk,
					expertid, roomstores);

		} else {
			// 短响应即为错误码
			resultCode = json;
			user = new User(json);
		}

		return user;
	}

	/**
	 * 公司信息解析（地址、电话、网址）
	 * 
	 * @param xmlStream
	 */
	public static List<String> parseJsonAboutCompy(InputStream xmlStream) throws Exception {
		byte[] data = StreamTool.read(xmlStream);
		String json = new String(data, "UTF-8");
		// Stays null when the body is 10 characters or fewer. Otherwise the list always holds
		// three entries at fixed positions: address at 0, phone at 1, website at 2.
		List<String> lists = null;

		if (json.length() > 10) {
			lists = new ArrayList<>();
			JSONObject jsonObject = JSONObjectInstrumentation.init(json);
			lists.add(jsonObject.getString("address"));
			lists.add(jsonObject.getString("phone"));
			lists.add(jsonObject.getString("website"));
		}
		return lists;
	}

	/**
	 * 用户MT查询
	 * 
	 * @param xmlStream
	 * @return
	 * @throws Exception
	 */
	public static MoniUserInfo parseMoniUserInfoJson(InputStream xmlStream) throws Exception {
		byte[] data = StreamTool.read(xmlStream);
		String json = new String(data, "UTF-8");
		Log.d("info", "json>> " + json + "  length>> " + json.length());
		// Null for a body of 10 characters or fewer. Otherwise all seven keys must be present, or
		// getString throws.
		MoniUserInfo moniUserInfo = null;
		if (json.length() > 10) {

			JSONObject jsonObject = JSONObjectInstrumentation.init(json);

			String result = jsonObject.getString("result");
			String balance = jsonObject.getString("balance");
			String freemargin = jsonObject.getString("freemargin");
			String floatingprofit = jsonObject.getString("floatingprofit");
			String riskratio = jsonObject.getString("riskratio");
			String totalamount = jsonObject.getString("totalamount");
			String usedmargin = jsonObject.getString("usedmargin");
			moniUserInfo = new MoniUserInfo(result, balance, freemargin, floatingprofit, riskratio, totalamount,
					usedmargin);
		}
		return moniUserInfo;
	}

	/**
	 * 系统跟单申请
	 * 
	 * @param xmlStream
	 * @return
	 * @throws Exception
	 */
	public static ApplyFollow parseApplyFollowJson(InputStream xmlStream) throws Exception {
		byte[] data = StreamTool.read(xmlStream);
		String json = new String(data, "UTF-8");
		Log.d("info", "json>> " + json + "  length>> " + json.length());
		// Both values are passed on as strings exactly as the server sent them; no conversion to
		// boolean or number is done here.
		ApplyFollow applyFollow = null;
		if (json.length() > 10) {

			JSONObject jsonObject = JSONObjectInstrumentation.init(json);

			String isError = jsonObject.getString("isError");
			String result = jsonObject.getString("result");
			applyFollow = new ApplyFollow(isError, result);
		}
		return applyFollow;
	}

	/**
	 * 发表新闻评论，返回服务器结果
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String getSendMsgResult(String nid, String uid, String type, String content, String time)
			throws Exception {
		// The endpoint is built from the application's base URL plus a fixed path. The five values
		// are sent as a UTF-8 form body under the server's parameter names.
		String path = AserApp.getInstance(null).getUrl() + "wes/news/setNewsComment.do";
		HttpPost httpPost = new HttpPost(path);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("newsID", nid));
		params.add(new BasicNameValuePair("userID", uid));// 第一个为参数名
		params.add(new BasicNameValuePair("modelType", type));
		params.add(new BasicNameValuePair("commentContent", content));
		params.add(new BasicNameValuePair("time", time));
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

		// 超时设置
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Both the connect timeout and the wait for data are 10 seconds, unlike the 3-second
		// connect-only limit used by the quote getters.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);// 设置请求超时10秒
		HttpConnectionParams.setSoTimeout(httpParameters, 10000); // 设置等待数据超时10秒
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		// The nested finally blocks close the response stream first and then shut down this call's
		// own client, even when reading fails. Each call creates a new client, so the shutdown
		// releases only that call's connections.
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);

			InputStream is = httpResponse.getEntity().getContent();
			try {
				byte[] data = StreamTool.read(is);
				// The raw response text is returned unparsed; the caller interprets the server's
				// reply.
				String result = new String(data, "UTF-8");
				return result;
			} finally {
				is.close();
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * VHall直播间列表解析
	 * 
	 * @param xmlStream
	 * @return
	 * @throws Exception
	 */
	public static List<LiveRoom> getVHallLiveRooms(InputStream xmlStream) throws Exception {
		byte[] data = StreamTool.read(xmlStream);
		String json = new String(data, "UTF-8");
		// Stays null when the body is 10 characters or fewer, and also when the array is empty. An
		// empty room list therefore gives null, not an empty list.
		List<LiveRoom> lists = null;
		if (json.length() > 10) {
			JSONObject jsonMain = JSONObjectInstrumentation.init(json);
			// The "data" value is fetched as text and then parsed again as an array. This works
			// because getString returns the array in its serialized form.
			String jsonData = jsonMain.getString("data");
			JSONArray array = JSONArrayInstrumentation.init(jsonData);
			if (array != null && array.length() > 0) {
				lists = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					LiveRoom room = new LiveRoom();
					room.setId(obj.getString("id"));
					room.setOid(obj.getString("oid"));
					room.setPid(obj.getString("pid"));
					room.setSubject(obj.getString("subject"));
					room.setStarttime(obj.getString("starttime"));
					room.setEndtime(obj.getString("endtime"));
					room.setPwd(obj.getString("pwd"));
					// The JSON key "description" feeds setDesp. Every key in this block is
					// required, and one missing key aborts the whole list.
					room.setDesp(obj.getString("description"));
					room.setStatus(obj.getString("status"));
					room.setHostname(obj.getString("hostname"));

					lists.add(room);
				}
			}
		}
		return lists;
	}

	/**
	 * 获取公告
	 * 
	 * @param jsonStream
	 * @return
	 * @throws Exception
	 */
	public static List<Pushcontent> getMemberNoticeList(InputStream jsonStream) throws Exception {
		byte[] data = StreamTool.read(jsonStream);
		String json = new String(data, "UTF-8");
		List<Pushcontent> lists = null;
		// The threshold here is 50 characters rather than 10, so a very short array counts as no
		// notices and returns null.
		if (json.length() > 50) {
			JSONArray array = JSONArrayInstrumentation.init(json);
			if (array != null && array.length() > 0) {
				lists = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsObj = array.getJSONObject(i);
					Pushcontent obj = new Pushcontent();
					obj.setId(jsObj.getString("id"));
					obj.setTitle(jsObj.getString("title"));
					obj.setSummary(jsObj.getString("summary"));
					obj.setCreatedate(jsObj.getString("createdate"));
					obj.setType(jsObj.getString("type"));
					// The snake-case key "organ_id" maps to setOrganId. The list items carry no
					// content field, which only the detail parser below reads.
					obj.setOrganId(jsObj.getString("organ_id"));

					lists.add(obj);
				}
			}
		}
		return lists;
	}

	/**
	 * 获取公告详情
	 * 
	 * @param jsonStream
	 * @return
	 * @throws Exception
	 */
	public static Pushcontent getMemberNoticeDetial(InputStream jsonStream) throws Exception {
		byte[] data = StreamTool.read(jsonStream);
		String json = new String(data, "UTF-8");
		Pushcontent obj = null;
		// Same 50-character threshold as the list parser. The detail parser also reads "content",
		// so a reply without it throws instead of returning a partial notice.
		if (json.length() > 50) {

			JSONObject jsObj = JSONObjectInstrumentation.init(json);
			obj = new Pushcontent();
			obj.setId(jsObj.getString("id"));
			obj.setTitle(jsObj.getString("title"));
			obj.setSummary(jsObj.getString("summary"));
			obj.setContent(jsObj.getString("content"));
			obj.setCreatedate(jsObj.getString("createdate"));
			obj.setType(jsObj.getString("type"));
			obj.setOrganId(jsObj.getString("organ_id"));
		}
		return obj;
	}

}
