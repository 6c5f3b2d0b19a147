package com.evnetra.htjy.android.ui.helper;

import android.content.Context;
import android.util.Log;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.trade.adapter.ReportRecord;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Produces four display strings: total funds, dynamic funds, floating profit, and risk with a "%"
 * suffix. Every slot is "--" when data is not ready.
 */
public class ProfitCalculator {
    /**
     * This variant builds the per-item totals itself through ProfitAggregator.
     */
    public String[] computeSummary(Context context){
        TradeDataManager appState = TradeDataManager.getInstance(context);
        ArrayList<String> accountValues = appState.getTradeCallback().getAccountData().getAccountValues();
        String[] values = new String[4];

        final double profitLoss;
        double fundActual;
        double fundStatistics;
        double fundExchange;
        double fundTotal;
        double fundDynamic ;


        //获取统计信息标识
        int accountReportState = appState.getTradeCallback().getAccountData().getHeartState();
        final ArrayList<ReportRecord> accountReports = appState.getTradeCallback().getAccountData().getReports();
        Log.i("doit盈亏", "pre[]");
        // Heart states 0, 1 and 3 show "--" in all slots without reading account values.
        if(accountReportState==0||accountReportState==3||accountReportState==1){
            Log.i("doit盈亏", "heartState == 0");
            values[0] = "--";
            values[1] = "--";
            values[2] = "--";
            values[3] = "--";
        }else {
            try{
                Log.i("doit盈亏", "try");
                if(accountReports!=null){
                    // A "--" total makes Double.valueOf throw, and the catch below then turns
                    // every slot into "--".
                    Iterator<Map.Entry<String, String>> iterator = new ProfitAggregator(context).buildTotals().entrySet().iterator();
                    //从1开始累加各项浮动盈亏，最后减去1
                    double sum = 1.0;
                    while(iterator.hasNext()){
                        Map.Entry<String, String> entry = iterator.next();
                        entry.getKey();
                        sum = Double.valueOf(entry.getValue()) + sum;
                    }
                    profitLoss = sum - 1.0;

                }else{
                    profitLoss = 0;    //浮动盈亏求和为0
                }
            }catch(Exception e){
                Log.i("doit盈亏", "catch");
                e.printStackTrace();
                values[0] = "--";
                values[1] = "--";
                values[2] = "--";
                values[3] = "--";
                return values;
            }

            // accountValues needs at least 13 entries. Parse errors from here on are outside the
            // try and reach the caller. Indexes 12, 3, 5 and 7 are added into the total, and index
            // 8 is the risk divisor.
            fundExchange     = Double.valueOf(accountValues.get(12));
            fundStatistics   = Double.valueOf(accountValues.get(3));
            fundActual       = Double.valueOf(accountValues.get(5));
            // Example: 1000 + (0 + 50 - 20) + 9.5 = 1039.5.
            fundTotal        = Double.valueOf(accountValues.get(7)) + (fundExchange + fundStatistics + fundActual) + profitLoss;
            // Example: 1039.5 - 100 reserved - 39.5 frozen = 900.
            fundDynamic      = fundTotal - Double.valueOf(appState.getTradeCallback().getAccountData().getReservedFunds())
                    - Double.valueOf(appState.getTradeCallback().getAccountData().getFrozenFunds());
            //除数为0时风险度为0
            double fundRisk;
            if(Double.valueOf(accountValues.get(8)).doubleValue()==0){
                fundRisk = 0.00;
            }else{
                // Example: 1039.5 / 2000 * 100 = 51.975 before formatting.
                fundRisk = fundTotal / Double.valueOf(accountValues.get(8)) * 100;
            }

            values[0] = DialogUtil.formatNumber(String.valueOf(fundTotal));
            values[1] = DialogUtil.formatNumber(String.valueOf(fundDynamic));
            values[2] = DialogUtil.formatNumber(String.valueOf(profitLoss));
            Log.i("doit盈亏", values[2] + "[]");
            if(values[2].equals("")){
                Log.i("doit", "盈亏为空");
            }
            // ProfitSummaryRow strips this "%" before parsing the value for its color.
            values[3] = DialogUtil.formatNumber(String.valueOf(fundRisk)) + "%";
        }
        return  values;
    }
    /**
     * Same computation, but it uses caller-supplied totals. A null hashmap with non-null reports
     * is caught below and gives "--" in every slot.
     */
    public String[] computeSummary(Context context, HashMap<String, String> hashmap){
        TradeDataManager appState = TradeDataManager.getInstance(context);
        ArrayList<String> accountValues = appState.getTradeCallback().getAccountData().getAccountValues();
        String[] values = new String[4];

        final double profitLoss;
        double fundActual;
        double fundStatistics;
        double fundExchange;
        double fundTotal;
        double fundDynamic ;
        //获取统计信息标识
        int accountReportState = appState.getTradeCallback().getAccountData().getHeartState();
        final ArrayList<ReportRecord> accountReports = appState.getTradeCallback().getAccountData().getReports();
        if(accountReportState==0||accountReportState==3||accountReportState==1){
            values[0] = "--";
            values[1] = "--";
            values[2] = "--";
            values[3] = "--";
        }else {
            try{
                if(accountReports!=null){
                    Iterator<Map.Entry<String, String>> iterator = hashmap.entrySet().iterator();
                    //从1开始累加各项浮动盈亏，最后减去1
                    double sum = 1.0;
                    while(iterator.hasNext()){
                        Map.Entry<String, String> entry = iterator.next();
                        entry.getKey();
                        sum = Double.valueOf(entry.getValue()) + sum;
                    }
                    profitLoss = sum - 1.0;
                }else{
                    profitLoss = 0;    //浮动盈亏求和为0
                }
            }catch(Exception e){
                values[0] = "--";
                values[1] = "--";
                values[2] = "--";
                values[3] = "--";
                return values;
            }

            fundExchange     = Double.valueOf(accountValues.get(12));
            fundStatistics   = Double.valueOf(accountValues.get(3));
            fundActual       = Double.valueOf(accountValues.get(5));
            fundTotal        = Double.valueOf(accountValues.get(7)) + (fundExchange + fundStatistics + fundActual) + profitLoss;
            fundDynamic      = fundTotal - Double.valueOf(appState.getTradeCallback().getAccountData().getReservedFunds())
                    - Double.valueOf(appState.getTradeCallback().getAccountData().getFrozenFunds());
            //除数为0时风险度为0
            double fundRisk;
            if(Double.valueOf(accountValues.get(8)).doubleValue()==0){
                fundRisk = 0.00;
            }else{
                fundRisk = fundTotal / Double.valueOf(accountValues.get(8)) * 100;
            }
            values[0] = DialogUtil.formatNumber(String.valueOf(fundTotal));
            values[1] = DialogUtil.formatNumber(String.valueOf(fundDynamic));
            values[2] = DialogUtil.formatNumber(String.valueOf(profitLoss));
            Log.i("doit盈亏", values[2] + "[]");
            if(values[2].equals("")){
                Log.i("doit", "盈亏为空");
            }
            values[3] = DialogUtil.formatNumber(String.valueOf(fundRisk)) + "%";
        }
        return  values;
    }


}
