package com.dorvelor.mobileapp.bean;

/**
 * A class of a video room's week (Week 1 Sunday .. 7 Saturday); isenter holds the calendar id of its reminder.
 */
public class CalendarScheduleBean {
    private int Id;
    private int Week;
    private String Name;
    private String Teacher;
    private String OpenTime;
    private String CloseTime;
    private String isenter;

    public int getId() {
        return Id;
    }

    public int getWeek() {
        return Week;
    }

    public String getName() {
        return Name;
    }

    public String getTeacher() {
        return Teacher;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public String getCloseTime() {
        return CloseTime;
    }

    public String getIsenter() {
        return isenter;
    }

    public void setIsenter(String isenter) {
        this.isenter = isenter;
    }
}
