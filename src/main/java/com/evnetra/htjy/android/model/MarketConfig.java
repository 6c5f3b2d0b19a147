package com.evnetra.htjy.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A market (exchange) and its environments. Its kind is its status: 1 is open for login.
 */
public class MarketConfig {
	private int id;
	private String name;
	private String fullName;
	private int kind;
	private String code;
	private int marketId;
	private List<EnvInfo> envs = new ArrayList<EnvInfo>();

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getExchangeCode() { return id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setFullName(String fullName) { this.fullName = fullName; }
	public int getStatus() { return kind; }
	public void setKind(int kind) { this.kind = kind; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public int getMarketId() { return marketId; }
	public void setMarketId(int marketId) { this.marketId = marketId; }
	public List<EnvInfo> getEnvs() { return envs; }
	public List<EnvInfo> getEnvInfos() { return envs; }
	public List<EnvInfo> getEnvList() { return envs; }
	public void setEnvs(List<EnvInfo> envs) { this.envs = envs; }
}
