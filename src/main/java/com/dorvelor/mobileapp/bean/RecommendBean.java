/*
 * Holds one recommendation record, a signal or viewpoint, with its room, instrument, direction,
 * entry, stop and target prices, author and timestamps. PropertyBean, PushSettingBean and
 * ScheduleBean extend BaseModel and implement Serializable; this class does neither, so it cannot
 * pass through Java serialization as it stands. Status and direction are stored as the raw codes
 * described in the field comments, and every accessor is a plain get or set.
 */
package com.dorvelor.mobileapp.bean;

/**
 * 功能描述:推荐  信号-观点   Bean
 */

public class RecommendBean {

    /**
     * Id is an int, while Data_Id and Data_Pid are Strings, so the two kinds of id cannot be
     * compared without parsing.
     */
    private int Id;

    private String Data_Id;

    private String Data_Pid;

    //Call_Status == 2时， 是平仓，


    //类型 （1：当日平仓（日内交易，平     仓时间与建仓时间同日），  2：止盈，3：止损，4：历史平仓（日内交易，平仓时间不与建仓时间同日）

    //Call_Status == 1时候 表示是 开仓


    // 240 表示是 预警


    private int Call_Status;

    private String Call_Roomid;

    private String Call_Roomname;

    private String Call_Periodsid;

    private String Call_Varieties;

    private String Call_Varietiescode;

    private String Call_Pattern;

    //买入方向 1： 买入 2：卖出

    private String Call_Direction;

    private String Call_Position;

    private String Call_Description;

    private String Call_Userid;

    private String Call_Username;

    private String Call_Createtime;

    /**
     * The class keeps two stop/target pairs, Data_Price_* and Call_Price_*, each a double that
     * defaults to 0.0. Nothing here keeps one pair in step with the other.
     */
    private double Data_Price_Stop;

    private double Data_Price_Target;

    private double Call_Price_Into;

    private double Call_Price_Stop;

    private double Call_Price_Target;

    private String Note;

    private String Data_Close_User;

    /**
     * Timestamp is a 32-bit int, so it holds values only up to 2147483647. Call_Createtime and
     * SyncDatetime sit beside it as unparsed Strings.
     */
    private int Timestamp;

    private String SyncDatetime;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getData_Id() {
        return Data_Id;
    }

    public void setData_Id(String data_Id) {
        Data_Id = data_Id;
    }

    public String getData_Pid() {
        return Data_Pid;
    }

    public void setData_Pid(String data_Pid) {
        Data_Pid = data_Pid;
    }

    /**
     * The status is an int, so checks use ==, e.g. getCall_Status() == 240 for the alert case; any
     * other code passes through unchanged.
     */
    public int getCall_Status() {
        return Call_Status;
    }

    public void setCall_Status(int call_Status) {
        Call_Status = call_Status;
    }

    public String getCall_Roomid() {
        return Call_Roomid;
    }

    public void setCall_Roomid(String call_Roomid) {
        Call_Roomid = call_Roomid;
    }

    public String getCall_Roomname() {
        return Call_Roomname;
    }

    public void setCall_Roomname(String call_Roomname) {
        Call_Roomname = call_Roomname;
    }

    public String getCall_Periodsid() {
        return Call_Periodsid;
    }

    public void setCall_Periodsid(String call_Periodsid) {
        Call_Periodsid = call_Periodsid;
    }

    public String getCall_Varieties() {
        return Call_Varieties;
    }

    public void setCall_Varieties(String call_Varieties) {
        Call_Varieties = call_Varieties;
    }

    public String getCall_Varietiescode() {
        return Call_Varietiescode;
    }

    public void setCall_Varietiescode(String call_Varietiescode) {
        Call_Varietiescode = call_Varietiescode;
    }

    public String getCall_Pattern() {
        return Call_Pattern;
    }

    public void setCall_Pattern(String call_Pattern) {
        Call_Pattern = call_Pattern;
    }

    /**
     * The direction is a String even though its codes are 1 and 2, so compare it with
     * "1".equals(getCall_Direction()). == on Strings tests identity, and an unset value is null.
     */
    public String getCall_Direction() {
        return Call_Direction;
    }

    public void setCall_Direction(String call_Direction) {
        Call_Direction = call_Direction;
    }

    public String getCall_Position() {
        return Call_Position;
    }

    public void setCall_Position(String call_Position) {
        Call_Position = call_Position;
    }

    public String getCall_Description() {
        return Call_Description;
    }

    public void setCall_Description(String call_Description) {
        Call_Description = call_Description;
    }

    public String getCall_Userid() {
        return Call_Userid;
    }

    public void setCall_Userid(String call_Userid) {
        Call_Userid = call_Userid;
    }

    public String getCall_Username() {
        return Call_Username;
    }

    public void setCall_Username(String call_Username) {
        Call_Username = call_Username;
    }

    public String getCall_Createtime() {
        return Call_Createtime;
    }

    public void setCall_Createtime(String call_Createtime) {
        Call_Createtime = call_Createtime;
    }

    /**
     * Returns 0.0 when the value was never set, which cannot be told apart from a real zero price.
     */
    public double getData_Price_Stop() {
        return Data_Price_Stop;
    }

    public void setData_Price_Stop(double data_Price_Stop) {
        Data_Price_Stop = data_Price_Stop;
    }

    public double getData_Price_Target() {
        return Data_Price_Target;
    }

    public void setData_Price_Target(double data_Price_Target) {
        Data_Price_Target = data_Price_Target;
    }

    public double getCall_Price_Into() {
        return Call_Price_Into;
    }

    public void setCall_Price_Into(double call_Price_Into) {
        Call_Price_Into = call_Price_Into;
    }

    public double getCall_Price_Stop() {
        return Call_Price_Stop;
    }

    public void setCall_Price_Stop(double call_Price_Stop) {
        Call_Price_Stop = call_Price_Stop;
    }

    public double getCall_Price_Target() {
        return Call_Price_Target;
    }

    public void setCall_Price_Target(double call_Price_Target) {
        Call_Price_Target = call_Price_Target;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getData_Close_User() {
        return Data_Close_User;
    }

    public void setData_Close_User(String data_Close_User) {
        Data_Close_User = data_Close_User;
    }

    public int getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(int timestamp) {
        Timestamp = timestamp;
    }

    public String getSyncDatetime() {
        return SyncDatetime;
    }

    public void setSyncDatetime(String syncDatetime) {
        SyncDatetime = syncDatetime;
    }

}
