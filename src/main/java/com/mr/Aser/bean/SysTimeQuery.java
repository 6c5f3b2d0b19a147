/*
 * Bundles one status reply: time and date strings, counters and a list of TradeInfo records, built
 * either empty or all at once through the ten-argument constructor. Nothing is parsed or checked,
 * and traderCount is stored apart from tradeList, so the two agree only if whoever fills the
 * object makes them agree.
 */
package com.mr.Aser.bean;

import java.util.List;

/**
 * @ClassName: SysTimeQuery 
 * @Description: 系统当前时间 
 */
public class SysTimeQuery {
	
	/**
	 * 当前时间
	 */
	private String currentTime;
	/**
	 * 当前服务器日期
	 */
	private String currentDate;
	/**
	 * 组合平仓押金金额（元）
	 */
	private String tv_U;					//组合平仓押金金额（元）
	/**
	 * 数据库此条ID
	 */
	private String lastId;					//数据库此条ID
	/**
	 * 是否新
	 */
	private int newTrader;					//是否新（0,不新；1,新）
	/**
	 * 返回的交易当中的交易个数
	 */
	private int traderCount;
	/**
	 * 交易记录
	 */
	private List<TradeInfo> tradeList;
	/**
	 * 返回与客户端最后获取时间相差的小时数
	 */
	private String day;
	/**
	 * 系统状态
	 */
	private String sysState;
	/**
	 * 系统版本更新 (0 无 1 有)
	 */
	private String update;							//更新

	/**
	 * Leaves every String and the list null and both int fields 0, so newTrader reads as 0 until
	 * it is set.
	 */
	public SysTimeQuery() {
		super();
	}
	
	
	/**
	 * Arguments must follow this order, and seven of the ten are Strings while newTrader and
	 * traderCount are adjacent ints, so swapped values compile without error.
	 */
	public SysTimeQuery(String currentTime, String currentDate, String tv_U,
			String lastId, int newTrader, int traderCount,
			List<TradeInfo> tradeList, String day, String sysState,
			String update) {
		super();
		this.currentTime = currentTime;
		this.currentDate = currentDate;
		this.tv_U = tv_U;
		this.lastId = lastId;
		this.newTrader = newTrader;
		this.traderCount = traderCount;
		this.tradeList = tradeList;
		this.day = day;
		this.sysState = sysState;
		this.update = update;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public String getTv_U() {
		return tv_U;
	}

	public void setTv_U(String tv_U) {
		this.tv_U = tv_U;
	}

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	public int getNewTrader() {
		return newTrader;
	}

	public void setNewTrader(int newTrader) {
		this.newTrader = newTrader;
	}

	public int getTraderCount() {
		return traderCount;
	}

	public void setTraderCount(int traderCount) {
		this.traderCount = traderCount;
	}

	public List<TradeInfo> getTradeList() {
		return tradeList;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list appear through
	 * getTradeList.
	 */
	public void setTradeList(List<TradeInfo> tradeList) {
		this.tradeList = tradeList;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getSysState() {
		return sysState;
	}

	public void setSysState(String sysState) {
		this.sysState = sysState;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}
	
	

}
