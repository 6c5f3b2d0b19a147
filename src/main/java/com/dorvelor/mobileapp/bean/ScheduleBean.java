/*
 * Holds one schedule entry: its number, whether the user or the system created it, the department
 * and doctor, the visit date and time slot, and the contact details of the person concerned. Every
 * field is a String, including Type, Age and the date parts. The bean does no parsing or
 * formatting, so any numeric or date use needs its own conversion.
 */
package com.dorvelor.mobileapp.bean;

import com.dorvelor.mobileapp.base.BaseModel;

import java.io.Serializable;

/**
 * 功能描述:日程
 */

public class ScheduleBean extends BaseModel implements Serializable {

    private String ANo;//日程-编号（Id）
    //日程内容-是否用户创建 1：用户自己 0：系统
    private String Type;
    /**
     * ADepartmentID and ADepartmentName carry the same comment, but they are set separately, so
     * changing one leaves the other as it was; the same holds for the two doctor fields.
     */
    private String ADepartmentID;//日程-科室
    private String ADoctorID;//日程-医生
    private String Remark;//日程-事由
    private String CustomerNo;//日程内容-就诊卡
    private String CustomerName;//日程内容-人员
    private String Sex;//日程内容-性别
    /**
     * Age is text, so comparing ages needs Integer.parseInt, which throws NumberFormatException on
     * an empty or non-digit value.
     */
    private String Age;//日程内容-年龄
    private String Mobile;//日程内容-手机
    private String Telephone;//日程内容-座机
    private String Address;//日程内容-地址
    private String TypeName;// 日程内容-就诊/其他
    private String ADepartmentName;//日程-科室
    private String ADoctorName;//日程-医生
    private String ADate;//日程-就诊日期
    private String ARegTimeInterval;//日程-就诊日期-时间段
    /**
     * ADateShow is stored apart from ADate and ARegTimeInterval. Nothing here derives it from
     * them, so it can disagree with them if only one is updated.
     */
    private String ADateShow;//日程-时间显示

    public String getANo() {
        return ANo;
    }

    /**
     * The parameter has the same name as the field, so this. is required; a bare ANo = ANo would
     * assign the parameter to itself and leave the field null.
     */
    public void setANo(String ANo) {
        this.ANo = ANo;
    }

    /**
     * Type is a String, so the creator check is "1".equals(getType()) for the user and "0" for the
     * system; it returns null if the value was never set.
     */
    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getADepartmentID() {
        return ADepartmentID;
    }

    public void setADepartmentID(String ADepartmentID) {
        this.ADepartmentID = ADepartmentID;
    }

    public String getADoctorID() {
        return ADoctorID;
    }

    public void setADoctorID(String ADoctorID) {
        this.ADoctorID = ADoctorID;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCustomerNo() {
        return CustomerNo;
    }

    public void setCustomerNo(String customerNo) {
        CustomerNo = customerNo;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getADepartmentName() {
        return ADepartmentName;
    }

    public void setADepartmentName(String ADepartmentName) {
        this.ADepartmentName = ADepartmentName;
    }

    public String getADoctorName() {
        return ADoctorName;
    }

    public void setADoctorName(String ADoctorName) {
        this.ADoctorName = ADoctorName;
    }

    public String getADate() {
        return ADate;
    }

    public void setADate(String ADate) {
        this.ADate = ADate;
    }

    public String getARegTimeInterval() {
        return ARegTimeInterval;
    }

    public void setARegTimeInterval(String ARegTimeInterval) {
        this.ARegTimeInterval = ARegTimeInterval;
    }

    public String getADateShow() {
        return ADateShow;
    }

    public void setADateShow(String ADateShow) {
        this.ADateShow = ADateShow;
    }
}
