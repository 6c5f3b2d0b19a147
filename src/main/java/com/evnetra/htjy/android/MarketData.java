/*
 * Holds one market snapshot: product specs, raw bytes, protocol info, quotes, commodity groups and
 * a session key, with several getter and setter aliases over the same fields. updatePrices builds
 * a new quote list and swaps it in with one assignment. Each incoming quote takes its code and
 * scale from its matching spec and replaces any stored quote with the same id. The method also
 * keeps per-code current and previous prices, and getLastPrice reads the previous ones.
 * findNameById and updatePrices iterate details, so setDetails must be called before either.
 */
package com.evnetra.htjy.android;

import com.evnetra.htjy.android.model.CommodityGroup;
import com.evnetra.htjy.android.model.ProductSpec;
import com.evnetra.htjy.android.model.ProtocolInfo;
import com.evnetra.htjy.android.model.QuoteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 行情数据
 */
public class MarketData {

	// 为了交易过程中提取合约名称
	private ArrayList<ProductSpec> details;

	/**
	 * 原始数据的数据流
	 */
	private byte[] rawData;

	/**
	 * 会话级的数据
	 */
	private ProtocolInfo session;

	private List<QuoteInfo> quotes;

	private List<CommodityGroup> contracts;

	/**
	 * 根据合约id获取合约名称
	 */
	public String findNameById(int id) {
		// Stays "" when no spec has the id, and the first matching spec wins.
		String name = "";
		for (int i = 0; i < details.size(); i++) {
			if (details.get(i).getId() == id) {
				name = details.get(i).getName();
				break;
			}
		}
		return name;
	}

	public byte[] getRawData() {
		return rawData;
	}

	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

	public ProtocolInfo getSession() {
		return session;
	}

	public void setSession(ProtocolInfo session) {
		this.session = session;
	}

	public ArrayList<ProductSpec> getDetails() {
		return details;
	}

	public void setDetails(ArrayList<ProductSpec> details) {
		this.details = details;
	}

	public List<QuoteInfo> getQuotes() {
		return quotes;
	}

	public void setQuotes(List<QuoteInfo> quotes) {
		this.quotes = quotes;
	}

	public List<CommodityGroup> getContracts() {
		return contracts;
	}

	public void setContracts(List<CommodityGroup> contracts) {
		this.contracts = contracts;
	}

	/** The quote session's 16-byte token. */
	private byte[] sessionKey;
	private final HashMap<String, Double> currentPrices = new HashMap<String, Double>();
	private final HashMap<String, Double> lastPrices = new HashMap<String, Double>();

	public byte[] getSessionKey() { return sessionKey; }
	/**
	 * Stores the token that getSessionKey returns; despite the name it writes sessionKey.
	 */
	public void setSessionId(byte[] sessionKey) { this.sessionKey = sessionKey; }
	public ProtocolInfo getProtocol() { return session; }
	/**
	 * Writes the same session field as setSession, so the two setters and getProtocol/getSession
	 * all share one value.
	 */
	public void setProtocolInfo(ProtocolInfo protocolInfo) { this.session = protocolInfo; }
	/**
	 * Both getGroups and getCommodityGroups return the contracts list itself.
	 */
	public List<CommodityGroup> getGroups() { return contracts; }
	public List<CommodityGroup> getCommodityGroups() { return contracts; }

	/**
	 * Takes a commodity's new prices: each gets its spec's code and scale, replaces the quote of
	 * the same spec, and the price it replaces becomes the code's last price.
	 */
	public synchronized void updatePrices(List<QuoteInfo> items) {
		// Works on a copy, so quotes only changes at the final assignment and a list obtained
		// earlier from getQuotes is left as it was.
		List<QuoteInfo> merged = quotes == null ? new ArrayList<QuoteInfo>() : new ArrayList<QuoteInfo>(quotes);
		for (QuoteInfo item : items) {
			// Every spec whose getSpecId matches is applied, so the last match wins; with no match
			// the item keeps the code and scale it already had.
			for (ProductSpec spec : details) {
				if (spec.getSpecId() == item.getSpecId()) {
					item.setCode(spec.getSpecCode());
					item.setPriceScale(spec.getPrecision());
				}
			}
			// Walks backwards so a removal does not shift indices still to be visited, and every
			// stored quote with the item's getId is removed.
			for (int i = merged.size() - 1; i >= 0; i--) {
				if (merged.get(i).getId() == item.getId()) {
					merged.remove(i);
				}
			}
			merged.add(item);
			// put returns the code's previous current price. Example: code "AG" first at 10.0
			// gives current 10.0 and last 10.0 (no previous). Then 10.5 gives current 10.5 and
			// last 10.0.
			Double current = currentPrices.put(item.getCode(), item.getLastPrice());
			lastPrices.put(item.getCode(), current == null ? item.getLastPrice() : current);
		}
		quotes = merged;
	}

	/** The price before the latest one of the code; the latest itself for a first price, 0 for none. */
	public double getLastPrice(String code) {
		Double price = lastPrices.get(code);
		// A code that has never been updated yields 0.
		return price == null ? 0 : price;
	}

}
