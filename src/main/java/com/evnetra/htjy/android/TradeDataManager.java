/*
 * Process-wide singleton tied to a Context. On creation it fills a MarketDataHolder with a fixed
 * tree: one market config, one environment, three link groups, and a holder with one link list. It
 * also pushes link addresses and market settings saved in PreferenceStore into WGTradeSdk. Screens
 * reach the session CacheManager through getTradeCallback or its aliases and look up specs and
 * quotes held by dataStore. Query methods build parameter maps, call QuoteHelper, NoticeQuery or
 * DataRequest, and wrap each reply in a TradeResult.
 */
package com.evnetra.htjy.android;

import android.content.Context;
import android.util.Log;

import com.evnetra.htjy.android.activity.trade.htny.PublicInfoDetail;
import com.evnetra.htjy.android.activity.trade.htny.TradeResult;
import com.evnetra.htjy.android.cache.CacheManager;
import com.evnetra.htjy.android.cache.TradeData;
import com.evnetra.htjy.android.model.EnvInfo;
import com.evnetra.htjy.android.model.LinkGroup;
import com.evnetra.htjy.android.model.LinkGroupHolder;
import com.evnetra.htjy.android.model.LinkList;
import com.evnetra.htjy.android.model.MarketConfig;
import com.evnetra.htjy.android.model.MarketDataHolder;
import com.evnetra.htjy.android.model.MarketRoot;
import com.evnetra.htjy.android.model.ProductSpec;
import com.evnetra.htjy.android.model.QuoteInfo;
import com.evnetra.htjy.android.fund.request.LogoffHelper;
import com.evnetra.htjy.android.fund.request.NoticeQuery;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.util.PreferenceStore;
import com.pridevan.android.api.WGTradeSdk;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeDataManager {
	private static TradeDataManager instance;

	private Context context;// Application Context
	private CacheManager tradeCallback;// 登录后的反馈信息集合
	private MarketData dataStore;// 保存部分行情数据
	private MarketDataHolder marketData;// 行情数据集合
	public boolean ready;

	/**
	 * Leaves context null; getInstance treats an instance with no context as absent and replaces
	 * it.
	 */
	public TradeDataManager() {
	}

	public TradeDataManager(Context context) {
		this.context = context;
	}

	public static TradeDataManager getInstance(Context context) {
		// Once built, later calls return the same instance and keep its first context, even when a
		// different context is passed.
		if (null == instance || null == instance.context) {
			Log.i("doit", "new MyApplicatio");
			instance = new TradeDataManager(context);
			// Must run after the constructor, because it reads preferences through the stored
			// context.
			instance.initMarketData();// 初始化行情数据
		}

		return instance;
	}

	private void initMarketData() {
		dataStore = new MarketData();
		marketData = new MarketDataHolder();

		// ====================================假数据====================================//
		MarketRoot root = new MarketRoot();
		marketData.setRoot(root);

		// config
		MarketConfig config = new MarketConfig();
		// The environment's market id at 330 is set to the same 6010, which ties it to this
		// config.
		config.setId(6010);
		config.setName("");
		config.setKind(1);
		config.setCode("");
		List<MarketConfig> configs = new ArrayList<MarketConfig>();
		configs.add(config);
		root.setConfigs(configs);

		// env
		EnvInfo env = new EnvInfo();
		// env set
		List<EnvInfo> envs = new ArrayList<EnvInfo>();
		envs.add(env);
		config.setEnvs(envs);
		env.setId(1);
		env.setType(1);
		env.setName("");
		env.setCode("");
		env.setMarketId(6010);
		// linkgroup
		LinkGroup lg1 = new LinkGroup();
		lg1.setId(1);
		lg1.setName("交易");
		lg1.setChildren(new ArrayList());
		LinkGroup lg2 = new LinkGroup();
		lg2.setId(2);
		lg2.setName("报表");
		lg2.setChildren(new ArrayList());
		LinkGroup lg3 = new LinkGroup();
		lg3.setId(3);
		lg3.setName("出入金");
		lg3.setChildren(new ArrayList());
		List<LinkGroup> linkGroups = new ArrayList<LinkGroup>();
		linkGroups.add(lg1);
		linkGroups.add(lg2);
		linkGroups.add(lg3);
		env.setGroups(linkGroups);

		// groupholder
		LinkGroupHolder lgh = new LinkGroupHolder();
		lgh.setId(1);
		lgh.setName("行情服务");
		List<LinkGroupHolder> groups = new ArrayList<LinkGroupHolder>();
		groups.add(lgh);

		// linklist
		LinkList linklist = new LinkList();
		linklist.setId(1);
		linklist.setName("行情组");
		List<LinkList> linklists = new ArrayList<LinkList>();
		linklists.add(linklist);
		linklist.setChildren(new ArrayList());
		lgh.setLinkLists(linklists);
		root.setGroups(groups);

		// Each saved value is applied only when present. Empty strings and a market id of 0 are
		// skipped, so a missing key leaves the SDK setting untouched.
		PreferenceStore sp = new PreferenceStore(context, "WGRK_TRADESDK_SP");
		String quoLinkAddress = sp.getString(context, "key_quotation_link", "");
		String dealLinkAddress = sp.getString(context, "key_trade_link", "");
		String marketName = sp.getString(context, "key_market_name", "");
		String env_name = sp.getString(context, "key_env_name", "");
		int marketId = sp.getInt(context, "key_market_id", 0);
		if (quoLinkAddress != null && !"".equals(quoLinkAddress)) {
			WGTradeSdk.getInstance(context).addQuotationLink(quoLinkAddress);
		}
		if (dealLinkAddress != null && !"".equals(dealLinkAddress)) {
			WGTradeSdk.getInstance(context).addTradeLink(dealLinkAddress);
		}
		if (marketName != null && !"".equals(marketName)) {
			WGTradeSdk.getInstance(context).setMarketName(marketName);
		}
		if (env_name != null && !"".equals(env_name)) {
			WGTradeSdk.getInstance(context).setEnvName(env_name);
		}
		if (marketId != 0) {
			WGTradeSdk.getInstance(context).setMarketId(marketId);
		}

	}

	public boolean isReady() {
		return ready;// 是否已经从服务获取全部行情数据
	}

	/**
	 * With no callback set, this sets an empty (logged-off) one, then logs off and broadcasts.
	 */
	public CacheManager getTradeCallback() {
		// The first call before setTradeCallback creates an empty CacheManager and also logs off
		// and broadcasts. This holds for every alias below that routes here.
		if (tradeCallback == null) {
			tradeCallback = new CacheManager(context);
			new LogoffHelper(context).logoffAndBroadcast();
		}
		return tradeCallback;
	}

	public void setTradeCallback(CacheManager callback) {
		this.tradeCallback = callback;
	}

	public MarketData getDataStore() {
		return dataStore;
	}

	/**
	 * 最新价，和涨幅
	 */
	public QuoteInfo findQuote(int marketId, int exchangeId, String productId) {
		// Returned with "0"/"0" when no spec and quote match, and with "--"/"--" when no quotes
		// have arrived yet.
		QuoteInfo quote=new QuoteInfo();
		// The loop variable is never read, so every pass searches the same data and the first pass
		// decides; an empty link list gives the "0" quote.
		for (LinkList linklist : getMarketData().getRoot().getConfig().getLinkLists()) {
			List<ProductSpec> specs = getDataStore().getDetails();
			List<QuoteInfo> quoInfos = getDataStore().getQuotes();
			if(quoInfos==null){
				quote.setLast("--");
				quote.setChange("--");
				return quote;
			}
			for (int i = 0; i < specs.size(); i++) {
				ProductSpec pro = specs.get(i);
				// Example: a spec with market 6010, exchange 1, code "AG" and id 5 selects the
				// first stored quote whose getId is 5. That element of the stored list is returned
				// itself.
				if (pro.getMarketId() == marketId
						&& pro.getExchangeId() == exchangeId
						&& pro.getCode().equals(productId)) {
					int pid = pro.getId();
					for (int j = 0; j < quoInfos.size(); j++) {
						QuoteInfo quo = quoInfos.get(j);
						if (quo.getId() == pid) {
							return quo;
						}
					}
				}
			}
		}
		quote.setLast("0");
		quote.setChange("0");
		return quote;
	}

	public ProductSpec findQuoteDetail(int marketId, int exchangeId,
			int productId) {
		// Same search as findQuote, but by the spec's numeric id; returns null when nothing
		// matches.
		for (LinkList linklist : getMarketData().getRoot().getConfig()
				.getLinkLists()) {
			List<ProductSpec> specs = getDataStore().getDetails();
			for (int i = 0; i < specs.size(); i++) {
				ProductSpec pro = specs.get(i);
				if (pro.getMarketId() == marketId
						&& pro.getExchangeId() == exchangeId
						&& pro.getId() == productId) {
					return pro;
				}
			}
		}
		return null;
	}

	public MarketDataHolder getMarketData() {
		return marketData;
	}

	/** The session under the names the screens use: all are the trade callback. */
	public CacheManager getSession() { return getTradeCallback(); }
	public CacheManager getTradeSession() { return getTradeCallback(); }
	public CacheManager getStorage() { return getTradeCallback(); }
	public CacheManager getClient() { return getTradeCallback(); }

	public MarketRoot getConfig() { return marketData.getRoot(); }

	public QuoteInfo findQuoteInfo(int marketId, int exchangeId, String productId) {
		return findQuote(marketId, exchangeId, productId);
	}

	/** Null while logged in, else a TradeResult saying so. */
	public Object checkConnected() {
		// A non-null session id counts as logged in and yields null; otherwise a TradeResult
		// carrying the login-prompt message is returned.
		if (getTradeCallback().getUserInfo().getSessionId() != null) {
			return null;
		}
		TradeResult result = new TradeResult();
		result.errorMessage = "请先登录";
		return result;
	}

	/** Deals (deal_query) with the query screen's TYPE, BS, ... parameters; a date of the form yyyy-M-d. */
	public TradeResult runQuery(String date, String[] params) {
		HashMap<String, String> p = new HashMap<String, String>();
		// Parameters are named by position, and nulls become "". Example: {"1", null} gives P0=1,
		// P1="" plus DATE.
		for (int i = 0; i < params.length; i++) {
			p.put("P" + i, params[i] == null ? "" : params[i]);
		}
		p.put("DATE", date);
		return rows(new QuoteHelper(context).call("deal_query", p));
	}

	/** Orders (order_query) from the given offset on. */
	public TradeResult queryEntrust(int entrance, int offset) {
		// entrance is not read; only the offset is sent, as STARTNUM.
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("STARTNUM", String.valueOf(offset));
		return rows(new QuoteHelper(context).call("order_query", p));
	}

	/** The rows of a reply's RESULTLIST.REC [[...], ...], or its message. */
	private TradeResult rows(HashMap<String, Object> reply) {
		TradeResult result = new TradeResult();
		// The reply's result is unboxed, so a reply without that key throws NullPointerException.
		if (!(Boolean) reply.get("result")) {
			result.errorMessage = (String) reply.get("message");
			return result;
		}
		try {
			// Any exception, including a REP that is not a JSONObject, becomes the fixed
			// parse-error message.
			result.data = TradeData.rows((org.json.JSONObject) reply.get("REP"));
		} catch (Exception e) {
			result.errorMessage = "返回协议解析出错";
		}
		return result;
	}

	/** The next page of notices, valid ones when visible. */
	public TradeResult doInfoLoader(Boolean visible, String startTime, String endTime, String startNum) {
		NoticeQuery query = new NoticeQuery(context);
		HashMap<String, Object> map = query.parseNoticeList(query.queryNoticeList(new String[] {
				visible ? "1" : "2", startTime, endTime, "", "", "", startNum }));
		TradeResult result = new TradeResult();
		if ((Boolean) map.get("result")) {
			// The notices are appended to the result's existing data list under the reply key
			// RESOUCE.
			result.data.addAll((List) map.get("RESOUCE"));
		} else {
			result.errorMessage = (String) map.get("message");
		}
		return result;
	}

	/** Opens a valid notice. */
	public TradeResult queryDetail(String noticeId, String type) {
		return openNotice(noticeId, "1", type);
	}

	/** Opens an expired notice. */
	public TradeResult queryEntrust(String noticeId, String type) {
		return openNotice(noticeId, "2", type);
	}

	private TradeResult openNotice(String noticeId, String effective, String type) {
		NoticeQuery query = new NoticeQuery(context);
		HashMap<String, Object> map = query.parseNoticeContent(query.queryNoticeContent(new String[] { noticeId, effective, type }));
		TradeResult result = new TradeResult();
		if ((Boolean) map.get("result")) {
			ArrayList<Object> list = new ArrayList<Object>();
			list.add(map.get("RESOUCE"));
			// The single resource is wrapped in a list and passed as the list extra to
			// PublicInfoDetail. FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
			Intent intent = new Intent(context, PublicInfoDetail.class);
			intent.putExtra("list", list);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result.data = list;
		} else {
			result.errorMessage = (String) map.get("message");
		}
		return result;
	}

	/** Report record types beyond the six of the report screen: funds flow and profit state. */
	public static final int RECORD_TYPE_FH = 6;
	public static final int RECORD_TYPE_YYK = 7;

	/** The dates and page of a report query. */
	public static class QueryParams {
		public String startTime;
		public String endTime;
		/**
		 * Defaults to 0, the page the two-argument queryRecords uses when it is not set.
		 */
		public int pageIndex;

		public QueryParams(String startTime, String endTime) {
			this.startTime = startTime;
			this.endTime = endTime;
		}
	}

	public ArrayList<ArrayList<ArrayList<String>>> queryRecords(int type, QueryParams params) {
		return queryRecords(type, params, params.pageIndex);
	}

	/** The report's tables (report_query): the page of rows only. */
	public ArrayList<ArrayList<ArrayList<String>>> queryRecords(int type, QueryParams params, int page) {
		// Uses the shared DataRequest instance and reads its response after the query. The
		// returned list always holds exactly one table.
		DataRequest request = DataRequest.getInstance(context);
		request.query(type, params.startTime, params.endTime, page);
		ArrayList<ArrayList<ArrayList<String>>> tables = new ArrayList<ArrayList<ArrayList<String>>>();
		tables.add(request.getResponse().getData());
		return tables;
	}

}
