/*
 * Wraps a response made of a status code, an action code, a message of any type and a list of
 * EntityBean entries, each entry a flat record of calendar-event values. The outer class and the
 * nested EntityBean only store and return values through getters and setters, and nothing is
 * computed, validated or ordered. A caller fills or reads the outer fields, then walks getEntity()
 * to reach each EntityBean. Unset int fields read as 0 and unset reference fields, including the
 * list itself, read as null, so getEntity() must be checked for null before iterating.
 */
package com.dorvelor.mobileapp.bean.home;

import com.dorvelor.mobileapp.base.BaseModel;

import java.util.List;

public class FinanceCalendarBean extends BaseModel {

    private int status;
    private int action;
    /**
     * Object-typed, so the message can be any value or null; callers must test its runtime type
     * before using it.
     */
    private Object msg;
    /**
     * The setter keeps the list reference it is given and the getter returns that same reference,
     * so entries added or removed through either are seen by every holder of the bean.
     */
    private List<EntityBean> entity;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public List<EntityBean> getEntity() {
        return entity;
    }

    public void setEntity(List<EntityBean> entity) {
        this.entity = entity;
    }

    /**
     * Static nested class, so an EntityBean holds no reference to a FinanceCalendarBean and can be
     * created and kept on its own.
     */
    public static class EntityBean {

        private int Id;
        /**
         * eventRowId starts lowercase, unlike its neighbours, while its accessors getEventRowId
         * and setEventRowId still use the capitalised form.
         */
        private Object eventRowId;
        /**
         * Timestamp is an int here, not a long or a String, so it can hold values only up to
         * 2,147,483,647; a larger number cannot be stored in it.
         */
        private int Timestamp;
        private String LocalDateTime;
        private int Importance;
        private String Title;
        /**
         * Forecast, Actual, Previous and Revised are Object-typed, so each may hold a number, a
         * string or null; code that compares or formats them must check the runtime type first.
         */
        private Object Forecast;
        private Object Actual;
        private Object Previous;
        private Object Revised;
        private int Category_id;
        private Object RelatedAssets;
        private Object Remark;
        private String Mark;
        /**
         * Underline, AccurateFlag, Level and PushStatus are plain ints with no range checks, and
         * whatever value is set is returned as is.
         */
        private int Underline;
        private int AccurateFlag;
        private int Level;
        private int PushStatus;
        private String Country;
        private String Currency;
        private String CalendarType;
        private String Description;
        private String FlagUrl;
        /**
         * isenter is the only lowercase-first String field; its accessors are getIsenter and
         * setIsenter.
         */
        private String isenter;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public Object getEventRowId() {
            return eventRowId;
        }

        public void setEventRowId(Object eventRowId) {
            this.eventRowId = eventRowId;
        }

        public int getTimestamp() {
            return Timestamp;
        }

        public void setTimestamp(int Timestamp) {
            this.Timestamp = Timestamp;
        }

        public String getLocalDateTime() {
            return LocalDateTime;
        }

        public void setLocalDateTime(String LocalDateTime) {
            this.LocalDateTime = LocalDateTime;
        }

        public int getImportance() {
            return Importance;
        }

        public void setImportance(int Importance) {
            this.Importance = Importance;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public Object getForecast() {
            return Forecast;
        }

        public void setForecast(Object Forecast) {
            this.Forecast = Forecast;
        }

        public Object getActual() {
            return Actual;
        }

        public void setActual(Object Actual) {
            this.Actual = Actual;
        }

        public Object getPrevious() {
            return Previous;
        }

        public void setPrevious(Object Previous) {
            this.Previous = Previous;
        }

        public Object getRevised() {
            return Revised;
        }

        public void setRevised(Object Revised) {
            this.Revised = Revised;
        }

        public int getCategory_id() {
            return Category_id;
        }

        public void setCategory_id(int Category_id) {
            this.Category_id = Category_id;
        }

        public Object getRelatedAssets() {
            return RelatedAssets;
        }

        public void setRelatedAssets(Object RelatedAssets) {
            this.RelatedAssets = RelatedAssets;
        }

        public Object getRemark() {
            return Remark;
        }

        public void setRemark(Object Remark) {
            this.Remark = Remark;
        }

        public String getMark() {
            return Mark;
        }

        public void setMark(String Mark) {
            this.Mark = Mark;
        }

        public int getUnderline() {
            return Underline;
        }

        public void setUnderline(int Underline) {
            this.Underline = Underline;
        }

        public int getAccurateFlag() {
            return AccurateFlag;
        }

        public void setAccurateFlag(int AccurateFlag) {
            this.AccurateFlag = AccurateFlag;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public int getPushStatus() {
            return PushStatus;
        }

        public void setPushStatus(int PushStatus) {
            this.PushStatus = PushStatus;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String Country) {
            this.Country = Country;
        }

        public String getCurrency() {
            return Currency;
        }

        public void setCurrency(String Currency) {
            this.Currency = Currency;
        }

        public String getCalendarType() {
            return CalendarType;
        }

        public void setCalendarType(String CalendarType) {
            this.CalendarType = CalendarType;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getFlagUrl() {
            return FlagUrl;
        }

        public void setFlagUrl(String FlagUrl) {
            this.FlagUrl = FlagUrl;
        }

        public String getIsenter() {
            return isenter;
        }

        public void setIsenter(String isenter) {
            this.isenter = isenter;
        }
    }
}
