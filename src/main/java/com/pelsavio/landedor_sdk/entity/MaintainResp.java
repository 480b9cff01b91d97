/*
 * Maintenance-status response with an ISO date string, language, message, product id, version and
 * a status flag, all filled by Gson from the annotated keys.
 */
package com.pelsavio.landedor_sdk.entity;

import com.google.gson.annotations.SerializedName;

public class MaintainResp {
    /**
     * The date is kept as the raw string, with nothing here parsing it or checking its format.
     */
    @SerializedName("ISODate")
    private String ISODate;

    @SerializedName("language")
    private String language;

    @SerializedName("message")
    private String message;

    @SerializedName("productId")
    private String productId;

    /**
     * status is a primitive boolean, so a response missing the key yields false, the same as an
     * explicit false.
     */
    @SerializedName("status")
    private boolean status;

    @SerializedName("version")
    private String version;


    public String getISODate() {
        return ISODate;
    }

    public String getLanguage() {
        return language;
    }

    public String getMessage() {
        return message;
    }

    public String getProductId() {
        return productId;
    }

    public boolean getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public void setISODate(String ISODate) {
        this.ISODate = ISODate;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
