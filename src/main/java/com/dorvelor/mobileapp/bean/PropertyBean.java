/*
 * Holds a fund summary: six account-wide money totals plus a list of per-organization rows, and
 * each row carries its own amounts, display flags, sort order and account status. The outer class
 * extends BaseModel, and both classes implement Serializable. The whole object, list included, can
 * therefore go through Java serialization, provided the list implementation is serializable too.
 * Every member is a plain field with a getter and setter. Nothing here computes the totals from
 * the rows or checks them against the rows, so the two agree only if whoever fills them keeps them
 * in step.
 */
package com.dorvelor.mobileapp.bean;

import com.dorvelor.mobileapp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述:资金总计信息
 */

public class PropertyBean extends BaseModel implements Serializable {


    /**
     * AssetsTotal  总资产
     * InTotalMoneyTotal 总转入合计
     * OutTotalMoneyTotal 总转出合计
     * ReturnRateTotal 总盈亏
     * UsableTotal 可用资金
     * PositionTotal 持倉資金
     */
    private double AssetsTotal;
    /**
     * The amounts are doubles, so an unset total reads 0.0 and sums carry binary rounding; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double OutTotalMoneyTotal;
    private double InTotalMoneyTotal;
    private double ReturnRateTotal;
    private double UsableTotal;
    private double PositionTotal;


    /**
     * 子列表信息
     */
    private List<UserAssetsDTOBean> UserAssetsDTO;

    public double getAssetsTotal() {
        return AssetsTotal;
    }

    public void setAssetsTotal(double assetsTotal) {
        AssetsTotal = assetsTotal;
    }

    public double getOutTotalMoneyTotal() {
        return OutTotalMoneyTotal;
    }

    public void setOutTotalMoneyTotal(double outTotalMoneyTotal) {
        OutTotalMoneyTotal = outTotalMoneyTotal;
    }

    public double getInTotalMoneyTotal() {
        return InTotalMoneyTotal;
    }

    public void setInTotalMoneyTotal(double inTotalMoneyTotal) {
        InTotalMoneyTotal = inTotalMoneyTotal;
    }

    public double getReturnRateTotal() {
        return ReturnRateTotal;
    }

    public void setReturnRateTotal(double returnRateTotal) {
        ReturnRateTotal = returnRateTotal;
    }

    public double getUsableTotal() {
        return UsableTotal;
    }

    public void setUsableTotal(double usableTotal) {
        UsableTotal = usableTotal;
    }

    public double getPositionTotal() {
        return PositionTotal;
    }

    public void setPositionTotal(double positionTotal) {
        PositionTotal = positionTotal;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through the result change this bean.
     * The result is null until setUserAssetsDTO has been called.
     */
    public List<UserAssetsDTOBean> getUserAssetsDTO() {
        return UserAssetsDTO;
    }

    public void setUserAssetsDTO(List<UserAssetsDTOBean> userAssetsDTO) {
        UserAssetsDTO = userAssetsDTO;
    }

    /**
     * Appends the list through its own toString. UserAssetsDTOBean does not override toString, so
     * each row prints as its class name and hash code, not its fields.
     */
    @Override
    public String toString() {
        return "PropertyBean{" +
                "AssetsTotal=" + AssetsTotal +
                ", OutTotalMoneyTotal=" + OutTotalMoneyTotal +
                ", InTotalMoneyTotal=" + InTotalMoneyTotal +
                ", ReturnRateTotal=" + ReturnRateTotal +
                ", UsableTotal=" + UsableTotal +
                ", PositionTotal=" + PositionTotal +
                ", UserAssetsDTO=" + UserAssetsDTO +
                '}';
    }

    /**
     * Holds one organization's row. It does not extend BaseModel, but it implements Serializable,
     * which serializing a PropertyBean requires because the outer list holds these rows.
     */
    public static class UserAssetsDTOBean implements Serializable {

        //是否隐藏 1为不在资金总计中显示
        private int IsHide;
        //機構是否能開通賬號 1為可以
        private int IsCanOpenAccount;
        //機構Code
        private String OrganizationCode;
        //機構Name
        private String OrganizationName;
        //排序
        private int  Sort;
        //狀態(-1註銷，0默認，1啟用審核中，2啟用審核通過，3啟用審核失敗，4未在平台註冊)
        private int CurrentStatus;
        //買賣基金賬號
        private String FirmOfferAccount;
        //申请金额总计
        private double Assets;
        //转出总计
        private double OutTotalMoney;
        //转入总计
        private double InTotalMoney;
        //总盈亏
        private double ReturnRate;
        //可用资金
        private double Usable;
        //持仓资金
        private double Position;

        public int getIsHide() {
            return IsHide;
        }

        /**
         * Any int is accepted here; the field comment defines only the value 1.
         */
        public void setIsHide(int isHide) {
            IsHide = isHide;
        }

        public int getIsCanOpenAccount() {
            return IsCanOpenAccount;
        }

        public void setIsCanOpenAccount(int isCanOpenAccount) {
            IsCanOpenAccount = isCanOpenAccount;
        }

        public String getOrganizationCode() {
            return OrganizationCode;
        }

        public void setOrganizationCode(String organizationCode) {
            OrganizationCode = organizationCode;
        }

        public String getOrganizationName() {
            return OrganizationName;
        }

        public void setOrganizationName(String organizationName) {
            OrganizationName = organizationName;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int sort) {
            Sort = sort;
        }

        public int getCurrentStatus() {
            return CurrentStatus;
        }

        /**
         * Stores any int as given. Nothing here limits it to the -1 to 4 codes listed on the
         * field, so code that branches on it can still meet other values.
         */
        public void setCurrentStatus(int currentStatus) {
            CurrentStatus = currentStatus;
        }

        public String getFirmOfferAccount() {
            return FirmOfferAccount;
        }

        public void setFirmOfferAccount(String firmOfferAccount) {
            FirmOfferAccount = firmOfferAccount;
        }

        public double getAssets() {
            return Assets;
        }

        /**
         * Row amounts are independent doubles; setting one here does not update AssetsTotal or any
         * other outer field.
         */
        public void setAssets(double assets) {
            Assets = assets;
        }

        public double getOutTotalMoney() {
            return OutTotalMoney;
        }

        public void setOutTotalMoney(double outTotalMoney) {
            OutTotalMoney = outTotalMoney;
        }

        public double getInTotalMoney() {
            return InTotalMoney;
        }

        public void setInTotalMoney(double inTotalMoney) {
            InTotalMoney = inTotalMoney;
        }

        public double getReturnRate() {
            return ReturnRate;
        }

        public void setReturnRate(double returnRate) {
            ReturnRate = returnRate;
        }

        public double getUsable() {
            return Usable;
        }

        public void setUsable(double usable) {
            Usable = usable;
        }

        public double getPosition() {
            return Position;
        }

        public void setPosition(double position) {
            Position = position;
        }
    }
}
