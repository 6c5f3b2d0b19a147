package com.dorvelor.mobileapp.calendar;

import java.util.Calendar;

/**
 * Month arithmetic for the schedule's week strip. Weekdays use Calendar's numbering, 1 (Sunday)
 * to 7 (Saturday), the column of the day in a week row.
 */
public class SpecialCalendar {

    public boolean isLeapYear(int year) {
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /** Days of month 1..12; month 0 stands for the December before January. */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /** Weekday of the first day of the month. */
    public int getWeekdayOfMonth(int year, int month) {
        return getWeekDayOfLastMonth(year, month, 1);
    }

    /** Weekday of the given day of the month. */
    public int getWeekDayOfLastMonth(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        return cal.get(Calendar.DAY_OF_WEEK);
    }
}
