/*
 * Drives a transfer-order panel for one commodity: it fills quote, holding and range fields,
 * validates quantity, spread and reverse-take inputs, and sends an order_drop request. The launch
 * type in the arguments chooses between a quick mode for the whole holding and a per-order mode
 * that sends a hold id. A Timer posts a message every second to the Handler, which refreshes the
 * quote and the order price on the handler's thread. Picking a holding or an order goes through
 * activities started on the parent fragment, and onPanelIntent and onPanelResult rebind the
 * fields. A submit click runs the validation chain, then an optional confirm popup, then
 * SubmitOrderAction, which reads this panel's fields directly.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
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
import android.widget.CompoundButton;

import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.fund.request.ApiClient;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.widget.trade.htny.QuickPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class TradeDropFragment extends DropPanel {
	// time of the last accepted submit click, used to ignore double clicks
	private static long lastClickTime = 0L;
	private final String menuDropKey = "MENU_DROP";
	Fragment parentFragment;
	/**
	 * Price captured at click and confirm time; SubmitOrderAction sends this rather than the
	 * field, which the timer keeps overwriting every second.
	 */
	String priceText2;
	Boolean tradePromptEnabled;
	/**
	 * True selects quick mode, with HOLD_ID sent empty; false selects per-order mode, where the
	 * chosen holdId is sent.
	 */
	Boolean dropMode = true;
	private String stuffName;
	Boolean isBuy = true;
	String inputText = "";
	QuickPopupWindow quickPopupWindow;
	/**
	 * Upper bound for the quantity, kept as a string and compared as a double; "0" produces the
	 * range text "0-0".
	 */
	String holdCount;
	Timer timer2;
	private double priceDiff;
	private double reverseCount;
	Dialog dialog;
	Context context;
	String stuffCode;
	String holdId;
	String handAvePrice;
	TradeDataManager dataHolder;
	ApiClient apiClient;
	String dropType;

	/**
	 * Builds the panel from the arguments: click handlers first, then mode setup by launch type,
	 * then the refresh timer and a top-row update, which run even when there are no arguments.
	 */
	public TradeDropFragment(Context context, View rootView, Bundle arguments, DropMarketPriceFragment parentFragment) {
		super(context, rootView, arguments);
		this.parentFragment = parentFragment;
		this.context = context;
		dataHolder = TradeDataManager.getInstance(context);
		apiClient = new ApiClient(context);
		setupClickListeners();

		// The quantity bound and commodity code are read before the switch because each launch
		// type uses them; an unknown type skips every case but still refreshes the quote.
		if (arguments != null && arguments.getString("type") != null) {
			String launchType = arguments.getString("type");
			holdCount = arguments.getString("number");
			stuffCode = arguments.getString("stuffcode");
			assert launchType != null;
			switch (launchType) {
			case "QUICKDROP":
				dropType = "QUICKDROP";
				dropButton.setEnabled(true);
				initQuickPanel();
				break;
			// Launched for a known holding, so the commodity label is made unclickable and cannot
			// start a new holding pick.
			case "HOMEDROP":
				dropType = "HOMEDROP";
				dropButton.setEnabled(true);
				commodityText.setClickable(false);
				isBuy = arguments.getBoolean("isbuy", true);
				holdId = arguments.getString("holdid");
				handAvePrice = arguments.getString("handaveprice");
				initQuickPanel();
				break;
			// Per-order launch for one hold: the account, mode switches and hold-id selector are
			// locked, so the user cannot leave this order.
			case "DETAILDROP_MARKET": {
				  dropType = "DETAILDROP_MARKET";
	              dropButton.setEnabled(true);
	              isBuy = arguments.getBoolean("isbuy", true);
	              holdId = arguments.getString("holdid");
	              handAvePrice = arguments.getString("handaveprice");
	              accountWidget.lock();
				dropTypeOddText.setClickable(false);
				dropTypeText.setClickable(false);
				holdIdText.setClickable(false);
				disableSelectors();
				holdIdText.setCompoundDrawables(null, null, null, null);
				dropMode = false;
				showDetailPanel();
				bindHoldData();
				
			}
				break;
			// Whole-holding launch with a fixed commodity: quick mode is forced and its selector
			// highlighted, but the account stays locked.
			case "HUIZONGDROP":
				dropType = "HUIZONGDROP";
				dropButton.setEnabled(true);
				  isBuy = arguments.getBoolean("isbuy", true);
                  holdId = arguments.getString("holdid");
                  handAvePrice = arguments.getString("handaveprice");
	              dropMode = true;
				commodityText.setClickable(false);
				commodityText.setCompoundDrawables(null, null, null, null);
				enableSelectors();
				accountWidget.lock();
				initQuickPanel();
				break;
			}
			// Fills the top quote row and overwrites the order price with the current buy or sell
			// price.
			refreshQuoteView();
		}
		startTimer();
		onPanelUpdate();
	}

	/**
	 * First tick after 2 s, then every 1 s; each call adds another RefreshTask, and a fresh Timer
	 * is created only after onPanelShow has cleared the old one.
	 */
	private void startTimer() {
		if (this.timer2 == null) {
			this.timer2 = new Timer();
		}
		this.timer2.scheduleAtFixedRate(new TradeDropFragment.RefreshTask(), 2000L, 1000L);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * onPanelShow cancels and clears the refresh timer, so no more quote messages are posted once
	 * the view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.onPanelShow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.onPanelShow();
	}

	/**
	 * The HOMEDROP lock is also applied here because this runs before the constructor's type
	 * switch.
	 */
	private void setupClickListeners() {
		if (getArguments() != null && getArguments().getString("type") != null
				&& getArguments().getString("type").equals("HOMEDROP")) {
			this.accountWidget.lock();
		}
		this.commodityText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TradeDropFragment.this.onPanelReset();
			}
		});
		this.holdIdText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TradeDropFragment.this.onSelectOrderClick();
			}
		});
		// Switches back to quick mode and its rows; the fields are not rebound, so the current
		// commodity stays.
		this.dropTypeText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TradeDropFragment.this.enableSelectors();
				TradeDropFragment.this.dropMode = true;
				TradeDropFragment.this.showQuickPanel();
			}
		});
		// Switches to per-order mode and clears the hold labels; the user must then tap holdIdText
		// to pick an order before a hold id is sent.
		this.dropTypeOddText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TradeDropFragment.this.disableSelectors();
				TradeDropFragment.this.dropMode = false;
				TradeDropFragment.this.showDetailPanel();
				TradeDropFragment.this.holdIdText.setText("选择单号");
				TradeDropFragment.this.holdCommodityText.setText("--");
				if (dropType != null) {
					TradeDropFragment.this.modeText.setText(isBuy ? "购入" : "售出");
				}
			}
		});
	}

	private void enableSelectors() {
		UiHelper.setTwoButtonSelected(this.dropTypeText, this.dropTypeOddText, this.context, true);
	}

	private void disableSelectors() {
		UiHelper.setTwoButtonSelected(this.dropTypeText, this.dropTypeOddText, this.context, false);
	}

	/**
	 * Result arrives with request code 2 (see SelectOrderAction).
	 */
	public void onSelectOrderClick() {
		runAction(new SelectOrderAction(this));
	}

	@Override
	public void onPanelReset() {
		runAction(new PanelResetAction(this));
	}

	private void initQuickPanel() {
		this.bindViewData();
		this.showQuickPanel();
	}

	/**
	 * Rebinds the panel for the holding picked through PanelResetAction and shows the quick rows;
	 * dropMode is left as it was.
	 */
	@Override
	public void onPanelIntent(Intent intent) {
		this.dropButton.setEnabled(true);
		isBuy = intent.getBooleanExtra("isbuy", true);
		this.stuffCode = intent.getStringExtra("stuffcode");
		this.handAvePrice = intent.getStringExtra("handaveprice");
		this.holdCount = intent.getStringExtra("number");
		initQuickPanel();
		refreshQuoteView();
		super.onPanelIntent(intent);
	}

	/**
	 * Rebinds for the order picked through SelectOrderAction, including its hold id, and shows the
	 * hold rows.
	 */
	@Override
	public void onPanelResult(Intent intent) {
		this.dropButton.setEnabled(true);
		this.holdId = intent.getStringExtra("holdid");
        isBuy = intent.getBooleanExtra("isbuy", true);
        this.stuffCode = intent.getStringExtra("stuffcode");
        this.handAvePrice = intent.getStringExtra("handaveprice");
        this.holdCount = intent.getStringExtra("number");
		this.bindHoldData();
		refreshQuoteView();
		super.onPanelResult(intent);
	}

	/**
	 * Needs stuffName, which bindViewData sets from stuffCode, so bindViewData must run first.
	 */
	private void bindHoldData() {
		this.bindViewData();
		this.holdIdText.setText(holdId);
		if (this.holdCommodityRow.getVisibility() == View.GONE) {
			this.holdCommodityRow.setVisibility(View.VISIBLE);
		}
		this.holdCommodityText.setText(stuffName);
		this.modeText.setText(isBuy ? "购入" : "售出");
	}

	@SuppressLint("WorldReadableFiles")
	private void bindViewData() {
		stuffName = dataHolder.getTradeCallback().getQuoteData().getStuffNames().get(stuffCode);
		this.commodityText.setText((CharSequence) dataHolder.getTradeCallback().getQuoteData().getStuffNames().get(stuffCode));
		this.quantityEdit.setText("1");
     
		// holdCount "5" gives "(数量范围:1-5)", while "0" gives "(数量范围:0-0)".
		if (holdCount.equals("0")) {
			this.handRangeText.setText("(数量范围:" + "0-" + "0" + ")");
		} else {
			this.handRangeText.setText("(数量范围:" + "1-" + holdCount + ")");
		}
		// Param entries 10 and 11 are the bounds shown here; the submit check also uses them as
		// the reverse-take quantity range.
		this.backBuildRangeText.setText("(数量范围" + (String) ((ArrayList) dataHolder.getTradeCallback().getQuoteData().getStuffParams().get(stuffCode)).get(10) + "~"
				+ (String) ((ArrayList) dataHolder.getTradeCallback().getQuoteData().getStuffParams().get(stuffCode)).get(11) + ")");
		if (isBuy) {
			this.modeText.setText("购入");
		} else {
			this.modeText.setText("售出");
		}
		this.holdAvgText.setText(handAvePrice);
		// Buy orders start from the "buy" price and sell orders from the "sell" price;
		// refreshQuoteView later applies the same choice.
		String str2 = (String) ((HashMap) dataHolder.getTradeCallback().getQuoteData().getStuffPrices().get(stuffCode)).get(isBuy ? "buy" : "sell");
		this.dropPriceText.setText(str2);
		this.cutCheck.setChecked(false);
		this.backBuildCheck.setChecked(false);
		this.backBuildEdit.setText("");
		// Param entry 9 pre-fills the spread field, or "0" when orDefault falls back.
		String str3 = DialogUtil.orDefault((String) ((ArrayList) dataHolder.getTradeCallback().getQuoteData().getStuffParams().get(stuffCode)).get(9), "0");
		this.cutEdit.setText(str3);
		cutCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cutEdit.setVisibility(View.VISIBLE);
				} else {
					cutEdit.setVisibility(View.GONE);
				}
			}
		});
		backBuildCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					backBuildEdit.setVisibility(View.VISIBLE);
					backBuildRangeText.setVisibility(View.VISIBLE);
				} else {
					backBuildEdit.setVisibility(View.GONE);
					backBuildRangeText.setVisibility(View.GONE);
				}
			}
		});
		// Runs checks in a fixed order and shows the first failure only: trade rights, then
		// quantity, then spread format, then reverse-take format, then the numeric ranges for
		// whichever options are checked. It ends in the confirm popup or a direct submit.
		dropButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Boolean cutEnabled = cutCheck.isChecked();
				// Prompt settings are stored per user in a private file named "set" plus the user
				// id; TRADEPROMPT defaults to true, so the confirm popup shows unless it is turned
				// off.
				SharedPreferences prefs = context.getSharedPreferences("set" + dataHolder.getTradeCallback().getAccount().getUserId(), Context.MODE_PRIVATE);
				tradePromptEnabled = prefs.getBoolean("TRADEPROMPT", true);
				priceText2 = dropPriceText.getText().toString();
				Boolean buildEnabled = backBuildCheck.isChecked();
				// Entries 17 and 18 bound the spread, and entries 10 and 11 bound the reverse-take
				// quantity; they are parsed on every click, so a non-numeric entry fails here.
				double minPrice = Double.valueOf((String) ((ArrayList) dataHolder.getTradeCallback().getQuoteData().getStuffParams().get(stuffCode)).get(17));
				double maxPrice = Double.valueOf((String) ((ArrayList) dataHolder.getTradeCallback().getQuoteData().getStuffParams().get(stuffCode)).get(18));
				double minQty = Double.valueOf((String) ((ArrayList) dataHolder.getTradeCallback().getQuoteData().getStuffParams().get(stuffCode)).get(10));
				double maxQty = Double.valueOf((String) ((ArrayList) dataHolder.getTradeCallback().getQuoteData().getStuffParams().get(stuffCode)).get(11));

				// A B_L_P right of "0" blocks buy transfers and an S_L_P right of "0" blocks sell
				// transfers, before any input is checked.
				if (isBuy && ((String) ((HashMap) dataHolder.getTradeCallback().getQuoteData().getStuffRights().get(stuffCode)).get("B_L_P")).equals("0")) {
					DialogUtil.showMessage(context, "对不起，您没有此商品转让购入权限");
				} else if (!isBuy && ((String) ((HashMap) dataHolder.getTradeCallback().getQuoteData().getStuffRights().get(stuffCode)).get("S_L_P")).equals("0")) {
					DialogUtil.showMessage(context, "对不起，您没有此商品转让售出权限");
				} else {

					// Quantity must be non-empty, numeric without ".", at most holdCount and above
					// zero; for example "1.0" is rejected as not an integer, and "3" with
					// holdCount "2" gives 持牌不足.
					if (quantityEdit.getText().toString().length() <= 0) {
						{
							DialogUtil.showMessage(context, "数量不能为空");
						}
					} else if (!DialogUtil.isNumeric(quantityEdit.getText().toString())
							|| quantityEdit.getText().toString().contains(".")) {
						DialogUtil.showMessage(context, "数量必须为整数");
					} else if (Double.valueOf(quantityEdit.getText().toString()) > Double.valueOf(holdCount)) {
						DialogUtil.showMessage(context, "持牌不足");
					} else if (Double.valueOf(quantityEdit.getText().toString()) <= Double.valueOf(0)) {
						DialogUtil.showMessage(context, "请输入正确的数量");

					} else if (cutEnabled && cutEdit.getText().toString().length() <= 0) {
						DialogUtil.showMessage(context, "点差不能为空");
					} else if (cutEnabled && !DialogUtil.isNumeric(cutEdit.getText().toString())) {
						DialogUtil.showMessage(context, "点差必须为数字");
					} else if (cutEnabled && cutEdit.getText().toString().contains(".")) {
						DialogUtil.showMessage(context, "点差必须为整数");

					}

					else if (buildEnabled && backBuildEdit.getText().toString().length() <= 0) {
						DialogUtil.showMessage(context, "反向摘牌数量不能为空");
					} else if (buildEnabled && !DialogUtil.isNumeric(backBuildEdit.getText().toString())) {
						DialogUtil.showMessage(context, "反向摘牌的数量必须为整数");
					} else if (buildEnabled && backBuildEdit.getText().toString().contains(".")) {
						DialogUtil.showMessage(context, "反向摘牌的数量必须为整数");
					} else if (buildEnabled && !cutEnabled) {
						reverseCount = Double.parseDouble(backBuildEdit.getText().toString());
						if (reverseCount < minQty || reverseCount > maxQty) {
							String str8 = "反向摘牌请输入范围" + "(" + (int) minQty + "~" + (int) maxQty + ")" + "内的数";
							DialogUtil.showMessage(context, str8);
						} else if (tradePromptEnabled) {
							// Example: a click at 1000 ms opens the popup and is stored, a click
							// at 1300 ms is ignored (gap 300), and one at 1500 ms opens it again;
							// only the popup route passes this gate.
							long clickTime = System.currentTimeMillis();
							if (clickTime - lastClickTime > 400) {
								lastClickTime = clickTime;
								showConfirmDialog();
							}
						} else {
							submitOrder();
						}
					} 
					else if (cutEnabled && !buildEnabled) {
						priceDiff = Double.parseDouble(cutEdit.getText().toString());
						if (priceDiff < minPrice || priceDiff > maxPrice) {
							String str = "成交价和报价的最大差点请输入范围" + "(" + minPrice + "~" + maxPrice + ")" + "内的数";
							DialogUtil.showMessage(context, str);
						} else if (tradePromptEnabled) {
							long clickTime = System.currentTimeMillis();
							if (clickTime - lastClickTime > 400) {
								lastClickTime = clickTime;
								showConfirmDialog();
							}
						} else {
							submitOrder();
						}
					} else if (cutEnabled && buildEnabled) {
						reverseCount = Double.parseDouble(backBuildEdit.getText().toString());
						priceDiff = Double.parseDouble(cutEdit.getText().toString());
						if (reverseCount < minQty || reverseCount > maxQty) {
							String str8 = "反向摘牌请输入范围" + "(" + (int) minQty + "~" + (int) maxQty + ")" + "内的数";
							DialogUtil.showMessage(context, str8);
						} else if (priceDiff < minPrice || priceDiff > maxPrice) {
							String str = "成交价和报价的最大差点请输入范围" + "(" + minPrice + "~" + maxPrice + ")" + "内的数";
							DialogUtil.showMessage(context, str);

						} else if (tradePromptEnabled) {
							long clickTime = System.currentTimeMillis();
							if (clickTime - lastClickTime > 400) {
								lastClickTime = clickTime;
								showConfirmDialog();
							}
						} else {
							submitOrder();
						}

					} else if (tradePromptEnabled) {
						long clickTime = System.currentTimeMillis();
						if (clickTime - lastClickTime > 400) {
							lastClickTime = clickTime;
							showConfirmDialog();
						}
					} else {
						submitOrder();
					}

				}

			}
		});
		// Both branches enable the button, so it ends enabled whenever dropPriceText is non-null,
		// whatever the mode.
		this.dropButton.setEnabled(false);
		if ((this.dropMode) && (this.dropPriceText != null)) {
			this.dropButton.setEnabled(true);
		} else if ((!this.dropMode) && (this.dropPriceText != null)) {
			this.dropButton.setEnabled(true);
		}
		if ((getArguments() != null) && (getArguments().getString("type") != null)
				&& (getArguments().getString("type").equals("HOMEDROP"))) {
			this.commodityText.setClickable(false);
			this.commodityText.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * Shows the commodity, direction, quantity, optional reverse quantity and the price as
	 * captured now; the order goes out only when the popup button is pressed, which also closes
	 * the popup.
	 */
	private void showConfirmDialog() {
		priceText2 = dropPriceText.getText().toString();
		quickPopupWindow = new QuickPopupWindow(context);
		StringBuilder builder = new StringBuilder();
		builder.append("商品名称:  ").append(stuffName).append("\n");
		builder.append("方        式:  ").append("转让").append(isBuy ? "购入" : "售出").append("\n");
		builder.append("商品数量:  ").append(quantityEdit.getText().toString()).append("\n");
		if (backBuildCheck.isChecked()) {
			builder.append("反向摘牌数量:").append(backBuildEdit.getText().toString()).append("\n");
		}
		builder.append("商品价格:  ").append(priceText2);
		quickPopupWindow.show("转让", builder.toString()).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				quickPopupWindow.getPopupWindow().dismiss();
				submitOrder();
			}
		});
	}

	/**
	 * Sends the order at once with no confirmation; the click path calls this directly when
	 * TRADEPROMPT is off.
	 */
	public void submitOrder() {
		runAction(new SubmitOrderAction(this));
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.onPanelShow();
	}

	/**
	 * Called every second by the Handler, so the order price follows the live quote; it does
	 * nothing until stuffCode is set.
	 */
	private void refreshQuoteView() {
		if (this.stuffCode == null) {
			return;
		}
		this.topPriceRow.setVisibility(View.VISIBLE);
		UiHelper.showQuote(dataHolder, this.context, this.priceText, this.buyPriceText, this.sellPriceText, this.lowText,
				this.highText, this.openText, this.closeText, this.changeText, this.changePercentText, this.extentText,
				this.stuffCode);
		HashMap<String, String> tradePriceMap = (HashMap) dataHolder.getTradeCallback().getQuoteData().getStuffPrices().get(this.stuffCode);
		String str = tradePriceMap.get(isBuy ? "buy" : "sell");
		dropPriceText.setText(str);
	}

	/**
	 * Quick-mode layout: commodity row shown, hold rows hidden.
	 */
	private void showQuickPanel() {
		this.commodityRow.setVisibility(View.VISIBLE);
		this.holdCommodityRow.setVisibility(View.GONE);
		this.holdIdRow.setVisibility(View.GONE);
		this.commonRow.setVisibility(View.VISIBLE);
		this.customRow.setVisibility(View.GONE);
	}

	/**
	 * Per-order layout: hold id and hold commodity rows replace the commodity row.
	 */
	private void showDetailPanel() {
		this.commonRow.setVisibility(View.VISIBLE);
		this.customRow.setVisibility(View.GONE);
		this.commodityRow.setVisibility(View.GONE);
		this.holdCommodityRow.setVisibility(View.VISIBLE);
		this.holdIdRow.setVisibility(View.VISIBLE);
	}

	/**
	 * Resets to the quick layout before the base pause handling.
	 */
	@Override
	public void onPanelPause() {
		showQuickPanel();
		super.onPanelPause();
	}

	/**
	 * Cancels and clears the refresh timer; it is called from the destroy and detach callbacks,
	 * and startTimer can make a new one afterwards.
	 */
	@Override
	public void onPanelShow() {
		if (this.timer2 != null) {
			this.timer2.cancel();
			this.timer2 = null;
		}
	}

	/**
	 * Keeps the top quote row visible after the base update.
	 */
	@Override
	public void onPanelUpdate() {
		super.onPanelUpdate();
		this.topPriceRow.setVisibility(View.VISIBLE);
	}

	private class RefreshTask extends TimerTask {

		RefreshTask() {
		}

		/**
		 * Runs on the Timer's background thread, so it only posts message 1 and leaves all view
		 * work to the Handler.
		 */
		public void run() {
			try {
				Message message = new Message();
				message.what = 1;
				TradeDropFragment.this.handler.sendMessage(message);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that builds the panel; code 1 triggers a quote refresh.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			case 1:
				// A refresh failure, such as missing quote data, is dropped so the periodic
				// updates keep running.
				try {
					TradeDropFragment.this.refreshQuoteView();
					return;
				} catch (Exception e) {
				}
			}
		}
	};

	/** Lets the user pick the hold to transfer (QueryHoldDetail, request 2, then onPanelResult). */
	static class SelectOrderAction implements Runnable {
		private final TradeDropFragment panel;

		SelectOrderAction(TradeDropFragment panel) {
			this.panel = panel;
		}

		@Override
		public void run() {
			// The DROP action and commodity code go with the intent to the order list.
			Intent intent = new Intent(panel.context, QueryHoldDetail.class);
			intent.setAction("DROP");
			intent.putExtra("stuffcode", panel.stuffCode);
			panel.parentFragment.startActivityForResult(intent, 2);
		}
	}

	/** Lets the user pick another holding (QueryHoldTotal, request 1, then onPanelIntent). */
	static class PanelResetAction implements Runnable {
		private final TradeDropFragment panel;

		PanelResetAction(TradeDropFragment panel) {
			this.panel = panel;
		}

		@Override
		public void run() {
			// Opens the holdings list with no extras; the pick comes back with request code 1.
			panel.parentFragment.startActivityForResult(new Intent(panel.context, QueryHoldTotal.class), 1);
		}
	}

	/**
	 * Transfers: order_drop with CODE, BS (1 buy, 2 sell), QTY, PRICE, DIFF (accepted spread),
	 * HOLD_ID (per-order mode) and REVERSE_QTY (reverse take), "" when not set.
	 */
	static class SubmitOrderAction implements Runnable {
		private final TradeDropFragment panel;

		SubmitOrderAction(TradeDropFragment panel) {
			this.panel = panel;
		}

		@Override
		public void run() {
			// Values are read from the panel's views on the calling thread before the background
			// call, so later edits do not change this order.
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("CODE", panel.stuffCode);
			params.put("BS", panel.isBuy ? "1" : "2");
			params.put("QTY", panel.quantityEdit.getText().toString());
			// Falls back to the live price field only when no price was captured by a click or the
			// popup.
			params.put("PRICE", panel.priceText2 != null ? panel.priceText2 : panel.dropPriceText.getText().toString());
			params.put("DIFF", panel.cutCheck.isChecked() ? panel.cutEdit.getText().toString() : "");
			// Quick mode, or no chosen order, sends an empty HOLD_ID.
			params.put("HOLD_ID", panel.dropMode || panel.holdId == null ? "" : panel.holdId);
			params.put("REVERSE_QTY", panel.backBuildCheck.isChecked() ? panel.backBuildEdit.getText().toString() : "");
			// The network call runs in the background; the outcome is reported in a message dialog
			// on the UI thread.
			new AsyncTask<Void, Void, HashMap<String, Object>>() {
				@Override
				protected HashMap<String, Object> doInBackground(Void... v) {
					return panel.apiClient.call("order_drop", params);
				}

				@Override
				protected void onPostExecute(HashMap<String, Object> result) {
					// Shows 委托成功 when the "result" flag is true, otherwise the server's message.
					DialogUtil.showMessage(panel.context, (Boolean) result.get("result") ? "委托成功" : (String) result.get("message"));
				}
			}.execute();
		}
	}
}
