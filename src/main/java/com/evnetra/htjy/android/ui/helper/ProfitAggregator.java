package com.evnetra.htjy.android.ui.helper;

import android.content.Context;
import android.util.Log;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.trade.adapter.ReportRecord;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Sums floating profit by key, where the key is report type plus direction text. computeOrder
 * hands results to accumulate through the name, action and value fields.
 */
public class ProfitAggregator  {
    HashMap<String,String> totals;
    String name = null;
    String action = null;
    String value = null;
    ArrayList<String> keys;
    private TradeDataManager appState ;
    public ProfitAggregator(Context context){
        this.appState = TradeDataManager.getInstance(context);
    }
    /**
     * (currentPrice - avgPrice) * amount * factor * buyOrSell
     * */
    public String computeProfit(String currentPrice,String avgPrice,String amount,String factor,String buyOrSell){
        // Example: (105 - 100) * 2 * 10 * -1 = -100. A null argument makes parseDouble throw
        // NullPointerException rather than NumberFormatException.
        double profit = (Double.parseDouble(currentPrice) - Double.parseDouble(avgPrice)) *
                Double.parseDouble(amount) * Double.parseDouble(factor) * Double.parseDouble(buyOrSell);
        return String.valueOf(profit);
    }

    /**
     * 按品种和方向汇总浮动盈亏
     * @return totals, 无持仓报表时为null
     * */
    public HashMap<String, String> buildTotals() {
        // keys and totals are reset on every call, so repeated calls start empty.
        this.keys = new ArrayList<String>();
        this.totals = new HashMap<String, String>();
        ArrayList<ReportRecord> reports = this.appState.getTradeCallback().getAccountData().getReports();
        if(reports==null){
            return null;
        }else{
            for(int i = 0;i < reports.size(); i++){
                this.computeOrder(reports.get(i));
                this.accumulate(name+action,value);
            }
            return this.totals;
        }
    }
    /**
     * 结算单品种浮动盈亏
     * @param order 持仓中的品种
     */
    private void computeOrder(ReportRecord order){
        String factor = null;
        HashMap<String,String> hmap = new HashMap<String,String>();
        String currentPrice = null;
        Vector<String> codes = appState.getTradeCallback().getAccountData().getHoldingCodes();
        // If no holding code matches, factor stays null and hmap stays empty, so currentPrice ends
        // up null.
        for(int i = 0;i < codes.size(); i++){
            String code = codes.get(i);
            if(order.getName().equals(code)){
                factor = (String) ((ArrayList) appState.getTradeCallback().getAccountData().getContractInfo().get(code)).get(1);
                hmap = appState.getTradeCallback().getAccountData().getQuotes().get(code);
                break;
            }
        }

        String buyOrSell = null;
        // Modes 2 and 5 price a buy at the sell quote with sign 1 and a sell at the buy quote with
        // sign -1. Mode 4 uses the "new" quote with sign 1. Any other mode leaves buyOrSell null.
        switch(appState.getTradeCallback().getAccountData().getTradeMode(order.getName())){
            case 2:
            case 5:
                if(order.getPrice().equals("购入")){   //购入取卖价
                    currentPrice = hmap.get("sell");
                    buyOrSell = "1";
                }else if(order.getPrice().equals("售出")){  //售出取买价
                    currentPrice = hmap.get("buy");
                    buyOrSell = "-1";
                }
                break;
            case 4	:
                currentPrice = hmap.get("new");
                buyOrSell = "1";
                break;
            default:
                break;
        }
        this.name = order.getReportType();
        this.action = order.getPrice();
        try{
            // The report's profit field is passed as the average price.
            this.value = DialogUtil.formatNumber(this.computeProfit(currentPrice, order.getProfit(), order.getAmount(), factor, buyOrSell));
        }catch(NumberFormatException e){
            this.value = "--";
        }catch(NullPointerException e){
            this.value = "--";
        }
    }
    public void accumulate(String name,String value){
    	int heartState = appState.getTradeCallback().getAccountData().getHeartState();
    	// Heart states 0, 1 and 3 force "--". Once a key holds "--", later additions fail to parse
    	// and it stays "--". Example: "12.5" then "-3" gives 9.5, formatted.
    	if(keys.contains(name)){	//若已有该名称的主题
    		if(heartState==0||heartState==1||heartState==3){
    			Log.i("doitashb", heartState+"{}");
    			totals.put(name, "--");
    		}else {
        		if(value.equals("--")){
        			totals.put(name, "--");
        		}else{
        			try{
        				totals.put
        					(name, DialogUtil.formatNumber(String.valueOf(Double.valueOf(value)+Double.valueOf(totals.get(name)))));
        			}catch(Exception e){
        				totals.put(name, "--");
        			}

        		}

    		}


    	}else{//无则创建
    		if(heartState==0||heartState==1||heartState==3){
    			keys.add(name);
        		totals.put(name, "--");
        	}else{
        		// The first value seen for a key is stored formatted, or as "--".
        		keys.add(name);
        		if(value.equals("--")){
        			totals.put(name, "--");
        		}else{
        			totals.put(name, DialogUtil.formatNumber(value));}

        	}

    	}
    }
}
