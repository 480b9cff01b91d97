/*
 * Common response shape with a code string, a status string and an optional business_status
 * object. GetFileUrlResp and BroadcastReceiveResp extend it with their own fields. Gson fills it
 * from JSON and maps snake_case keys onto camelCase fields through @SerializedName.
 */
package com.pelsavio.landedor_sdk.entity;

import com.google.gson.annotations.SerializedName;

public class BaseResp {

    @SerializedName("business_status")
    private BusinessStatus businessStatus;

    /**
     * code and status carry no annotation, so their JSON keys come from Gson's field naming
     * policy, which by default is the field name.
     */
    String code;

    String status;
    public BusinessStatus getBusinessStatus() {
        return businessStatus;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public void setBusinessStatus(BusinessStatus businessStatus) {
        this.businessStatus = businessStatus;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Every flag here is a boxed Boolean, so a key missing from the JSON leaves null. Unboxing
     * such a null, as in if (getMaintain()), throws NullPointerException.
     */
    public class BusinessStatus {
        @SerializedName("bot_busy")
        private Boolean botBusy;

        @SerializedName("human_busy")
        private Boolean humanBusy;

        /**
         * language, product and version are plain strings kept exactly as received, with nothing
         * parsing them.
         */
        @SerializedName("language")
        private String language;

        @SerializedName("maintain")
        private Boolean maintain;

        /**
         * The key is offduty with no underscore, unlike bot_busy and human_busy. A JSON key
         * spelled any other way leaves this field null.
         */
        @SerializedName("offduty")
        private Boolean offduty;

        @SerializedName("product")
        private String product;

        @SerializedName("version")
        private String version;

        public Boolean getBotBusy() {
            return botBusy;
        }

        public Boolean getHumanBusy() {
            return humanBusy;
        }

        public String getLanguage() {
            return language;
        }

        public Boolean getMaintain() {
            return maintain;
        }

        public Boolean getOffduty() {
            return offduty;
        }

        public String getProduct() {
            return product;
        }

        public String getVersion() {
            return version;
        }

        public void setBotBusy(Boolean botBusy) {
            this.botBusy = botBusy;
        }

        public void setHumanBusy(Boolean humanBusy) {
            this.humanBusy = humanBusy;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setMaintain(Boolean maintain) {
            this.maintain = maintain;
        }

        public void setOffduty(Boolean offduty) {
            this.offduty = offduty;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
