/*
 * Carries one organization's record together with the list of product quote entries that belong to
 * it, as plain fields read and written only through getters and setters with no checks or derived
 * values. The outer bean and the nested ProductsModelBean both implement Serializable, so an
 * organization and its product list can be written out with Java serialization as one object
 * graph. Nothing is defaulted: strings and the list start as null and numeric fields at zero until
 * set.
 */
package com.dorvelor.mobileapp.bean.home;

import com.dorvelor.mobileapp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ProductBeanTwo extends BaseModel implements Serializable {
    
	private String OrganizationCode;
    private String OrganizationName;
    /**
     * Sort is only stored; no ordering by it happens in this bean.
     */
    private int Sort;
    private int CurrentStatus;
    private String OrganizationCode_Sync;
    private String WebSocketURL;
    private int IsCanOpenAccount;
    /**
     * Null until setProductsModel is called, so callers iterating it must check for null first.
     */
    private List<ProductsModelBean> ProductsModel;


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

    public void setIsCanOpenAccount(int IsCanOpenAccount) {
        this.IsCanOpenAccount = IsCanOpenAccount;
    }

    /**
     * Hands out the stored list itself rather than a copy, so changes made through the returned
     * list show up in this bean.
     */
    public List<ProductsModelBean> getProductsModel() {
        return ProductsModel;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list are seen
     * here too.
     */
    public void setProductsModel(List<ProductsModelBean> ProductsModel) {
        this.ProductsModel = ProductsModel;
    }

    /**
     * Must stay Serializable: serializing the outer bean also serializes each element of
     * ProductsModel, and an element that isn't Serializable makes that fail with
     * NotSerializableException.
     */
    public static class ProductsModelBean implements Serializable {

        private String OrganizationCode;
        private String TypeCode;
        private String Code;
        private String ProductCode;
        private String Name;
        private int Sort;
        private int IsDefault;
        private boolean IsTrade;//这是交易时间
        private boolean IsTrading;//休市
        private double UpOrDown; //涨跌额
        private int QuoteTime;//更新时间
        private double OpenPrice;//开盘
        private double LastClose;//昨收
        private double High; //最高
        private double Low;//最低
        private double LastPrice;//最新价
        private double UpOrDownRate;//涨跌幅

        /**
         * The setters in this class write the capitalized field directly, because the lowercase
         * parameter name does not shadow it.
         */
        public double getLastPrice() {
            return LastPrice;
        }

        public void setLastPrice(double lastPrice) {
            LastPrice = lastPrice;
        }

        public double getUpOrDownRate() {
            return UpOrDownRate;
        }

        public void setUpOrDownRate(double upOrDownRate) {
            UpOrDownRate = upOrDownRate;
        }

        public double getHigh() {
            return High;
        }

        public void setHigh(double high) {
            High = high;
        }

        public double getLow() {
            return Low;
        }

        public void setLow(double low) {
            Low = low;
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

        /**
         * Stored as an int; no unit or conversion is applied here, so callers format it
         * themselves.
         */
        public int getQuoteTime() {
            return QuoteTime;
        }

        public void setQuoteTime(int quoteTime) {
            QuoteTime = quoteTime;
        }

        public double getUpOrDown() {
            return UpOrDown;
        }

        public void setUpOrDown(double upOrDown) {
            UpOrDown = upOrDown;
        }

        /**
         * By JavaBeans naming these boolean accessors expose properties named trading and trade,
         * whereas the int flags keep the Is prefix, as in getIsDefault; tools that match by
         * property name see the two styles differently.
         */
        public boolean isTrading() {
            return IsTrading;
        }

        public void setTrading(boolean trading) {
            IsTrading = trading;
        }

        public boolean isTrade() {
            return IsTrade;
        }

        public void setTrade(boolean trade) {
            IsTrade = trade;
        }

        public String getOrganizationCode() {
            return OrganizationCode;
        }

        public void setOrganizationCode(String OrganizationCode) {
            this.OrganizationCode = OrganizationCode;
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

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        /**
         * An int rather than a boolean; the bean places no limit on which values it holds.
         */
        public int getIsDefault() {
            return IsDefault;
        }

        public void setIsDefault(int isDefault) {
            IsDefault = isDefault;
        }
    }
}
