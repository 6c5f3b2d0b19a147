package com.evnetra.htjy.android.logic;

import android.content.Context;

import com.evnetra.htjy.android.AppConfig;
import com.evnetra.htjy.android.PriceLogger;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.model.LinkEntry;
import com.evnetra.htjy.android.model.LinkGroupHolder;
import com.evnetra.htjy.android.model.LinkList;
import com.evnetra.htjy.android.model.MarketDataHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChainSelector {
	List<String> chainUrls = new ArrayList<String>();

	List<String> failedChains = new ArrayList<String>();

	public ChainSelector(Context context) {
		this.loadChains(context);
	}
	private void loadChains(Context context){
		TradeDataManager appState = TradeDataManager.getInstance(context);
		MarketDataHolder mdh = appState.getMarketData();
		if(mdh!=null){
			// Only groups of type 1 contribute, and only their first link list. getLinkConfig must
			// not be null once market data exists.
			for(LinkGroupHolder g : mdh.getLinkConfig().getLinkGroups()){
				if(g.getType()==1){
					LinkList links = g.getLinkLists().get(0);
					for(LinkEntry link : links.getEntries()){
						this.chainUrls.add(link.getUrl());
					}
				}
			}
		}

	}

	/**
	 * Always returns the first loaded chain, not the last picked one, and writes it to
	 * AppConfig.currentChainUrl. Returns an empty string when no chains are loaded.
	 */
	public String  currentChain(){
		String result="";
		if(this.chainUrls!=null&&this.chainUrls.size()>0){
			AppConfig.currentChainUrl = this.chainUrls.get(0);
			result= AppConfig.currentChainUrl;
		}
		return result;
	}

	/**
	 * 随机选择一条链, 更新AppConfig中的chainUrl, 返回
	 * */
	public String  pickChain(){
		String pickedUrl = null;
		// The first loaded chain is marked failed on every pick, so it cannot be picked again
		// until clearFailed. Repeated picks add duplicate entries.
		this.markFailed(this.currentChain());
		List<String> pickables = new ArrayList<String>();
		for(String url : this.chainUrls){
			if(!this.failedChains.contains(url)){
				pickables.add(url);
			}
		}
		if(pickables.size()==0){
			// When every chain has failed, this returns null and AppConfig.currentChainUrl keeps
			// the first chain set by currentChain.
			return null;
		}else{
			Random r = new Random();
			int l = pickables.size();
			pickedUrl = pickables.get(r.nextInt(l));
			if(pickedUrl!=null){
				AppConfig.currentChainUrl = pickedUrl;
			}
		}
		return pickedUrl;
	}

	public void markFailed(String chain){
		this.failedChains.add(chain);
		PriceLogger.info("已添加失败链路："+chain);
	}

	public void clearFailed(){
		int count = this.failedChains.size();
		if(count>0){
			PriceLogger.info("清除已失败链路：count = " + count);
			// This swaps in a new list rather than clearing the old one.
			this.failedChains = new ArrayList<String>();
		}
	}
}
