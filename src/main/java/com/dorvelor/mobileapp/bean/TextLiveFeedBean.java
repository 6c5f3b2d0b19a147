/*
 * Holds one record of string, int and double values, with a paired getter and setter for each
 * field and no other logic. Each setter replaces the stored value and each getter returns it
 * unchanged, so no method depends on another and calls can come in any order. Fields that are
 * never set keep Java defaults: null for the String and Object fields, 0 for the int fields and
 * 0.0 for the double fields, and callers cannot tell these apart from a real zero or a
 * deliberately cleared value.
 */
package com.dorvelor.mobileapp.bean;

/**
 * Extends nothing but Object and overrides neither equals nor hashCode, so two instances holding
 * the same values are still unequal and hash apart.
 */
public class TextLiveFeedBean {
    /**
     * Each accessor pair is named after its field with get or set added, keeping the field's
     * capitals and underscores; for example, Call_Roomid pairs with getCall_Roomid and
     * setCall_Roomid.
     */
    private String AnswerURL;
    private String OrganizationCode;
    private int Id;
    private String Data_Id;
    private String Data_Pid;
    private int Call_Status;
    private String Call_Roomid;
    private String Call_Roomname;
    private String Call_Periodsid;
    private String Call_Varieties;
    private String Call_Varietiescode;
    private String Call_Pattern;
    private String Call_Direction;
    private String Call_Position;
    private String Call_Description;
    private String Call_Userid;
    private String Call_Username;
    private String Call_Createtime;
    /**
     * The price fields are double, so a value such as 0.1 is stored as the nearest binary
     * fraction, and == between computed prices can be false where printing shows the same number.
     */
    private double Data_Price_Stop;
    private double Data_Price_Target;
    private double Call_Price_Into;
    private double Call_Price_Stop;
    private double Call_Price_Target;
    private String Note;
    /**
     * Declared as Object, so it accepts any value or null with no type check; callers must test
     * and cast what getData_Close_User returns.
     */
    private Object Data_Close_User;
    /**
     * Timestamp and SyncDatetime are kept as plain strings with no parsing or format check, so any
     * text, including an empty string, is stored as given.
     */
    private String Timestamp;
    private String SyncDatetime;

    public String getAnswerURL() {
        return AnswerURL;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment writes the field without needing this.
     */
    public void setAnswerURL(String answerURL) {
        AnswerURL = answerURL;
    }

    public String getOrganizationCode() {
        return OrganizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        OrganizationCode = organizationCode;
    }

    public int getId() {
        return Id;
    }

    /**
     * Here the parameter has the same name as the field, so this. is required; without it the
     * assignment would only overwrite the parameter and leave the field unchanged.
     */
    public void setId(int Id) {
        this.Id = Id;
    }

    public String getData_Id() {
        return Data_Id;
    }

    public void setData_Id(String Data_Id) {
        this.Data_Id = Data_Id;
    }

    public String getData_Pid() {
        return Data_Pid;
    }

    public void setData_Pid(String Data_Pid) {
        this.Data_Pid = Data_Pid;
    }

    /**
     * Holds whatever int is given, with no range check, and reads 0 until set.
     */
    public int getCall_Status() {
        return Call_Status;
    }

    public void setCall_Status(int Call_Status) {
        this.Call_Status = Call_Status;
    }

    public String getCall_Roomid() {
        return Call_Roomid;
    }

    public void setCall_Roomid(String Call_Roomid) {
        this.Call_Roomid = Call_Roomid;
    }

    public String getCall_Roomname() {
        return Call_Roomname;
    }

    public void setCall_Roomname(String Call_Roomname) {
        this.Call_Roomname = Call_Roomname;
    }

    public String getCall_Periodsid() {
        return Call_Periodsid;
    }

    public void setCall_Periodsid(String Call_Periodsid) {
        this.Call_Periodsid = Call_Periodsid;
    }

    public String getCall_Varieties() {
        return Call_Varieties;
    }

    public void setCall_Varieties(String Call_Varieties) {
        this.Call_Varieties = Call_Varieties;
    }

    public String getCall_Varietiescode() {
        return Call_Varietiescode;
    }

    public void setCall_Varietiescode(String Call_Varietiescode) {
        this.Call_Varietiescode = Call_Varietiescode;
    }

    public String getCall_Pattern() {
        return Call_Pattern;
    }

    public void setCall_Pattern(String Call_Pattern) {
        this.Call_Pattern = Call_Pattern;
    }

    public String getCall_Direction() {
        return Call_Direction;
    }

    public void setCall_Direction(String Call_Direction) {
        this.Call_Direction = Call_Direction;
    }

    public String getCall_Position() {
        return Call_Position;
    }

    public void setCall_Position(String Call_Position) {
        this.Call_Position = Call_Position;
    }

    public String getCall_Description() {
        return Call_Description;
    }

    public void setCall_Description(String Call_Description) {
        this.Call_Description = Call_Description;
    }

    public String getCall_Userid() {
        return Call_Userid;
    }

    public void setCall_Userid(String Call_Userid) {
        this.Call_Userid = Call_Userid;
    }

    public String getCall_Username() {
        return Call_Username;
    }

    public void setCall_Username(String Call_Username) {
        this.Call_Username = Call_Username;
    }

    public String getCall_Createtime() {
        return Call_Createtime;
    }

    public void setCall_Createtime(String Call_Createtime) {
        this.Call_Createtime = Call_Createtime;
    }

    public double getData_Price_Stop() {
        return Data_Price_Stop;
    }

    public void setData_Price_Stop(double Data_Price_Stop) {
        this.Data_Price_Stop = Data_Price_Stop;
    }

    public double getData_Price_Target() {
        return Data_Price_Target;
    }

    public void setData_Price_Target(double Data_Price_Target) {
        this.Data_Price_Target = Data_Price_Target;
    }

    public double getCall_Price_Into() {
        return Call_Price_Into;
    }

    public void setCall_Price_Into(double Call_Price_Into) {
        this.Call_Price_Into = Call_Price_Into;
    }

    public double getCall_Price_Stop() {
        return Call_Price_Stop;
    }

    public void setCall_Price_Stop(double Call_Price_Stop) {
        this.Call_Price_Stop = Call_Price_Stop;
    }

    public double getCall_Price_Target() {
        return Call_Price_Target;
    }

    public void setCall_Price_Target(double Call_Price_Target) {
        this.Call_Price_Target = Call_Price_Target;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }

    public Object getData_Close_User() {
        return Data_Close_User;
    }

    public void setData_Close_User(Object Data_Close_User) {
        this.Data_Close_User = Data_Close_User;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String Timestamp) {
        this.Timestamp = Timestamp;
    }

    public String getSyncDatetime() {
        return SyncDatetime;
    }

    public void setSyncDatetime(String SyncDatetime) {
        this.SyncDatetime = SyncDatetime;
    }
}
