/*
 * Holds one product entry as a mutable Serializable holder: identifying codes, trading limits and
 * the latest price figures. Each private field has a getter that returns it and a setter that
 * overwrites it, with no validation or derived values, so calls can come in any order. toString
 * builds a one-line text of the fields. Every field is a primitive or a String, so default
 * serialization writes each of them.
 */
package com.dorvelor.mobileapp.bean;

import java.io.Serializable;

/**
 * Describe:
 * 自选品种相关信息
 */
public class OptionalProduct implements Serializable{

        /**
         * Field names are capitalised while setter parameters are lower-case, so a plain
         * assignment such as OrganizationCode = organizationCode works without this. A tool that
         * binds by field name sees OrganizationCode, while one that goes through the accessors
         * sees organizationCode.
         */
        private String OrganizationCode;
        private int Id;
        private int TypeId;
        private String TypeCode;
        private String Code;
        private String ProductCode;
        private String TransactionCode;
        private String Name;
        /**
         * Defaults to false. Under JavaBeans naming, isIsTop and setIsTop form a property called
         * isTop.
         */
        private boolean IsTop;
        private int Sort;
        /**
         * CommissionRate and the other double fields are binary floating point, so 0.1 + 0.2 comes
         * out as 0.30000000000000004. Compare or format these values with that in mind.
         */
        private double CommissionRate;
        private int Unit;
        /**
         * IsDefault is an int rather than a boolean. The class gives no meaning to its values, and
         * an unset one reads as 0.
         */
        private int IsDefault;
        /**
         * MaxPositionNum, SingleCommissionMinNum and SingleCommissionMaxNum are stored
         * independently. Nothing here checks that the minimum is at most the maximum; for example,
         * a minimum of 10 and a maximum of 5 are both accepted.
         */
        private int MaxPositionNum;
        private int SingleCommissionMinNum;
        private int SingleCommissionMaxNum;
        private String Note;
        /**
         * BourseCode is an int, while OrganizationCode, TypeCode and the other codes are strings.
         */
        private int BourseCode;
        private double LastClose;
        private double OpenPrice;
        private double Sell;
        private double UpOrDownRate;
        private double LastPrice;
        private String ExchangeAdvantageFigure;
        private String OrganizationName;
        /**
         * An int code this class never interprets; it reads as 0 when unset.
         */
        private int CurrentStatus;
        private String ExchangeAdvertisingFigure;
        /**
         * IsTrade and IsTrading are separate flags set independently, and nothing here ties one to
         * the other.
         */
        private boolean IsTrade;
        private boolean IsTrading;

        public String getOrganizationCode() {
            return OrganizationCode;
        }

        public void setOrganizationCode(String organizationCode) {
            OrganizationCode = organizationCode;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int typeId) {
            TypeId = typeId;
        }

        public String getTypeCode() {
            return TypeCode;
        }

        public void setTypeCode(String typeCode) {
            TypeCode = typeCode;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String code) {
            Code = code;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String productCode) {
            ProductCode = productCode;
        }

        public String getTransactionCode() {
            return TransactionCode;
        }

        public void setTransactionCode(String transactionCode) {
            TransactionCode = transactionCode;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public boolean isIsTop() {
            return IsTop;
        }

        public void setIsTop(boolean isTop) {
            IsTop = isTop;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int sort) {
            Sort = sort;
        }

        public double getCommissionRate() {
            return CommissionRate;
        }

        public void setCommissionRate(double commissionRate) {
            CommissionRate = commissionRate;
        }

        public int getUnit() {
            return Unit;
        }

        public void setUnit(int unit) {
            Unit = unit;
        }

        public int getIsDefault() {
            return IsDefault;
        }

        public void setIsDefault(int isDefault) {
            IsDefault = isDefault;
        }

        public int getMaxPositionNum() {
            return MaxPositionNum;
        }

        public void setMaxPositionNum(int maxPositionNum) {
            MaxPositionNum = maxPositionNum;
        }

        public int getSingleCommissionMinNum() {
            return SingleCommissionMinNum;
        }

        public void setSingleCommissionMinNum(int singleCommissionMinNum) {
            SingleCommissionMinNum = singleCommissionMinNum;
        }

        public int getSingleCommissionMaxNum() {
            return SingleCommissionMaxNum;
        }

        public void setSingleCommissionMaxNum(int singleCommissionMaxNum) {
            SingleCommissionMaxNum = singleCommissionMaxNum;
        }

        public String getNote() {
            return Note;
        }

        public void setNote(String note) {
            Note = note;
        }

        public int getBourseCode() {
            return BourseCode;
        }

        public void setBourseCode(int bourseCode) {
            BourseCode = bourseCode;
        }

        public double getLastClose() {
            return LastClose;
        }

        public void setLastClose(double lastClose) {
            LastClose = lastClose;
        }

    public double getOpenPrice() {
        return OpenPrice;
    }

    public void setOpenPrice(double openPrice) {
        OpenPrice = openPrice;
    }

    public double getSell() {
            return Sell;
        }

        public void setSell(double sell) {
            Sell = sell;
        }

        /**
         * Returned exactly as stored. This class never computes it from LastPrice and LastClose,
         * so the figures can disagree if they are set separately.
         */
        public double getUpOrDownRate() {
            return UpOrDownRate;
        }

        public void setUpOrDownRate(double upOrDownRate) {
            UpOrDownRate = upOrDownRate;
        }

        public double getLastPrice() {
            return LastPrice;
        }

        public void setLastPrice(double lastPrice) {
            LastPrice = lastPrice;
        }

        public String getExchangeAdvantageFigure() {
            return ExchangeAdvantageFigure;
        }

        public void setExchangeAdvantageFigure(String exchangeAdvantageFigure) {
            ExchangeAdvantageFigure = exchangeAdvantageFigure;
        }

        public String getOrganizationName() {
            return OrganizationName;
        }

        public void setOrganizationName(String organizationName) {
            OrganizationName = organizationName;
        }

        public int getCurrentStatus() {
            return CurrentStatus;
        }

        public void setCurrentStatus(int currentStatus) {
            CurrentStatus = currentStatus;
        }

        public String getExchangeAdvertisingFigure() {
            return ExchangeAdvertisingFigure;
        }

        public void setExchangeAdvertisingFigure(String exchangeAdvertisingFigure) {
            ExchangeAdvertisingFigure = exchangeAdvertisingFigure;
        }

        /**
         * These accessor names drop the Is prefix. Bean-based tools therefore see properties named
         * trade and trading, while the fields are named IsTrade and IsTrading.
         */
        public boolean isTrade() {
            return IsTrade;
        }

        public void setTrade(boolean trade) {
            IsTrade = trade;
        }

        public boolean isTrading() {
            return IsTrading;
        }

        public void setTrading(boolean trading) {
            IsTrading = trading;
        }

        @Override
        public String toString() {
            // Concatenates fields in declaration order from OrganizationCode through IsTrade. A
            // null string prints as null, and only the first six string fields are wrapped in
            // single quotes. For example, a null Name gives Name='null', but a null Note gives
            // Note=null.
            return "OptionalProduct{" +
                    "OrganizationCode='" + OrganizationCode + '\'' +
                    ", Id=" + Id +
                    ", TypeId=" + TypeId +
                    ", TypeCode='" + TypeCode + '\'' +
                    ", Code='" + Code + '\'' +
                    ", ProductCode='" + ProductCode + '\'' +
                    ", TransactionCode='" + TransactionCode + '\'' +
                    ", Name='" + Name + '\'' +
                    ", IsTop=" + IsTop +
                    ", Sort=" + Sort +
                    ", CommissionRate=" + CommissionRate +
                    ", Unit=" + Unit +
                    ", IsDefault=" + IsDefault +
                    ", MaxPositionNum=" + MaxPositionNum +
                    ", SingleCommissionMinNum=" + SingleCommissionMinNum +
                    ", SingleCommissionMaxNum=" + SingleCommissionMaxNum +
                    ", Note=" + Note +
                    ", BourseCode=" + BourseCode +
                    ", LastClose=" + LastClose +
                    ", OpenPrice=" + OpenPrice +
                    ", Sell=" + Sell +
                    ", UpOrDownRate=" + UpOrDownRate +
                    ", LastPrice=" + LastPrice +
                    ", ExchangeAdvantageFigure=" + ExchangeAdvantageFigure +
                    ", OrganizationName=" + OrganizationName +
                    ", CurrentStatus=" + CurrentStatus +
                    ", ExchangeAdvertisingFigure=" + ExchangeAdvertisingFigure +
                    ", IsTrade=" + IsTrade +
                    '}';
        }
    }
