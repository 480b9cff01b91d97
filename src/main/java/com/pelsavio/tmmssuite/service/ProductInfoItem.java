/*
 * Serializable record of one product offer, holding its IDs, name, license period, store and price
 * data as public strings plus a premium-service flag, with a toString that prints every field.
 */
package com.pelsavio.tmmssuite.service;

import java.io.Serializable;

public class ProductInfoItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after class changes that Java
     * serialization still treats as compatible.
     */
    private static final long serialVersionUID = 914504423707983062L;
        /**
         * Each string field starts as "", so an unset field prints as empty in toString rather
         * than as null.
         */
        public String ProductID="";
        public String ProductName="";
        public String ServiceID="";
        public String ServicePID="";
        public String IAPProductType="";
        public String LicensePeriod="";
        public String IsSandbox="";
        public String Store="";
        public String Price="";
        public String PriceDetail="";
        public String SubscriptionPlanID="";
        public boolean PremiumService=false;

        /**
         * Every field is printed, PremiumService as true or false, which makes logged items easy
         * to compare.
         */
        @Override
        public String toString() {
            return "ProductInfoItem [productId=" + ProductID + ", productName=" + ProductName + ", serviceID="
                    + ServiceID + ", servicePID=" + ServicePID + ", iAPProductType=" + IAPProductType
                    + ", licensePeriod=" + LicensePeriod + ", isSandbox=" + IsSandbox + ", store=" + Store + ", price="
                    + Price + ", priceDetail=" + PriceDetail + ", SubscriptionPlanID=" + SubscriptionPlanID 
                    + ", hasPreminumService=" + PremiumService 
                    + "]";
        }
}
