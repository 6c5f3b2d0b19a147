/*
 * Mutable serializable holder for one exchange entry: organization code and name, a websocket URL,
 * status and sort values, and paging counts, each with a getter and setter and no validation. It
 * does not extend BaseModel. Without a declared serialVersionUID, Java computes one from the class
 * shape, so any field change breaks reading of previously serialized objects.
 */
package com.dorvelor.mobileapp.bean;

import java.io.Serializable;

/**
 * 信息兑换,挂牌证券
 */

public class FeedExchange implements Serializable {
    private int CurrentStatus;//当前交易所状态
    private int Sort;//开市显示优先级
    /**
     * IsOpenTimelySuggest and IsCanOpenAccount are ints, not booleans; the class defines no values
     * for them, so callers decide what a nonzero value means.
     */
    private int IsOpenTimelySuggest;
    private int IsCanOpenAccount;
    /**
     * Paging fields sit on each entry rather than in a wrapper; every one defaults to 0 when
     * unset.
     */
    private int Counts;
    private int PageIndex;
    private int PageSize;
    private int SRCounts;
    private String WebSocketURL;//websocket链接地址
    private String OrganizationCode;//交易所机构代码
    private String OrganizationName;//交易所机构名称
    /**
     * Separate from OrganizationCode; the setters of the two are independent, so nothing keeps
     * them in step.
     */
    private String OrganizationCode_Sync;
    /**
     * Name and Code are typed Object, so they hold whatever is assigned and need a check and cast
     * before use as text.
     */
    private Object Name;
    private Object Code;

    public String getOrganizationCode() {
        return OrganizationCode;
    }

    public void setOrganizationCode(String OrganizationCode) {
        this.OrganizationCode = OrganizationCode;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String OrganizationName) {
        this.OrganizationName = OrganizationName;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public int getCurrentStatus() {
        return CurrentStatus;
    }

    public void setCurrentStatus(int CurrentStatus) {
        this.CurrentStatus = CurrentStatus;
    }

    public String getOrganizationCode_Sync() {
        return OrganizationCode_Sync;
    }

    public void setOrganizationCode_Sync(String OrganizationCode_Sync) {
        this.OrganizationCode_Sync = OrganizationCode_Sync;
    }

    public String getWebSocketURL() {
        return WebSocketURL;
    }

    public void setWebSocketURL(String WebSocketURL) {
        this.WebSocketURL = WebSocketURL;
    }

    public int getIsCanOpenAccount() {
        return IsCanOpenAccount;
    }

    public void setIsCanOpenAccount(int isCanOpenAccount) {
        IsCanOpenAccount = isCanOpenAccount;
    }

    public int getIsOpenTimelySuggest() {
        return IsOpenTimelySuggest;
    }

    public void setIsOpenTimelySuggest(int isOpenTimelySuggest) {
        IsOpenTimelySuggest = isOpenTimelySuggest;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getCounts() {
        return Counts;
    }

    public void setCounts(int counts) {
        Counts = counts;
    }

    public int getSRCounts() {
        return SRCounts;
    }

    public void setSRCounts(int SRCounts) {
        this.SRCounts = SRCounts;
    }

    public Object getName() {
        return Name;
    }

    public void setName(Object name) {
        Name = name;
    }

    public Object getCode() {
        return Code;
    }

    public void setCode(Object code) {
        Code = code;
    }
}
