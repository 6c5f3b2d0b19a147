/*
 * Fills a seven-cell grid with the day numbers of one week, labelled Monday to Sunday. The
 * constructor reads today's date, works out which week of the month today falls in, and lets
 * getCurrent move that week into the next or previous month. It then fills dayNumber and marks
 * today's column through getWeek. getCalendar has to run before getWeeksOfMonth() and getWeek,
 * because both read the month fields it sets. getCurrentMonth and getCurrentYear tell callers
 * which month a cell belongs to, since cells in the first week can come from the previous month.
 * getView highlights the column chosen with setSeclection and today's column.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.calendar.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarScheduleGridAdapter extends BaseAdapter {
	private static String TAG = "CalendarScheduleGridAdapter";
	private Context context;

	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 某月第一天是星期几
	private int weeksOfMonth; // 某月的周数
	private int lastDaysOfMonth = 0; // 上一个月的总天数
	private SpecialCalendar sc = null;
	/**
	 * The seven day numbers shown, one per column, filled by getWeek.
	 */
	private String[] dayNumber = new String[7];
	private String[] weekNumber = { "一", "二", "三", "四", "五", "六", "日" };
	/**
	 * Pattern "yyyy-M-d" has no zero padding, so splitting on "-" yields the year, month and day
	 * as plain integers.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
	
	private Adaptercallback adaptercallback;

	/**
	 * The column whose day number equals today's day, or -1 if none matches.
	 */
	private int currentFlag = -1; // 用于标记当天
	private String sysDate = ""; // 当前年月日

	private int sys_year = 0;
	private int sys_month = 0;
	private int sys_day = 0;

	/**
	 * week_c is the 1-based week currently shown within sys_month. currentNum is the week count of
	 * that month.
	 */
	private int week_c = 0;
	private int week_num = 0;
	private int currentNum;
	/**
	 * The selected column, or -1 for none; getView compares each position with it.
	 */
	private int clickTemp = -1;

	public void setSeclection(int position) {
		clickTemp = position;
	}

	public CalendarScheduleGridAdapter() {
		Date date = new Date();
		sysDate = sdf.format(date); // 当期日期
		sys_year = Integer.parseInt(sysDate.split("-")[0]);
		sys_month = Integer.parseInt(sysDate.split("-")[1]);
		sys_day = Integer.parseInt(sysDate.split("-")[2]);
	}

	public CalendarScheduleGridAdapter(Context context) {
		this();
		this.context = context;
		sc = new SpecialCalendar();

		currentFlag = -1;
		// The month fields must be loaded before getWeeksOfMonth() reads daysOfMonth and
		// dayOfWeek.
		getCalendar(sys_year, sys_month);
		week_num = getWeeksOfMonth();
		currentNum = week_num;
		// dayOfWeek is the 1-based column of the 1st, so week 1 holds days 1 to 8 minus dayOfWeek.
		// With dayOfWeek 3, week 1 is days 1 to 5. Day 12 gives (12-5)/7+1 = 2, and day 13 gives
		// 8/7+2 = 3.
		if (dayOfWeek == 1) {
			if (sys_day % 7 == 0) {
				week_c = sys_day / 7;
			} else {
				week_c = sys_day / 7 + 1;
			}
		} else {
			if (sys_day <= 8 - dayOfWeek) {
				week_c = 1;
			} else if ((sys_day - (8 - dayOfWeek)) % 7 == 0) {
				week_c = (sys_day - (8 - dayOfWeek)) / 7 + 1;
			} else {
				week_c = (sys_day - (8 - dayOfWeek)) / 7 + 2;
			}
		}
		/*
		 * 获得当前月份，如果当前周数已经跨月，那么月份跟着当前周数顺延
		 */
		getCurrent();
		// Reloaded because getCurrent may have moved sys_month and sys_year.
		getCalendar(sys_year, sys_month);
		getWeek(week_c);

	}

	/**
	 * 获得当月有多少周
	 */
	public int getWeeksOfMonth(int year, int month) {
		int preMonthRelax = 0;
		int dayFirst = getWhichDayOfWeek(year, month);
		int days = sc.getDaysOfMonth(sc.isLeapYear(year), month);
		// When the 1st is not in column 1, dayOfWeek is added before rounding up by 7. For 30 days
		// with dayOfWeek 3, that gives 33, then 33/7 = 4 plus 1, so 5 weeks.
		if (dayFirst != 1) {
			preMonthRelax = dayFirst;
		}
		if ((days + preMonthRelax) % 7 == 0) {
			weeksOfMonth = ((days + preMonthRelax) / 7);
		} else {
			weeksOfMonth = ((days + preMonthRelax) / 7) + 1;
		}
		return weeksOfMonth;
	}

	/**
	 * 获得当月第一天为星期几
	 */
	public int getWhichDayOfWeek(int year, int month) {
		return sc.getWeekdayOfMonth(year, month);
	}

	/**
	 * 获得当月有多少周
	 */
	public int getWeeksOfMonth() {
		int preMonthRelax = 0;
		// Same count as the overload above, but from the fields set by the last getCalendar call.
		if (dayOfWeek != 1) {
			preMonthRelax = dayOfWeek;
		}
		if ((daysOfMonth + preMonthRelax) % 7 == 0) {
			weeksOfMonth = ((daysOfMonth + preMonthRelax) / 7);
		} else {
			weeksOfMonth = ((daysOfMonth + preMonthRelax) / 7) + 1;
		}
		return weeksOfMonth;
	}

	/**
	 * 获取给定年月的天数、第一天星期几及上月天数
	 */
	public void getCalendar(int year, int month) {
		isLeapyear = sc.isLeapYear(year); // 是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
		// The previous month's length fills the leading cells of week 1.
		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上一个月的总天数
	}

	/**
	 * 获取某一周的星期的日期
	 * 
	 * @param week
	 */
	public void getWeek(int week) {
		for (int i = 0; i < dayNumber.length; i++) {
			// When the month starts in column 1, week n is simply days 7(n-1)+1 to 7n.
			if (dayOfWeek == 1) {
				dayNumber[i] = i + 1 + (week - 1) * 7 + "";

				String day = (i + 1 + (week - 1) * 7) + "";
				if (sys_day == Integer.parseInt(day)) {
					currentFlag = i;
				}
			} else {
				if (week == 1) {
					// In week 1, columns before dayOfWeek-1 count back from the previous month's
					// last day. With dayOfWeek 3 and a 31-day previous month, columns 0 and 1 show
					// 30 and 31, and column 2 shows 1.
					if (i < dayOfWeek - 1) {
						dayNumber[i] = (lastDaysOfMonth - (dayOfWeek - (i + 2))) + "";

						String day = (lastDaysOfMonth - (dayOfWeek - (i + 2))) + "";
						if (sys_day == Integer.parseInt(day)) {
							currentFlag = i;
						}
					} else {
						dayNumber[i] = (i - dayOfWeek + 2) + "";

						String day = (i - dayOfWeek + 2) + "";
						if (sys_day == Integer.parseInt(day)) {
							currentFlag = i;
						}
					}
				} else {
					// Later weeks start at 9 minus dayOfWeek. With dayOfWeek 3, week 2 starts at
					// 6, the day after week 1 ends.
					dayNumber[i] = ((8 - dayOfWeek + 1) + i + (week - 2) * 7 + "");

					String day = ((8 - dayOfWeek + 1) + i + (week - 2) * 7 + "");
					if (sys_day == Integer.parseInt(day)) {
						currentFlag = i;
					}
				}
			}
		}

	}

	/**
	 * 效验当前周数是否就是最大周数
	 */
	public void getCurrent() {
		// Beyond the last week, the view moves to week 1 of the next month, wrapping December into
		// January of the next year.
		if (week_c > currentNum) {
			if ((sys_month + 1) <= 12) {
				sys_month++;
			} else {
				sys_month = 1;
				sys_year++;
			}
			week_c = 1;
			currentNum = getWeeksOfMonth(sys_year, sys_month);
		} else if (week_c == currentNum) {
			// In the last week, when the month's last day does not land on weekday 7, the view
			// moves to week 1 of the next month. That week shows the remaining days as leading
			// cells.
			if (getLastDayOfWeek(sys_year, sys_month) != 7) {
				if ((sys_month + 1) <= 12) {
					sys_month++;
				} else {
					sys_month = 1;
					sys_year++;
				}
				week_c = 1;
				currentNum = getWeeksOfMonth(sys_year, sys_month);
			}
		} else if (week_c < 1) {
			if ((sys_month - 1) >= 1) {
				sys_month--;
				currentNum = getWeeksOfMonth(sys_year, sys_month);
				week_c = currentNum - 1;
			} else {
				sys_month = 12;
				sys_year--;
				currentNum = getWeeksOfMonth(sys_year, sys_month);
				week_c = currentNum;
			}
		}
	}

	/**
	 * 获取当周的日期那里 那个月
	 * 
	 * @param position 日期适配器position[0-6]
	 */
	public int getCurrentMonth(int position) {
		int month = 0;
		int thisDayOfWeek = sc.getWeekdayOfMonth(sys_year, sys_month);

		// Only week 1 can hold cells from another month. Positions before the column of the 1st
		// belong to the previous month, and January wraps to December.
		if (week_c == 1) {
			if (thisDayOfWeek != 1) {
				if (position < thisDayOfWeek - 1) {
					if ((sys_month - 1) == 0) {
						month = 12;
					} else {
						month = sys_month - 1;
					}
				} else {
					month = sys_month;
				}
			} else {
				month = sys_month;
			}
		} else {
			month = sys_month;
		}

		return month;
	}

	public int getCurrentYear(int position) {
		int year = 0;
		int thisDayOfWeek = sc.getWeekdayOfMonth(sys_year, sys_month);

		// Mirrors getCurrentMonth: a leading cell in January's week 1 belongs to the year before.
		if (week_c == 1) {
			if (thisDayOfWeek != 1) {
				if (position < thisDayOfWeek - 1) {
					if ((sys_month - 1) == 0) {
						year = sys_year - 1;
					} else {
						year = sys_year;
					}

				} else {
					year = sys_year;
				}
			} else {
				year = sys_year;
			}
		} else {
			year = sys_year;
		}

		return year;
	}

	public int getLastDayOfWeek(int year, int month) {
		// The month length comes from the isLeapyear field set by the last getCalendar call, not
		// from the year argument.
		return sc.getWeekDayOfLastMonth(year, month, sc.getDaysOfMonth(isLeapyear, month));
	}

	public String getCurrentDay(int position) {
		return dayNumber[position];
	}

	public int getCurrentFlag() {
		return currentFlag;
	}

	@Override
	public int getCount() {
		// Always 7, one cell per weekday.
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_calendarschedule_girdview, null);
		}
		TextView tvWeek = (TextView) convertView.findViewById(R.id.tvweek);
		TextView tvCalendar = (TextView) convertView.findViewById(R.id.tvtext);
		tvCalendar.setText(dayNumber[position]);
		tvWeek.setText(weekNumber[position]);
		// The selected column gets white text on the circle background, and every other column is
		// reset, because recycled views keep their old state.
		if (clickTemp == position) {
			tvCalendar.setSelected(true);
			tvCalendar.setTextColor(context.getResources().getColor(R.color.white));
			tvCalendar.setBackgroundResource(R.mipmap.yuan);

		} else {
			if (position == 0 || position == 6) {
				tvCalendar.setTextColor(context.getResources().getColor(R.color.drak_gray));
			} else {
				tvCalendar.setTextColor(context.getResources().getColor(R.color.drak_gray));
			}
			tvCalendar.setSelected(false);
			tvCalendar.setBackgroundColor(0);

		}
		// Runs after the selection styling so that today's styling wins: a red circle when today
		// is also selected, otherwise red text with no background.
		if (currentFlag == position) {
			if (currentFlag == clickTemp) {
				tvCalendar.setSelected(true);
				tvCalendar.setTextColor(context.getResources().getColor(R.color.white));
				tvCalendar.setBackgroundResource(R.mipmap.icon_red_yuan);
			} else {
				tvCalendar.setSelected(false);
				tvCalendar.setTextColor(context.getResources().getColor(R.color.red));
				tvCalendar.setBackgroundColor(0);
			}

		}

		return convertView;
	}

	public interface Adaptercallback {
		void setEnter(int position);
	}

	public void setAdaptercallback(Adaptercallback adaptercallback) {
		this.adaptercallback = adaptercallback;
	}
}
