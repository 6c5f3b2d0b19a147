/*
 * Stores one instrument record as plain fields with a getter and setter each; nothing is derived
 * or validated, so every getter returns exactly what its setter last received, or the Java default
 * if it was never set. Its field list matches ProductBean.OrganizationInfosBean.ProductsBean,
 * except that OrganizationCode here is Object-typed rather than String and there is no isclick
 * field, so code moving values between the two types must convert OrganizationCode.
 */
package com.dorvelor.mobileapp.bean.home;

import com.dorvelor.mobileapp.base.BaseModel;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape; adding, removing or retyping a field changes it, and older serialized copies can
 * then no longer be read.
 */
public class OptionalBean extends BaseModel implements Serializable {

    private Object OrganizationCode;
    private int Id;
    private int TypeId;
    private String TypeCode;
    private String Code;
    private String ProductCode;
    private String TransactionCode;
    private String Name;
    /**
     * A boolean stored in IsTop is read back through isIsTop, the is-prefixed form used for
     * boolean properties, not through getIsTop.
     */
    private boolean IsTop;
    private int Sort;
    private double CommissionRate;
    private double Unit;
    /**
     * IsDefault is an int, not a boolean like IsTop, and any int is accepted, not just 0 or 1.
     */
    private int IsDefault;
    private int MaxPositionNum;
    private int SingleCommissionMinNum;
    private int SingleCommissionMaxNum;
    private Object Note;
    /**
     * BourseCode is a double, so any code value it holds is handled as a floating-point number;
     * for example, 5 reads back as 5.0 when turned into text.
     */
    private double BourseCode;
    private double LastClose;
    private double OpenPrice;
    /**
     * UpOrDownRate is stored as given; no method here computes it from LastPrice and LastClose.
     */
    private double UpOrDownRate;
    private double LastPrice;

    public Object getOrganizationCode() {
        return OrganizationCode;
    }

    public void setOrganizationCode(Object OrganizationCode) {
        this.OrganizationCode = OrganizationCode;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int TypeId) {
        this.TypeId = TypeId;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String TypeCode) {
        this.TypeCode = TypeCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String ProductCode) {
        this.ProductCode = ProductCode;
    }

    public String getTransactionCode() {
        return TransactionCode;
    }

    public void setTransactionCode(String TransactionCode) {
        this.TransactionCode = TransactionCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public boolean isIsTop() {
        return IsTop;
    }

    public void setIsTop(boolean IsTop) {
        this.IsTop = IsTop;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public double getCommissionRate() {
        return CommissionRate;
    }

    public void setCommissionRate(double CommissionRate) {
        this.CommissionRate = CommissionRate;
    }

    public double getUnit() {
        return Unit;
    }

    public void setUnit(double Unit) {
        this.Unit = Unit;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int IsDefault) {
        this.IsDefault = IsDefault;
    }

    public int getMaxPositionNum() {
        return MaxPositionNum;
    }

    public void setMaxPositionNum(int MaxPositionNum) {
        this.MaxPositionNum = MaxPositionNum;
    }

    public int getSingleCommissionMinNum() {
        return SingleCommissionMinNum;
    }

    public void setSingleCommissionMinNum(int SingleCommissionMinNum) {
        this.SingleCommissionMinNum = SingleCommissionMinNum;
    }

    public int getSingleCommissionMaxNum() {
        return SingleCommissionMaxNum;
    }

    public void setSingleCommissionMaxNum(int SingleCommissionMaxNum) {
        this.SingleCommissionMaxNum = SingleCommissionMaxNum;
    }

    public Object getNote() {
        return Note;
    }

    public void setNote(Object Note) {
        this.Note = Note;
    }

    public double getBourseCode() {
        return BourseCode;
    }

    public void setBourseCode(double BourseCode) {
        this.BourseCode = BourseCode;
    }

    public double getLastClose() {
        return LastClose;
    }

    public void setLastClose(double LastClose) {
        this.LastClose = LastClose;
    }

    public double getOpenPrice() {
        return OpenPrice;
    }

    public void setOpenPrice(double OpenPrice) {
        this.OpenPrice = OpenPrice;
    }

    public double getUpOrDownRate() {
        return UpOrDownRate;
    }

    public void setUpOrDownRate(double UpOrDownRate) {
        this.UpOrDownRate = UpOrDownRate;
    }

    public double getLastPrice() {
        return LastPrice;
    }

    public void setLastPrice(double LastPrice) {
        this.LastPrice = LastPrice;
    }
}
