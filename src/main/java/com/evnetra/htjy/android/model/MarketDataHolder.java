package com.evnetra.htjy.android.model;

import com.evnetra.htjy.android.transport.plain.BinaryHttpSender;

/**
 * Holds the link configuration tree; the trade config, the link config and the code mapping are
 * all views of its root.
 */
public class MarketDataHolder {
	private MarketRoot root;
	private final BinaryHttpSender client = new BinaryHttpSender();

	public MarketRoot getRoot() { return root; }
	public void setRoot(MarketRoot root) { this.root = root; }
	public MarketRoot getMarketRoot() { return root; }
	public MarketRoot getTradeConfig() { return root; }
	public MarketRoot getLinkConfig() { return root; }
	public MarketRoot getCodeMapping() { return root; }

	/** The quotation session: this holder with its HTTP client. */
	public MarketDataHolder getSession() { return this; }
	public BinaryHttpSender getClient() { return client; }
}
