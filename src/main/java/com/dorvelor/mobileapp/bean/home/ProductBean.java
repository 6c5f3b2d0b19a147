/*
 * Holds a list of organization records, each carrying its own list of product records, forming a
 * two-level tree that runs from ProductBean to OrganizationInfosBean to ProductsBean. All three
 * types are plain holders whose setters store the given value or list reference and whose getters
 * hand it back, so the path through the data is getOrganizationInfos(), then getProducts() on each
 * entry. Only OrganizationInfosBean adds behaviour: a toString that prints its fields and its
 * product list. Lists are null until set, so each level must be null-checked before iterating.
 */
package com.dorvelor.mobileapp.bean.home;

import com.dorvelor.mobileapp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, as both nested classes do, so the whole tree can be written as one
 * object graph; every object stored in a field at runtime, including the list instances, must also
 * be Serializable, or writing throws NotSerializableException.
 */
public class ProductBean extends BaseModel implements Serializable {

    /**
     * The list is held by reference: the setter does not copy it, so later changes to the caller's
     * list show through getOrganizationInfos().
     */
    private List<OrganizationInfosBean> OrganizationInfos;


    public List<OrganizationInfosBean> getOrganizationInfos() {
        return OrganizationInfos;
    }

    public void setOrganizationInfos(List<OrganizationInfosBean> OrganizationInfos) {
        this.OrganizationInfos = OrganizationInfos;
    }

    /**
     * Static nested, so serializing an OrganizationInfosBean does not drag in an enclosing
     * ProductBean, as a non-static inner class would through its hidden reference to the outer
     * instance.
     */
    public static class OrganizationInfosBean implements Serializable {

        private int Id;
        private String OrganizationCode;
        private String OrganizationName;
        private int Sort;
        private int CurrentStatus;
        private String ExchangeAdvertisingFigure;
        private String ExchangeAdvantageFigure;
        private String Remark;
        /**
         * Products is the second level of the tree; like OrganizationInfos, it is stored by
         * reference and is null until set.
         */
        private List<ProductsBean> Products;
        private String FirmOfferAccount;
        /**
         * IsCanOpenAccount and IsHide are ints rather than booleans, so any int value is stored;
         * nothing here restricts them to 0 or 1.
         */
        private int IsCanOpenAccount;
        private int IsHide;

        public String getFirmOfferAccount() {
            return FirmOfferAccount;
        }

        /**
         * The parameter's lowercase first letter keeps it distinct from the field, so the plain
         * assignment targets the field.
         */
        public void setFirmOfferAccount(String firmOfferAccount) {
            FirmOfferAccount = firmOfferAccount;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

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

        public String getExchangeAdvertisingFigure() {
            return ExchangeAdvertisingFigure;
        }

        public void setExchangeAdvertisingFigure(String ExchangeAdvertisingFigure) {
            this.ExchangeAdvertisingFigure = ExchangeAdvertisingFigure;
        }

        public String getExchangeAdvantageFigure() {
            return ExchangeAdvantageFigure;
        }

        public void setExchangeAdvantageFigure(String ExchangeAdvantageFigure) {
            this.ExchangeAdvantageFigure = ExchangeAdvantageFigure;
        }

        /**
         * The field and the setter use String, but this getter's declared return type is Object,
         * so callers receive the stored String typed as Object and must cast it to use String
         * methods.
         */
        public Object getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public List<ProductsBean> getProducts() {
            return Products;
        }

        public void setProducts(List<ProductsBean> Products) {
            this.Products = Products;
        }

        public int getIsCanOpenAccount() {
            return IsCanOpenAccount;
        }

        public void setIsCanOpenAccount(int isCanOpenAccount) {
            IsCanOpenAccount = isCanOpenAccount;
        }

        public int getIsHide() {
            return IsHide;
        }

        public void setIsHide(int isHide) {
            IsHide = isHide;
        }

        /**
         * Builds the text by concatenation, so null fields print as null, and String fields are
         * wrapped in single quotes, giving 'null' for a null string. Products is printed through
         * the list's own toString, which calls each element's toString; ProductsBean does not
         * override it, so each product appears as its class name, an @ sign and a hexadecimal hash
         * code rather than its field values.
         */
        @Override
        public String toString() {
            return "OrganizationInfosBean{" +
                    "Id=" + Id +
                    ", OrganizationCode='" + OrganizationCode + '\'' +
                    ", OrganizationName='" + OrganizationName + '\'' +
                    ", Sort=" + Sort +
                    ", CurrentStatus=" + CurrentStatus +
                    ", ExchangeAdvertisingFigure='" + ExchangeAdvertisingFigure + '\'' +
                    ", ExchangeAdvantageFigure='" + ExchangeAdvantageFigure + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", Products=" + Products +
                    ", FirmOfferAccount='" + FirmOfferAccount + '\'' +
                    ", IsCanOpenAccount=" + IsCanOpenAccount +
                    ", IsHide=" + IsHide +
                    '}';
        }

        /**
         * Third level of the tree. Its fields match OptionalBean's apart from OrganizationCode,
         * which is String here, and the extra isclick field, so moving data between the two types
         * needs a conversion for OrganizationCode.
         */
        public static class ProductsBean implements Serializable {

            private int Id;
            private int TypeId;
            private String OrganizationCode;
            private String TypeCode;
            private String Code;
            private String ProductCode;
            private String TransactionCode;
            private String Name;
            /**
             * IsTop is read through isIsTop, the boolean is-prefix form, while isclick is an int
             * read through getIsclick.
             */
            private boolean IsTop;
            private int Sort;
            private double CommissionRate;
            private double Unit;
            private int IsDefault;
            private int MaxPositionNum;
            /**
             * SingleCommissionMinNum and SingleCommissionMaxNum are independent ints, and nothing
             * checks that the minimum is not above the maximum.
             */
            private int SingleCommissionMinNum;
            private int SingleCommissionMaxNum;
            private Object Note;
            /**
             * BourseCode, like the price fields, is a double, so == between computed values can be
             * false where printing shows the same number.
             */
            private double BourseCode;
            private double LastClose;
            private double OpenPrice;
            private double UpOrDownRate;
            private double LastPrice;
            /**
             * isclick is the only field that OptionalBean lacks; it starts at 0 and holds any int
             * given to setIsclick.
             */
            private int isclick;

            public String getOrganizationCode() {
                return OrganizationCode;
            }

            public void setOrganizationCode(String organizationCode) {
                OrganizationCode = organizationCode;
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

            public void setProductCode(String productCode) {
                ProductCode = productCode;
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

            public int getIsclick() {
                return isclick;
            }

            public void setIsclick(int isclick) {
                this.isclick = isclick;
            }
        }
    }
}
