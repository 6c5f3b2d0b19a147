/*
 * Carries one user's push-notification preferences as ints: a record id, the owning user id, six
 * per-category switches and a do-not-disturb switch. The nine keys in the sample JSON match the
 * nine field names one to one. The bean only stores and returns values, and no setter checks what
 * it is given.
 */
package com.dorvelor.mobileapp.bean;

import com.dorvelor.mobileapp.base.BaseModel;

import java.io.Serializable;

/**
 * 功能描述:推送设置页面的数据
 */

public class PushSettingBean extends BaseModel implements Serializable {

    /**
     *  "Id": 6,
     *         "ImportanceEvent": 0,
     *         "RiskRemind": 1,
     *         "OperatingActivities": 1,
     *         "ExchangeNotice": 0,
     *         "Comment": 0,
     *         "ProposedOperation": 1,
     *         "IsOpenDisturb": 0,
     *         "UserId": 16
     */

    /**
     * 具体数据
     */

        private int Id;
        //重要事件的提醒，（行情大幅波动提醒，行情止损止盈提醒）
        private int ImportanceEvent;
        //风险提示类
        private int RiskRemind;
        //运营活动
        private int OperatingActivities;
        //看法
        private int ExchangeNotice;
        //评论
        private int Comment;
        //拟走方向
        private int ProposedOperation;
        //是否打開免打扰
        private int IsOpenDisturb;
        //用戶id
        private int UserId;

    /**
     * Lists all nine fields in declaration order and does not include anything from the BaseModel
     * toString.
     */
    @Override
    public String toString() {
        return "PushSettingBean{" +
                "Id=" + Id +
                ", ImportanceEvent=" + ImportanceEvent +
                ", RiskRemind=" + RiskRemind +
                ", OperatingActivities=" + OperatingActivities +
                ", ExchangeNotice=" + ExchangeNotice +
                ", Comment=" + Comment +
                ", ProposedOperation=" + ProposedOperation +
                ", IsOpenDisturb=" + IsOpenDisturb +
                ", UserId=" + UserId +
                '}';
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getImportanceEvent() {
        return ImportanceEvent;
    }

    /**
     * The switch setters store any int; the sample shows only 0 and 1, and nothing here maps other
     * values to either of them.
     */
    public void setImportanceEvent(int importanceEvent) {
        ImportanceEvent = importanceEvent;
    }

    public int getRiskRemind() {
        return RiskRemind;
    }

    public void setRiskRemind(int riskRemind) {
        RiskRemind = riskRemind;
    }

    public int getOperatingActivities() {
        return OperatingActivities;
    }

    public void setOperatingActivities(int operatingActivities) {
        OperatingActivities = operatingActivities;
    }

    public int getExchangeNotice() {
        return ExchangeNotice;
    }

    public void setExchangeNotice(int exchangeNotice) {
        ExchangeNotice = exchangeNotice;
    }

    public int getComment() {
        return Comment;
    }

    public void setComment(int comment) {
        Comment = comment;
    }

    public int getProposedOperation() {
        return ProposedOperation;
    }

    public void setProposedOperation(int proposedOperation) {
        ProposedOperation = proposedOperation;
    }

    public int getIsOpenDisturb() {
        return IsOpenDisturb;
    }

    /**
     * The do-not-disturb flag is an int, not a boolean, so reading it means comparing it against a
     * number, e.g. getIsOpenDisturb() == 1; Java will not accept an int as a condition.
     */
    public void setIsOpenDisturb(int isOpenDisturb) {
        IsOpenDisturb = isOpenDisturb;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
