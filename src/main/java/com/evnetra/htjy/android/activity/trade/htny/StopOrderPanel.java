/*
 * Runs a conditional take-order panel: it binds quote and order-entry views from a supplied
 * layout, keeps them refreshed about once a second, checks the user's entries and sends the order
 * on a background task. The constructor wires the views, reads the commodity code from the
 * argument bundle and starts a Timer whose task posts message 1 to a main-thread Handler, which
 * calls refreshQuote to redraw quotes, the accepted price band and the stop-loss/take-profit
 * reference prices. loadStuff copies per-commodity parameters (tick size, spreads) into static
 * fields that every price calculation reads, so it must run before them. The build button runs an
 * ordered chain of checks and then either shows a confirmation popup or submits directly,
 * depending on a per-user preference; SubmitOrderTask copies the form into request parameters and
 * reports the server's answer.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.BaseFragment2;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.InputLengthWatcher;
import com.evnetra.htjy.android.ui.helper.ProfitAggregator;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.widget.trade.htny.QuickPopupWindow;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 条件摘牌下单面板
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class StopOrderPanel extends BaseFragment2{

	// Layout passed to the constructor; initViews and showExtraPriceRows look up their views in it
	// by id.
	View rootView;
	Context context;
	// Key into the stuffParams, quotes, tradeRights and stuffNames maps. It stays null until the
	// argument bundle supplies "stuffcode", and refreshQuote and the message handler do nothing
	// while it is null.
	String stuffCode;
	private String stuffName;

	public Dialog dialog;

	QuoteHelper quoteHelper;

	// 最小变动价
	public static String minChangeUnit = null;
	// Like the other static parameters here, loadStuff fills this from the commodity's parameter
	// list (indices 15 and 16 for these two margin values). Being static, it is shared by every
	// instance, so whichever panel last called loadStuff sets the values all of them use.
	public static String marginRatio = null;
	public static String marginFactor = null;
	// Indices 5 and 6 of the parameter list, counted in ticks. The take-profit reference prices
	// add or subtract sellPointSpread ticks, and the stop-loss reference prices use
	// buyPointSpread.
	public static String buyPointSpread = null;
	public static String sellPointSpread = null;
	// 限价建仓的点差
	public static String buyLimitSpread = null;
	// With buyLimitSpread (indices 3 and 4), sets how many ticks getLowLimitPrice and
	// getHighLimitPrice move away from the current sell and buy quotes.
	public static String sellLimitSpread = null;

	/**按钮防连击 */
	private static long lastClickTime = 0;

	//current/buy/sale/low/high/open/extent/close price
	TextView priceView, changeView, changePercentView, buyView, saleView, highView,
			lowView, openView, closeView, extentView, bottomView,handRangeView;

	/**全局控制止损 */
	private boolean stopLossActive;
    /**全局控制止盈 */
	private boolean stopEarnActive;

	// Created once by startRefreshTimer and cancelled by onDestroyView or stopRefreshTimer. The
	// field is not reset to null after cancel, so startRefreshTimer will not create a second timer
	// for this instance.
	Timer refreshTimer;

	// The no-argument Handler binds to the Looper of the thread that builds the panel. Because of
	// this, refreshQuote runs on that thread and not on the Timer thread that sends the message.
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Ticks that arrive before a commodity is set are dropped, not queued.
				if (StopOrderPanel.this.stuffCode != null) {
					refreshQuote();
				}
				break;
			}
		}
	};

	/**买卖模式，true表示买，false表示卖*/
	Boolean buyMode = true;

	// refreshPriceLabels writes the computed reference prices into winPriceView and losePriceView.
	// The build button parses their text as the thresholds that stop entries must beat.
	// appointRangeView shows the band of accepted prices.
	TextView winPriceView, losePriceView, appointRangeView;

	Button buildButton;

	EditText priceEdit, quantityEdit, stopEarnEdit, stopLossEdit;

	CheckBox stopEarnCheck, stopLossCheck;

	LinearLayout stopLossLayout, stopEarnLayout;

	TextView buyTab, sellTab;

	/**大于或小于*/
	TextView ltView, gtView;

	// Shared session from TradeDataManager.getInstance. Every market-data map the panel reads
	// (quotes, parameters, rights, names, user info) comes from it.
	private TradeDataManager tradeSession;

	Bundle arguments;

	// Order matters: initViews must run before bindStuff and refreshQuote because those write to
	// the views. The timer starts whenever a bundle is given, even if it has no "stuffcode", and
	// the handler then skips refreshes until a code exists.
	@SuppressLint("ValidFragment")
	public StopOrderPanel(Context context, View layout, Bundle b) {

		this.rootView = layout;

		this.context = context;
		tradeSession = TradeDataManager.getInstance(context);
		this.arguments = b;

		initViews(layout);

		if (b != null) {
			stuffCode = b.getString("stuffcode");

			startRefreshTimer();
		} 
		// bindStuff runs before the first refreshQuote so the static spread and tick fields are
		// loaded before any price calculation reads them.
		if (stuffCode != null) {
			bindStuff();
			refreshQuote();
		} 
		
		//显示扩展显示项目
		showExtraPriceRows();

		quoteHelper = new QuoteHelper(context);
	}

	// The first run comes after 1000 ms and later runs follow every 1000 ms at a fixed rate, on
	// the Timer's own background thread. The null check stops repeated calls from starting a
	// second timer.
	void startRefreshTimer() {
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			TimerTask task = new QuoteRefreshTask();
			refreshTimer.scheduleAtFixedRate(task, 1000, 1000);
		}
	}

	// Every id must exist in the given layout, or later calls on the matching field throw a
	// NullPointerException.
	private void initViews(View view) {

		if (stuffCode != null) {
			loadStuff(stuffCode);
		}

		priceView = (TextView) view.findViewById(R.id.tv_price);
		changeView = (TextView) view.findViewById(R.id.tv_change);
		changePercentView = (TextView) view.findViewById(R.id.tv_change_percentage);
		buyView = (TextView) view.findViewById(R.id.tv_buy);
		saleView = (TextView) view.findViewById(R.id.tv_sale);
		highView = (TextView) view.findViewById(R.id.tv_high);
		lowView = (TextView) view.findViewById(R.id.tv_low);
		openView = (TextView) view.findViewById(R.id.tv_open);
		closeView = (TextView) view.findViewById(R.id.tv_close);
		extentView = (TextView) view.findViewById(R.id.tv_extent);
		bottomView = (TextView) view.findViewById(R.id.tv_bottom);
		handRangeView = (TextView) view.findViewById(R.id.tv_handrange);

		//下单
		quantityEdit = (EditText) view.findViewById(R.id.et_allowoperation);
		buyTab = (TextView) view.findViewById(R.id.textview_buy);
		sellTab = (TextView) view.findViewById(R.id.tv_sell);
		priceEdit = (EditText) view.findViewById(R.id.et_price);
		appointRangeView = (TextView) view.findViewById(R.id.tv_appointpricerange);

		stopEarnCheck = (CheckBox) view.findViewById(R.id.cb_stopearn);
		stopLossLayout = (LinearLayout) view.findViewById(R.id.ll_stoplose);
		stopEarnLayout = (LinearLayout) view.findViewById(R.id.ll_stopearn);

		ltView = (TextView) view.findViewById(R.id.lt);
		gtView = (TextView) view.findViewById(R.id.gt);

		winPriceView = (TextView) view.findViewById(R.id.pricewintv);
		losePriceView = (TextView) view.findViewById(R.id.pricelosetv);

		stopEarnEdit = (EditText) view.findViewById(R.id.et_stopearn);
		stopLossCheck = (CheckBox) view.findViewById(R.id.cb_stoplose);
		stopLossEdit = (EditText) view.findViewById(R.id.et_stoplose);

		buildButton = (Button) view.findViewById(R.id.bt_build);
		
		// A tap on the price field moves focus and the soft keyboard to the quantity field, not to
		// the price field itself.
		priceEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				quantityEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) quantityEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(quantityEdit, 0);
			}
		});
		setupKeyboard(quantityEdit, null);
	}
	
	// SubmitOrderTask reads the form values in its constructor, so the order holds what the fields
	// contain at the moment this is called, not when the task runs.
	public void submitOrder() {
		SubmitOrderTask submitTask = new SubmitOrderTask(this);
		executeTask(submitTask);
	}

	// Puts the form back to a fresh buy order with no stops, shows the quantity range and price
	// band, and installs the field, checkbox, tab and build-button listeners. The commodity's
	// parameter list must have entries up to index 16, because loadStuff and the range text read
	// them.
	void bindStuff() {

		loadStuff(stuffCode);

		addPriceWatchers();
		// The display name, used only in the confirmation popup text.
		stuffName = tradeSession.getTradeCallback().getMarketData().getStuffNames().get(stuffCode);

		quantityEdit.setText("");
		priceEdit.setText("");
		stopEarnEdit.setText("");
		stopLossEdit.setText("");

		buyTab.setBackgroundResource(R.drawable.two_button_left_red);
		sellTab.setBackgroundResource(R.drawable.two_button_right_white);

		stopEarnCheck.setChecked(false);
		stopLossCheck.setChecked(false);
		buyMode = true;
		stopEarnActive = false;
		stopLossActive = false;

		// Example: sell 100.0, sellLimitSpread 5 and tick 0.1 give a low of 99.5; buy 100.2 and
		// buyLimitSpread 5 give a high of 100.7. The label then reads roughly "(<=99.5或>=100.7)",
		// with both values formatted to the tick size.
		appointRangeView.setText("(<="+getLowLimitPrice()+"或>="+getHighLimitPrice()+")");

		// The two sign labels beside the stop fields swap with the side. The tab listeners below
		// set them the same way.
		if (buyMode) {
			ltView.setText(">");
			gtView.setText("<");
		} else {
			ltView.setText("<");
			gtView.setText(">");
		}

		quantityEdit.addTextChangedListener(new InputLengthWatcher(quantityEdit,
				19, context));

		// Indices 10 and 11 are the lower and upper quantity limits. The build button refuses the
		// order when both are "0".
		handRangeView.setText("(数量范围:"+tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(10)+"~"+tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(11)+")");
		
		// The reference prices are recomputed whenever the price field gains or loses focus, as
		// well as on every quote tick.
		priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				refreshPriceLabels();
			}

		});

		//止盈
		stopEarnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// When unchecked: an empty or non-numeric price clears both boxes and hides the
				// row. A valid price only hides the take-profit row and clears its input and
				// reference label, so the stop-loss choice is kept.
				if (!isChecked) {
					if (priceEdit.getText().toString().length() <= 0) {
						stopEarnActive = false;
						stopEarnLayout.setVisibility(View.INVISIBLE);
						stopEarnCheck.setChecked(false);
						stopLossCheck.setChecked(false);

					} else {
						boolean r = DialogUtil.isNumber(priceEdit.getText()
								.toString());
						/* 判断输入的价格是否为数字，不是，则给出信息提示 */
						if (!r) {
							stopEarnActive = false;
							stopEarnLayout.setVisibility(View.INVISIBLE);
							stopEarnCheck.setChecked(false);
							stopLossCheck.setChecked(false);
							DialogUtil.showToast(
									context, "请您输入价格",
									0);
						} else {
							stopEarnActive = false;
							stopEarnLayout.setVisibility(View.INVISIBLE);
							winPriceView.setText(null);
							stopEarnEdit.setText(null);
						}
					}
				} else {
					if (priceEdit.getText().toString().length() <= 0) {
						stopEarnLayout.setVisibility(View.INVISIBLE);
						stopLossLayout.setVisibility(View.INVISIBLE);
						// CompoundButton fires its listener only when the state really changes.
						// Unchecking here re-enters this listener with false (and the stop-loss
						// listener for the other box), which also clears the matching active flag.
						stopLossCheck.setChecked(false);
						stopEarnCheck.setChecked(false);
						DialogUtil.showToast(
								context, "请您输入价格",
								0);
					} else {
						boolean r = DialogUtil.isNumber(priceEdit.getText()
								.toString());
						/* 判断输入的价格是否为数字，不是，则给出信息提示 */
						if (!r) {
							stopEarnLayout.setVisibility(View.INVISIBLE);
							stopLossLayout.setVisibility(View.INVISIBLE);
							stopLossCheck.setChecked(false);
							stopEarnCheck.setChecked(false);
							DialogUtil.showMessage(context,"价格必须为数字，请输入数字");
						} else {
							// The build button's checks read stopEarnActive, while the popup and
							// SubmitOrderTask read the checkbox, so both are set together here.
							stopEarnActive = true;
							stopEarnCheck.setChecked(true);
							stopEarnLayout.setVisibility(View.VISIBLE);
							
							refreshPriceLabels();
							
							stopEarnEdit.requestFocus();
						}
					}
				}
			}

		});

		// 止损
		stopLossCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Mirrors the take-profit listener, except that in the unchecked branch a
				// non-numeric price also shows a message.
				if (!isChecked) {
					if (priceEdit.getText().toString().length() <= 0) {
						stopLossActive = false;
						stopLossLayout.setVisibility(View.INVISIBLE);
						stopEarnLayout.setVisibility(View.INVISIBLE);
						stopLossCheck.setChecked(false);
						stopEarnCheck.setChecked(false);
					} else {
						boolean r = DialogUtil.isNumber(priceEdit.getText()
								.toString());
						/* 判断输入的价格是否为数字，不是，则给出信息提示 */
						if (!r) {
							stopLossActive = false;
							stopLossLayout.setVisibility(View.INVISIBLE);
							stopEarnLayout.setVisibility(View.INVISIBLE);
							stopLossCheck.setChecked(false);
							stopEarnCheck.setChecked(false);
							DialogUtil.showMessage(context,"价格必须为数字，请输入数字");
						} else {
							// The box is already unchecked here, so this setChecked changes
							// nothing and does not call the listener again.
							stopLossActive = false;
							stopLossCheck.setChecked(false);
							stopLossLayout.setVisibility(View.INVISIBLE);
							stopLossEdit.setText(null);
							losePriceView.setText(null);
						}
					}
				} else {
					if (priceEdit.getText().toString().length() <= 0) {
						stopLossLayout.setVisibility(View.INVISIBLE);
						stopEarnLayout.setVisibility(View.INVISIBLE);
						stopLossCheck.setChecked(false);
						stopEarnCheck.setChecked(false);
						DialogUtil.showToast(
								context, "请您输入价格",
								0);
					} else {
						boolean r = DialogUtil.isNumber(priceEdit.getText()
								.toString());
						/* 判断输入的价格是否为数字，不是，则给出信息提示 */
						if (!r) {
							stopLossLayout.setVisibility(View.INVISIBLE);
							stopEarnLayout.setVisibility(View.INVISIBLE);
							stopLossCheck.setChecked(false);
							stopEarnCheck.setChecked(false);
							DialogUtil.showMessage(context,"价格必须为数字，请输入数字");
						} else {
							// stopLossActive and the checkbox state are kept equal for the same
							// reason as on the take-profit side.
							stopLossActive = true;
							stopLossCheck.setChecked(true);
							stopLossLayout.setVisibility(View.VISIBLE);
							
							refreshPriceLabels();
							
							stopLossEdit.requestFocus();
						}
					}
				}
			}

		});

		buyTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// It acts only when switching from sell to buy; tapping the tab that is already
				// selected does nothing.
				if (buyMode==false) {

					buyTab.setBackgroundResource(R.drawable.two_button_left_red);
					sellTab.setBackgroundResource(R.drawable.two_button_right_white);
					sellTab.setTextColor(context.getResources().getColor(R.color.build_title_default));
					buyTab.setTextColor(context.getResources().getColor(R.color.build_title_selected_ny));

					buyMode=true;
					
					ltView.setText(">");
	        		gtView.setText("<");
					
	        		//如果有价格，则更新提示内容
	        		if(priceEdit.getText().toString().length()>0){
	        			refreshPriceLabels();
	        			addPriceWatchers();
	        		}
				}
			}

		});

		sellTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the buy tab: it acts only when switching from buy to sell.
				if (buyMode) {

					buyTab.setBackgroundResource(R.drawable.two_button_left_white);
					sellTab.setBackgroundResource(R.drawable.two_button_right_red);
					buyTab.setTextColor(context.getResources().getColor(R.color.build_title_default_ny));
					sellTab.setTextColor(context.getResources().getColor(R.color.build_title_selected_ny));
					

					buyMode=false;
					ltView.setText("<");
					gtView.setText(">");
					

					// 如果有价格，则更新提示内容
					if (priceEdit.getText().toString().length() > 0) {
						refreshPriceLabels();
						addPriceWatchers();
					}
				}

			}
		});

		buildButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The preference file is named "set" plus the user id, and the TRADEPROMPT key
				// defaults to true. It is read again on every click, so a change to the setting
				// takes effect on the next press.
				SharedPreferences sp = context
						.getSharedPreferences(
								"set" + tradeSession.getTradeCallback().getUserInfo().getUserId(),
								Context.MODE_PRIVATE);
				// 交易提示栏目，为true，需要提示，false不需要提示
				tradePromptEnabled = sp.getBoolean(
						"TRADEPROMPT", true);

				//判断客户可开仓手数是否为0
				if(tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(10).equals("0")&& tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(11).equals("0")){
					DialogUtil.showMessage(context,"您的可交易数量为0，请确认账户状态！如确认账户状态正常，请重新登录重试！");
					
				}
				//买建仓
				else if(buyMode && tradeSession.getTradeCallback().getMarketData().getTradeRights().get(stuffCode).get("B_X_O_P").equals("0")){
					DialogUtil.showMessage(context,"对不起，您没有此商品售出摘牌权限 ");	
				}
				//卖建仓
				else if(!buyMode && tradeSession.getTradeCallback().getMarketData().getTradeRights().get(stuffCode).get("S_X_O_P").equals("0")){
					DialogUtil.showMessage(context,"对不起，您没有此商品购入条件摘牌权限");	
				}
				//买止盈
				else if(stopEarnActive && buyMode && tradeSession.getTradeCallback().getMarketData().getTradeRights().get(stuffCode).get("B_S_P").equals("0")){
					DialogUtil.showMessage(context,"对不起，您没有此商品售出止盈权限");	
				}
				//卖止盈
				else if(stopEarnActive && !buyMode && tradeSession.getTradeCallback().getMarketData().getTradeRights().get(stuffCode).get("S_S_P").equals("0")){
					DialogUtil.showMessage(context,"对不起，您没有此商品购入止盈权限");	
				}
				//买止损
				else if(stopLossActive && buyMode && tradeSession.getTradeCallback().getMarketData().getTradeRights().get(stuffCode).get("B_S_L").equals("0")){
					DialogUtil.showMessage(context,"对不起，您没有此商品售出止损权限");	
					
				}
				//卖止损
				else if(stopLossActive && !buyMode && tradeSession.getTradeCallback().getMarketData().getTradeRights().get(stuffCode).get("S_S_L").equals("0")){
					DialogUtil.showMessage(context,"对不起，您没有此商品购入止损权限");	
				}
				
				

				// 校验页面内容
				else if (quantityEdit.getText().toString().length()<=0) {
					DialogUtil.showMessage(context,
							"数量不能为空");
				} else if (!DialogUtil.isNumber(quantityEdit

						.getText().toString())
						|| quantityEdit.getText().toString()
								.contains(".")) {
					DialogUtil.showMessage(
							context,
							"数量必须为整数");
				} else if (priceEdit.getText().toString().length()<=0) {
					DialogUtil.showMessage(
							context,
							"价格不能为空");

				} else if (!DialogUtil.isNumber(priceEdit.getText()
						.toString())) {
					DialogUtil.showMessage(context,"价格必须为数字，请输入数字");

				} else if (!DialogUtil.checkDecimalPlaces(priceEdit.getText().toString(), DialogUtil.getDecimalPlaces(tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(12)))) {
					DialogUtil.showMessage(context,"价格最多为"+DialogUtil.getDecimalPlaces(tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(12))+"位小数");

				} 
				else if (Double.parseDouble(priceEdit.getText()
						.toString()) == 0) {
					DialogUtil.showMessage(
							context,
							"价格不能为0");

				} else if ((Double.parseDouble(priceEdit.getText().toString())>Double.parseDouble(getLowLimitPrice()))&&(Double.parseDouble(priceEdit.getText().toString())<Double.parseDouble(getHighLimitPrice()))
						) {
					DialogUtil.showMessage(context,"价格不符合条件");
					
				} else if(stopLossActive && stopLossEdit.getText().toString().length()<=0){
					DialogUtil.showMessage(context,"请输入止损价格");
				} else if(stopLossActive && !DialogUtil.isNumber(stopLossEdit.getText().toString())){
					DialogUtil.showMessage(context,"止损必须为数字，请输入数字");
				} else if (stopLossActive &&!DialogUtil.checkDecimalPlaces(stopLossEdit
						.getText().toString(),  DialogUtil.getDecimalPlaces(tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(12)))) {
					  DialogUtil.showMessage(context,"止损价格最多为"+DialogUtil.getDecimalPlaces(tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(12))+"位小数");

				}
				else if(stopLossActive && Double.parseDouble(stopLossEdit.getText().toString())<=0){
					 DialogUtil.showMessage(context,"止损价格应大于0，请输入正确的止损价格");
				}
			    else if(stopLossActive && Double.parseDouble(stopLossEdit.getText().toString())>=1e8){
					 DialogUtil.showMessage(context,"止损价格上限为1亿，请输入正确的止损价格");
				}else if(stopEarnActive && stopEarnEdit.getText().toString().length()<=0){
					DialogUtil.showMessage(context,"请输入止盈价格");
				}
				 else if(stopEarnActive && !DialogUtil.isNumber(stopEarnEdit.getText().toString())){
					DialogUtil.showMessage(context,"止盈必须为数字，请输入数字");
				} else if (stopEarnActive && !DialogUtil.checkDecimalPlaces(stopEarnEdit
						.getText().toString(),  DialogUtil.getDecimalPlaces(tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(12)))) {
					  DialogUtil.showMessage(context,"止盈价格最多为"+DialogUtil.getDecimalPlaces(tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(12))+"位小数");

				} else if(stopEarnActive && Double.parseDouble(stopEarnEdit.getText().toString())<=0){
					 DialogUtil.showMessage(context,"止盈价格应大于0，请输入正确的止盈价格");
				}
				else if(stopEarnActive && Double.parseDouble(stopEarnEdit.getText().toString())>=1e8){
					 DialogUtil.showMessage(context,"止盈价格上限为1亿，请输入正确的止盈价格");
				}else if(stopLossActive && (!stopEarnActive)){
					// The reference labels are recomputed right before they are parsed, so the
					// comparison uses the latest quote and not a value up to a second old.
					refreshPriceLabels();
					
					if (!DialogUtil.isNumber(stopLossEdit.getText().toString())) {
						DialogUtil.showMessage(context,"止损必须为数字，请输入数字");
					} else{
				   // For a buy, the stop-loss must be strictly below the lose reference; for a
				   // sell, strictly above. Example: with a buy lose reference of 98.6, 98.5 passes
				   // and 98.6 is refused.
				   if ((buyMode && Double.parseDouble(stopLossEdit.getText().toString()) >= Double.parseDouble(losePriceView.getText().toString()))	
					   ||((!buyMode) && (Double.parseDouble(stopLossEdit.getText().toString()) <= Double.parseDouble(losePriceView.getText().toString())))) {
					   DialogUtil.showMessage(context, "止损设置不符合条件");
					} 
				   else {
					//判断交易提示
					if (tradePromptEnabled) {
						/* 判断点击是否频繁 */
						long currentTime = System.currentTimeMillis();
						// Debounce: a press within 400 ms of the last accepted one is ignored
						// without a message. lastClickTime is static, so it is shared across
						// instances. Only the confirm-popup path is debounced; direct submission
						// is not.
						if (currentTime - lastClickTime > 400) {
							lastClickTime = currentTime;
							showConfirmDialog();
						}

					} else {
						submitOrder();
					}
				}
			}
		  }else if(stopEarnActive && (!stopLossActive)){
			  refreshPriceLabels();	  
			  if (!DialogUtil.isNumber(stopEarnEdit.getText().toString())) {
				   DialogUtil.showMessage(context,"止盈必须为数字，请输入数字");
			  } 
			 else{
				 // For a buy, the take-profit must be strictly above the win reference; for a
				 // sell, strictly below.
				 if(buyMode){
					 Log.i("doits", stopEarnEdit.getText().toString()+","+winPriceView.getText().toString());
				 if ((Double.parseDouble(stopEarnEdit.getText().toString()) <= Double.parseDouble(winPriceView.getText().toString()))) {
					   DialogUtil.showMessage(context, "止盈设置不符合条件");
				 }
				 else {
					//判断交易提示
					if (tradePromptEnabled) {
						/* 判断点击是否频繁 */
						long currentTime = System.currentTimeMillis();
						if (currentTime - lastClickTime > 400) {
							lastClickTime = currentTime;
							 showConfirmDialog();
						}

					} else {
						submitOrder();
					}
				}
			}
			else{
				if((Double.parseDouble(stopEarnEdit.getText().toString()) >= Double.parseDouble(winPriceView.getText().toString())))
				{
					DialogUtil.showMessage(context, "止盈设置不符合条件");
				}
				else {
					//判断交易提示
					if (tradePromptEnabled) {
						/* 判断点击是否频繁 */
						long currentTime = System.currentTimeMillis();
						if (currentTime - lastClickTime > 400) {
							lastClickTime = currentTime;
							 showConfirmDialog();
						}

					} else {
						submitOrder();
					}
				}
			}
		}
		
		  }else if(stopLossActive && stopEarnActive){
	
			  refreshPriceLabels();
	
			 if (!DialogUtil.isNumber(stopLossEdit.getText().toString())||!DialogUtil.isNumber(stopEarnEdit.getText().toString())) {
				   DialogUtil.showMessage(context,"止损价/止盈价必须为数字，请输入数字");
			 } 
			 else{
				 // With both stops active, the stop-loss is checked first, so a bad take-profit is
				 // reported only after the stop-loss passes.
				 if(buyMode){
					 if ((Double.parseDouble(stopLossEdit.getText().toString()) >= Double.parseDouble(losePriceView.getText().toString()))) {
					   DialogUtil.showMessage(context, "止损设置不符合条件");
					 }
					else if ((Double.parseDouble(stopEarnEdit.getText().toString()) <= Double.parseDouble(winPriceView.getText().toString()))) {
						   DialogUtil.showMessage(context, "止盈设置不符合条件");
				    }
					 
				 else {
					//判断交易提示
					if (tradePromptEnabled) {
						/* 判断点击是否频繁 */
						long currentTime = System.currentTimeMillis();
						if (currentTime - lastClickTime > 400) {
							lastClickTime = currentTime;
							 showConfirmDialog();
						}

					} else {
						submitOrder();
					}
				}
			}
			else{
				if((Double.parseDouble(stopLossEdit.getText().toString()) <= Double.parseDouble(losePriceView.getText().toString())))
				{
					DialogUtil.showMessage(context, "止损设置不符合条件");
				}
				else if (Double.parseDouble(stopEarnEdit.getText().toString()) >= Double.parseDouble(winPriceView.getText().toString())) {
					   DialogUtil.showMessage(context, "止盈设置不符合条件");
			    }
				else {
					//判断交易提示
					if (tradePromptEnabled) {
						/* 判断点击是否频繁 */
						long currentTime = System.currentTimeMillis();
						if (currentTime - lastClickTime > 400) {
							lastClickTime = currentTime;
							 showConfirmDialog();
						}

					} else {
						submitOrder();
					}
				}
			}
		}
			}
			
			else {

					// With no stop active, nothing further is checked, and the order goes to the
					// popup or straight to submission.
					if (tradePromptEnabled) {
						/* 判断点击是否频繁 */
						long currentTime = System.currentTimeMillis();
						if (currentTime - lastClickTime > 400) {
							lastClickTime = currentTime;
							showConfirmDialog();
						}

					} else {
						submitOrder();
					}
			}
		}
		});
	}
	
	// Chooses the buy or sell formulas according to buyMode. A calculation that fails shows "0",
	// and an empty price shows "".
	protected void refreshPriceLabels(){
		losePriceView.setText((buyMode) ? calcBuyLosePrice() : calcSellLosePrice());
		winPriceView.setText(buyMode ? calcBuyWinPrice() : calcSellWinPrice());
	}

	// Both the quantity and price fields get a watcher that recomputes the maximum quantity into
	// bottomView after each edit.
	private void addPriceWatchers() {
	
		quantityEdit.addTextChangedListener(new PriceTextWatcher());
		priceEdit.addTextChangedListener(new PriceTextWatcher());
	}

	/**数量、价格change监听类*/ 
	private class PriceTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// The current price text is passed as it stands, even when it is empty or not numeric.
			UiHelper.updateMaxQuantity(tradeSession, quantityEdit, bottomView, stuffCode, priceEdit.getText().toString());
			
		}
	}

	// A new popup replaces this one on each showConfirmDialog call, and the confirm listener
	// dismisses whichever popup is current.
	QuickPopupWindow confirmDialog;

	// It stays null until the first build-button click, which sets it before any read.
	private Boolean tradePromptEnabled;

	private void showConfirmDialog() {
		
		confirmDialog = new QuickPopupWindow(context);

		StringBuilder content = new StringBuilder();
		content.append("商品名称:  ").append(stuffName).append("\n");
		content.append("方        式:  ").append("摘牌").append(buyMode ? "购入":"售出").append("\n");
		content.append("商品数量:  ").append(quantityEdit.getText().toString()).append("\n");
		
		// The stop lines depend on the checkbox state, the same source SubmitOrderTask uses, so
		// the summary matches what is sent.
		if(stopLossCheck.isChecked()){
			String s = new StringBuilder().append("止损：").append(stopLossEdit.getText().toString()).append("\n").toString();
			content.append(s);
		}
		if(stopEarnCheck.isChecked()){
			String s = new StringBuilder().append("止盈：").append(stopEarnEdit.getText().toString()).append("\n").toString();
			content.append(s);
		}
		
		content.append("商品价格:  ").append(priceEdit.getText().toString());

		// The listener is attached to the object that show returns. Tapping it closes the popup
		// and then submits the order.
		confirmDialog.show("条件摘牌", content.toString()).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						confirmDialog.getPopupWindow().dismiss();
						submitOrder();

					}
				});

	}

	// Index map used here: 12 is the tick size, 15 and 16 are the margin values, 5 and 6 are the
	// stop spreads, and 3 and 4 are the band spreads. Until this runs, the statics are null, so
	// every price calculation hits a NullPointerException inside its try and returns "0".
	void loadStuff(String code) {
		this.stuffCode = code;
		// 最小变动价
		minChangeUnit = tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(12);
		marginRatio = tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(15);
		marginFactor = tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(16);
		buyPointSpread = tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(5);
		sellPointSpread = tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(6);
		// 限价建仓的点差
		buyLimitSpread = tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(3);
		sellLimitSpread = tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(4);
	}

	// 刷新界面数据
	void refreshQuote() {
		if (stuffCode != null) {
			// The quote views are drawn by UiHelper first, and then the band text and the
			// reference prices are rebuilt from the same quote map.
			UiHelper.refreshQuoteViews(tradeSession, context, this.priceView, this.buyView, this.saleView, this.lowView, this.highView, this.openView, this.extentView, this.closeView, this.changeView, this.changePercentView, stuffCode);

			addPriceWatchers();
			appointRangeView.setText("(<="+getLowLimitPrice()+"或>="+getHighLimitPrice()+")");

			refreshPriceLabels();
		}
	}

	// Runs on the Timer thread, so it only posts a message; all view work happens in
	// messageHandler.
	private class QuoteRefreshTask extends TimerTask {

		@Override
		public void run() {

			HashMap<String, String> data =  new ProfitAggregator(context).buildTotals();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = data;
			messageHandler.sendMessage(msg);

		}

	}

	// A missing quote map, a missing "sell" value or any field that cannot be parsed throws inside
	// the try, and the method returns "0". Example: sell 100.0, sellLimitSpread 5 and tick 0.1
	// give 100.0 − 0.5 = 99.5.
	public String getLowLimitPrice() {
		String rtn = "0";

		HashMap<String, String> quoteRTN = tradeSession.getTradeCallback().getMarketData().getQuotes().get(stuffCode);

		Double lowPrice;
		try {
			// 卖价 - 限价建仓卖点差 * 最小变动价
			lowPrice = Double.parseDouble(quoteRTN.get("sell")) - Double.parseDouble(sellLimitSpread)*Double.parseDouble(minChangeUnit);
		} catch (Exception e) {
			return rtn;
		}
		rtn = DialogUtil.formatPrice(String.valueOf(lowPrice),tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(12));
		return rtn;
	}

	// Example: buy 100.2, buyLimitSpread 5 and tick 0.1 give 100.7 before formatting to the tick
	// size. Failures return "0", the same as getLowLimitPrice.
	public String getHighLimitPrice() {
		String rtn = "0";

		HashMap<String, String> quoteRTN = tradeSession.getTradeCallback().getMarketData().getQuotes().get(stuffCode);

		String buyPrice;
		Double highPrice;
		try {
			buyPrice = quoteRTN.get("buy");
			// 买价 + 限价建仓买点差 * 最小变动价
			highPrice = Double.parseDouble(buyPrice) + Double.parseDouble(buyLimitSpread)*Double.parseDouble(minChangeUnit);
		} catch (Exception e) {
			return rtn;
		}
		Log.i("doit..", "buy:"+buyPrice+",限价建仓买点差:"+buyLimitSpread+",最小变动价:"+minChangeUnit+"="+highPrice);
		rtn = DialogUtil.formatPrice(String.valueOf(highPrice),tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(12));
		return rtn;
	}

	// spread = buy − sell, and the result is price − spread + sellPointSpread × tick. Example: buy
	// 100.2 and sell 100.0 give a spread of 0.2; a price of 99.0 with sellPointSpread 3 and tick
	// 0.1 gives 99.1. The quote is parsed before the empty-price test, so a missing quote returns
	// "0" even when the price is empty.
	public String calcBuyWinPrice() {
		String rtn = "0";

		HashMap<String, String> quoteRTN = tradeSession.getTradeCallback().getMarketData().getQuotes().get(stuffCode);

		// 买卖价差
		double spread;
		try {
			String sellPrice = quoteRTN.get("sell");
			spread = Double.parseDouble(quoteRTN.get("buy")) - Double.parseDouble(sellPrice) ;

			if("".equals(priceEdit.getText().toString().trim())){
				return "";
			}
			rtn = DialogUtil.formatPrice(Double.toString(
					(Double.parseDouble(priceEdit.getText().toString()) - spread + Double.parseDouble(sellPointSpread)*Double.parseDouble(minChangeUnit))),
				tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(12));
		} catch (Exception e) {
			return rtn;
		}

		return rtn;
	}

	// price − spread − buyPointSpread × tick. With the same quote, a price of 99.0 and
	// buyPointSpread 2 give 99.0 − 0.2 − 0.2 = 98.6, so a buy stop-loss must be below 98.6.
	public String calcBuyLosePrice() {
		String rtn = "0";
		HashMap<String, String> quoteRTN = tradeSession.getTradeCallback().getMarketData().getQuotes().get(stuffCode);

		// 买卖价差
		double spread;
		try {
			String sellPrice = quoteRTN.get("sell");
			spread = Double.parseDouble(quoteRTN.get("buy")) - Double.parseDouble(sellPrice) ;

			if("".equals(priceEdit.getText().toString().trim())){
				return "";
			}
			rtn = DialogUtil.formatPrice(Double.toString(
			(Double.parseDouble(priceEdit.getText().toString()) - spread - Double.parseDouble(buyPointSpread)*Double.parseDouble(minChangeUnit))), 
			tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(12));
		} catch (Exception e) {
			return rtn;
		}

		return rtn;
	}

	// spread + price − sellPointSpread × tick. With the same numbers this gives 0.2 + 99.0 − 0.3 =
	// 98.9, so a sell take-profit must be below 98.9.
	public String calcSellWinPrice() {
		String rtn = "0";

		HashMap<String, String> quoteRTN = tradeSession.getTradeCallback().getMarketData().getQuotes().get(stuffCode);

		// 买卖价差
		double spread;
		try {
			String sellPrice = quoteRTN.get("sell");
			spread = Double.parseDouble(quoteRTN.get("buy")) - Double.parseDouble(sellPrice) ;
			if("".equals(priceEdit.getText().toString().trim())){
				return "";
			}
			rtn = DialogUtil.formatPrice(Double.toString(
				(spread + Double.parseDouble(priceEdit.getText().toString()) - Double.parseDouble(sellPointSpread)*Double.parseDouble(minChangeUnit))),
				tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(12));
		} catch (Exception e) {
			return rtn;
		}

		return rtn;

	}

	// spread + price + buyPointSpread × tick, which gives 0.2 + 99.0 + 0.2 = 99.4, so a sell
	// stop-loss must be above 99.4.
	public String calcSellLosePrice() {
		String rtn = "0";

		HashMap<String, String> quoteRTN = tradeSession.getTradeCallback().getMarketData().getQuotes().get(stuffCode);

		// 买卖价差
		double spread;
		try {
			String sellPrice = quoteRTN.get("sell");
			spread = Double.parseDouble(quoteRTN.get("buy")) - Double.parseDouble(sellPrice) ;
			if("".equals(priceEdit.getText().toString().trim())){
				return "";
			}
			rtn = DialogUtil.formatPrice(Double.toString(
				(spread + Double.parseDouble(priceEdit.getText().toString()) + Double.parseDouble(buyPointSpread)*Double.parseDouble(minChangeUnit))),
				tradeSession.getTradeCallback().getMarketData().getStuffParams().get(stuffCode).get(12));
		} catch (Exception e) {
			return rtn;
		}

		return rtn;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Timer.cancel has no effect on later calls, so this and stopRefreshTimer may both run
		// safely.
		if (refreshTimer != null)
			refreshTimer.cancel();
	}

	public void stopRefreshTimer() {
		if (refreshTimer != null)
			refreshTimer.cancel();
	}
	
	/**
	 * 显示扩展的价格行，隐藏自动挂牌行
	 */
	public void showExtraPriceRows() {
		// Shows four rows and hides the auto-listing row. Each id must exist in rootView, or its
		// setVisibility call throws.
		LinearLayout linear = (LinearLayout) rootView.findViewById(R.id.ll_top_price_line_1);
		linear.setVisibility(View.VISIBLE);
		
		LinearLayout jiagaolayout = (LinearLayout) rootView.findViewById(R.id.ll_jiagao);
		jiagaolayout.setVisibility(View.VISIBLE);

		LinearLayout jiadilayout = (LinearLayout) rootView.findViewById(R.id.ll_jiadi);
		jiadilayout.setVisibility(View.VISIBLE);

		LinearLayout youxiaolayout = (LinearLayout) rootView.findViewById(R.id.ll_youxiaoqi);
		youxiaolayout.setVisibility(View.VISIBLE);

		LinearLayout autoguapailayout = (LinearLayout) rootView.findViewById(R.id.ll_autoguapai);
		autoguapailayout.setVisibility(View.GONE);
		
	}

	/**
	 * Conditional take: order_condition with CODE, BS (1 buy, 2 sell), QTY, PRICE, STOP_LOSS and
	 * STOP_PROFIT ("" when not set).
	 */
	static class SubmitOrderTask extends AsyncTask<Void, Void, Boolean> {
		private final StopOrderPanel panel;
		private final HashMap<String, String> params = new HashMap<String, String>();
		private HashMap<String, Object> result;

		/**
		 * Runs on the calling thread, so reading the EditTexts here stays on the UI thread, and
		 * doInBackground touches no views.
		 */
		SubmitOrderTask(StopOrderPanel panel) {
			this.panel = panel;
			params.put("CODE", panel.stuffCode);
			params.put("BS", panel.buyMode ? "1" : "2");
			params.put("QTY", panel.quantityEdit.getText().toString());
			params.put("PRICE", panel.priceEdit.getText().toString());
			params.put("STOP_LOSS", panel.stopLossCheck.isChecked() ? panel.stopLossEdit.getText().toString() : "");
			params.put("STOP_PROFIT", panel.stopEarnCheck.isChecked() ? panel.stopEarnEdit.getText().toString() : "");
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			// This is a blocking call on the worker thread. The reply map is kept in a field so
			// onPostExecute can read its "message" entry.
			result = new QuoteHelper(panel.context).call("order_condition", params);
			return (Boolean) result.get("result");
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// Runs on the UI thread. A failed order shows the server's message text, and a success
			// shows a fixed text.
			DialogUtil.showMessage(panel.context, ok ? "委托成功" : (String) result.get("message"));
		}
	}
}
