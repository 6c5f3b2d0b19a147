/*
 * Holds one message record as a mutable holder. Each private field has a getter that returns it
 * and a setter that overwrites it, with no checks or derived values. It inherits from BaseModel
 * and is Serializable, and since every field declared here is a primitive or a String, default
 * serialization can write each of them.
 */
package com.dorvelor.mobileapp.bean;

import com.dorvelor.mobileapp.base.BaseModel;

import java.io.Serializable;

public class MessageBean extends BaseModel implements Serializable{

    private int Id;
    /**
     * UserId is a double, so an id read back through getUserId arrives as a floating-point value.
     * Whole numbers above 2^53, such as 9007199254740993, cannot be represented exactly.
     */
    private double UserId;
    private String Title;
    private String DetailContent;
    /**
     * ContentType, PushScope, PushTimeType, PushStatus and OpenType are ints whose codes this
     * class never interprets. An unset one reads as 0.
     */
    private int ContentType;
    /**
     * Defaults to false. Under JavaBeans naming, isIsReadonly and setIsReadonly pair up as a
     * property called isReadonly.
     */
    private boolean IsReadonly;
    private String PushMsgType;
    private int PushScope;
    private int PushTimeType;
    private int PushStatus;
    /**
     * Kept as a raw string, with no parsing or format check here.
     */
    private String CreateTime;
    private int OpenType;
    private String OpenURL;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public double getUserId() {
        return UserId;
    }

    public void setUserId(double UserId) {
        this.UserId = UserId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDetailContent() {
        return DetailContent;
    }

    public void setDetailContent(String DetailContent) {
        this.DetailContent = DetailContent;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int ContentType) {
        this.ContentType = ContentType;
    }

    public boolean isIsReadonly() {
        return IsReadonly;
    }

    public void setIsReadonly(boolean IsReadonly) {
        this.IsReadonly = IsReadonly;
    }

    public String getPushMsgType() {
        return PushMsgType;
    }

    public void setPushMsgType(String PushMsgType) {
        this.PushMsgType = PushMsgType;
    }

    public int getPushScope() {
        return PushScope;
    }

    public void setPushScope(int PushScope) {
        this.PushScope = PushScope;
    }

    public int getPushTimeType() {
        return PushTimeType;
    }

    public void setPushTimeType(int PushTimeType) {
        this.PushTimeType = PushTimeType;
    }

    public int getPushStatus() {
        return PushStatus;
    }

    public void setPushStatus(int PushStatus) {
        this.PushStatus = PushStatus;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public int getOpenType() {
        return OpenType;
    }

    public void setOpenType(int OpenType) {
        this.OpenType = OpenType;
    }

    public String getOpenURL() {
        return OpenURL;
    }

    public void setOpenURL(String OpenURL) {
        this.OpenURL = OpenURL;
    }
}
