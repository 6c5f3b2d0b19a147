/*
 * Holds one group entry: a code, a name and a count, all kept as strings. It also carries a
 * boolean isclick flag that starts false and changes only through setIsclick.
 */
package com.dorvelor.mobileapp.bean;

import com.dorvelor.mobileapp.base.BaseModel;

import java.io.Serializable;

/**
 * 我的分组
 */

public class MyGroupBean extends BaseModel implements Serializable{

    private String Code;
    private String GroupName;
    /**
     * Quantity is a String, so any numeric use needs parsing by the caller. It is null until set.
     */
    private String Quantity;

    public boolean isIsclick() {
        return isclick;
    }

    public void setIsclick(boolean isclick) {
        this.isclick = isclick;
    }

    private boolean isclick = false;

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String Quantity) {
        this.Quantity = Quantity;
    }
}
