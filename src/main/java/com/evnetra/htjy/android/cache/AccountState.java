package com.evnetra.htjy.android.cache;

import com.evnetra.htjy.android.model.EnvInfo;
import com.evnetra.htjy.android.model.MarketConfig;
import com.evnetra.htjy.android.model.MarketRoot;

/**
 * Which platform (market) and environment the session is logged in to, the names of both taken
 * from the link configuration, and the trade screens' view state.
 */
public class AccountState {
	private final MarketRoot config;
	private int platformId = -1;
	private int environmentId = -1;
	private boolean loggedIn;
	private boolean accountChanged;
	private boolean tradeActive;
	private boolean quoteMode;
	private int expandedPosition = -1;
	private Boolean reversed;

	public AccountState(MarketRoot config) {
		this.config = config;
	}

	public void login(int platformId, int environmentId) {
		this.platformId = platformId;
		this.environmentId = environmentId;
		loggedIn = true;
		accountChanged = true;
	}

	public int getPlatformId() { return platformId; }
	public int getPlatformNumber() { return platformId; }
	public int getCurrentPlatformNumber() { return platformId; }
	public int getEnvironmentId() { return environmentId; }
	public int getEnvirNumber() { return environmentId; }
	public int getCurrentEnvirNumber() { return environmentId; }
	/** The market id the servers know the environment by. */
	public int getServerId() { return config.toTradeId(platformId, environmentId); }
	/** The quotation market and source of the goods: the platform and the environment. */
	public int getCurrency() { return platformId; }
	public int getPriceLenLimit() { return environmentId; }
	public int getGroupIndex() { return platformId; }
	public int getFirmIndex() { return environmentId; }

	public String getPlatformName(int platformId) {
		for (MarketConfig market : config.getConfigs()) {
			if (market.getId() == platformId) {
				return market.getName();
			}
		}
		return "";
	}

	public String getPlatformName() { return getPlatformName(platformId); }

	public String getEnvirName(int platformId, int environmentId) {
		EnvInfo env = config.findEnv(platformId, environmentId);
		return env == null ? "" : env.getName();
	}

	public String getEnvirName(int environmentId) { return getEnvirName(platformId, environmentId); }
	public String getEnvironmentName(int environmentId) { return getEnvirName(platformId, environmentId); }
	public String getName() { return getEnvirName(platformId, environmentId); }
	public String getEnvironmentName() { return getName(); }

	/** "platform environment", e.g. "一带一路实盘". */
	public String getPlatformEnvirName(int platformId, int environmentId) {
		return getPlatformName(platformId) + getEnvirName(platformId, environmentId);
	}

	public void setLoggedIn(boolean loggedIn) { this.loggedIn = loggedIn; }
	public boolean isLoggedIn() { return loggedIn; }
	public void setAccountChanged(boolean accountChanged) { this.accountChanged = accountChanged; }
	public void setTradeActive(boolean tradeActive) { this.tradeActive = tradeActive; }
	public boolean isQuoteMode() { return quoteMode; }
	public int getExpandedPosition() { return expandedPosition; }
	public void setExpandedPosition(int expandedPosition) { this.expandedPosition = expandedPosition; }
	public int getSelectedPosition() { return expandedPosition; }
	public Boolean getReversed() { return reversed; }
	public void setReversed(Boolean reversed) { this.reversed = reversed; }
}
