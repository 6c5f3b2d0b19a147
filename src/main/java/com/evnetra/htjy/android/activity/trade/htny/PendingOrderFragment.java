/*
 * Drives a trading panel that collects a commodity, direction, quantity and price and sends them
 * as an order_list_close request. The constructor, onPanelIntent and onPanelResult load stuffCode,
 * buyMode, quantity and holdId, and refreshUi then fills the labels from TradeDataManager market
 * data. A Timer posts to refreshHandler once a second so that refreshHoldData can redraw quotes on
 * the handler's thread. The drop button validates rights and input, then either shows a
 * confirmation popup or runs SubmitAction directly. SubmitAction calls QuoteHelper off the UI
 * thread and reports the outcome in a dialog, while showBuyMode and showSellMode switch the
 * visible rows and whether the mode buttons respond.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.InputLengthWatcher;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.widget.trade.htny.QuickPopupWindow;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 挂牌交易
 */
@SuppressLint("ValidFragment") public class PendingOrderFragment extends DropPanel {

    private final String menuDropKey = "MENU_DROP";
    private final String menuGuapingKey = "MENU_GUAPING";
    private final String dropKey = "DROP";
    QuoteHelper stockHelper = null;
    String productName;
    String handAvePrice;
    QuickPopupWindow quickPopup;
    Dialog dialog;
    private TradeDataManager tradeDataCenter = null;

    private static long lastUpdateTime = 0;

    String quantity;
    String holdId;

    Boolean hangMode = true;
    Boolean buyMode = true; //默认为买入模式


    Context context;
    Fragment parentFragment;
    String remark = "";
    String pageType = "";
    /**
     * The bundle "type" selects the start state: QUERYDETAILGUAPING opens the sell layout for the
     * given holdid, while HOMGUAPING or QUERYTOTAL opens the buy layout and locks the account
     * widget. Any other type goes straight to refreshUi with whatever fields are already set.
     */
    public PendingOrderFragment(Context context,View rootView,Bundle bundle,DropMarketPriceFragment parent) {
    	super(context, rootView, bundle);
    	this.context = context;
    	this.parentFragment = parent;
    	this.tradeDataCenter = TradeDataManager.getInstance(this.context);
        stockHelper = new QuoteHelper(this.context);
        initListeners();
        if(bundle!=null){
        	pageType = bundle.getString("type");
        	// Any bundle fixes the commodity, so its label stops accepting clicks.
        	commodityText.setClickable(false);
        	if(pageType.equals("QUERYDETAILGUAPING")){
                holdId = bundle.getString("holdid");
                stuffCode = bundle.getString("stuffcode");
                buyMode = bundle.getBoolean("isbuy", true);
                quantity = bundle.getString("number");
	        	hangMode = false;
	        	showSellMode();
        	}else if(pageType.equals("HOMGUAPING") || pageType.equals("QUERYTOTAL")){
        		hangMode = true;
        		buyMode = bundle.getBoolean("isbuy", true);
        		stuffCode = bundle.getString("stuffcode");
        		quantity = bundle.getString("number");
        		accountWidget.setClickable(false);
        		accountWidget.lock();
        		showBuyMode();
        	}
        	refreshUi();
        }
        
        // An existing timer is reused; one is created only when absent. The task below fires at
        // once (delay 0) and then every 1000 ms.
        if (timer == null) {
        	timer = new Timer();
        }
        // Shows topPriceRow before the first tick; refreshHoldData hides it again whenever
        // stuffCode is set.
        onPanelUpdate();
        timer.scheduleAtFixedRate(new RefreshTask(getActivity()), 0, 1000);
    }
    
    private void initListeners() {
        dropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preferences are stored per account in a file named "set" plus the account id.
                // TRADEPROMPT defaults to true, so the confirmation popup appears unless it was
                // switched off.
                SharedPreferences share= context.getSharedPreferences("set"+tradeDataCenter.getTradeCallback().getAccount().getAccountId(), Activity.MODE_PRIVATE);
                share.getBoolean("TRADEPROMPT", true);
                Boolean tradeprompt = share.getBoolean("TRADEPROMPT", true);
                DecimalFormat format = new DecimalFormat("#.00");
                // Field 22 of the commodity's quote details is the price step that refreshUi shows
                // as the minimum quote unit; it is the divisor in the multiple check below.
                double mbandwidth = Double.valueOf(tradeDataCenter.getTradeCallback().getMarketData().getQuoteDetails().get(stuffCode).get(22));
				// Checks run top to bottom, and only the first failing one shows its message. When
				// quote fields 10 and 11 are both "0", the user is told their tradable quantity is
				// zero.
				if (tradeDataCenter.getTradeCallback().getMarketData().getQuoteDetails().get(stuffCode).get(10).equals("0") && tradeDataCenter.getTradeCallback().getMarketData().getQuoteDetails().get(stuffCode).get(11).equals("0")) {
					DialogUtil.showMessage(context,"您的可交易数量为0，请确认账户状态！如确认账户状态正常，请重新登录重试！");
                } else if (buyMode && tradeDataCenter.getTradeCallback().getMarketData().getTradeRights().get(stuffCode).get("C_L_B_O").equals("0")) {
					DialogUtil.showMessage(context,"对不起，您没有此商品挂牌购入权限 ");
				} else if (!buyMode && tradeDataCenter.getTradeCallback().getMarketData().getTradeRights().get(stuffCode).get("C_L_B_C").equals("0")) {
                    DialogUtil.showMessage(context,"对不起，您没有此商品挂牌售出权限 ");
                } else if (quantityEdit.getText().toString().length() <= 0) {
                    DialogUtil.showMessage(context,"数量不能为空");
                } else if(!DialogUtil.isNumeric(quantityEdit.getText().toString()) || quantityEdit.getText().toString().contains(".")){
					DialogUtil.showMessage(context, "数量必须为整数");
				} else if (guaPaiPriceEdit.getText().toString().length() <= 0) {
					DialogUtil.showMessage(context,"价格不能为空");
				} else if (!DialogUtil.isNumeric(guaPaiPriceEdit.getText().toString())) {
					DialogUtil.showMessage(context, "价格必须为数字");
				}else if (Math.round(Double.valueOf(format.format(Double.valueOf(guaPaiPriceEdit.getText().toString()) / mbandwidth))) != Double.valueOf(format.format(Double.valueOf(guaPaiPriceEdit.getText().toString()) / mbandwidth))) {
					DialogUtil.showMessage(context, "价格必须为最小报价单位的整数倍");
				}else if(tradeprompt){
					showConfirmDialog();
				}else{
					submitOrder();
				}
            }
        });
        holdIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens QueryHoldTotal for a result so the user can pick a holding.
                performAction(new OrderAction(PendingOrderFragment.this));
            }
        });
        dropTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBuyMode();
            }
        });
        dropTypeOddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSellMode();
				// Switching to sell clears any earlier pick: the hold id label returns to its
				// prompt and the held commodity to "--".
				holdIdText.setText("选择单号");
				holdCommodityText.setText("--");
                if (pageType != null) {
                    updateActionText();
                }
            }
        });
    }    
    
    public void onResume(){
    	super.onResume();
    }
    public void onStart(){
    	super.onStart();
    }

    public void onDestroyView(){
    	super.onDestroyView();
    	// Cancelled and nulled so no more ticks post refreshes after the views are gone; the
    	// constructor creates a new timer only when this is null.
    	if (timer != null) {
    		timer.cancel();
    		timer = null;
		}
    }
    
    //按买卖方向设置按钮文字
    private void updateActionText() {
        if (buyMode) {
        	modeText.setText("购入");
        } else {
        	modeText.setText("售出");
        }
    }

    /**
     * Runs on the Timer's background thread, so it only posts message 1 to refreshHandler instead
     * of touching views.
     */
    private class RefreshTask extends TimerTask {
        RefreshTask(Activity activity) {}
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            refreshHandler.sendMessage(message);
        }
    }
    
    /**
     * Built with the default constructor, so it handles messages on the looper of the thread that
     * created this panel; that thread must own the views refreshHoldData updates.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                try {
                    refreshHoldData();
                } catch (Exception e) {
                    // 刷新失败时忽略，等待下一次定时刷新
                }                
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Builds a four-line summary of name, mode, quantity and price. Only the popup's click
     * listener submits, and it dismisses the popup first.
     */
    private void showConfirmDialog() {
        quickPopup = new QuickPopupWindow(context);
        StringBuffer sb = new StringBuffer();
        sb.append("商品名称:  ").append(productName).append("\n");
        sb.append("方        式:  ").append("挂平" + (buyMode ? "购入" : "售出")).append("\n");
        sb.append("商品数量:  ").append(quantityEdit.getText().toString()).append("\n");
        sb.append("商品价格:  ").append(String.valueOf(guaPaiPriceEdit.getText().toString()));
        quickPopup.show("转让", sb.toString()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quickPopup.getPopupWindow().dismiss();
                submitOrder();
            }
        });
    }
    
    String stuffCode;
    
    /**
     * Does nothing until stuffCode is set. After that it hides topPriceRow, fills the quote views,
     * and shows the price map's "buy" entry in buy mode or its "sell" entry in sell mode.
     */
    private void refreshHoldData() {
    	
    	if(stuffCode!=null){
	        topPriceRow.setVisibility(View.GONE);
	        
	        UiHelper.fillQuoteViews(tradeDataCenter, context, priceText, buyPriceText,
	                sellPriceText, lowText, highText, openText, extentText,
	                closeText, changeText, changePercentText, stuffCode);
	        
	        HashMap<String, String> item = tradeDataCenter.getTradeCallback().getMarketData().getPriceMap().get(stuffCode);
	        dropPriceText.setText(item.get(buyMode ? "buy" : "sell"));
	    	
    	}
    }
    
    public void onPanelPause() {
    	showBuyMode();
    }
    
    public void onPanelShow() {
    	// Stops the one-second refresh.
    	if(timer!=null){
    		timer.cancel();
    	}
    }
    
    public void onPanelUpdate() {
        super.onPanelUpdate();
        topPriceRow.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads direction, code, average price and quantity from the intent, re-enables the drop
     * button, and redraws before the superclass handles the intent.
     */
    public void onPanelIntent(Intent actionIntent) {
        dropButton.setEnabled(true);
        buyMode = actionIntent.getBooleanExtra("isbuy", true);
        stuffCode = actionIntent.getStringExtra("stuffcode");
        handAvePrice = actionIntent.getStringExtra("handaveprice");
        quantity = actionIntent.getStringExtra("number");
        
        refreshUi();
        super.onPanelIntent(actionIntent);
    }    
    
    private void refreshUi() {
    	// Each redraw resets the auto-pick row to visible, unchecked and clickable.
    	autoPickCheck.setClickable(true);
    	autoPickCheck.setChecked(false);
    	autoPickRow.setVisibility(View.VISIBLE);
        String[] dishAuto = new String[0];
        for (int j = 0; j < dishAuto.length; j++) {
            if (dishAuto[j].equals(stuffCode)) {
            	autoPickCheck.setClickable(false);
                autoPickCheck.setChecked(true);
                autoPickRow.setVisibility(View.INVISIBLE);
            }
        }

        // The commodity name and price step are looked up by stuffCode, so stuffCode must be set
        // before this runs.
        productName = tradeDataCenter.getTradeCallback().getMarketData().getCommodityNames().get(stuffCode);
        commodityText.setText(tradeDataCenter.getTradeCallback().getMarketData().getCommodityNames().get(stuffCode));
		lowestUnitText.setText("当前最小报价单位是"
				+ tradeDataCenter.getTradeCallback().getMarketData().getQuoteDetails().get(stuffCode).get(22)
				+ "元,请输入整数倍价格.");        
        updateActionText();
        
        quantityEdit.setText("1");
        guaPaiPriceEdit.setText("");
        if (holdId != null) {
            holdIdText.setText(holdId);
        }
    	holdCommodityText.setText(productName);
    	quantityEdit.setText(quantity);
    	// Needs quantity set, since it is compared with "0": "0" gives "(数量范围:0-0)", and "5" gives
    	// "(范围:1-5)".
    	if(quantity.equals("0")){
    		handRangeText.setText("(数量范围:0-0)");
    	}else{
    		handRangeText.setText("(范围:1-" + quantity + ")");
    	}
        quantityEdit.addTextChangedListener(new InputLengthWatcher(quantityEdit, 19, parentFragment.getActivity()));
    }
    
    public void onDetach(){
    	super.onDetach();
    }
    public void submitOrder() {
    	performAction(new SubmitAction(this));
    }
    private void enableModeButtons() {
    	UiHelper.setModeButtonsState(dropTypeText, dropTypeOddText, context, true);
    }
    private void disableModeButtons() {
    	UiHelper.setModeButtonsState(dropTypeText, dropTypeOddText, context, false);
    }
    
    /**
     * Shows the commodity row, hides the holding rows and re-enables the mode buttons that
     * showSellMode disables.
     */
    public void showBuyMode() {
        enableModeButtons();
        hangMode = true;
        commodityRow.setVisibility(View.VISIBLE);
        holdCommodityRow.setVisibility(View.GONE);
        holdIdRow.setVisibility(View.GONE);
        commonRow.setVisibility(View.GONE);
        customRow.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shows the held commodity and hold id rows and disables the mode buttons, so the direction
     * can't be toggled until showBuyMode runs, for example from onPanelPause.
     */
    public void showSellMode() {
        disableModeButtons();
        hangMode = false;
        commonRow.setVisibility(View.GONE);
        customRow.setVisibility(View.VISIBLE);
        commodityRow.setVisibility(View.GONE);
        holdCommodityRow.setVisibility(View.VISIBLE);
        holdIdRow.setVisibility(View.VISIBLE);
    }
    public void onPanelResume() {
    	showSellMode();
    }
    /**
     * Same reload as onPanelIntent, but it also takes holdid, which refreshUi writes into
     * holdIdText.
     */
    public void onPanelResult(Intent intent) {    	
    	buyMode = intent.getBooleanExtra("isbuy", true);
        holdId = intent.getStringExtra("holdid"); 
        stuffCode = intent.getStringExtra("stuffcode");
        quantity = intent.getStringExtra("number");
        refreshUi();
        super.onPanelResult(intent);
    }
    

    /** Lets the user pick the holding to list (QueryHoldTotal, request 1, then onPanelIntent). */
    static class OrderAction implements Runnable {
        private final PendingOrderFragment panel;

        OrderAction(PendingOrderFragment panel) {
            this.panel = panel;
        }

        @Override
        public void run() {
            panel.parentFragment.startActivityForResult(new Intent(panel.context, QueryHoldTotal.class), 1);
        }
    }

    /** Lists the holding to close: order_list_close with HOLD_ID, CODE, BS (1 buy, 2 sell), QTY and PRICE. */
    static class SubmitAction implements Runnable {
        private final PendingOrderFragment panel;

        SubmitAction(PendingOrderFragment panel) {
            this.panel = panel;
        }

        @Override
        public void run() {
            final HashMap<String, String> params = new HashMap<String, String>();
            // A missing holdId is sent as an empty string rather than being left out.
            params.put("HOLD_ID", panel.holdId == null ? "" : panel.holdId);
            params.put("CODE", panel.stuffCode);
            params.put("BS", panel.buyMode ? "1" : "2");
            params.put("QTY", panel.quantityEdit.getText().toString());
            params.put("PRICE", panel.guaPaiPriceEdit.getText().toString());
            // The request runs in doInBackground off the UI thread. onPostExecute runs on the UI
            // thread and shows "委托成功" when the "result" entry is true, otherwise the returned
            // "message".
            new AsyncTask<Void, Void, HashMap<String, Object>>() {
                @Override
                protected HashMap<String, Object> doInBackground(Void... v) {
                    return panel.stockHelper.call("order_list_close", params);
                }

                @Override
                protected void onPostExecute(HashMap<String, Object> result) {
                    DialogUtil.showMessage(panel.context, (Boolean) result.get("result") ? "委托成功" : (String) result.get("message"));
                }
            }.execute();
        }
    }
}
