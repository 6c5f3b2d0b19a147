/*
 * Lets the user close a held position at a condition price, with optional stop-earn and stop-loss
 * limits, and shows a live quote while they do it. onCreateView reads the position from the
 * fragment arguments, loads the commodity parameters, fills the form and starts a Timer whose
 * ticks are passed through a Handler, so refreshPrices recomputes the reference prices on the main
 * thread. The drop button checks rights, number format, range and the direction of each limit
 * against its reference label, then submits directly or through a throttled confirmation popup.
 * onActivityResult can swap in a new position, and onDestroyView stops the polling.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.BaseFragment2;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.trade.adapter.BalanceInfo;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.widget.trade.htny.ChangeAccountWidget;
import com.evnetra.htjy.android.widget.trade.htny.QuickPopupWindow;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shared state: stuffCode, isBuy and the three static commodity parameters must be set before any
 * price getter runs, because every getter reads them.
 */
@SuppressLint("HandlerLeak")
public class DropAppointFragment extends BaseFragment2 {
	
	TextView priceView;
	TextView changeView;
	TextView changePercentView;
	TextView buyView;
	TextView saleView;
	TextView highView;
	TextView lowView;
	TextView openView;
	TextView closeView;
	TextView extentView;
	TextView holdIdView;
	TextView holdCommodityView;
	TextView holdNumberView;
	TextView buildPriceView;
	TextView holdPriceView;
	TextView stopEarnLabel;
	TextView stopLossLabel;
	CheckBox stopEarnCheck;
	EditText stopEarnInput;
	TextView stopEarnBracketView;
	TextView stopLossBracketView;
	CheckBox stopLossCheck;
	EditText stopLossInput;
	Button dropButton;
	TextView directionView;
	
	Boolean isBuy = true;//真为买单，假为卖单
	
	/**
	 * Static, so they are shared by every instance; each loadStuffParams call overwrites them for
	 * the current stuffCode.
	 */
	public static String multiplier = null;
	public static String marginRate = null;
	public static String unitFee = null;
	
	Timer refreshTimer;
	TradeDataManager tradeManager;
	Context context;
	QuoteHelper quoteHelper;
	/**
	 * Sent to the order call as the order type and also copied into remark at submit time.
	 */
	private final  String dropType = "DROP";
	String remark = "";
	
	String stuffCode;
	String stuffName;
	String holdId;
	String handAvePrice;
	String holdNumber;
	String buildPrice;
	TextView gtSymbol;
	TextView ltSymbol;
	private ChangeAccountWidget accountWidget;
	
	/**
	 * Static, so the 400 ms throttle window spans all instances of this fragment; submitOrder sets
	 * it back to 0 once the order call returns.
	 */
	private static long lastClickTime = 0L;
	public Dialog loadingDialog;
	
	QuickPopupWindow conditionDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View contentView = inflater.inflate(
				R.layout.dropactivityappointpricefragment_ny, container, false);
		this.context = getActivity();
		
		this.tradeManager = TradeDataManager.getInstance(context);
		this.quoteHelper = new QuoteHelper(context);

		bindViews(contentView);
		
		// With no arguments, or no "type" key, the form stays unfilled, the button keeps its
		// initial state and no polling starts.
		Bundle dropBundle = this.getArguments();
		
		if (dropBundle != null) {
			String type = dropBundle.getString("type");
			
			if (type != null) {
				// QUICKDROP carries only the commodity code, so the hold id, quantity and prices
				// stay null until a position is chosen.
				if (type.equals("QUICKDROP")) {
					this.stuffCode = dropBundle.getString("stuffcode");

				} else if (type.equals("HOMEDROP")) {
					
					this.isBuy = dropBundle.getBoolean("isbuy", true);
					this.holdId = dropBundle.getString("holdid");
					this.stuffCode = dropBundle.getString("stuffcode");
					this.handAvePrice = dropBundle.getString("handaveprice");
					this.holdNumber = dropBundle.getString("number");
					
					accountWidget.refreshAccount();
				} else if (type.equals("DETAILDROP_APPOINT")) {
					
					this.isBuy = dropBundle.getBoolean("isbuy", true);
					this.holdId = dropBundle.getString("holdid");
					this.stuffCode = dropBundle.getString("stuffcode");
					this.handAvePrice = dropBundle.getString("handaveprice");
					this.holdNumber = dropBundle.getString("number");
					this.buildPrice = dropBundle.getString("buildprice");
					
					
					accountWidget.refreshAccount();
					holdIdView.setClickable(false);
					holdIdView.setCompoundDrawables(null, null, null, null);
				}

				// Every non-null type, known or not, reaches these steps.
				this.dropButton.setEnabled(true);
				
				// The first tick fires 2000 ms later, so loadStuffParams below has run by then
				// even though it comes after this call.
				startRefreshTimer();// 打开轮询，执行各种界面更新操作
				
				initTradeView();// 初始化界面
				
				// Must run before refreshPrices: the price getters parse multiplier, marginRate
				// and unitFee, and they return "" while those are null.
				loadStuffParams();

				refreshPrices();// 刷新界面
			}
		}

		return contentView;
	}

	private void loadStuffParams() {
		// Entries 12, 5 and 6 of the commodity's parameter list become multiplier, marginRate and
		// unitFee. Entry 12 is also what the validation and formatPrice use for the decimal count.
		multiplier = tradeManager.getTradeSession().getMarketData().getStuffParams().get(stuffCode).get(12);
		marginRate = tradeManager.getTradeSession().getMarketData().getStuffParams().get(stuffCode).get(5);
		unitFee = tradeManager.getTradeSession().getMarketData().getStuffParams().get(stuffCode).get(6);
	}

	private void startRefreshTimer() {

		// onDestroyView nulls the timer after cancelling it, so a restart builds a fresh Timer
		// here instead of reusing the cancelled one.
		if (refreshTimer == null) {

			refreshTimer = new Timer();

		}

		refreshTimer.scheduleAtFixedRate(new RefreshTask(), 2000, 1000);
	}
	
	private void bindViews(View contentView) {
		
		priceView = (TextView)contentView.findViewById(R.id.tv_price);		
		accountWidget = (ChangeAccountWidget)contentView.findViewById(R.id.changewidget);
		changeView = (TextView)contentView.findViewById(R.id.tv_change);
		changePercentView = (TextView)contentView.findViewById(R.id.tv_change_percentage);
		buyView = (TextView)contentView.findViewById(R.id.tv_buy);
		saleView = (TextView)contentView.findViewById(R.id.tv_sale);
		highView = (TextView)contentView.findViewById(R.id.tv_high);
		lowView = (TextView)contentView.findViewById(R.id.tv_low);
		openView = (TextView)contentView.findViewById(R.id.tv_open);
		closeView = (TextView)contentView.findViewById(R.id.tv_close);
		extentView = (TextView)contentView.findViewById(R.id.tv_extent);
		holdIdView = (TextView)contentView.findViewById(R.id.tv_holdid);
		holdCommodityView = (TextView)contentView.findViewById(R.id.tv_holdcommodity);
		holdNumberView = (TextView)contentView.findViewById(R.id.tv_holdnumber);
		buildPriceView = (TextView)contentView.findViewById(R.id.tv_buildprice);
		holdPriceView = (TextView)contentView.findViewById(R.id.tv_holdprice);
		
		stopEarnCheck = (CheckBox)contentView.findViewById(R.id.cb_stopearn);
		stopEarnInput = (EditText)contentView.findViewById(R.id.et_stopearn);
		stopEarnLabel = (TextView)contentView.findViewById(R.id.tv_stopearn);
		stopEarnBracketView = (TextView)contentView.findViewById(R.id.tv_stopearn_kuohao);
		stopLossBracketView = (TextView)contentView.findViewById(R.id.tv_stoplose_kuohao);
		directionView = (TextView)contentView.findViewById(R.id.tv_fangshi);
		ltSymbol = (TextView)contentView.findViewById(R.id.lt);
		gtSymbol = (TextView)contentView.findViewById(R.id.gt);
		
		stopLossCheck = (CheckBox)contentView.findViewById(R.id.cb_stoplose);
		stopLossInput = (EditText)contentView.findViewById(R.id.et_stoplose);
		stopLossLabel = (TextView)contentView.findViewById(R.id.tv_stoplose);
		
		dropButton = (Button)contentView.findViewById(R.id.bt_drop);
		// Held unclickable until initTradeView installs the click handler and makes the button
		// clickable again.
		dropButton.setClickable(false);
		
		stopEarnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@SuppressLint("ShowToast")
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// A buy quote of "--" marks the commodity as not tradable. The panels are then
				// left as they were and only a toast is shown.
				String buyStatus = tradeManager.getTradeSession().getMarketData().getQuotes().get(stuffCode).get("buy");
				
				if ("--".equals(buyStatus)) {
					Toast.makeText(context, "商品属于禁止操作状态，请您稍后重试", Toast.LENGTH_SHORT).show();
				}else{
					if (isChecked) {
						stopEarnInput.setVisibility(View.VISIBLE);
						stopEarnLabel.setVisibility(View.VISIBLE);
						stopEarnBracketView.setVisibility(View.VISIBLE);
						gtSymbol.setVisibility(View.VISIBLE);
						
						// The label shows the reference price that the typed stop-earn must beat.
						// For a buy it is the buy quote minus unitFee times multiplier; for a sell
						// it is the sell quote plus that amount.
						String profitPrice = isBuy ? getBuyStopEarnPrice() : getSellStopEarnPrice();// 计算止盈价
						stopEarnLabel.setText(profitPrice);
						stopEarnInput.requestFocus();
					} else {
						stopEarnInput.setVisibility(View.GONE);
						stopEarnLabel.setVisibility(View.GONE);
						stopEarnBracketView.setVisibility(View.GONE);
						gtSymbol.setVisibility(View.GONE);
						
						// Clearing both texts matters: the drop handler's first check is whether
						// either input is non-empty, so text left in a hidden field would still
						// count.
						stopEarnLabel.setText(null);
						stopEarnInput.setText(null);
					}
				}
			}
		});

		stopLossCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@SuppressLint("ShowToast")
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String buyStatus = tradeManager.getTradeSession().getMarketData().getQuotes().get(stuffCode).get("buy");
				
				if ("--".equals(buyStatus)) {
					Toast.makeText(context, "商品属于禁止操作状态，请您稍后重试", Toast.LENGTH_SHORT).show();
				}else{
					if (isChecked) {
						stopLossInput.setVisibility(View.VISIBLE);
						stopLossLabel.setVisibility(View.VISIBLE);
						stopLossBracketView.setVisibility(View.VISIBLE);
						ltSymbol.setVisibility(View.VISIBLE);
						
						// For a buy the reference is the buy quote plus marginRate times
						// multiplier; for a sell it is the sell quote minus that amount.
						String lossPrice = isBuy ? getBuyStopLossPrice() : getSellStopLossPrice();
						stopLossLabel.setText(lossPrice);
						stopLossInput.requestFocus();
					} else {
						stopLossInput.setVisibility(View.GONE);
						stopLossLabel.setVisibility(View.GONE);
						stopLossBracketView.setVisibility(View.GONE);
						ltSymbol.setVisibility(View.GONE);
						
						stopLossLabel.setText(null);
						stopLossInput.setText(null);
					}
				}
			}
		});
		
		holdIdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openHoldSelector();
			}
		});

	}

	@SuppressLint("WorldReadableFiles")
	private void initTradeView() {
		
		
		stopEarnCheck.setClickable(true);
		stopLossCheck.setClickable(true);
		
		// The symbols show the side on which a valid limit must lie. For a buy, stop-loss must be
		// above its reference and stop-earn below it; a sell is the reverse, matching the
		// comparisons in the drop handler.
		if (isBuy) {
			ltSymbol.setText("(>");
			gtSymbol.setText("(<");
			directionView.setText("购入");
		} else {
			ltSymbol.setText("(<");
			gtSymbol.setText("(>");
			directionView.setText("售出");
		}
		stuffName = tradeManager.getTradeSession().getMarketData().getStuffNames().get(stuffCode);

		if (holdId != null) {
			holdIdView.setText(holdId);
		}

		holdCommodityView.setText(stuffName);
		holdNumberView.setText(holdNumber);

		holdPriceView.setText(handAvePrice);
		
		buildPriceView.setText(buildPrice);
		// When no build price came with the position, the hold list is searched by commodity code.
		// Every match overwrites the text, so the last matching entry wins.
		if (buildPrice == null) {
			ArrayList<BalanceInfo> balanceList = tradeManager.getTradeSession().getMarketData().getHoldList();
			int balanceSize = balanceList.size();
			for (int i = 0; i < balanceSize; i++) {
				BalanceInfo balance = balanceList.get(i);

				if (balance.getStuffCode().equals(stuffCode)) {
					buildPriceView.setText(balance.getBuildPrice());
				}
			}
		}
		if(this.getArguments()!=null&&this.getArguments().getString("type").equals("fromdedetail_appoint")){
			holdCommodityView.setClickable(false);
		}

		dropButton.setClickable(true);
		dropButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Per-account preference, true by default: when true, submission goes through the
				// throttled confirmation popup; when false, the order is sent at once.
				boolean isRemminDrop= context.getSharedPreferences("set"+tradeManager.getTradeSession().getAccount().getAccountId(), Context.MODE_PRIVATE).getBoolean("TRADEPROMPT", true);
				//这个isRemminDrop的含义是，是否需要提示
				if (stopEarnInput.getText().toString().length() > 0 || stopLossInput.getText().toString().length() > 0) {//进行止盈止损有效性的验证									
					// The checks run in a fixed order and only the first failure is shown: trade
					// rights, hold selection, numeric format, decimal places, price greater than
					// 0, price below 100000000, numeric reference labels, and last the direction
					// against the reference.
					if (stopEarnCheck.isChecked() && isBuy && tradeManager.getTradeSession().getMarketData().getTradeRights().get(stuffCode).get("B_S_P").equals("0")) {
						DialogUtil.showMessage(context, "对不起，您没有此商品售出止盈权限");
					} else if (stopEarnCheck.isChecked() && !isBuy && tradeManager.getTradeSession().getMarketData().getTradeRights().get(stuffCode).get("S_S_P").equals("0")) {
						DialogUtil.showMessage(context, "对不起，您没有此商品购入止盈权限");
					} else if (stopLossCheck.isChecked() && isBuy && tradeManager.getTradeSession().getMarketData().getTradeRights().get(stuffCode).get("B_S_L").equals("0")) {
						DialogUtil.showMessage(context, "对不起，您没有此商品售出止损权限");
					} else if(holdIdView.getText().toString().equals("请选择持牌单")){
						DialogUtil.showMessage(context, "请选择持牌单");
						
					}else if (stopLossCheck.isChecked() && !isBuy && tradeManager.getTradeSession().getMarketData().getTradeRights().get(stuffCode).get("S_S_L").equals("0")) {
						DialogUtil.showMessage(context, "对不起，您没有此商品购入止损权限");
					} else if (stopEarnCheck.isChecked() && !DialogUtil.isNumber(stopEarnInput.getText().toString())) {// 验证止盈是否为数字
						DialogUtil.showMessage(context, "止盈必须为数字");
					} else if (stopEarnCheck.isChecked() && !DialogUtil.checkDecimals(stopEarnInput.getText().toString(), DialogUtil.getDecimalCount(tradeManager.getTradeSession().getMarketData().getStuffParams().get(stuffCode).get(12)))) {
						DialogUtil.showMessage(context, "止盈价格最多为" + DialogUtil.getDecimalCount(tradeManager.getTradeSession().getMarketData().getStuffParams().get(stuffCode).get(12)) + "位小数");
					} else if (stopEarnCheck.isChecked() && Double.parseDouble(stopEarnInput.getText().toString()) <= 0) {// 判断止盈是否大于0
						DialogUtil.showMessage(context, "止盈价格应大于0，请输入正确的止盈价格");
					} else if (stopEarnCheck.isChecked() && Double.parseDouble(stopEarnInput.getText().toString()) >= 100000000) {
						DialogUtil.showMessage(context, "止盈价格上限为1亿，请输入正确的止盈价格");
					} else if (stopLossCheck.isChecked() && !DialogUtil.isNumber(stopLossInput.getText().toString())) { // 验证止损是否为数字
						DialogUtil.showMessage(context, "止损必须为数字");
					} else if (stopLossCheck.isChecked() && !DialogUtil.checkDecimals(stopLossInput.getText().toString(), DialogUtil.getDecimalCount(tradeManager.getTradeSession().getMarketData().getStuffParams().get(stuffCode).get(12)))) { // 验证止损小数位数是否正确
						DialogUtil.showMessage(context, "止损价格最多为" + DialogUtil.getDecimalCount(tradeManager.getTradeSession().getMarketData().getStuffParams().get(stuffCode).get(12)) + "位小数");
					} else if (stopLossCheck.isChecked() && Double.parseDouble(stopLossInput.getText().toString()) <= 0) {// 判断止损是否大于0
						DialogUtil.showMessage(context, "止损价格应大于0，请输入正确的止损价格");
					} else if (stopLossCheck.isChecked() && Double.parseDouble(stopLossInput.getText().toString()) >= 100000000) {// 判断止损是否达到上限
						DialogUtil.showMessage(context, "止损价格上限为1亿，请输入正确的止损价格");
					} else if ((stopEarnCheck.isChecked() && !DialogUtil.isNumber(stopEarnLabel.getText().toString())) || (stopLossCheck.isChecked() && !DialogUtil.isNumber(stopLossLabel.getText().toString()))) {
						DialogUtil.showMessage(context, "商品属于禁止操作状态，请您稍后重试");
					} else if (stopEarnCheck.isChecked() && !stopLossCheck.isChecked()) {//只有止盈，而无止损
						if (isBuy) {//如果是买单
							// The reference label is "" whenever a price getter could not parse
							// its inputs. In that case an earlier branch shows a message and this
							// parseDouble is not reached.
							if (Double.parseDouble(stopEarnInput.getText().toString()) >= Double.parseDouble(stopEarnLabel.getText().toString())) {//判断止盈是否不小于参考价
								DialogUtil.showMessage(context, "止盈价格不符合规定 请重新输入");
							} else if (isRemminDrop) {
								submitWithThrottle();
							} else {
								
								submitOrder();
							}
						} else {//如果是卖单
							if (Double.parseDouble(stopEarnInput.getText().toString()) <= Double.parseDouble(stopEarnLabel.getText().toString())) {//判断止盈是否不大于参考价
								DialogUtil.showMessage(context, "止盈价格不符合规定 请重新输入");
							} else if (isRemminDrop) {
								submitWithThrottle();
							} else {

								submitOrder();
							}
						}

					} else if (stopLossCheck.isChecked() && !stopEarnCheck.isChecked()) {//只有止损，
						if (isBuy) {//买单
							if (Double.parseDouble(stopLossInput.getText().toString()) <= Double.parseDouble(stopLossLabel.getText().toString())) {//判断止损是否不大于参考价
								DialogUtil.showMessage(context, "止损价格不符合规定 请重新输入");
							} else if (isRemminDrop) {
								submitWithThrottle();
							} else {

								submitOrder();
							}
						} else {
							if (Double.parseDouble(stopLossInput.getText().toString()) >= Double.parseDouble(stopLossLabel.getText().toString())) {//判断止损是否不小于参考价
								DialogUtil.showMessage(context, "止损价格不符合规定 请重新输入");
							} else if (isRemminDrop) {
								submitWithThrottle();
							} else {									
								submitOrder();
							}
						}

					} else if (stopLossCheck.isChecked() && stopEarnCheck.isChecked()) {
						// With both limits set, stop-loss is checked first, so the stop-earn
						// message appears only after the stop-loss is valid.
						if (isBuy) {//买单
							if (Double.parseDouble(stopLossInput.getText().toString()) <= Double.parseDouble(stopLossLabel.getText().toString())) {//判断止损是否不大于参考价
								DialogUtil.showMessage(context, "止损价格不符合规定 请重新输入");
							} else if (Double.parseDouble(stopEarnInput.getText().toString()) >= Double.parseDouble(stopEarnLabel.getText().toString())) {//判断止盈是否不小于参考价
								DialogUtil.showMessage(context, "止盈价格不符合规定 请重新输入");
							} else if (isRemminDrop) {
								submitWithThrottle();
							} else {

								submitOrder();
							}

						} else {//卖单
							if (Double.parseDouble(stopLossInput.getText().toString()) >= Double.parseDouble(stopLossLabel.getText().toString())) {//判断止损是否不小于参考价
								DialogUtil.showMessage(context, "止损价格不符合规定 请重新输入");
							} else if (Double.parseDouble(stopEarnInput.getText().toString()) <= Double.parseDouble(stopEarnLabel.getText().toString())) {//判断止盈是否不大于参考价
								DialogUtil.showMessage(context, "止盈价格不符合规定 请重新输入");
							} else if (isRemminDrop) {
								submitWithThrottle();
							} else {	
								submitOrder();
							}
						}
					}
				} else {
					// Reached when both inputs are empty, including when neither box is checked.
					DialogUtil.showMessage(context , "止损价/止盈价必须为数字，请输入数字");
				}

			}
		});

	}
	/**
	 * Clicks within 400 ms of the last accepted one are dropped silently. For example, accepted at
	 * t=1000, ignored at t=1300, accepted at t=1401.
	 */
	private void submitWithThrottle() {//防止重复提交的方法
		long currentTime = System.currentTimeMillis();
		if (currentTime-lastClickTime > 400) {
			lastClickTime = currentTime;
			showConfirmDialog();
		}
	}
	private void showConfirmDialog() {
		String buyPrice;
		if(isBuy){
			// The price shown in the confirmation is the buy quote for a buy and the sell quote
			// for a sell, read at the moment the popup is built.
			buyPrice = tradeManager.getTradeSession().getMarketData().getQuotes().get(stuffCode).get("buy");
		}else{
			buyPrice = tradeManager.getTradeSession().getMarketData().getQuotes().get(stuffCode).get("sell");
		}
		conditionDialog = new QuickPopupWindow(context);
		StringBuilder details = new StringBuilder();
		details.append("商品名称:  ").append(stuffName).append("\n");
		details.append("方        式:  ").append("转让").append(isBuy?"购入":"售出").append("\n");
		details.append("商品数量:  ").append(holdNumberView.getText().toString()).append("\n");
		if (this.stopLossCheck.isChecked()) {
			details.append("止损：").append(stopLossInput.getText().toString()).append("\n");
		}
		if (this.stopEarnCheck.isChecked()) {
			details.append("止盈：").append(stopEarnInput.getText().toString()).append("\n");
		}
		details.append("商品价格:  ").append(buyPrice);
		
		// Only the popup's confirm button leads to submitOrder; it dismisses the popup first.
		conditionDialog.show("条件转让", details.toString()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				conditionDialog.getPopupWindow().dismiss();
				submitOrder();
			}
		});
	}

	public void submitOrder() {
		runTask(new Runnable() {
					@Override
					public void run() {

						// The quantity is parsed from the hold number view, so that text must be
						// numeric. An unchecked limit is sent as 0, and the type and remark are
						// both dropType. "MI" or "SI" is chosen by isBuy, and the hold id is taken
						// from the view text.
						TradeDfineReturnParseAPI.processDfineDrop(tradeManager,context,loadingDialog, isBuy, stuffCode, Double
								.parseDouble(holdNumberView.getText().toString()), null, null,
								stopEarnCheck.isChecked() ? Double.parseDouble(stopEarnInput.getText()
										.toString()) : 0, stopLossCheck.isChecked() ? Double
										.parseDouble(stopLossInput.getText().toString()) : 0, dropType,
										remark = dropType, isBuy ? "MI" : "SI", "AUTO", "AUTO", holdIdView.getText()
										.toString());

						lastClickTime = 0;
					}
				});
	}

	/**
	 * Runs on the Timer's background thread, so it only posts message 1 and leaves all view work
	 * to messageHandler.
	 */
	private class RefreshTask extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			messageHandler.sendMessage(message);
		}

	}

	/**
	 * Created with the fragment, so it is bound to the creating thread's looper and refreshPrices
	 * touches views on that thread.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					// Any exception from a tick is discarded, so one failed refresh does not stop
					// the polling; the next tick tries again.
					refreshPrices();
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Stopping the timer here ends the ticks that would otherwise keep updating views that no
		// longer exist.
		if(refreshTimer!=null){
			refreshTimer.cancel();
			refreshTimer = null;
		}
		
	}
	
	public void openHoldSelector() {
		runTask(new Runnable() {

			@Override
			public void run() {
				 // The loading dialog is stored in the field, so submitOrder also passes this same
				 // dialog to the order call.
				 loadingDialog = DialogUtil.showLoading(context, "正在请求属性");
				
				 final String commCode = stuffCode;
				String token = TradeDataManager.getInstance(context).getTradeSession().getUserInfo().getToken();
				
				TradeDfineRequestAPI.getDfineDaySettle(loadingDialog, context,token, commCode, new ResultHandler() {

					@SuppressLint("WorldReadableFiles")
					@Override
					public void handleSuccessMessage(Object obj) {
						DialogUtil.dismissLoading(loadingDialog);
						// The popup is built with a per-account flag, true by default, plus the
						// title and the commodity code captured before the request.
						QuickPopupWindow holdNumberSelector = new QuickPopupWindow(context, context.getSharedPreferences("quiet"+tradeManager.getTradeSession().getAccount().getAccountId(),Context.MODE_PRIVATE).getBoolean("QUIETDFINQUICKDROP", true), "转让单", commCode);
						holdNumberSelector.showPopup();
					}

					@Override
					public void handleErrorMessage(Object obj) {
						DialogUtil.dismissLoading(loadingDialog);
						boolean flag;
						// An error message is shown only when the result text parses as true, for
						// example "true" or "TRUE". A null result or any other value closes the
						// loading dialog without a message.
						if(obj!=null){
							flag = Boolean.parseBoolean(obj.toString());
						}else{
							flag = false;
						}
						if(flag){
							DialogUtil.showMessage(context, "属性请求超时，请您重试。");
						}
					}
				});
			}
		});
	}
	/**
	 * Called by every timer tick. It recomputes both reference labels for the current direction,
	 * even when their panels are hidden, and then updates the quote views.
	 */
	private void refreshPrices() {
		
		if (isBuy) {
			stopLossLabel.setText(getBuyStopLossPrice());
			stopEarnLabel.setText(getBuyStopEarnPrice());
		} else {
			stopLossLabel.setText(getSellStopLossPrice());
			stopEarnLabel.setText(getSellStopEarnPrice());
		}
		
		UiHelper.updateQuoteViews(tradeManager, context, priceView, buyView, saleView, lowView, highView, openView, extentView, closeView, changeView, changePercentView, stuffCode);
		
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1 :
				
				// The reset happens before resultCode is checked. So on any result other than 1
				// these fields end up cleared, while the views still show the old values and no
				// new polling is scheduled.
				isBuy = true;
				handAvePrice = "";
				holdNumber = "";
				holdId = "";
				
				if (refreshTimer == null) {
	
					refreshTimer = new Timer();
	
				}
	
				if (resultCode == 1) {
					dropButton.setEnabled(true);
					
					isBuy = data.getBooleanExtra("isbuy", true);
					holdId = data.getStringExtra("holdid");
					stuffCode = data.getStringExtra("stuffcode");
					handAvePrice = data.getStringExtra("handaveprice");
					
					buildPrice = data.getStringExtra("buildprice");
					
					holdNumber = data.getStringExtra("number");
	
					// Same order as in onCreateView: the parameters are loaded before the form is
					// filled and before the 1 ms first tick reads them.
					loadStuffParams();
	
					initTradeView();
	
					refreshTimer.scheduleAtFixedRate(new RefreshTask(), 1, 1000);// 打开轮询，执行各种界面更新操作
	
				}
				break;
			
			
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
    /**
     * 该方法是计算卖出的止损价格
     */
    public String getSellStopLossPrice() {
    	// Returns "" whenever the quote, marginRate or multiplier fails to parse, including a
    	// quote of "--" or a null field. Otherwise it returns the sell quote minus marginRate
    	// times multiplier. For example, 100 - 2 * 0.5 = 99, formatted with commodity parameter
    	// 12.
    	String sellStuff = tradeManager.getTradeSession().getMarketData().getQuotes().get(stuffCode).get("sell");//此处为卖出价
    	String buyStr = "";
    	double toplevel;
    	try {
    		double sell = Double.parseDouble(sellStuff); //卖出价
    		double marginR = Double.parseDouble(marginRate);
    		double fee = Double.parseDouble(multiplier);
    		toplevel = sell - marginR * fee;
		} catch (Exception e) {
			return buyStr;
		}
    	buyStr = DialogUtil.formatPrice(String.valueOf(toplevel), tradeManager.getTradeSession().getMarketData().getStuffParams().get(stuffCode).get(12));
    	
    	return buyStr;
    }
	
    public String getBuyStopLossPrice() {
    	// Mirror of the sell stop-loss: the buy quote plus marginRate times multiplier. For
    	// example, 100 + 2 * 0.5 = 101. Any parse failure gives "".
    	String buyStuff = tradeManager.getTradeSession().getMarketData().getQuotes().get(stuffCode).get("buy");//此处为买入价
    	String buyStr = "";
    	double toplevel;
    	try {
    		double buy = Double.parseDouble(buyStuff); //买入价
    		double marginR = Double.parseDouble(marginRate);
    		double fee = Double.parseDouble(multiplier);
    		toplevel = buy+marginR*fee;
    	} catch (Exception e) {
			return buyStr;
		}
    	buyStr = DialogUtil.formatPrice(String.valueOf(toplevel), tradeManager.getTradeSession().getMarketData().getStuffParams().get(stuffCode).get(12));
    	return buyStr;
    }

    public String getSellStopEarnPrice() {
    	// The sell quote plus unitFee times multiplier. For example, 100 + 4 * 0.5 = 102. Any
    	// parse failure gives "", which the drop handler treats as not tradable.
    	String sellStuff = tradeManager.getTradeSession().getMarketData().getQuotes().get(stuffCode).get("sell");//此处为卖出价
    	String buyStr = "";
    	double toplevel;
		try {
			double sell = Double.parseDouble(sellStuff); //卖出价
			double unit = Double.parseDouble(unitFee);
			double fee = Double.parseDouble(multiplier);
			toplevel = sell+unit*fee;
			
			Log.i("doitBuyWin", sellStuff+","+unitFee+","+multiplier);
		} catch (Exception e) {
			return buyStr;
		}
		buyStr = DialogUtil.formatPrice(String.valueOf(toplevel), tradeManager.getTradeSession().getMarketData().getStuffParams().get(stuffCode).get(12));
		
    	return buyStr;
    }
    
    public String getBuyStopEarnPrice() {
    	// The buy quote minus unitFee times multiplier. For example, 100 - 4 * 0.5 = 98, so a
    	// buy's stop-earn must be typed below 98.
    	String buyStuff = tradeManager.getTradeSession().getMarketData().getQuotes().get(stuffCode).get("buy");//此处为买入价
    	String buyStr = "";
    	double toplevel;
		try {
	    	double buy = Double.parseDouble(buyStuff); //买入价
	    	double unit = Double.parseDouble(unitFee);
	    	double fee = Double.parseDouble(multiplier);
	    	
	    	toplevel = buy-unit*fee;
	    	Log.i("doitSellWin", buyStuff+","+unitFee+","+multiplier);
		} catch (Exception e) {
			return buyStr;
		}
		buyStr = DialogUtil.formatPrice(String.valueOf(toplevel), tradeManager.getTradeSession().getMarketData().getStuffParams().get(stuffCode).get(12));
		
    	return buyStr;
    }

}
