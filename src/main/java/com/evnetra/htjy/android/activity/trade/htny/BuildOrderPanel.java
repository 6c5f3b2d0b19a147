/*
 * Drives the market-price take-order form inside the fragment's root view. It binds the quote and
 * form views, refreshes the quote each second through a Timer whose task posts to a Handler, and
 * checks the entered quantity and spread against per-commodity parameters and trade rights. It
 * then sends an "order_take" request through SubmitOrderTask. setStuffCode must run before
 * setupOrderForm, because the form looks up the name, parameters and rights by stuffCode.
 * SubmitOrderTask reads isBuy, tradePrompt, orderPrice and the input views when it is created, so
 * the form state at that moment is what gets sent.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.InputLengthWatcher;
import com.evnetra.htjy.android.ui.helper.ProfitAggregator;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.widget.trade.htny.QuickPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下单逻辑处理类
 */
class BuildOrderPanel {
	private TextView priceText;
	private TextView changeText;
	private TextView changePercentText;
	private TextView buyPriceText;
	private TextView salePriceText;
	private TextView highText;
	private TextView lowText;
	private TextView fixingPriceText;
	private TextView rangeText;
	private TextView openText;
	private TextView closeText;
	private TextView extentText;
	private TextView bottomText;
	private TextView buyText;
	private TextView sellText;
	EditText quantityInput;
	EditText priceDiffInput;
	CheckBox cutCheckBox;
	Boolean isBuy = true;
	private Boolean cutEnabled;
	View rootView;
	private Button buildButton;
	QuoteHelper orderStore;
	Context context;
	TradeDataManager session;
	String orderPrice;
	private String stuffName;
	String stuffCode;
	public Dialog dialog;
	Bundle args;
	Boolean tradePrompt;
	Timer timer;
	private static final int QUOTE_CHANGE = 1;
	private QuickPopupWindow confirmDialog;
	public static String unit = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case QUOTE_CHANGE:
				@SuppressWarnings("unchecked")
				HashMap<String, String> snapshot = (HashMap<String, String>) msg.obj;
				refreshQuote();
				break;
			}
		}

	};

	/**
	 * Runs on the Timer's background thread: each tick computes ProfitAggregator totals and posts
	 * them as a QUOTE_CHANGE message.
	 */
	private class QuoteRefreshTask extends TimerTask {
		@Override
		public void run() {
			ProfitAggregator provider = new ProfitAggregator(context);
			HashMap<String, String> results = provider.buildTotals();
			Message msg = new Message();
			msg.what = QUOTE_CHANGE;
			msg.obj = results;
			handler.sendMessage(msg);
		}
	}

	BuildOrderPanel(Context context, View rootView, Bundle args) {
		this.rootView = rootView;
		this.context = context;
		this.session = TradeDataManager.getInstance(context);
		this.args = args;
		bindTradeViews(rootView);
		// With "homembuild" as the type, the button is enabled and the form is set up at once; the
		// timer starts whenever arguments exist.
		if (args != null) {
			String type = args.getString("type");
			stuffCode = args.getString("stuffcode");
			if (type != null && type.equals("homembuild")) {
				this.buildButton.setEnabled(true);
				setStuffCode(stuffCode);
				setupOrderForm();
			}
			startTimer();
		}
		orderStore = new QuoteHelper(context);
		// Does nothing while stuffCode is still null, for example when no arguments were passed.
		refreshQuote();
		showPricePanel();

	}

	void startTimer() {
		// A timer is created only when none exists, so repeated calls from selectStuff do not
		// stack tasks; the first tick comes after 1000 ms, then one every 1000 ms.
		if (timer == null) {
			timer = new Timer();
			QuoteRefreshTask quoteRefreshTask = new QuoteRefreshTask();
			timer.scheduleAtFixedRate(quoteRefreshTask, 1000, 1000);
		}
	}

	private void bindTradeViews(View rootView) {
		bindPriceViews(rootView);
		rangeText = (TextView) rootView.findViewById(R.id.tv_handrange);
		quantityInput = (EditText) rootView.findViewById(R.id.et_allowoperation);
		buyText = (TextView) rootView.findViewById(R.id.textview_buy);
		sellText = (TextView) rootView.findViewById(R.id.tv_sell);
		fixingPriceText = (TextView) rootView.findViewById(R.id.tv_zhaipaijia);
		cutCheckBox = (CheckBox) rootView.findViewById(R.id.cb_cut);
		priceDiffInput = (EditText) rootView.findViewById(R.id.et_cut);
		buildButton = (Button) rootView.findViewById(R.id.bt_build);
	}

	private void bindPriceViews(View rootView) {
		priceText = (TextView) rootView.findViewById(R.id.tv_price);
		changeText = (TextView) rootView.findViewById(R.id.tv_change);
		changePercentText = (TextView) rootView
				.findViewById(R.id.tv_change_percentage);
		buyPriceText = (TextView) rootView.findViewById(R.id.tv_buy);
		salePriceText = (TextView) rootView.findViewById(R.id.tv_sale);
		highText = (TextView) rootView.findViewById(R.id.tv_high);
		lowText = (TextView) rootView.findViewById(R.id.tv_low);
		openText = (TextView) rootView.findViewById(R.id.tv_open);
		closeText = (TextView) rootView.findViewById(R.id.tv_close);
		extentText = (TextView) rootView.findViewById(R.id.tv_extent);
		bottomText = (TextView) rootView.findViewById(R.id.tv_bottom);
	}

	@SuppressLint("WorldReadableFiles")
	void setupOrderForm() {
		stuffName = session.getTradeCallback().getMarketData().getNamesByCode().get(stuffCode);
		quantityInput.setText("");
		UiHelper.setTabSelectedState(buyText, sellText, context, true);
		cutCheckBox.setChecked(false);
		priceDiffInput.setText("");
		cutEnabled = false;
		isBuy = true;
		updatePriceDisplay();
		cutCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking hides and clears the spread input. Checking shows it, focuses it,
				// opens the soft keyboard and prefills element 9 of the commodity parameters, with
				// "0" passed as the fallback.
				if (isChecked == false) {
					cutEnabled = false;
					priceDiffInput.setVisibility(View.INVISIBLE);
					priceDiffInput.setText(null);
				} else if (isChecked == true) {
					cutEnabled = true;
					priceDiffInput.setVisibility(View.VISIBLE);
					priceDiffInput.requestFocus();
					InputMethodManager mgr = (InputMethodManager) priceDiffInput
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(priceDiffInput, 0);
					ArrayList<String> dd = session
							.getTradeCallback().getMarketData().getCommodityParams().get(stuffCode);
					String pricediff = DialogUtil.valueOrDefault(dd.get(9), "0");
					priceDiffInput.setText(pricediff);
				}
			}
		});
		quantityInput.addTextChangedListener(new InputLengthWatcher(
				quantityInput, 19, context));
		// Elements 10 and 11 of the parameters are the shown bounds; for values "10" and "500" the
		// text reads "(数量范围:10~500)".
		rangeText.setText("(数量范围:"
				+ session.getTradeCallback().getMarketData().getCommodityParams().get(stuffCode)
						.get(10)
				+ "~"
				+ session.getTradeCallback().getMarketData().getCommodityParams().get(stuffCode)
						.get(11) + ")");
		// 创建点击事件
		buyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiHelper.setTabSelectedState(buyText, sellText, context, true);
				isBuy = true;
				updatePriceDisplay();
			}
		});
		sellText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiHelper.setTabSelectedState(buyText, sellText, context, false);
				isBuy = false;
				updatePriceDisplay();
			}
		});
		buildButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The prompt preference is stored per account in the file "set" plus the account
				// id and defaults to true, so confirmation is shown unless it was saved as false.
				SharedPreferences sp = context.getSharedPreferences("set"
						+ session
								.getTradeCallback().getUserInfo().getAccountId(), Context.MODE_PRIVATE);
				tradePrompt = sp.getBoolean("TRADEPROMPT", true);
				// Elements 17 and 18 bound the accepted spread. They are parsed before any check,
				// so a non-numeric value throws before a message appears.
				double lowernums = Double.valueOf(session
						.getTradeCallback().getMarketData().getCommodityParams().get(stuffCode)
						.get(17));
				double highernums = Double.valueOf(session
						.getTradeCallback().getMarketData().getCommodityParams().get(stuffCode)
						.get(18));
				// Checks run in order and the first failure shows its message: both range bounds
				// "0", no buy or sell right ("B_O_P" or "S_O_P" equal to "0"), empty or "0"
				// quantity, then a non-integer quantity. Spread checks apply only when cutEnabled.
				if (session
						.getTradeCallback().getMarketData().getCommodityParams().get(stuffCode)
						.get(10).equals("0")
						&& session
								.getTradeCallback().getMarketData().getCommodityParams().get(stuffCode)
								.get(11).equals("0")) {
					DialogUtil.showMessage(context,
							"您的可交易数量为0，请确认账户状态！如确认账户状态正常，请重新登录重试！");
				} else if (isBuy
						&& session
								.getTradeCallback().getMarketData().getTradeRights()
								.get(stuffCode).get("B_O_P").equals("0")) {
					DialogUtil.showMessage(context, "对不起，您没有此商品摘牌买入权限 ");
				} else if (!isBuy
						&& session
								.getTradeCallback().getMarketData().getTradeRights()
								.get(stuffCode).get("S_O_P").equals("0")) {
					DialogUtil.showMessage(context, "对不起，您没有此商品摘牌售出权限 ");
				} else if (quantityInput.getText().toString().length() <= 0
						|| quantityInput.getText().toString().equals("0")) {
					DialogUtil.showMessage(context, "请输入正确的数量");
				} else if (!DialogUtil.isNumeric(quantityInput.getText()
						.toString())
						|| quantityInput.getText().toString().contains(".")) {
					DialogUtil.showMessage(context, "数量必须为整数");
				} else {
					if (cutEnabled
							&& (!DialogUtil.isNumeric(priceDiffInput
									.getText().toString()))) {
						DialogUtil.showMessage(context, "点差必须为数字");
					} else if (cutEnabled
							&& priceDiffInput.getText().toString()
									.contains(".")) {
						DialogUtil.showMessage(context, "点差必须为数字");
					} else if (cutEnabled) {
						double cutpriceDifference = Double
								.valueOf(priceDiffInput.getText()
										.toString());
						// With bounds 0 to 10, a spread of 5 passes and 12 shows the range
						// message.
						if (cutpriceDifference < lowernums
								|| cutpriceDifference > highernums) {

							String nums = "成交价和报价的最大点差请输入范围("
									+ lowernums + "~" + highernums + ")内的数";
							DialogUtil.showMessage(context, nums);
						} else {
							if (tradePrompt) {
								showConfirmDialog();
							} else {
								submitOrder();
							}
						}
					} else {
						if (tradePrompt) {
							showConfirmDialog();
						} else {
							submitOrder();
						}
					}
				}
			}
		});
	}

	/**
	 * Fills every quote view through UiHelper, then redraws the order price and tradable quantity;
	 * it is a no-op until a code is set.
	 */
	public void refreshQuote() {
		// 刷新行情
		if (stuffCode != null) {
			UiHelper.showQuote(session, context, priceText, buyPriceText,
					salePriceText, lowText, highText, openText, extentText,
					closeText, changeText, changePercentText,
					stuffCode);

			updatePriceDisplay();
		}
	}

	private void updatePriceDisplay() {
		// The order price map holds "buy" and "sell" entries per code; isBuy picks which one fills
		// fixingPriceText.
		if (session
				.getTradeCallback().getMarketData()
				.getCommodityNames() != null) {
			// 刷新下单价格
			HashMap<String, String> orderPrice = session
					.getTradeCallback().getMarketData().getOrderPrices()
					.get(stuffCode);
			fixingPriceText.setText(orderPrice
					.get(isBuy ? "buy" : "sell"));

			// 初始化可操作数量
			UiHelper.updateTradableQuantity(session, quantityInput, bottomText,
					stuffCode, isBuy);
			quantityInput.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				// Recomputes the tradable quantity after each edit of the quantity input.
				public void afterTextChanged(Editable s) {
					UiHelper.updateTradableQuantity(session, quantityInput,
							bottomText, stuffCode, isBuy);
				}
			});
		}
	}

	private void submitOrder() {
		// The task ignores its varargs; everything it sends is captured in its constructor.
		new SubmitOrderTask(this).execute(null, null, null);
	}

	private void showConfirmDialog() {
		// The price is read when the prompt opens, and SubmitOrderTask sends this value when
		// tradePrompt is true, so the confirmed price is the one submitted even if a refresh
		// changes the label.
		orderPrice = fixingPriceText.getText().toString();
		confirmDialog = new QuickPopupWindow(context);
		String msgText = "商品名称:  " + stuffName + "\n" + "方        式:  " + "摘牌"
				+ (isBuy ? "购入" : "售出") + "\n" + "商品数量:  "
				+ quantityInput.getText().toString() + "\n" + "商品价格:  "
				+ String.valueOf(orderPrice);
		confirmDialog.show("摘牌", msgText).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.getPopupWindow().dismiss();
						submitOrder();
					}
				});
	}

	void setStuffCode(String stuffCode) {
		this.stuffCode = stuffCode;
		// unit is static, so the last panel to call setStuffCode sets it for every reader; it
		// comes from element 12 of the parameters.
		unit = session.getTradeCallback().getMarketData().getCommodityParams().get(stuffCode)
				.get(12);
	}

	void showPricePanel() {
		((LinearLayout) rootView.findViewById(R.id.ll_diancha)).setVisibility(View.VISIBLE);
		((LinearLayout) rootView.findViewById(R.id.ll_top_price_line_1)).setVisibility(
				View.VISIBLE);
		((ListView) rootView.findViewById(R.id.lv_guapai)).setVisibility(View.GONE);
		rootView.findViewById(R.id.dingjing_devider).setVisibility(View.VISIBLE);
	}

	public void cancelTimer() {
		// The field stays non-null after cancel, so startTimer on this instance schedules nothing;
		// the fragment discards the panel right after calling this.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Takes at the market price: order_take with CODE, BS (1 buy, 2 sell), QTY, PRICE and DIFF,
	 * the accepted spread ("" when not set).
	 */
	static class SubmitOrderTask extends AsyncTask<Void, Void, HashMap<String, Object>> {
		private final BuildOrderPanel panel;
		/**
		 * Filled on the calling thread at construction, so doInBackground touches no views.
		 */
		private final HashMap<String, String> params = new HashMap<String, String>();

		SubmitOrderTask(BuildOrderPanel panel) {
			this.panel = panel;
			params.put("CODE", panel.stuffCode);
			params.put("BS", panel.isBuy ? "1" : "2");
			params.put("QTY", panel.quantityInput.getText().toString());
			// When the prompt was shown, the price captured by showConfirmDialog is sent;
			// otherwise the label's current text is sent.
			params.put("PRICE", panel.tradePrompt ? panel.orderPrice : panel.fixingPriceText.getText().toString());
			// Uses the checkbox state, so an unchecked box sends an empty DIFF even if the input
			// still has text.
			params.put("DIFF", panel.cutCheckBox.isChecked() ? panel.priceDiffInput.getText().toString() : "");
		}

		@Override
		protected void onPreExecute() {
			panel.dialog = DialogUtil.showLoading(panel.context, "");
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... v) {
			// Builds a new QuoteHelper for the call instead of reusing the panel's orderStore.
			return new QuoteHelper(panel.context).call("order_take", params);
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			DialogUtil.dismissLoading(panel.dialog);
			// A true "result" shows the success text; otherwise the returned "message" is shown.
			DialogUtil.showMessage(panel.context, (Boolean) result.get("result") ? "委托成功" : (String) result.get("message"));
		}
	}
}
