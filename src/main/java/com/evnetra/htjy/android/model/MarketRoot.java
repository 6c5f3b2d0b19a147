package com.evnetra.htjy.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole link configuration: the markets and the quotation services.
 */
public class MarketRoot {
	private List<MarketConfig> configs = new ArrayList<MarketConfig>();
	private List<LinkGroupHolder> groups = new ArrayList<LinkGroupHolder>();

	public List<MarketConfig> getConfigs() { return configs; }
	public List<MarketConfig> getMarkets() { return configs; }
	public void setConfigs(List<MarketConfig> configs) { this.configs = configs; }
	public List<LinkGroupHolder> getQuotationGroups() { return groups; }
	public List<LinkGroupHolder> getLinkGroups() { return groups; }
	public void setGroups(List<LinkGroupHolder> groups) { this.groups = groups; }

	/** The first quotation service. */
	public LinkGroupHolder getConfig() { return groups.get(0); }
	public LinkGroupHolder getLinkGroup() { return groups.get(0); }
	public MarketRoot getMarketSettings() { return this; }

	public EnvInfo findEnv(int exchangeCode, int envCode) {
		for (MarketConfig config : configs) {
			for (EnvInfo env : config.getEnvs()) {
				if (config.getId() == exchangeCode && env.getEnvCode() == envCode) {
					return env;
				}
			}
		}
		return null;
	}

	/** The market id that the servers know the environment by, or -1. */
	public int toTradeId(int exchangeCode, int envCode) {
		EnvInfo env = findEnv(exchangeCode, envCode);
		return env == null ? -1 : env.getMarketId();
	}
}
