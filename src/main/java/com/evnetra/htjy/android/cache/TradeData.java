package com.evnetra.htjy.android.cache;

import android.app.Activity;

import com.evnetra.htjy.android.activity.trade.htny.BankListBean;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.trade.adapter.Account;
import com.evnetra.htjy.android.trade.adapter.BalanceInfo;
import com.evnetra.htjy.android.trade.adapter.ReportRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

/**
 * The session's goods, holdings, funds and banks as the trade server reports them (account_query,
 * see load), with the live quotes of the goods from the quote cache. The trade screens read it
 * under several names: by goods code (maps), by position (lists) or both (KeyedList).
 */
public class TradeData {
	private final QuoteCache quoteCache;
	private final KeyedList names = new KeyedList();
	private final KeyedList codes = new KeyedList();
	private final HashMap<String, ArrayList<String>> params = new HashMap<String, ArrayList<String>>();
	private final HashMap<String, HashMap<String, String>> rights = new HashMap<String, HashMap<String, String>>();
	private final HashMap<String, Integer> types = new HashMap<String, Integer>();
	private ArrayList<BalanceInfo> holdList = new ArrayList<BalanceInfo>();
	private ArrayList<ReportRecord> reports = new ArrayList<ReportRecord>();
	private ArrayList<String> accountValues = new ArrayList<String>();
	private ArrayList<String> accountInfoRows = new ArrayList<String>();
	private ArrayList<String> sortedCodes = new ArrayList<String>();
	private final ArrayList<String> typeNames = new ArrayList<String>();
	private final ArrayList<String> typeCodes = new ArrayList<String>();
	private final ArrayList<Account> accounts = new ArrayList<Account>();
	private ArrayList<BankListBean> bankList = new ArrayList<BankListBean>();
	private ArrayList<String> bankNames = new ArrayList<String>();
	private ArrayList<String> bankIds = new ArrayList<String>();
	private ArrayList<String> ipis = new ArrayList<String>();
	private ArrayList<String> opis = new ArrayList<String>();
	private ArrayList<String> bbis = new ArrayList<String>();
	private ArrayList<String> periods = new ArrayList<String>();
	/** Per-session trade switches of the goods screens, e.g. "ss". */
	public final HashMap<String, String> tradeState = new HashMap<String, String>();
	private String reservedFunds = "0";
	private String frozenFunds = "0";
	private String accountNo;
	private long sessionId;
	private String privateKey = "";
	private String companyId = "";
	private int status;
	private long serverTime;
	private String activeCode = "";
	private String lastMessage;

	public TradeData(QuoteCache quoteCache) {
		this.quoteCache = quoteCache;
	}

	/**
	 * Takes an account_query reply's REP: GOODS [{CODE, NAME, TYPE (2, 5 take, 4 listing), PARAMS
	 * [...], RIGHTS {...}}], HOLD [{CODE, NAME, QTY, AVAILABLE, FROZEN, MARGIN, PRICE}], DETAIL
	 * [{ID, CODE, BS 购入/售出, QTY, PRICE}], VALUES [...], ROWS [...], RESERVED, FROZEN, STA,
	 * ACCOUNT_NO, CO_I, TYPES [{CODE, NAME}], ACCOUNTS [{ACCOUNT_NO, NAME, AVAILABLE}]. Refreshes
	 * run one at a time and overwrite the session's goods in place, so a screen reading them
	 * meanwhile never finds them empty.
	 */
	public synchronized void load(JSONObject rep) throws Exception {
		HashMap<String, String> codeNames = new HashMap<String, String>();
		Vector<String> allNames = new Vector<String>();
		JSONArray goods = rep.getJSONArray("GOODS");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			String code = g.getString("CODE");
			String name = g.getString("NAME");
			names.put(code, name);
			codes.put(name, code);
			codes.put(code, code);
			codeNames.put(name, code);
			allNames.add(name);
			types.put(code, g.getInt("TYPE"));
			params.put(code, strings(g.getJSONArray("PARAMS")));
			HashMap<String, String> r = new HashMap<String, String>();
			JSONObject jr = g.optJSONObject("RIGHTS");
			for (int k = 0; jr != null && jr.names() != null && k < jr.names().length(); k++) {
				r.put(jr.names().getString(k), jr.getString(jr.names().getString(k)));
			}
			rights.put(code, r);
		}
		quoteCache.setAllCodes(allNames);
		quoteCache.setCodeNames(codeNames);
		quoteCache.setRowsByCode(params);
		holdList = parseHolds(rep.optJSONArray("HOLD"));
		quoteCache.setEntries(holdList);
		reports = parseReports(rep.optJSONArray("DETAIL"));
		accountValues = strings(rep.getJSONArray("VALUES"));
		accountInfoRows = strings(rep.optJSONArray("ROWS"));
		reservedFunds = rep.optString("RESERVED", "0");
		frozenFunds = rep.optString("FROZEN", "0");
		status = rep.optInt("STA", status);
		accountNo = rep.optString("ACCOUNT_NO", accountNo);
		privateKey = rep.optString("PRIVATE_KEY", privateKey);
		companyId = rep.optString("CO_I", companyId);
		typeNames.clear();
		typeCodes.clear();
		JSONArray t = rep.optJSONArray("TYPES");
		for (int i = 0; t != null && i < t.length(); i++) {
			typeCodes.add(t.getJSONObject(i).getString("CODE"));
			typeNames.add(t.getJSONObject(i).getString("NAME"));
		}
		accounts.clear();
		JSONArray a = rep.optJSONArray("ACCOUNTS");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			accounts.add(new Account(o.getString("ACCOUNT_NO"), o.getString("NAME"), o.getString("AVAILABLE")));
		}
	}

	/**
	 * Holdings by goods and side: CODE, NAME, BS (购入 or 售出), QTY, FROZEN (listed to close), MARGIN
	 * and PRICE (the average); the screens read the side as available, the quantity as frozen and
	 * the frozen quantity as total.
	 */
	public ArrayList<BalanceInfo> parseHolds(JSONArray rows) throws Exception {
		ArrayList<BalanceInfo> list = new ArrayList<BalanceInfo>();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject h = rows.getJSONObject(i);
			BalanceInfo b = new BalanceInfo();
			b.setId(h.getString("CODE"));
			b.setName(h.getString("NAME"));
			b.setAvailable(h.getString("BS"));
			b.setBalance(h.getString("QTY"));
			b.setFrozen(h.getString("QTY"));
			b.setTotal(h.getString("FROZEN"));
			b.setMargin(h.getString("MARGIN"));
			b.setMarketValue(h.getString("PRICE"));
			list.add(b);
		}
		return list;
	}

	/** The rows of a reply's RESULTLIST.REC [[...], ...]; empty when there is none. */
	public static ArrayList<ArrayList<String>> rows(JSONObject rep) throws Exception {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		JSONObject list = rep.optJSONObject("RESULTLIST");
		JSONArray rec = list == null ? null : list.optJSONArray("REC");
		for (int i = 0; rec != null && i < rec.length(); i++) {
			rows.add(strings(rec.getJSONArray(i)));
		}
		return rows;
	}

	/** Hold detail rows: ID, CODE, NAME, BS (购入 or 售出), QTY and PRICE (the open price). */
	public ArrayList<ReportRecord> parseReports(JSONArray rows) throws Exception {
		ArrayList<ReportRecord> list = new ArrayList<ReportRecord>();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			JSONObject d = rows.getJSONObject(i);
			ReportRecord r = new ReportRecord();
			r.setReportId(d.getString("ID"));
			r.setSymbol(d.getString("ID"));
			r.setName(d.getString("CODE"));
			r.setReportType(d.getString("NAME"));
			r.setPrice(d.getString("BS"));
			r.setDirection(d.getString("BS"));
			r.setAmount(d.getString("QTY"));
			r.setQuantity(d.getString("QTY"));
			r.setProfit(d.getString("PRICE"));
			list.add(r);
		}
		return list;
	}

	private static ArrayList<String> strings(JSONArray array) throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getString(i));
		}
		return list;
	}

	// ---- goods, by code and by position ----

	public KeyedList getStuffNames() { return names; }
	public KeyedList getCommodityNames() { return names; }
	public KeyedList getGoodsNames() { return names; }
	public KeyedList getNamesByCode() { return names; }
	public KeyedList getNameByCode() { return names; }
	public KeyedList getCodeNameMap() { return names; }
	public KeyedList getStuffNameByCode() { return names; }
	public KeyedList getStuffIds() { return names; }
	public KeyedList getStuffCodes() { return codes; }
	public KeyedList getCommodityCodes() { return codes; }
	public KeyedList getStuffKeys() { return codes; }
	public KeyedList getCodesByName() { return codes; }
	public KeyedList getCodeByName() { return codes; }
	public KeyedList getNameCodeMap() { return codes; }
	public KeyedList getStuffCodeByName() { return codes; }
	public KeyedList getStuffCodeMap() { return codes; }
	public Vector<String> getHoldingCodes() { return codes; }

	/** Goods parameter rows: 1 quote unit, 2 total quantity, 10 and 11 quantity range, 12 tick, 19 fee rate, 21 decimals. */
	public HashMap<String, ArrayList<String>> getStuffParams() { return params; }
	public HashMap<String, ArrayList<String>> getStuffInfoMap() { return params; }
	public HashMap<String, ArrayList<String>> getStuffInfo() { return params; }
	public HashMap<String, ArrayList<String>> getCommodityParams() { return params; }
	public HashMap<String, ArrayList<String>> getCommodityInfo() { return params; }
	public HashMap<String, ArrayList<String>> getCommodityInfos() { return params; }
	public HashMap<String, ArrayList<String>> getQuoteDetails() { return params; }
	public HashMap<String, ArrayList<String>> getContractInfo() { return params; }

	/** Trade rights of the goods, e.g. B_O_P; "0" is denied. */
	public HashMap<String, HashMap<String, String>> getTradeRights() { return rights; }
	public HashMap<String, HashMap<String, String>> getStuffRightMap() { return rights; }
	public HashMap<String, HashMap<String, String>> getStuffRights() { return rights; }
	public HashMap<String, HashMap<String, String>> getPermissions() { return rights; }
	public HashMap<String, HashMap<String, String>> getStuffPermissions() { return rights; }

	/** Trade type of the goods: 2 and 5 take at market price, 4 listing; 0 unknown. */
	public int getTradeType(String code) { return types.containsKey(code) ? types.get(code) : 0; }
	public int getCommodityType(String code) { return getTradeType(code); }
	public int getStuffStyle(String code) { return getTradeType(code); }
	public int getTradeStatus(String code) { return getTradeType(code); }
	public int getTradeMode(String code) { return getTradeType(code); }
	public int getHoldType(String code) { return getTradeType(code); }
	public int getStuffStatus(String code) { return getTradeType(code); }

	/** Live quotes by goods code: buy, sell, new, max, min, time. */
	public HashMap<String, HashMap<String, String>> getQuotes() { return quoteCache.loadQuotes(); }
	public HashMap<String, HashMap<String, String>> getQuoteMap() { return getQuotes(); }
	public HashMap<String, HashMap<String, String>> getPriceMap() { return getQuotes(); }
	public HashMap<String, HashMap<String, String>> getOrderPrices() { return getQuotes(); }
	public HashMap<String, HashMap<String, String>> getStuffPrices() { return getQuotes(); }

	public void sortCodes() {
		sortedCodes = new ArrayList<String>(codes);
		for (int i = sortedCodes.size() - 1; i >= 0; i--) {
			if (names.get(sortedCodes.get(i)) == null) {
				sortedCodes.remove(i);
			}
		}
		Collections.sort(sortedCodes);
	}

	public ArrayList<String> getSortedCodes() { return sortedCodes; }
	public void setActiveCode(String code) { activeCode = code; }
	public void setAppointStuffCode(String code) { activeCode = code; }
	public void setCurrentCode(String code) { activeCode = code; }

	// ---- holdings ----

	public ArrayList<BalanceInfo> getHoldList() { return holdList; }
	public void setHoldList(ArrayList<BalanceInfo> holdList) { this.holdList = holdList; }
	public ArrayList<BalanceInfo> getHoldTotals() { return holdList; }
	public ArrayList<BalanceInfo> getBalances() { return holdList; }
	public ArrayList<BalanceInfo> getBalanceInfos() { return holdList; }
	public int getFrozenQuantity(String code) { return quoteCache.sumQuantity(code); }
	public int getSoldQuantity(String code) { return quoteCache.netHolding(code); }

	public Vector<String> getAccountCodes() {
		Vector<String> held = new Vector<String>();
		for (BalanceInfo b : holdList) {
			if (!held.contains(b.getId())) {
				held.add(b.getId());
			}
		}
		return held;
	}

	public ArrayList<ReportRecord> getReports() { return reports; }

	/** Asks the trade server for the hold details again (hold_detail_query) and keeps them. */
	public void queryHoldDetail(String key, String account, String account2, int page, int timeout, Activity activity) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if ("成功".equals(queryHoldDetailWithResult(key, account, account2, page, timeout, map, activity))) {
			parseHoldDetail(map, activity.getClass());
		}
	}

	/** Fills map with "RESOUCE" (the hold details) and "recordcount"; returns "成功" or the server's message. */
	public String queryHoldDetailWithResult(String key, String account, String account2, int count, int timeout,
			HashMap<String, Object> map, Activity activity) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("RECCNT", String.valueOf(count));
		HashMap<String, Object> result = new QuoteHelper(activity).call("hold_detail_query", p);
		if (!(Boolean) result.get("result")) {
			return (String) result.get("message");
		}
		try {
			ArrayList<ReportRecord> list = parseReports(((JSONObject) result.get("REP")).getJSONArray("DETAIL"));
			map.put("RESOUCE", list);
			map.put("recordcount", list.size());
			return "成功";
		} catch (Exception e) {
			return "返回协议解析出错";
		}
	}

	@SuppressWarnings("unchecked")
	public void parseHoldDetail(HashMap<String, Object> map, Class<?> screen) {
		reports = (ArrayList<ReportRecord>) map.get("RESOUCE");
	}

	/** Cancels an order (order_cancel); returns the server's retcode, "0" being done. */
	public String cancelOrder(String orderCode, String key, String account, String orgNo, String product, Activity activity) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("ORDER_NO", orderCode);
		HashMap<String, Object> result = new QuoteHelper(activity).call("order_cancel", p);
		lastMessage = (String) result.get("message");
		return (Boolean) result.get("result") ? "0" : String.valueOf(result.get("rcode"));
	}

	/** Logs a refused request's message; "0" is success. */
	public void handleResult(String result, Class<?> screen) {
		if (!"0".equals(result)) {
			android.util.Log.i(screen.getSimpleName(), lastMessage == null ? result : lastMessage);
		}
	}

	// ---- funds ----

	public ArrayList<String> getAccountValues() { return accountValues; }
	public ArrayList<String> getAccountInfoRows() { return accountInfoRows; }
	public String getReservedFunds() { return reservedFunds; }
	public String getFrozenFunds() { return frozenFunds; }
	public String getAccountNo() { return accountNo; }
	/** The numeric session id the bank calls carry; 0 for none. */
	public long getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId != null && sessionId.matches("\\d{1,18}") ? Long.parseLong(sessionId) : 0;
	}
	public String privateKey() { return privateKey; }
	public ArrayList<Account> getAccounts() { return accounts; }

	// ---- market state and time ----

	/** 0 waiting for the open ... 7 preparing settlement; 0, 1 and 3 have no live figures. */
	public int getMarketState() { return status; }
	public int getMarketStatus() { return status; }
	public int getHeartState() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getCompanyId() { return companyId; }
	public void setServerTime(long serverTime) { this.serverTime = serverTime; }

	// ---- deal query types ----

	public ArrayList<String> getTypeNames() { return typeNames; }
	public ArrayList<String> getTypeCodes() { return typeCodes; }

	// ---- banks (money_userinfo_query) ----

	public void setBankNames(ArrayList<String> bankNames) { this.bankNames = bankNames; }
	/** The bank ids; each is also the account its bank knows the trader by (getBankList). */
	public void setBankIds(ArrayList<String> bankIds) {
		this.bankIds = bankIds;
		bankList = new ArrayList<BankListBean>();
		for (String id : bankIds) {
			bankList.add(new BankListBean(id));
		}
	}
	public void setIpis(ArrayList<String> ipis) { this.ipis = ipis; }
	public void setOpis(ArrayList<String> opis) { this.opis = opis; }
	public void setBbis(ArrayList<String> bbis) { this.bbis = bbis; }
	public void setPeriods(ArrayList<String> periods) { this.periods = periods; }
	public ArrayList<String> getBankNames() { return bankNames; }
	public ArrayList<String> getBankCodes() { return bankIds; }
	public ArrayList<String> getBankAccountCodes() { return bankIds; }
	public ArrayList<String> getBankOperateCodes() { return bankIds; }
	public ArrayList<String> getInLabels() { return ipis; }
	public ArrayList<String> getOutLabels() { return opis; }
	public ArrayList<String> getBalancePasswordTypes() { return bbis; }
	public ArrayList<String> getVisibleTimeRanges() { return periods; }
	public ArrayList<String> getOperableTimes() { return periods; }
	public ArrayList<BankListBean> getBankList() { return bankList; }
}
