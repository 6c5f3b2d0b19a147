/*
 * Shows a live quote for one commodity and lets the user list a buy or sell order for it at a
 * chosen price and quantity. onCreateView reads the commodity code from the arguments, copies that
 * commodity's trade fields into static fields through loadStuff, and sets up the order panel.
 * Picking another commodity in the picker repeats loadStuff, the price refresh and the panel setup
 * for the new code. A Timer fires every second, starting after two seconds, and its task posts
 * message 1 to a Handler that redraws the price views. The build button checks quantity,
 * permission and price rules, then either asks for confirmation or runs OrderSubmitTask, which
 * sends order_list in the background.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.BaseFragment2;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.ui.helper.ProfitAggregator;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.InputLengthWatcher;
import com.evnetra.htjy.android.widget.trade.htny.ChangeAccountWidget;
import com.evnetra.htjy.android.widget.trade.htny.QuickPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class GuapaiFragment extends BaseFragment2 {

	/**
	 * Set to the hosting activity in onCreateView before any view is bound; the picker, services,
	 * preferences and dialogs all use it.
	 */
	Context context;
	public Dialog dialog;
	ChangeAccountWidget accountWidget;
	QuoteHelper accountService;

	String stuffCode;

	LinearLayout topPriceLine;
	Button buildButton;
	LinearLayout autoCloseLayout;

	TextView commodityText;
	TextView priceText;
	TextView changeText;
	TextView changePercentText;
	TextView buyText, saleText;
	TextView lowText;
	TextView highText;
	TextView openText;
	TextView closeText;
	TextView extentText;
	TextView bottomText;

	TextView lowestUnitText;
	TextView rangeText;
	QuickPopupWindow orderDialog;

	TextView buyButtonText;
	TextView sellButtonText;

	CheckBox autoCloseCheck;

	EditText quantityEdit;
	EditText priceEdit;

	/**
	 * True for buy, false for sell; the two toggle buttons flip it, and OrderSubmitTask turns it
	 * into BS 1 or 2.
	 */
	Boolean isBuyMode = true;
	private Vector<String> stuffNames;
	Timer refreshTimer;
	PriceRefreshTask refreshTask;

	private TradeDataManager tradeSession;
	private Boolean tradePrompt;
	private String stuffName;
	/**
	 * These statics are shared by every instance of this class, are overwritten on each loadStuff
	 * call and keep their values after the fragment is destroyed.
	 */
	public static String stuffHoldId = null;
	public static String stuffTradeUnit = null;
	public static String stuffTradeNo = null;
	public static String stuffMaxBuy = null;
	public static String stuffMaxSell = null;
	public static String stuffBuyPrice = null;
	public static String stuffSellPrice = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.guapaifragment, container,
				false);
		context = getActivity();
		tradeSession = TradeDataManager.getInstance(context);
		accountService = new QuoteHelper(context);
		// Read before bindViews because bindPriceViews hands this list to the commodity picker,
		// and the picker listener indexes it by the chosen option.
		stuffNames = tradeSession.getTradeCallback().getTradeData().getStuffNames();

		bindViews(view);
		// Without arguments stuffCode stays null, so the panel is not set up and refreshPrice does
		// nothing until a commodity is picked.
		Bundle bundle = getArguments();
		if (bundle != null) {
			stuffCode = bundle.getString("stuffcode");
			loadStuff(stuffCode);
			
			initOrderPanel();
		}

		refreshTimer = new Timer();
		refreshTask = new PriceRefreshTask();
		// First run after 2000 ms, then every 1000 ms at a fixed rate, on the Timer's own
		// background thread.
		refreshTimer.scheduleAtFixedRate(refreshTask, 2000, 1000);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The timer is cancelled here and again in onDestroy; a second cancel on the same Timer
		// has no effect.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
	}

	/**
	 * Each value is read by position (12, 15, 16, 5, 6, 3, 4) from the commodity's row in the info
	 * map; a code missing from the map gives a null row, and the get call then throws
	 * NullPointerException.
	 */
	private void loadStuff(String stuffCode) {
		// 获取指定商品的基本交易信息
		GuapaiFragment.stuffHoldId = (String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap()
				.get(stuffCode)).get(12);
		GuapaiFragment.stuffTradeUnit = (String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap()
				.get(stuffCode)).get(15);
		GuapaiFragment.stuffTradeNo = (String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap()
				.get(stuffCode)).get(16);
		GuapaiFragment.stuffMaxBuy = (String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap()
				.get(stuffCode)).get(5);
		GuapaiFragment.stuffMaxSell = (String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap()
				.get(stuffCode)).get(6);
		GuapaiFragment.stuffBuyPrice = (String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap()
				.get(stuffCode)).get(3);
		GuapaiFragment.stuffSellPrice = (String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap()
				.get(stuffCode)).get(4);

	}

	/**
	 * Must run before initOrderPanel, which sets text and listeners on the views looked up here.
	 */
	private void bindViews(View view) {
		bindPriceViews(view);
		topPriceLine = (LinearLayout) view.findViewById(R.id.ll_top_price_line_1);
		topPriceLine.setVisibility(View.GONE);
		buyButtonText = (TextView) view.findViewById(R.id.textview_buy);
		sellButtonText = (TextView) view.findViewById(R.id.tv_sell);
		lowestUnitText = (TextView) view.findViewById(R.id.tv_lowestunit);
		autoCloseCheck = (CheckBox) view.findViewById(R.id.cb_autozhaipai);
		priceEdit = (EditText) view.findViewById(R.id.et_guapaijia);
		quantityEdit = (EditText) view.findViewById(R.id.et_guapaishu);
		buildButton = (Button) view.findViewById(R.id.bt_build);
		autoCloseLayout = (LinearLayout) view.findViewById(R.id.ll_aotuzhaipai);
	}

	private void bindPriceViews(View view) {
		accountWidget = (ChangeAccountWidget) view
				.findViewById(R.id.changewidget);
		priceText = (TextView) view.findViewById(R.id.tv_price);
		changeText = (TextView) view.findViewById(R.id.tv_change);
		rangeText = (TextView) view.findViewById(R.id.tv_range);
		changePercentText = (TextView) view
				.findViewById(R.id.tv_change_percentage);
		buyText = (TextView) view.findViewById(R.id.tv_buy);
		saleText = (TextView) view.findViewById(R.id.tv_sale);
		highText = (TextView) view.findViewById(R.id.tv_high);
		lowText = (TextView) view.findViewById(R.id.tv_low);
		openText = (TextView) view.findViewById(R.id.tv_open);
		closeText = (TextView) view.findViewById(R.id.tv_close);
		extentText = (TextView) view.findViewById(R.id.tv_extent);
		bottomText = (TextView) view.findViewById(R.id.tv_bottom);
		commodityText = (TextView) view.findViewById(R.id.tv_commodity);

		Bundle bundle = getArguments();
		if (bundle != null) {
			String type = bundle.getString("type");
			// For the homembuild entry the commodity is shown as fixed: the drop-down drawable is
			// removed and the account widget is made unclickable and reset, while the picker below
			// is still attached.
			if (type != null && type.equals("homembuild")) {
				commodityText.setCompoundDrawables(null, null, null, null);
				accountWidget.setClickable(false);
				accountWidget.reset();
			}
		}

		UiHelper.showOptionsPicker(context, "选择商品", commodityText,
				stuffNames, new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int option3) {
						// options1 indexes stuffNames, the same list given to the picker, so the
						// chosen name maps back through getStuffCodeByName to its code.
						String selectedName = stuffNames.get(options1);
						commodityText.setText(selectedName);
						stuffCode = tradeSession.getTradeCallback()
								.getTradeData().getStuffCodeByName().get(selectedName);
						// Order matters: loadStuff and refreshPrice need the new code, and
						// initOrderPanel then reads the info map for it and resets quantity to 1
						// and the price to empty.
						loadStuff(stuffCode);
						refreshPrice();
						initOrderPanel();
					}
				});
	}

	private void refreshPrice() {
		// Skipped while no commodity is known, so timer messages that arrive before one is chosen
		// change nothing.
		if (stuffCode != null)
			UiHelper.refreshPriceViews(tradeSession, context,
					priceText, buyText, saleText, lowText, highText, openText,
					extentText, closeText, changeText, changePercentText,
					stuffCode);
	}

	/**
	 * The task is built here, on the calling thread, so the order captures the field values as
	 * they are at the moment of submission.
	 */
	public void submitOrder() {

		executeTask(
				new OrderSubmitTask(
						this));
	}

	@SuppressLint("WorldReadableFiles")
	private void initOrderPanel() {

		// The auto-close box is reset to unchecked and clickable each time a commodity is loaded.
		autoCloseCheck.setClickable(true);
		autoCloseCheck.setChecked(false);
		autoCloseLayout.setVisibility(View.VISIBLE);
		for (String code : new String[0]) {
			if (code.equals(stuffCode)) {
				autoCloseCheck.setClickable(false);
				autoCloseCheck.setChecked(true);
				autoCloseLayout.setVisibility(View.INVISIBLE);
			}
		}

		// Element 10 of the info row is shown as the low end and UiHelper.getMaxQuantity as the
		// high end, e.g. (数量范围:1~50).
		rangeText.setText("(数量范围:"
				+ (String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap()
						.get(stuffCode)).get(10) + "~"
				+ UiHelper.getMaxQuantity(tradeSession, stuffCode)
				+ ")");

		lowestUnitText
				.setText("当前最小报价单位是" + (String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap().get(stuffCode)).get(22) + "元,请输入整数倍价格.");
		stuffName = tradeSession
				.getTradeCallback().getTradeData().getStuffNameByCode()
				.get(stuffCode);
		commodityText.setText(stuffName);
		// Each newly loaded commodity starts in buy mode with quantity 1 and an empty price.
		quantityEdit.setText("1");
		priceEdit.setText("");
		// 设置发送按钮颜色
		buyButtonText.setBackgroundResource(R.drawable.two_button_left_red);
		sellButtonText.setBackgroundResource(R.drawable.two_button_right_white);
		sellButtonText.setTextColor(getResources().getColor(
				R.color.base_bg_color));
		buyButtonText.setTextColor(getResources().getColor(R.color.white_ny));
		isBuyMode = true;

		quantityEdit
				.addTextChangedListener(new InputLengthWatcher(quantityEdit,
						19, getActivity()));

		buyButtonText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Styles change only when switching over from sell, so tapping the side that is
				// already active does nothing.
				if (!isBuyMode) {
					buyButtonText
							.setBackgroundResource(R.drawable.two_button_left_red);
					sellButtonText
							.setBackgroundResource(R.drawable.two_button_right_white);
					sellButtonText.setTextColor(getResources().getColor(
							R.color.base_bg_color));
					buyButtonText.setTextColor(getResources().getColor(
							R.color.white_ny));
					isBuyMode = true;
				}
			}
		});
		sellButtonText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isBuyMode) {
					buyButtonText
							.setBackgroundResource(R.drawable.two_button_left_white);
					sellButtonText
							.setBackgroundResource(R.drawable.two_button_right_red);
					buyButtonText.setTextColor(getResources().getColor(
							R.color.new_title_bg));
					sellButtonText.setTextColor(getResources().getColor(
							R.color.white_ny));
					isBuyMode = false;
				}
			}
		});
		buildButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断可交易数量以及该交易方式的权限
				SharedPreferences prefs2 = context
						.getSharedPreferences("set"
								+ tradeSession.getTradeCallback().getAccountInfo()
										.getAccountId(), Context.MODE_PRIVATE);
				// Per-account setting under "set" plus the account id, defaulting to true; when
				// true the user sees a confirmation popup before the order is sent.
				tradePrompt = prefs2.getBoolean("TRADEPROMPT", true);

				DecimalFormat df = new DecimalFormat("#.00");
				// Element 22 of the info row, the same value the panel shows as the minimum quote
				// unit; Double.valueOf throws if it is not numeric.
				double number = Double
						.valueOf((String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap()
								.get(stuffCode)).get(22));
				// When elements 10 and 11 are both "0", the order is blocked before any other
				// check runs.
				if (((String) ((ArrayList) tradeSession.getTradeCallback().getTradeData()
						.getStuffInfoMap().get(stuffCode)).get(10))
						.equals("0")
						&& ((String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap()
								.get(stuffCode)).get(11)).equals("0")) {
					DialogUtil
							.showAlert(context,
									"您的可交易数量为0，请确认账户状态！如确认账户状态正常，请重新登录重试！");
					return;
				}
				// Buy mode is gated by permission key C_L_B_O and sell mode by C_L_C_O; a value of
				// "0" stops the order, and any other value passes.
				if (isBuyMode
						&& ((String) ((HashMap) tradeSession.getTradeCallback().getTradeData().getStuffPermissions()
								.get(stuffCode)).get("C_L_B_O")).equals("0")) {
					DialogUtil.showAlert(context, "对不起，您没有此商品挂牌购入权限 ");
					return;
				}
				if (!isBuyMode
						&& ((String) ((HashMap) tradeSession.getTradeCallback().getTradeData().getStuffPermissions()
								.get(stuffCode)).get("C_L_C_O")).equals("0")) {
					DialogUtil.showAlert(context, "对不起，您没有此商品挂牌售出权限 ");
					return;
				}

				// Empty quantity is caught before the integer test so that the alert names the
				// actual problem.
				if (quantityEdit.getText().toString().length() <= 0)// 数量非空
				{
					DialogUtil.showAlert(context, "数量不能为空");
					return;
				}

				// The quantity is rejected when isInteger says no or when the text holds a decimal
				// point, so input such as 2.0 never passes.
				if (!DialogUtil.isInteger(quantityEdit.getText().toString())
						|| quantityEdit.getText().toString().contains(".")) {
					DialogUtil.showAlert(context, "数量必须为整数");
					return;
				}
				// Checked before parsing so that an empty price gets its own alert instead of the
				// format alert.
				if (priceEdit.getText().toString().length() <= 0)// 价格非空
				{
					DialogUtil.showAlert(context, "价格不能为空");
					return;
				}

				double xx;
				// The price is divided by the unit and rounded to two decimals by df; text such as
				// 1.2.3 throws NumberFormatException here, which ends validation with an alert.
				try {
					xx = Double.valueOf(df.format(Double
							.valueOf(priceEdit.getText().toString()) / number));
				} catch (NumberFormatException e) {
					DialogUtil.showAlert(context, "价格格式不正确");
					return;
				}

				// The price passes only if that ratio is a whole number: with unit 0.5, price 10.5
				// gives 21.00 and passes, while price 10.3 gives 20.60, which rounds to 21 and is
				// rejected.
				if ((Math.round(xx) != Double.valueOf(df.format(Double
						.valueOf(priceEdit.getText().toString()) / number)))) {
					DialogUtil
							.showAlert(context, "价格必须为最小报价单位的整数倍");
					return;
				}

				if (tradePrompt) {
					showConfirmDialog();
				} else {
					submitOrder();
				}
			}
		});

		// 设置数量范围
		UiHelper.updateQuantityHint(tradeSession, quantityEdit,
				bottomText, stuffCode, priceEdit.getText().toString());
		quantityEdit.addTextChangedListener(new PriceTextWatcher());
		priceEdit.addTextChangedListener(new PriceTextWatcher());
	}

	/**
	 * Recomputes the quantity hint after every edit of either field, because the hint depends on
	 * the current price text.
	 */
	private class PriceTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 设置数量范围
			UiHelper.updateQuantityHint(tradeSession, quantityEdit,
					bottomText, stuffCode, priceEdit.getText().toString());
		}
	}

	private void showConfirmDialog() {
		// The summary shows the fields as typed, and confirming dismisses the popup and sends
		// those same values through submitOrder.
		orderDialog = new QuickPopupWindow(context);
		StringBuilder buffer = new StringBuilder();
		buffer.append("商品名称:  ").append(stuffName).append("\n");
		buffer.append("方        式:  ")
				.append("挂牌").append(isBuyMode ? "购入" : "售出").append("\n");
		buffer.append("商品数量:  ").append(quantityEdit.getText().toString())
				.append("\n");
		buffer.append("商品价格:  ").append(priceEdit.getText().toString());
		orderDialog.show("挂牌", buffer.toString()).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						orderDialog.getPopupWindow().dismiss();
						submitOrder();
					}
				});
	}

	private class PriceRefreshTask extends TimerTask {

		@Override
		public void run() {
			// On any failure message 1 is still sent, so a failed totals build does not stop the
			// price views from refreshing.
			try {

				HashMap<String, String> refreshMap = new ProfitAggregator(
						context).buildTotals();
				Message m = new Message();
				m.what = 1;
				m.obj = refreshMap;
				refreshHandler.sendMessage(m);
			} catch (Exception e) {
				Log.e("GuapaiFragment", "building totals failed", e);
				refreshHandler.sendEmptyMessage(1);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				refreshPrice();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		accountWidget.unregister();
		refreshTimer.cancel();
		super.onDestroy();
	}

	/** Lists the goods: order_list with CODE, BS (1 buy, 2 sell), QTY, PRICE and AUTO (1 to take automatically). */
	static class OrderSubmitTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Held for the whole life of the task; doInBackground and onPostExecute use it only for
		 * its context.
		 */
		private final GuapaiFragment fragment;
		private final HashMap<String, String> params = new HashMap<String, String>();
		private HashMap<String, Object> result;

		OrderSubmitTask(GuapaiFragment fragment) {
			this.fragment = fragment;
			// All values are read in the constructor, on the thread that creates the task, so the
			// background step touches no views; AUTO is 1 when the auto-close box is checked.
			params.put("CODE", fragment.stuffCode);
			params.put("BS", fragment.isBuyMode ? "1" : "2");
			params.put("QTY", fragment.quantityEdit.getText().toString());
			params.put("PRICE", fragment.priceEdit.getText().toString());
			params.put("AUTO", fragment.autoCloseCheck.isChecked() ? "1" : "0");
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			// Runs on a background thread, and the returned map's result entry decides success.
			result = new QuoteHelper(fragment.context).call("order_list", params);
			return (Boolean) result.get("result");
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// On failure the message entry from the call is shown in place of the success text.
			DialogUtil.showMessage(fragment.context, ok ? "委托成功" : (String) result.get("message"));
		}
	}
}
