/*
 * Static helpers shared by the trade screens: date pickers that write a formatted date into a
 * TextView, an options picker opened by tapping a view, a quote panel filled and coloured from the
 * session's market data, fee and quantity calculations, two-button tab styling, and a confirmed
 * logoff. The class keeps no state of its own, so every method receives the TradeDataManager,
 * Context and views it works on. Quote figures come from a per-commodity map keyed "new", "buy",
 * "sell", "max" and "min", plus a QuoteInfo looked up from the manager. Commodity facts come from
 * a per-commodity string list read by position. The many short public methods near the end only
 * forward to the main helpers under other names.
 */
package com.evnetra.htjy.android.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.fund.request.LogoffHelper;
import com.evnetra.htjy.android.model.QuoteInfo;
import com.evnetra.htjy.android.trade.adapter.BalanceInfo;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.MoneyFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields, so calls are independent and may come in any order from any screen.
 */
public class UiHelper {

	// 选择日期
	public static void showDatePickerForView(final Context context,
			final View view, final boolean isLimited) {
		// 时间选择器
		TimePickerView pvTime = new TimePickerView(context,
				TimePickerView.Type.YEAR_MONTH_DAY);

		// The picker opens on the current date, and the isLimited range checks apply only after
		// the user picks.
		pvTime.setTime(new Date());
		// Non-cyclic scrolling stops each wheel at its ends instead of wrapping from the last
		// value to the first.
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);

		// 时间选择后回调
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// The picked Date is wrapped in a GregorianCalendar because the DialogUtil range
				// checks and formatDate are fed calendar values.
				GregorianCalendar cal = new GregorianCalendar();
				cal.setTime(date);

				// With isLimited false any date is written. With it true, a date later than today
				// or more than a year back shows a toast and returns early, so the view keeps its
				// old text.
				if (isLimited) {
					if (DialogUtil.isAfterToday(cal)) {
						DialogUtil.showToast(context, "选择的时间不得晚于今天", Toast.LENGTH_LONG);
						return;
					}

					// A fresh calendar holds the current moment and is the reference point for the
					// one-year lower bound.
					GregorianCalendar yearCal = new GregorianCalendar();
					if (DialogUtil.isMoreThanOneYearBefore(cal, yearCal)) {
						DialogUtil.showToast(context, "开始时间不得早于一年以前的日期",
								Toast.LENGTH_LONG);
						return;
					}
				}

				((TextView) view)
						.setText(DialogUtil.formatDate(cal.getTimeInMillis()));
			}
		});

		pvTime.show();
	}

	// 选择日期
	public static void showYesterdayDatePicker(final Context context,
			final View view, final boolean isLimited) {
		// 时间选择器
		TimePickerView pvTime = new TimePickerView(context,
				TimePickerView.Type.YEAR_MONTH_DAY);

		// 3600 * 1000 * 24 is 86,400,000 ms, one day, which still fits in an int before it is
		// subtracted from the long clock value, so the picker opens on yesterday.
		pvTime.setTime(new Date(System.currentTimeMillis() - 3600 * 1000 * 24));
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);

		// 时间选择后回调
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				GregorianCalendar cal = new GregorianCalendar();
				cal.setTime(date);

				if (isLimited) {
					// Same flow as the date picker above, but the upper bound is yesterday instead
					// of today, and the lower bound is still one year back.
					if (DialogUtil.isAfterYesterday(cal)) {
						DialogUtil.showToast(context, "选择的时间不得晚于昨天", Toast.LENGTH_LONG);
						return;
					}

					GregorianCalendar yearCal = new GregorianCalendar();
					if (DialogUtil.isMoreThanOneYearBefore(cal, yearCal)) {
						DialogUtil.showToast(context, "开始时间不得早于一年以前的日期",
								Toast.LENGTH_LONG);
						return;
					}
				}

				((TextView) view)
						.setText(DialogUtil.formatDate(cal.getTimeInMillis()));
			}
		});

		pvTime.show();
	}

	// 选项选择器
	public static void showOptionsPicker(final Context context, String title,
			final View view, final List<String> options,
			OptionsPickerView.OnOptionsSelectListener selectListener) {
		// One picker is built per call and reused on every later tap, so its items are fixed when
		// this method runs.
		final OptionsPickerView picker = new OptionsPickerView<String>(context);

		ArrayList<String> opList = new ArrayList<String>();
		// The options are copied into a new ArrayList for setPicker. Later changes to the caller's
		// list do not reach the picker, but the empty check in onClick still reads the caller's
		// list.
		opList.addAll(options);
		picker.setPicker(opList);
		picker.setTitle(title);

		// 设置各级是否循环滚动
		picker.setCyclic(false, true, true);
		// 设置默认选中的三级项目
		picker.setSelectOptions(0, 1, 1);

		// Replaces any earlier click listener on the view. The picker opens only on a tap, never
		// from this method itself.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no options a short toast is shown and the picker stays closed.
				if (options.size() == 0) {
					DialogUtil.showToast(context, "无可选择商品", Toast.LENGTH_SHORT);
					return;
				}

				// 收起输入法
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// The context must be an Activity, because its window token is used to hide
					// the soft keyboard before the picker covers the screen.
					imm.hideSoftInputFromWindow(((Activity) context)
							.getWindow().getDecorView().getWindowToken(), 0);
				}

				picker.show();
			}
		});
		// The selection listener can be attached after the click handler because the picker is
		// shown only later, when the view is tapped.
		picker.setOnoptionsSelectListener(selectListener);
	}

	// 更新面板
	public static void updateQuotePanel(TradeDataManager manager,
			Context context, TextView newPrice, TextView buyPrice,
			TextView sellPrice, TextView minPrice, TextView maxPrice,
			TextView openPrice, TextView amplitude, TextView prevClosePrice,
			TextView diffPrice, TextView diffPricePercent, String subCommodityCode) {
		// Fills the quote panel for one commodity: the raw strings go straight into the views, and
		// the figures derived from QuoteInfo are added when one exists.
		Resources resources = context.getResources();

		String newp;
		// Only this first lookup is guarded. If the commodity has no quote map, the chained get
		// throws, the method returns, and every view keeps its previous text and colour.
		try {
			newp = manager.getSession().getMarketData().getQuotes().get(subCommodityCode)
					.get("new");
		} catch (Exception e) {
			return;
		}
		// The later lookups run without a guard because they are reached only after the same chain
		// has already succeeded.
		String buyp = manager.getSession().getMarketData().getQuotes()
				.get(subCommodityCode).get("buy");
		String sellp = manager.getSession().getMarketData().getQuotes()
				.get(subCommodityCode).get("sell");

		// String.valueOf turns a missing key into the text "null" instead of throwing.
		newPrice.setText(String.valueOf(newp));
		buyPrice.setText(String.valueOf(buyp));
		sellPrice.setText(String.valueOf(sellp));

		String maxp = manager.getSession().getMarketData().getQuotes()
				.get(subCommodityCode).get("max");
		String minp = manager.getSession().getMarketData().getQuotes()
				.get(subCommodityCode).get("min");

		minPrice.setText(minp);
		maxPrice.setText(maxp);

		// QuoteInfo is looked up by the session's currency, price length limit and commodity code.
		// When none is found, the five derived fields show "--" and the prices stay uncoloured.
		QuoteInfo quoteInfo = manager.findQuoteInfo(manager.getSession().getTradeConfig().getCurrency(),
				manager.getSession().getTradeConfig().getPriceLenLimit(),
				subCommodityCode);
		if (quoteInfo != null) {
			applyQuoteColors(manager, context, resources, newPrice, buyPrice, sellPrice,
					minPrice, maxPrice, openPrice, amplitude, prevClosePrice,
					diffPrice, diffPricePercent, maxp, minp, buyp, sellp, newp,
					quoteInfo, subCommodityCode);
		} else {
			diffPrice.setText("--");
			diffPricePercent.setText("--");

			openPrice.setText("--");
			prevClosePrice.setText("--");
			amplitude.setText("--");
		}
	}

	/**
	 * Fills open price, previous close, amplitude and change, then colours each price by comparing
	 * it with the previous close.
	 */
	private static void applyQuoteColors(TradeDataManager manager,
			Context context, Resources resources, TextView newPrice,
			TextView buyPrice, TextView sellPrice, TextView minPrice,
			TextView maxPrice, TextView openPrice, TextView amplitude,
			TextView prevClosePrice, TextView diffPrice,
			TextView diffPricePercent, String maxp,
			String minp, String buyp, String sellp, String newp,
			QuoteInfo quoteInfo, String subCommodityCode) {
		openPrice.setText("1");

		double diff = 0;
		String diffFor2Scale = "";

		// Currency and length limit are read once and reused in every formatPrice call below.
		final int currency = manager.getSession().getTradeConfig().getCurrency();
		final int priceLenLimit = manager.getSession().getTradeConfig().getPriceLenLimit();

		// If formatting throws a NullPointerException, both open price and previous close show
		// "--" and the rest still runs.
		try {
			openPrice.setText(MoneyFormat.formatPrice(context, quoteInfo.getOpenPrice(),
					quoteInfo.getPriceScale(), currency, priceLenLimit));
			prevClosePrice.setText(MoneyFormat.formatPrice(context,
					quoteInfo.getPrevClosePrice(), quoteInfo.getPriceScale(), currency,
					priceLenLimit));
		} catch (NullPointerException e) {
			e.printStackTrace();
			openPrice.setText("--");
			prevClosePrice.setText("--");
		}

		// Amplitude is (max − min) / previous close × 100. For example, max 105, min 95 and
		// previous close 100 give 10, which is passed to formatPercent.
		try {

			// 最高 - 最低
			diff = Double.valueOf(maxp)
					- Double.valueOf(minp);

			// 格式化
			diffFor2Scale = MoneyFormat.formatPercent(diff
					/ quoteInfo.getPrevClosePrice() * 100);

			amplitude.setText(diffFor2Scale);

			// A non-negative range is shown red, a negative one green.
			if (diff >= 0) {
				amplitude.setTextColor(resources
						.getColor(R.color.price_text_red_big_ny));
			} else {
				amplitude.setTextColor(resources
						.getColor(R.color.price_text_green_big_ny));
			}

		} catch (NumberFormatException e) {
			// If max or min does not parse as a number, the amplitude reads "--" in plain white.
			amplitude.setTextColor(resources
					.getColor(R.color.white));
			amplitude
					.setText("--");

			e.printStackTrace();
		}
		// The previous close is read once and shared by the change block and every colour
		// comparison below.
		double prevClose = quoteInfo.getPrevClosePrice();

		try {
			// 最新 - 昨收
			if (prevClose == 0) {
				diffPrice.setText("--");
				diffPricePercent.setText("--");
			} else {
				// Change is the latest "new" quote minus the previous close. For example, 102
				// against 100 gives 2 in price scale and 2 / 100 × 100 = 2 as a percent.
				diff = Double.valueOf(manager
						.getSession().getMarketData().getQuotes().get(subCommodityCode)
						.get("new"))
						- prevClose;

				// 格式化
				diffFor2Scale = MoneyFormat.formatPrice(
						context, diff, quoteInfo.getPriceScale(), currency, priceLenLimit);
				diffPrice.setText(diffFor2Scale);

				diffPricePercent.setText(MoneyFormat.formatPercent(diff
						/ prevClose * 100));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			diffPrice.setText("--");
			diffPricePercent.setText("--");
		}
		try {
			// The latest price is red above the previous close and green below it, and white_ny
			// when equal. NaN matches none of the three branches, so the colours stay as they
			// were.
			if (Double.valueOf(newp) > Double.valueOf(prevClose)) {
				newPrice.setTextColor(context.getResources().getColor(
						R.color.price_text_red_big_ny));
				diffPrice.setTextColor(resources
						.getColor(R.color.price_text_red_small_ny));
				diffPricePercent
						.setTextColor(resources
								.getColor(R.color.price_text_red_small_ny));
			} else if (Double.valueOf(newp) < Double
					.valueOf(prevClose)) {
				newPrice.setTextColor(resources
						.getColor(R.color.price_text_green_big_ny));
				diffPrice
						.setTextColor(resources
								.getColor(R.color.price_text_green_small_ny));
				diffPricePercent
						.setTextColor(resources
								.getColor(R.color.price_text_green_small_ny));
			} else if (Double.valueOf(newp) == Double
					.valueOf(prevClose)) {
				newPrice.setTextColor(resources
						.getColor(R.color.white_ny));
				diffPrice
						.setTextColor(resources
								.getColor(R.color.white_ny));
				diffPricePercent
						.setTextColor(resources
								.getColor(R.color.white_ny));
			}
		} catch (NumberFormatException e) {
			// If the latest price does not parse, the price and both change fields fall back to
			// plain white.
			newPrice.setTextColor(resources
					.getColor(R.color.white));
			diffPrice
					.setTextColor(resources
							.getColor(R.color.white));
			diffPricePercent
					.setTextColor(resources
							.getColor(R.color.white));
			e.printStackTrace();
		}

		try {
			// High price: red when at or above the previous close, green below it. Unlike the
			// latest price, equality counts as red here.
			if (Double.valueOf(maxp) >= Double
					.valueOf(prevClose)) {
				maxPrice
						.setTextColor(resources
								.getColor(R.color.price_text_red_big_ny));
			} else {
				maxPrice
						.setTextColor(resources
								.getColor(R.color.price_text_green_big_ny));
			}
		} catch (NumberFormatException e) {
			maxPrice
					.setTextColor(resources
							.getColor(R.color.white));
			e.printStackTrace();
		}
		try {
			// Low price follows the same rule: red at or above the previous close, green below,
			// white if it does not parse.
			if (Double.valueOf(minp) >= Double
					.valueOf(prevClose)) {
				minPrice
						.setTextColor(resources
								.getColor(R.color.price_text_red_big_ny));
			} else {
				minPrice
						.setTextColor(resources
								.getColor(R.color.price_text_green_big_ny));
			}
		} catch (NumberFormatException e) {
			minPrice
					.setTextColor(resources
							.getColor(R.color.white));
			e.printStackTrace();
		}
		try {
			// Buy quote follows the same at-or-above-previous-close rule.
			if (Double.valueOf(buyp) >= Double
					.valueOf(prevClose)) {
				buyPrice
						.setTextColor(resources
								.getColor(R.color.price_text_red_big_ny));
			} else {
				buyPrice
						.setTextColor(resources
								.getColor(R.color.price_text_green_big_ny));
			}
		} catch (NumberFormatException e) {
			buyPrice
					.setTextColor(resources
							.getColor(R.color.white));
			e.printStackTrace();
		}
		try {
			// Sell quote, same rule; each of these checks has its own try, so one bad value leaves
			// the others coloured.
			if (Double.valueOf(sellp) >= Double
					.valueOf(prevClose)) {
				sellPrice
						.setTextColor(resources
								.getColor(R.color.price_text_red_big_ny));
			} else {
				sellPrice
						.setTextColor(resources
								.getColor(R.color.price_text_green_big_ny));
			}
		} catch (NumberFormatException e) {
			sellPrice
					.setTextColor(resources
							.getColor(R.color.white));
			e.printStackTrace();
		}
	}

	// 设置导航到不可点击的状态
	public static void hideRightBlueMark(View fundFragmentView,
			LinearLayout linearLayout2) {
		// Stops the given layout from taking clicks and hides the tv_rightblue marker found inside
		// the passed view.
		linearLayout2.setClickable(false);
		((ImageView) fundFragmentView.findViewById(R.id.tv_rightblue))
				.setVisibility(View.INVISIBLE);
	}

	/**
	 * Estimated fee = face value × quantity × price × fee rate. For example, face 10, quantity 3,
	 * price 5 and rate 0.001 give 0.15, which DialogUtil.formatAmount formats. An empty quantity
	 * or an empty or null price shows "--".
	 */
	public static void computeTradeAmount(TradeDataManager manager,
			EditText tradeQty, TextView tradeAmount, String subCommodityCode,
			String tradePrice) {

		if (tradeQty.getText() != null
				&& !tradeQty.getText().toString().equals("")
				&& tradePrice != null && !tradePrice.equals("")) {

			// 预计总手续费=交易数量×报价单位×报价×手续费率
			HashMap<String, ArrayList<String>> map = manager.getSession().getMarketData()
					.getCommodityInfos();

			// Each commodity info list must have at least 20 entries: index 1 holds the face value
			// and index 19 the fee rate.
			ArrayList<String> sectorList = map.get(subCommodityCode);
			String sectorPercentage = sectorList.get(19);

			// 报价单位（商品面额）
			String one = manager.getSession().getMarketData().getCommodityInfos().get(subCommodityCode).get(1);
			Double oneLotRmbAmount = Double.valueOf(one);

			String mode = manager.getSession().getMarketData().tradeState.get("ss");

			// 交易数量
			double tradeQtyValue = Double.valueOf(tradeQty.getText().toString());

			// 交易单价
			String price = tradePrice;

			Double val = null;
			val = oneLotRmbAmount * tradeQtyValue * Double.valueOf(price)
					* Double.valueOf(sectorPercentage);

			String est = String.valueOf(val);

			String s1 = DialogUtil.formatAmount(est);

			String s2 = String.valueOf(Double.valueOf(sectorPercentage) * 100);

			tradeAmount.setText(s1);
		}

		else {
			tradeAmount.setText("--");
		}
	}

	/**
	 * Same fee formula, but the price is the live buy quote when isBuyOrSell is true and the sell
	 * quote otherwise.
	 */
	public static void computeEstimateAmount(TradeDataManager manager,
			EditText tradeQty, TextView tradeAmount, String subCommodityCode,
			Boolean isBuyOrSell) {
		// 交易数量
		if (tradeQty.getText() != null
				&& !tradeQty.getText().toString().equals("")) {

			// 行情
			HashMap<String, String> quotePrices = manager.getSession().getMarketData()
					.getQuotes()
					.get(subCommodityCode);

			// 手续费率
			HashMap<String, ArrayList<String>> map = manager.getSession().getMarketData()
					.getCommodityInfos();

			ArrayList<String> sectorList = map.get(subCommodityCode);
			String sectorPercentage = sectorList.get(19);
			double feeRate = Double.valueOf(sectorPercentage);

			// 交易单价
			Double price = null;

			// A missing quote map or key, an unparsable price or a null flag all end here, and the
			// method returns leaving tradeAmount unchanged.
			try {
				if (isBuyOrSell) {
					price = Double.valueOf(quotePrices.get("buy"));
				} else {
					price = Double.valueOf(quotePrices.get("sell"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// 报价单位（商品面额）
			String one = manager.getSession().getMarketData().getCommodityInfos().get(subCommodityCode).get(1);
			Double oneLotRmbAmount = Double.valueOf(one);
			// The quantity is scaled by face value first. For example, quantity 2 and face 100
			// give 200, and with price 3.5 and rate 0.002 the fee is 1.4.
			double tradeQtyValue = Double.valueOf(
					tradeQty.getText().toString()) * oneLotRmbAmount;

			// 预计总手续费=交易数量×报价单位×报价×手续费率
			Double val = null;
			val = price * tradeQtyValue * feeRate;

			String est = String.valueOf(val);

			String s1 = DialogUtil.formatAmount(est);
			String s2 = String.valueOf(feeRate * 100);

			tradeAmount.setText(s1);
		} else {
			tradeAmount.setText("--");
		}
	}

	// 剩余数量由总数量-已冻-已售出
	public static String remainingQuantityFor(TradeDataManager manager,
			String subCommodityCode) {
		// Remaining = total at commodity info index 2 minus frozen minus sold. For example, 100 −
		// 20 − 30 gives "50". The result is not clamped, so it can go negative.
		int qty = Integer
				.valueOf(manager.getSession().getMarketData().getCommodityInfos()
						.get(subCommodityCode).get(2));

		int frozen = manager.getSession().getMarketData()
				.getFrozenQuantity(subCommodityCode);
		int sold = manager.getSession().getMarketData()
				.getSoldQuantity(subCommodityCode);
		return remainingQuantity(qty, frozen, sold);
	}

	// 剩余数量
	private static String remainingQuantity(int qty, int frozen, int sold) {
		return String.valueOf(qty - frozen - sold);
	}

	public static String differenceOf(String sellableQty, String holdQty) {
		// Both strings must parse as integers. The difference is returned as text and may be
		// negative.
		int qty = Integer.valueOf(sellableQty) - Integer.valueOf(holdQty);
		return "" + qty;
	}

	// 取该商品该方向最后一条记录的可用数量，不超过剩余数量
	public static String availableForSide(TradeDataManager manager,
			String subCommodityCode, boolean isSell, String freezeQty,
			String soldQty) {
		// The cap is freezeQty minus soldQty, taken from the caller's strings.
		int remaining = Integer.valueOf(freezeQty) - Integer.valueOf(soldQty);

		ArrayList<BalanceInfo> list = manager.getSession().getMarketData()
				.getBalanceInfos();
		int qty = 0;
		String wt = isSell ? "售出" : "购入";
		// Each matching balance record overwrites qty, so the last one in list order wins. With no
		// match qty stays 0.
		for (BalanceInfo eleBalanceInfo : list) {
			if (eleBalanceInfo.getCommodityCode().equals(subCommodityCode)
					&& wt.equals(eleBalanceInfo
							.getDirection())) {
				// Usable amount on that record is its total quantity minus its frozen quantity.
				qty = (Integer.valueOf(eleBalanceInfo.getTotalQty()) - Integer
						.valueOf(eleBalanceInfo.getFrozenQty()));
			}
		}

		// Returns the smaller of the record amount and the cap. For example, 40 available against
		// a cap of 25 gives "25".
		if (qty > remaining) {
			return "" + remaining;
		} else {
			return "" + (qty);
		}
	}

	/**
	 * The selected side gets the red background with white text, and the other side gets a white
	 * background with base_bg_color text.
	 */
	public static void setTabSelectedState(TextView buyTabBtn,
			TextView sellTabBtn, Context context, boolean isBuyTabSelected) {
		if (isBuyTabSelected) {
			buyTabBtn.setBackgroundResource(R.drawable.two_button_left_red);
			sellTabBtn.setBackgroundResource(R.drawable.two_button_right_white);
			sellTabBtn.setTextColor(context.getResources().getColor(
					R.color.base_bg_color));
			buyTabBtn.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			buyTabBtn.setBackgroundResource(R.drawable.two_button_left_white);
			sellTabBtn.setBackgroundResource(R.drawable.two_button_right_red);
			buyTabBtn.setTextColor(context.getResources().getColor(
					R.color.base_bg_color));
			sellTabBtn.setTextColor(context.getResources().getColor(
					R.color.white));
		}
	}

	/**
	 * Same red and white backgrounds as the tab styling, but the text colours come from the
	 * build_title colour set.
	 */
	public static void setTwoButtonSelected(TextView leftButton,
			TextView rightButton, Context context, boolean isLeftButtonSelected) {
		if (isLeftButtonSelected) {
			leftButton.setBackgroundResource(R.drawable.two_button_left_red);
			rightButton.setBackgroundResource(R.drawable.two_button_right_white);
			rightButton.setTextColor(context.getResources().getColor(
					R.color.build_title_default));
			leftButton.setTextColor(context.getResources().getColor(
					R.color.build_title_selected_ny));
		} else {
			leftButton.setBackgroundResource(R.drawable.two_button_left_white);
			rightButton.setBackgroundResource(R.drawable.two_button_right_red);
			leftButton.setTextColor(context.getResources().getColor(
					R.color.build_title_default_ny));
			rightButton.setTextColor(context.getResources().getColor(
					R.color.build_title_selected_ny));
		}
	}

	// The trade screens call the helpers above under these names as well.
	public static void showQuote(TradeDataManager m, Context c, TextView t1, TextView t2, TextView t3, TextView t4, TextView t5,
			TextView t6, TextView t7, TextView t8, TextView t9, TextView t10, String code) {
		// Each of these quote-panel names forwards its arguments unchanged, in the same order.
		updateQuotePanel(m, c, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, code);
	}

	public static void refreshQuoteViews(TradeDataManager m, Context c, TextView t1, TextView t2, TextView t3, TextView t4, TextView t5,
			TextView t6, TextView t7, TextView t8, TextView t9, TextView t10, String code) {
		updateQuotePanel(m, c, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, code);
	}

	public static void updateQuoteViews(TradeDataManager m, Context c, TextView t1, TextView t2, TextView t3, TextView t4, TextView t5,
			TextView t6, TextView t7, TextView t8, TextView t9, TextView t10, String code) {
		updateQuotePanel(m, c, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, code);
	}

	public static void refreshPriceViews(TradeDataManager m, Context c, TextView t1, TextView t2, TextView t3, TextView t4, TextView t5,
			TextView t6, TextView t7, TextView t8, TextView t9, TextView t10, String code) {
		updateQuotePanel(m, c, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, code);
	}

	public static void fillQuoteViews(TradeDataManager m, Context c, TextView t1, TextView t2, TextView t3, TextView t4, TextView t5,
			TextView t6, TextView t7, TextView t8, TextView t9, TextView t10, String code) {
		updateQuotePanel(m, c, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, code);
	}

	/**
	 * The price string is passed through as the trade price, so an empty one shows "--".
	 */
	public static void updateBottomInfo(TradeDataManager m, EditText qty, TextView amount, String code, String price) {
		computeTradeAmount(m, qty, amount, code, price);
	}

	public static void updateBottomView(TradeDataManager m, EditText qty, TextView amount, String code, String price) {
		computeTradeAmount(m, qty, amount, code, price);
	}

	public static void updateQuantityHint(TradeDataManager m, EditText qty, TextView amount, String code, String price) {
		computeTradeAmount(m, qty, amount, code, price);
	}

	public static void updateMaxQuantity(TradeDataManager m, EditText qty, TextView amount, String code, String price) {
		computeTradeAmount(m, qty, amount, code, price);
	}

	/**
	 * A true flag prices the estimate at the buy quote, false at the sell quote.
	 */
	public static void updateTradableQuantity(TradeDataManager m, EditText qty, TextView amount, String code, Boolean isBuy) {
		computeEstimateAmount(m, qty, amount, code, isBuy);
	}

	/**
	 * Returns the unclamped remaining quantity described above.
	 */
	public static String getMaxQuantity(TradeDataManager m, String code) {
		return remainingQuantityFor(m, code);
	}

	/**
	 * Both names give the side-filtered available quantity capped by freeze minus sold.
	 */
	public static String calculateHoldNumber(TradeDataManager m, String code, boolean isSell, String freeze, String sold) {
		return availableForSide(m, code, isSell, freeze, sold);
	}

	public static String computeNumber(TradeDataManager m, String code, boolean isSell, String freeze, String sold) {
		return availableForSide(m, code, isSell, freeze, sold);
	}

	/**
	 * Forwards to the buy/sell tab styling, not to setTwoButtonSelected.
	 */
	public static void setModeButtonsState(TextView left, TextView right, Context c, boolean leftSelected) {
		setTabSelectedState(left, right, c, leftSelected);
	}

	public static void logoutAccount(final Context context) {
		// The logoff and broadcast run inside the Runnable handed to the confirm dialog, so
		// nothing happens until DialogUtil runs it.
		DialogUtil.showConfirmDialog(context, "切换账号将注销已登录账号", new Runnable() {

			@Override
			public void run() {
				// 注销
				LogoffHelper logoffHelper = new LogoffHelper(context);
				// The LogoffHelper call comes before the broadcast, so receivers are told only
				// after logoff has been started.
				logoffHelper.logoff();

				// 广播
				sendLogoffBroadcast();
			}

			private void sendLogoffBroadcast() {
				Intent intent = new Intent();
				intent.setAction("LOGOFF");
				intent.putExtra("LOGOFF_TO_LOGIN", "TRUE");
				// setPackage limits delivery to receivers inside this app. They listen for action
				// "LOGOFF" and read LOGOFF_TO_LOGIN = "TRUE".
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
			}

		});
	}
}
