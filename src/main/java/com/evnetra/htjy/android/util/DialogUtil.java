package com.evnetra.htjy.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.evnetra.htjy.android.TradeDataManager;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Dialogs, number and date helpers shared by the trading screens. Dates on screen are yyyy-MM-dd;
 * the servers send times as epoch milliseconds or as text.
 */
public class DialogUtil {
	private static final AtomicLong requestId = new AtomicLong(System.currentTimeMillis());

	// ---- dialogs ----

	public static void showMessage(Context context, String message) {
		showAlert(context, message, null);
	}

	/** With a duration the message is a toast. */
	public static void showMessage(Context context, String message, int duration) {
		showToast(context, message, duration);
	}

	public static void showToast(Context context, String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public static void showAlert(Context context, String message) {
		showAlert(context, message, null);
	}

	public static void showAlert(Context context, String message, final Runnable onOk) {
		new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (onOk != null) {
							onOk.run();
						}
					}
				}).show();
	}

	public static void showConfirmDialog(Context context, String message, final Runnable onOk) {
		showConfirmDialog(context, "", message, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onOk.run();
			}
		});
	}

	public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
		showConfirmDialog(context, title, message, "确定", "取消", onOk, null);
	}

	public static void showConfirmDialog(Context context, String title, String message, String ok, String cancel,
			DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(ok, onOk)
				.setNegativeButton(cancel, onCancel).show();
	}

	public static void showTwoButtonDialog(Context context, String title, String message, String ok, String cancel,
			DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
		showConfirmDialog(context, title, message, ok, cancel, onOk, onCancel);
	}

	public static Dialog showLoading(Context context, String message) {
		return showProgressDialog(context, message);
	}

	public static ProgressDialog showProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static void dismissLoading(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void hideKeyboard(Context context) {
		if (context instanceof Activity) {
			View focus = ((Activity) context).getCurrentFocus();
			if (focus != null) {
				((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
	}

	public static void hideSoftInput(Context context) {
		hideKeyboard(context);
	}

	/** Makes a list inside a scroll view as tall as all its rows. */
	public static void resizeListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		listView.getLayoutParams().height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.requestLayout();
	}

	// ---- numbers ----

	/** A wire price: the integer value over 10 to the power of its precision. */
	public static double scalePrice(int value, int priceFlag, byte precision) {
		return BigDecimal.valueOf(value).movePointLeft(precision).doubleValue();
	}

	/** The price with as many decimals as the tick size has, e.g. ("12.345", "0.01") gives "12.35". */
	public static String formatPrice(String price, String tick) {
		return new BigDecimal(price).setScale(getDecimalPlaces(tick), BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String formatPrice(String price) {
		return formatNumber(price);
	}

	/** Two decimals. */
	public static String formatNumber(String number) {
		return new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String formatAmount(String amount) {
		return formatNumber(amount);
	}

	/** The number without trailing zeros, e.g. "12.50" gives "12.5"; throws NumberFormatException on null or text that is no number. */
	public static String parseNumber(String number) {
		if (number == null) {
			throw new NumberFormatException("null");
		}
		return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
	}

	public static boolean isNumber(String text) {
		try {
			new BigDecimal(text.trim());
			return !text.trim().isEmpty();
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isNumeric(String text) {
		return isNumber(text);
	}

	public static boolean isInteger(String text) {
		return text.matches("-?\\d+");
	}

	/** A trading account is digits only. */
	public static boolean isValidAccount(String account) {
		return account.matches("\\d+");
	}

	/** Decimal places of a tick size such as "0.01" (2); 0 for a whole tick. */
	public static int getDecimalPlaces(String tick) {
		int dot = tick == null ? -1 : tick.indexOf('.');
		return dot < 0 ? 0 : new BigDecimal(tick).stripTrailingZeros().scale();
	}

	public static int getDecimalCount(String tick) { return getDecimalPlaces(tick); }

	public static int parseDecimalPlaces(String tick) { return getDecimalPlaces(tick); }

	/** Whether the number has at most the given decimal places. */
	public static boolean checkDecimalPlaces(String number, int places) {
		int dot = number.indexOf('.');
		return dot < 0 || number.length() - dot - 1 <= places;
	}

	public static boolean checkDecimals(String number, int places) { return checkDecimalPlaces(number, places); }

	public static boolean checkDecimalDigits(String number, String places) {
		return checkDecimalPlaces(number, Integer.parseInt(places));
	}

	public static String orDefault(String value, String def) {
		return value == null || value.length() == 0 ? def : value;
	}

	public static String valueOrDefault(String value, String def) { return orDefault(value, def); }

	/** A request id, different for each request of the process. */
	public static String generateId(TradeDataManager manager) {
		return String.valueOf(requestId.incrementAndGet());
	}

	// ---- dates ----

	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	/** A server time (epoch milliseconds or text) as yyyy-MM-dd. */
	public static String formatDate(String time) {
		String text = formatDateTime(time);
		return text.length() >= 10 ? text.substring(0, 10) : text;
	}

	/** A server time as yyyy-MM-dd HH:mm:ss; text that is not epoch milliseconds is kept. */
	public static String formatDateTime(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time)));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/** Epoch milliseconds as HH:mm:ss, or null. */
	public static String formatTime(String millis) {
		try {
			return new SimpleDateFormat("HH:mm:ss").format(new Date(Long.parseLong(millis)));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** "MM/dd" to follow "year/". */
	public static String formatMonthDay(int month, int day) {
		return String.format("%02d/%02d", month, day);
	}

	/** "MMdd" to follow a year. */
	public static String formatCompactMonthDay(int month, int day) {
		return String.format("%02d%02d", month, day);
	}

	/** A yyyy-MM-dd date, or null. */
	public static Calendar parseDate(String date) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	public static Calendar parseCalendar(String date) { return parseDate(date); }

	public static boolean isAfter(Calendar a, Calendar b) {
		return a.after(b);
	}

	public static boolean isStartAfterEnd(Calendar start, Calendar end) { return isAfter(start, end); }

	/** Whether end is more than one month after start. */
	public static boolean isOverOneMonth(Calendar start, Calendar end) {
		Calendar limit = (Calendar) start.clone();
		limit.add(Calendar.MONTH, 1);
		return end.after(limit);
	}

	public static boolean exceedsOneMonth(Calendar start, Calendar end) { return isOverOneMonth(start, end); }

	/** Whether the day is after today. */
	public static boolean isAfterToday(Calendar day) {
		return formatDate(day.getTimeInMillis()).compareTo(formatDate(System.currentTimeMillis())) > 0;
	}

	/** Whether the day is today or later. */
	public static boolean isAfterYesterday(Calendar day) {
		return formatDate(day.getTimeInMillis()).compareTo(formatDate(System.currentTimeMillis() - 24L * 3600 * 1000)) > 0;
	}

	/** Whether the day lies more than a year before now. */
	public static boolean isMoreThanOneYearBefore(Calendar day, Calendar now) {
		Calendar limit = (Calendar) now.clone();
		limit.add(Calendar.YEAR, -1);
		return day.before(limit);
	}

	/** A yyyy-MM-dd date as the server's start-of-day time text; with compact, yyyyMMdd000000. */
	public static String toStartOfDay(String date, boolean compact) {
		return compact ? date.replace("-", "") + "000000" : date + " 00:00:00";
	}

	public static String toEndOfDay(String date, boolean compact) {
		return compact ? date.replace("-", "") + "235959" : date + " 23:59:59";
	}
}
